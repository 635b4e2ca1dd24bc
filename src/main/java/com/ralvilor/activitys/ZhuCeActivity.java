/*
 * Runs the first two registration steps: the user enters a phone number, asks for an SMS code,
 * then submits the number and the code. The send-code button sends the step-one request and starts
 * a 60-second countdown on a Timer, whose ticks are moved onto the UI thread. The next button
 * checks both fields, shows a progress dialog and sends the step-two request. On success it opens
 * ZhuCe2Activity with the number in the "phoneNum" extra. This screen registers itself in
 * ActivityStack and stays open beneath step three, which finishes it through finishAll.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep1Request;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep1Response;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep2Request;
import com.ralvilor.mobileapp.web.controller.api.message.RegisterStep2Response;
import com.ralvilor.util.ActivityStack;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.widget.FancyButton;

import java.util.Timer;
import java.util.TimerTask;

public class ZhuCeActivity extends Activity {
    private TextView titleView;

    EditText phoneEdit, codeEdit;
    FancyButton sendCodeButton, nextButton;
    /**
     * Phone number from the "phone" extra; it fills the input field and is saved across
     * recreation, while the number actually sent is always read from the field.
     */
    private String phone;

    ProgressDialog progressDialog;

    /**
     * Seconds left before the send-code button is usable again; set back to 60 when a countdown
     * ends or the user goes back.
     */
    private int countdown = 60;
    /**
     * True while a countdown runs; the send-code handler checks it so that a second timer is never
     * scheduled.
     */
    boolean counting = false;

    /**
     * Set to null when a countdown ends or on back, and rebuilt by the send-code handler, because
     * a cancelled Timer cannot schedule again.
     */
    Timer timer = new Timer();
    /**
     * Never scheduled itself; each countdown schedules a new wrapper task that calls this run
     * method once a second. Ticks arrive on the timer thread, so the field changes and button
     * updates are posted to the UI thread.
     */
    TimerTask timerTask = new TimerTask() {
        public void run() {
            if (counting) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Worked from 60: the first tick shows "59s", the 59th shows "1s", and the
                        // 60th reaches 0, which restores 60, re-enables the button and stops the
                        // timer.
                        countdown--;
                        if (countdown > 0) {
                            sendCodeButton.setText(countdown + "s");
                        } else {
                            countdown = 60;
                            sendCodeButton.setClickable(true);
                            sendCodeButton.setText("发送校验码");

                            // Cancelling stops further ticks, and clearing the field makes the
                            // next send-code click build a new Timer.
                            timer.cancel();
                            timer = null;
                            counting = false;
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce_layout);
        AppUtil.initImageLoader(getApplicationContext());
        findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.zhumei_title_textview);

        phoneEdit = (EditText) findViewById(R.id.userphone_edit_text);

        if (getIntent() != null && getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            if (phone != null) {
                phoneEdit.setText(phone);
            }
        }

        codeEdit = (EditText) findViewById(R.id.jiaoyan_edit_text);

        titleView.setText("注册");
        sendCodeButton = (FancyButton) findViewById(R.id.fasong_jianyanma);
        nextButton = (FancyButton) findViewById(R.id.user_next_text);

        // The dialog is created here already hidden, so the next button's handler can simply show
        // it.
        showProgress();
        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid number only shows the toast from checkPhone; no timer starts and no
                // request is sent.
                if (checkPhone()) {
                    // While a countdown is already running no second timer is scheduled, so the
                    // button never counts down twice as fast; the request below is still sent.
                    if (!counting) {
                        // A delay of 0 and a period of 1000 ms make the first tick run at once and
                        // later ticks follow one second apart.
                        try {
                            if (timer == null) {
                                timer = new Timer();
                            }
                            // a TimerTask can be scheduled only once, so each countdown runs in a fresh one
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timerTask.run();
                                }
                            }, 0, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    counting = true;
                    // The button stays unclickable until the countdown task turns it back on at 0.
                    sendCodeButton.setClickable(false);

                    RegisterStep1Request request = new RegisterStep1Request();
                    request.setShouJiHaoMa(phoneEdit.getText().toString());
                    // The step-one reply only decides which toast appears; the countdown keeps
                    // running even when sending fails.
                    AppUtil.sendRequest(getApplicationContext(), request,
                            "https://service.app-backend.example/api/registerStep1",
                            RegisterStep1Response.class,
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(Object t) {
                                    if (t != null
                                            && t instanceof RegisterStep1Response) {
                                        ToastUtil
                                                .showToast(
                                                        getApplicationContext(),
                                                        "短信已发送请查看手机填写验证码");
                                    } else {
                                        onFailure(t);
                                    }
                                }

                                @Override
                                public void onFailure(Object t) {
                                    // A null failure shows a fixed message; any other object is
                                    // shown through its toString text.
                                    ToastUtil
                                            .showToast(
                                                    getApplicationContext(),
                                                    t == null ? "发送验证码失败"
                                                            : t.toString());

                                }
                            });
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkPhone runs first and the && stops there, so an invalid form shows at most
                // one toast.
                if (checkPhone() && checkCode()) {
                    // showProgress only builds the dialog while it is still null; after an earlier
                    // dismiss the same instance is shown again.
                    showProgress();
                    progressDialog.show();
                    RegisterStep2Request request = new RegisterStep2Request();
                    // Copied into a final local so the callback hands the exact submitted number
                    // to the next screen.
                    final String phoneNumber = phoneEdit.getText().toString();
                    request.setShouJiHaoMa(phoneNumber);
                    request.setYanZhengMa(codeEdit.getText().toString());
                    AppUtil.sendRequest(getApplicationContext(), request,
                            "https://service.app-backend.example/api/registerStep2",
                            RegisterStep2Response.class, new ResponseCallback() {

                                @Override
                                public void onSuccess(Object t) {
                                    if (t != null
                                            && t instanceof RegisterStep2Response) {
                                        RegisterStep2Response response = (RegisterStep2Response) t;
                                        // The server reports success by leaving the reason null or
                                        // blank. Any non-blank reason sends the response to
                                        // onFailure.
                                        if (response.getReason() == null
                                                || "".equals(response
                                                        .getReason().trim())) {
                                            AppUtil.trackEvent(R.string.ZhuCeChengGong);
                                            
                                            Intent intent = new Intent(
                                                    ZhuCeActivity.this,
                                                    ZhuCe2Activity.class);
                                            intent.putExtra("phoneNum",
                                                    phoneNumber);
                                            progressDialog.hide();
                                            progressDialog.dismiss();
                                            // This activity is not finished here, so back from
                                            // step three returns to it; step three's
                                            // ActivityStack.finishAll closes it after a successful
                                            // registration.
                                            startActivity(intent);
                                        } else
                                            onFailure(response);
                                    }

                                }

                                @Override
                                public void onFailure(Object t) {
                                    progressDialog.hide();
                                    progressDialog.dismiss();
                                    // For a RegisterStep2Response the server's reason is appended
                                    // directly after the fixed prefix; any other failure object
                                    // shows only the prefix.
                                    String message = "注册失败";
                                    if (t != null
                                            && t instanceof RegisterStep2Response) {
                                        message += ((RegisterStep2Response) t)
                                                .getReason();
                                    }
                                    ToastUtil.showToast(getApplicationContext(),
                                            message);
                                }
                            });
                }
            }
        });
        ActivityStack.activities.add(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Only the phone field passed in by the intent is saved here.
            outState.putString("phone", phone);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // The value from the intent wins: a saved phone is used only when onCreate found none.
        if (savedInstanceState != null && phone == null
                && savedInstanceState.containsKey("phone")) {
            String temp = savedInstanceState.getString("phone");
            phone = temp;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only checks that a code was entered; a blank or missing field shows a toast and returns
     * false.
     */
    protected final boolean checkCode() {
        boolean result = false;
        if (codeEdit == null || codeEdit.getText() == null
                || "".equals(codeEdit.getText().toString().trim())) {
            ToastUtil.showToast(getApplicationContext(), "验证码无效");
        } else
            result = true;

        return result;
    }

    /**
     * The null checks come first, so toString is never called on a missing field; a non-blank
     * number that fails AppUtil.isValidPhone gets the same toast.
     */
    protected final boolean checkPhone() {
        boolean result = false;

        if (phoneEdit == null
                || phoneEdit.getText() == null
                || "".equals(phoneEdit.getText().toString().trim())
                || !AppUtil.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "手机号无效");
        } else
            result = true;

        return result;
    }

    /**
     * Later calls do nothing once the dialog exists, and hide keeps it ready to be shown.
     */
    void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "注册中...", true);
            progressDialog.setCancelable(true);
            progressDialog.hide();
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
        }

        // Cancelling here stops ticks that would otherwise keep updating the button after the
        // screen is left, and resets the countdown state for a fresh start.
        if (timer != null) {
            timer.cancel();
            timer = null;
            counting = false;
            countdown = 60;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog on destroy keeps its window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppUtil.trackEvent(R.string.ZhuCeDiYiYe);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
