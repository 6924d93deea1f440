/*
 * Edits one of the user's own second-hand items. setView reads the item's id, content, price and
 * address from the launching Intent's extras and fills the edit fields. Tapping save sends the
 * three edited fields on a worker thread to the update URL, keyed by the property id and the item
 * id. On success the handler tells IdleActivity's current instance to reload its list and closes
 * this screen; on failure it shows a toast.
 */
package com.example.property.activity;

import android.app.Activity;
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

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 编辑自己的闲置商品
 */
public class XianzhibianjiActivity extends Activity {
	private TextView text_back, text_baocun;
	private EditText text_context, text_price, address;
	private String Id, propertyid;
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs on the main thread, and loaddata starts its own worker thread, so the list
			// refresh does not block this screen from closing.
			if (msg.what == 1) {
				// 列表重新加载
				IdleActivity.instance.loaddata();
				finish();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "保存失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianzhibianji);
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		setView();
		setListener();
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_baocun = (TextView) findViewById(R.id.text_baocun);
		text_context = (EditText) findViewById(R.id.text_context);
		text_price = (EditText) findViewById(R.id.text_price);
		address = (EditText) findViewById(R.id.address);
		// 详情页传来的内容
		Bundle bundle = getIntent().getExtras();
		// Id is kept only for building the update URL; it is neither shown nor editable.
		Id = bundle.getString("Id");
		text_context.setText(bundle.getString("Content"));
		text_price.setText(bundle.getString("Price"));
		address.setText(bundle.getString("Address"));
	}

	public void setListener() {
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 保存
		text_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field values are read here on the main thread before the worker starts,
				// because views are not touched from other threads.
				final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("content", text_context.getText().toString()));
				params.add(new BasicNameValuePair("price", text_price.getText().toString()));
				params.add(new BasicNameValuePair("address", address.getText().toString()));
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The record is named in the query: property 12 and item 7 give
							// "&key=Idle-12&id=7" after the base update URL.
							HttpEntity entity = HttpUtil.getEntity(1, Port.urlUpdate
									+ "&key=Idle-" + propertyid + "&id=" + Id, params);
							String json = EntityUtils.toString(entity);
							// Success is an error code of "0"; other codes and exceptions both
							// send 2.
							if (Json.parseerror(json).equals("0")) {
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
		});
	}
}
