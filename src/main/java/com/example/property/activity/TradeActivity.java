/*
 * Shows one shop's details. The id, name and image URL arrive as intent extras, and the name and
 * image are shown at once. loadData then fetches the rest on a background thread by property id
 * and shop id and parses the reply into a string map. myHandler fills the text fields on message
 * 1. On message 2 it hides the scroll view and shows the failure text.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.view.BitmapHelper;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 商家详细信息
 */

public class TradeActivity extends Activity {
	private ScrollView scrollView;
	/**
	 * Written by the loader thread before message 1 is posted and read only by the handler on the
	 * main thread.
	 */
	private Map<String, String> map;
	private TextView  tv_name, tv_activity2,tv_workingtime,tv_address,tv_notice,tv_failed,tv_activity;
	private ImageView img_shop;
	private String name,img;
	private String id;
	private String propertyid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		setView();
		// Extras must be read before loadData, since the request uses the shop id taken from them.
		Intent i = getIntent();
		id = i.getStringExtra("id");
		Log.i("FFF", id);
		name = i.getStringExtra("name");
		img = i.getStringExtra("img");	
		loadData();
		tv_name.setText(name);
		BitmapHelper.getBitmapUtils().display(img_shop, img);
	}
	
	private void loadData() {
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		Log.i("FFF", propertyid);
		 new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Both the stored property id and the shop id from the intent are placed in
					// the query string.
					HttpEntity entity = HttpUtil.getEntity(0, "http://www.property.example:8080/wgyt/api-select-master.php?propertyid="+propertyid+"&id="+id, null);
					String str_rsp = EntityUtils.toString(entity);
					Log.i("FFF", str_rsp);
					map = Json.getJsonShop(str_rsp);
					Log.i("FFF", map.toString());
					// A null map posts no message, leaving only the name and image from the extras
					// on screen.
					if (map != null) {
						myHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
		
	}

	private void setView() {
		scrollView =(ScrollView) findViewById(R.id.scrollView1);
		tv_name=(TextView)findViewById(R.id.textView1);
		tv_failed=(TextView)findViewById(R.id.textView8);
		tv_activity2=(TextView)findViewById(R.id.textView2);
		tv_workingtime=(TextView)findViewById(R.id.textView3);
		tv_address=(TextView)findViewById(R.id.textView4);
		tv_notice=(TextView)findViewById(R.id.textView7);
		tv_activity=(TextView)findViewById(R.id.textView9);
		img_shop=(ImageView) findViewById(R.id.imageView1);
	}
	/**
	 * Created on the main thread with the activity, so the view updates below run there.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				tv_name.setText(name);
				tv_activity2.setText(map.get("activity2"));
				// Working time and address get fixed label prefixes, and the other fields are
				// shown as returned; a missing key gives null, which TextView shows as empty.
				tv_workingtime.setText("营业时间："+map.get("workingtime"));
				tv_address.setText("门店地址："+map.get("address"));
				tv_activity.setText(map.get("activity"));
				tv_notice.setText(map.get("notice"));
				// Displays the same image URL already shown in onCreate.
				BitmapHelper.getBitmapUtils().display(img_shop,img);
			}
			else if(msg.what == 2){
				// Hides the whole detail area and reveals the failure message in its place.
				scrollView.setVisibility(View.GONE);
				tv_failed.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.trade, menu);
		return true;
	}
}
