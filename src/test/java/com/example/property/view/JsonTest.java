/*
 * Unit tests of the Json parsers on rows payloads written in single-quoted JSON. Each test feeds
 * rows that are complete, missing fields or malformed, and checks four things: which rows are
 * kept, which missing fields fall back to a default, which are carried over from the row before,
 * and how each parser fails. Depending on the parser, a failure gives null, an empty result, the
 * rows parsed before the error, or an exception.
 */
package com.example.property.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.property.text.Commit;
import com.example.property.text.ConvenientStore;
import com.example.property.text.Dynamic;
import com.example.property.text.Idle;
import com.example.property.text.Notice;
import com.example.property.text.Wuye;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

	/**
	 * ME is the phone stored as the user's own. OTHER is a different phone whose rows must not be
	 * kept.
	 */
	private static final String ME = "13944440001", OTHER = "13944440002";
	private final Context context = RuntimeEnvironment.getApplication();

	// 订单动态（DynamicActivity）：只留状态 0/1/2，图片按 imgnum 读，解析错误整份作废
	@Test
	public void getJsonDynamic() {
		// The fields every kept dynamic row carries.
		String row = "'type':'报修','time':'上午','content':'水管漏水','_ctime':'c','ctime':'t','Id':'7'";
		List<Dynamic> list = Json.getJsonDynamic("{'rows':[{'state':'0'," + row + ",'imgnum':'2','img0':'a.png','img1':'b.png'},"
				+ "{'state':'3'},{'state':'1'," + row + ",'imgnum':'0'},{'state':'2'," + row + ",'imgnum':'0'}]}");
		// The state-"3" row is dropped, leaving the rows with states 0, 1 and 2, so index 2 holds
		// state "2".
		assertEquals(3, list.size());
		assertArrayEquals(new String[] { "a.png", "b.png" }, list.get(0).getImgs());
		assertEquals("水管漏水", list.get(0).getContent());
		assertEquals("2", list.get(2).getState());
		// The second row has a state and type but lacks the other fields, so the whole result is
		// null even though the first row was valid.
		assertNull(Json.getJsonDynamic("{'rows':[{'state':'0'," + row + ",'imgnum':'0'},{'state':'1','type':'报修'}]}"));
		// imgnum 1 with no img0 also makes the whole result null.
		assertNull(Json.getJsonDynamic("{'rows':[{'state':'0'," + row + ",'imgnum':'1'}]}"));
		// A non-numeric imgnum is not turned into null: the NumberFormatException reaches the
		// caller.
		assertThrows(NumberFormatException.class,
				() -> Json.getJsonDynamic("{'rows':[{'state':'0'," + row + ",'imgnum':'x'}]}"));
	}

	// 公告列表（NoticeActivity）：标题等可选字段沿用上一行，缺必填字段返回 null
	@Test
	public void getJsonNotice() {
		// Trace: the first row has no title, so its title is null. The second row sets every
		// field. The third sets only its title, so it takes content, section and time from the
		// second row.
		List<Notice> list = Json.getJsonNotice("{'rows':[{'Id':'1','_ctime':'c1','imgnum':'0'},"
				+ "{'title':'停水','content':'明天停水','section':'物业','time':'周一','Id':'2','_ctime':'c2','imgnum':'1','img0':'n.png'},"
				+ "{'title':'停电','Id':'3','_ctime':'c3','imgnum':'0'}]}");
		assertEquals(3, list.size());
		assertNull(list.get(0).getTitle());
		assertArrayEquals(new String[] { "n.png" }, list.get(1).getImgs());
		Notice last = list.get(2);
		assertEquals("停电|明天停水|物业|周一|c3", last.getTitle() + "|" + last.getContent() + "|" + last.getSection() + "|"
				+ last.getTime() + "|" + last.get_ctime());
		// The second row lacks _ctime and imgnum, so the whole list is null.
		assertNull(Json.getJsonNotice("{'rows':[{'Id':'1','_ctime':'c1','imgnum':'0'},{'title':'停水','Id':'2'}]}"));
	}

	// 我的帖子（DeleteRDActivity）：只留有 type 且 tel 是自己的行；没有 tel 的行不算自己的，姓名、内容不沿用前面的行
	@Test
	public void getJsonMyDynamic() {
		Tools.setsharedpreferences(context, "tel", ME);
		String req = "'ctime':'t','imgnum':'0','head':'h.png','Id':'";
		// Trace by Id: rows 1, 5 and 7 have no tel, row 2 has no type, and row 4 has OTHER's
		// phone, so only rows 3 and 6 are kept.
		List<Dynamic> list = Json.getJsonMyDynamic(context, "{'rows':["
				+ "{'type':'1'," + req + "1'},{'tel':'" + ME + "','name':'甲'," + req + "2'},"
				+ "{'type':'1','tel':'" + ME + "','name':'张三','content':'求助'," + req + "3'},"
				+ "{'type':'1','tel':'" + OTHER + "','name':'李四','content':'别人'," + req + "4'},"
				+ "{'type':'1'," + req + "5'},{'type':'1','tel':'" + ME + "'," + req + "6'},{'type':'1'," + req + "7'}]}");
		String kept = "";
		for (Dynamic d : list) {
			kept += d.getId() + ":" + d.getType() + "|" + d.getTime() + "|" + d.getContent() + " ";
		}
		// The expected text shows that getType holds the phone and getTime the name. Row 6 gives
		// null for both name and content rather than row 3's values.
		assertEquals("3:" + ME + "|张三|求助 6:" + ME + "|null|null ", kept);
		// A row with no head makes the result null.
		assertNull(Json.getJsonMyDynamic(context, "{'rows':[{'type':'1','tel':'" + ME + "','ctime':'t','Id':'9','imgnum':'0'}]}"));
	}

	// 物业信息（首页）：出错时给一个空白的物业
	@Test
	public void getJsonWuye() {
		// The property is a single top-level object, not a rows array. It comes back as a
		// one-element list.
		Wuye wuye = Json.getJsonWuye("{'tel':'0571-1234','Id':'5401','name':'阳光物业','address':'一号'}").get(0);
		assertEquals("阳光物业|0571-1234", wuye.getName() + "|" + wuye.getTel());
		// With fields missing, the list still holds one property, with empty name and tel.
		List<Wuye> bad = Json.getJsonWuye("{'tel':'0571-1234'}");
		assertEquals(1, bad.size());
		assertEquals("|", bad.get(0).getName() + "|" + bad.get(0).getTel());
	}

	// 商圈店铺详情（TradeActivity）：八个字段齐了才给，缺一个就是空表
	@Test
	public void getJsonShop() {
		// The seven fields shared by both calls. notice is the eighth, which the first call adds.
		String shop = "'Id':'3','img':'s.png','shopname':'小店','activity2':'满减','address':'二号','workingtime':'9-18','activity':'送货'";
		Map<String, String> map = Json.getJsonShop("{" + shop + ",'notice':'新店开张'}");
		assertEquals(8, map.size());
		assertEquals("9-18|新店开张", map.get("workingtime") + "|" + map.get("notice"));
		// Without notice the result is an empty map, not a map of the seven fields.
		assertTrue(Json.getJsonShop("{" + shop + "}").isEmpty());
	}

	// 评论：出错的行之前的评论照样返回
	@Test
	public void getJsonCommit() {
		// Parsing stops at the row without a name. The row after it is never returned, so only the
		// first comment is kept.
		List<Commit> list = Json.getJsonCommit("{'rows':[{'uuid':'7','name':'张三','content':'好'},"
				+ "{'uuid':'8','content':'缺名字'},{'uuid':'9','name':'李四','content':'赞'}]}");
		assertEquals(1, list.size());
		assertEquals("7|张三|好", list.get(0).getUuid() + "|" + list.get(0).getName() + "|" + list.get(0).getContent());
		// Text that is not JSON gives an empty list.
		assertTrue(Json.getJsonCommit("not json").isEmpty());
	}

	// 首页滚动公告：取第一行标题，没有行时为 ""
	@Test
	public void getJsongonggao() {
		assertEquals("停水", Json.getJsongonggao("{'rows':[{'title':'停水'},{'title':'停电'}]}"));
		assertEquals("", Json.getJsongonggao("{'rows':[]}"));
		// A first row with no title gives "".
		assertEquals("", Json.getJsongonggao("{'rows':[{'content':'无标题'}]}"));
	}

	// 店铺列表（14 个店铺页）：缺的字段沿用上一行，第一行缺省为 ""；格式不对抛给调用方
	@Test
	public void getJsonStore() throws Exception {
		// Trace: the first row has only tel, so its other fields are "". The second row sets
		// everything. The third sets only storename and takes the rest from the second.
		List<ConvenientStore> list = Json.getJsonStore("{'rows':[{'tel':'13944440003'},"
				+ "{'storename':'便利店','workingtime':'8-22','note':'日用品','salesman':'王','addr':'三号','tel':'13944440004'},"
				+ "{'storename':'超市'}]}", context);
		assertEquals(3, list.size());
		assertEquals("|13944440003", list.get(0).getStoreName() + "|" + list.get(0).getStoreTel());
		ConvenientStore s = list.get(2);
		assertEquals("超市|8-22|日用品|王|三号|13944440004", s.getStoreName() + "|" + s.getBusinessTimes() + "|"
				+ s.getIntroduction() + "|" + s.getSalesman() + "|" + s.getAddr() + "|" + s.getStoreTel());
		// With no rows key, the JSONException reaches the caller.
		assertThrows(JSONException.class, () -> Json.getJsonStore("{'error':1}", context));
	}

	// 用户信息：存下头像 head 与姓名 cname；缺字段时什么也不存
	@Test
	public void getJsonUser() {
		String user = "'tel':'" + ME + "','cname':'张三','gender':'1','img':'u.png','propertyid':'5401'";
		// With usertype present, the user is returned and its head and cname are stored in shared
		// preferences.
		assertEquals(1, Json.getJsonUser("{" + user + ",'usertype':'0'}", context).size());
		assertEquals("u.png|张三", Tools.getsharedpreferences(context, "head") + "|" + Tools.getsharedpreferences(context, "cname"));
		// Without usertype the list is empty. cname is still 张三 rather than 李四, which shows
		// nothing was written.
		assertTrue(Json.getJsonUser("{" + user.replace("张三", "李四") + "}", context).isEmpty());
		assertEquals("张三", Tools.getsharedpreferences(context, "cname"));
	}

	// 闲置列表：head/await/name/imgnum 缺省为 "a"、"A"、"业主"、0；缺必填字段就停下，返回前面的行
	@Test
	public void getJsonStringIdle() {
		// The fields each idle row needs. Each row below adds optional fields to these.
		String req = "'title':'旧沙发','content':'九成新','Id':'1','price':'100','type':'家具','ctime':'t','address':'四号','tel':'" + ME + "'";
		// Trace: the first row takes the defaults. In the second, imgnum 'x' yields no pictures
		// instead of an exception. The third sets its own values. The fourth has no price, so
		// parsing stops and the fifth row is not returned.
		List<Idle> list = Json.getJsonStringIdle("{'rows':[{" + req + "},{" + req + ",'imgnum':'x'},"
				+ "{" + req + ",'head':'h.png','await':'确认','name':'张三','imgnum':'1','img0':'i.png'},"
				+ "{'title':'缺价格','content':'c','Id':'2','type':'t','ctime':'t','address':'a','tel':'t'},{" + req + "}]}");
		assertEquals(3, list.size());
		Idle first = list.get(0);
		assertEquals("a|A|业主|0", first.getHead() + "|" + first.getAwait() + "|" + first.getName() + "|" + first.getImgs().length);
		assertEquals(0, list.get(1).getImgs().length);
		assertEquals("h.png|确认|张三", list.get(2).getHead() + "|" + list.get(2).getAwait() + "|" + list.get(2).getName());
		assertArrayEquals(new String[] { "i.png" }, list.get(2).getImgs());
	}

	// 商圈店铺列表：读顶层数组，出错时返回前面的行
	@Test
	public void getJsonShops() {
		// The second shop has no img, so parsing stops after the first.
		List<Map<String, String>> list = Json.getJsonShops("[{'Id':'3','img':'s.png','shopname':'小店','activity2':'满减'},"
				+ "{'Id':'4','shopname':'缺图'}]");
		assertEquals(1, list.size());
		assertEquals("3|s.png|小店|满减", list.get(0).get("Id") + "|" + list.get(0).get("img") + "|"
				+ list.get(0).get("shopname") + "|" + list.get(0).get("activity2"));
		// A rows object instead of a top-level array gives an empty list.
		assertTrue(Json.getJsonShops("{'rows':[{'Id':'3','img':'s.png','shopname':'小店','activity2':'满减'}]}").isEmpty());
	}

}
