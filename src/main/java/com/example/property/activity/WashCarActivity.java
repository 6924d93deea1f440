/*
 * Lists stores for the current property and opens the shared detail screen when one is tapped.
 * onCreate binds the list view and starts loadData, whose worker thread requests the list with the
 * stored property id plus the suffix "-11". The worker parses the reply into ConvenientStore
 * objects and sends message 1 to myHandler, which builds the adapter on the main thread. The data
 * field is shared by the loader, the handler and the click listener.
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
 * 便民设施列表
 */

public class WashCarActivity extends Activity {

	/**
	 * Starts empty and is replaced entirely by the parsed list before message 1 goes out, keeping
	 * the adapter and click positions in step.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();
	private ListView listView;
	private ConvenientStoreAdapter adapter;
	/**
	 * Row layout resource used by the adapter for each item.
	 */
	private int resId;
	private String propertyid;
	private String tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wash_car);
		// Must run before setListener, which uses the list view found here.
		setView();
		tel = Tools.getsharedpreferences(this.getApplicationContext(), "tel");
		loadData();
		setListener();
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		resId = R.layout.item_convenience_store;
	}
	
	private void setListener() {
		findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Forwards the tapped store's fields as extras under the keys the detail screen expects;
		// position is an index into data.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent= new Intent();
				intent.setClass(getApplicationContext(),ConvenientStoreDetailActivity.class);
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
	/**
	 * 从网络加载数据
	 */
	private void loadData(){
		// For a property id of 12 the requested path ends in "12-11".
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0,Port.urlPropertyGet + propertyid +"-11",null);
					String str_rsp = EntityUtils.toString(entity);
					data = Json.getJsonStore(str_rsp,WashCarActivity.this);
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("-----------===");
				}
			}
		}).start();
	}
	
	/**
	 * Built on the main thread with the activity, so handleMessage can safely touch views; only
	 * what == 1 is handled.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			if(msg.what == 1){
				// Each successful load makes a new adapter rather than refreshing an existing one.
				adapter = new ConvenientStoreAdapter(WashCarActivity.this, data, resId);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged(); 
			}
	    }
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wash_car, menu);
		return true;
	}
}
