/*
 * Static helpers for app setup: the package signature digest that requests carry, the screen size
 * setup, and the case search call. Nothing here keeps state of its own.
 */
package com.ralvilor.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ralvilor.mobileapp.web.controller.api.message.AnLiSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiSouSuoResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

/**
 * 应用签名、屏幕宽度的初始化，及案例搜索请求。
 */
public final class AppSignature {

	/**
	 * 取安装包签名证书的MD5，每个请求都带上；读不到签名时为空串。
	 */
	public static String getSignature(Context context) {
		try {
			// Only the first signature is used, so the digest is the MD5 of that certificate's
			// character form.
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				return AppUtil.md5(signatures[0].toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty string comes back both when there are no signatures and when the package lookup
		// fails.
		return "";
	}

	/**
	 * 用界面的显示参数初始化屏幕宽高
	 */
	public static void initScreenWidth(Activity activity) {
		// Called only for its side effect of setting up ScreenUtil from this activity; the
		// returned instance is not kept.
		ScreenUtil.getInstance(activity);
	}

	/**
	 * 案例搜索
	 */
	public static void requestAnLiSouSuo(Context context, AnLiSouSuoRequest request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/anLiSouSuo", AnLiSouSuoResponse.class, callback);
	}
}
