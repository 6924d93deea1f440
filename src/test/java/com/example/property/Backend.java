/*
 * Test helper around a local fake backend. start launches the Python stub on port 8080 unless
 * something already listens there. call, rows, insert and clear reach its CGI endpoints to seed
 * and empty keyed lists, and login writes the preferences a signed-in owner needs. smsCode reads
 * codes the stub prints to its log, picture serves a fixed image from a second in-process server,
 * and await pumps the Robolectric main looper so worker-thread results reach the UI.
 */
package com.example.property;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.property.view.BitmapHelper;
import com.example.property.view.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试用：启动 stubs/server.py（每次运行一次，结束时停掉），往里写数据，并等主线程收到结果。
 */
public class Backend {

	/**
	 * Every endpoint below is reached under this base, with token=t on each request.
	 */
	public static final String CGI = "http://server.example:8080/cgi/";
	/** 替身的控制台输出（短信验证码打印在这里） */
	public static final File LOG = new File(System.getProperty("java.io.tmpdir"), "property-backend.log");
	/**
	 * Non-null only when this JVM started the stub itself.
	 */
	private static Process server;
	private static HttpServer pictures;

	/** 端口 8080 已有替身在跑就直接用，否则启动一个。 */
	public static synchronized void start() throws Exception {
		// Returns at once if this JVM already started the stub or another process holds the port.
		if (server != null || listening()) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/server.py")
				.redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).redirectErrorStream(true).start();
		// The hook stops the stub when the JVM exits, so one stub serves every test in a run.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
		// Polls up to 100 times at 100 ms, about 10 seconds, and returns even if the port never
		// opens.
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		// A successful TCP connect is the only readiness check; the socket is closed at once.
		try (Socket s = new Socket("127.0.0.1", 8080)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 发一个请求，fields 为 名,值,名,值…；有 fields 时用 POST。 */
	public static String call(String url, String... fields) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (fields.length > 0) {
			StringBuilder body = new StringBuilder();
			// fields alternate names and values, so an odd count throws on fields[i + 1]. Example:
			// call(u, "a", "1", "b", "x y") posts a=1&b=x+y.
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
						.append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			// Writing a body makes HttpURLConnection send POST instead of GET.
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
		}
		// An HTTP error status makes getInputStream throw, which fails the calling test.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return bytes.toString("UTF-8");
		}
	}

	/** owifi-get.php 取列表 key 的全部行（新的在前） */
	public static JSONArray rows(String key) throws Exception {
		return new JSONObject(call(CGI + "owifi-get.php?token=t&key=" + key)).getJSONArray("rows");
	}

	/** 删掉列表 key 的全部行 */
	public static void clear(String key) throws Exception {
		JSONArray old = rows(key);
		for (int i = 0; i < old.length(); i++) {
			// One delete request per row, identified by the row's Id.
			call(CGI + "owifi-delete.php?token=t&id=" + old.getJSONObject(i).getString("Id"));
		}
	}

	/** 以业主 tel（姓名张三）登录物业 pid，并清空该物业的订单 */
	public static void login(String tel, String pid) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Tools.setsharedpreferences(context, "tel", tel);
		Tools.setsharedpreferences(context, "propertyid", pid);
		Tools.setsharedpreferences(context, "cname", "张三");
		BitmapHelper.initBitmapUtils(context);
		// Orders are keyed per property, so only order-<pid> is emptied.
		clear("order-" + pid);
	}

	/** view 或它里面的某个 TextView 正好显示 text */
	public static boolean shows(View view, String text) {
		// Depth-first search; the text must match exactly, not as a substring.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** owifi-insert.php 往列表 key 加一行 */
	public static String insert(String key, String... fields) throws Exception {
		return call(CGI + "owifi-insert.php?token=t&key=" + key, fields);
	}

	/** 替身控制台里 from（字节位置）之后发给 tel 的最后一个验证码，没有时为 null */
	public static String smsCode(String tel, String pid, long from) throws Exception {
		// ISO-8859-1 maps each byte to one character, so string indexes equal byte offsets and can
		// be compared with from.
		String log = new String(java.nio.file.Files.readAllBytes(LOG.toPath()), "ISO-8859-1");
		String mark = "SMS to " + tel + " (property " + pid + "): ";
		int i = log.lastIndexOf(mark);
		// lastIndexOf gives -1 when the mark is absent, which is below any from of 0 or more, so
		// the result is null. Otherwise the six characters after the mark are returned, and a log
		// that ends sooner makes substring throw.
		return i < from ? null : log.substring(i + mark.length(), i + mark.length() + 6);
	}

	/** 图片地址：本机一个小服务器，任何路径都返回 loading.png（64×64） */
	public static synchronized String picture(String name) throws Exception {
		if (pictures == null) {
			byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/loading.png"));
			// Port 0 lets the system choose a free port, which is read back in the returned URL.
			pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// Every path gets the same PNG bytes with status 200.
			pictures.createContext("/", ex -> {
				ex.sendResponseHeaders(200, png.length);
				ex.getResponseBody().write(png);
				ex.close();
			});
			pictures.start();
		}
		return "http://127.0.0.1:" + pictures.getAddress().getPort() + "/" + name;
	}

	/** 让主线程处理消息，直到 done 为真（最多 10 秒） */
	public static boolean await(Callable<Boolean> done) throws Exception {
		// 1000 rounds with a 10 ms sleep give the 10-second limit, plus the time spent running
		// messages.
		for (int i = 0; i < 1000; i++) {
			// Runs the main-thread messages posted so far, such as Handler results sent from
			// worker threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

}
