/*
 * Checks store screens against the stub backend. A seeded convenience store appears in the list
 * with its fields and opens a detail page showing all of them. A store's chat button adds the
 * store to the messages tab, and the detail page hides its contact bar when the viewer's phone
 * equals the store's.
 */
package com.example.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.property.Backend;
import com.example.property.R;
import com.example.property.view.Tools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConvenientStoreActivityTest {

	/**
	 * Reads the text of the TextView with that id under v; a missing id or a non-TextView view
	 * throws.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the stub and stores the property id and phone; unlike Backend.login, it clears
	 * nothing and sets no name.
	 */
	private static Context login(String pid, String tel) throws Exception {
		Backend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(ctx, "propertyid", pid);
		Tools.setsharedpreferences(ctx, "tel", tel);
		return ctx;
	}

	@Test
	public void storeRowOpensItsDetail() throws Exception {
		// 商店列表（便利店）→ 商家详情
		login("5302", "13933330002");
		// Rows are not cleared first, but the stub lists newest first, so this insert is row 0
		// below.
		Backend.insert("property-5302-1", "storename", "邻里便利店", "workingtime", "08:00-22:00", "note", "烟酒副食",
				"salesman", "赵老板", "addr", "2栋101", "tel", "13933330012");
		ConvenientStoreActivity list = Robolectric.buildActivity(ConvenientStoreActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.listView1);
		// The adapter is attached later on the main looper, so the test waits for it to exist and
		// hold at least one row.
		assertTrue(Backend.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0));
		// getView builds row 0 directly, so the checks do not depend on the list's own layout
		// pass.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("邻里便利店", text(row, R.id.store_name));
		assertEquals("08:00-22:00", text(row, R.id.business_times));
		assertEquals("烟酒副食", text(row, R.id.introduction));

		listView.performItemClick(row, 0, 0);
		// Built from the intent the list tried to start, which checks that the row passed its
		// fields along.
		ConvenientStoreDetailActivity detail = Robolectric.buildActivity(ConvenientStoreDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		View root = detail.getWindow().getDecorView();
		assertEquals("邻里便利店", text(root, R.id.details_storename));
		assertEquals("08:00-22:00", text(root, R.id.details_workingtimes));
		assertEquals("烟酒副食", text(root, R.id.details_introduction));
		assertEquals("赵老板", text(root, R.id.salesman));
		assertEquals("2栋101", text(root, R.id.addr));
		assertEquals("13933330012", text(root, R.id.store_tel));
		// The viewer's phone differs from the store's, so the contact bar is shown.
		assertEquals(View.VISIBLE, root.findViewById(R.id.layout7).getVisibility());
	}

	@Test
	public void storeChatShowsInMessagesTabUnderStoreName() throws Exception {
		// 商家“在线咨询” → 消息标签里以商家名字列出；自己的店不显示联系栏
		login("5303", "13933330003");
		Backend.insert("property-5303-2", "storename", "阿强外卖", "workingtime", "10:00-21:00", "note", "盖浇饭",
				"salesman", "阿强", "addr", "南门", "tel", "13933330013");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads MainActivity's private data list by reflection and waits until it has entries
		// before going on.
		assertTrue(Backend.await(() -> !((List<?>) ReflectionHelpers.getField(main, "data")).isEmpty()));

		// Only storeName and tel extras are given; the detail page is opened directly rather than
		// from a list.
		Intent store = new Intent(main, ConvenientStoreDetailActivity.class).putExtra("storeName", "阿强外卖")
				.putExtra("tel", "13933330013");
		ConvenientStoreDetailActivity detail = Robolectric.buildActivity(ConvenientStoreDetailActivity.class,
				store).setup().get();
		detail.findViewById(R.id.tv_chat).performClick();
		// radio4 switches to the tab holding conversationlist; idling the looper lets that
		// fragment reload its names.
		main.findViewById(R.id.radio4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter chats = ((ListView) main.findViewById(R.id.conversationlist)).getAdapter();
		boolean listed = false;
		for (int i = 0; i < chats.getCount(); i++) {
			// Any row equal to the store name passes.
			listed |= "阿强外卖".equals(chats.getItem(i));
		}
		assertTrue(listed);

		// Making the viewer's phone equal the store's tel turns this into the viewer's own store.
		Tools.setsharedpreferences(main, "tel", "13933330013");
		View own = Robolectric.buildActivity(ConvenientStoreDetailActivity.class, store).setup().get()
				.findViewById(R.id.layout7);
		assertEquals(View.GONE, own.getVisibility());
	}

}
