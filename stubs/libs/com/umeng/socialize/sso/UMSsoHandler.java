/*
 * Stand-in for Umeng Social's UMSsoHandler: a platform's sign-in (SSO) handler, known by the
 * request code of its sign-in. There are no platform apps here, so a sign-in result authorizes
 * nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	public final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** Adds the handler to the share settings. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
