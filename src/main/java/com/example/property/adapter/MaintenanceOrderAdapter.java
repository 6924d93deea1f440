/*
 * Shows maintenance orders in a list and parses the server's order JSON into the Maintenance
 * records it displays. getOrderJson turns a response holding a "rows" array into records, keeping
 * only rows that match the stored phone number. The adapter then binds each record's type,
 * creation time, time and content into a freshly inflated row.
 */
package com.example.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.text.Maintenance;
import com.example.property.view.CustomGridView;
import com.example.property.view.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaintenanceOrderAdapter extends BaseAdapter {

	private List<Maintenance> list = new ArrayList<Maintenance>();
	private Context context;
	private TextView tv_type;
	private TextView tv_ctime;
	private TextView tv_times;
	private TextView tv_content;
	private String[] imgs;
	private CustomGridView customGridView;
	
	public MaintenanceOrderAdapter(List<Maintenance> list,Context context) {
		super();
		this.list = list;
		this.context = context;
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
		  // A new row is inflated on every call and convertView is ignored, so the view fields
		  // only point at the row built last.
		  View view = View.inflate(context, R.layout.item_maintenance_order, null);
		  tv_type = (TextView) view.findViewById(R.id.textView1);
		  tv_ctime = (TextView) view.findViewById(R.id.textView2);
		  tv_times = (TextView) view.findViewById(R.id.textView5);
		  tv_content = (TextView) view.findViewById(R.id.textView6);
		  customGridView = (CustomGridView) view.findViewById(R.id.gridView_imgs);
		  tv_type.setText(list.get(position).getType());
		  tv_ctime.setText(list.get(position).get_ctime());
		  tv_times.setText(list.get(position).getTimes());
		  tv_content.setText(list.get(position).getContent());
		  return view;
	}
	/**
	 * @DESCRIPTION 用于解析正修订单列表所需字符串
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static List<Maintenance> getOrderJson(String str, Context context)
			throws Exception {
		List<Maintenance> list = new ArrayList<Maintenance>();
		String type ,tel = "", _ctime = "", times = "", content = "", state ="";
		String[] imgs;
		// Expects an object with a "rows" array; malformed text or a missing array throws
		// JSONException out of the method.
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("rows");
		for (int j = 0; j < ja.length(); j++) {
			JSONObject mainen = ja.getJSONObject(j);
			// Rows without "type" are skipped entirely. Each row starts with empty values.
			if (mainen.has("type")) {
				tel = _ctime = times = content = state = "";
				if (mainen.has("tel")) {
					tel = mainen.getString("tel");
				}
				// Keeps only rows whose tel equals the stored "tel" preference; a row without tel
				// is compared as an empty string.
				if (Tools.getsharedpreferences(context, "tel").equals(tel)) {
					type = mainen.getString("type");
					if (mainen.has("_ctime")) {
						_ctime = mainen.getString("_ctime");
					}
					if (mainen.has("time")) {
						times = mainen.getString("time");
					}
					if (mainen.has("content")) {
						content = mainen.getString("content");
					}
					if (mainen.has("state")) {
						state = mainen.getString("state");
					}
					// imgnum is required for kept rows: a missing key throws JSONException and a
					// non-number throws NumberFormatException. Images are read from img0 through
					// img(imgnum-1), e.g. imgnum "2" reads img0 and img1, and each must exist.
					int imgnum=Integer.parseInt(mainen.getString("imgnum"));
					imgs = new String[imgnum];
					for (int h = 0; h < imgnum; h++) {
						imgs[h] = mainen.getString("img" + h);
					}
					// tel serves only the filter and is not stored in the record.
					Maintenance mt = new Maintenance(type, _ctime,
							times, content, imgs,state);
					list.add(mt);
				}
			}
		}
		return list;
	}

}
