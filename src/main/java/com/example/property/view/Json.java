/*
 * Turns JSON response strings from the server into model objects, string maps or plain strings for
 * the rest of the app. Most list parsers read an object whose "rows" array holds one JSON object
 * per item. Image URLs come from keys "img0" up to "img(n-1)", where n is the row's "imgnum".
 * Failure handling differs by method: some return null, some return the rows parsed so far, one
 * returns a blank placeholder, and parseerror, parseVersion and getJsonStore throw to the caller.
 * getJsonUser writes the avatar and name through Tools.setsharedpreferences, and getJsonMyDynamic
 * filters rows against the value stored under "tel".
 */
package com.example.property.view;

import android.content.Context;
import android.util.Log;

import com.example.property.text.Commit;
import com.example.property.text.ConvenientStore;
import com.example.property.text.Dynamic;
import com.example.property.text.Idle;
import com.example.property.text.Notice;
import com.example.property.text.User;
import com.example.property.text.Versions;
import com.example.property.text.Wuye;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	/**
	 * Reads the top-level "error" string. A result that is not a JSON object, or that lacks the
	 * key, throws JSONException to the caller.
	 */
	public static String parseerror(String result) throws Exception {

		JSONObject jsonObject = new JSONObject(result);
		String error = jsonObject.getString("error");

		return error;
	}

	/**
	 * Keeps only rows whose state is "0", "1" or "2" and skips the others. A JSONException on any
	 * row, such as a missing key, discards every row already collected and returns null. An imgnum
	 * that is not an integer throws NumberFormatException, which this catch does not handle, so it
	 * leaves the method.
	 */
	public static List<Dynamic> getJsonDynamic(String result) {

		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObjects = jsonObject.getJSONArray("rows");
			for (int i = 0; i < jsonObjects.length(); i++) {
				JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);

				String state = jsonObject_rows.getString("state");
				// getString turns a numeric 0 into "0", so numeric and string states both match.
				if (state.equals("0") || state.equals("1")|| state.equals("2")) {// 成功发布状态

					String type = jsonObject_rows.getString("type");
					String time = jsonObject_rows.getString("time");
					String content = jsonObject_rows.getString("content");
					String _ctime = jsonObject_rows.getString("_ctime");
					String ctime = jsonObject_rows.getString("ctime");
					String id = jsonObject_rows.getString("Id");
					String imgnum = jsonObject_rows.getString("imgnum");
				
					// Example: imgnum "2" fills a two-element array from img0 and img1. Imgnum "0"
					// gives an empty array and reads no image keys.
					int imgnums = Integer.parseInt(jsonObject_rows
							.getString("imgnum"));
					String[] img = new String[imgnums];
					for (int j = 0; j < imgnums; j++) {
						img[j] = jsonObject_rows.getString("img" + j);
					}

					Dynamic dynamic = new Dynamic(time, type, content, ctime,
							id, imgnum, img,state);
					dynamics.add(dynamic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Failure yields null rather than a partial list, so callers must check for null
			// before using the result.
			dynamics = null;
		}
		return dynamics;
	}

	/**
	 * Expects one flat object, not a "rows" array. Success returns a one-element list and a
	 * JSONException returns an empty list. All six reads happen before the preference writes, so a
	 * missing key leaves the stored values unchanged.
	 */
	public static List<User> getJsonUser(String result, Context context) {
		List<User> users = new ArrayList<User>();
		try {

			JSONObject jsonObject = new JSONObject(result);

			String tel = jsonObject.getString("tel");// 电话
			String cname = jsonObject.getString("cname");// 姓名
			String gender = jsonObject.getString("gender");// 性别
			String img = jsonObject.getString("img");// 头像
			String usertype = jsonObject.getString("usertype");// 身份
			String propertyid = jsonObject.getString("propertyid");// 物业id

			Tools.setsharedpreferences(context, "head", img);// 头像存下来
			Tools.setsharedpreferences(context, "cname", cname);
			User user = new User(tel, cname, gender, img, usertype, propertyid);
			users.add(user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * Title, content, section and time are read only when present. Id, imgnum and _ctime are
	 * required in every row: a missing one makes the whole result null.
	 */
	public static List<Notice> getJsonNotice(String result) {
		List<Notice> notices = new ArrayList<Notice>();
		try {
			String title = null;
			String content = null;
			String section = null;
			String time = null;

			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObjects = jsonObject.getJSONArray("rows");
			for (int i = 0; i < jsonObjects.length(); i++) {
				JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);

				if (jsonObject_rows.has("title")) {
					title = jsonObject_rows.getString("title");
				}
				if (jsonObject_rows.has("content")) {
					content = jsonObject_rows.getString("content");
				}
				if (jsonObject_rows.has("section")) {
					section = jsonObject_rows.getString("section");
				}
				if (jsonObject_rows.has("time")) {
					time = jsonObject_rows.getString("time");
				}

				String id = jsonObject_rows.getString("Id");
				String imgnum = jsonObject_rows.getString("imgnum");
				String _ctime = jsonObject_rows.getString("_ctime");
				int imgnums = Integer.parseInt(jsonObject_rows
						.getString("imgnum"));
				String[] img = new String[imgnums];
				for (int j = 0; j < imgnums; j++) {
					img[j] = jsonObject_rows.getString("img" + j);
				}

				Notice notice = new Notice(title, content, section, imgnum,
						id, time, img,_ctime);
				notices.add(notice);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			notices = null;

		}
		return notices;

	}

	/**
	 * All three keys are required. Malformed input or a missing key throws, and no partly filled
	 * Versions is returned.
	 */
	public static Versions parseVersion(String jsonData) throws Exception {
		JSONObject jsonObject = new JSONObject(jsonData);
		Versions version = new Versions();
		version.setVersion(jsonObject.getString("version"));
		version.setUrl(jsonObject.getString("url"));
		version.setNote(jsonObject.getString("note"));

		return version;
	}

	/**
	 * Returns only the current user's posts: typed rows whose tel equals the stored phone number.
	 * As in getJsonDynamic, a JSONException on any kept row returns null.
	 */
	public static List<Dynamic> getJsonMyDynamic(Context context, String result) {

		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		try {
			// These are declared outside the loop and emptied for each typed row, so a row missing
			// name, tel or content does not take them from an earlier row.
			String name = null;
			String tel = null;
			String content = null;
			String head = null;

			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObjects = jsonObject.getJSONArray("rows");
			for (int i = 0; i < jsonObjects.length(); i++) {
				JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);
				// Keeps only rows that have a type and whose tel matches the phone number saved in
				// preferences. A row without a tel has tel null and is skipped.
				if (jsonObject_rows.has("type")) {
					name = tel = content = null;

					if (jsonObject_rows.has("tel")) {
						tel = jsonObject_rows.getString("tel");// 电话
					}
					// The stored number is read again for every typed row, not once before the
					// loop.
					String linshi = Tools.getsharedpreferences(context, "tel");// 取出来电话号
					if (linshi.equals(tel))// 判断跟自己电话是否相同
					{
						if (jsonObject_rows.has("name")) {
							name = jsonObject_rows.getString("name");
						}
						if (jsonObject_rows.has("content")) {
							content = jsonObject_rows.getString("content");
						}

						// For a matching row, ctime, Id, imgnum and head are required. A missing
						// one discards the whole list.
						String ctime = jsonObject_rows.getString("ctime");
						String id = jsonObject_rows.getString("Id");
						String imgnum = jsonObject_rows.getString("imgnum");

						head = jsonObject_rows.getString("head");// 头像
						int imgnums = Integer.parseInt(jsonObject_rows
								.getString("imgnum"));
						String[] img = new String[imgnums];
						for (int j = 0; j < imgnums; j++) {
							img[j] = jsonObject_rows.getString("img" + j);
						}

						Dynamic dynamic = new Dynamic(name, tel, content,
								ctime, id, imgnum, img, head);
						dynamics.add(dynamic);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dynamics = null;
		}
		return dynamics;
	}

	/**
	 * Always returns exactly one element: the parsed property on success, or one with four empty
	 * strings on JSONException. Callers can take index 0 without checking the size.
	 */
	public static List<Wuye> getJsonWuye(String result) {
		List<Wuye> wuyes = new ArrayList<Wuye>();
		try {
			JSONObject jsonObject = new JSONObject(result);

			String tel = jsonObject.getString("tel");
			String Id = jsonObject.getString("Id");
			String name = jsonObject.getString("name");
			String address = jsonObject.getString("address");
			Wuye wuye = new Wuye(Id, tel, name, address);
			wuyes.add(wuye);
		} catch (JSONException e) {
			e.printStackTrace();
			// 解析失败时返回一个空白的物业
			Wuye wuye = new Wuye("", "", "", "");
			wuyes.add(wuye);
		}
		return wuyes;
	}

	/**
	 * Expects a top-level JSON array, not an object with "rows". Each map holds Id, img, shopname
	 * and activity2. On a JSONException the rows parsed before the failing one are returned, not
	 * null.
	 */
	public static List<Map<String, String>> getJsonShops(String result) {

		List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
		try {
			JSONArray jsonObjects = new JSONArray(result);

			for (int i = 0; i < jsonObjects.length(); i++) {
				Map<String, String> rowItem = new HashMap<String, String>();
				JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);

				String Id = jsonObject_rows.getString("Id");
				String img = jsonObject_rows.getString("img");
				String shopname = jsonObject_rows.getString("shopname");// 标题
				String activity2 = jsonObject_rows.getString("activity2");// 说明

				rowItem.put("Id", Id);
				rowItem.put("img", img);
				rowItem.put("shopname", shopname);
				rowItem.put("activity2", activity2);

				shops.add(rowItem);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shops;
	}

	/**
	 * All eight keys are read before any put, so one missing key returns an empty map, never a
	 * partly filled one.
	 */
	public static Map<String, String> getJsonShop(String result) {

		Map<String, String> rowItem = new HashMap<String, String>();
		try {
			JSONObject jsonObject_rows = new JSONObject(result);

			String Id = jsonObject_rows.getString("Id");
			String img = jsonObject_rows.getString("img");
			String shopname = jsonObject_rows.getString("shopname");// 标题
			String activity2 = jsonObject_rows.getString("activity2");// 说明
			String address = jsonObject_rows.getString("address");
			String workingtime = jsonObject_rows.getString("workingtime");
			String activity = jsonObject_rows.getString("activity");
			String notice = jsonObject_rows.getString("notice");

			rowItem.put("Id", Id);
			rowItem.put("img", img);
			rowItem.put("shopname", shopname);
			rowItem.put("activity2", activity2);
			rowItem.put("address", address);
			rowItem.put("workingtime", workingtime);
			rowItem.put("activity", activity);
			rowItem.put("notice", notice);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rowItem;
	}

	/**
	 * Every row needs uuid, name and content. A failure returns the commits built so far, and each
	 * built row's index is logged under "FFF".
	 */
	public static List<Commit> getJsonCommit(String jsonData) {

		List<Commit> commits = new ArrayList<Commit>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonObjects = jsonObject.getJSONArray("rows");

			for (int i = 0; i < jsonObjects.length(); i++) {
				JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);

				Commit commit = new Commit();

				commit.setUuid(jsonObject_rows.getString("uuid"));
				commit.setName(jsonObject_rows.getString("name"));
				commit.setContent(jsonObject_rows.getString("content"));

				commits.add(commit);
				Log.i("FFF", i + "");
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return commits;
	}

	// 获取公告数据
	public static String getJsongonggao(String jsonData) {

		// Stays "" when the input is malformed or the first row lacks a title. It also stays ""
		// when "rows" is empty, because getJSONObject(0) then throws JSONException, which is
		// caught below.
		String title = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonObjects = jsonObject.getJSONArray("rows");
			JSONObject firstRow = jsonObjects.getJSONObject(0);

			title = firstRow.getString("title");

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return title;
	}

	// 闲置列表；遇到缺少必填字段的记录即停止解析
	public static List<Idle> getJsonStringIdle(String jsonData) {

		// Title, content, Id, price, type, ctime, address and tel are required. Head, await, name
		// and imgnum are optional and fall back to defaults.
		List<Idle> idleList = new ArrayList<Idle>();
		try {
			JSONObject obj = new JSONObject(jsonData);
			JSONArray array = obj.getJSONArray("rows");
			for (int i = 0; i < array.length(); i++) {
				JSONObject rows = array.getJSONObject(i);// 取得单个对象包含图片
				String title = rows.getString("title");
				String content = rows.getString("content");

				// Each optional read has its own catch, so a missing key keeps the default ("a",
				// "A" or "业主") without ending the parse.
				String head = "a";
				try {
					head = rows.getString("head");
				} catch (Exception e) {

				}

				String Id = rows.getString("Id");
				String price = rows.getString("price");
				String type = rows.getString("type");
				String ctime = rows.getString("ctime");
				String address = rows.getString("address");

				String await = "A";
				try {
					await = rows.getString("await");
				} catch (Exception e) {

				}

				String tel = rows.getString("tel");// 电话
				String name = "业主";
				try {
					name = rows.getString("name");
				} catch (Exception e1) {

				}

				// A missing or non-numeric imgnum gives an empty image array. When imgnum is
				// positive, each img key up to imgnum-1 is still required.
				int imgnum = 0;
				try {
					imgnum = Integer.parseInt(rows.getString("imgnum"));
				} catch (Exception e) {
					// 不含图片
				}
				String[] img = new String[imgnum];
				for (int j = 0; j < imgnum; j++) {
					img[j] = rows.getString("img" + j);
				}
				Idle idle = new Idle(title, content, head, img, price,
						type, ctime, address, name, Id, await,tel);
				idleList.add(idle);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return idleList;
	}

	/**
	 * Builds one string map per row from the listed keys, plus "img0" up to "img(n-1)". A
	 * JSONException returns the rows finished so far and logs "catch".
	 */
	public static List<Map<String, String>> getJsonInterflow(String jsonData) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject obj = new JSONObject(jsonData);
			JSONArray array = obj.getJSONArray("rows");
			for (int i = 0; i < array.length(); i++) {
				Map<String, String> rowItem = new HashMap<String, String>();
				JSONObject rows = array.getJSONObject(i);
				String address = rows.getString("address");
				String name = rows.getString("name");
				String content = rows.getString("content");
				String head = rows.getString("head");
				String tel = rows.getString("tel");
				String title = rows.getString("title");

				rowItem.put("address", address);
				rowItem.put("name", name);
				rowItem.put("content", content);
				rowItem.put("head", head);
				rowItem.put("tel", tel);
				rowItem.put("title", title);
				rowItem.put("_ctime", rows.getString("_ctime"));
				rowItem.put("imgnum", rows.getString("imgnum"));
				
				// Imgnum is parsed again on every pass. A non-numeric value throws
				// NumberFormatException, which is not caught here and leaves the method.
				for (int j = 0; j < Integer.parseInt(rows.getString("imgnum")); j++) {
					rowItem.put("img" + j, rows.getString("img" + j));
				}
				list.add(rowItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("TAG", "catch");
		}
		return list;
	}

	/**
	 * Unlike the other list parsers this one catches nothing: malformed input or a missing "rows"
	 * throws to the caller. Every row field is optional, and img is always passed as "".
	 */
	public static List<ConvenientStore> getJsonStore(String result,
			Context context) throws Exception {
		List<ConvenientStore> stores = new ArrayList<ConvenientStore>();

		
		String img="";
		String storeName = "";
		String businessTimes = "";
		String introduction = "";
		String salesman="";
		String addr="";
		String storeTel="";
		
		JSONObject jsonObject = new JSONObject(result);
		JSONArray jsonObjects = jsonObject.getJSONArray("rows");
		for (int i = 0; i < jsonObjects.length(); i++) {
			JSONObject jsonObject_rows = jsonObjects.getJSONObject(i);
			if (jsonObject_rows.has("storename")) {
				storeName = jsonObject_rows.getString("storename");
			}
			if (jsonObject_rows.has("workingtime")) {
				businessTimes = jsonObject_rows.getString("workingtime");
			}
			if (jsonObject_rows.has("note")) {
				introduction = jsonObject_rows.getString("note");
			}
			if (jsonObject_rows.has("salesman")) {
				salesman = jsonObject_rows.getString("salesman");
			}
			if (jsonObject_rows.has("addr")) {
				addr = jsonObject_rows.getString("addr");
			}
			if (jsonObject_rows.has("tel")) {
				storeTel = jsonObject_rows.getString("tel");
			}
			
			ConvenientStore store = new ConvenientStore(img, storeName,
					businessTimes, introduction,salesman,addr,storeTel);
			stores.add(store);
			System.out.println("----------=" +stores);
		}
		return stores;

	}
}
