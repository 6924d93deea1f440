package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.adapter.DynamicAdapter;
import com.example.property.text.Commit;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.InterfaceTo;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Shows the list below a header view. It reloads itself through InterfaceTo when DeleteRDActivity
 * reports a delete, RepairsActivity a new report, or a row's 取消订单 a cancel.
 */
public class DynamicActivity extends Activity implements InterfaceTo {
	private TextView text_back;
	private TextView text_fabu;
	private TextView text_gonggao;
	private TextView text_wuye;
	private DynamicAdapter adapter;
	private ListView listView;
	private List<Dynamic> list = new ArrayList<Dynamic>();
	private List<Dynamic> totalist = new ArrayList<Dynamic>();
	private String propertyid;
	/**
	 * This is static so DeleteRDActivity can reach it. It holds whichever instance was created
	 * last, until that one is destroyed.
	 */
	public static InterfaceTo interfaceTo;
	private List<Commit> totapinglun = new ArrayList<Commit>();
	private List<Commit> listpinglun = new ArrayList<Commit>();
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The lists the adapter was built with are refilled here on the main thread, so
				// notifyDataSetChanged alone refreshes them and a reload replaces the rows.
				totalist.clear();
				totapinglun.clear();
				totalist.addAll(list);
				totapinglun.addAll(listpinglun);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		interfaceTo = this;
		setView();
		loadData();
		// The adapter is created after loadData starts, which is fine because message 1 cannot be
		// handled before onCreate returns.
		adapter = new DynamicAdapter(totalist, totapinglun, DynamicActivity.this,1);
		listView.setAdapter(adapter);
	}

	public void setView() {

		text_back = (TextView) findViewById(R.id.text_back);
		text_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_fabu = (TextView) findViewById(R.id.text_fabu);
		text_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RepairsActivity.class);
				startActivity(intent);
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.my_headview, listView, false);
		header.setLayoutParams(layoutParams);
		// The header is added in setView, before setAdapter in onCreate. Older ListView versions
		// reject addHeaderView once an adapter is set.
		listView.addHeaderView(header);
		text_gonggao = (TextView) header.findViewById(R.id.text_gonggao);
		text_gonggao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NoticeActivity.class);
				startActivity(intent);
			}
		});
		text_wuye = (TextView) header.findViewById(R.id.text_wuye);
		text_wuye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission. The number comes from the "phone" preference.
				Intent intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ Tools.getsharedpreferences(
										getApplicationContext(), "phone")));
				startActivity(intent);
			}
		});
	}

	public void loadData() {
		propertyid = Tools.getsharedpreferences(DynamicActivity.this,
				"propertyid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlOrderGet
							+ propertyid, null);
					String jsonString = EntityUtils.toString(entity);

					// Message 1 follows only for a non-null list, and an exception is only
					// printed; the rows on screen stay until message 1 replaces them.
					list = Json.getJsonDynamic(jsonString);

					HttpEntity entity1 = HttpUtil.getEntity(0,
							Port.urlOrderCommentGet + propertyid, null);
					String commitJson = EntityUtils.toString(entity1);

					listpinglun = Json.getJsonCommit(commitJson);
					if (list != null) {
						myHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (interfaceTo == this) {
			interfaceTo = null;
		}
	}

	@Override
	public void setInterface() {
		// Called after a successful delete, report or cancel.
		loadData();
	}
}
