/*
 * Collects a cable TV service request. It shows the property's name and phone from saved
 * preferences, lets the user pick a convenient time from a radio group and type the service
 * content, then submits. submit hands the form to RepairsActivity.post with the cable TV insert
 * URL plus the property id, the fixed type "有线电视", and the checked radio button's label as the
 * time. The post runs on a worker thread and reports back through myHandler, which toasts and
 * closes the screen on success, or toasts and stays open on failure.
 */
package com.example.property.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.view.Tools;

/**
 * 有线电视   申请
 */
public class CableTVActivity extends Activity {
	private TextView text_back, text_wy, text_wytel, tijiao;
	private RadioGroup radioGroup;
	private EditText et3;
	private String propertyid;
	/**
	 * Created on the main thread, so messages sent from the posting thread are handled there: what
	 * 1 means success and what 2 means failure.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_cable_tv);
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		setView();
		setListener();
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_wy = (TextView) findViewById(R.id.textView2);
		text_wytel = (TextView) findViewById(R.id.textView3);
		text_wy.setText(Tools.getsharedpreferences(this, "propertyTitle"));// 物业名字
		text_wytel.setText(Tools.getsharedpreferences(this, "phone"));// 物业电话
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup2);// 方便时间
		et3 = (EditText) findViewById(R.id.et3);// 服务内容
		tijiao = (TextView) findViewById(R.id.tijiao);
	}

	public void setListener() {
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
	 * 提交申请，字段与物业报修相同
	 */
	private void submit() {
		// The content is trimmed, so whitespace-only input counts as empty and nothing is sent.
		String content = et3.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(getApplicationContext(), "请填写报修内容",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RadioButton radioButton = (RadioButton) findViewById(radioGroup
				.getCheckedRadioButtonId());
		RepairsActivity.post(this, myHandler, Port.urlCableTVInsert + propertyid,
				"有线电视", radioButton.getText().toString(), content);
	}
}
