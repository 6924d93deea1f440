/*
 * Reads and writes string values in one private preferences file named property, and reports
 * whether an active network is connected.
 */
package com.example.property.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 工具类：偏好设置与网络状态
 */
public class Tools {

	private static final String NAME = "property";// 偏好文件名

	/**
	 * 取出保存的值，没有时返回 ""。
	 */
	public static String getsharedpreferences(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	/**
	 * 保存一个值，工作线程里也会调用，所以同步写入。
	 */
	public static void setsharedpreferences(Context context, String key,
			String value) {
		// commit writes before returning; its success result is ignored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 是否连上了网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

}
