// Stand-in for xUtils 2's HttpUtils: sends a GET or a form-encoded POST with HttpURLConnection on a worker
// thread and answers the RequestCallBack on the main thread. It caches nothing.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	/**
	 * No timeouts are set, so HttpURLConnection's default of 0 makes it wait without limit.
	 * xUtils' HttpUtils() instead applies a default connect timeout of 15 seconds.
	 */
	public HttpUtils() {
	}

	// 不缓存，每次请求都到服务器
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Each send starts its own thread, where xUtils queues requests on a small thread pool.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Runnable answer;
				try {
					final String body = request(method, url, params);
					answer = new Runnable() {

						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					};
				} catch (final IOException e) {
					answer = new Runnable() {

						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					};
				}
				new Handler(Looper.getMainLooper()).post(answer);
			}
		}).start();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] form = encodeForm(params);
				String charset = params != null ? params.getCharset() : "UTF-8";
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(form);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	// 表单编码 name=value&name=value
	private static byte[] encodeForm(RequestParams params) throws IOException {
		if (params == null) {
			return new byte[0];
		}
		String charset = params.getCharset();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : params.getBodyParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), charset)).append('=')
					.append(URLEncoder.encode(p.getValue(), charset));
		}
		return sb.toString().getBytes(charset);
	}
}
