/*
 * Shows the public cost entries that match the signed-in user's phone number, page by page, with
 * pull-to-refresh and load-more. onCreate builds an xUtils HttpUtils with caching off and fixes
 * the base URL from the stored community id. It then attaches the adapter to the shared list and
 * requests page 0. Each response is filtered by the stored "tel" and appended to list. Refresh and
 * Genxin reset the page and load-more advances it, each calling getData again. The adapter keeps
 * one list object, so every change is an in-place clear or add followed by notifyDataSetChanged.
 */
package com.example.property.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.adapter.PropertyCostAdapter;
import com.example.property.text.Port;
import com.example.property.text.PropertyCost;
import com.example.property.view.MySwipeRefreshLayout;
import com.example.property.view.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.property.interfac.UnfinishedGenXin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共费用查询页面
 */
public class PropertyCostActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,MySwipeRefreshLayout.OnLoadListener, UnfinishedGenXin {
	private ListView listView;
	private PropertyCostAdapter adapter;
	private List<PropertyCost> list = new ArrayList<PropertyCost>();
	private TextView property_cost,tv_property_cost;
	private String tel;
	/**
	 * Zero-based page index appended to path; onRefresh and Genxin set it to 0, and onLoad adds 1.
	 */
	private int page=0;
	private HttpUtils httpUtils;
	/**
	 * Base URL ending in "&page="; callers append the page number, so page 2 gives urlPaymentGet +
	 * id + "&page=2".
	 */
	private String path;
	private String propertyid;
	private ProgressBar progressBar;
	private MySwipeRefreshLayout mySwipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_cost);
		httpUtils = new HttpUtils();
		// An expiry of 0 turns off xUtils' GET response cache, so asking again for the same page
		// URL goes back to the network.
		httpUtils.configCurrentHttpCacheExpiry(0);
		propertyid=Tools.getsharedpreferences(this, "propertyid");
		path=Port.urlPaymentGet+propertyid+"&page=";
		setView();
		setListener();
		// The adapter must exist before the first request, because the success callback calls
		// adapter.notifyDataSetChanged.
		setadapter();
		getData(path+page);
	}

	private void setView() {
		listView = (ListView) findViewById(R.id.listView1);
		property_cost = (TextView) findViewById(R.id.property_cost);
		tv_property_cost=(TextView) findViewById(R.id.textView_property_cost);
		progressBar = (ProgressBar)findViewById(R.id.property_cost_progressBar);
		mySwipeRefreshLayout = (MySwipeRefreshLayout)findViewById(R.id.mySwippeRefreshLayout_property_cost);
		// 设置下拉刷新进度条的颜色变化
		mySwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_dark, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mySwipeRefreshLayout.setOnRefreshListener(this);
		mySwipeRefreshLayout.setOnLoadListener(this);
	}

	private void setListener() {
		findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getData(String path) {
		// Re-read on every request, so the filter always uses the currently saved phone number.
		tel = Tools.getsharedpreferences(this, "tel");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				path, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The progress bar is hidden on both outcomes; a failed request leaves
						// list and page as they were.
						progressBar.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "加载失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						progressBar.setVisibility(View.GONE);
						// A null body or a JSON error leaves list and the hint text unchanged.
						if (responseinfo.result != null) {
							try {
								JSONObject json = new JSONObject(responseinfo.result);
								JSONArray arr = json.getJSONArray("rows");
								for (int i = 0; i < arr.length(); i++) {
									JSONObject object = arr.getJSONObject(i);
									String tel_property_cost = object
											.getString("tel");
									// 只显示当前用户手机号对应的费用
									if (tel_property_cost.equals(tel)) {
										String proprietor = object
												.getString("proprietor");
										String table_proprietor = object
												.getString("shelter");
										String cost = object.getString("cost");
										// The header shows the cost of the last matching row in
										// this response, overwritten for each match.
										property_cost.setText(cost);
										PropertyCost pro = new PropertyCost(
												proprietor, table_proprietor,
												cost, tel_property_cost);
										list.add(pro);
										System.out.println("-------list="+list);
									}
								}
								adapter.notifyDataSetChanged();
								// The tv_property_cost hint is visible only while no matching row
								// has been collected across all pages loaded so far.
								if(list.size()!=0){
									tv_property_cost.setVisibility(View.GONE);
								}else{
									tv_property_cost.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void setadapter() {
		adapter = new PropertyCostAdapter(list, PropertyCostActivity.this);
		listView.setAdapter(adapter);
	}
	/**
	 * Resets to page 0 and reloads at once, without the delay or spinner handling that onRefresh
	 * adds.
	 */
	@Override
	public void Genxin() {
		page=0;
		list.clear();
		getData(path+page);
		
	}

	@Override
	public void onRefresh() {
		// After 2 seconds the spinner stops and page 0 is requested; the list is cleared first so
		// page 0 rows are not added twice.
		mySwipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 停止刷新
				mySwipeRefreshLayout.setRefreshing(false);
				// 清零页码
				page = 0;
				list.clear();
				getData(path+page);
			}
		}, 2000);

		
	}

	@Override
	public void onLoad() {
		mySwipeRefreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mySwipeRefreshLayout.setRefreshing(false);
				mySwipeRefreshLayout.setLoading(false);
				// page is increased when the request is sent, not when it succeeds; for example,
				// after pages 0 and 1 the next load asks for page 2.
				page++; // 页码加1
				getData(path+page);
			}
		}, 2000);
	}

}
