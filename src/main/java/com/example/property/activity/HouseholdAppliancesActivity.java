/*
 * Shows stores fetched from the server for the property id saved in shared preferences, and opens
 * a detail screen when one is tapped. onCreate binds the list view and starts loadData, which runs
 * the request on a worker thread. That thread replaces data and reports to myHandler with message
 * 1 on success or 2 on failure. The handler builds the adapter over data and shows it, or shows a
 * short toast.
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

public class HouseholdAppliancesActivity extends Activity {

	private String propertyid;
	private String tel;
	/**
	 * Starts empty and is replaced as a whole by loadData's parsed list; the adapter and the item
	 * click handler both read it, so a list view position indexes this list.
	 */
	private List<ConvenientStore> data = new ArrayList<ConvenientStore>();

	private ConvenientStoreAdapter adapter;
	private ListView listView;
	private int resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_household_appliances);
		setView();
		tel = Tools.getsharedpreferences(getApplicationContext(), "tel");
		// loadData only starts the thread, so onCreate returns at once and the list stays empty
		// until message 1 is handled.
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
				// Copies six fields of the tapped store into extras; the "workingTimes" key
				// carries the business times and "note" carries the introduction.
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

					// The URL is urlPropertyGet + propertyid + "-9"; with propertyid "12" it ends in
					// "12-9".
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlPropertyGet
							+ propertyid + "-9", null);
					String result = EntityUtils.toString(entity);
					// A failure in the request, the body read or the parse goes to the catch and
					// sends message 2, so no adapter is set on that path.
					data = Json.getJsonStore(result,
							HouseholdAppliancesActivity.this);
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the list view, which the worker thread does not.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				// A new adapter is built over the list that data now holds, since the worker
				// assigned a new list rather than filling the old one.
				adapter = new ConvenientStoreAdapter(
						HouseholdAppliancesActivity.this, data, resId);

				listView.setAdapter(adapter);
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
		getMenuInflater().inflate(R.menu.household_appliances, menu);
		return true;
	}

}
