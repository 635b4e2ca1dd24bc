/*
 * Stand-in for Umeng Social's UMQQSsoHandler: the QQ sign-in handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	private String targetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658);
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
