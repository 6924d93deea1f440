/*
 * Shows one notice from the intent extras, with its images in a grid; tapping an image opens
 * LargeActivity with that index. onCreate reads every extra before setView, because setView copies
 * those fields into the text views. gridView exists only after setView, so the adapter is attached
 * last.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.adapter.DynameicGridViewAdapter;
import com.example.property.view.CustomGridView;

/**
 * 物业通知详情
 */
public class NoticeDetileActivity extends Activity {

	private TextView text_back, textView_title, textView_ctime,
			textView_content, textView_bumeng, textView_time;
	private String title, _ctime, content, section, time;
	private CustomGridView gridView;
	private String[] imgs;
	private DynameicGridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detile);

		// The extras are used without a null check, so this screen depends on being started with
		// the Bundle that NoticeActivity builds.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		_ctime = bundle.getString("_ctime");
		content = bundle.getString("content");
		section = bundle.getString("section");
		time = bundle.getString("time");
		imgs = bundle.getStringArray("imgs");
		setView();
		// The image array from the extras is handed to the grid adapter as is.
		adapter = new DynameicGridViewAdapter(imgs,
				getApplicationContext());
		gridView.setAdapter(adapter);
	}

	public void setView() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_ctime = (TextView) findViewById(R.id.textView_ctime);
		textView_content = (TextView) findViewById(R.id.textView_content);
		textView_bumeng = (TextView) findViewById(R.id.textView_bumeng);
		textView_time = (TextView) findViewById(R.id.textView_time);
		// These fields were filled in onCreate before setView; a null field shows as empty text.
		textView_title.setText(title);
		textView_ctime.setText(_ctime);
		textView_content.setText(content);
		textView_bumeng.setText(section);
		textView_time.setText(time);
		gridView = (CustomGridView)findViewById(R.id.grid_imgs);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LargeActivity.class);
				Bundle bundle = new Bundle();
				// Sends the whole image array plus the tapped index; for example, the third
				// thumbnail gives position 2.
				bundle.putStringArray("img", imgs);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
