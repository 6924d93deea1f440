/*
 * Lists shops from maps keyed "img", "shopname", "activity2" and "Id", loading each image through
 * the shared BitmapHelper utilities. Tapping a row opens TradeActivity with that shop's id, name
 * and image.
 */
package com.example.property.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.activity.TradeActivity;
import com.example.property.view.BitmapHelper;

import java.util.List;
import java.util.Map;

public class TradeAreaAdapter extends BaseAdapter{
	private ImageView img;
	private TextView tv_shopname,tv_activity2;
	private Context ctx;
	private List<Map<String, String>> list = null;
	public TradeAreaAdapter(Context ctx,List<Map<String, String>> list) {
		super();
		this.ctx = ctx;
		this.list=list;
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
		// Inflates a new row on every call, ignoring convertView, and attaches a click listener
		// bound to this position.
		View view=LayoutInflater.from(ctx).inflate(R.layout.tradearea_item, parent, false);
		img=(ImageView) view.findViewById(R.id.imageView1);
		tv_shopname=(TextView) view.findViewById(R.id.textView1);
		tv_activity2=(TextView) view.findViewById(R.id.textView6);
		BitmapHelper.getBitmapUtils().display(img, list.get(position).get("img"));
		tv_shopname.setText(list.get(position).get("shopname"));
		tv_activity2.setText(list.get(position).get("activity2"));
		view.setOnClickListener(new BtnClick(position));
		return view;
	}
	/**
	 * Holds the position rather than the map and reads the list when clicked, so the extras come
	 * from whatever entry sits at that position at that moment.
	 */
	class BtnClick implements View.OnClickListener{
		private int position;
		public BtnClick(int position) {
			super();
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent(ctx,TradeActivity.class);
			// The map's "Id" key is passed on under the extra name "id".
			i.putExtra("id", list.get(position).get("Id"));
			i.putExtra("name", list.get(position).get("shopname"));
			i.putExtra("img", list.get(position).get("img"));
			ctx.startActivity(i);
		}
		
	}
}
