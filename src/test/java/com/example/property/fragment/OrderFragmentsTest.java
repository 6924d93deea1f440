/*
 * Robolectric tests of the unfinished and completed order lists in RepairOrderActivity, run
 * against the local Backend. Each test logs a user in, inserts order rows into the "order-<pid>"
 * table through the order helper, and opens the screen with orders(1). It then waits with
 * Backend.await for the loads that finish later, acts on the rows, and checks both the views and
 * the backend tables. Each test uses its own property id, so its order table holds only its own
 * rows.
 */
package com.example.property.fragment;

import static com.example.property.Backend.login;
import static com.example.property.Backend.rows;
import static com.example.property.Backend.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts against a running backend.
		Backend.start();
	}

	// 工作 4：自己的未完成单显示在未完成里，可取消；已完成单显示在已完成里
	@Test
	public void openOrderCanBeCancelled() throws Exception {
		login("13922220005", "5204");
		// The neighbour's open order sits in the same table as the user's own. The exact counts
		// checked later prove that it reaches neither list.
		order("5204", "13922220006", "邻居的单", "0");
		// State "3" lands in the completed list and state "0" in the unfinished list, as the
		// assertions below show.
		order("5204", "13922220005", "灯已修好", "3");
		// One picture makes imgnum "1", so the row's image grid should hold exactly one cell.
		order("5204", "13922220005", "水管漏水", "0", Backend.picture("o0.png"));
		RepairOrderActivity activity = orders(1);
		ListView unfinished = (ListView) activity.findViewById(R.id.listView_unfinished);
		ListView complete = (ListView) activity.findViewById(R.id.listView_complete);
		// Waits for one row in each list: the user's own open order, and the finished one.
		assertTrue(Backend.await(() -> unfinished.getChildCount() == 1 && complete.getChildCount() == 1));
		assertTrue(shows(unfinished, "水管漏水") && shows(complete, "灯已修好"));
		GridView grid = (GridView) unfinished.getChildAt(0).findViewById(R.id.gridView_imgs);
		// The cell first shows the loading drawable. The wait ends only once a different image has
		// replaced it.
		assertTrue(Backend.await(() -> grid.getChildCount() == 1 && shadowOf(((ImageView) grid.getChildAt(0)
				.findViewById(R.id.imageView_grid)).getDrawable()).getCreatedFromResId() != R.drawable.loading));
		// The same text_pinlun view reads "取消订单" on unfinished rows and "评论" on finished ones.
		TextView cancel = (TextView) unfinished.getChildAt(0).findViewById(R.id.text_pinlun);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		View empty = activity.findViewById(R.id.textView_unfinished);
		// After the cancel, the list empties and the empty-state text is shown. The backend table
		// must also lose the row.
		assertTrue(Backend.await(() -> unfinished.getCount() == 0 && empty.getVisibility() == View.VISIBLE));
		assertFalse(rows("order-5204").toString().contains("水管漏水"));
	}

	// 工作 4：翻到第二页后取消一单，列表像下拉刷新一样从第一页重新加载
	@Test
	public void cancelAfterNextPageReloadsFirstPage() throws Exception {
		login("13922220013", "5210");
		// Twelve open orders, two more than the ten rows the first page shows.
		for (int i = 0; i < 12; i++) {
			order("5210", "13922220013", "报修" + i, "0");
		}
		ListView unfinished = (ListView) orders(1).findViewById(R.id.listView_unfinished);
		assertTrue(Backend.await(() -> unfinished.getCount() == 10));
		// Selecting the last of the ten rows and moving the clock two seconds forward runs the
		// delayed work that loads the next page, giving 12 rows.
		unfinished.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Backend.await(() -> unfinished.getCount() == 12));
		// Cancels the order in the last row view currently laid out.
		unfinished.getChildAt(unfinished.getChildCount() - 1).findViewById(R.id.text_pinlun).performClick();
		assertTrue(Backend.await(() -> rows("order-5210").length() == 11));
		// The list drops to 10 rather than 11: it reloads only the first page and does not keep
		// the 11 rows it had.
		assertTrue(Backend.await(() -> unfinished.getCount() == 10));
		// 报修11 was inserted last and now heads the first page.
		assertEquals("报修11", ((Dynamic) unfinished.getItemAtPosition(0)).getContent());
	}

	// 工作 4：已完成单的评论发到 ordercomment-<pid>，并显示在单下面
	@Test
	public void commentShowsUnderFinishedOrder() throws Exception {
		login("13922220011", "5208");
		// A finished order, so its row offers a comment instead of a cancel.
		order("5208", "13922220011", "灯已修好", "3");
		ListView complete = (ListView) orders(1).findViewById(R.id.listView_complete);
		assertTrue(Backend.await(() -> complete.getChildCount() == 1));
		TextView comment = (TextView) complete.getChildAt(0).findViewById(R.id.text_pinlun);
		assertEquals("评论", comment.getText().toString());
		comment.performClick();
		// The comment button opens a PopupWindow. It is fetched from the application shadow
		// because the test holds no reference to it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.editText_top)).setText("师傅很专业");
		popup.getContentView().findViewById(R.id.textView_comm).performClick();
		// The popup closes once the comment is sent. The comment must then reach the
		// ordercomment-5208 table and appear under the order.
		assertTrue(Backend.await(() -> !popup.isShowing()));
		assertTrue(rows("ordercomment-5208").toString().contains("师傅很专业"));
		assertTrue(Backend.await(() -> shows(complete, "师傅很专业")));
	}

	// 工作 4：没有订单的用户看到空提示
	@Test
	public void userWithoutOrdersSeesEmptyText() throws Exception {
		login("13922220009", "5205");
		RepairOrderActivity activity = orders(1);
		// Both progress bars hide when their loads end. The wait ensures both empty-state checks
		// below run after loading is done.
		assertTrue(Backend.await(() -> activity.findViewById(R.id.unfinished_progressBar).getVisibility() == View.GONE
				&& activity.findViewById(R.id.complete_progressBar).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_unfinished).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_complete).getVisibility());
	}

	// 刷新后没有单了显示空提示；加载失败时转圈停下并提示
	@Test
	public void unfinishedListTellsEmptyAndFailedLoads() throws Exception {
		login("13922220014", "5214");
		order("5214", "13922220014", "门铃坏了", "0");
		RepairOrderActivity activity = orders(1);
		ListView unfinished = (ListView) activity.findViewById(R.id.listView_unfinished);
		View empty = activity.findViewById(R.id.textView_unfinished);
		assertTrue(Backend.await(() -> unfinished.getCount() == 1 && empty.getVisibility() == View.GONE));
		// Empties the table, then calls the fragment's static refresh hook so the same list
		// reloads without rebuilding the activity.
		Backend.clear("order-5214");
		UnfinishedFragment.unfinishedGenXin.Genxin();
		assertTrue(Backend.await(() -> unfinished.getCount() == 0 && empty.getVisibility() == View.VISIBLE));
		String url = Port.urlOrderGet;
		// Port 1 on an unreachable host makes the load fail. Port.urlOrderGet is static, so the
		// finally block puts it back and other tests are not affected.
		Port.urlOrderGet = "http://server.example:1/cgi/owifi-get.php?token=t&key=order-";
		try {
			RepairOrderActivity failed = orders(1);
			assertTrue(Backend.await(() -> failed.findViewById(R.id.unfinished_progressBar).getVisibility() == View.GONE
					&& "加载失败！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Port.urlOrderGet = url;
		}
	}

	/**
	 * Sets the static Tag before the activity is built, then returns the activity after setup().
	 */
	private static RepairOrderActivity orders(int tag) {
		RepairOrderActivity.Tag = tag;
		return Robolectric.buildActivity(RepairOrderActivity.class).setup().get();
	}

	/**
	 * Inserts one order row. The fields list alternates names and values, and each picture adds an
	 * img<i> entry. For example, one picture gives imgnum "1" and img0 set to that name. The type,
	 * time, ctime, name and head values are fixed.
	 */
	private static void order(String pid, String tel, String content, String state, String... imgs) throws Exception {
		java.util.List<String> fields = new java.util.ArrayList<>(java.util.Arrays.asList("type", "水电", "time", "上午",
				"content", content, "ctime", "2024-05-01 10:00", "tel", tel, "name", "张三", "head", "", "state", state,
				"imgnum", String.valueOf(imgs.length)));
		for (int i = 0; i < imgs.length; i++) {
			fields.add("img" + i);
			fields.add(imgs[i]);
		}
		Backend.insert("order-" + pid, fields.toArray(new String[0]));
	}

}
