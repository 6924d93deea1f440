/*
 * Shows the stores the server returns for the saved property id and opens a detail screen for the
 * one tapped. onCreate finds the list and row layout, starts loadData's background request, then
 * attaches the click listeners. The worker thread fetches and parses the JSON into data, then
 * posts message 1 or 2 to myHandler. That handler runs on the main thread and either attaches a
 * fresh adapter over data or shows a failure toast. Until message 1 arrives the list has no
 * adapter, so it stays empty and no row can be tapped.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class DomesticIntermediaryActivity extends Activity {

	private ListView listView;
	private ConvenientStoreAdapter adapter;
	/**
	 * loadData's worker thread replaces this list outright; the adapter and the item listener both
	 * read whichever list it holds at that moment.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();
	private String propertyid;
	private String tel;
	private int resId;

	/**
	 * Built during the activity's construction on the main thread, so it handles messages there. 1
	 * means the list parsed and 2 means something threw.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
	
				// A new adapter is built on each load because data now refers to a different list
				// object from the one an earlier adapter held.
				adapter = new ConvenientStoreAdapter(
						DomesticIntermediaryActivity.this, data,
						resId);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestic_intermediary);
		setView();
		tel = Tools.getsharedpreferences(getApplicationContext(), "tel");
		loadData();
		setListener();
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		
		// This is set before loadData starts, so message 1 always finds a real row layout.
		resId = R.layout.item_convenience_store;
	}

	private void setListener() {
		findViewById(R.id.text_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ConvenientStoreDetailActivity.class);
				// The list has no header, so position indexes data directly. Some keys differ from
				// the getters: workingTimes carries the business times, note the introduction, and
				// tel the store's own phone.
				intent.putExtra("storeName", data.get(position).getStoreName());
				intent.putExtra("workingTimes",
						data.get(position).getBusinessTimes());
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
					// The URL is urlPropertyGet, then propertyid, then "-15". For example, a
					// propertyid of 8 gives urlPropertyGet + "8-15".
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlPropertyGet
							+ propertyid + "-15", null);
					String json = EntityUtils.toString(entity);
					data = Json.getJsonStore(json,
							DomesticIntermediaryActivity.this);
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("-----------===");
					myHandler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.domestic_intermediary, menu);
		return true;
	}

}
