package com.example.property.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.adapter.DeleteRDAdapter;
import com.example.property.text.Commit;
import com.example.property.text.Dynamic;
import com.example.property.text.MyJson;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Lists items that can be deleted. A confirmed delete also makes DynamicActivity reload when it
 * exists (interfaceTo is only set in its onCreate).
 */
public class DeleteRDActivity extends Activity {
	private TextView text_back, textView_delete;
	private DeleteRDAdapter adapter;
	private ListView listView;
	private String propertyid, Id;
	private List<Dynamic> list = new ArrayList<Dynamic>();
	private List<Dynamic> totalist = new ArrayList<Dynamic>();
	private List<Commit> totapinglun = new ArrayList<Commit>();
	private List<Commit> listpinglun = new ArrayList<Commit>();

	/**
	 * This handler is created on the main thread, so its messages run there. 1 means data loaded,
	 * 3 means deleted (arg1 is the row), and 2 means the delete failed.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The adapter holds totalist and totapinglun themselves, so rows are appended in
				// place rather than the lists being replaced.
				totalist.addAll(list);
				totapinglun.addAll(listpinglun);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 3) {
				// 删除成功
				totalist.remove(msg.arg1);
				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();

				if (DynamicActivity.interfaceTo != null) {
					DynamicActivity.interfaceTo.setInterface();
				}

			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "删除失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_rd);
		setView();
		loadData();
		// Building the adapter after loadData starts is fine, because message 1 cannot be handled
		// until onCreate has returned.
		adapter = new DeleteRDAdapter(totalist, totapinglun,
				DeleteRDActivity.this);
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

		listView = (ListView) findViewById(R.id.listView_ls);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The delete label gets its listener only after its row is tapped. The row's
				// position is looked up when the label is tapped, since the row view may show
				// another post by then. With no header, it indexes totalist directly.
				textView_delete = (TextView) view
						.findViewById(R.id.textView_delete);
				textView_delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DeleteDialog(listView.getPositionForView(v));
					}

				});
			}

		});
	}

	public void loadData() {
		propertyid = Tools
				.getsharedpreferences(DeleteRDActivity.this, "propertyid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0, Port.urlOrderGet
							+ propertyid, null);
					String jsonString = EntityUtils.toString(entity);

					// Message 1 is sent only when the first list is non-null. On an exception
					// nothing is posted and the error is only printed.
					totalist.clear();
					list = Json.getJsonMyDynamic(getApplicationContext(),
							jsonString);

					HttpEntity entity1 = HttpUtil.getEntity(0,
							Port.urlOrderCommentGet + propertyid, null);
					String commitJson = EntityUtils.toString(entity1);

					totapinglun.clear();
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

	private void DeleteDialog(final int position) {
		final String url = Port.urlDelete;
		AlertDialog.Builder builder = new AlertDialog.Builder(DeleteRDActivity.this);
		builder.setMessage("确定删除");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The row's id is read when the dialog is confirmed and is sent as the
						// delete URL's id parameter.
						Id = totalist.get(position).getId();
						try {
							HttpEntity entity = HttpUtil.getEntity(0, url + "&id=" + Id,
									null);
							String json = EntityUtils.toString(entity);
							String s = MyJson.parseerror(json);
							// Only a parseerror result of "0" counts as success. Message 3 takes
							// the row out of totalist on the main thread and refreshes the list;
							// a refusal or an exception shows the failure.
							if (s.equals("0")) {
								myHandler.obtainMessage(3, position, 0).sendToTarget();
							}else{
								myHandler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							myHandler.sendEmptyMessage(2);
						}
					}
					
					
				}).start();
			}

		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		builder.create().show();
	}
}
