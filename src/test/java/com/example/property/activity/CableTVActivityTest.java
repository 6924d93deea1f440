/*
 * Runs the cable-TV flow end to end against the stub backend. It seeds one cable-TV store, opens
 * it from the store list and submits a request form. It then checks that the repair-order screen
 * lists the request with its type.
 */
package com.example.property.activity;

import static com.example.property.Backend.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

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
		// Runs before each test; a stub already listening is reused.
		Backend.start();
	}

	// 工作 5：从有线电视商家列表申请，申请出现在有线电视的未完成订单里
	@Test
	public void requestShowsInCableTvOrders() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(context, "tel", "13922220010");
		Tools.setsharedpreferences(context, "propertyid", "5206");
		BitmapHelper.initBitmapUtils(context);
		// Both lists are emptied so the store list has exactly one row and old orders cannot
		// satisfy the final check.
		Backend.clear("property-5206-8");
		Backend.clear("cableTV-5206");
		Backend.insert("property-5206-8", "storename", "广电网络", "workingtime", "9:00-18:00", "note", "有线电视安装维修",
				"salesman", "刘师傅", "addr", "小区东门", "tel", "13922228888");
		CableTVListActivity stores = Robolectric.buildActivity(CableTVListActivity.class).setup().get();
		ListView list = (ListView) stores.findViewById(R.id.listView1);
		// Waits until the list has laid out the single seeded store row.
		assertTrue(Backend.await(() -> list.getChildCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The form is built from the intent the list activity tried to start, so the extras are
		// exactly what the app passed.
		CableTVActivity form = Robolectric.buildActivity(CableTVActivity.class,
				shadowOf(stores).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.et3)).setText("客厅电视没有信号");
		form.findViewById(R.id.tijiao).performClick();
		// The form finishing is taken as the sign that the submit succeeded.
		assertTrue(Backend.await(() -> form.isFinishing()));
		// A static field, so it must be set before RepairOrderActivity is built.
		RepairOrderActivity.Tag = 3;
		ListView orders = (ListView) Robolectric.buildActivity(RepairOrderActivity.class).setup().get()
				.findViewById(R.id.listView_unfinished);
		// Both the typed content and the type label must appear somewhere under the unfinished
		// list.
		assertTrue(Backend.await(() -> shows(orders, "客厅电视没有信号") && shows(orders, "有线电视")));
	}

}
