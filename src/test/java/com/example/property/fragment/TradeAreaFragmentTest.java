/*
 * Hosts TradeAreaFragment in a bare FragmentActivity and checks the shop list loaded for property
 * 1. It then clicks one row and opens TradeActivity with the intent that click started, and waits
 * for the shop's details to load.
 */
package com.example.property.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.activity.TradeActivity;
import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeAreaFragmentTest {

	/**
	 * Reads a TextView's text by id. A view of another type fails the cast.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		// Property id 1 is stored here, so the shop list and details are loaded for that property.
		Tools.setsharedpreferences(ctx, "propertyid", "1");
		BitmapHelper.initBitmapUtils(ctx);
	}

	@Test
	public void shopRowOpensItsDetails() throws Exception {
		// 商圈：本物业的商家列表 → 商家详情
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its list view can be looked up on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeAreaFragment())
				.commitNow();
		ListView shops = host.findViewById(R.id.liulan);
		// The adapter is set only after the shop list arrives, so its presence marks the end of
		// the load.
		assertTrue(Backend.await(() -> shops.getAdapter() != null));
		assertEquals(3, shops.getAdapter().getCount());
		// Row 1 is built straight from the adapter instead of from the laid-out list, so it does
		// not depend on the ListView's layout pass.
		View row = shops.getAdapter().getView(1, null, shops);
		assertEquals("阿姨洗衣店", text(row, R.id.textView1));
		assertEquals("洗三件送一件", text(row, R.id.textView6));

		// The row's click listener starts TradeActivity. The intent it started is reused below, so
		// the details screen gets the row's extras.
		row.performClick();
		Intent shop = shadowOf(host).getNextStartedActivity();
		View trade = Robolectric.buildActivity(TradeActivity.class, shop).setup().get().getWindow().getDecorView();
		// textView3 stays empty until the details load, so a non-empty value means the fields
		// below are filled.
		assertTrue(Backend.await(() -> text(trade, R.id.textView3).length() > 0));
		assertEquals("阿姨洗衣店", text(trade, R.id.textView1));
		assertEquals("营业时间：08:30-20:00", text(trade, R.id.textView3));
		assertEquals("门店地址：阳光花园5栋一楼", text(trade, R.id.textView4));
	}

}
