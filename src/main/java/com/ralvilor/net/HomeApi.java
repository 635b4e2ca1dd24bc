/*
 * Sends the home, community and favourite requests through AppUtil. loadBannerVisibility also
 * shows or hides the unread-message dot on MainTabActivity's static icon. Callers reach the
 * instance methods through getInstance(), while requestShouCang is static.
 */
package com.ralvilor.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.mobileapp.web.controller.api.message.BannerLieBiaoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.BannerLieBiaoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangResponse;
import com.ralvilor.util.AppUtil;

/**
 * 首页、社区首页与收藏的请求。
 */
public final class HomeApi {

	public static HomeApi getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily, and
	 * the JVM's class initialisation makes this thread-safe.
	 */
	private static final class InstanceHolder {
		private static final HomeApi INSTANCE = new HomeApi();
	}

	/**
	 * 社区首页：板块、置顶话题和分页的话题
	 */
	public final void requestSheQuHomepage(Context context, SheQuHomepageRequest request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/sheQuHomepage", SheQuHomepageResponse.class, callback);
	}

	/**
	 * 收藏或取消收藏
	 */
	public static void requestShouCang(Context context, ShouCangRequest request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/shouCang", ShouCangResponse.class, callback);
	}

	/**
	 * 取banner列表，按其中的未读标记显示或隐藏“我”页签上的消息提示
	 */
	public final void loadBannerVisibility(Activity activity) {
		// Each call sends a fresh, empty BannerLieBiaoRequest.
		AppUtil.sendRequest(activity, new BannerLieBiaoRequest(), "https://service.example/api/bannerLieBiao",
				BannerLieBiaoResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						// The icon is static and may still be null when the tab activity has not
						// set it up, so nothing is touched then.
						if (data instanceof BannerLieBiaoResponse && MainTabActivity.noticeMsgIcon != null) {
							// A flag of 1 shows the dot and any other value hides it; INVISIBLE
							// keeps the dot's layout space.
							MainTabActivity.noticeMsgIcon.setVisibility(
									((BannerLieBiaoResponse) data).getYouWeiDuXinXi() == 1 ? View.VISIBLE : View.INVISIBLE);
						}
					}

					@Override
					public void onFailure(Object error) {
					}
				});
	}
}
