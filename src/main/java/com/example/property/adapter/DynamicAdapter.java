/*
 * Binds each Dynamic record to a recycled list row showing its type, content, two times, a
 * progress label taken from its state, and an image grid that opens LargeActivity when tapped. The
 * int flag given to either constructor sets the row button's job for every row. With 2 the button
 * opens a bottom popup and POSTs a comment, then asks CompleteFragment to refresh on success. With
 * 1 it sends a cancel GET, then refreshes the hosting DynamicActivity or UnfinishedFragment. Each
 * row's id travels on the button's tag, and the popup, its editor and the single HttpUtils client
 * are fields that all rows share.
 */
package com.example.property.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.activity.DynamicActivity;
import com.example.property.activity.LargeActivity;
import com.example.property.fragment.CompleteFragment;
import com.example.property.fragment.UnfinishedFragment;
import com.example.property.text.Commit;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
import com.example.property.view.CustomGridView;
import com.example.property.view.MyListView;
import com.example.property.view.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter{
	private List<Dynamic> list = new ArrayList<Dynamic>();
	/**
	 * Comment list handed to every CommitAdapter; the three-argument constructor leaves it as an
	 * empty list.
	 */
	private List<Commit> listpinglun = new ArrayList<Commit>();
	private Context context;
	private DynamicAdapter instance =null;
	private LayoutInflater layoutInflater;
	private MyListView listView  ;
	private PopupWindow popWindow;
	private EditText editText;
	private TextView textView;
	private HttpUtils httpUtils;
	public static String[] img;
	private String error;
	/**
	 * Picks the button behaviour in getView: 2 sets up commenting, 1 sets up cancelling, and any
	 * other value attaches no listener.
	 */
	private int flag;
	/**
	 * Overwritten on every getView call, so it holds the id of the row bound last; the click
	 * handlers read the id from the button tag instead.
	 */
	private String id;
	
	public DynamicAdapter(List<Dynamic> list,Context ctx,int flag){
		this.list=list;
		this.context=ctx;
		
		layoutInflater =LayoutInflater.from(context);
		instance =this;
		this.flag=flag;
		
		httpUtils = new HttpUtils();
		// Sets the client's cache expiry to zero so responses are not reused from its cache
		// between requests.
		httpUtils.configCurrentHttpCacheExpiry(0);
		
	}
	/**
	 * Same as the first constructor, but also takes the comment list that comment-mode rows pass
	 * to CommitAdapter.
	 */
	public DynamicAdapter(List<Dynamic> list,List<Commit> totapinglun, Context context,int flag) {
		super();
		this.list = list;
		this.context = context;
		this.listpinglun = totapinglun;
		layoutInflater =LayoutInflater.from(context);
		instance =this;
		this.flag=flag;
		
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag, so only a new row pays for inflation
		// and the view lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_dongtai, parent, false);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_Dynamic_type);
			holder.text_chuli = (TextView) convertView.findViewById(R.id.text_Dynamic_chuli);
			holder.text_content = (TextView) convertView.findViewById(R.id.textView_Dynamic_content);
			holder.text_ctime = (TextView) convertView.findViewById(R.id.text_Dynamic_ctime);
			holder.text_time = (TextView) convertView.findViewById(R.id.textView_Dynamic_time);
			holder.text_pinlun = (TextView) convertView.findViewById(R.id.text_pinlun);
			holder.gridView_imgs = (CustomGridView) convertView.findViewById(R.id.gridView_imgs);
			holder.lv = (MyListView) convertView.findViewById(R.id.listView_commit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.text_type.setText(list.get(position).getType());
		holder.text_content.setText(list.get(position).getContent());
		holder.text_time.setText(list.get(position).getTime());
		holder.text_ctime.setText(list.get(position).getCtime());
		// Maps state to a step label: "0" gives step 1, "1" gives step 2, "2" gives step 3, and
		// any other value gives the step 4 label. A null state throws here.
		String state=list.get(position).getState();
		if(state.equals("0")){
			holder.text_chuli.setText("待处理（1/4）");
		}else if(state.equals("1")){
			holder.text_chuli.setText("已接单（2/4）");
		}else if(state.equals("2")){
			holder.text_chuli.setText("被拒绝（3/4）");
		}else{
			holder.text_chuli.setText("已完成（4/4）");
		}
		// A new grid adapter on each bind keeps a recycled row from showing the previous row's
		// images.
		DynameicGridViewAdapter adapter = new DynameicGridViewAdapter(list.get(position).getImgs(), context);
		holder.gridView_imgs.setAdapter(adapter);
		final CustomGridView gridView=holder.gridView_imgs;
		// The image array rides on the grid's tag and is read at click time, so the listener uses
		// the images of the row currently bound.
		gridView.setTag(list.get(position).getImgs());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();  
				intent.setClass(context, LargeActivity.class);
				Bundle bundle = new Bundle(); 
				// Here position is the tapped image's index within the grid, not the list row.
				// LargeActivity gets the whole array plus that index, e.g. tapping the second of
				// three images sends 1.
				String[] img=(String[])gridView.getTag(); 
				bundle.putStringArray("img", img);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}});
		 final TextView text_pinlun = holder.text_pinlun;
		 // The row id sits on the button tag so both click handlers read the id of the row the
		 // button shows when clicked; a recycled button gets its tag replaced here.
		 text_pinlun.setTag(list.get(position).getId());
		 id=list.get(position).getId();
		if(flag==2){
			// Every row's CommitAdapter gets the full shared comment list together with this row's
			// id.
			CommitAdapter adp = new CommitAdapter(context, id,
					listpinglun);
			holder.lv.setAdapter(adp);
			holder.text_pinlun.setText("评论");
			holder.text_pinlun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取布局文件
					final View view = layoutInflater.inflate(R.layout.pop_layout, null);
					// 创建一个PopuWidow对象
					popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, false);
					// 使其聚集
					popWindow.setFocusable(true);
					// 设置允许在外点击消失
					popWindow.setBackgroundDrawable(new BitmapDrawable());
					// 键盘弹出时调整布局大小
					popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// 设置显示的位置
					popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					// 自动弹出键盘
					editText=(EditText)view.findViewById(R.id.editText_top);
                    // Focusing the editor and toggling the soft input brings the keyboard up as
                    // the popup appears.
                    editText.requestFocus();
                    InputMethodManager inputManager =(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // popWindow, editText and textView are adapter fields, so they point at the
                    // popup opened most recently; the submit and success handlers act on those.
                    textView=(TextView)view.findViewById(R.id.textView_comm);
                    textView.setOnClickListener(new View.OnClickListener() {
						private String propertyid;
						@Override
						public void onClick(View v) {
							// The stored property id is read again on each submit and appended to
							// the comment URL.
							propertyid = Tools.getsharedpreferences( context, "propertyid");
							String content = editText.getText().toString();
							// Empty text only shows a toast and keeps the popup open;
							// whitespace-only text is not empty and gets sent.
							if(content.isEmpty()){
								Toast.makeText(context, "请添加评论内容", Toast.LENGTH_SHORT).show();
							}else{
								String id=text_pinlun.getTag().toString();
								RequestParams params = new RequestParams("UTF-8");
								params.addBodyParameter("uuid", id);
								params.addBodyParameter("name", Tools
										.getsharedpreferences(context, "cname"));// 名字
								params.addBodyParameter("content",content);// 内容
								// POSTs uuid (the row id), name (the stored cname preference) and
								// content as UTF-8 body parameters.
								httpUtils.send(HttpRequest.HttpMethod.POST,
										Port.urlOrderCommentInsert+propertyid,
										params, new RequestCallBack<String>() {
											@Override
											public void onSuccess(
													ResponseInfo<String> responseinfo) {
												// The popup closes on any server reply, before the
												// body is parsed, so a nonzero error code or an
												// unparsable body also closes it, with no refresh.
												popWindow.dismiss();
												Log.i("info",
														"----------responseinfo"
																+ responseinfo.result);
												JSONObject json;
												try {
													json = new JSONObject(responseinfo.result);
													int error = json
													.getInt("error");
												  // Only error 0 calls the static refresh hook on
												  // CompleteFragment; a body without an int error key
												  // throws and is only printed.
												  if(error==0){
													  CompleteFragment.commitGenXin.GenXin();
												   }
												} catch (JSONException e) {
													e.printStackTrace();
											   	 }
 										   }
											// On failure the popup stays open for another try.
											@Override
											public void onFailure(

													HttpException error,
													String msg) {
												Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
							                   }
								       });
									}
						         }		
					         });
				}
			});
		}else if(flag==1){
			// In cancel mode the same button cancels the row's order.
			holder.text_pinlun.setText("取消订单");
			holder.text_pinlun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id comes from the tag, as in comment mode.
					final String id=text_pinlun.getTag().toString();
					RequestParams params = new RequestParams("UTF-8");
					params.addBodyParameter("id", id);
					// The order id travels in the query string of urlDelete.
					httpUtils.send(HttpRequest.HttpMethod.GET, Port.urlDelete+"&id="+id,
							new RequestCallBack<String>() {
                                
								@Override
								public void onSuccess(ResponseInfo<String> responseinfo) {
									Log.i("info","--------------responseinfo"+responseinfo.result);
									JSONObject json;
									try {
										json = new JSONObject(responseinfo.result);
										int error = json.getInt("error");
										if (error==0){
											// Only error 0 reloads the list the row is in (the
											// feed or the unfinished page); any other code changes
											// nothing on screen.
											if (context instanceof DynamicActivity) {
												((DynamicActivity) context).setInterface();
											} else {
												UnfinishedFragment.unfinishedGenXin.Genxin();
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									// A failed request only shows a toast; the row stays until a
									// later refresh.
									Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
								}
							});
				}
			});
		}
		return convertView;
	}
  /**
   * Keeps the row's views on the row itself so getView skips findViewById for recycled rows.
   */
  class ViewHolder implements Serializable{
		private TextView text_type;
		private TextView text_chuli;
		private TextView text_content;
		private TextView text_ctime;
		private TextView text_time;
		private TextView text_pinlun;
		private CustomGridView gridView_imgs;
		private MyListView lv;
	}
}
