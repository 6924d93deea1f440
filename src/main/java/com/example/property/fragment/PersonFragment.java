/*
 * The "me" tab: shows the saved phone, name and avatar, and opens registration, the profile screen
 * and the three order lists. onCreateView caches the application context, publishes itself through
 * the static interfaceTo, binds the views, then setData fills them from preferences. setInterface
 * fetches the user by the saved tel on a worker thread, stores the user type, and then posts
 * message 1 whether or not the fetch worked, so the handler calls setData on the main thread. Each
 * order row uses OrderClick, which sets RepairOrderActivity.Tag before starting that activity.
 */
package com.example.property.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.activity.PersonalinformationActivity;
import com.example.property.activity.RegisterActivity;
import com.example.property.text.Port;
import com.example.property.text.User;
import com.example.property.view.BitmapHelper;
import com.example.property.view.HttpUtil;
import com.example.property.view.InterfaceTo;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 我的：头像、手机号、姓名，以及个人信息和三类订单的入口。注册登录后由 setInterface 刷新。
 */
public class PersonFragment extends Fragment implements InterfaceTo {
	private View rootView;
	/**
	 * Holds the most recently created instance so other screens can call setInterface on it.
	 */
	public static InterfaceTo interfaceTo;
	// 工作线程里也能用的上下文
	private Context ctx;
	/** 头像 */
	private ImageView image_head;
	/** 姓名 */
	private TextView text_name;
	/** 手机号 */
	private TextView text_tel;

	// 在主线程刷新显示
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				setData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_person, container, false);
		ctx = getActivity().getApplicationContext();
		interfaceTo = this;
		setView();
		setData();
		return rootView;
	}

	private void setView() {
		image_head = (ImageView) rootView.findViewById(R.id.image_head);
		text_name = (TextView) rootView.findViewById(R.id.text5);
		text_tel = (TextView) rootView.findViewById(R.id.text6);

		// 注册/登录
		rootView.findViewById(R.id.rlayout1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row opens registration only while no tel is saved; once a user is
						// logged in, tapping it does nothing.
						if (Tools.getsharedpreferences(ctx, "tel").equals("")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), RegisterActivity.class);
							startActivity(intent);
						}
					}
				});

		// 个人信息
		rootView.findViewById(R.id.rl3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								PersonalinformationActivity.class);
						startActivity(intent);
					}
				});

		// 我的报修
		rootView.findViewById(R.id.rl4).setOnClickListener(new OrderClick(1));
		// 我的宽带
		rootView.findViewById(R.id.rl5).setOnClickListener(new OrderClick(2));
		// 我的有线电视
		rootView.findViewById(R.id.rl6).setOnClickListener(new OrderClick(3));
	}

	// 显示已存的手机号、姓名和头像
	private void setData() {
		String tel = Tools.getsharedpreferences(ctx, "tel");
		// An empty saved tel means no one is logged in, so the name field shows the register/login
		// prompt and the phone is cleared.
		if (tel.equals("")) {
			text_name.setText("注册/登录");
			text_tel.setText("");
		} else {
			text_name.setText(Tools.getsharedpreferences(ctx, "cname"));
			text_tel.setText(tel);
			String head = Tools.getsharedpreferences(ctx, "head");
			// When the saved head is empty, the image view keeps whatever it already shows.
			if (!head.equals("")) {
				BitmapHelper.getBitmapUtils().display(image_head, head);
			}
		}
	}

	/**
	 * 注册登录后在工作线程里调用：加载用户信息，存下用户类型，再回主线程刷新。
	 */
	@Override
	public void setInterface() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String tel = Tools.getsharedpreferences(ctx, "tel");
					HttpEntity httpEntity = HttpUtil.getEntity(0,
							Port.urlUser + tel, null);
					String resJson = EntityUtils.toString(httpEntity);
					// 头像和姓名在解析时存下
					List<User> list = Json.getJsonUser(resJson, ctx);
					// The user type is stored only when at least one user was parsed; an empty
					// result leaves the old stored value.
					if (list.size() > 0) {
						Tools.setsharedpreferences(ctx, "usertype", list.get(0)
								.getUsertype());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is sent outside the try, so setData runs after both success and failure and
				// shows whatever preferences now hold.
				myHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	// 订单入口，Tag：1 报修，2 宽带，3 有线电视
	class OrderClick implements View.OnClickListener {
		private int tag;

		public OrderClick(int tag) {
			super();
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			// Tag is a single static field, so it is set before startActivity, and the value from
			// the last tapped row is the one in place when the activity starts.
			RepairOrderActivity.Tag = tag;
			Intent intent = new Intent();
			intent.setClass(getActivity(), RepairOrderActivity.class);
			startActivity(intent);
		}
	}
}
