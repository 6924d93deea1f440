/*
 * Checks HttpUtil.getEntity against the local Backend, which the class starts once before its
 * tests. A GET must return Chinese text intact, a POST must store form values as sent, and an
 * error status must throw.
 */
package com.example.property.view;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.example.property.Backend;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/**
	 * A URL template whose %s is the operation name ("get" or "insert"). It always addresses the
	 * notice-5401 table.
	 */
	private static final String KEY = Backend.CGI + "owifi-%s.php?token=t&key=notice-5401";

	@BeforeClass
	public static void start() throws Exception {
		Backend.start();
	}

	// 所有页面的网络请求：GET 读回中文，POST 以 UTF-8 表单写入
	@Test
	public void getAndPost() throws Exception {
		Backend.insert("notice-5401", "title", "停水通知");
		// The first argument 0 sends a GET with no parameters. The entity body must contain the
		// title inserted just before.
		String body = EntityUtils.toString(HttpUtil.getEntity(0, String.format(KEY, "get"), null));
		assertTrue(body, body.contains("停水通知"));
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value has spaces, an ampersand and Chinese text, so finding it intact on read-back
		// shows it was sent as one encoded UTF-8 form field.
		params.add(new BasicNameValuePair("title", "业主大会 & 选举"));
		// The first argument 1 sends params as a POST.
		HttpUtil.getEntity(1, String.format(KEY, "insert"), params);
		body = Backend.call(String.format(KEY, "get"));
		assertTrue(body, body.contains("业主大会 & 选举"));
	}

	// 状态码不在 2xx 时抛出，调用方据此提示失败
	@Test
	public void errorStatusThrows() {
		// The script name does not exist, so the server answers with an error status and getEntity
		// throws.
		assertThrows(Exception.class, () -> HttpUtil.getEntity(0, Backend.CGI + "owifi-none.php", null));
	}

}
