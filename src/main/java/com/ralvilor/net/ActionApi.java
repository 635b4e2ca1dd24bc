/*
 * Static helpers, each of which sends one request to its endpoint through AppUtil and hands the
 * reply, decoded into the named response class, to the callback. None of them keeps state, so they
 * can be called from any screen.
 */
package com.ralvilor.net;

import android.content.Context;

import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiTeMaiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieRequest;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieResponse;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep3Request;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep3Response;
import com.ralvilor.util.AppUtil;

/**
 * 发帖、代金券与注册的请求。
 */
public final class ActionApi {

	/**
	 * 发帖或回帖，带图片，以multipart方式发送
	 */
	public static void requestFaTie(Context context, FaTieRequest request, ResponseCallback callback) {
		// Multipart is used because a FaTieRequest may carry image files, as ZiXunActivity does
		// for its photos.
		AppUtil.sendMultipartPost(context, request, "https://service.example/api/faTie", FaTieResponse.class, callback);
	}

	/**
	 * 我的代金券
	 */
	public static void requestDaiJinQuanLiShi(Context context, DaiJinQuanLiShiRequest request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/daiJinQuanLiShi", DaiJinQuanLiShiResponse.class, callback);
	}

	/**
	 * 某个特卖可用的代金券
	 */
	public static void requestDaiJinQuanLiShiTeMai(Context context, DaiJinQuanLiShiTeMaiRequest request, ResponseCallback callback) {
		// Decodes into the same response class as the voucher history, so one parser serves both
		// lists.
		AppUtil.sendRequest(context, request, "https://service.example/api/daiJinQuanLiShiTeMai", DaiJinQuanLiShiResponse.class, callback);
	}

	/**
	 * 注册第三步：昵称、性别，完成注册
	 */
	public static void requestRegisterStep3(Context context, RegisterStep3Request request, ResponseCallback callback) {
		// The reply is a RegisterStep3Response, the class that DengLuActivity checks for a token
		// and a non-zero user id.
		AppUtil.sendRequest(context, request, "https://service.app-backend.example/api/registerStep3", RegisterStep3Response.class, callback);
	}
}
