/*
 * Stand-in for Umeng Social's UMSocialService: sharing to other apps is a device service that is
 * not here. The service takes the content for each platform; opening the share panel shares
 * nothing, and the app passes no listener to report to.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	/** content class → the content to share on that platform */
	private final Map<Class<?>, BaseShareContent> contents = new HashMap<Class<?>, BaseShareContent>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getClass(), content);
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}
}
