/*
 * Stand-in for Umeng Social's WXCallbackActivity: where WeChat returns after a share. No share
 * reaches WeChat here and the app passes no share listener, so it only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
