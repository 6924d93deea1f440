/*
 * Shows the cable TV list. onCreate binds the list view, starts a background thread that downloads
 * and parses the "-8" list, and wires the back button and row clicks. The thread posts message 1
 * after storing the parsed list in data, or message 2 on any exception. myHandler then builds the
 * adapter on the main thread or shows a failure toast. The static interfaceTo field exposes the
 * live instance until onDestroy clears it.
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
import com.example.property.view.InterfaceTo;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 有线电视   界面
 */
public class CableTVListActivity extends Activity implements InterfaceTo {

	/**
	 * Created only after a successful load, so the list has no adapter and no rows until then.
	 */
	private ConvenientStoreAdapter adapter;
	private ListView listView;
	private int resId;
	/**
	 * The background thread replaces this list rather than filling it; the handler and row clicks
	 * read whatever it holds at the time.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();
	private String propertyid;
	/**
	 * Set to this instance in each onCreate, and cleared when it is destroyed, so other code can
	 * reach the screen through InterfaceTo; setInterface does nothing here.
	 */
	public static InterfaceTo interfaceTo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_tvlist);
		interfaceTo=this;
		// setView must run first, because setListener attaches a listener to listView and the
		// handler needs listView and resId.
		setView();
		loadData(); 
		setListener();
	}

	/**
	 *  初始化界面
	 */
	private void setView() {
		listView = (ListView) this.findViewById(R.id.listView1);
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
		
		// Every row opens the same screen: position is never read and no extras are sent.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						CableTVActivity.class);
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
					// Only the suffix differs between the store lists, "-8" here; propertyid "12"
					// requests urlPropertyGet + "12-8".
					HttpEntity httpEntity = HttpUtil.getEntity(0,
							Port.urlPropertyGet + propertyid + "-8", null);

					String result = EntityUtils.toString(httpEntity);

					data = Json.getJsonStore(result,
							CableTVListActivity.this);
					// Posted only after data has been reassigned, so the handler builds the
					// adapter from the fetched list.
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
		getMenuInflater().inflate(R.menu.cable_tvlist, menu);
		return true;
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views; what 1 means loaded, 2 means failed, and any other value is ignored.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				adapter = new ConvenientStoreAdapter(CableTVListActivity.this, data,
						resId);// 适配器
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only if it still points here, so a newer instance created before
		// this one is destroyed keeps its reference.
		if (interfaceTo == this) {
			interfaceTo = null;
		}
	}

	@Override
	public void setInterface() {
	
	}
}
