// Stand-in for Umeng push's PushAgent (there is no push server): enable() registers this install with a
// registration id made once and kept in the app's preferences (file "umeng_push"), then reports it.
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {

	static final String PREFS = "umeng_push";
	static final String KEY_ID = "registration_id";

	private static PushAgent instance;

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		// 每个 Application（Robolectric 每个测试一个）用自己的偏好
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable(IUmengRegisterCallback callback) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_ID, "");
		if (id.isEmpty()) {
			// 第一次注册
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_ID, id).commit();
		}
		callback.onRegistered(id);
	}

	public void onAppStart() {
	}
}
