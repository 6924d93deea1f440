/*
 * Covers the notice screens: list rows, the detail page with its picture grid, the large-image
 * pager and the failure toasts. Notices are read from the Backend table keyed by property id.
 * Pictures come from Backend.picture and are loaded through BitmapHelper, which is initialised
 * before any screen asks for an image. The failure test covers a row missing fields and a request
 * that cannot connect. It restores the static Port URL in finally so later tests see the normal
 * address.
 */
package com.example.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.text.Port;
import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeRowOpensDetailWhosePicturesShowAndOpenLarge() throws Exception {
		// 通知列表 → 详情 → 图片九宫格 → 大图
		Backend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(ctx, "propertyid", "5301");
		Tools.setsharedpreferences(ctx, "tel", "13933330001");
		// Must come before the detail screen is set up, otherwise the grid cells have no loader.
		BitmapHelper.initBitmapUtils(ctx);
		// imgnum gives how many img fields follow, here 2, which matches the grid's two cells
		// later on.
		Backend.insert("notice-5301", "title", "停水通知", "content", "明日9点停水", "section", "物业办",
				"time", "2024-05-01", "imgnum", "2", "img0", Backend.picture("p0.png"), "img1", Backend.picture("p1.png"));
		NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.listView_notice);
		assertTrue(Backend.await(() -> listView.getAdapter().getCount() > 0));
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("停水通知", text(row, R.id.textView_title));
		assertEquals("物业办", text(row, R.id.textView_bumeng));
		assertEquals("2024-05-01", text(row, R.id.textView_time));

		listView.performItemClick(row, 0, 0);
		NoticeDetileActivity detail = Robolectric.buildActivity(NoticeDetileActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The detail fields are read from the decor view, after the list click has handed the
		// notice to the detail screen through its intent.
		View root = detail.getWindow().getDecorView();
		assertEquals("停水通知", text(root, R.id.textView_title));
		assertEquals("明日9点停水", text(root, R.id.textView_content));
		assertEquals("物业办", text(root, R.id.textView_bumeng));
		assertEquals("2024-05-01", text(root, R.id.textView_time));
		GridView grid = detail.findViewById(R.id.grid_imgs);
		assertTrue(Backend.await(() -> grid.getChildCount() == 2));
		ImageView cell = grid.getChildAt(1).findViewById(R.id.imageView_grid);
		// A cell starts with the loading drawable. The wait ends once it is replaced, and the
		// 64-pixel width then confirms that a decoded picture is shown.
		assertTrue(Backend.await(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.loading));
		assertEquals(64, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

		// Clicking cell 1 is expected to open the pager on the same index, 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent large = shadowOf(detail).getNextStartedActivity();
		LargeActivity activity = Robolectric.buildActivity(LargeActivity.class, large).setup().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_tu)).getCurrentItem());
	}

	// 通知加载失败或回来的数据读不了时提示，不崩
	@Test
	public void failedOrUnreadableNoticesSaySo() throws Exception {
		Backend.start();
		Tools.setsharedpreferences(RuntimeEnvironment.getApplication(), "propertyid", "5302");
		// Clearing the table leaves only the malformed row, which lacks content, time and imgnum.
		Backend.clear("notice-5302");
		Backend.insert("notice-5302", "title", "缺图片数", "section", "物业办");
		Robolectric.buildActivity(NoticeActivity.class).setup();
		assertTrue(Backend.await(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		String url = Port.urlNoticeGet;
		// Points the notice URL at port 1 so the request is expected to fail instead of reaching
		// the Backend.
		Port.urlNoticeGet = "http://server.example:1/cgi/owifi-get.php?token=t&key=notice-";
		try {
			Robolectric.buildActivity(NoticeActivity.class).setup();
			assertTrue(Backend.await(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Port.urlNoticeGet = url;
		}
	}

}
