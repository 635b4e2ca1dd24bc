/*
 * Stand-in for Umeng Social's UMWXHandler: the WeChat handler, for friends or (setToCircle) for
 * Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean circle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public void showCompressToast(boolean show) {
	}

	public void setToCircle(boolean circle) {
		this.circle = circle;
	}
}
