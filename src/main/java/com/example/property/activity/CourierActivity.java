/*
 * Lists courier services and opens a detail screen for a tapped one. onCreate binds the list,
 * reads "tel" from shared preferences, then loadData reads "propertyid" and fetches the "-6" list
 * on a new thread. That thread parses the reply into data and posts message 1, or 2 if any step
 * throws. myHandler runs on the main thread and either sets a fresh adapter over data or shows a
 * toast. A row click sends six fields of the chosen entry to ConvenientStoreDetailActivity.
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

/**
 * 快递   界面
 */
public class CourierActivity extends Activity {

	private ConvenientStoreAdapter adapter;
	private ListView listView;
	private int resId;
	/**
	 * Value stored under "tel" in shared preferences, read in onCreate.
	 */
	private String tel;
	/**
	 * The loader replaces this reference; row clicks index it by list position.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();
	private String propertyid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courier);
		// Runs before loadData and setListener, which depend on listView and resId.
		setView();
		tel = Tools.getsharedpreferences(getApplicationContext(),
				"tel");
		loadData();
		setListener();
	}

	/**
	 * 设置界面
	 */
	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		resId = R.layout.item_convenience_store;
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		
		this.findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
			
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
				intent.setClass(getApplicationContext(),
						ConvenientStoreDetailActivity.class);
				// Same extras keys ConvenientStoreDetailActivity expects; the "tel" value also
				// decides there whether the contact bar shows.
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
	

	/**
	 * 加载数据
	 */
	private void loadData() {
		propertyid = Tools.getsharedpreferences(this,
				"propertyid");

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Same endpoint as the other store lists with suffix "-6"; propertyid "12"
					// requests urlPropertyGet + "12-6".
					HttpEntity httpEntity = HttpUtil.getEntity(0,
							Port.urlPropertyGet + propertyid + "-6", null);

					String result = EntityUtils.toString(httpEntity);

					data = Json.getJsonStore(result,
						CourierActivity.this);
					// Posted only after data holds the parsed list, so message 1 never sees the
					// old empty list.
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
		getMenuInflater().inflate(R.menu.courier, menu);
		return true;
	}
	/**
	 * Constructed on the main thread with the activity; message 1 attaches the adapter and 2 shows
	 * a toast, any other value does nothing.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				adapter = new ConvenientStoreAdapter(CourierActivity.this, data,
						resId);// 适配器
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
}
