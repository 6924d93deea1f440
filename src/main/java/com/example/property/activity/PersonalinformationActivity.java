/*
 * Shows the logged-in user's profile: name, gender, phone and avatar. onCreate publishes itself
 * through the static interfaceTo, reads the saved tel, binds views and listeners, then calls
 * loadData. loadData fetches the user by tel on a worker thread and sends message 1 when at least
 * one user was parsed, or 2 otherwise. The handler then fills the views from the first user or
 * shows a toast. The gender row opens SexActivity, and setInterface simply runs loadData again.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.text.User;
import com.example.property.view.BitmapHelper;
import com.example.property.view.HttpUtil;
import com.example.property.view.InterfaceTo;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 个人信息
 */
public class PersonalinformationActivity extends Activity implements InterfaceTo {
	/**
	 * Lets other screens trigger a reload through setInterface while knowing only the InterfaceTo
	 * type.
	 */
	public static InterfaceTo interfaceTo;
	private TextView text_back, text_name, text_sex, text_tel, text_xb;
	private ImageView photo;
	private String tel;
	private List<User> list = new ArrayList<User>();
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Message 1 is sent only when the parsed list is non-empty, so index 0 exists
				// here.
				User user = list.get(0);
				text_name.setText(user.getCname());
				// Gender code "1" is shown as male and "2" as female; any other value leaves the
				// field blank.
				if (user.getGender().equals("1")) {
					text_sex.setText("男");
				} else if (user.getGender().equals("2")) {
					text_sex.setText("女");
				} else {
					text_sex.setText("");
				}
				text_tel.setText(user.getTel());
				BitmapHelper.getBitmapUtils().display(photo, user.getImg());
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinformation);
		interfaceTo = this;
		tel = Tools.getsharedpreferences(this, "tel");
		setView();
		setListener();
		loadData();
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		photo = (ImageView) findViewById(R.id.photo);// 头像
		text_name = (TextView) findViewById(R.id.text_name);// 姓名
		text_xb = (TextView) findViewById(R.id.text_xb);
		text_sex = (TextView) findViewById(R.id.text_sex);// 性别
		text_tel = (TextView) findViewById(R.id.text_tel);// 电话
	}

	public void setListener() {
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 修改性别
		text_xb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalinformationActivity.this, SexActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载个人信息
	 */
	public void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlUser
							+ tel, null);
					String jsonString = EntityUtils.toString(entity);
					list = Json.getJsonUser(jsonString, getApplicationContext());
					// An empty parse result is reported as a load failure, the same as an
					// exception.
					if (list.size() > 0) {
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 性别修改后重新加载，SexActivity 在工作线程里调用
	 */
	@Override
	public void setInterface() {
		// loadData starts its own thread, so this can be called from any thread, and the results
		// still reach the views through myHandler.
		loadData();
	}
}
