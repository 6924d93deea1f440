/*
 * Tests the property-fee screen. Only rows whose tel matches the signed-in tel are shown, ten per
 * page, and the next page is fetched when the list is scrolled to its end. A failed request must
 * hide the spinner and show a toast. Data is seeded into the Backend's payment table for the
 * property id.
 */
package com.example.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.view.Tools;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PropertyCostActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	// 工作 6：物业费查询，只显示自己的费用，滑到底加载下一页
	@Test
	public void showsOwnFeesAndLoadsNextPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(context, "tel", "13922220007");
		Tools.setsharedpreferences(context, "propertyid", "5207");
		Backend.clear("payment-5207");
		// A row under another tel, present to prove it gets filtered out.
		Backend.insert("payment-5207", "tel", "13922220008", "proprietor", "赵六", "shelter", "9栋", "cost", "999");
		for (int i = 1; i <= 12; i++) {
			// Gives shelters 3栋1 to 3栋12 and costs "101" to "1012". Newest comes first, so row 0
			// shows 3栋12 and 1012.
			Backend.insert("payment-5207", "tel", "13922220007", "proprietor", "王五", "shelter", "3栋" + i, "cost", "10" + i);
		}
		PropertyCostActivity activity = Robolectric.buildActivity(PropertyCostActivity.class).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.listView1);
		TextView cost = (TextView) activity.findViewById(R.id.property_cost);
		assertTrue(Backend.await(() -> listView.getCount() == 10));
		// The first page holds entries 12 down to 3, and the header is expected to show 103, the
		// last loaded row's cost. After the second page adds 2 and 1 it shows 101.
		assertEquals("103", cost.getText().toString());
		View row = listView.getChildAt(0);
		assertEquals("王五", ((TextView) row.findViewById(R.id.owner)).getText().toString());
		assertEquals("3栋12", ((TextView) row.findViewById(R.id.shelter)).getText().toString());
		assertEquals("1012", ((TextView) row.findViewById(R.id.item_cost)).getText().toString());
		// Not all ten rows fit on screen, so setSelection(9) acts as a scroll to the bottom.
		assertTrue(listView.getLastVisiblePosition() < 9);
		listView.setSelection(9);
		// Advances the looper by three seconds so delayed paging work gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Backend.await(() -> listView.getCount() == 12));
		assertEquals("101", cost.getText().toString());
	}

	// 费用加载失败时转圈停下并提示
	@Test
	public void failedLoadStopsSpinnerAndSaysSo() throws Exception {
		String url = Port.urlPaymentGet;
		Port.urlPaymentGet = "http://server.example:1/cgi/owifi-get.php?token=t&key=payment-";
		try {
			PropertyCostActivity activity = Robolectric.buildActivity(PropertyCostActivity.class).setup().get();
			// Both conditions are awaited together because the spinner and the toast are updated
			// asynchronously.
			assertTrue(Backend.await(() -> activity.findViewById(R.id.property_cost_progressBar).getVisibility() == View.GONE
					&& "加载失败！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Port.urlPaymentGet = url;
		}
	}

}
