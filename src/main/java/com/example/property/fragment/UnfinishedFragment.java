/*
 * Shows the signed-in user's open records of one kind in a swipe-to-refresh list, fetched page by
 * page over HTTP GET. onCreateView picks a base URL from RepairOrderActivity.Tag and the stored
 * property id, then getdata fetches page 0. Each response's rows are filtered by state and phone
 * number and appended to the shared list behind the adapter. Pull-to-refresh and the Genxin
 * callback reset page to 0 and clear the list before refetching, while load-more increments page
 * and appends. All these paths share the list, page and path fields.
 */
package com.example.property.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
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

public class UnfinishedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,MySwipeRefreshLayout.OnLoadListener,UnfinishedGenXin{
	private List<Dynamic> list=new ArrayList<Dynamic>();
	private HttpUtils httpUtils;
	private DynamicAdapter adapter;
	private ListView listView;
	private TextView textView;
	private ProgressBar loadingDialog;
	
	private MySwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Zero-based page index appended to path; only onLoad raises it, and every reset sets it back
	 * to 0.
	 */
	private int page=0;
	
	private String tel,propertyid;
	private String path;
	private int tag;
	
	/**
	 * Set to the latest instance in onCreate so other classes can ask it to reload through Genxin
	 * without holding the fragment itself.
	 */
	public static UnfinishedGenXin unfinishedGenXin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current-request cache expiry is set to 0 so repeated GETs of the same page URL reach
		// the server instead of being answered from the xUtils cache.
		httpUtils=new HttpUtils();
		//设置当前请求的缓存时间
		httpUtils.configCurrentHttpCacheExpiry(0);
		
		tel=Tools.getsharedpreferences(getActivity(), "tel");
		
		unfinishedGenXin=this;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.unfinished_fragment_layout, container, false);
		propertyid=Tools.getsharedpreferences(getActivity(), "propertyid");
		tag=RepairOrderActivity.Tag;
		// Tags 1, 2 and 3 each pick a different base URL ending in "&page=", so the page number is
		// simply concatenated; for example, page 2 requests path+"2". For any other tag, path
		// keeps its previous value.
		if(tag==1){
			path=Port.urlOrderGet+propertyid+"&page=";
		}else if(tag==2){
			path=Port.urlBroadGet+propertyid+"&page=";
		}else if (tag==3) {
			path=Port.urlCableTVGet+propertyid+"&page=";
		}
		
		initView(view);
		setadapter();
		// The views and adapter must exist before this first request, because its callback touches
		// loadingDialog, textView and adapter.
		getdata(path+page);
		
		return view;
	}
	private void setadapter() {
		//设置适配器
		adapter=new DynamicAdapter(list,getActivity(),1);
		listView.setAdapter(adapter);
	}
	private void initView(View view) {
		loadingDialog=(ProgressBar)view.findViewById(R.id.unfinished_progressBar);
		listView=(ListView)view.findViewById(R.id.listView_unfinished);
		textView=(TextView)view.findViewById(R.id.textView_unfinished);
		
		mSwipeRefreshLayout= (MySwipeRefreshLayout) view.findViewById(R.id.mySwippeRefreshLayout_unfinished);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_dark,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setOnLoadListener(this);
	}
	/**
	 * Sends an asynchronous GET and appends matching rows to list without replacing it, so callers
	 * that want a fresh list must clear it first.
	 */
	private void getdata(String path) {
		
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error,
					String msg) {
				loadingDialog.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				loadingDialog.setVisibility(View.GONE);
				Log.i("info", "-----------list"+list);
				String imgnum = null,content=null;
				String[] imgs;
				try {
					if (responseinfo.result!=null) {
						//获取json根对象
						JSONObject jsonObject = new JSONObject(responseinfo.result);
						// The response must be an object holding a "rows" array; a missing key
						// throws a JSONException that is caught below, and the list is left as it
						// was.
						JSONArray jsonArray=jsonObject.getJSONArray("rows");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject_rows=jsonArray.getJSONObject(i);
							// 每条记录单独取值，避免沿用上一条的内容
							content=null;
							imgnum=null;
							
							String state=jsonObject_rows.getString("state");
							String tel=jsonObject_rows.getString("tel");
							
							// A row is kept only when its state is "0", "1" or "2" and its tel
							// equals the phone number saved in preferences, so a row with state
							// "3" or another user's number is dropped. The local tel shadows the
							// field, which is why the field is read through
							// UnfinishedFragment.this.
							if((state.equals("0")&&tel.equals(UnfinishedFragment.this.tel))||
									(state.equals("1")&&tel.equals(UnfinishedFragment.this.tel))||
									(state.equals("2")&&tel.equals(UnfinishedFragment.this.tel))){
								String type=jsonObject_rows.getString("type");
								String time=jsonObject_rows.getString("time");
								if(jsonObject_rows.has("content")){
									content=jsonObject_rows.getString("content");
								}
								String ctime=jsonObject_rows.getString("_ctime");
								String id=jsonObject_rows.getString("Id");
								if (jsonObject_rows.has("imgnum")) {
									imgnum=jsonObject_rows.getString("imgnum");
									int num=Integer.parseInt(jsonObject_rows.getString("imgnum"));
									// imgnum must lie between 0 and the number of keys in the row;
									// imgnum "2" reads img0 and img1. An out-of-range count or a
									// missing imgN key throws a JSONException. That ends this
									// parse: rows already added stay in the list, but the adapter
									// refresh below is skipped.
									if (num<0||num>jsonObject_rows.length()) {
										throw new JSONException("imgnum out of range: "+num);
									}
									imgs=new String[num];
									for(int j=0;j<num;j++){
										imgs[j]=jsonObject_rows.getString("img"+j);
									}
								}else{
									imgs=new String[0];
								}
								Dynamic dynamic=new Dynamic(time, type, content, ctime,id,imgnum,imgs,state);
								list.add(dynamic);
								Log.i("info", "-----------list"+list);
							}
						}
						//刷新adapter
						adapter.notifyDataSetChanged();
						// The list accumulates across pages, so the empty-state text appears only
						// when no page loaded so far produced a matching row.
						if (list.size()==0) {
							textView.setVisibility(View.VISIBLE);
						}else {
							textView.setVisibility(View.GONE);
						}
					}
				}catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public void Genxin() {
		// The same reset as pull-to-refresh, but run immediately instead of after a 2-second
		// delay.
		page=0;
		list.clear();
		getdata(path+page);
	}
	@Override
	public void onRefresh() {
		// The reset runs 2000 ms after the gesture, and the spinner is stopped before the new
		// request starts, so the spinner does not follow the request itself.
		mSwipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {			
				mSwipeRefreshLayout.setRefreshing(false);//取消进度条
				page=0;
				list.clear();
				getdata(path+page);
			}
		}, 2000);
		
	}
	@Override
	public void onLoad() {
		mSwipeRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshLayout.setLoading(false);
				// Moves to the next page; its rows are appended after those already in list.
				page++;
				getdata(path+page);
			}
		}, 2000);
		
	}

}
