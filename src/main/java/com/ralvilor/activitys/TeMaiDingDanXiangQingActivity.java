/*
 * Shows one TeMai order. It fetches the order and its product from the server, then fills the
 * product header and order info, plus the payment, consumption, refund and review sections,
 * according to the order status. onCreate binds the views, wires the refund and header clicks, and
 * calls loadOrderDetail. loadOrderDetail stores the returned product and order in fields that the
 * pay and review actions later pass on. Child screens report back through onActivityResult: a 1007
 * or 1008 result reloads the order, while a 1006 result carrying a true flag closes this screen
 * and passes the flag on to its own caller.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanXiangQingResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

import java.util.Date;

/**
 * 订单详情界面
 * 
 */
public class TeMaiDingDanXiangQingActivity extends Activity {
	

	private Context 				context;
	private TextView 				titleText;
	private TextView				statusText;		
	private TextView				bookedCountText;
	private TextView				itemNameText;
	private TextView				hospitalNameText;
	private TextView				currentPriceText;
	private TextView				originalPriceText;
	private TextView				rebateText;
	private TextView				passwordText;
	private TextView				paidAmountText;
	private TextView				applyRefundText;
	private TextView				orderNoText;
	private TextView				phoneText;
	private TextView				orderTimeText;
	private TextView				orderStatusText;
	private TextView				bookingPriceText;
	private TextView				prepayText;
	private TextView				payableText;
	private TextView				validityText;
	private TextView				refundAmountText;
	private TextView				refundApplyTimeText;
	private TextView				refundOkTimeText;
	
	private ImageView				mainImage;	
	private ImageView				clockIcon;
	
	private LinearLayout			orderInfoLayout;			
	private LinearLayout			paymentInfoLayout;
	private LinearLayout			consumptionLayout;
	private LinearLayout			refundInfoLayout;	
	
	private RelativeLayout			payButtonLayout;
	private RelativeLayout			reviewButtonLayout;
	private RelativeLayout			validityLayout;
	private RelativeLayout			refundApplyLayout;
	private RelativeLayout			refundOkLayout;
	
	private View 					topLayout;
	private View 					refundLine;
	private ScrollView 				contentScroll;
		
	/* 特卖信息 */
	private TeMaiBean				product;		
	/* 用户特卖订单信息 */
	private YongHuTeMaiBean			userOrder;
	
	/** 特卖订单Id */
	int 					orderId = -1;
	/** 预约金 */
	private int 			prepayAmount;
	/** 已付的金额 */
	float 					payAmount = 0.0f;   						
	
	/** 内容区域的宽度 */
	private int 			contentWidth;
	
	/** 请求数据标识 */
	private boolean 		dataChanged = false;								

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.temaidingdan_xiangqing_layout);
		context = TeMaiDingDanXiangQingActivity.this;
	
		// Screen width minus 13 dp rounded to pixels; at density 2.0, 26 + 0.5 truncates to 26, so
		// a 1080 px screen gives 1054.
		contentWidth = ScreenUtil.getInstance(context).screenWidth
				- (int) (13 * ScreenUtil.getInstance(context).density + 0.5f);

		/** 设置Title样式 */
		this.findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.zhumei_title_textview);
		titleText.setText(this.getResources().getString(R.string.temai_title_dingdanxiangqing));
		
		/* 消费人数 */
		bookedCountText = (TextView) this.findViewById(R.id.yiYuYueShu);
		/* 特卖状态 */
		statusText = (TextView)this.findViewById(R.id.teMaizhuangtai);
		/* 主图 */
		mainImage = (ImageView)this.findViewById(R.id.teMaiZhutu);
		
		/* 闹钟Icon */
		clockIcon = (ImageView)this.findViewById(R.id.clock_icon);
		clockIcon.setVisibility(View.INVISIBLE);
		
		/* 特卖顶层布局，点击跳转到特卖详情页*/
		topLayout = this.findViewById(R.id.top_temai_layout);
		itemNameText = (TextView)this.findViewById(R.id.xiangmu_mingcheng);
		hospitalNameText = (TextView)this.findViewById(R.id.yiyuan_mingcheng);
		currentPriceText = (TextView)this.findViewById(R.id.dangqian_jiage);
		originalPriceText = (TextView)this.findViewById(R.id.yuanjiage);
		rebateText = (TextView)this.findViewById(R.id.tv_fanli_yufujin);
		
		/* 底部定长布局滚动条 */		
		contentScroll = (ScrollView)this.findViewById(R.id.scrollView);		
		payButtonLayout = (RelativeLayout)this.findViewById(R.id.fukuan_btn_rl);
		reviewButtonLayout = (RelativeLayout)this.findViewById(R.id.pingjia_btn_rl);
		
		/* 订单消费 */
		consumptionLayout = (LinearLayout)this.findViewById(R.id.dingdan_xiaofei_ll);
		
		/* 订单信息 */
		orderInfoLayout = (LinearLayout)this.findViewById(R.id.dingdanxinxi_ll);	
		
		/* 支付信息布局 */
		paymentInfoLayout = (LinearLayout)this.findViewById(R.id.zhifuxinxi_ll);
		
		/* 退款信息布局 */
		refundInfoLayout = (LinearLayout)this.findViewById(R.id.tuikuanxinxi_ll);
		
		/* 有效期 */
		validityLayout = (RelativeLayout)this.findViewById(R.id.youxiaoqi_rl);
		
		/* 提交退款请求布局 */
		refundApplyLayout = (RelativeLayout)this.findViewById(R.id.tuikuan_zhumei_shenqing_rl);
		refundOkLayout = (RelativeLayout)this.findViewById(R.id.tuikuan_zhumei_ok_rl);
		
		refundLine = this.findViewById(R.id.tuikuan_line);
		
		
		/* 消费密码*/
		passwordText = (TextView)this.findViewById(R.id.pwd_text);
		/* 已付金额 */
		paidAmountText = (TextView)this.findViewById(R.id.shifujine_text);
		/* 申请退款 */
		applyRefundText = (TextView)this.findViewById(R.id.shenqingtuikuan_tv);
		/* 订单号 */
		orderNoText = (TextView)this.findViewById(R.id.dingdanhao_text);
		/* 手机号 */
		phoneText = (TextView)this.findViewById(R.id.shoujihao_text);
		/* 下单时间 */
		orderTimeText = (TextView)this.findViewById(R.id.xiadanshijian_text);		
		/* 订单状态 */
		orderStatusText = (TextView)this.findViewById(R.id.dingdanzhuangtai_text);
		/* 预约金 */
		bookingPriceText = (TextView)this.findViewById(R.id.yuyuejia_text);
		/* 预付金 */
		prepayText = (TextView)this.findViewById(R.id.yufujin_text);
		/* 应付金额 */
		payableText = (TextView)this.findViewById(R.id.yingfujine_text);
		/* 有效期 */
		validityText = (TextView)this.findViewById(R.id.youxiaoqi_text);
		
		/* 退款申请时间 */
		refundApplyTimeText = (TextView)this.findViewById(R.id.tuikuan_shengqingshijian_text);
		/* 退款完成时间 */
		refundOkTimeText = (TextView)this.findViewById(R.id.tuikuan_ok_shijian_text);
		/* 退款金额 */
		refundAmountText = (TextView)this.findViewById(R.id.tuikuanjine_text);
		
		/* 消费人数默认显示 */
		bookedCountText.setVisibility(View.VISIBLE);
		/* 特卖状态默认隐藏 */
		statusText.setVisibility(View.INVISIBLE);
		
		/* 申请退款 */
		applyRefundText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// orderId comes from the intent and payAmount from the last loaded order; before
				// any successful load payAmount is still 0. The extra keys match what the refund
				// screen reads.
				Intent intent = new Intent(getApplicationContext(), TeMaiDingDanTuiKuanActivity.class);
				intent.putExtra("xiangqingid", orderId);
				intent.putExtra("tuikuan", payAmount);
				// Request code 1007; the refund screen answers with result 1007, which
				// onActivityResult turns into a reload.
				startActivityForResult(intent, 1007);
			}
		});
		
		/* 特卖布局点击事件，点击跳转到特卖详情界面 */
		topLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), TeMaiXiangQingActivity.class);
				// Opens the product detail with the order id under the same key; a 1006 result
				// from it can close this screen, as handled in onActivityResult.
				intent.putExtra("xiangqingid", orderId);
				startActivityForResult(intent, 1006);
			}
		});
		
		loadOrderDetail();
	}

	/** 加载订单详情 */
	private void loadOrderDetail() {
		Intent data = getIntent();
		// orderId is re-read from the intent on every load, so reloads triggered by
		// onActivityResult use the id the screen was started with, or -1 when it was absent.
		orderId = data.getIntExtra("xiangqingid", -1);
		DingDanXiangQingRequest request = new DingDanXiangQingRequest();
		request.setTeMai(orderId);
		
		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(Object result) {
				// A result of the wrong type, or one lacking either the order or the product,
				// leaves the screen and the stored fields as they were.
				if(result == null || !(result instanceof DingDanXiangQingResponse)) {
				 	return;
				}
				DingDanXiangQingResponse res = (DingDanXiangQingResponse)result;
				
				YongHuTeMaiBean order = res.getDingDan();				
				TeMaiBean temai = res.getTeMai();
				
				if(order == null || temai == null){
					return;
				}
				//保存订单与特卖信息
				userOrder = res.getDingDan();
				// These fields are assigned only here, so gotoPayClick and gotoPingJiaClick see
				// null until the first complete response.
				product = res.getTeMai();
				
			
				/* 实付金额 */
				payAmount = userOrder.getJinE();
				
				/* 特卖订单状态 */
				byte ddstatus = userOrder.getZhuangTai();
				/* 是否已评价 */
				int yiPingJia = res.getYiPingJia();
				
				// Status 0 sets a 50 dp bottom margin (100 px at density 2.0 after the +0.5
				// rounding) on the scroll view, making room for the pay button layout shown next.
				if(ddstatus == 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentScroll
							.getLayoutParams();
					params.bottomMargin = (int) (50 * ScreenUtil.getInstance(context).density + 0.5f);
					contentScroll.setLayoutParams(params);
					/* 状态为0时，显示支付按钮布局 */
					payButtonLayout.setVisibility(View.VISIBLE);
				}
				
				
				/* 主图 */			
				AppUtil.initImageLoader(context);
				// 显示主图
				ImageLoader.getInstance().displayImage(product.getFuTu(), mainImage);
				
				/* 隐藏特卖状态 */
				statusText.setVisibility(View.GONE);
				
				/* 特卖项目名称 */
				String projectName = product.getBiaoTi();				
				itemNameText.setText(projectName);
								
				/* 特卖医院名称 */
				String hospitalName = product.getYiYuanMingCheng();				
				hospitalNameText.setText(hospitalName);		
								
				/* 特卖特价 */
				currentPriceText.setText(product.getTeMaiJia() + "");
				/* 日常售价 */   
				originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				String strOriginalPrice = product.getYuanJia() + "";
				originalPriceText.setText(strOriginalPrice);
				
				/* 返利或预付金 */
				String rebate = "";
				/* 返利
				 * (如果该值大于0则用它，否则使用预约定金)
				 * */	
				int fanli = product.getFanLi();
				/* 预约定金*/
				int yuyuejin = product.getYuYueJin();
				/* 抵扣积分*/
				int dikou = product.getKouChuJiFen();
				
				// Any ShiTeMai value other than 1 shows the points deduction. For ShiTeMai 1 with
				// fanli 0 and yuyuejin 50, the deposit string is filled with "50".
				if(product.getShiTeMai() == 1) {
					if(fanli > 0)
					{
						/** 取返利 */
						rebate = String.format(context.getString(R.string.xiangmu_zhumeifanli_str), fanli + "");
					}
					else
					{
						/** 取预约金 */
						rebate = String.format(context.getString(R.string.xiangmu_yufujin_str), yuyuejin + "");
					}
				}
				else
				{
					/** 扣除积分 */
					rebate = String.format(context.getString(R.string.xiangmu_zhumeibi_str), dikou + "");
				}
				
				rebateText.setText(rebate);		
				
				/* 总预约人数 */
				String bookedCount = "";
				// The same booked count is passed to a different formatter depending on ShiTeMai.
				if(product.getShiTeMai() == 1) {
					bookedCount = AppDataUtil.formatBookedCount(product.getYiYuYueShu());
				}else {
					bookedCount = AppDataUtil.formatSignedUpCount(product.getYiYuYueShu());
				}
				
				bookedCountText.setText(bookedCount);
				
				
				/* 结束时间 */
				Date endDate = product.getJieShuShiJian();
				// Validity is built from the product's end time, not from an order date; the text
				// is set for every status, but the unpaid branch hides its row.
				String validity = String.format(getString(R.string.dingdan_youxiaoqi_time), AppDataUtil.formatDate(endDate));
				
				String password = "";
				/* 消费密码，每4位加一个空格 */				
				String pwd = userOrder.getMiMa();
				// Groups of four are joined by single spaces with no trailing space. "123456789"
				// gives "1234 5678 9" (at i = 8, 8 + 4 >= 9 ends the loop), and "12345678" gives
				// "1234 5678" (at i = 4, 8 >= 8). When isNotEmpty is false, the string stays
				// empty.
				if(StringUtil.isNotEmpty(pwd)){
					for(int i = 0 ; i < pwd.length(); i++){
						// At a block start, the remainder is appended once no further block follows. The
						// loop then stops.
						if(i % 4 == 0 && i + 4 >= pwd.length()){
							/* 将最后一个空格去掉了 */
							password += pwd.substring(i, pwd.length());
							break;
						}
						if(i % 4 == 0){
							password += pwd.substring(i, i + 4) + " ";
						}
					}
				}
				
				/* 显示订单基本信息 */
				orderInfoLayout.setVisibility(View.VISIBLE);
				/* 订单号 */
				orderNoText.setText(userOrder.getOutTradeNo());
				/* 手机号 */
				phoneText.setText(userOrder.getShouJiHaoMa());
				/* 下单时间 */
				orderTimeText.setText(AppDataUtil.formatDateWithPattern(userOrder.getYuYueShiJian(), ""));
				/* 订单状态 */
				String state = AppDataUtil.getOrderStatusText(userOrder.getZhuangTai(),/** 特卖是否结束*/ 
						     1, product.getFanLi());
				// This text is set for every status; the expired branch may later replace it with
				// 待评价, so that branch has to run after this line.
				orderStatusText.setText(state);
				/* 有效期 */
				validityText.setText(validity);
				
				// The status is compared with entries 0 to 5 and 7 of activityStepValues. Entry 4
				// has an empty branch, and a status matching none of them changes none of the
				// status-specific sections.
				if(ddstatus == AppDataUtil.activityStepValues[0]){
					/* 未付款 */
					prepayAmount = product.getYuYueJin();
					
					paymentInfoLayout.setVisibility(View.VISIBLE);
					/* 特卖价 */
					bookingPriceText.setText("￥" + product.getTeMaiJia());					
					/* 预约定金 */
					prepayText.setText("￥" + prepayAmount);
					/* 应支付 与预约金额相等 */
					payableText.setText("￥" + prepayAmount);
					
					validityLayout.setVisibility(View.GONE);
					
				}else if(ddstatus == AppDataUtil.activityStepValues[1]){
					/* “支付成功待消费 or 下坠式购买成功待消费” */
					int consume = userOrder.getJinE();
					
					// Entries 1, 2, 3, 5 and 7 all show the consumption section with the grouped
					// password and the paid amount. Each of them hides the refund entry, except
					// entry 1 when a non-zero amount was paid.
					consumptionLayout.setVisibility(View.VISIBLE);
					/* 设置消费密码 */
					passwordText.setText(password);
					/* 已付金额，这个值将等于实付金额 */
					paidAmountText.setText("￥" + consume);
					
					/* 实付金额为0时，隐藏申请退款项 */
					if( consume == 0 || consume == 0d || consume == 0f){
						applyRefundText.setVisibility(View.GONE);
					}
				}else if(ddstatus == AppDataUtil.activityStepValues[2]){
					/* 已过期*/
					consumptionLayout.setVisibility(View.VISIBLE);
					/* 设置消费密码 */
					passwordText.setText(password);
					/* 已付金额，这个值将等于实付金额 */
					paidAmountText.setText("￥" + userOrder.getJinE());
					
					/* 过期不能退款，隐藏申请退款项 */
					applyRefundText.setVisibility(View.GONE);
					
					/* 如果待评价 */
					if(yiPingJia == AppDataUtil.pairFlagValuesO[0]){
						/* 显示评价按钮 */
						reviewButtonLayout.setVisibility(View.VISIBLE);	
						// Replaces the text from getOrderStatusText; an order that does not match
						// the flag keeps that text and gets no review button.
						orderStatusText.setText("待评价");
					}else {
						reviewButtonLayout.setVisibility(View.GONE);
					}
				}else if(ddstatus == AppDataUtil.activityStepValues[3]){
					/* 已申请发起退款请求，等待审核*/
					consumptionLayout.setVisibility(View.VISIBLE);
					/* 设置消费密码 */
					passwordText.setText(password);
					/* 已付金额，这个值将等于实付金额 */
					paidAmountText.setText("￥" + userOrder.getJinE());
					
					/* 隐藏 申请退款 */
					applyRefundText.setVisibility(View.GONE);
					/* 显示“退款”布局 */
					refundInfoLayout.setVisibility(View.VISIBLE);
					/* 设置退款金额 */
					refundAmountText.setText("￥" + userOrder.getTuiKuanJinE());
					/* 退款申请时间 */
					refundApplyTimeText.setText(AppDataUtil.formatDateOptionalTime(userOrder.getShengQingTuiKuanShiJian(), true));
					/* 订单状态为“退款申请中” */
					orderStatusText.setTextColor(getResources().getColor(R.color.teimai_dingdan_yufujin_font_color));
					
				}else if(ddstatus == AppDataUtil.activityStepValues[4]){
					/* 退款处理中 */
				}else if(ddstatus == AppDataUtil.activityStepValues[5]){
					/* 退款已完成 */
					consumptionLayout.setVisibility(View.VISIBLE);
					/* 设置消费密码 */
					passwordText.setText(password);
					/* 已付金额，这个值将等于实付金额 */
					paidAmountText.setText("￥" + userOrder.getJinE());
					
					/* 隐藏 申请退款 */
					applyRefundText.setVisibility(View.GONE);
					/* 显示“退款”布局 */
					refundInfoLayout.setVisibility(View.VISIBLE);
					/* 设置退款金额 */
					refundAmountText.setText("￥" + userOrder.getTuiKuanJinE());
					/* 退款申请时间 */
					refundApplyTimeText.setText(AppDataUtil.formatDateOptionalTime(userOrder.getShengQingTuiKuanShiJian(), true));
					/* 订单状态为“退款申请中” */
					orderStatusText.setTextColor(getResources().getColor(R.color.teimai_dingdan_yufujin_font_color));
					
					// refundLine is made visible only in this branch.
					refundLine.setVisibility(View.VISIBLE);
					/* 显示退款完成 */
					refundOkLayout.setVisibility(View.VISIBLE);
					refundOkTimeText.setText(AppDataUtil.formatDateOptionalTime(userOrder.getTuiKuanShiJian(), true));
					
				}else if(ddstatus == AppDataUtil.activityStepValues[7]){
					/* 退款后特卖未开始 */
					consumptionLayout.setVisibility(View.VISIBLE);
					/* 设置消费密码 */
					passwordText.setText(password);
					/* 已付金额，这个值将等于实付金额 */
					paidAmountText.setText("￥" + userOrder.getJinE());					
					/* 隐藏 申请退款 */
					applyRefundText.setVisibility(View.GONE);
					
					/* 退款完成不显示申请退款 */
					refundInfoLayout.setVisibility(View.VISIBLE);	
					// Unlike entry 5, this status hides the apply-time row and does not show
					// refundLine, leaving the refund amount and completion time.
					refundApplyLayout.setVisibility(View.GONE);
					/* 设置退款金额 */
					refundAmountText.setText("￥" + userOrder.getTuiKuanJinE());
					/* 订单状态为“退款申请中” */
					orderStatusText.setTextColor(getResources().getColor(R.color.teimai_dingdan_yufujin_font_color));
					refundOkLayout.setVisibility(View.VISIBLE);
					refundOkTimeText.setText(AppDataUtil.formatDateOptionalTime(userOrder.getTuiKuanShiJian(), true));
				}
			}

			@Override
			public void onFailure(Object result) {
				
			}
			
		};		
		AppUtil.sendRequest(context, request, "https://service.example/api/dingDanXiangQing", 
				DingDanXiangQingResponse.class, callback);
	}

	/** 点击支付按钮，跳转到支付页面 */
	public void gotoPayClick(View view) {
		Intent intent = new Intent(getApplicationContext(), TemaiDingDanZhiFuActivity.class);
		// Both extras are null until a load succeeds; a 1006 result from the pay screen is handled
		// in onActivityResult.
		intent.putExtra("TeMai", product);
		intent.putExtra("dingdan", userOrder);
		startActivityForResult(intent, 1006);
	}
	

	/** 转到服务评价页面 */
	public void gotoPingJiaClick(View view) {
		Intent intent = new Intent(getApplicationContext(), FuWuPingJiaActivity.class);
		// product is dereferenced here, so this needs a completed load; the review button that
		// leads here is only made visible inside the load callback.
		intent.putExtra("teMai", product.getId());
		startActivityForResult(intent, 1010);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Stores the id so it can be read back if the screen is recreated.
			outState.putInt("id", orderId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {	
		if(savedInstanceState != null) {
			// onCreate has already set orderId from the intent through loadOrderDetail before this
			// runs, so the saved id is used only when the intent carried none.
			if (orderId == -1 && savedInstanceState.containsKey("id")) {
				orderId = savedInstanceState.getInt("id");
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below, so the Umeng agent sees when this page becomes
	    // visible and when it leaves.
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
		data.putExtra("request_data_tag", dataChanged);
		// dataChanged becomes true only after a child returned 1006 with a true flag, so the flag
		// travels up each screen in the chain.
		setResult(1006, data);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A 1006 result with a true flag closes this screen at once and forwards the flag; a false
		// flag keeps it open. The intent is read without a null check, so a 1006 result has to
		// come with data.
		if(resultCode == 1006) {
			dataChanged = intent.getBooleanExtra("request_data_tag", false);
			if(dataChanged) {
				this.onBackPressed();
			}
		}
		else if(resultCode == 1007 ||
				resultCode == 1008) {
			// Results 1007 and 1008 refetch the order so the status sections match the server; the
			// refund screen returns 1007 whatever the outcome.
			loadOrderDetail();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
