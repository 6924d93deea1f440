/*
 * Submits a property repair request and holds post, the shared order submission that the cable TV
 * form also uses. The form shows the property's name and phone from preferences. submit requires
 * non-empty content and passes type, convenient time and content to post with the repair insert
 * URL plus the property id. post adds the submission time and the user's saved tel, name and head,
 * sends the request on a worker thread, and reports the result as handler message 1 for success or
 * 2 for failure. On success the handler shows a toast, asks the repair feed to reload if one is
 * registered, and closes.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 物业报修
 */
public class RepairsActivity extends Activity {
	private TextView text_back, text_ls, text_wy, text_wytel, tijiao;
	private EditText et1, et2, et4;
	private String propertyid;
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_SHORT).show();
				// 报修动态开着时让它重新加载
				if (DynamicActivity.interfaceTo != null) {
					// The null check above skips the reload when no feed has registered itself.
					DynamicActivity.interfaceTo.setInterface();
				}
				finish();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "提交失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs);
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		setView();
		setListener();
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_ls = (TextView) findViewById(R.id.text_ls);
		text_wy = (TextView) findViewById(R.id.text_wy);
		text_wytel = (TextView) findViewById(R.id.text_wytel);
		text_wy.setText(Tools.getsharedpreferences(this, "propertyTitle"));// 物业名字
		text_wytel.setText(Tools.getsharedpreferences(this, "phone"));// 物业电话
		et1 = (EditText) findViewById(R.id.et1);// 报修类型
		et2 = (EditText) findViewById(R.id.et2);// 方便时间
		et4 = (EditText) findViewById(R.id.et4);// 报修内容
		tijiao = (TextView) findViewById(R.id.tijiao);
	}

	public void setListener() {
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 历史：自己发布的
		text_ls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RepairsActivity.this, DeleteRDActivity.class);
				startActivity(intent);
			}
		});
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 提交报修
	 */
	private void submit() {
		// Only the content is required; type and time are sent trimmed even when empty.
		String content = et4.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(getApplicationContext(), "请填写报修内容",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The property id read in onCreate is appended directly onto the insert URL.
		post(this, myHandler, Port.urlOrderInsert + propertyid, et1.getText()
				.toString().trim(), et2.getText().toString().trim(), content);
	}

	/**
	 * 提交一条订单（报修、有线电视都用），结果发给 handler：1 成功，2 失败
	 */
	static void post(Context context, final Handler handler, final String url,
			String type, String time, String content) {
		// The params are built on the calling thread, so the preference reads use the passed
		// context before the worker starts.
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("content", content));
		// The submission time is taken from the device clock in its default time zone and
		// formatted to the minute, so a quarter past two in the afternoon gives 14:15 in the time
		// part.
		params.add(new BasicNameValuePair("ctime", new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date())));
		params.add(new BasicNameValuePair("tel", Tools.getsharedpreferences(context, "tel")));
		params.add(new BasicNameValuePair("name", Tools.getsharedpreferences(context, "cname")));
		params.add(new BasicNameValuePair("head", Tools.getsharedpreferences(context, "head")));
		params.add(new BasicNameValuePair("state", "0"));// 待处理
		// No images are sent with these orders, so the count is fixed at zero.
		params.add(new BasicNameValuePair("imgnum", "0"));
		// The network work leaves the calling thread. The handler, created on the main thread by
		// the calling activity, brings the result back to the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(1, url, params);
					String json = EntityUtils.toString(entity);
					// An error code of "0" parsed from the reply counts as success. Any other
					// code, like any exception while sending or reading, sends 2.
					if (Json.parseerror(json).equals("0")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
