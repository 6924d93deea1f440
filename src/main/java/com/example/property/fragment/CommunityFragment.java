/*
 * Shows the property home screen and fills it from two sources: property info fetched with a
 * blocking HTTP call on a worker thread, and notices fetched through a Volley queue. onCreateView
 * publishes the instance in a static field, then wires the views in setView, then starts both
 * loads if a property id is stored. loadData caches the property phone and title in shared
 * preferences. myHandler then shows the title on the UI side. setView reads the cached title at
 * once, and the tel and feature buttons read the cached phone on click. Every feature button first
 * checks that a "tel" preference is stored.
 */
package com.example.property.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.property.R;
import com.example.property.activity.DynamicActivity;
import com.example.property.activity.NoticeActivity;
import com.example.property.activity.PropertyCostActivity;
import com.example.property.activity.RepairsActivity;
import com.example.property.text.Port;
import com.example.property.text.Wuye;
import com.example.property.view.HttpUtil;
import com.example.property.view.InterfaceTo;
import com.example.property.view.Json;
import com.example.property.view.PublicNoticeView;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class CommunityFragment extends Fragment implements InterfaceTo {
	private View rootView;
	/**
	 * Set to the newest instance in onCreateView so other code can call setInterface statically;
	 * it is never cleared, so it keeps pointing at this fragment after its view is destroyed.
	 */
	public static CommunityFragment interfaceTo;
	/** 报修 */
	private ImageView wuye_baoxiu;
	/** 标题 */
	private TextView textView_title;
	private RequestQueue mRequestQueue;
	/** 物业电话 */
	private TextView textView_tel;
	/** 维修 */
	private TextView text_zd;
	/** 公告 */
	private TextView text_gg;
	/** 通知公告 */
	private PublicNoticeView publicNotice;
	/** 用户类型 */
	private String usertype;

	/**
	 * Replaced as a whole by the worker thread in loadData and read by myHandler; only element 0
	 * is ever used.
	 */
	private List<Wuye> list = new ArrayList<Wuye>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_community, container,
				false);
		// A new queue is built for each view, and onDestroyView stops it.
		mRequestQueue = Volley.newRequestQueue(getActivity());

		interfaceTo = this;

		id = Tools.getsharedpreferences(getActivity(), "propertyid");

		// setView must run before either load, because the notice callback uses publicNotice and
		// myHandler uses textView_title, both assigned there.
		setView();

		// With no stored property id, both loads are skipped and the screen shows only the layout
		// defaults and any cached title.
		if (!Tools.getsharedpreferences(getActivity(), "propertyid").equals(
				"")) {
			loadData();
			loadggData();
		}
		return rootView;
	}

	/**
	 * Property id used by the tel click handler and by both loaders; each loader re-reads it from
	 * preferences before building its URL.
	 */
	private String id;

	// 加载公告
	public void loadggData() {
		id = Tools.getsharedpreferences(getActivity(), "propertyid");
		String urlString = Port.urlNoticeGet + id;
		StringRequest stringRequest = new StringRequest(urlString,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {

						// Any exception from parsing or from binding shows the no-data toast, not
						// only an empty result.
						try {
							String jsongonggao = Json.getJsongonggao(json);
							publicNotice.bindNotices(jsongonggao, getActivity());
						} catch (Exception e) {
							Toast.makeText(getActivity(), "无数据！",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "加载失败！",
								Toast.LENGTH_SHORT).show();
					}
				});

		mRequestQueue.add(stringRequest);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the dispatchers so queued requests are not delivered to a view that is gone.
		mRequestQueue.stop();
	}

	@Override
	public void setInterface() {
		// Reloads only the property info; notices are not fetched again.
		loadData();
	}

	public void setView() {
		textView_title = (TextView) rootView.findViewById(R.id.textView_title);
		// The title cached by an earlier loadData shows at once, before the network answer
		// arrives.
		if (!Tools.getsharedpreferences(getActivity(), "propertyTitle").equals(
				"")) {
			textView_title.setText(Tools.getsharedpreferences(getActivity(),
					"propertyTitle"));
		}

		wuye_baoxiu = (ImageView) rootView.findViewById(R.id.wuye_baoxiu);
		wuye_baoxiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tools.getsharedpreferences(getActivity(), "tel").equals("")) {
					Toast.makeText(getActivity(), "请先注册登录！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), DynamicActivity.class);
					// The property phone saved by loadData is forwarded under the extra key "tel".
					String phone = Tools.getsharedpreferences(getActivity(),
							"phone");
					// If starting the activity throws, a toast appears only when the network is
					// down; otherwise the failure passes silently.
					try {
						intent.putExtra("tel", phone);
						startActivity(intent);
					} catch (Exception e) {
						if (!Tools.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), "请检查网络",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});

		// Read once here, so a user type changed later is only seen after the view is recreated.
		usertype = Tools.getsharedpreferences(getActivity(), "usertype");

		// 物业报修
		text_zd = (TextView) rootView.findViewById(R.id.text_zd);
		text_zd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tools.getsharedpreferences(getActivity(), "tel").equals("")) {
					Toast.makeText(getActivity(), "请先注册登录！",
							Toast.LENGTH_SHORT).show();
				} else {
					// For any user type other than "0", this tap does nothing and shows no
					// message.
					if (usertype.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), RepairsActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		// 物业公告
		text_gg = (TextView) rootView.findViewById(R.id.text_gg);
		text_gg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Tools.getsharedpreferences(getActivity(), "tel").equals("")) {
					Toast.makeText(getActivity(), "请先注册登录！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NoticeActivity.class);
					startActivity(intent);
				}
			}
		});

		// 里面的更多
		publicNotice = (PublicNoticeView) rootView
				.findViewById(R.id.PublicNoticeView);

		publicNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tools.getsharedpreferences(getActivity(), "tel").equals("")) {
					Toast.makeText(getActivity(), "请先注册登录！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NoticeActivity.class);
					startActivity(intent);
				}
			}
		});

		textView_tel = (TextView) rootView.findViewById(R.id.textView_tel);
		textView_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = Tools
						.getsharedpreferences(getActivity(), "phone");
				// The guard checks the property id, not the phone value; ACTION_CALL places the
				// call directly instead of opening the dialer.
				if (!id.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			}
		});

		rootView.findViewById(R.id.text_ts).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				//调到物业费查询界面
				if(Tools.getsharedpreferences(getActivity(),"tel").equals("")){
					Toast.makeText(getActivity(), "请先注册登录！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), PropertyCostActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	public void loadData() {

		// Runs the blocking request off the main thread; the UI is only touched through myHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					id = Tools.getsharedpreferences(getActivity(), "propertyid");
					HttpEntity httpEntity = HttpUtil.getEntity(0,
							Port.urlPropertyInfo + id, null);
					String resJson = EntityUtils.toString(httpEntity);
					list = Json.getJsonWuye(resJson);
					// Phone and name of the first entry are cached so setView and the call button
					// can use them later without a request.
					Tools.setsharedpreferences(getActivity(), "phone",list.get(0).getTel());
					Tools.setsharedpreferences(getActivity(), "propertyTitle",
							list.get(0).getName());
					if (list != null) {
						myHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the fragment
	 * and runs handleMessage there; only what == 1 is handled.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				textView_title.setText(list.get(0).getName());
			}
		}
	};
}
