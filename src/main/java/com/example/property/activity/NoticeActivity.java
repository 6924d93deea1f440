/*
 * Lists the community's notices and opens a detail screen for a tapped one. onCreate binds the
 * views and starts a background fetch. It then attaches a NoticeAdapter that keeps one totalist
 * instance for the activity's life. The worker thread parses the reply into list and posts 1 or 2
 * to myHandler. On 1 the handler copies list into totalist on the main thread and notifies the
 * adapter; on 2 it shows a failure toast.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.adapter.NoticeAdapter;
import com.example.property.text.Notice;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 通知公告
 */
public class NoticeActivity extends Activity {
	
	private ListView listView;
	private TextView text_back;
	private NoticeAdapter adapter;
	/**
	 * Filled by the load thread; it is never given to the adapter, only copied from.
	 */
	private List<Notice> list = new ArrayList<Notice>();
	/**
	 * The single list the adapter holds; it changes only in myHandler on the main thread, so the
	 * rows shown and the click positions stay in step.
	 */
	private List<Notice> totalist = new ArrayList<Notice>();
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Clearing before copying makes a reload replace rather than append; for example,
				// 3 old notices and 5 new ones give 5 rows.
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
		setContentView(R.layout.activity_notice);
		setView();
		// The adapter is attached after the thread starts but still in time, since the handler
		// message is processed on the main thread only after onCreate returns.
		loadData();
		adapter = new NoticeAdapter(totalist, NoticeActivity.this);
		listView.setAdapter(adapter);
	}

	public void setView() {
		text_back = (TextView)findViewById(R.id.text_back);
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView)findViewById(R.id.listView_notice);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NoticeDetileActivity.class);
				Bundle bundle = new Bundle();
				// Positions index totalist, the same list the adapter displays; the notice fields
				// go into a Bundle under these keys.
				bundle.putString("title", totalist.get(position).getTitle());
				bundle.putString("content", totalist.get(position).getContent());
				bundle.putString("section", totalist.get(position).getSection());
				bundle.putString("time", totalist.get(position).getTime());
				bundle.putString("_ctime", totalist.get(position).get_ctime());
				bundle.putStringArray("imgs", totalist.get(position).getImgs());
				Log.i("info", "imgs======>"+totalist.get(position).getImgs());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	public void loadData() {
		//联网加载通知公告
		new Thread(new Runnable() {
			
			// A field of the runnable, set at the start of run, so the preference read happens on
			// the worker thread.
			private String id;

			@Override
			public void run() {
				id = Tools.getsharedpreferences(getApplicationContext(), "propertyid");
				try {
					// The notice endpoint is followed directly by the community id; for example,
					// id "7" gives urlNoticeGet + "7".
					String urlString = Port.urlNoticeGet+id;
					
					HttpEntity entity = HttpUtil.getEntity(0, urlString, null);
					String jsonString = EntityUtils.toString(entity);
					list = Json.getJsonNotice(jsonString);
					// A reply that does not parse gives null and counts as a failed load.
					myHandler.sendEmptyMessage(list != null ? 1 : 2);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
