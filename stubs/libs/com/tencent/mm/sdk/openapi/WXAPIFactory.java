/*
 * Stand-in for the WeChat SDK's WXAPIFactory and for WeChat itself, a billing service that can't
 * be had: a pay request is answered unpaid (-2, 用户取消) the way WeChat answers, by opening the
 * app's <package>.wxapi.WXPayEntryActivity, whose handleIntent hands the answer to onResp. Only a
 * test's own setPayAnswer call makes the next request answer otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final int TYPE_PAY = 5;
	private static final int UNPAID = -2;
	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static int payAnswer = UNPAID;

	/** Test hook: the errCode (0 = paid) that the next pay request is answered with. */
	public static synchronized void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	private static synchronized int takePayAnswer() {
		int answer = payAnswer;
		payAnswer = UNPAID;
		return answer;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				// Always true in this stub; the SDK's registerApp can return false, as when WeChat
				// is not installed.
				return true;
			}

			/** Pay is supported from 570425345 on. */
			@Override
			public int getWXAppSupportAPI() {
				// A fixed value in this stub; the SDK reads it from the installed WeChat.
				return 570425345;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// This stub answers pay requests only; the SDK also sends other requests to
				// WeChat, such as shares.
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity"));
				answer.putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, takePayAnswer());
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
