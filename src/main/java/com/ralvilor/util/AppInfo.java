/*
 * Describes this client for requests: a fixed client type, a version prefix built from it, and a
 * User-Agent. The User-Agent combines the app version, the Android release and the device model.
 * It is built lazily on first use if init was not called.
 */
package com.ralvilor.util;

import android.os.Build;

import com.ralvilor.AppApplication;

/**
 * 客户端信息：客户端类型、版本前缀和请求用的User-Agent。
 */
public final class AppInfo {

	private static final String CLIENT_TYPE = "android";

	private static String userAgent;

	/**
	 * 由应用版本和设备型号生成User-Agent
	 */
	public static void init() {
		userAgent = "ralvilor/" + AppApplication.appVersion + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	public static String getClientType() {
		return CLIENT_TYPE;
	}

	/**
	 * 接在versionName前面的前缀
	 */
	public static String getVersionPrefix() {
		// For example, this yields "android_" to be joined with a versionName.
		return CLIENT_TYPE + "_";
	}

	public static String getUserAgent() {
		// Lazy fallback, so callers need not call init first.
		if (userAgent == null) {
			init();
		}
		return userAgent;
	}
}
