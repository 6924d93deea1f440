/*
 * Lists the current user's completed orders (state "3") for one of three order kinds, chosen by
 * RepairOrderActivity.Tag, with paging and pull-to-refresh. getdata fetches one page through
 * xUtils, filters the rows on the client and appends matches to list. getCommit appends comments
 * for the whole property to listpinglun, and one DynamicAdapter renders both lists. Pull-down
 * resets to page 0 and the load gesture requests the next page, each after a 2-second delay.
 * onCreate publishes the instance in two static hooks, so other code can ask for a full reload
 * (Genxin) or a comment-only reload (GenXin).
 */
package com.example.property.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.adapter.DynamicAdapter;
import com.example.property.text.Commit;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
import com.example.property.view.MySwipeRefreshLayout;
import com.example.property.view.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.property.interfac.CommitGenXin;
import com.property.interfac.UnfinishedGenXin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		MySwipeRefreshLayout.OnLoadListener, UnfinishedGenXin, CommitGenXin {

	private MySwipeRefreshLayout mSwipeRefreshLayout;
	private String propertyid;
	private ListView listView;
	private DynamicAdapter adapter;
	/**
	 * Zero-based page index appended to path; onLoad increments it, and onRefresh and Genxin reset
	 * it to 0.
	 */
	private int page = 0;
	private List<Dynamic> list = new ArrayList<Dynamic>();
	private List<Commit> listpinglun = new ArrayList<Commit>();
	/**
	 * Read once in onCreate; getdata keeps only rows whose tel equals this value.
	 */
	private String tel;
	private int tag;
	private HttpUtils httpUtils;
	private String path;
	private TextView textView;
	private ProgressBar loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtils = new HttpUtils();
		// 设置httpUtils的请求缓存过期时间,立即过期
		httpUtils.configCurrentHttpCacheExpiry(0L);
		tel = Tools.getsharedpreferences(getActivity(), "tel");
		
		// Set before the view exists; each new instance overwrites the previous one.
		unfinishedGenXin = this;
		commitGenXin = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.complete_fragment_layout,
				container, false);
		propertyid = Tools
				.getsharedpreferences(getActivity(), "propertyid");
		// Read from the activity's static field each time the view is created; 1, 2 and 3 pick
		// Port.urlOrderGet, urlBroadGet or urlCableTVGet.
		tag = RepairOrderActivity.Tag;
		if (tag == 1) {
			path = Port.urlOrderGet + propertyid + "&page=";
		} else if (tag == 2) {
			path = Port.urlBroadGet + propertyid + "&page=";
		} else if (tag == 3) {
			path = Port.urlCableTVGet+propertyid+"&page=";
		}
		// initView must come first because setadapter needs listView, and the adapter must exist
		// before any response callback calls notifyDataSetChanged.
		initView(view);
		setadapter();
		getdata(path + page);
		getCommit();
		return view;
	}

	private void setadapter() {
		adapter = new DynamicAdapter(list, listpinglun, getActivity(), 2);
		listView.setAdapter(adapter);
	}

	private void initView(View view) {
		loadingDialog = (ProgressBar) view.findViewById(R.id.complete_progressBar);
		mSwipeRefreshLayout = (MySwipeRefreshLayout) view
				.findViewById(R.id.mySwippeRefreshLayout_complete);
		// 设置下拉进度的主题颜色
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_dark,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 设置下拉刷新的监听
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// 设置上拉加载的监听
		mSwipeRefreshLayout.setOnLoadListener(this);

		listView = (ListView) view.findViewById(R.id.listView_complete);
		textView = (TextView) view.findViewById(R.id.textView_complete);
	}

	private void getdata(String path) {
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				loadingDialog.setVisibility(View.GONE);
				if (responseinfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseinfo.result);
						JSONArray jsonArray = jsonObject.getJSONArray("rows");
						// The server returns rows of all users and states, so a page can add
						// nothing even when it has rows.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject_rows = jsonArray
									.getJSONObject(i);
							String state = jsonObject_rows.getString("state");
							String tel2 = jsonObject_rows.getString("tel");
							// 只显示当前用户已完成的单
							if (state.equals("3") && tel2.equals(tel)) {
								String type = jsonObject_rows.getString("type");
								String time = jsonObject_rows.getString("time");
								String content = null;
								if (jsonObject_rows.has("content")) {
									content = jsonObject_rows
											.getString("content");
								}
								String ctime = jsonObject_rows
										.getString("_ctime");
								String id = jsonObject_rows.getString("Id");
								String[] imgs;
								String imgnum = null;
								if (jsonObject_rows.has("imgnum")) {
									imgnum = jsonObject_rows.getString("imgnum");
									// imgnum "2" reads img0 and img1 into a two-element array;
									// without imgnum, imgs is empty and imgnum stays null.
									int n = Integer.parseInt(jsonObject_rows
											.getString("imgnum"));
									imgs = new String[n];
									for (int j = 0; j < n; j++) {
										imgs[j] = jsonObject_rows
												.getString("img" + j);
									}
								} else {
									imgs = new String[0];
								}
								Dynamic dynamic = new Dynamic(time, type,
										content, ctime, id, imgnum, imgs, state);
								list.add(dynamic);
							}
						}
						// The empty label depends on the whole list built so far, not on this page
						// alone.
						adapter.notifyDataSetChanged();
						if (list.size() == 0) {
							textView.setVisibility(View.VISIBLE);
						} else {
							textView.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void getCommit() {
		// Comments for the whole property come in one unpaged request; failures are ignored.
		httpUtils.send(HttpRequest.HttpMethod.GET, Port.urlOrderCommentGet + propertyid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						if (responseinfo.result != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseinfo.result);
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject_rows = jsonArray
											.getJSONObject(i);
									Commit commit = new Commit();
									commit.setUuid(jsonObject_rows
											.getString("uuid"));
									commit.setName(jsonObject_rows
											.getString("name"));
									commit.setContent(jsonObject_rows
											.getString("content"));
									// Entries are appended, so callers clear listpinglun first, as
									// Genxin and GenXin do.
									listpinglun.add(commit);
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Clears and refetches from the first page.
	 */
	@Override
	public void Genxin() {
		// Resets paging and both lists before refetching page 0 and all comments.
		page = 0;
		list.clear();
		listpinglun.clear();
		getdata(path + page);
		getCommit();
	}

	@Override
	public void onLoad() {
		// Both indicators are cleared when the delay ends, then the next page is requested and
		// appended to list.
		mSwipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshLayout.setLoading(false);
				page++;
				getdata(path + page);
			}

		}, 2000);
	}

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
				// Clears only the orders; comments are neither cleared nor fetched again.
				page=0;
				list.clear();
				getdata(path + page);
			}
		}, 2000);
	}

	@Override
	public void GenXin() {
		listpinglun.clear();
		getCommit();
	}

	/**
	 * Both hooks point at the most recently created instance.
	 */
	public static UnfinishedGenXin unfinishedGenXin;
	public static CommitGenXin commitGenXin;
}
