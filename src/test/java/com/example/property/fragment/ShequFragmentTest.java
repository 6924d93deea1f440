/*
 * Opens MainActivity on its community-service tab and clicks each of the fourteen service entries
 * in turn, finding each one by its label. After each click it checks that the activity started is
 * the class listed at the same index. Before MainActivity is built, the test starts the local
 * Backend and stores a property id.
 */
package com.example.property.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.activity.CableTVListActivity;
import com.example.property.activity.ClinicPharmacyActivity;
import com.example.property.activity.ConvenientStoreActivity;
import com.example.property.activity.CourierActivity;
import com.example.property.activity.DomesticIntermediaryActivity;
import com.example.property.activity.DryCleaningActivity;
import com.example.property.activity.FoodTakeAwayActivity;
import com.example.property.activity.HouseholdAppliancesActivity;
import com.example.property.activity.LockingActivity;
import com.example.property.activity.MainActivity;
import com.example.property.activity.MilkWaterActivity;
import com.example.property.activity.MoveHouseActivity;
import com.example.property.activity.RecyclingActivity;
import com.example.property.activity.ShoesRepairedActivity;
import com.example.property.activity.WashCarActivity;
import com.example.property.view.Tools;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShequFragmentTest {

	@Test
	public void everyServiceEntryOpensItsStoreList() throws Exception {
		// 社区服务：每个入口打开它的商店列表
		Backend.start();
		// The property id is stored before MainActivity is built, so it is in place when the
		// screen starts.
		Tools.setsharedpreferences(RuntimeEnvironment.getApplication(), "propertyid", "5304");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio3 selects the community-service tab. Idling the looper lets the tab's views appear
		// before they are searched.
		main.findViewById(R.id.radio3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// labels[i] pairs with screens[i]. Both arrays hold fourteen entries and must stay in the
		// same order.
		String[] labels = { "便利店", "外卖", "送水送奶", "诊所药店", "废品回收", "快递", "有线电视", "家电维修",
				"开锁", "洗车", "修鞋", "干洗", "搬家", "家政中介" };
		Class<?>[] screens = { ConvenientStoreActivity.class, FoodTakeAwayActivity.class,
				MilkWaterActivity.class, ClinicPharmacyActivity.class, RecyclingActivity.class,
				CourierActivity.class, CableTVListActivity.class, HouseholdAppliancesActivity.class,
				LockingActivity.class, WashCarActivity.class, ShoesRepairedActivity.class,
				DryCleaningActivity.class, MoveHouseActivity.class, DomesticIntermediaryActivity.class };
		// Searching from the decor view covers the whole window, whichever container holds the
		// entries.
		View tab = main.getWindow().getDecorView();
		for (int i = 0; i < labels.length; i++) {
			ArrayList<View> found = new ArrayList<View>();
			// With FIND_VIEWS_WITH_TEXT, a TextView matches when its text contains the label,
			// ignoring case. Requiring exactly one match therefore fails if a label also occurs
			// inside another view's text.
			tab.findViewsWithText(found, labels[i], View.FIND_VIEWS_WITH_TEXT);
			assertEquals(labels[i], 1, found.size());
			found.get(0).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// activity its own click started.
			assertEquals(labels[i], screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

}
