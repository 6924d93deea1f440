/*
 * Lists stores loaded from the server for the saved property id, using the "-10" suffix, and opens
 * a detail screen for a tapped one. onCreate binds the views, then loadData fetches and parses on
 * a background thread. Success sends message 1 to myHandler, which wraps data in an adapter for
 * the list view. Failure sends message 2, which shows a toast.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.adapter.ConvenientStoreAdapter;
import com.example.property.text.ConvenientStore;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class LockingActivity extends Activity {

	private String propertyid;
	private String tel;
	/**
	 * Replaced by the parsed list after the fetch; click positions index whatever list the adapter
	 * was built over.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();

	private ConvenientStoreAdapter adapter;
	private ListView listView;
	private int resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locking);
		setView();
		tel = Tools.getsharedpreferences(getApplicationContext(), "tel");
		// The request runs off the main thread, so the screen appears empty first and fills when
		// message 1 arrives.
		loadData();
		setListener();

	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		resId = R.layout.item_convenience_store;

	}

	private void setListener() {

		findViewById(R.id.text_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();

					}

				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ConvenientStoreDetailActivity.class);
				// Each extra is read from the same tapped entry; "workingTimes" holds the business
				// times and "note" the introduction, under the keys the detail screen receives.
				intent.putExtra("storeName", data.get(position).getStoreName());
				intent.putExtra("workingTimes", data.get(position)
						.getBusinessTimes());
				intent.putExtra("note", data.get(position).getIntroduction());
				intent.putExtra("salesman", data.get(position).getSalesman());
				intent.putExtra("addr", data.get(position).getAddr());
				intent.putExtra("tel", data.get(position).getStoreTel());
				startActivity(intent);

			}
		});

	}

	private void loadData() {

		propertyid = Tools.getsharedpreferences(this, "propertyid");

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// The URL is urlPropertyGet + propertyid + "-10"; with propertyid "12" it ends in
					// "12-10".
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlPropertyGet
							+ propertyid + "-10", null);
					// Reading the body, parsing it or the request itself may throw; all of these
					// reach the catch below, which reports message 2.
					String result = EntityUtils.toString(entity);
					data = Json.getJsonStore(result, LockingActivity.this);
					myHandler.sendEmptyMessage(1);

				} catch (Exception e) {

					e.printStackTrace();
					System.out.println("-----------===");
					myHandler.sendEmptyMessage(2);

				}

			}
		}).start();

	}

	/**
	 * Bound to the main thread's looper because it is created during construction, so the
	 * background thread posts here instead of touching views.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				adapter = new ConvenientStoreAdapter(LockingActivity.this,
						data, resId);

				listView.setAdapter(adapter);
				// Setting a freshly built adapter already shows the rows; the notify call follows
				// it.
				adapter.notifyDataSetChanged();

			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.locking, menu);
		return true;
	}

}
