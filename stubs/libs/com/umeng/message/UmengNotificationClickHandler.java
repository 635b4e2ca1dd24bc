/*
 * Stand-in for Umeng Push's UmengNotificationClickHandler: the app only declares a field of this
 * type; a notification tap opens the PendingIntent the app builds (PushManager.buildPendingIntent).
 */
package com.umeng.message;

public class UmengNotificationClickHandler {
}
