// Stand-in for RongCloud IMKit's RongIM (there is no IM server): connect() always succeeds with the token as
// the user id, and startPrivateChat() keeps the conversation in this run's conversation list, which
// getConversationList() gives back with the names the app's UserInfoProvider supplies.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM instance = new RongIM();

	// MainActivity 在子线程里设置
	private static volatile UserInfoProvider userInfoProvider;

	// 会话列表：对方 id -> 标题，按开始顺序
	private final Map<String, String> conversations = new LinkedHashMap<String, String>();

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onSuccess(token);
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public synchronized void startPrivateChat(Context context, String targetUserId, String title) {
		if (!conversations.containsKey(targetUserId)) {
			conversations.put(targetUserId, title);
		}
	}

	public synchronized List<UserInfo> getConversationList() {
		UserInfoProvider provider = userInfoProvider;
		List<UserInfo> list = new ArrayList<UserInfo>();
		for (Map.Entry<String, String> c : conversations.entrySet()) {
			UserInfo info = provider != null ? provider.getUserInfo(c.getKey()) : null;
			if (info == null) {
				info = new UserInfo(c.getKey(), c.getValue(), null);
			}
			list.add(info);
		}
		return list;
	}

	public interface UserInfoProvider {

		UserInfo getUserInfo(String userId);
	}
}
