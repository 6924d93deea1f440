/*
 * Lets the user choose a gender and saves it to the server under the phone number kept in shared
 * preferences. The save button maps the checked button's label to a code and posts it from a
 * background thread. It then calls the personal information screen's static interfaceTo callback
 * and closes. On any exception it shows a toast on the UI thread and the screen stays open.
 */
package com.example.property.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Tools;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SexActivity extends Activity {
	private String tel;
	private TextView text_back,text_baocun;
	private String gender;
    private RadioGroup radioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		setview();
		
	}

	public void setview(){
		tel = Tools.getsharedpreferences(this.getApplicationContext(), "tel");
		text_back=(TextView)findViewById(R.id.text_back);//返回页面
		text_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SexActivity.this.finish();
			}
		});
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
		text_baocun=(TextView)findViewById(R.id.text_baocun1);//性别保存按钮
		text_baocun.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// A label of "男" becomes code "1"; every other checked label becomes "2".
				RadioButton radioButton=(RadioButton)SexActivity.this.findViewById(radioGroup.getCheckedRadioButtonId());
                if (radioButton.getText().equals("男")) {
					gender="1";
				}else{
					gender="2";
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("gender", gender ));
							// The phone number read in setview is appended to the endpoint path;
							// gender is the only form field sent.
							HttpEntity entity = HttpUtil.getEntity(1,Port.urlSetUserGender+tel, params);
							// The body is read but not inspected, so any reply that throws no
							// exception is treated as saved.
							EntityUtils.toString(entity);
							PersonalinformationActivity.interfaceTo.setInterface();
							SexActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
							// Toasts must be shown from the main thread, so the worker posts this
							// one through runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
			}
		});
	}
}
