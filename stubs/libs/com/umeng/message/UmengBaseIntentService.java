/*
 * Stand-in for Umeng Push's UmengBaseIntentService: the base of the app's own push service. Each
 * message arrives as an intent whose MESSAGE_BODY extra holds the message JSON (see UMessage).
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

	/** The intent extra holding the message JSON. */
	public static final String MESSAGE_BODY = "body";

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	/** Handles one message; the app's service overrides it. */
	protected void onMessage(Context context, Intent intent) {
	}
}
