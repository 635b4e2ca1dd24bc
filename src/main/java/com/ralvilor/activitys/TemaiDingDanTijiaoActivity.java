/*
 * Order-confirmation screen for a promotion. It shows the item passed in the "TeMai" extra along
 * with the doctor and hospital extras, masks and shows the stored contact phone, and calls
 * MessageApi.reserveTeMai on submit. After a successful booking it opens the payment screen when
 * the deposit is nonzero, and otherwise returns at once. Linking a phone opens another screen and
 * reloads the phone on return. Leaving through onBackPressed puts request_data_tag into the
 * launching intent and sets result code 1006, so the caller can tell whether to refresh.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.web.controller.api.message.YuYueTeMaiResponse;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;

/**
 * 特卖订单页面
 */
public class TemaiDingDanTijiaoActivity extends Activity
{	    
    private Context context;

    private TextView titleView;

    private TextView productNameView;
    private TextView serviceOrgView;
    private TextView doctorView;
    private TextView bookingPriceView;
    private TextView depositView;
    private TextView phoneView;
    private TextView depositBottomView;

    /**
     * The divider and row holding the doctor, hidden when no doctor name was passed.
     */
    private View doctorTopLine, doctorLayout;

    private TeMaiBean temaiBean;

    private String phone;
    private String doctorName, hospitalName;
    /**
     * -1 means not yet known. onRestoreInstanceState fills it only while it is still -1.
     */
    private int temaiId = -1;
    // 预约是否需要刷新
    private boolean requestDataTag = false;
    // 支付是否需要刷新
    private boolean pendingDataTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.temaidingdantijiao_layout);
        
        context = this;
        
        LinearLayout layBackButton = (LinearLayout)findViewById(R.id.local_linearlayout);
        layBackButton.setVisibility(View.VISIBLE);
        layBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        TextView backButton = (TextView)findViewById(R.id.location_text);
        backButton.setTextColor(this.getResources().getColor(R.color.default_image_bg));
        // 设置后退按钮图标
		Drawable backIcon = this.getResources().getDrawable(R.drawable.btn_back);
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
		backButton.setCompoundDrawables(backIcon, null, null, null);

        titleView = (TextView) findViewById(R.id.zhumei_title_textview);
        titleView.setText(this.getResources().getString(R.string.temaixiangqing_title_tijiaodingdan));

        productNameView = (TextView) findViewById(R.id.chanpinmingcheng_text);
        serviceOrgView = (TextView) findViewById(R.id.fuwujigou_text);
        doctorView = (TextView) findViewById(R.id.fuwuyisheng_text);
        bookingPriceView = (TextView) findViewById(R.id.yuyuejia_text);
        depositView = (TextView) findViewById(R.id.yufujing_text);
        phoneView = (TextView) findViewById(R.id.phone_text);
        depositBottomView = (TextView) findViewById(R.id.yufujing_bottom_text);

        doctorTopLine = findViewById(R.id.yisheng_rl_top_line);
        doctorLayout = findViewById(R.id.yisheng_rl);

        // The intent carries the item as a serialized TeMaiBean under "TeMai", and its id is read
        // immediately.
        temaiBean = (TeMaiBean) getIntent().getSerializableExtra("TeMai");
        temaiId = temaiBean.getId();
        doctorName = getIntent().getStringExtra("yisheng");
        hospitalName = getIntent().getStringExtra("yiyuan");

        if (temaiBean != null)
        {
            productNameView.setText(temaiBean.getBiaoTi());
            serviceOrgView.setText(hospitalName);
            // With no doctor name, the doctor row and its divider are both hidden.
            if (StringUtil.isEmpty(doctorName))
            {
                doctorTopLine.setVisibility(View.GONE);
                doctorLayout.setVisibility(View.GONE);
                doctorView.setText("");
            }
            else
            {
                doctorView.setText(doctorName);
            }
            // The booking price and the deposit are shown with a ￥ prefix, and the deposit appears
            // both in the form and at the bottom.
            bookingPriceView.setText("￥" + temaiBean.getTeMaiJia());
            depositView.setText("￥" + temaiBean.getYuYueJin());
            depositBottomView.setText("￥" + temaiBean.getYuYueJin());
        }

        // Runs after the views are bound because it writes into phoneView.
        loadPhone();
    }

    /**
     * 获取联系电话
     */
    private void loadPhone()
    {
        // 特卖预约需要的电话
        phone = UserPrefs.getTemaiPhoneTel(getApplicationContext());
        // Prefers the promotion phone and falls back to the general one. The stored number is
        // masked by replacing characters 3 to 6 with four asterisks, so "13812345678" becomes
        // "138****5678". The masked value is kept in phone.
        if (StringUtil.isNotEmpty(phone))
        {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
            phoneView.setText(phone);
        }
        else
        {
            // 普通联系电话
            phone = UserPrefs.getPhoneTel(getApplicationContext());
            if (StringUtil.isNotEmpty(phone))
            {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                phoneView.setText(phone);
            }
        }
    }

    /**
     * 关联手机
     */
    public void guanlianshoujiClick(View view)
    {
        Intent intent = new Intent(getApplicationContext(), TemaiGuanLianShouJiActivity.class);
        // Request code 1005; the linking screen's result code 1005 triggers loadPhone in
        // onActivityResult.
        startActivityForResult(intent, 1005);
    }

    /**
     * 提交订单
     */
    public void tijiaoClick(View view)
    {
        // The only precondition for submitting is a non-empty phone, which at this point is the
        // masked value from loadPhone.
        if (StringUtil.isEmpty(phone))
        {
            ToastUtil.showToast(getApplicationContext(), context.getString(R.string.please_lian_phone));
            return;
        }
        else
        {
            // 调用接口
            MessageApi.reserveTeMai(getApplicationContext(), temaiBean.getId(), new ResponseCallback() {

                @Override
                public void onSuccess(Object result)
                {
                    if (result != null && result instanceof YuYueTeMaiResponse)
                    {
                        // 判断是否需要支付
                        int bookingPrice = temaiBean.getYuYueJin();
                        pendingDataTag = true;
                        if (bookingPrice != 0)
                        {
                            // 调到支付界面
                            Intent intent = new Intent(getApplicationContext(),
                                    TemaiDingDanZhiFuActivity.class);
                            intent.putExtra("TeMai", temaiBean);
                            // The payment screen answers with result code 1006 and its own
                            // request_data_tag.
                            startActivityForResult(intent, 1006);
                        }
                        else
                        {
                            // 不用支付则直接返回
                            requestDataTag = true;
                            onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(Object result)
                {
                }
            });

        }
    }

    /**
     * 保存特卖id，以便Activity被系统回收后重建时恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        try
        {
            // Exceptions here, including any from super, are printed and swallowed.
            outState.putInt("id", temaiId);

            super.onSaveInstanceState(outState);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Activity再次创建时onStart方法执行之前被调用，并将onSaveInstanceState方法中保存的Bundle对象作为参数传递给此方法
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // 判断是否是再次创建
        if (savedInstanceState != null && temaiId == -1)
        {
            // Restores only while temaiId is still -1, so a value already taken from the intent in
            // onCreate wins.
            if (savedInstanceState.containsKey("id"))
            {
                temaiId = savedInstanceState.getInt("id");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = getIntent();
        // Once true, requestDataTag stays true; otherwise it takes pendingDataTag. So after a
        // successful booking the caller always receives true, even if payment was abandoned.
        if (!requestDataTag)
            requestDataTag = pendingDataTag;
        intent.putExtra("request_data_tag", requestDataTag);
        // Every back press returns result code 1006 with the launching intent as data.
        this.setResult(1006, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches on the result code the child screen set: 1005 after linking a phone, 1006 from
        // payment.
        if (resultCode == 1005)
        {
            loadPhone();
        }
        else if (resultCode == 1006)
        {
            // Takes the payment screen's refresh flag from data, then leaves so onBackPressed
            // passes it on.
            requestDataTag = data.getBooleanExtra("request_data_tag", false);
            onBackPressed();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
