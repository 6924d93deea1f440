/*
 * Read-only listing detail screen that fills its views from the Intent extras (Head, Name, Ctime,
 * Price, Content, Address, Imgs) and opens LargeActivity when an image is tapped. Unlike the
 * editable details screen, it has no edit, delete or trade actions. It also has no check on the
 * Head value.
 */
package com.example.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.adapter.DynameicGridViewAdapter;
import com.example.property.view.BitmapHelper;
import com.example.property.view.CustomGridView;

public class XianzhidetailsBActivity extends Activity {
	private ImageView image_touxiang;
	private TextView text_name;
	private TextView text_time;
	private TextView text_price;
	private TextView text_context;
	private String[] imgs;
	private CustomGridView gridView_imgs;
	private TextView address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianzhidetails_b);
		setView();
	}

	private void setView() {
		image_touxiang=(ImageView) findViewById(R.id.image_touxiang);
		text_name=(TextView) findViewById(R.id.text_name);
		text_time=(TextView) findViewById(R.id.text_time);
		text_price=(TextView) findViewById(R.id.text_price);
		text_context=(TextView) findViewById(R.id.text_context);
		address=(TextView) findViewById(R.id.address);
		gridView_imgs=(CustomGridView) findViewById(R.id.gridView_imgs);
		//上个页面
		Intent intent=getIntent();
		// Final so the grid listener can read "Imgs" from it at tap time.
		final Bundle bundle=intent.getExtras();
		// Head is always passed to the bitmap loader here, including the "a" value that the other
		// details screen skips.
		BitmapHelper.getBitmapUtils().display(image_touxiang, bundle.getString("Head"));
		text_name.setText(bundle.getString("Name"));
		text_time.setText(bundle.getString("Ctime"));
		text_price.setText(bundle.getString("Price"));
		text_context.setText(bundle.getString("Content"));
		address.setText(bundle.getString("Address"));
		// The adapter and the tap handler both use the same "Imgs" array, so a tapped index lines
		// up with the array sent on.
		DynameicGridViewAdapter adapter=new DynameicGridViewAdapter(bundle.getStringArray("Imgs"), this);
		gridView_imgs.setAdapter(adapter);
		gridView_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(XianzhidetailsBActivity.this, LargeActivity.class);
				Bundle bundle1=new Bundle();
				// LargeActivity receives the whole array under "img" and the tapped index under
				// "position".
				bundle1.putStringArray("img", bundle.getStringArray("Imgs"));
				bundle1.putInt("position", position);
				intent.putExtras(bundle1);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.xianzhidetails_b, menu);
		return true;
	}
}
