/*
 * Static wrappers for several server calls. Each one pairs a request object with a fixed endpoint
 * and the response class its callback receives. Most go through AppUtil.sendRequest, but the
 * consultation reply uses a multipart post. reserveTeMai builds its own request from a sale id and
 * the stored user token. reserveTeMaiWithButton adds UI updates on top of it once a reservation
 * succeeds.
 */
package com.ralvilor.net;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuZanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuZanResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YuYueTeMaiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YuYueTeMaiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunHuiFuRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunHuiFuResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;

/**
 * Every member is static, so callers use the methods without creating an instance.
 */
public final class MessageApi{

	/**
	 * 回复咨询
	 */
	public static void replyConsult(final Context context,ZiXunHuiFuRequest request,ResponseCallback callback){
		// This call is sent as a multipart post, unlike the others here, which use sendRequest.
		AppUtil.sendMultipartPost(context, request, "https://service.example/api/ziXunHuiFu",ZiXunHuiFuResponse.class, callback);
	}
	
	/**
	 * 获取个人中心的信息
	 */
	public static void getMyInfo(Context context,WoDeXinXiRequest request,ResponseCallback callback){
		AppUtil.sendRequest(context, request, "https://service.example/api/woDeXinXi",WoDeXinXiResponse.class, callback);
	}
	
	/**
	 * 获取咨询详情
	 */
	public static void getConsultDetail(Context context,ZiXunXiangQingRequest request,ResponseCallback callback){
		AppUtil.sendRequest(context, request, "https://service.example/api/ziXunXiangQing",ZiXunXiangQingResponse.class, callback);
	}
	
	/**
	 * 特卖预约
	 */
	public static void reserveTeMai(Context context,int temaiId,ResponseCallback callback){
		YuYueTeMaiRequest request = new YuYueTeMaiRequest();
		request.setTeMai(temaiId);
		// The token is read from stored preferences at call time, so the reservation is sent for
		// whoever is logged in at that moment.
		request.setToken(UserPrefs.getUserToken(context));
		AppUtil.sendRequest(context, request,  "https://service.example/api/yuYueTeMai",YuYueTeMaiResponse.class, callback);
	}
	
	/**
	 * 调用{@link #reserveTeMai(Context, int, ResponseCallback)},成功后更新Button的状态
	 */
	public static void reserveTeMaiWithButton(final Context context,int temaiId,final String successMessage,final View view,final Button button){
		reserveTeMai(context,temaiId,new ResponseCallback() {
			public void onSuccess(Object response) {
				// Only a YuYueTeMaiResponse counts as success. Null or any other object leaves the
				// view and button unchanged, and since onFailure does nothing, the button stays
				// enabled for another try.
				if(response == null || !(response instanceof YuYueTeMaiResponse))return;
				// The view is optional and hidden only when given, but button is used without a
				// null check, so it must be supplied.
				if(view != null)view.setVisibility(View.GONE);
				// The exact string "报名成功" selects the signup wording and analytics event. Any
				// other message, including null, selects the reservation wording and event.
				if("报名成功".equals(successMessage)){
					button.setText(context.getString(R.string.huodong_yibaoming));
					AppUtil.trackEvent(R.string.HuoDongBaoMingChengGong);
				}else{
					button.setText(context.getString(R.string.temai_yiyuyue));
					AppUtil.trackEvent(R.string.TeMaiYuYueChengGong);
					
				}
		  		// The button is disabled after success so the same item cannot be reserved again
		  		// from it.
		  		button.setBackgroundResource(R.drawable.login_regist_btn);
		  		button.setEnabled(false);
			}
			public void onFailure(Object response) {
			}
		});
	}
	
	/**
	 * 获取特卖详情
	 */
	public static void getTeMaiDetail(Context context,TeMaiXiangQingRequest request,ResponseCallback callback){
		AppUtil.sendRequest(context, request, "https://service.example/api/teMaiXiangQing",TeMaiXiangQingResponse.class, callback);
	}
	
	/**
	 * 赞某个人
	 */
	public static void likeUser(Context context,YongHuZanRequest request,ResponseCallback callback){
		AppUtil.sendRequest(context, request, "https://service.example/api/yongHuZan",YongHuZanResponse.class, callback);
	}
	
}
