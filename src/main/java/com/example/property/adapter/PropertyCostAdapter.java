/*
 * Turns property fee records into rows of owner, house and amount. It holds the caller's list
 * itself rather than a copy, so callers refresh it by changing that list and calling
 * notifyDataSetChanged. getView inflates a row only when no recycled view is given; otherwise it
 * takes the three cached text views from the ViewHolder tag.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.text.PropertyCost;

import java.util.List;

/**
 * 物业费列表
 */
public class PropertyCostAdapter extends BaseAdapter {

	private List<PropertyCost> list;
	private Context ctx;

	public PropertyCostAdapter(List<PropertyCost> list, Context ctx) {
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
			convertView = View.inflate(ctx, R.layout.item_property_cost, null);
			mHolder.owner = (TextView) convertView.findViewById(R.id.owner);
			mHolder.shelter = (TextView) convertView.findViewById(R.id.shelter);
			mHolder.cost = (TextView) convertView.findViewById(R.id.item_cost);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		PropertyCost propertyCost = list.get(position);
		mHolder.owner.setText(propertyCost.getProprietor());
		mHolder.shelter.setText(propertyCost.getShelter());
		// All three fields are set on every call, so a recycled row shows only the current record.
		mHolder.cost.setText(propertyCost.getCost());
		return convertView;
	}

	public class ViewHolder {
		private TextView owner;// 业主
		private TextView shelter;// 房屋
		private TextView cost;// 金额
	}
}
