/*
 * Turns each incoming push message into a tappable system notification. The message JSON is parsed
 * into a UMessage, whose title and text fill the notification. PushManager builds the tap intent
 * from the same message.
 */
package com.ralvilor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.ralvilor.util.PushManager;

import org.json.JSONObject;

/**
 * 推送消息服务：把收到的消息显示成通知，点击时按消息的附加数据打开对应页面。
 */
public class ZhumeiPushIntentService extends UmengBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			// Any parse or build failure ends up in the catch below, and then no notification is
			// shown.
			UMessage message = new UMessage(new JSONObject(intent.getStringExtra(MESSAGE_BODY)));
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(message.title)
					.setContentText(message.text)
					.setAutoCancel(true)
					.setContentIntent(PushManager.buildPendingIntent(context, message))
					.build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id comes from message.hashCode().
			manager.notify(message.hashCode(), notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
