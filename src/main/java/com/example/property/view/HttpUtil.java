/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the whole response body in
 * memory as an Apache HttpEntity, which callers read with EntityUtils. Method 1 sends a UTF-8 form
 * body built from NameValuePair objects; any other value keeps the default GET. Only 2xx responses
 * return and all others throw, so callers handle every failure in one catch.
 */
package com.example.property.view;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 阻塞式网络请求，调用方都在工作线程里使用。
 */
public class HttpUtil {

	/**
	 * @param method 0 为 GET，1 为 POST
	 * @param params POST 时为 NameValuePair 列表（UTF-8 表单），GET 时不用
	 */
	public static HttpEntity getEntity(int method, String url, Object params)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		// Any method value other than 1 sends a GET and ignores params.
		if (method == 1) {
			StringBuilder body = new StringBuilder();
			// Params that are not a List, including null, give an empty POST body; elements that
			// are not NameValuePair throw ClassCastException.
			if (params instanceof List) {
				for (Object o : (List<?>) params) {
					NameValuePair pair = (NameValuePair) o;
					if (body.length() > 0) {
						body.append('&');
					}
					// URLEncoder turns spaces into plus signs, so the pairs (q, "a b") and (n,
					// "1") become q=a+b&n=1.
					body.append(URLEncoder.encode(pair.getName(), "UTF-8"))
							.append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		// Any code outside 200 to 299, such as 404, throws with the code and URL in the message.
		if (code < 200 || code > 299) {
			conn.disconnect();
			throw new Exception("HTTP " + code + " " + url);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The body is fully buffered before returning, so the entity can be read after the input
		// stream is closed.
		ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
		entity.setContentType(conn.getContentType());
		return entity;
	}

}
