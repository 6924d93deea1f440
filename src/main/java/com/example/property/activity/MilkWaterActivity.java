/*
 * Shows the businesses listed for the user's community and opens a detail screen for a tapped one.
 * onCreate binds the list and reads the saved "tel" preference. It then starts a background thread
 * that fetches and parses the store JSON, and last it wires the click listeners. The worker thread
 * swaps a new list into the shared data field and posts message 1 on success, or 2 on any
 * exception, to myHandler. The handler then builds a fresh adapter over that list or shows a
 * failure toast.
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

/**
 * 送水送奶
 */
public class MilkWaterActivity extends Activity {
	/**
	 * Read from preferences in loadData just before the thread starts, so the request uses the
	 * value saved when the screen is created.
	 */
	private String propertyid;							//小区ID
	private ListView listView;
	
	private ConvenientStoreAdapter adapter;
	/**
	 * Starts as an empty list; the loading thread assigns a whole new list here rather than
	 * filling this one, and myHandler builds the adapter over whatever list is current.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();
	
	/**
	 * Row layout id handed to ConvenientStoreAdapter for each store entry.
	 */
	private int resId;
	private String tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_milk_water);
		setView();
		tel = Tools.getsharedpreferences(getApplicationContext(), "tel");
		// Only the thread is started here; its result is handled by myHandler on the main thread
		// after onCreate returns, so setListener has already run by then.
		loadData();
		setListener();
	}
	
	private void setView() {
		listView = (ListView)findViewById(R.id.listView1);
		resId = R.layout.item_convenience_store;
	}
	
	private void setListener() {
		findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ConvenientStoreDetailActivity.class);
				
				// The tapped position indexes data directly, so data must be the list the current
				// adapter was built from; the fields go to the detail screen as string extras
				// under these keys.
				intent.putExtra("storeName", data.get(position).getStoreName());
				intent.putExtra("workingTimes", data.get(position).getBusinessTimes());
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
		//加载小区内送水送奶商家
		new Thread(new Runnable() {
			public void run() {
				try {
					// The URL is the property endpoint, then the community id, then the fixed "-3"
					// suffix; for example, id 12 gives urlPropertyGet + "12-3".
					String urlString = Port.urlPropertyGet+propertyid +"-3";
					// Request, body read and parse all run off the main thread; an exception from
					// any of them skips to the catch and posts message 2.
					HttpEntity entity = HttpUtil.getEntity(0, urlString, null);
					String jsonString = EntityUtils.toString(entity);
					data = Json.getJsonStore(jsonString, MilkWaterActivity.this);
					
					// Only a signal passes through the handler; the parsed list itself travels
					// through the data field.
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
		getMenuInflater().inflate(R.menu.milk_water, menu);
		return true;
	}
	
	/**
	 * Created with no looper argument, so it handles messages on the thread that built the
	 * activity, the main thread, where views may be touched; codes other than 1 and 2 are ignored.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A new adapter is built on each success because the load thread replaced the list
				// object, and an older adapter would still point at the previous list.
				adapter = new ConvenientStoreAdapter(MilkWaterActivity.this, data, resId);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
