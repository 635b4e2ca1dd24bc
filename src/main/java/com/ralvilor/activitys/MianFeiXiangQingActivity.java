/*
 * Shows the details of one offer or event, fetched by the id passed in the intent, and lets a
 * logged-in user sign up for it. onCreate binds the views and sends a single detail request, and
 * the response callback fills every view. It also decides the sign-up button's text and state from
 * the status code and the reservable flag. The sign-up button opens a confirmation popup, and the
 * popup's confirm button hands the reservation to MessageApi along with the popup and the button.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingResponse;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FancyButton;

public class MianFeiXiangQingActivity extends Activity {
	/**
	 * Holds the activity itself so the callbacks can read strings and colours through it.
	 */
	Context context;
	
	TextView yiYuanName;
	TextView deductionPoints;
	TextView status;
	TextView time;
	TextView prize;
	private TextView originalPrice;
	TextView reservationCount;
	Button signUpButton;
	private TextView titleView;
	private ImageLoader imageLoader;
	WebView webView;
	LinearLayout hospitalLayout;
	RelativeLayout popupLayout;
	private FancyButton cancelButton;
	FancyButton confirmButton;
	TextView requiredPoints;
	
	/**
	 * Taken from the "xiangqingid" extra, sent as the detail request id and saved under "id".
	 */
	private int detailId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mianfeitemaixiangqing_layout);
		context = this;
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.zhumei_title_textview);
		
		hospitalLayout = (LinearLayout)findViewById(R.id.yisheng_yiyuan);
		yiYuanName = (TextView)findViewById(R.id.huodongfaqi);
		deductionPoints = (TextView)findViewById(R.id.xiaohaozhumeibi);
		status = (TextView)findViewById(R.id.huodongzhuangtai);
		time = (TextView)findViewById(R.id.huodongshijian);
		prize = (TextView)findViewById(R.id.huodongjiangxiang);
		originalPrice = (TextView)findViewById(R.id.yuanjiajiage);
		webView = (WebView)findViewById(R.id.temaixiangqing_webview);
		
		popupLayout = (RelativeLayout)findViewById(R.id.ll_popup);
		requiredPoints = (TextView)findViewById(R.id.xuyaozhumeibi);
		cancelButton = (FancyButton)findViewById(R.id.quxiao_yuyue);
		confirmButton = (FancyButton)findViewById(R.id.queren_yuyue);

		reservationCount = (TextView)findViewById(R.id.yuyuerenshu);
		signUpButton = (Button)findViewById(R.id.lijiyuyue);
		titleView.setText(getResources().getString(R.string.mianfeixiangqing_title_huodongjieshao));
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupLayout.setVisibility(View.GONE);
			}
		});

		// The shared loader must be initialised before getInstance returns a usable instance.
		AppUtil.initImageLoader(getApplicationContext());
		
		imageLoader = ImageLoader.getInstance();
		
		// The extra must be present and boxed as an Integer, because the cast and unboxing fail
		// otherwise.
		detailId = (Integer) getIntent().getExtras().get("xiangqingid");
		
        TeMaiXiangQingRequest request = new TeMaiXiangQingRequest();
        request.setId(detailId);
        // All view filling happens in onSuccess, and onFailure is empty, so a failed request
        // leaves the layout's default contents.
        MessageApi.getTeMaiDetail(getApplicationContext(), request, new ResponseCallback() {
        	@Override
        	public void onSuccess(Object responseInfo) {
        		// Any other response type is ignored and leaves the screen unfilled.
        		if (responseInfo != null && responseInfo instanceof TeMaiXiangQingResponse) {
        			TeMaiXiangQingResponse response = (TeMaiXiangQingResponse) responseInfo;
        			final TeMaiBean teMai = response.getTeMai();
        			// Copied into a final local so the click listener below can pass it on.
        			final int yiYuan = teMai.getYiYuan();
					yiYuanName.setText(response.getYiYuanMingCheng());
					// Concatenating with an empty string turns the value into text for setText.
					deductionPoints.setText(teMai.getKouChuJiFen() + "");
					status.setText(AppDataUtil.getActivityStatusName(teMai.getZhuangTai()));
					// Shows the start and end dates, each formatted by AppDataUtil.formatDate,
					// joined by the literal separator.
					time.setText(AppDataUtil.formatDate(teMai.getKaiShiShiJian()) + " 至 " + AppDataUtil.formatDate(teMai.getJieShuShiJian()));
					prize.setText(teMai.getJiangXiang());
        			
					
					// Null or empty detail HTML hides the WebView instead of leaving a blank area.
					if (teMai.getXiangQing() != null&& teMai.getXiangQing().length() > 0) {
						// Renders the HTML string directly as UTF-8, with no base URL and no
						// history URL.
						webView.loadDataWithBaseURL(null, teMai.getXiangQing(), "text/html", "UTF-8", null);
					} else {
						webView.setVisibility(View.GONE);
					}
					
					requiredPoints.setText("助美币" + teMai.getKouChuJiFen());
					reservationCount.setText(AppDataUtil.formatSignedUpCount(teMai.getYiYuYueShu()));
					

        			// A value of 1 gets no listener, so tapping does nothing; any other value
        			// opens the hospital page with it as "yiyuanid".
        			if(yiYuan!=1) {
        				hospitalLayout.setOnClickListener(new View.OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						Intent intent = new Intent(getApplicationContext(), YiYuanXiangQingActivity.class);
        						intent.putExtra("yiyuanid", yiYuan);
        						startActivity(intent);
        					}
        				});
        			}
        			        			
					// Picks the button state by comparing the status with entries 1, 0 and 2 of
					// threeTypeCodes; a status matching none leaves the button as laid out.
					if (teMai.getZhuangTai() == AppDataUtil.threeTypeCodes[1]) {
						// 活动进行中
						// 可预约
						if (teMai.getKeYuYue() == AppDataUtil.singleFlagValues[1]) {
							signUpButton.setText(context.getString(R.string.huodong_lijibaoming));
							signUpButton.setEnabled(true);
							signUpButton.setBackgroundColor(context.getResources().getColor(R.color.default_image_bg));
							 signUpButton.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
									// Logged-out users are sent to the login screen; only
									// logged-in users get the tracked event and the confirmation
									// popup.
									if(UserPrefs.isLoggedOut(getApplicationContext())) { 
												 
											Intent intent = new Intent(MianFeiXiangQingActivity.this, DengLuActivity.class);
						        			startActivity(intent);
											
											
										} else { 
											AppUtil.trackEvent(R.string.HuoDong_BaoMing);
											popupLayout.setVisibility(View.VISIBLE);
										} 
									}
								});
						} else {
							signUpButton.setText(context.getString(R.string.huodong_yibaoming));
							signUpButton.setEnabled(false);
							
						}
					} else if (teMai.getZhuangTai() == AppDataUtil.threeTypeCodes[0]) {
						signUpButton.setText(context.getString(R.string.temai_huodong_weikaishi));
						signUpButton.setEnabled(false);
					} else if (teMai.getZhuangTai() == AppDataUtil.threeTypeCodes[2]) {
						signUpButton.setText(context.getString(R.string.temai_huodong_yijieshu));
						signUpButton.setEnabled(false);
					}
                    
					// Set whatever the status, but the popup it sits in is only made visible by
					// the enabled sign-up button.
					confirmButton.setOnClickListener(new View.OnClickListener() {
			        	@Override
			        	public void onClick(View arg0) {
			        		// Passes the popup and the sign-up button along with the success text
			        		// so the reservation call can act on them.
			        		MessageApi.reserveTeMaiWithButton(getApplicationContext(), teMai.getId(), "报名成功", popupLayout, signUpButton);
			        	}
			        });
        		}
        	}

			@Override
			public void onFailure(Object responseInfo) {
			}
        });
		
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Any exception while saving is printed and swallowed.
    	try {
            outState.putInt("id", detailId);	
            super.onSaveInstanceState(outState);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {
    		// Restores only while detailId is still the initial 0.
    		if (detailId == 0 && savedInstanceState.containsKey("id")) {    		
    			detailId = savedInstanceState.getInt("id");    			    		
    		}
    	}
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// The session tracking calls are kept paired with the ones in onPause.
		MobclickAgent.onResume(this);

	}
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    
    /**
     * Takes a View so it can serve as a click handler, and falls through to the default back
     * behaviour.
     */
    public void onClickBack(View v) 
    {
	         super.onBackPressed();
    }
}
