/*
 * Turns an array of image URLs into a grid with one image cell per URL, loading each image through
 * the shared BitmapHelper loader. A recycled cell keeps its ImageView in a ViewHolder stored as
 * the view's tag, so getView inflates a cell only when it is given no view.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.property.R;
import com.example.property.view.BitmapHelper;

/**
 * 图片九宫格：每个网址一张图片
 */
public class DynameicGridViewAdapter extends BaseAdapter {

	private String[] imgs;// 图片网址
	private Context ctx;

	public DynameicGridViewAdapter(String[] imgs, Context ctx) {
		this.ctx = ctx;
		// 没有图片时不显示格子
		this.imgs = imgs == null ? new String[0] : imgs;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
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
			convertView = View.inflate(ctx, R.layout.item_gridviewimgs, null);
			mHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView_grid);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// This runs for both new and recycled cells, so a reused cell is always pointed at the
		// image for its current position.
		BitmapHelper.getBitmapUtils().display(mHolder.imageView, imgs[position]);
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
	}
}
