/*
 * Shows the comments of one post, with each row as the commenter's name plus a full-width colon
 * and the content. The constructor picks the matching comments once into a private list, and
 * getView reuses recycled rows through a ViewHolder.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.text.Commit;

import java.util.ArrayList;
import java.util.List;

public class CommitAdapter extends BaseAdapter {

	private List<Commit> list;
	private Context ctx;
	private String id;

	/**
	 * Keeps only comments whose uuid equals id; for uuids "5", "8", "5" and id "5" it holds two
	 * rows. Because the matches are copied into a new list, later changes to listpinglun don't
	 * reach this adapter.
	 */
	public CommitAdapter(Context ctx,String id,List<Commit> listpinglun) {
		this.ctx = ctx;
		this.id=id;
		list=new ArrayList<Commit>();
		for(int i=0;i<listpinglun.size();i++){
			if(listpinglun.get(i).getUuid().equals(id)){
				list.add(listpinglun.get(i));
			}
		}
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
		// The row position doubles as the item id, since comments carry no numeric key here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row is inflated only when none is recycled; a recycled row brings its holder in
		// its tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.item_commit, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.textView_name);
			mHolder.topic = (TextView) convertView.findViewById(R.id.textView_topic);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Commit commit = list.get(position);
		// Appends a full-width colon so the name reads as a label before the content.
		mHolder.name.setText(commit.getName()+"：");
		mHolder.topic.setText(commit.getContent());
		return convertView;
	}

	public class ViewHolder {
		private TextView topic;
		private TextView name;
	}
}
