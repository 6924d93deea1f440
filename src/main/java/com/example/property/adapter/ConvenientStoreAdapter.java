/*
 * Adapter for a list of stores, where each row is inflated from a caller-given layout and filled
 * with the store's name, business hours and introduction.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.text.ConvenientStore;

import java.util.List;

public class ConvenientStoreAdapter extends BaseAdapter {
	/**
	 * The caller's list, used as it is; it must be non-null, since getCount calls size on it.
	 */
	private List<ConvenientStore> data = null;
	private Context ctx;
	/**
	 * These view fields hold only the most recently built row, because getView reassigns them on
	 * every call.
	 */
	private ImageView imageView;// 图标
	private TextView storeName;// 商店名字
	private TextView businessTimes;// 营业时间
	private TextView introduction;// 介绍
	/**
	 * Row layout id from the caller; it must contain imageView1, store_name, business_times and
	 * introduction.
	 */
	private int resId;

	public ConvenientStoreAdapter(Context ctx, List<ConvenientStore> data,
			int resId) {
		this.ctx = ctx;
		this.data = data;
		this.resId = resId;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so rows are never recycled.
		View view = View.inflate(ctx, resId, null);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		storeName = (TextView) view.findViewById(R.id.store_name);
		businessTimes = (TextView) view.findViewById(R.id.business_times);
		introduction = (TextView) view.findViewById(R.id.introduction);
		// Each text is read straight from the store at this position.
		storeName.setText(data.get(position).getStoreName());
		businessTimes.setText(data.get(position).getBusinessTimes());
		introduction.setText(data.get(position).getIntroduction());
		return view;
	}

}
