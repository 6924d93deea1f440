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
	private ScrollView Sc;
	private Map<String, String> map;
	private TextView  tv1, tv2,tv3,tv4,tv7,tv8,tv9;
	private ImageView img1;
	private String name,img;
	private String id;
	private String propertyid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		setView();
		Intent i = getIntent();
		id = i.getStringExtra("id");
		Log.i("FFF", id);
		name = i.getStringExtra("name");
		img = i.getStringExtra("img");	
		loadData();
		// Name and image from the intent show at once. The handler sets them again once details
		// arrive.
		tv1.setText(name);
		BitmapHelper.getBitmapUtils().display(img1, img);
	}
	
	private void loadData() {
		propertyid = Tools.getsharedpreferences(this, "propertyid");
		Log.i("FFF", propertyid);
		 new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A null id or propertyid is concatenated as the text "null".
					HttpEntity entity = HttpUtil.getEntity(0, "http://www.property.example:8080/wgyt/api-select-master.php?propertyid="+propertyid+"&id="+id, null);
					String str_rsp = EntityUtils.toString(entity);
					Log.i("FFF", str_rsp);
					map = Json.getJsonShop(str_rsp);
					// A null map throws here. The catch then sends message 2, so the null check
					// below never sees null.
					Log.i("FFF", map.toString());
					if (map != null) {
						myHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any network or parsing failure shows textView8 in place of the details.
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
		
	}

	private void setView() {
		Sc =(ScrollView) findViewById(R.id.scrollView1);
		tv1=(TextView)findViewById(R.id.textView1);
		tv8=(TextView)findViewById(R.id.textView8);
		tv2=(TextView)findViewById(R.id.textView2);
		tv3=(TextView)findViewById(R.id.textView3);
		tv4=(TextView)findViewById(R.id.textView4);
		tv7=(TextView)findViewById(R.id.textView7);
		tv9=(TextView)findViewById(R.id.textView9);
		img1=(ImageView) findViewById(R.id.imageView1);
	}
	/**
	 * Created on the main thread, so it can update views. Message 1 expects map to be non-null.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				tv1.setText(name);
				tv2.setText(map.get("activity2"));
				tv3.setText("营业时间："+map.get("workingtime"));
				tv4.setText("门店地址："+map.get("address"));
				tv9.setText(map.get("activity"));
				tv7.setText(map.get("notice"));
				BitmapHelper.getBitmapUtils().display(img1,img);
			}
			else if(msg.what == 2){
				Sc.setVisibility(View.GONE);
				tv8.setVisibility(View.VISIBLE);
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
