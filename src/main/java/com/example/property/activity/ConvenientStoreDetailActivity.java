/*
 * Shows one store's details from intent extras and offers call and chat actions. onCreate binds
 * the views, then getData fills them from the extras and keeps the phone and name for chat.
 * setListener wires the back, phone and chat buttons. The contact bar is hidden when the store's
 * phone equals the user's own stored "tel".
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.view.Tools;

import io.rong.imkit.RongIM;

/**
 * 便利店详细信息
 */
public class ConvenientStoreDetailActivity extends Activity {

	private TextView storeName;
	private TextView workingTimes;
	private TextView note;
	private TextView salesman;
	private TextView addr;
	private TextView storeTel;
	private RelativeLayout layout7;
	/**
	 * Store phone from the "tel" extra, used as the chat target id and compared with the user's
	 * stored phone.
	 */
	private String telExtra;
	private String storeNameExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenient_store_detail);
		// Views must be bound before getData sets their text, and getData must run before the chat
		// button can use telExtra.
		setView();
		getData();
		setListener();
	}

	/**
	 * 创建界面
	 */
	private void setView() {
		storeName = (TextView) findViewById(R.id.details_storename);
		workingTimes = (TextView) findViewById(R.id.details_workingtimes);
		note = (TextView) findViewById(R.id.details_introduction);
		salesman = (TextView) findViewById(R.id.salesman);
		addr = (TextView) findViewById(R.id.addr);
		storeTel = (TextView) findViewById(R.id.store_tel);
		layout7 = (RelativeLayout) findViewById(R.id.layout7);
		
	}
	
	/**
	 * 监听
	 */
	private void setListener() {
		findViewById(R.id.text_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials whatever storeTel shows, which getData filled from the "tel" extra.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storeTel.getText().toString()));
				startActivity(intent);
			}

		});
		
		findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no RongIM instance the tap does nothing.
				if (RongIM.getInstance() != null)
				{
					// Opens a private chat with the store phone as target id and the store name as
					// title.
					RongIM.getInstance().startPrivateChat(ConvenientStoreDetailActivity.this, 
							telExtra, 
							storeNameExtra );
				}
			}
		});
		
	}

	/**
	 * 接收信息
	 */
	public void getData() {

		Intent intent = getIntent();

		telExtra = intent.getStringExtra("tel");
		storeNameExtra = intent.getStringExtra("storeName");
		
		storeName.setText(intent.getStringExtra("storeName"));
		workingTimes.setText(intent.getStringExtra("workingTimes"));
		note.setText(intent.getStringExtra("note"));
		salesman.setText(intent.getStringExtra("salesman"));
		addr.setText(intent.getStringExtra("addr"));
		storeTel.setText(intent.getStringExtra("tel"));
		// 自己的店铺不显示联系栏
		if (telExtra
				.equals(Tools.getsharedpreferences(this, "tel"))) {
			// For example, store tel "123" equal to stored tel "123" hides the bar; any difference
			// leaves it shown.
			layout7.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.convenient_store_detail, menu);
		return true;
	}

}
