/*
 * Drives a feed of posts, each row with an image grid, a nested comment list and a comment button.
 * The post and comment lists are the caller's own objects, so the refresh in myHandler changes
 * them in place. Tapping the comment button opens a popup; submitting posts the comment on a
 * background thread, then fetches posts and comments again. On success the handler swaps in the
 * new data and notifies DynamicActivity.
 */
package com.example.property.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.property.R;
import com.example.property.activity.DynamicActivity;
import com.example.property.activity.LargeActivity;
import com.example.property.text.Commit;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
import com.example.property.view.BitmapHelper;
import com.example.property.view.CustomGridView;
import com.example.property.view.HttpUtil;
import com.example.property.view.Json;
import com.example.property.view.MyListView;
import com.example.property.view.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 动态列表Adapter（带评论）
 * 
 */
public class DeleteRDAdapter extends BaseAdapter {

	/**
	 * Replaced in the constructor by the caller's list, so the adapter and caller share one
	 * object.
	 */
	private List<Dynamic> list=new ArrayList<Dynamic>();
	private List<Commit> listpinglun=new ArrayList<Commit>();
	private  Context context;
	 public static String[] img;
	/**
	 * Holds the editor of the most recently opened popup; the submit thread reads the text from
	 * it.
	 */
	private EditText editText;
	private TextView textView;
	/**
	 * Overwritten by every getView call, so it holds the id of the row bound last, not of the row
	 * tapped.
	 */
	private String id;
	/**
	 * Written by the submit thread from the server's reply and compared with "0".
	 */
	private String error;
	/**
	 * The popup opened last; the handler dismisses it after a successful submit.
	 */
	private PopupWindow popWindow;
	/**
	 * Points to this adapter so the handler can reach its lists.
	 */
	private DeleteRDAdapter instance=null;

	public DeleteRDAdapter(List<Dynamic> list, List<Commit> totapinglun, Context context) {
		this.list = list;
		this.context = context;
		listpinglun=totapinglun;
		instance=this;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_dongtaidelete, parent, false);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.gridView_imgs=(CustomGridView) convertView.findViewById(R.id.gridView_imgs);
			holder.image_touxiang=(ImageView) convertView.findViewById(R.id.image_touxiang);
			holder.text_pinlun=(TextView) convertView.findViewById(R.id.text_pinlun);
			holder.lv = (MyListView) convertView.findViewById(R.id.listView_commit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 帖子：time 为姓名，ctime 为发布时间，state 为头像
		holder.text_name.setText(list.get(position).getTime());
		holder.text_content.setText(list.get(position).getContent());
		holder.text_time.setText(list.get(position).getCtime());
		BitmapHelper.getBitmapUtils().display(holder.image_touxiang, list.get(position).getState());
		DynameicGridViewAdapter gridAdapter=new DynameicGridViewAdapter(list.get(position).getImgs(), context);
		holder.gridView_imgs.setAdapter(gridAdapter);
		CustomGridView gridView=holder.gridView_imgs;
		// The row's image array is stored on the grid itself, so a recycled grid always hands
		// LargeActivity the array of the post it now shows.
		gridView.setTag(list.get(position).getImgs());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(context, LargeActivity.class);
				Bundle bundle=new Bundle();
				bundle.putStringArray("img",(String[]) gridView.getTag());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		id=list.get(position).getId();
		// Captures this row's id, because the id field changes as other rows are bound.
		final String uuid = id;
		// A new comment adapter is built on each bind; it keeps only the comments whose uuid
		// matches this post.
		CommitAdapter commitAdapter=new CommitAdapter(context, id,listpinglun);
		holder.lv.setAdapter(commitAdapter);
		holder.text_pinlun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view=LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
				// 创建PopupWindow实例
				popWindow = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				// Focus is turned on after construction so the popup's text field can take
				// keyboard input.
				popWindow.setFocusable(true);
				// 设置背景
				popWindow.setBackgroundDrawable(new BitmapDrawable());
				// The popup resizes so the keyboard doesn't cover the input at the bottom.
				popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);
				//自动调起键盘
				editText=(EditText) view.findViewById(R.id.editText_top);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard open for the field that just took focus.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				textView=(TextView) view.findViewById(R.id.textView_comm);
				textView.setOnClickListener(new View.OnClickListener() {
					private String propertyid;
					@Override
					public void onClick(View v) {
						// Read again on every submit, then used in all three request URLs.
						propertyid=Tools.getsharedpreferences(context, "propertyid");
						String content=editText.getText().toString();
						// Only an empty string is refused; text made of spaces is still sent.
						if(content.isEmpty()){
							Toast.makeText(context, "请添加评论内容", Toast.LENGTH_SHORT).show();
						}else{
							new Thread(new Runnable() {
								public void run() {
									ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("uuid", uuid));
									// The text is read again on the worker thread, so edits made
									// after tapping can be included.
									params.add(new BasicNameValuePair("content", editText.getText().toString()));
									params.add(new BasicNameValuePair("name", Tools.getsharedpreferences(context, "cname")));
									Log.i("TAG", "ID="+id);
									try {
										// Posts uuid, content and the "cname" preference as form
										// fields, then parses the reply's error.
										HttpEntity entity1 = HttpUtil.getEntity(1, Port.urlOrderCommentInsert+propertyid, params);
										String resJson=EntityUtils.toString(entity1);
										Log.i("TAG", "resJson="+resJson);
										error=Json.parseerror(resJson);
										//获取新的信息
										HttpEntity entity =HttpUtil.getEntity(0, Port.urlOrderGet+propertyid, null);
										String jsonString=EntityUtils.toString(entity);
										List<Dynamic> dynamics=Json.getJsonMyDynamic(context, jsonString);
										// 评论
										HttpEntity entity2 = HttpUtil.getEntity(0, Port.urlOrderCommentGet+propertyid, null);
										String commitJson = EntityUtils.toString(entity2);
										List<Commit> commits=Json.getJsonCommit(commitJson);
										// An error of "0" counts as success and sends both fresh
										// lists to the handler. Any other value, or a failed
										// request, sends what 2, which shows the failure.
										if(error.equals("0")){
											Message msg = new Message();   
											msg.what =1; 
											Bundle bundle = new Bundle();
											// The casts need the returned lists to be
											// Serializable; if one isn't, the exception is caught
											// and what 2 is sent.
											bundle.putSerializable("Mylist", (Serializable) commits);
											bundle.putSerializable("Mylist1", (Serializable) dynamics);
											msg.setData(bundle);
											myHandler.sendMessage(msg);
										}else{
											myHandler.sendEmptyMessage(2);
										}
									}catch(Exception e){
										e.printStackTrace();	
										myHandler.sendEmptyMessage(2);
									}
								}
							}).start();
						}
					}
				});
			}
		});
		return convertView;
	}
	/**
	 * Created along with the adapter, so messages are handled on the constructing thread's looper
	 * and not on the worker.
	 */
	Handler  myHandler = new Handler() {   
        public void handleMessage(Message msg) {   
             super.handleMessage(msg);
             if(msg.what==1){
				// Closes the popup opened last, which is the one that was submitted.
				popWindow.dismiss();
				//接收新信息
				Bundle bundle=msg.getData();
				List<Commit> commits=(List<Commit>) bundle.getSerializable("Mylist");
				List<Dynamic> dynamics=(List<Dynamic>) bundle.getSerializable("Mylist1");
				// Clears and refills in place rather than assigning new lists, keeping the
				// caller's shared objects; a feed of 3 posts with 4 fetched shows 4 rows after the
				// notify.
				instance.listpinglun.clear();
				instance.list.clear();
				instance.listpinglun.addAll(commits);
				instance.list.addAll(dynamics);
				// Rebinding calls getView again, and each row then builds a comment adapter from
				// the refreshed comments.
				instance.notifyDataSetChanged();
				// Tells the feed, through its static interface, that the data was refreshed, when
				// the feed exists.
				if(DynamicActivity.interfaceTo!=null){
					DynamicActivity.interfaceTo.setInterface();
				}
			}else if(msg.what==2){
				// Shown for a non-"0" error and for any failed request.
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
        }   
	}; 

	/**
	 * Caches one row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private CustomGridView gridView_imgs;
		private MyListView lv;
		private TextView text_name;
		private TextView text_content;
		private TextView text_time;
		private ImageView image_touxiang;
		private TextView text_pinlun;
	}
}
