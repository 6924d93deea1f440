/*
 * Signs a user in with a phone number, a property id and a password. The button starts a
 * background thread that posts the three fields, with the password MD5-encoded, to
 * Port.urlPassword. An error code of "0" stores the phone number and property id in shared
 * preferences, tells PersonFragment and CommunityFragment to refresh through their static
 * interfaceTo objects, and closes the host activity. Any other result is reported as a toast
 * through myHandler.
 */
package com.example.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.text.MyJson;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Tools;
import com.sea_monster.common.Md5;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Wuyedlfragment extends Fragment {
	private View rootView;
	private EditText et_tel,et_quhao,et_yz;
	private Button button_dl;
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
		rootView=inflater.inflate(R.layout.wuyedlfragment, container, false);
		setView();
		setListener();
		return rootView;
	}
	//实例化视图
	private void setView() {
		et_tel=(EditText) rootView.findViewById(R.id.et_tel);
		et_quhao=(EditText) rootView.findViewById(R.id.et_quhao);
		et_yz=(EditText) rootView.findViewById(R.id.et_yz);	
	}
	//设置事件监听器
	private void setListener() {
		button_dl=(Button) rootView.findViewById(R.id.button_dl);
		button_dl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				httpPosts();
			}
		});
	}
	//post方法
	protected void httpPosts() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", et_tel.getText().toString()));
					params.add(new BasicNameValuePair("propertyid", et_quhao.getText().toString()));
					// The password is sent as its MD5 digest rather than as typed.
					params.add(new BasicNameValuePair("password", Md5.encode(et_yz.getText().toString())));
					
					HttpEntity entity=HttpUtil.getEntity(1,Port.urlPassword,params);
					String resJson= EntityUtils.toString(entity);//服务器返回的数据
					
					// Success requires the error code read by MyJson.parseerror to equal "0".
					if(MyJson.parseerror(resJson).equals("0")){
						// Preferences are written first, both fragments are notified next, and the
						// activity finishes last.
						Tools.setsharedpreferences(getActivity(),"tel",et_tel.getText().toString()); 
						Tools.setsharedpreferences(getActivity(),"propertyid",et_quhao.getText().toString());
						
						PersonFragment.interfaceTo.setInterface();
						CommunityFragment.interfaceTo.setInterface();
						CommunityFragment.interfaceTo.loadggData();
						getActivity().finish();
					}else{
						myHandler.sendEmptyMessage(1);	
					}
						
				} catch (Exception e) {
					e.printStackTrace();
					// An exception is reported as a network problem only when no connection is
					// available; otherwise it is treated as a rejected sign-in (message 1).
					if(!Tools.isNetworkAvailable(getActivity())){
						myHandler.sendEmptyMessage(2);
					}else{
						myHandler.sendEmptyMessage(1);
					}
				}				
			}
		}).start();
	}

}
