/*
 * Checks MainActivity's tab host, home-screen entries, back-key exit, sign-in gating, the Me tab,
 * IM user info, recreation and the header data. Sign-in is simulated by writing tel, property id
 * and user type to shared preferences before the activity is built, because the screen reads them
 * when it starts. Navigation is checked without launching the targets, by reading the next started
 * intent from the activity's shadow. Visible tabs are found by asking the fragment manager which
 * fragments are added and not hidden.
 */
package com.example.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.RepairOrderActivity;
import com.example.property.fragment.CommunityFragment;
import com.example.property.fragment.LinjuFragment;
import com.example.property.fragment.PersonFragment;
import com.example.property.fragment.ShequFragment;
import com.example.property.view.Tools;
import com.property.rongyun.ConversationListStaticFragment;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts against a started Backend before any screen
		// loads data.
		Backend.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	private void signIn(String tel, String pid, String usertype) {
		Tools.setsharedpreferences(ctx, "tel", tel);
		Tools.setsharedpreferences(ctx, "propertyid", pid);
		Tools.setsharedpreferences(ctx, "usertype", usertype);
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Takes the next recorded start from the shadow, so successive calls check successive
	 * navigations in order. It must not be used when no start is expected, because getComponent on
	 * a null intent throws.
	 */
	private static String next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Idles the main looper first so pending fragment transactions have committed. A result with
	 * exactly one entry shows that the other tabs are hidden rather than stacked.
	 */
	private static List<Class<?>> shown(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden()) {
				list.add(f.getClass());
			}
		}
		return list;
	}

	// 启动：首页与五个标签，每个标签显示自己的页面
	@Test
	public void startsOnHomeTabAndEachTabShows() {
		MainActivity main = start();
		// The three arrays are parallel and indexed by tab.
		int[] radios = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 };
		String[] labels = { "物业", "邻居", "我的", "社区", "消息" };
		Class<?>[] tabs = { CommunityFragment.class, LinjuFragment.class, PersonFragment.class,
				ShequFragment.class, ConversationListStaticFragment.class };
		assertEquals(Arrays.asList(CommunityFragment.class), shown(main));
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], ((RadioButton) main.findViewById(radios[i])).getText().toString());
		}
		// Visits every tab, returns home, then opens Me again, so switching back to an already
		// created fragment is covered as well.
		for (int i : new int[] { 1, 2, 3, 4, 0, 2 }) {
			main.findViewById(radios[i]).performClick();
			assertEquals(Arrays.asList(tabs[i]), shown(main));
		}
	}

	// 首页入口：登录后各自打开页面
	// 返回键：第一次提示，2 秒内再按一次退出
	@Test
	public void backTwiceExits() {
		MainActivity main = start();
		// A null event is passed, so the handler is expected to look only at the key code.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press comes straight after the first, well inside the two-second window.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		signIn("13911110041", "5104", "0");
		MainActivity main = start();
		// Parallel to screens; the first two entries both lead to NoticeActivity.
		int[] ids = { R.id.text_gg, R.id.PublicNoticeView, R.id.text_ts, R.id.wuye_baoxiu, R.id.text_zd };
		Class<?>[] screens = { NoticeActivity.class, NoticeActivity.class, PropertyCostActivity.class,
				DynamicActivity.class, RepairsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
	}

	// 首页入口：未登录只提示，物业报修只对业主（usertype "0"）开放
	@Test
	public void homeEntriesNeedSignInAndRepairsNeedOwner() {
		MainActivity main = start();
		for (int id : new int[] { R.id.wuye_baoxiu, R.id.text_zd, R.id.text_gg, R.id.text_ts, R.id.PublicNoticeView }) {
			// Resetting before each click ensures the toast being read belongs to this click.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请先注册登录！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// User type "1" is signed in but is not an owner.
		signIn("13911110042", "5104", "1");
		// A new activity is built because the sign-in preferences are read at start.
		main = start();
		main.findViewById(R.id.text_zd).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// 我的：个人信息与三类订单入口
	@Test
	public void meTabEntriesOpenProfileAndOrders() {
		MainActivity main = start();
		main.findViewById(R.id.radio2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl3).performClick();
		assertEquals(PersonalinformationActivity.class.getName(), next(main));
		int[] rows = { R.id.rl4, R.id.rl5, R.id.rl6 };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(RepairOrderActivity.class.getName(), next(main));
			// Tag is a static field holding the value set by the latest click, so it is checked
			// right after each click: rows rl4, rl5 and rl6 give 1, 2 and 3.
			assertEquals(i + 1, RepairOrderActivity.Tag);
		}
	}

	// 自己的 IM 资料带着个人信息存下的头像；邻居（不是商家）不显示成自己
	@Test
	public void imUserInfoCarriesStoredHead() throws Exception {
		String head = "http://server.example:8080/img/13911110071.jpg";
		signIn("13911110071", "5107", "0");
		Tools.setsharedpreferences(ctx, "head", head);
		MainActivity main = start();
		// Opens one chat with a neighbour id and one with the user's own id.
		RongIM.getInstance().startPrivateChat(main, "13911110079", "邻居");
		RongIM.getInstance().startPrivateChat(main, "13911110071", "自己");
		// User info is filled in asynchronously. Only the own entry is expected to carry the
		// stored head URL as its portrait.
		assertTrue(Backend.await(() -> RongIM.getInstance().getConversationList().stream()
				.anyMatch(u -> "13911110071".equals(u.getUserId()) && u.getPortraitUri() != null
						&& head.equals(u.getPortraitUri().toString()))));
		assertTrue(RongIM.getInstance().getConversationList().stream()
				.anyMatch(u -> "13911110079".equals(u.getUserId()) && "邻居".equals(u.getName())));
	}

	// 旋转后重建只有一套标签页，切回首页时别的页都藏起来
	@Test
	public void recreatedMainKeepsOneSetOfTabs() {
		// Keeping the controller allows recreate to rebuild the same activity, as a configuration
		// change would.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.radio2).performClick();
		// After recreation, pressing home must leave only CommunityFragment visible, with no
		// second set of tab fragments showing.
		MainActivity main = controller.recreate().get();
		main.findViewById(R.id.radio0).performClick();
		assertEquals(Arrays.asList(CommunityFragment.class), shown(main));
	}

	// 首页滚动公告显示最新一条，标题显示物业名称
	@Test
	public void homeShowsNewestNoticeAndPropertyName() throws Exception {
		Backend.insert("notice-5108", "title", "旧通知5108", "content", "已过期", "section", "物业处", "time", "2024-05-01", "imgnum", "0");
		// Has the later time of the two, so the ticker is expected to show this one.
		Backend.insert("notice-5108", "title", "停水通知5108", "content", "周六停水", "section", "物业处", "time", "2024-06-01", "imgnum", "0");
		Tools.setsharedpreferences(ctx, "propertyid", "5108");
		TextView ticker = start().findViewById(R.id.PublicNoticeView).findViewById(R.id.textView1);
		assertTrue(Backend.await(() -> "停水通知5108".equals(ticker.getText().toString())));
		// No row is inserted for property "1", so the expected name must come from data the
		// Backend already holds.
		Tools.setsharedpreferences(ctx, "propertyid", "1");
		TextView title = start().findViewById(R.id.textView_title);
		assertTrue(Backend.await(() -> "阳光花园物业服务中心".equals(title.getText().toString())));
	}

}
