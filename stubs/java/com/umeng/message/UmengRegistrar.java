// Stand-in for Umeng push's UmengRegistrar: reads the registration id that PushAgent.enable kept.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	// 没注册时返回 ""
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE)
				.getString(PushAgent.KEY_ID, "");
	}
}
