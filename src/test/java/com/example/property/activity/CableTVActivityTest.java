package com.example.property.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CableTVActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	// 工作 5：从有线电视商家列表申请，申请出现在有线电视的未完成订单里
	@Test
	public void requestShowsInCableTvOrders() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(context, "tel", "13922220010");
		Tools.setsharedpreferences(context, "propertyid", "5206");
		BitmapHelper.initBitmapUtils(context);
		for (String key : new String[] { "property-5206-8", "cableTV-5206" }) {
			JSONArray old = new JSONObject(Backend.call(Backend.CGI + "owifi-get.php?token=t&key=" + key)).getJSONArray("rows");
			for (int i = 0; i < old.length(); i++) {
				Backend.call(Backend.CGI + "owifi-delete.php?token=t&id=" + old.getJSONObject(i).getString("Id"));
			}
		}
		Backend.insert("property-5206-8", "storename", "广电网络", "workingtime", "9:00-18:00", "note", "有线电视安装维修",
				"salesman", "刘师傅", "addr", "小区东门", "tel", "13922228888");
		CableTVListActivity stores = Robolectric.buildActivity(CableTVListActivity.class).setup().get();
		ListView list = (ListView) stores.findViewById(R.id.listView1);
		assertTrue(Backend.await(() -> list.getChildCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		CableTVActivity form = Robolectric.buildActivity(CableTVActivity.class,
				shadowOf(stores).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.et3)).setText("客厅电视没有信号");
		form.findViewById(R.id.tijiao).performClick();
		assertTrue(Backend.await(() -> form.isFinishing()));
		RepairOrderActivity.Tag = 3;
		ListView orders = (ListView) Robolectric.buildActivity(RepairOrderActivity.class).setup().get()
				.findViewById(R.id.listView_unfinished);
		assertTrue(Backend.await(() -> shows(orders, "客厅电视没有信号") && shows(orders, "有线电视")));
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

}
