/*
 * Lets a user log in with a phone number and an SMS code. sendCode requests a code, choosing the
 * first-send or the resend call, and starts a 60-second lockout on the send button. dengluClick
 * confirms the code and saves the login. The finish override is where the result reaches the
 * caller: whenever the user is logged in on leaving, the push alias is bound and result code 1004
 * is returned with request_data_tag set to true.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep3Response;
import com.ralvilor.mobileapp.web.controller.api.message.ResendYanZhengMaRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ResendYanZhengMaResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ShouJiLoginQueRenV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.ShouJiLoginRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShouJiLoginResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.ActivityStack;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.PushManager;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FancyButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号登录: 发送短信验证码, 确认后保存登录, 以结果码1004返回调用方
 */
public class DengLuActivity extends Activity {
	EditText phoneEdit, codeEdit;
	FancyButton sendCodeButton;
	/**
	 * Created once in onCreate, shown and hidden around each login request, and dismissed in
	 * onDestroy.
	 */
	ProgressDialog progressDialog;

	/**
	 * 已发送过验证码的手机号; 同一号码再次发送时走重发接口
	 */
	private String sentPhone;

	/**
	 * Seconds left before the button can be used again; stopCountdown puts it back to 60.
	 */
	private int countdown = 60;
	/**
	 * True while the timer runs; it blocks repeat sends and lets ticks that are already queued do
	 * nothing once the countdown is stopped.
	 */
	boolean counting = false;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu_layout);
		phoneEdit = (EditText) findViewById(R.id.userphone_edit_text);
		codeEdit = (EditText) findViewById(R.id.jiaoyan_edit_text);
		sendCodeButton = (FancyButton) findViewById(R.id.fasong_jianyanma);
		String phone = getIntent().getStringExtra("phoneNum");
		if (phone != null) {
			phoneEdit.setText(phone);
		}

		// The dialog is shown and then hidden at once, so it exists and later requests only need
		// show().
		progressDialog = ProgressDialog.show(this, "", "登录中...", true);
		progressDialog.setCancelable(true);
		progressDialog.hide();

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCode();
			}
		});

		// 注册完成时 ActivityStack.finishAll() 连同本页一起关闭
		ActivityStack.activities.add(this);
	}

	/**
	 * 发送验证码并开始60秒倒计时; 倒计时中不再发送
	 */
	final void sendCode() {
		// An invalid number or a running countdown sends nothing.
		if (!checkPhone() || counting) {
			return;
		}
		counting = true;
		sendCodeButton.setClickable(false);
		timer = new Timer();
		// Ticks start with no delay. The first tick turns 60 into 59 and shows "59s". After 59
		// ticks countdown reaches 0 and stopCountdown runs. The ticks are passed to the UI thread
		// because they change the button.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (counting) {
							countdown--;
							if (countdown > 0) {
								sendCodeButton.setText(countdown + "s");
							} else {
								stopCountdown();
							}
						}
					}
				});
			}
		}, 0, 1000);

		final String phone = phoneEdit.getText().toString();
		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(Object t) {
				// sentPhone is set only when a send succeeds, so after a failed first send the
				// next try still uses the first-send call.
				sentPhone = phone;
				ToastUtil.showToast(getApplicationContext(), "短信已发送请查看手机填写验证码");
			}

			@Override
			public void onFailure(Object t) {
				ToastUtil.showToast(getApplicationContext(), "发送验证码失败");
			}
		};
		// The same number sent again after a success goes through the resend call, for example
		// after the countdown ends; a different number starts over.
		if (phone.equals(sentPhone)) {
			ResendYanZhengMaRequest request = new ResendYanZhengMaRequest();
			request.setShouJiHaoMa(phone);
			AppUtil.sendRequest(getApplicationContext(), request,
					"https://service.app-backend.example/api/resendYanZhengMa",
					ResendYanZhengMaResponse.class, callback);
		} else {
			ShouJiLoginRequest request = new ShouJiLoginRequest();
			request.setShouJiHaoMa(phone);
			AppUtil.sendRequest(getApplicationContext(), request,
					"https://service.app-backend.example/api/shouJiLogin",
					ShouJiLoginResponse.class, callback);
		}
	}

	/**
	 * Called on the UI thread from the last tick. It cancels the timer, clears the flag and
	 * restores the button.
	 */
	final void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		counting = false;
		countdown = 60;
		sendCodeButton.setClickable(true);
		sendCodeButton.setText(getString(R.string.phone_get_jiaoyanma));
	}

	/**
	 * 确认验证码; 回复带token和用户id时保存登录
	 */
	public void dengluClick(View v) {
		if (!checkPhone() || !checkCode()) {
			return;
		}
		progressDialog.show();
		final String phone = phoneEdit.getText().toString();
		ShouJiLoginQueRenV2Request request = new ShouJiLoginQueRenV2Request();
		request.setShouJiHaoMa(phone);
		request.setYanZhengMa(codeEdit.getText().toString());
		AppUtil.sendRequest(getApplicationContext(), request,
				"https://service.app-backend.example/api/shouJiLoginQueRenV2",
				RegisterStep3Response.class, new ResponseCallback() {

					@Override
					public void onSuccess(Object t) {
						// A reply counts as a login only when it is a RegisterStep3Response with a
						// non-null token and a non-zero user id; anything else is handled as a
						// failure.
						if (t instanceof RegisterStep3Response
								&& ((RegisterStep3Response) t).getToken() != null
								&& ((RegisterStep3Response) t).getUserId() != 0) {
							RegisterStep3Response response = (RegisterStep3Response) t;
							// Saves the user id as a string, the token and the phone number.
							UserPrefs.saveUserLogin(getApplicationContext(), null,
									response.getUserId() + "", response.getToken(), -1, phone);
							progressDialog.hide();
							// This goes through the finish override below, which sees the saved
							// login.
							finish();
						} else
							onFailure(t);
					}

					@Override
					public void onFailure(Object t) {
						progressDialog.hide();
						ToastUtil.showToast(getApplicationContext(), "登录失败");
					}
				});
	}

	/**
	 * 注册链接: 带上已填的手机号打开注册页
	 */
	public void zhuceClick(View v) {
		Intent intent = new Intent(this, ZhuCeActivity.class);
		intent.putExtra("phone", phoneEdit.getText().toString());
		startActivity(intent);
	}

	/**
	 * 已登录时(本页登录成功, 或注册完成由 finishAll 关闭)绑定推送别名并以1004返回, 调用方凭 request_data_tag 继续
	 */
	@Override
	public void finish() {
		// When no login has been saved, for example after a back press, setResult is never called
		// and the caller gets no 1004 result.
		if (!UserPrefs.isLoggedOut(getApplicationContext())) {
			PushManager.getInstance().bindAlias(getApplicationContext());
			Intent data = new Intent();
			data.putExtra("request_data_tag", true);
			setResult(1004, data);
		}
		super.finish();
	}

	protected final boolean checkCode() {
		// The code is trimmed first, so a code of only spaces is rejected.
		if ("".equals(codeEdit.getText().toString().trim())) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_jiaoyanma_wuxiao));
			return false;
		}
		return true;
	}

	protected final boolean checkPhone() {
		if (!AppUtil.isValidPhone(phoneEdit.getText().toString())) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_no_ok));
			return false;
		}
		return true;
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped so that no further ticks reach views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		progressDialog.dismiss();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
