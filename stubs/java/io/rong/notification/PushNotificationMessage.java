// Stand-in for RongCloud's PushNotificationMessage: only used as a parameter type.
package io.rong.notification;

public class PushNotificationMessage {
}
