/*
 * Exercises the repair flow across DynamicActivity (the feed), RepairsActivity (a new report),
 * DeleteRDActivity (my reports) and RepairOrderActivity. It works against orders and comments
 * stored in the Backend per property id. Each test signs in with login and seeds orders through
 * post. Static hooks such as DynamicActivity.interfaceTo and UnfinishedFragment.unfinishedGenXin
 * are set to null when the screen they belong to has not been opened in the run. Failure paths
 * swap a static Port URL for one that cannot connect and restore it in finally. The feed is
 * expected to leave out state "3" orders, while my reports include them.
 */
package com.example.property.activity;

import static com.example.property.Backend.login;
import static com.example.property.Backend.rows;
import static com.example.property.Backend.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.fragment.UnfinishedFragment;
import com.example.property.text.Dynamic;
import com.example.property.text.Port;
import com.example.property.view.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairsActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	// 工作 1：从报修动态发报修，出现在报修动态和我的报修里
	@Test
	public void reportShowsInFeedAndMyPosts() throws Exception {
		login("13922220001", "5201");
		Context context = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(context, "propertyTitle", "阳光物业5201");
		Tools.setsharedpreferences(context, "phone", "13922229999");
		// Another user's order with state "1" should appear in the feed. The user's own state "3"
		// order should not.
		post("5201", "13922220002", "邻居家停电", "1");
		post("5201", "13922220001", "门已修好", "3");
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class).setup().get();
		ListView feedList = (ListView) feed.findViewById(R.id.listView);
		assertTrue(Backend.await(() -> shows(feedList, "邻居家停电")));
		feed.findViewById(R.id.text_fabu).performClick();
		RepairsActivity repairs = Robolectric.buildActivity(RepairsActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// The report screen's header is filled from the propertyTitle and phone preferences set
		// above.
		assertEquals("阳光物业5201", ((TextView) repairs.findViewById(R.id.text_wy)).getText().toString());
		assertEquals("13922229999", ((TextView) repairs.findViewById(R.id.text_wytel)).getText().toString());
		repairs.findViewById(R.id.text_ls).performClick();
		// The history intent is captured now and used later to open DeleteRDActivity, after the
		// report has been sent.
		Intent history = shadowOf(repairs).getNextStartedActivity();
		((EditText) repairs.findViewById(R.id.et1)).setText("水电");
		((EditText) repairs.findViewById(R.id.et2)).setText("周六上午");
		repairs.findViewById(R.id.tijiao).performClick();
		// Type and time alone are not enough: with content empty, submitting only shows the
		// prompt.
		assertEquals("请填写报修内容", ShadowToast.getTextOfLatestToast());
		((EditText) repairs.findViewById(R.id.et4)).setText("厨房水管漏水");
		repairs.findViewById(R.id.tijiao).performClick();
		assertTrue(Backend.await(() -> repairs.isFinishing()));
		JSONArray rows = rows("order-5201");
		// Three rows: the two seeded orders plus the new one, which is expected at index 0 with
		// state "0".
		assertEquals(3, rows.length());
		JSONObject row = rows.getJSONObject(0);
		assertEquals("水电|周六上午|厨房水管漏水|13922220001|0", row.getString("type") + "|" + row.getString("time")
				+ "|" + row.getString("content") + "|" + row.getString("tel") + "|" + row.getString("state"));
		// The feed opened earlier has to refresh itself to include the new report.
		assertTrue(Backend.await(() -> shows(feedList, "厨房水管漏水") && shows(feedList, "邻居家停电")));
		assertFalse(shows(feedList, "门已修好"));
		ListView mine = (ListView) Robolectric.buildActivity(DeleteRDActivity.class, history).setup().get()
				.findViewById(R.id.listView_ls);
		// My reports show only the user's own tel, so two rows appear, the new one and the state
		// "3" one.
		assertTrue(Backend.await(() -> mine.getChildCount() == 2));
		assertEquals("厨房水管漏水", ((Dynamic) mine.getItemAtPosition(0)).getContent());
		View old = mine.getChildAt(1);
		// Joining the fields lets one assertion cover name, content and ctime.
		assertEquals("张三|门已修好|2024-05-01 10:00", text(old, R.id.text_name) + "|" + text(old, R.id.text_content)
				+ "|" + text(old, R.id.text_time));
		ImageView head = (ImageView) old.findViewById(R.id.image_touxiang);
		assertTrue(Backend.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.loading));
	}

	// 工作 2：在我的报修里删除，替身和报修动态里都没有了
	@Test
	public void deletedPostLeavesBackendAndFeed() throws Exception {
		login("13922220003", "5202");
		post("5202", "13922220003", "阳台灯不亮", "0");
		post("5202", "13922220003", "门锁坏了", "0");
		post("5202", "13922220003", "窗户漏风", "0");
		DynamicActivity.interfaceTo = null;// 本次运行没开过报修动态
		ListView mine = (ListView) Robolectric.buildActivity(DeleteRDActivity.class).setup().get()
				.findViewById(R.id.listView_ls);
		assertTrue(Backend.await(() -> mine.getChildCount() == 3));
		// Deletes the newest-first third row (the first seeded) straight on the Backend. The
		// in-app delete of that row then fails, and the list keeps three rows.
		Backend.call(Backend.CGI + "owifi-delete.php?token=t&id=" + ((Dynamic) mine.getItemAtPosition(2)).getId());
		confirmDelete(mine, 2);
		assertTrue(Backend.await(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, mine.getCount());
		// Deleting row 0, the last seeded order, leaves the middle one on top.
		confirmDelete(mine, 0);
		assertTrue(Backend.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("门锁坏了", ((Dynamic) mine.getItemAtPosition(0)).getContent());
		// Opening the feed now sets its hook, so the next delete from my reports is expected to
		// refresh the feed too.
		ListView feed = (ListView) Robolectric.buildActivity(DynamicActivity.class).setup().get()
				.findViewById(R.id.listView);
		// The row removed directly on the Backend is still held locally, so two rows remain.
		assertTrue(Backend.await(() -> shows(feed, "门锁坏了") && mine.getChildCount() == 2));
		ShadowToast.reset();
		confirmDelete(mine, 0);
		assertTrue(Backend.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, mine.getCount());
		// The table is now empty: one row was removed directly and two through the screen.
		assertEquals(0, rows("order-5202").length());
		assertTrue(Backend.await(() -> !shows(feed, "门锁坏了")));
	}

	// 行视图滚动后换了帖子，删除标签删它显示的那条；删除请求发不出去也提示失败
	@Test
	public void deleteTakesThePostItsRowShows() throws Exception {
		login("13922220015", "5212");
		// Ten posts make the list longer than the screen, so scrolling recycles row views.
		for (int i = 0; i < 10; i++) {
			post("5212", "13922220015", "报修" + i, "0");
		}
		DynamicActivity.interfaceTo = null;
		ListView mine = (ListView) Robolectric.buildActivity(DeleteRDActivity.class).setup().get()
				.findViewById(R.id.listView_ls);
		assertTrue(Backend.await(() -> mine.getCount() == 10 && mine.getChildCount() > 0));
		View first = mine.getChildAt(0);
		// Selects position 0 before scrolling, so the selected post and the post the row shows can
		// differ.
		mine.performItemClick(first, 0, 0);
		String top = ((Dynamic) mine.getItemAtPosition(0)).getContent();
		// Scrolling one pixel more than a row's height moves the first view onto a later post.
		mine.scrollListBy(first.getHeight() + 1);
		assertTrue(first.getParent() == mine && mine.getPositionForView(first) > 0);
		String shown = ((Dynamic) mine.getItemAtPosition(mine.getPositionForView(first))).getContent();
		String url = Port.urlDelete;
		// The first delete attempt uses a URL that cannot connect and must fail; it is then
		// repeated with the real URL.
		Port.urlDelete = "http://server.example:1/cgi/owifi-delete.php?token=t";
		try {
			first.findViewById(R.id.textView_delete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} finally {
			Port.urlDelete = url;
		}
		assertTrue(Backend.await(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast())));
		first.findViewById(R.id.textView_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		String left = rows("order-5212").toString();
		// The post removed is the one the row displays, not the one selected before the scroll.
		assertTrue(left.contains(top) && !left.contains(shown));
		assertEquals(9, mine.getCount());
	}

	// 工作 3：在我的报修里评论，评论显示在帖子下面
	@Test
	public void commentShowsUnderMyPost() throws Exception {
		login("13922220004", "5203");
		post("5203", "13922220004", "楼道太暗", "3");
		// Links the comment to the order through uuid, which is the order's Id.
		Backend.insert("ordercomment-5203", "uuid", rows("order-5203").getJSONObject(0).getString("Id"), "name", "李四",
				"content", "已派师傅");
		DynamicActivity.interfaceTo = null;
		ListView mine = (ListView) Robolectric.buildActivity(DeleteRDActivity.class).setup().get()
				.findViewById(R.id.listView_ls);
		assertTrue(Backend.await(() -> mine.getChildCount() == 1 && shows(mine, "已派师傅")));
		mine.getChildAt(0).findViewById(R.id.text_pinlun).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View send = popup.getContentView().findViewById(R.id.textView_comm);
		send.performClick();
		// Sending with an empty input only shows the prompt.
		assertEquals("请添加评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) popup.getContentView().findViewById(R.id.editText_top)).setText("请尽快修");
		send.performClick();
		assertTrue(Backend.await(() -> !popup.isShowing() && shows(mine, "请尽快修")));
		// Tag selects which list RepairOrderActivity shows. The state "3" order and both comments
		// are expected under listView_complete.
		RepairOrderActivity.Tag = 1;
		ListView complete = (ListView) Robolectric.buildActivity(RepairOrderActivity.class).setup().get()
				.findViewById(R.id.listView_complete);
		assertTrue(Backend.await(() -> shows(complete, "请尽快修") && shows(complete, "已派师傅")));
	}

	// 工作 1：报修动态里取消订单（没开过我的报修），单从动态里消失；公告和联系物业各一个，都能点
	@Test
	public void feedCancelsOrderAndOpensNoticeAndCall() throws Exception {
		login("13922220012", "5209");
		post("5209", "13922220012", "阳台灯不亮", "0");
		post("5209", "13922220012", "门锁坏了", "0");
		// Cleared because my reports was not opened in this run.
		UnfinishedFragment.unfinishedGenXin = null;
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class).setup().get();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		// Three children for two orders. Child 0 is expected to be an extra row, so the newest
		// order sits at child 1.
		assertTrue(Backend.await(() -> list.getChildCount() == 3));
		for (String label : new String[] { "物业公告", "联系物业" }) {
			ArrayList<View> found = new ArrayList<View>();
			feed.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, found.size());
			found.get(0).performClick();
		}
		// The notice label is clicked before the call label, and the intents are read back most
		// recent first.
		assertEquals(Intent.ACTION_CALL, shadowOf(feed).getNextStartedActivity().getAction());
		assertEquals(NoticeActivity.class.getName(),
				shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
		TextView cancel = (TextView) list.getChildAt(1).findViewById(R.id.text_pinlun);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		// Cancelling removes only that order, from both the list and the Backend.
		assertTrue(Backend.await(() -> !shows(list, "门锁坏了") && shows(list, "阳台灯不亮")));
		assertEquals(1, rows("order-5209").length());
	}

	// 重新加载失败时报修动态里的单还在
	@Test
	public void failedReloadKeepsFeedRows() throws Exception {
		login("13922220016", "5213");
		post("5213", "13922220016", "屋顶漏水", "0");
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class).setup().get();
		ListView list = (ListView) feed.findViewById(R.id.listView);
		assertTrue(Backend.await(() -> shows(list, "屋顶漏水")));
		String url = Port.urlOrderCommentGet;
		Port.urlOrderCommentGet = "http://server.example:1/cgi/owifi-get.php?token=t&key=ordercomment-";
		try {
			// Reloads while the comments URL cannot connect. The sleep gives the background
			// request time to fail before the main looper is idled.
			feed.setInterface();
			Thread.sleep(1000);
		} finally {
			Port.urlOrderCommentGet = url;
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Two adapter entries for one order, the same one-extra layout the cancel test relies on.
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * Every seeded order has the same type, time, ctime, name, picture head and imgnum "0". Only
	 * content, tel and state vary.
	 */
	private static void post(String pid, String tel, String content, String state) throws Exception {
		Backend.insert("order-" + pid, "type", "水电", "time", "上午", "content", content, "ctime", "2024-05-01 10:00",
				"tel", tel, "name", "张三", "head", Backend.picture("head.png"), "state", state, "imgnum", "0");
	}

	/**
	 * Selects the row with an item click, taps its delete label and confirms the dialog. Position
	 * is a child index, so it only works for rows currently laid out.
	 */
	private static void confirmDelete(ListView list, int position) {
		View row = list.getChildAt(position);
		list.performItemClick(row, position, position);
		row.findViewById(R.id.textView_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

}
