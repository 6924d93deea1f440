/*
 * Shows the shop list for the property id stored in preferences. onCreateView inflates the layout,
 * finds the list view and calls loadData, which fetches and parses the shop JSON on a new thread.
 * That thread replaces list and then posts message 1 to myHandler, which attaches a fresh adapter.
 * Any exception posts 2 instead, and the handler shows a failure toast.
 */
package com.example.property.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.adapter.TradeAreaAdapter;
import com.example.property.text.Port;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 商圈：本物业的商家列表，点一行打开商家
 */
public class TradeAreaFragment extends Fragment {
	private View rootView;
	// 工作线程里也能用的上下文
	private Context ctx;
	/** 商家列表 */
	private ListView liulan;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; what 1 means
	 * success, and every other value means failure.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				liulan.setAdapter(new TradeAreaAdapter(getActivity(), list));
			} else {
				Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trade, container, false);
		ctx = getActivity().getApplicationContext();
		liulan = (ListView) rootView.findViewById(R.id.liulan);
		loadData();
		return rootView;
	}

	// 加载商家
	public void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// With no saved id this is the empty string, so the request goes to the bare
					// urlPropertyShops address.
					String id = Tools.getsharedpreferences(ctx, "propertyid");
					HttpEntity httpEntity = HttpUtil.getEntity(0,
							Port.urlPropertyShops + id, null);
					String resJson = EntityUtils.toString(httpEntity);
					// Assigned before the message is sent, so the handler always sees the new
					// list.
					list = Json.getJsonShops(resJson);
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
