/*
 * Shows one listing's details from the launching Intent's extras and offers edit, delete and trade
 * actions on it. onCreate reads propertyid from shared preferences, then setView binds the views,
 * caches the Intent and the "Id" extra, and setListen attaches the click handlers that use them.
 * Delete and trade requests run on background threads. A delete the server reports as done goes
 * through myHandler, which closes this screen and reloads IdleActivity's list.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.adapter.DynameicGridViewAdapter;
import com.example.property.text.MyJson;
import com.example.property.text.Port;
import com.example.property.view.BitmapHelper;
import com.example.property.view.CustomGridView;
import com.example.property.view.HttpUtil;
import com.example.property.view.Tools;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class XianzhidetailsActivity extends Activity {
	private ImageView image_touxiang;
	private TextView text_name;
	private TextView text_time;
	private TextView text_price;
	private TextView text_context;
	private String[] imgs;
	private CustomGridView gridView_imgs;
	private TextView address;
	private TextView text_bianji;
	private TextView text_quxiao;
	private TextView text_jiaoyi;
	/**
	 * Listing id from the "Id" extra, set in setView; the trade request sends it as the id query
	 * value.
	 */
	private String Id;
	/**
	 * Launching Intent, kept so the click handlers can read its extras again when tapped.
	 */
	private Intent intent;
	/**
	 * Read from shared preferences under "propertyid" and used to build the trade request's key.
	 */
	private String propertyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianzhidetails);
		propertyid=Tools.getsharedpreferences(this, "propertyid");
		// setView must run before setListen, because it assigns the text views and the intent
		// field that setListen dereferences.
		setView();
		setListen();
	}
	
	private void setListen() {
		//编辑
		text_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the exact extras this screen received, so the edit screen starts from
				// the same fields.
				Bundle bundle=intent.getExtras();
				Intent intent=new Intent();
				intent.setClass(XianzhidetailsActivity.this, XianzhibianjiActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//取消
		text_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the id from the extras at tap time; this local hides the Id field inside
				// this listener.
				String Id=intent.getExtras().getString("Id");
				new Thread(new Runnable() {
					// The URL is built when the Runnable is created, on the main thread, with the
					// id read just above.
					String url="http://server.example:8080/cgi/owifi-delete.php?token=YOUR_TOKEN&id="+Id;
					@Override
					public void run() {
						try {
							// Runs on a new thread because the request blocks until the server
							// answers.
							HttpEntity entity = HttpUtil.getEntity(0, url, null);
							String resJson =EntityUtils.toString(entity);
							// Only a value of "1" from parseaffected closes the screen; any other
							// value or an exception is just printed, and the screen stays open.
							if(MyJson.parseaffected(resJson).equals("1")){
								// The worker thread can't touch the UI, so it sends what 1 to
								// myHandler instead.
								myHandler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		//交易、确认
		text_jiaoyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
						// The only form field sent is "await" with the value "确认".
						params.add(new BasicNameValuePair("await", "确认"));
						try {
							// The key joins "Idle-" and propertyid, so propertyid "7" and Id "42"
							// append "&key=Idle-7&id=42" to Port.urlUpdate.
							HttpEntity entity = HttpUtil.getEntity(1, Port.urlUpdate+"&key=Idle-"+propertyid+"&id="+Id, params);
							String resJson=EntityUtils.toString(entity);
							// The reply is only printed; nothing on screen changes after a trade.
							System.out.println(resJson);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	/**
	 * Created along with the activity, so handleMessage runs on that thread's looper; only what 1
	 * is handled.
	 */
	Handler  myHandler = new Handler() {   
        public void handleMessage(Message msg) {   
             super.handleMessage(msg);
             if(msg.what==1){
				// Closes this screen, then calls loaddata on the static IdleActivity.instance so
				// that list reloads after the delete.
				finish();
            	IdleActivity.instance.loaddata();
             }
        }   
	}; 

	private void setView() {
		image_touxiang=(ImageView) findViewById(R.id.image_touxiang);
		text_name=(TextView) findViewById(R.id.text_name);
		text_time=(TextView) findViewById(R.id.text_time);
		text_price=(TextView) findViewById(R.id.text_price);
		text_context=(TextView) findViewById(R.id.text_context);
		address=(TextView) findViewById(R.id.address);
		gridView_imgs=(CustomGridView) findViewById(R.id.gridView_imgs);
		text_bianji=(TextView) findViewById(R.id.textView2);
		text_quxiao=(TextView) findViewById(R.id.textView6);
		text_jiaoyi=(TextView) findViewById(R.id.textView5);
		// Cached in the field so the edit and delete listeners can read the same extras later.
		intent=getIntent();
		final Bundle bundle=intent.getExtras();
		Id=bundle.getString("Id");
		// A Head of "a" skips loading and keeps the layout's own image; any other value is handed
		// to the bitmap loader.
		if(!bundle.getString("Head").equals("a")){
			BitmapHelper.getBitmapUtils().display(image_touxiang, bundle.getString("Head"));
		}
		text_name.setText(bundle.getString("Name"));
		text_time.setText(bundle.getString("Ctime"));
		text_price.setText(bundle.getString("Price"));
		text_context.setText(bundle.getString("Content"));
		address.setText(bundle.getString("Address"));
		// The grid shows the "Imgs" array; a tap passes that same array as "img" plus the tapped
		// index to LargeActivity.
		DynameicGridViewAdapter adapter=new DynameicGridViewAdapter(bundle.getStringArray("Imgs"), this);
		gridView_imgs.setAdapter(adapter);
		gridView_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(XianzhidetailsActivity.this, LargeActivity.class);
				Bundle bundle1=new Bundle();
				bundle1.putStringArray("img", bundle.getStringArray("Imgs"));
				bundle1.putInt("position", position);
				intent.putExtras(bundle1);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.xianzhidetails, menu);
		return true;
	}
}
