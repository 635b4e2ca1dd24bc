/*
 * Lets the user tie a phone number to their account in two steps: request a verification code for
 * the entered number, then confirm the number with that code. Requesting a code disables the send
 * button and starts a 60-second countdown, driven by a Timer whose task posts each tick to the UI
 * thread. The fields counting, countdown, timer and timerTask are shared by the click handler, the
 * tick and onBackPressed. When the confirmation response has status 0, the number is saved in
 * shared preferences and the screen closes through onBackPressed, which also stops the countdown.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiShouJiHaoQueRenRequest;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiShouJiHaoQueRenResponse;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiShouJiHaoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiShouJiHaoResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 特卖关联手机号: 获取验证码并确认手机号
 */
public class TemaiGuanLianShouJiActivity extends Activity {


	private TextView titleView;
	/**
	 * Written to the saved state under "id"; on restore it is read back only while it still holds
	 * -1.
	 */
	private int savedId = -1;
	private EditText phoneEdit, codeEdit;
	TextView sendCodeButton;
	/**
	 * Seconds left, shown on the send button. It goes back to 60 when it reaches zero or when the
	 * user leaves the screen.
	 */
	int countdown = 60;
	Timer timer;
	/**
	 * True while a countdown runs. It stops a second schedule from starting, and the timer task
	 * skips its tick while it is false.
	 */
	boolean counting = false;
	TimerTask timerTask;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temaiguanlianshouji_layout);
		context = this;
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText(getResources().getString(R.string.temaixiangqing_title_guanlianshouji));

		sendCodeButton = (TextView) findViewById(R.id.fasong_jianyanma);
		codeEdit = (EditText) findViewById(R.id.jiaoyan_edit_text);
		phoneEdit = (EditText) findViewById(R.id.shoujihao_edit_text2);

		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				huoqujiaoyanmaClick();
			}
		});
	}

	/**
	 * Validates the phone number, starts the countdown unless one is already running, then always
	 * sends the code request for the entered number.
	 */
	final void huoqujiaoyanmaClick() {
		if (!isPhoneValid()) {
			return;
		}
		if (!counting) {
			try {
				if (timer == null) {
					timer = new Timer();
				}
				// The Timer and task are created lazily. Both are set to null when a countdown
				// ends, because a cancelled Timer or TimerTask cannot be scheduled again and the
				// next click would throw.
				if (timerTask == null) {
					timerTask = new TimerTask() {
						@Override
						public void run() {
							// run() executes on the Timer's own thread, so the counter and button
							// are changed only inside runOnUiThread.
							if (counting) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The first tick fires at once, so 60 becomes 59 and the
										// button shows "59s" straight away. After 59 more ticks
										// the count reaches 0 and the reset branch runs.
										countdown--;
										if (countdown > 0) {
											sendCodeButton.setText(new StringBuilder(String.valueOf(countdown)).append("s").toString());
										} else {
											if (timer != null) {
												timer.cancel();
												timer = null;
											}
											if (timerTask != null) {
												timerTask.cancel();
												timerTask = null;
											}
											countdown = 60;
											setSendButtonState(true);
											timer = null;
											counting = false;
										}
									}
								});
							}
						}
					};
				}

				// No initial delay, then one tick every 1000 ms.
				timer.schedule(timerTask, 0, 1000);

				// Clears any earlier code and moves focus to the code field, ready for the new
				// code.
				codeEdit.setText("");
				AppUtil.focusView(codeEdit);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		counting = true;
		setSendButtonState(false);

		String telPhone = phoneEdit.getText().toString();

		final XiuGaiShouJiHaoRequest requestData = new XiuGaiShouJiHaoRequest();
		requestData.setShouJiHaoMa(telPhone);

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				if (response != null && response instanceof XiuGaiShouJiHaoResponse) {
					XiuGaiShouJiHaoResponse resp = (XiuGaiShouJiHaoResponse) response;
                    StringUtil.isNotEmpty(resp.getReason());
				}
			}


			@Override
			public void onFailure(Object ex) {

			}
		};

		// The response is only type-checked. Nothing is shown to the user whether the request
		// succeeds or fails.
		AppUtil.sendRequest(context, requestData, "https://service.app.example/api/xiuGaiShouJiHao",
				XiuGaiShouJiHaoResponse.class, callback);
	}


	/**
	 * Validates the phone number first, then the code, and sends both to the confirmation service.
	 * Each failed check shows its own warning.
	 */
	public void yanzhengClick(View view) {
		if (!isPhoneValid()) {
			return;
		}
		if (!isCodeValid()) {
			return;
		} else {
			// Declared final so the response callback can store the same number that was sent.
			final String telPhone = phoneEdit.getText().toString();
			String yanzhengma = codeEdit.getText().toString();
			XiuGaiShouJiHaoQueRenRequest requestData = new XiuGaiShouJiHaoQueRenRequest();
			requestData.setShouJiHaoMa(telPhone);
			requestData.setYanZhengMa(yanzhengma);

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof XiuGaiShouJiHaoQueRenResponse) {
                        XiuGaiShouJiHaoQueRenResponse resp = (XiuGaiShouJiHaoQueRenResponse) response;
                        int statusCode = resp.getStatusCode();

                        // Only status 0 counts as confirmed. Any other status leaves the screen
                        // open with no message.
                        if (statusCode == 0) {
                            SharedPreferences.Editor editor = getApplicationContext()
                                    .getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
                            if (StringUtil.isNotEmpty(telPhone)) {
                                editor.putString("temai_phone_tel", telPhone);
                            }
                            editor.apply();
                            ToastUtil.showToast(context, context.getString(R.string.phone_ok));
                            // Goes through this class's onBackPressed, so the countdown stops and
                            // result 1005 reaches the caller.
                            onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(Object ex) {

                }
            };

            AppUtil.sendRequest(context, requestData, "https://service.app.example/api/xiuGaiShouJiHaoQueRen",
                    XiuGaiShouJiHaoQueRenResponse.class, callback);

			// The keyboard is hidden as soon as the request is dispatched, without waiting for the
			// response.
			AppUtil.hideKeyboard(phoneEdit);
			AppUtil.hideKeyboard(codeEdit);
		}
	}

	/**
	 * false greys out and disables the button but leaves its text for the countdown to overwrite.
	 * true restores the colour, the original label and the click.
	 */
	final void setSendButtonState(boolean state) {
		if (!state) {
			sendCodeButton.setTextColor(getResources().getColor(R.color.caldroid_gray));
			sendCodeButton.setEnabled(false);
		} else {
			sendCodeButton.setTextColor(getResources().getColor(R.color.teimai_dingdan_yufujin_font_color));
			sendCodeButton.setText(R.string.phone_get_jiaoyanma);
			sendCodeButton.setEnabled(true);
		}
	}

	/**
	 * Blank input is rejected by its trimmed text. Otherwise the untrimmed text must pass
	 * AppUtil.isValidPhone.
	 */
	private boolean isPhoneValid() {
		if (phoneEdit == null || phoneEdit.getText() == null
				|| "".equals(phoneEdit.getText().toString().trim())
				|| !AppUtil.isValidPhone(phoneEdit.getText().toString())) {
			ToastUtil.showCenteredWarning(getApplicationContext(), context
					.getString(R.string.phone_no_ok));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only checks that the code is not blank; its format is left to the server.
	 */
	private boolean isCodeValid() {
		if (codeEdit == null
				|| codeEdit.getText() == null
				|| "".equals(codeEdit.getText().toString().trim())) {
			ToastUtil.showCenteredWarning(getApplicationContext(), context
					.getString(R.string.phone_jiaoyanma_wuxiao));
			return false;
		} else {
			return true;
		}
	}


	public void onClickBack(View view) {
		this.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		try {
			bundle.putInt("id", savedId);
			super.onSaveInstanceState(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A savedId already set on this instance is not overwritten by the restored value.
		if (savedInstanceState != null && savedId == -1) {
			if (savedInstanceState.containsKey("id")) {
				savedId = savedInstanceState.getInt("id");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onBackPressed() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			counting = false;
			countdown = 60;
		}
		setResult(1005); // 从跳转的Activity传递结果
		super.onBackPressed();
	}



}
