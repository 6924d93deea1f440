/*
 * Robolectric tests that build each screen with the extras its caller would pass, then check that
 * one expected view from its layout exists. setUp runs before every test: it starts the local
 * Backend, stores a phone number and property id in shared preferences, and initialises
 * BitmapHelper, so all of this exists before any screen is created. A second test opens the order
 * screen and checks that the views of both of its fragments are present.
 */
package com.example.property.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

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
public class ScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The backend is started first, so any request a screen sends while being built has a
		// server to answer it.
		Backend.start();
		Tools.setsharedpreferences(context, "tel", "13944440021");
		Tools.setsharedpreferences(context, "propertyid", "5402");
		BitmapHelper.initBitmapUtils(context);
	}

	/**
	 * Builds a Bundle from alternating key/value arguments. For example, extras("tel",
	 * "0571-1234") gives one string extra. An odd count of arguments reads past the end of the
	 * array and throws. A key that is not a String fails its cast.
	 */
	private static Bundle extras(Object... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			// A String[] value is stored as an array. Any other value is cast to String, so a null
			// value becomes a null string extra and a non-string value throws ClassCastException.
			if (pairs[i + 1] instanceof String[]) {
				bundle.putStringArray((String) pairs[i], (String[]) pairs[i + 1]);
			} else {
				bundle.putString((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return bundle;
	}

	// 第一次提交的每个页面：按调用方给的参数打开，布局里的控件都在
	@Test
	public void everyScreenOpens() {
		// One bundle shared by both idle-item detail screens. The empty Imgs array means those
		// screens open with no pictures.
		Bundle idle = extras("Id", "1", "Head", "a", "Name", "张三", "Ctime", "t", "Price", "100", "Content", "旧沙发",
				"Address", "四号", "Imgs", new String[0]);
		// Each row holds the activity class, its extras bundle or null, and the id of a view that
		// must be found once the activity is set up.
		Object[][] screens = {
				{ MainActivity.class, null, R.id.radioGroup1 },
				{ RegisterActivity.class, null, R.id.radioGroup1 },
				{ DynamicActivity.class, extras("tel", "0571-1234"), R.id.listView },
				{ DeleteRDActivity.class, null, R.id.listView_ls },
				{ NoticeActivity.class, null, R.id.listView_notice },
				{ NoticeDetileActivity.class, extras("title", "停水", "_ctime", "c", "content", "明天停水", "section", "物业",
						"time", "周一", "imgs", new String[] { "" }), R.id.grid_imgs },
				{ PropertyCostActivity.class, null, R.id.listView1 },
				{ ConvenientStoreDetailActivity.class, extras("storeName", "便利店", "workingTimes", "8-22", "note", "日用品",
						"salesman", "王", "addr", "三号", "tel", "13944440022"), R.id.layout7 },
				{ ConvenientStoreActivity.class, null, R.id.listView1 },
				{ FoodTakeAwayActivity.class, null, R.id.listView1 },
				{ MilkWaterActivity.class, null, R.id.listView1 },
				{ ClinicPharmacyActivity.class, null, R.id.listView1 },
				{ RecyclingActivity.class, null, R.id.listView1 },
				{ CourierActivity.class, null, R.id.listView1 },
				{ CableTVListActivity.class, null, R.id.listView1 },
				{ HouseholdAppliancesActivity.class, null, R.id.listView1 },
				{ LockingActivity.class, null, R.id.listView1 },
				{ WashCarActivity.class, null, R.id.listView1 },
				{ ShoesRepairedActivity.class, null, R.id.listView1 },
				{ DryCleaningActivity.class, null, R.id.listView1 },
				{ MoveHouseActivity.class, null, R.id.listView1 },
				{ DomesticIntermediaryActivity.class, null, R.id.listView1 },
				{ TradeActivity.class, extras("id", "1", "name", "小店", "img", ""), R.id.scrollView1 },
				{ XianzhidetailsActivity.class, idle, R.id.gridView_imgs },
				{ XianzhidetailsBActivity.class, idle, R.id.gridView_imgs },
				{ SexActivity.class, null, R.id.radioGroup },
		};
		for (Object[] screen : screens) {
			// The table is typed Object, so the class has to be cast back before it can be handed
			// to Robolectric.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
			Intent intent = new Intent(context, cls);
			// A null bundle means the screen is opened with a bare intent, as its caller does.
			if (screen[1] != null) {
				intent.putExtras((Bundle) screen[1]);
			}
			// setup() drives the activity through create, start and resume, so the layout is
			// inflated before the lookup.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// The simple class name is the failure message, so a missing view points straight at
			// the row that failed.
			assertNotNull(cls.getSimpleName(), activity.findViewById((Integer) screen[2]));
		}
	}

	// 订单页（RepairOrderActivity）的未完成、已完成两个片段：布局都能加载
	@Test
	public void orderFragmentsOpen() {
		// Tag is a static field. It is set before the activity is built, and it stays set for any
		// later test in the same process.
		RepairOrderActivity.Tag = 1;
		RepairOrderActivity orders = Robolectric.buildActivity(RepairOrderActivity.class).setup().get();
		// Runs the work queued on the main looper before the two list views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(orders.findViewById(R.id.listView_unfinished));
		assertNotNull(orders.findViewById(R.id.listView_complete));
	}

}
