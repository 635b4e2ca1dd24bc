/*
 * Lets the user pick one of five preset refund reasons or type their own, then submits a refund
 * request for the id and amount passed in by the launching intent. onCreate reads the extras and
 * preselects the first preset reason. choseLiyouClick updates the shared reason field as rows are
 * clicked. gotoTuikuanClick sends the request, and its callback closes the screen through
 * onBackPressed, which returns result code 1007 with a flag saying whether a refund response
 * arrived.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.ShenQingTuiKuanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShenQingTuiKuanResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

/**
 * 特卖商品 － 申请退款
 *
 */
public class TeMaiDingDanTuiKuanActivity extends Activity {

	private RelativeLayout			yuyueBushangLayout;	
	private RelativeLayout			jihuaYoubianLayout;					// 计划有变
	private RelativeLayout			maiCuoHouHuiLayout;					// 买错后悔
	private RelativeLayout			pingJiaBuHaoLayout;					// 评价不好
	private RelativeLayout			daoDianXiaoFeiLayout;				// 到院（店）消费
	
	private ImageView				yuyueBushangIcon;
	private ImageView				jihuaYoubianIcon;
	private ImageView				maiCuoHouHuiIcon;
	private ImageView				pingJiaBuHaoIcon;
	private ImageView				daoDianXiaoFeiIcon;
	
	private EditText				otherReasonEdit;	
	
	private TextView				titleText;
	private TextView				priceText;						// 金额
	
	private Context					context;		
	/**
	 * -1 means no id; onRestoreInstanceState fills it in only while it still holds -1.
	 */
	private int						teMaiId = -1; 					//	特卖商品Id
	/**
	 * Holds the reason sent to the server: set to the first preset in onCreate, replaced by row
	 * clicks, and overridden at submit time by any non-empty typed text.
	 */
	private String 					reason = "";
	private float 					refundAmount;
	/**
	 * Becomes true only when the request callback receives a ShenQingTuiKuanResponse;
	 * onBackPressed hands it back to the caller under request_data_tag.
	 */
	private boolean					refunded = false;
	
	/* 初始化 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.temaidingdan_tuikuan_layout);	
		context = this;
		
		/** 设置Title样式 */
		this.findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.zhumei_title_textview);
		titleText.setText(this.getResources().getString(R.string.dingdan_shenqintuikuan_title));
		priceText = (TextView) this.findViewById(R.id.jin_e_text);
			
		/* 各个退款理由的项 */
		yuyueBushangLayout = (RelativeLayout)this.findViewById(R.id.yuyuebushang_rl);
		jihuaYoubianLayout = (RelativeLayout)this.findViewById(R.id.jihuayoubian_rl);
		maiCuoHouHuiLayout = (RelativeLayout)this.findViewById(R.id.maicuohouhui_rl);
		pingJiaBuHaoLayout = (RelativeLayout)this.findViewById(R.id.pingjiabuhao_rl);
		daoDianXiaoFeiLayout = (RelativeLayout)this.findViewById(R.id.daodianxiaofei_rl);
		
		/* ICON */
		yuyueBushangIcon = (ImageView)this.findViewById(R.id.yuyuebushang_iv);
		jihuaYoubianIcon = (ImageView)this.findViewById(R.id.jihuayoubian_iv);
		maiCuoHouHuiIcon = (ImageView)this.findViewById(R.id.maicuohouhui_iv);
		pingJiaBuHaoIcon = (ImageView)this.findViewById(R.id.pingjiabuhao_iv);
		daoDianXiaoFeiIcon = (ImageView)this.findViewById(R.id.daodianxiaofei_iv);
		
		/* 其他退款理由 */
		otherReasonEdit = (EditText)this.findViewById(R.id.other_liyou_et);
		
		// 默认退款理由
		reason = getString(R.string.dingdan_tuikuan_liyou_yuyuebushang);
		
		Intent data = getIntent();
		// Missing extras fall back to defaults: the id to -1 and the amount to 0.
		teMaiId = data.getIntExtra("xiangqingid", -1);
		// The amount is concatenated as a Java float, so 100 is shown as ￥100.0 and a missing
		// amount as ￥0.0.
		refundAmount = data.getFloatExtra("tuikuan", 0);
		
		/* 金额 */
		priceText.setText("￥" + refundAmount);
	}
	
	/** 选择退款理由 */
	public void choseLiyouClick(View view) {
		
		/* 设置ICON选中状态为：未选中 */
		yuyueBushangIcon.setImageResource(R.drawable.pay_choose_0);
		jihuaYoubianIcon.setImageResource(R.drawable.pay_choose_0);
		maiCuoHouHuiIcon.setImageResource(R.drawable.pay_choose_0);
		pingJiaBuHaoIcon.setImageResource(R.drawable.pay_choose_0);
		daoDianXiaoFeiIcon.setImageResource(R.drawable.pay_choose_0);
				
		// All five icons are reset above before the switch marks one, so exactly one row looks
		// selected after a preset click; an id outside the five cases leaves every icon unselected
		// and reason unchanged.
		switch(view.getId()) {
		case R.id.yuyuebushang_rl:
			reason = getString(R.string.dingdan_tuikuan_liyou_yuyuebushang);
			yuyueBushangIcon.setImageResource(R.drawable.pay_choose_1);
			break;
		case R.id.jihuayoubian_rl:
			reason = getString(R.string.dingdan_tuikuan_liyou_jihuayoubian);
			jihuaYoubianIcon.setImageResource(R.drawable.pay_choose_1);
			break;
		case R.id.maicuohouhui_rl:
			reason = getString(R.string.dingdan_tuikuan_liyou_maicuohouhui);
			maiCuoHouHuiIcon.setImageResource(R.drawable.pay_choose_1);
			break;
		case R.id.pingjiabuhao_rl:
			reason = getString(R.string.dingdan_tuikuan_liyou_pingjiabuhao);
			pingJiaBuHaoIcon.setImageResource(R.drawable.pay_choose_1);
			break;
		case R.id.daodianxiaofei_rl:
			reason = getString(R.string.dingdan_tuikuan_liyou_daodianxiaofei);
			daoDianXiaoFeiIcon.setImageResource(R.drawable.pay_choose_1);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 执行申请退款操作
	 */
	public void gotoTuikuanClick(View view) {
		//	获取用户自定义退款理由
		String desc = otherReasonEdit.getText().toString();
		// Typed text takes precedence over the selected preset; an empty field keeps whichever
		// preset was clicked last.
		if(StringUtil.isNotEmpty(desc)) {
			reason = desc;
		}
		
		ShenQingTuiKuanRequest request = new ShenQingTuiKuanRequest();
		request.setTeMai(teMaiId);
		request.setLiYou(reason);
		
		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(Object result) {
				if(result == null || !(result instanceof ShenQingTuiKuanResponse)) {
					onBackPressed();
				}else {
					// Only a response of the expected type marks the refund as done; the screen
					// then closes through onBackPressed.
					refunded = true;
				}			
				
				 onBackPressed();
			}

			@Override
			public void onFailure(Object result) {
				// A failed request also closes the screen, without setting refunded.
				onBackPressed();
				
			}
			
		};
		
		AppUtil.sendRequest(context, request, "https://service.example/api/shenQingTuiKuan", 
				ShenQingTuiKuanResponse.class, callback);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Stores the id so it can be read back if the screen is recreated.
			outState.putInt("id", teMaiId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {	
		if(savedInstanceState != null) {
			// onRestoreInstanceState runs after onCreate, which has already set teMaiId from the
			// intent, so the saved id is used only when the intent carried none.
			if (teMaiId == -1 && savedInstanceState.containsKey("id")) {
				teMaiId = savedInstanceState.getInt("id");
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

	/** 返回 */
	public void onClickBack(View view) {
		this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// The launching intent is reused as the result, so its original extras go back to the
		// caller along with the flag.
		Intent data = getIntent();
		data.putExtra("request_data_tag", refunded);
		// Result 1007 is returned whether or not the refund succeeded; the order detail screen
		// reloads its data when it receives that code.
		setResult(1007, data);
		
		super.onBackPressed();
	}
	
	
}
