/*
 * Receives WeChat pay results. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back onResp. A pay response is turned into a stored success flag through UserPrefs,
 * a centred warning toast is shown for the failure or cancel codes, and the activity then
 * finishes.
 */
package com.ralvilor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvilor.R;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.LogUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must run first.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the result being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			LogUtil.debug("com.ralvilor.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
			int respCode = resp.errCode;
			// Only the first entry of negativeStatusCodes records success. The second and third
			// record failure and show the fail or cancel message, and any other code leaves the
			// stored flag unchanged.
			if (respCode == AppDataUtil.negativeStatusCodes[0]) {
				UserPrefs.saveWeixinPaySuccess(getApplicationContext(),
						true);
			} else if (respCode == AppDataUtil.negativeStatusCodes[1]) {
				UserPrefs.saveWeixinPaySuccess(getApplicationContext(),
						false);
				ToastUtil.showCenteredWarning(getApplicationContext(),
						getApplicationContext().getString(R.string.zhumei_pay_fail));
			} else if (respCode == AppDataUtil.negativeStatusCodes[2]) {
				UserPrefs.saveWeixinPaySuccess(getApplicationContext(),
						false);
				ToastUtil.showCenteredWarning(getApplicationContext(),
						getApplicationContext().getString(R.string.zhumei_pay_cancel));
			}

			// Every pay response closes the activity, whatever its code; responses of other types
			// leave it open.
			finish();
		}
	}

}
