/*
 * Payment-result screen for an order. onCreate fills the amount, product, order number, payment
 * time, status and payment method from an order-status object passed under "request_data_tag", and
 * closes at once if none was passed. The back arrow, the OK button and the Back key all go through
 * onBackPressed. It returns result code 1006 with the launching intent plus a true
 * "request_data_tag" flag. requestId is only saved and restored across instance-state changes.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.beans.DingDanZhuangTaiLocal;

public class TeMaiDingDanPayResultActivity extends Activity {
    private TextView titleText, amountText,productNameText,orderNoText,tradeTimeText,statusText,payMethodText;
    private Button okButton;
    private Context context;
    private int requestId=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temaidingdan_pay_result_layout);
        
        context = this;
        findViewById(R.id.zhumei_title_back_button).setVisibility(
                View.VISIBLE);
        
        titleText = (TextView)findViewById(R.id.zhumei_title_textview);
        titleText.setText(getResources().getString(R.string.temaixiangqing_title_zhifujieguo));
        amountText = (TextView)findViewById(R.id.jin_e_text);
        productNameText = (TextView)findViewById(R.id.chanpinmingcheng_text);
        orderNoText = (TextView)findViewById(R.id.dingdanhao_text);
        tradeTimeText = (TextView)findViewById(R.id.jiaoyishijian_text);
        statusText = (TextView)findViewById(R.id.dangqianzhuangtai_text);
        payMethodText = (TextView)findViewById(R.id.zhifufangshi_text);
        okButton = (Button)findViewById(R.id.jieguo_ok_btn);
        DingDanZhuangTaiLocal dingDanZhuangTaiLocal = (DingDanZhuangTaiLocal) getIntent().getSerializableExtra(
                "request_data_tag");
        if (dingDanZhuangTaiLocal != null) {
            // The int cast drops any fractional part, so an amount of 99.9 shows as ￥99.
            amountText.setText("￥"+(int)dingDanZhuangTaiLocal.getJinE());
            productNameText.setText(dingDanZhuangTaiLocal.getTeMaiBiaoTi());
            orderNoText.setText(dingDanZhuangTaiLocal.getOutTradeNo());
            tradeTimeText.setText(dingDanZhuangTaiLocal.getZhiFuShiJian());
            statusText.setText(dingDanZhuangTaiLocal.getZhuangTai());
            payMethodText.setText(dingDanZhuangTaiLocal.getZhiFuFangShi());
        }else {
            finish();
        }
        
    }
    
    public void payOkClick(View v) {
        onBackPressed();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception while saving state is only logged.
        try {
            outState.putInt("id", requestId);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A stored id is restored only while requestId is still -1, so an already known value is
        // not overwritten.
        if (savedInstanceState != null && requestId == -1) {
            if (savedInstanceState.containsKey("id")) {
                requestId = savedInstanceState.getInt("id");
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
    
    public void onClickBack(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // The launching intent is reused, and its "request_data_tag" extra is overwritten with
        // true. setResult comes before super.onBackPressed so the result is set before the
        // activity finishes.
        Intent intent1 = getIntent();
        intent1.putExtra("request_data_tag", true);
        setResult(1006, intent1);
        super.onBackPressed();
    }
}
