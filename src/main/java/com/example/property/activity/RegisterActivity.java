/*
 * Hosts one of two fragments in container F1 and swaps them as the user picks a radio button.
 * onCreate shows a Yezhudlfragment first. The radio listener replaces the container with a new
 * Wuyedlfragment for radio0 or a new Yezhudlfragment for radio1, so F1 holds only one of them at a
 * time.
 */
package com.example.property.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.fragment.Wuyedlfragment;
import com.example.property.fragment.Yezhudlfragment;

/**
 * 注册方式选择
 */

public class RegisterActivity extends FragmentActivity {

	private RadioGroup radioGroup1;
	private  Yezhudlfragment yezhudlfragment;
	private Wuyedlfragment wuyedlfragment;
	private TextView text_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		yezhudlfragment=new Yezhudlfragment();
		// Fills the container before any radio change so the first display is not empty; replace
		// drops whatever fragment was there before.
		getSupportFragmentManager().beginTransaction().replace(R.id.F1, yezhudlfragment).commit();
		setView();
		
		
	}
	private void setView() {
		text_back=(TextView)findViewById(R.id.text_back);//返回页面
		text_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		radioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	          @Override
	          public void onCheckedChanged(RadioGroup group, int checkedId) {

	                  // Each pick builds a new instance instead of reusing the stored field, so
	                  // fragment state is not carried across switches; any other id is ignored.
	                  switch (checkedId) {
	                  case R.id.radio0:
	                  	wuyedlfragment=new Wuyedlfragment();
	        			getSupportFragmentManager().beginTransaction().replace(R.id.F1, wuyedlfragment).commit();
	                          break;
	                  case R.id.radio1:
		                  yezhudlfragment=new Yezhudlfragment();
		        		  getSupportFragmentManager().beginTransaction().replace(R.id.F1, yezhudlfragment).commit();
		                  break;
	                  default:
	                          break;
	                  }
	          }

	  });

	}

}
