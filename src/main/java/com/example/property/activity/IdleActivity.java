/*
 * Lists second-hand items for the user's property. onCreate stores itself in the static instance
 * so other screens can ask for a reload, reads the user's tel and property id from preferences,
 * builds the list, then calls loaddata. loaddata fetches and parses the items on a worker thread
 * into list and posts message 1. The main-thread handler then copies list into totalist, the list
 * the adapter reads, and refreshes the view, or it toasts on failure. Tapping a row opens the
 * editable details page for the user's own item and the read-only page otherwise, passing the
 * item's fields in a Bundle.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.Idle;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 闲置商品列表
 */
public class IdleActivity extends Activity {
	/**
	 * Set in onCreate; XianzhibianjiActivity calls instance.loaddata() after a successful save to
	 * refresh this list.
	 */
	public static IdleActivity instance;
	private TextView text_back;
	private ListView listView;
	private IdleAdapter adapter;
	private String tel, propertyid;
	/**
	 * Replaced on the worker thread by each loaddata call; the adapter never reads it directly.
	 */
	private List<Idle> list = new ArrayList<Idle>();
	/**
	 * The adapter's backing list, changed only in the handler on the main thread, so the view
	 * changes only when a finished result is copied in.
	 */
	private List<Idle> totalist = new ArrayList<Idle>();
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Clearing and then adding keeps the same list object the adapter holds; an empty
				// result empties the list view.
				totalist.clear();
				totalist.addAll(list);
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
		setContentView(R.layout.activity_idle);
		instance = this;
		tel = Tools.getsharedpreferences(this, "tel");
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		setView();
		loaddata();
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new IdleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes totalist, the same list the adapter shows, so the tapped row
				// and the item always match.
				Idle idle = totalist.get(position);
				Intent intent = new Intent();
				// 自己发布的可以编辑，别人的只能看
				if (idle.getTel().equals(tel)) {
					intent.setClass(IdleActivity.this, XianzhidetailsActivity.class);
				} else {
					intent.setClass(IdleActivity.this, XianzhidetailsBActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("Id", idle.getId());
				bundle.putString("Head", idle.getHead());
				bundle.putString("Name", idle.getName());
				bundle.putString("Ctime", idle.getCtime());
				bundle.putString("Price", idle.getPrice());
				bundle.putString("Content", idle.getContent());
				bundle.putString("Address", idle.getAddress());
				// The image URLs travel as a string array for the detail page.
				bundle.putStringArray("Imgs", idle.getImgs());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载闲置商品
	 */
	public void loaddata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlIdleGet
							+ propertyid, null);
					String jsonString = EntityUtils.toString(entity);
					list = Json.getJsonStringIdle(jsonString);
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 每行：标题、价格、时间
	 */
	class IdleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return totalist.size();
		}

		@Override
		public Object getItem(int position) {
			return totalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is given, and its three text views are
			// looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(IdleActivity.this).inflate(
						R.layout.idle_item, parent, false);
			}
			TextView text_title = (TextView) convertView.findViewById(R.id.textView1);
			TextView text_price = (TextView) convertView.findViewById(R.id.textView2);
			TextView text_time = (TextView) convertView.findViewById(R.id.textView3);
			Idle idle = totalist.get(position);
			text_title.setText(idle.getTitle());
			// The price gets a yuan sign prefix, so 50 is shown as ￥50.
			text_price.setText("￥" + idle.getPrice());
			text_time.setText(idle.getCtime());
			return convertView;
		}
	}
}
