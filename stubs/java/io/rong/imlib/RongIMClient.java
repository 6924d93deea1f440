// Stand-in for RongCloud IMLib's RongIMClient: only the nested callback, error code and listener types the
// app uses (there is no IM server).
package io.rong.imlib;

import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

	public static abstract class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		UNKNOWN, NETWORK_UNAVAILABLE
	}

	public interface OnReceivePushMessageListener {

		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
