/*
 * Drives the idle-goods flow end to end under Robolectric. It seeds two listings for one property
 * in the in-process Backend and reaches IdleActivity from MainActivity's second tab. It then
 * expects a listing carrying the signed-in tel to open XianzhidetailsActivity, and another user's
 * listing to open XianzhidetailsBActivity. From the owner's details it edits the price, confirms
 * and cancels, checking both the stored row and the same list view after each step. That list view
 * stays alive throughout, so the later checks rely on it refreshing after actions taken on other
 * activities.
 */
package com.example.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.view.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdleActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row fresh through the adapter with no recycled view, so it reads current adapter
	 * data even for rows not laid out on screen.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/**
	 * Scans the whole table for a matching Id and returns null when none is found, which the
	 * cancel step uses to prove the row was deleted.
	 */
	private static JSONObject stored(String id) throws Exception {
		JSONArray rows = Backend.rows("Idle-5305");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("Id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void listingsOpenByOwnerAndOwnListingIsEditedConfirmedAndCancelled() throws Exception {
		// 闲置：列表，自己的/别人的详情，编辑价格，确认交易，取消
		Backend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		// Property id selects which table the screen loads, and tel decides which listings count
		// as the user's own.
		Tools.setsharedpreferences(ctx, "propertyid", "5305");
		Tools.setsharedpreferences(ctx, "tel", "13933330005");
		Backend.insert("Idle-5305", "title", "旧自行车", "price", "80", "ctime", "2024-05-01", "tel", "13933330015",
				"content", "能骑", "type", "出行", "address", "5栋");
		// This listing has the later ctime and the signed-in tel, and the list is expected to show
		// it first: position 0 is the own listing and position 1 the other one.
		Backend.insert("Idle-5305", "title", "电饭煲", "price", "50", "ctime", "2024-05-02", "tel", "13933330005",
				"name", "钱业主", "head", "a", "content", "八成新", "type", "家电", "address", "3栋", "imgnum", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio1).performClick();
		// Lets the tab switch finish on the main looper before the entry inside that tab is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rlayout1).performClick();
		IdleActivity idle = Robolectric.buildActivity(IdleActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = idle.findViewById(R.id.listView1);
		// Loading is asynchronous, so await polls until both seeded rows have arrived.
		assertTrue(Backend.await(() -> list.getAdapter().getCount() > 1));
		assertEquals("电饭煲", row(list, 0, R.id.textView1));
		assertEquals("￥50", row(list, 0, R.id.textView2));
		assertEquals("2024-05-02", row(list, 0, R.id.textView3));

		// No row view is passed; only the position matters for which details screen opens.
		list.performItemClick(null, 1, 1);
		assertEquals(XianzhidetailsBActivity.class.getName(),
				shadowOf(idle).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		Intent own = shadowOf(idle).getNextStartedActivity();
		assertEquals(XianzhidetailsActivity.class.getName(), own.getComponent().getClassName());
		String id = own.getStringExtra("Id");
		XianzhidetailsActivity details = Robolectric.buildActivity(XianzhidetailsActivity.class, own).setup().get();

		details.findViewById(R.id.textView2).performClick();
		XianzhibianjiActivity edit = Robolectric.buildActivity(XianzhibianjiActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.text_price)).setText("45");
		edit.findViewById(R.id.text_baocun).performClick();
		// The new price is read from the IdleActivity list, not the edit screen, so saving must
		// also refresh that still-open list.
		assertTrue(Backend.await(() -> row(list, 0, R.id.textView2).equals("￥45")));
		assertEquals("45", stored(id).getString("price"));
		assertTrue(edit.isFinishing());

		details.findViewById(R.id.textView5).performClick();
		assertTrue(Backend.await(() -> "确认".equals(stored(id).optString("await"))));

		// Capturing the count first lets the check work however many rows the table holds.
		int count = list.getAdapter().getCount();
		details.findViewById(R.id.textView6).performClick();
		assertTrue(Backend.await(() -> list.getAdapter().getCount() == count - 1));
		assertEquals(null, stored(id));
		// Once the own listing is gone, the other listing moves up to position 0.
		assertEquals("旧自行车", row(list, 0, R.id.textView1));
		assertTrue(details.isFinishing());
	}

}
