/*
 * Stand-in for Umeng Social's UMSocialService: sharing to other apps is a device service that is
 * not here. The service takes the content for each platform; opening the share panel offers the
 * set platforms with their content and shares nothing, and the app passes no listener to report
 * to. A test reads the panel with shared(platform).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	/** content class → the content to share on that platform */
	private final Map<Class<?>, BaseShareContent> contents = new HashMap<Class<?>, BaseShareContent>();

	/** platform → the content the last opened share panel offered there */
	private final Map<SHARE_MEDIA, BaseShareContent> panel = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getClass(), content);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		panel.clear();
		for (SHARE_MEDIA platform : getConfig().getPlatforms()) {
			panel.put(platform, contents.get(platform.content));
		}
	}

	/** Test hook: the content the last share panel offered on that platform, or null. */
	public BaseShareContent shared(SHARE_MEDIA platform) {
		return panel.get(platform);
	}
}
