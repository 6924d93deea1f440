/*
 * Signs a user in with an SMS verification code. Tapping textView_yz checks the phone number,
 * starts a 60-second countdown that blocks re-tapping, and posts the phone number and property id
 * to Port.urlBandin on a worker thread. The login button posts the phone number, property id and
 * code to Port.urlAuthcode, then posts MainActivity.token to Port.urlAppTokenInsert for that
 * number. Only when both replies carry error code "0" does it save the phone number and property
 * id, notify PersonFragment and CommunityFragment, and finish the activity; failures surface as
 * toasts through myHandler.
 */
package com.example.property.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.activity.MainActivity;
import com.example.property.text.MyJson;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Yezhudlfragment extends Fragment {
	private View rootView;
	private Button button_dl;
	private EditText et_tel,et_quhao,et_yz;
	private TextView text_back, textView_yz;
	private TimeCount time;
	private String tel;
	//创建消息处理器对象
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){			
				Toast.makeText(getActivity(), "注册失败！请查看是否填写错误。",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "请检查网络",Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.yezhudlfragment, container, false);
		// Runs for 60000 ms with one tick every 1000 ms, which drives the per-second resend label.
		time = new TimeCount(60000, 1000);
		setView();
		return rootView;
	}
	//实例化视图
	private void setView() {
		et_tel=(EditText) rootView.findViewById(R.id.et_tel);
		et_quhao=(EditText) rootView.findViewById(R.id.et_quhao);
		et_yz=(EditText) rootView.findViewById(R.id.et_yz);		
		//编辑框获取光标
		et_tel.setFocusable(true);
		et_tel.setFocusableInTouchMode(true);
		et_tel.requestFocus();
		// The soft keyboard is requested once, 500 ms after setup, and the task cancels its own
		// Timer so the timer thread ends after that single run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_tel.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_tel, 0);
				timer.cancel();
			}
		},500);
		et_tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the hint as soon as the phone field is tapped.
				et_tel.setHint(null);
			}
		});
		
		textView_yz=(TextView) rootView.findViewById(R.id.textView_yz);
		textView_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			   tel = et_tel.getText().toString();
		         // The countdown starts before the request is sent, so the label stays locked even
		         // if the request then fails.
		         if(isMobileNO(tel)){
     	           time.start();
     	           httpPost();	          
		         }else{
			       Toast.makeText(getActivity(), "手机格式不正确！",Toast.LENGTH_SHORT).show();
		         }
				
			}
		});
		 
		button_dl=(Button) rootView.findViewById(R.id.button_dl);
		button_dl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				httpPosts();	
				//将数据与服务器比对看是否匹配
				//根据结果显示不同的内容；
			}
		});
	}
	//获取验证码post方法
	public void httpPost() {
		// The code request's reply is read and discarded; only an exception while no network is
		// available is reported (message 2), so a rejected number shows no message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", et_tel.getText().toString()));
					params.add(new BasicNameValuePair("propertyid", et_quhao.getText().toString()));
					
					HttpEntity entity=HttpUtil.getEntity(1,Port.urlBandin,params);
					EntityUtils.toString(entity);			
				
				} catch (Exception e) {
					e.printStackTrace();
					if(!Tools.isNetworkAvailable(getActivity())){
						myHandler.sendEmptyMessage(2);
					}
				}				
			}
		}).start();
	}
	
	//登录的post方法
	public void httpPosts() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", et_tel.getText().toString()));
					params.add(new BasicNameValuePair("propertyid", et_quhao.getText().toString()));
					params.add(new BasicNameValuePair("authcode", et_yz.getText().toString()));
					
					HttpEntity entity=HttpUtil.getEntity(1,Port.urlAuthcode,params);
					String resJson= EntityUtils.toString(entity);
					
					// Both requests are sent before either reply is checked, so the token is
					// posted even when the code is rejected. The token travels as the "token"
					// parameter, and the phone number is appended directly to the URL.
					ArrayList<NameValuePair> tokenParams=new ArrayList<NameValuePair>();
					tokenParams.add(new BasicNameValuePair("token", MainActivity.token));
					HttpEntity tokenEntity=HttpUtil.getEntity(1,Port.urlAppTokenInsert+et_tel.getText().toString(),tokenParams);
					String tokenJson= EntityUtils.toString(tokenEntity);
					
					
					// Both replies must carry error code "0"; if either fails, message 1 is sent.
					if(MyJson.parseerror(resJson).equals("0")){							
							if(MyJson.parseerror(tokenJson).equals("0")){							
								Tools.setsharedpreferences(getActivity(), "tel", et_tel.getText().toString()); 
								Tools.setsharedpreferences(getActivity(), "propertyid", et_quhao.getText().toString());
								
								//获取PersonFragment中的接口对象
								PersonFragment.interfaceTo.setInterface();
								CommunityFragment.interfaceTo.setInterface();
								CommunityFragment.interfaceTo.loadggData();
								getActivity().finish();
								
							}else{
								myHandler.sendEmptyMessage(1);
							}
					}else{
						myHandler.sendEmptyMessage(1);								
					}				
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions while no network is available give message 2, and all other
					// exceptions give message 1.
					if(!Tools.isNetworkAvailable(getActivity())){
						myHandler.sendEmptyMessage(2);
					}else{
						myHandler.sendEmptyMessage(1);
					}
				}				
			}
		}).start();
	}
	
	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		// The number must be exactly 11 digits, starting with 1 and with 3, 5, 7 or 8 as its
		// second digit, because matches requires the whole string to fit. "13812345678" passes,
		// while "12812345678" and the 10-digit "1381234567" fail.
		String telRegex = "[1][3578]\\d{9}"; 
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	
	/**
	 * Drives the resend label: each tick disables it and shows the seconds left, and finishing
	 * restores it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			 textView_yz.setText("重新获取验证码");
			textView_yz.setClickable(true);
			// Once the countdown ends, the label becomes clickable again with the shap2
			// background, so another code can be requested.
			textView_yz.setBackgroundResource(R.drawable.shap2);
			
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示

			textView_yz.setBackgroundResource(R.drawable.shap1);
			textView_yz.setClickable(false);
			// Integer division drops the fraction, so 45800 ms left shows "45秒后重新发送".
			textView_yz.setText(millisUntilFinished / 1000 + "秒后重新发送");

		}
	}

}
