/*
 * Wraps the Umeng PushAgent in one shared instance. init obtains the agent, signals app start and
 * enables push with a callback that logs non-empty registration ids. It also routes incoming
 * messages to ZhumeiPushIntentService. bindAlias and unbindAlias attach or detach the stored user
 * id as a "UserId" alias on a background AsyncTask, calling init first when the agent is still
 * missing. buildPendingIntent is static and needs no instance: it turns a message's custom JSON
 * into the activity that a notification tap opens.
 */
package com.ralvilor.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.ralvilor.ZhumeiPushIntentService;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MianFeiXiangQingActivity;
import com.ralvilor.activitys.MyTemaiYuyueActivity;
import com.ralvilor.activitys.MyXiaoXiActivity;
import com.ralvilor.activitys.OnlinZiXunHuiHuaActivity;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.activitys.TeMaiDingDanXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.WebViewActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.db.entities.NotifyData;

public final class PushManager {

	/**
	 * Created lazily by init; bindAlias and unbindAlias call init while it is still null, so their
	 * later uses find it set.
	 */
	private PushAgent pushAgent;
	private UmengMessageHandler messageHandler = null;
	UmengNotificationClickHandler clickHandler = null;
	private IUmengRegisterCallback registerCallback = null;
	private IUmengUnregisterCallback unregisterCallback = null;
	
	public static PushManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, so
	 * construction is deferred and happens once.
	 */
	private static final class SingletonHolder {
		private static final PushManager INSTANCE = new PushManager();
	}

	/**
	 * Can run more than once: the agent and register callback are created only on the first call,
	 * while onAppStart, enable and the service class are applied again on every call.
	 */
	public final void init(Context context) {
		if (pushAgent == null) {
			pushAgent = PushAgent.getInstance(context);
		}
		
		pushAgent.onAppStart();
		
		//注册结果回调接口。
		if (registerCallback == null) {
			registerCallback = new IUmengRegisterCallback() {

				@Override
				public void onRegistered(String registrationId) {
					// Empty ids are not logged; nothing else is done with the id here.
					if(StringUtil.isNotEmpty(registrationId)){
						LogUtil.info("****registrationId*****", "registrationId="+registrationId);
					}
					
				}
				
			};
		}
		pushAgent.enable(registerCallback);
		
		//自定义PushIntentService。
		pushAgent.setPushIntentServiceClass(ZhumeiPushIntentService.class);
	}
	
	/**
	 * 设置别名。
	 * @param context 上下文
	 */
	public final void bindAlias(final Context context) {
		
		// An empty id, which is getUserId's default when none is stored, skips the alias step
		// entirely, though init may still run.
		final String userId = UserPrefs.getUserId(context);
		
		if (this.pushAgent == null) {
			this.init(context);
		}
		
		/**未注册则重新初始化*/
		if (!this.pushAgent.isRegistered()) {
			this.init(context);
		}
		
		if (StringUtil.isNotEmpty(userId)) {
			// addAlias runs in doInBackground, off the main thread that callers of bindAlias are
			// usually on.
			AsyncTask<Void, Void, Boolean> bindAlias = new AsyncTask<Void, Void, Boolean>() {
	
				@Override
				protected Boolean doInBackground(Void... params) {
					// Starts false so that a thrown exception yields false rather than null.
					Boolean success = false;
					try {
						/**@"UserId" Alias_Type，为固定字段，标识用户Id类型的别名。*/
						success = PushManager.this.pushAgent.addAlias(userId, "UserId");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return success;
				}
				
			};
			bindAlias.execute();
		}
	}
	
	/**
	 * 移除别名。
	 * @param context
	 */
	public final void unbindAlias(Context context) {
		
		final String userId = UserPrefs.getUserId(context);
		
		// Unlike bindAlias, this does not run init again when the agent exists but is not
		// registered.
		if (this.pushAgent == null) {
			this.init(context);
		}

		if (StringUtil.isNotEmpty(userId)) {
			AsyncTask<Void, Void, Boolean> removeAlias = new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					Boolean success = false;
					try {
						// Uses the same alias type "UserId" as bindAlias, so it removes the alias
						// added there.
						success = PushManager.this.pushAgent.removeAlias(userId, "UserId");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return success;
				}
				
			};
			removeAlias.execute();
		}
	}

	/**
	 * 通过传递回来的参数，定制点击通知栏跳转页面。
	 * @param context
	 * @param message
	 */
	public static PendingIntent buildPendingIntent(Context context, UMessage message) {
		
		// Default target: kept when the message has no custom payload, when parsing or field
		// access throws, or when the type matches none of the branches below.
		Intent intent = new Intent(context, MainTabActivity.class);//默认跳转首页
		
		String customStr = message.custom;//自定义消息的内容
		
		if (StringUtil.isNotEmpty(customStr)) {
			try {
				Gson gson = new Gson();
				
				// The custom field is JSON mapped onto NotifyData; a payload of literal null gives
				// a null object, whose use on the next line throws and is caught, leaving the
				// default intent.
				NotifyData data = gson.fromJson(customStr, NotifyData.class);
				
				int type = data.getType();
				
				// Read for every type, so a payload without FuJiaShuJu throws here and falls back
				// to the home screen, even for the type that never uses the id.
				int fuJiaId = data.getFuJiaShuJu().getId();
				
				// Each branch compares type with one slot of AppDataUtil.levelOneToTenValues and
				// picks the target activity plus the extra key that screen reads; the keys differ
				// per screen (id, yiyuanid, xiangqingid, ziXunId).
				if (type == AppDataUtil.levelOneToTenValues[0]) {//文章
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("leixing", "wenzhang");
					intent.putExtra("id", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[1]) {//医生
					intent = new Intent(context, YiShengXiangQingActivity.class);
					intent.putExtra("id", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[2]) {//医院
					intent = new Intent(context, YiYuanXiangQingActivity.class);
					intent.putExtra("yiyuanid", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[3]) {//特卖商品
					intent = new Intent(context, TeMaiXiangQingActivity.class);
					intent.putExtra("xiangqingid", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[4]) {//免费体验
					intent = new Intent(context, MianFeiXiangQingActivity.class);
					intent.putExtra("xiangqingid", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[5]) {//文章（首页）
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("leixing", "wenzhang");
					intent.putExtra("id", fuJiaId);
					intent.putExtra("isHome", true);
				} else if (type == AppDataUtil.levelOneToTenValues[6]) {//在线咨询
					intent = new Intent(context, OnlinZiXunHuiHuaActivity.class);
					intent.putExtra("ziXunId", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[7]) {//特卖订单
					intent = new Intent(context, TeMaiDingDanXiangQingActivity.class);
					intent.putExtra("xiangqingid", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[8]) {//特卖预约
					intent = new Intent(context, MyTemaiYuyueActivity.class);
					intent.putExtra("type", 0);
				} else if (type == AppDataUtil.levelOneToTenValues[9]) {//社区
					intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
					intent.putExtra("leixing", 0);
					intent.putExtra("id", fuJiaId);
				} else if (type == AppDataUtil.levelOneToTenValues[10]) {//我的消息
					intent = new Intent(context, MyXiaoXiActivity.class);
					intent.putExtra("flag", AppDataUtil.pairFlagValuesW[1]);
				}
			} catch (Exception e) {
				
			}
			
		}

        // The request code is the message's hash, so taps on different notifications get distinct
        // PendingIntents instead of sharing one with stale extras; with flags 0 an existing match
        // is returned unchanged.
        return PendingIntent.getActivity(context, message.hashCode(), intent, 0);
	}
}
