/*
 * Turns a list of notices into rows showing the title, issuing department and time. Every count
 * and row lookup reads the caller's list, so the caller refreshes the rows by changing that list
 * and calling notifyDataSetChanged. getView reuses row views by caching their three text views in
 * a ViewHolder tag.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.text.Notice;

import java.util.List;

/**
 * 通知公告列表
 */
public class NoticeAdapter extends BaseAdapter {

	private List<Notice> list;
	private Context ctx;

	public NoticeAdapter(List<Notice> list, Context ctx) {
		// 保留调用者的列表，notifyDataSetChanged 后显示新数据
		this.list = list;
		this.ctx = ctx;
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
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.notice_item, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.textView_title);
			mHolder.section = (TextView) convertView.findViewById(R.id.textView_bumeng);
			mHolder.time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, including for recycled rows, so no value from an
		// earlier notice stays on screen.
		Notice notice = list.get(position);
		mHolder.title.setText(notice.getTitle());
		mHolder.section.setText(notice.getSection());
		mHolder.time.setText(notice.getTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView title;// 标题
		private TextView section;// 发布部门
		private TextView time;// 时间
	}
}
