/*
 * Collects a nickname and gender for the last registration step and sends them with the phone
 * number that the step one screen passes in the "phoneNum" extra. The nickname must pass
 * StringUtil.validateNickname before the progress dialog appears and the request goes out. A
 * successful response with a token and a non-zero user id is stored as the logged-in user. Every
 * activity held in ActivityStack is then finished, so the user leaves the whole registration flow.
 * The gender choice survives recreation through the saved instance state.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.net.ActionApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep3Request;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep3Response;
import com.ralvilor.util.ActivityStack;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FancyButton;

public class ZhuCe2Activity extends Activity {
	EditText nicknameEdit;
	private RadioGroup genderGroup;
	private RadioButton femaleButton;
	private RadioButton maleButton;
	private TextView titleView;
	private FancyButton nextButton;
	String phoneNum;

	/**
	 * Gender as sent to the server: 1 when the male button is chosen, 0 for the female button, and
	 * 0 until the user picks one.
	 */
	int gender = 0;
	
	ProgressDialog progressDialog;
	
	private TextView agreementView;//用户协议
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce2_layout);
		AppUtil.initImageLoader(getApplicationContext());
		// The dialog is built once and hidden at once, so later handlers only call show, hide or
		// dismiss on it; being cancelable lets the back key close it while a request is pending.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", "注册中...", true);
			progressDialog.setCancelable(true);
			progressDialog.hide();
		}
		nicknameEdit = (EditText) findViewById(R.id.nicheng_edit_text);
		genderGroup = (RadioGroup) findViewById(R.id.radiogroup1);
		femaleButton = (RadioButton) findViewById(R.id.radiobuttonnv);
		maleButton = (RadioButton) findViewById(R.id.radiobuttonnan);
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText("用户注册");

		nextButton = (FancyButton) findViewById(R.id.user_next_text);
		
		//协议
		agreementView = (TextView) findViewById(R.id.tv_yonghuxieyi);
		String agreement = agreementView.getText().toString();
		// The coloured span covers characters 12 up to but not including 20, so the agreement text
		// must be at least 20 characters long or setSpan throws an IndexOutOfBoundsException.
		SpannableString sp = new SpannableString(agreement);
		//第12到20字符串的颜色
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_light)), 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setText(sp);
		
		agreementView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhuCe2Activity.this, WebViewActivity.class);
				intent.putExtra("leixing", "wenzhang");
				intent.putExtra("id", 1);
				startActivity(intent);
			}
		});
		// The group listener and both button click listeners write the same field, so gender
		// follows whichever button was touched last.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radiobuttonnan) {
					gender = 1;
				}else if (checkedId == R.id.radiobuttonnv) {
					gender = 0;
				}
			}
		});
		maleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gender = 1;
			}
		});
		
		femaleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gender = 0;
			}
		});
		
		
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.validateNickname(getApplicationContext(), nicknameEdit)) {
					progressDialog.show();
					final String nickname = nicknameEdit.getText().toString();
					// The gender is copied here so that the stored login uses the value chosen at
					// click time, even if the selection changes while the request runs.
					final int selectedGender = gender;
					RegisterStep3Request request = new RegisterStep3Request();
					request.setNiCheng(nickname);
					request.setShouJiHaoMa(phoneNum);
					request.setXingBie((byte) gender);
					ActionApi.requestRegisterStep3(getApplicationContext(),
							request, new ResponseCallback() {

								@Override
								public void onSuccess(Object t) {
									if (t != null
											&& t instanceof RegisterStep3Response) {
										RegisterStep3Response response = (RegisterStep3Response) t;
										// Only a response carrying a token and a user id other
										// than 0 is acted on; any other RegisterStep3Response
										// leaves the screen as it is.
										if (response.getToken() != null
												&& response.getUserId() != 0) {
											// The user id is stored as its decimal string, so id
											// 42 is saved as "42".
											UserPrefs.saveUserLogin(
													getApplicationContext(),
													nickname,
													response.getUserId() + "",
													response.getToken(),
													selectedGender, phoneNum);

											AppUtil.trackEvent(R.string.ZhuCeChengGong);
											// Result 1004 is set first: finishAll finishes every
											// registered activity, including step one and this
											// one, and a finish hands on the result set by then.
											setResult(1004);
											ActivityStack.finishAll();
											progressDialog.hide();
											progressDialog.dismiss();
											finish();
										}
									} else
										onFailure(t);
								}

								@Override
								public void onFailure(Object t) {
									progressDialog.hide();
									progressDialog.dismiss();
								}
							});
				}
			}
		});

		// getExtras returns null when the intent has no extras, and the resulting
		// NullPointerException is caught here, leaving phoneNum null in the request. Reading it
		// after the listeners are set up works because they only read phoneNum when clicked.
		try {
			phoneNum = (String) getIntent().getExtras().getString("phoneNum");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registering here lets the success path close this screen, together with step one,
		// through finishAll.
		ActivityStack.activities.add(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Stored under "xingBie" and read back in onRestoreInstanceState, which runs after
			// onCreate and so replaces the default of 0.
			outState.putInt("xingBie", gender);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("xingBie")) {
			int temp = savedInstanceState.getInt("xingBie");
			gender = temp;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Has the View-argument signature of a click handler; it closes the dialog completely before
	 * going back.
	 */
	public void onClickBack(View v) {
		progressDialog.hide();
		progressDialog.dismiss();
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here detaches the dialog's window before the activity goes away; a dialog
		// that is still attached at that point leaks its window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		if (progressDialog != null) {
			progressDialog.hide();
		}
		super.onBackPressed();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppUtil.trackEvent(R.string.ZhuCeDiErYe);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
