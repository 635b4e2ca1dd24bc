/*
 * Request bean that carries the app version string with a rating.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 应用评分，appVersion 为版本前缀加 versionName。
 */
public class AppPingFenRequest extends CommonRequest {

	private String appVersion;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
