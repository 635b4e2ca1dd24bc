/*
 * Lets the user redeem a code: the text typed into the input field is sent in a
 * DuiHuanDaiJinQuanRequest through AppUtil.sendRequest, and the screen closes once the response
 * carries a DaiJinQuan. Failed requests and responses without one leave the screen open with
 * nothing shown. Each resume sets result 1004, so whoever started this activity receives that code
 * however it ends.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.mobileapp.web.controller.api.message.DuiHuanDaiJinQuanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DuiHuanDaiJinQuanResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;

public class DuiHuanDaiJinJuanActivity extends Activity {

    private Context context;

    private EditText duiHuanEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuan_daijinjuan_layout);
        this.context = this;

        AppUtil.initImageLoader(getApplicationContext());

        TextView titleTextView = (TextView) this.findViewById(R.id.zhumei_title_textview);
        LinearLayout backBtn = (LinearLayout) this.findViewById(R.id.zhumei_title_back_button);
        backBtn.setVisibility(View.VISIBLE);
        titleTextView.setText("兑换代金券");

        this.duiHuanEditText = (EditText) this.findViewById(R.id.duihuanquan);

    }

    /**
     * Runs the redeem request asynchronously; the only visible outcome besides the empty-input
     * toast is leaving the screen on success.
     */
    public void daiJinJuanDuiHuanOnClick(View view) {
        String duiHuanMa = this.duiHuanEditText.getText().toString();

        // An empty code shows a toast and sends nothing.
        if (StringUtil.isEmpty(duiHuanMa)) {
            ToastUtil.show(context, "请输入兑换码");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof DuiHuanDaiJinQuanResponse) {
                    DuiHuanDaiJinQuanResponse resp = (DuiHuanDaiJinQuanResponse) response;
                    // A response of the right type but with no DaiJinQuan is treated like a
                    // failure: the screen stays open.
                    if (resp.getDaiJinQuan() != null) {
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
            }
        };

        DuiHuanDaiJinQuanRequest req = new DuiHuanDaiJinQuanRequest();
        req.setDuiHuanMa(duiHuanMa);
        AppUtil.sendRequest(context, req, "https://service.mobile-app.example/api/duiHuanDaiJinQuan",
                DuiHuanDaiJinQuanResponse.class, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the result on every resume means both the success path and a plain back press
        // report 1004 to the caller.
        setResult(1004);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The title-bar back button goes through onBackPressed so it behaves exactly like the hardware
     * back key.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }
}
