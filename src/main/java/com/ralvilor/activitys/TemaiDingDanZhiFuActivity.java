/*
 * Shows the payment page for a promotion booking and takes payment through either Alipay or
 * WeChat. onCreate binds the views and calls refreshPayInfo. refreshPayInfo fills in amounts and
 * the chosen channel from the TeMaiBean and the optional YongHuTeMaiBean passed in the intent, and
 * builds the handler that later steps post to. Confirming sends a pay request; its response
 * becomes message 0, which opens the selected channel, and an Alipay result comes back as message
 * 1. A confirmed payment leads to queryOrderStatus, which opens the result page when the server
 * reports status 1, and choosing a voucher goes out with request 1004 and refreshes the order.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.beans.DingDanZhuangTaiLocal;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.db.entities.WeiXinZhiFuSignPackage;
import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanZhiFuRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanZhiFuResponse;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanZhuangTaiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanZhuangTaiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ShiYongDaiJinQuanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShiYongDaiJinQuanResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.singleton.AppSingleton;
import com.ralvilor.singleton.alipay.AlipayResult;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.LogUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alipay.sdk.app.b;

public class TemaiDingDanZhiFuActivity extends Activity {

	/**
	 * Used when creating and registering the WeChat API, as the PayReq appId and in the sign
	 * parameter list.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	private Context context;
	private Activity activity;
	
	private TextView temaiProductNameTextView;	//促销产品名字
	private TextView yingfuTextView;			//应付金额
	private TextView yuyuePhoneTextView;		//预约手机号码
	private TextView diKouTextView;				//抵扣代金券
	
	private TextView useDaiJinQuanTextView;		//使用代金券数字
	private TextView leftPayTextView;			//剩余支付
	
	private TeMaiBean teMai;					//促销产品
	/**
	 * Order read from the "dingdan" extra or replaced by the voucher response; when null,
	 * refreshPayInfo skips the amount and voucher rows and only restores the channel.
	 */
	YongHuTeMaiBean dingDan;
	private TextView daiJinQuanTitle;			//代金券显示的名字
	private TextView daiJinQuanTextView;		//代金券数字
	private RelativeLayout weixinZhifuRl;		//微信支付按钮
	private RelativeLayout zhifubaoZhifuRl;		//支付宝支付按钮
	private RelativeLayout chooseDaijinjuanRl;	//选择代金券按钮
	
	private ImageView weixinIv;			//微信选中图标
	private ImageView zhifubaoIv;		//支付宝选中图标
	/**
	 * Channel code sent as the pay type; it starts at payChannelCodes[1], the same value
	 * weixinClick sets, and is overwritten from the saved preference unless the order amount is
	 * zero.
	 */
	private int payType = AppDataUtil.payChannelCodes[1];				//支付方式
	private String yuYuePhone;			//预约手机号
	private LinearLayout zhifufangshiLL;  //支付方式ll(做显示隐藏用)
	private RelativeLayout zhifufangshiTitleLL;	//支付方式标题ll(做显示隐藏用)
	
	/**
	 * Stays -1 until refreshPayInfo copies the promotion id; onRestoreInstanceState restores a
	 * saved id only while it is still -1.
	 */
	private int teMaiId = -1;
	/**
	 * Returned to the caller by onBackPressed; only the 1006 result of the pay-result page sets
	 * it.
	 */
	private boolean resultChanged=false;
	
	private TextView titleTextView;
	private Button confirmButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temaidingdanzhifu_layout);
		context=this;
		activity=this;
		
		// Both extras are read once here; teMai is dereferenced right away in refreshPayInfo.
		teMai = (TeMaiBean) getIntent().getSerializableExtra(
				"TeMai");
		dingDan = (YongHuTeMaiBean) getIntent().getSerializableExtra(
				"dingdan");
		

		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);

		titleTextView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleTextView.setText(getResources().getString(
				R.string.temaixiangqing_title_dingdanzhifu));

		weixinZhifuRl = (RelativeLayout) findViewById(R.id.weixin_zhifu_rl);
		zhifubaoZhifuRl = (RelativeLayout) findViewById(R.id.zhifubao_zhifu_rl);
		chooseDaijinjuanRl = (RelativeLayout) findViewById(R.id.choose_daijinjuan_rl);
		weixinIv = (ImageView) findViewById(R.id.weixin_iv);// 微信
		zhifubaoIv = (ImageView) findViewById(R.id.zhifubao_iv);// 支付宝

		temaiProductNameTextView = (TextView) findViewById(R.id.chanpinmingcheng_text);// 促销产品名字
		yingfuTextView = (TextView) findViewById(R.id.yingfujine_text);
		yuyuePhoneTextView = (TextView) findViewById(R.id.yuyue_phone_text);

		daiJinQuanTitle = (TextView) findViewById(R.id.xianshi_daijinjuan_title);
		daiJinQuanTextView = (TextView) findViewById(R.id.xianshi_daijinjuan_text);
		useDaiJinQuanTextView = (TextView) findViewById(R.id.shiyong_daijinjuan_text);

		leftPayTextView = (TextView) findViewById(R.id.shengyu_zhifu_text);
		
		zhifufangshiLL = (LinearLayout) findViewById(R.id.zhifufangshi_ll);
		zhifufangshiTitleLL = (RelativeLayout) findViewById(R.id.zhifufangshi_title);
		
		confirmButton=(Button) findViewById(R.id.querenzhifu);

		// Runs after every findViewById above because it writes to those views and creates
		// handler.
		refreshPayInfo();
	}

	final void refreshPayInfo() {
		// The booking phone preference wins; an empty value falls back to the account phone.
		yuYuePhone = UserPrefs.getTemaiPhoneTel(context);
		if(StringUtil.isEmpty(yuYuePhone)){
			yuYuePhone =UserPrefs.getPhoneTel(context);
		}
		teMaiId = teMai.getId();//促销id

		String diKouString;	//抵扣代金券
		String leftString; //剩余支付
		String temaiName=teMai.getBiaoTi();
		if (StringUtil.isNotEmpty(temaiName)) {
			temaiProductNameTextView.setText(temaiName);//促销名
		}

		// The payable amount shown is the promotion's booking deposit, while the remainder below
		// shows the order amount.
		String shengYuZhiFuString = "￥" + teMai.getYuYueJin();
		yingfuTextView.setText(shengYuZhiFuString);//应付金额

		yuyuePhoneTextView.setText(yuYuePhone);//预约手机号

		if (dingDan != null) {
			int daiJinQuan = dingDan.getDaiJinQuanDiKou();
			int jinE=dingDan.getJinE();

			// A zero amount hides both channel rows and relabels the confirm button; payType then
			// keeps whatever value it already had.
			if (jinE == 0) {    // 金额为零，支付宝和微信支付都隐藏
				confirmButton.setText("确定");
				zhifufangshiLL.setVisibility(View.GONE);
				zhifufangshiTitleLL.setVisibility(View.GONE);
			}else{
				// An icon is highlighted only when the stored value equals one of the two channel
				// codes; any other value leaves the icons as the layout sets them.
				payType=UserPrefs.getTemaiPayType(context); 
				if (payType == AppDataUtil.payChannelCodes[0]) {
					// 支付宝
					zhifubaoIv.setImageResource(R.drawable.pay_choose_1);
					weixinIv.setImageResource(R.drawable.pay_choose_0);
				} else if (payType == AppDataUtil.payChannelCodes[1]) {
					// 微信
					weixinIv.setImageResource(R.drawable.pay_choose_1);
					zhifubaoIv.setImageResource(R.drawable.pay_choose_0);
				}
			}
			

			// Either branch shows the order amount itself as the remainder, not the deposit minus
			// the discount. For example, jinE 80 with daiJinQuan 20 shows "-￥20" and "￥80", while
			// daiJinQuan 0 hides the discount text and shows the prompt to use a voucher.
			if (daiJinQuan == 0) {    // 代金卷为零
				daiJinQuanTextView.setVisibility(View.GONE);
				useDaiJinQuanTextView.setVisibility(View.VISIBLE);
				leftString = "￥" + jinE;
				leftPayTextView.setText(leftString);
			} else {
				useDaiJinQuanTextView.setVisibility(View.GONE);
				daiJinQuanTitle.setText("代金券抵扣");
				daiJinQuanTextView.setVisibility(View.VISIBLE);
				diKouString = "-￥" + daiJinQuan;
				daiJinQuanTextView.setText(diKouString);
				leftString = "￥" + jinE;
				leftPayTextView.setText(leftString);
			}

		}else{
			payType=UserPrefs.getTemaiPayType(context); 
			if (payType == AppDataUtil.payChannelCodes[0]) {
				// 支付宝
				zhifubaoIv.setImageResource(R.drawable.pay_choose_1);
				weixinIv.setImageResource(R.drawable.pay_choose_0);
			} else if (payType == AppDataUtil.payChannelCodes[1]) {
				// 微信
				weixinIv.setImageResource(R.drawable.pay_choose_1);
				zhifubaoIv.setImageResource(R.drawable.pay_choose_0);
			}
		}

		// A new Handler replaces the old one on every refresh, so after a voucher refresh later
		// messages go to the newest instance.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg1) {

				switch (msg1.what) {
				// Message 0 carries the DingDanZhiFuResponse from zhifuOnClick; the channel used
				// depends on payType when the message is handled.
				case 0:
					final DingDanZhiFuResponse response =(DingDanZhiFuResponse)msg1.obj;
					if (payType == AppDataUtil.payChannelCodes[0]) {
						// 调用支付宝
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								AppSingleton.getInstance();
								String orderInfo=response.zhiFuBaoOrderInfo;
								b alipay = new b(TemaiDingDanZhiFuActivity.this);
								String result = alipay.a(orderInfo);
								LogUtil.debug("*****alipay****", "result=" + result);

								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						};
						new Thread(payRunnable).start();
					} else if (payType == AppDataUtil.payChannelCodes[1]) {
						//微信支付
						AppSingleton.getInstance();
						final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
						msgApi.registerApp(WEIXIN_APP_ID);
						// 判断微信版本是否支持支付
						boolean isPaySupported = msgApi
								.getWXAppSupportAPI() >= 570425345 ? 
										true : false;
						// Payment goes ahead only when the installed WeChat reports an API level
						// at or above the threshold above; otherwise the user is asked to upgrade
						// and no request is sent.
						if (!isPaySupported) {
							ToastUtil.showToast(context, "请您下载微信5.0及以上版本");
						} else {
							// Every request field comes from the server's signed package except
							// appId, which is the local constant.
							PayReq req = new PayReq();
							WeiXinZhiFuSignPackage weixinPayOrder=response.wxOrderInfo;
							String noncestr = weixinPayOrder.getNonceStr();
							String packageName = weixinPayOrder.getPackageName();
							String partnerid = weixinPayOrder.getPartnerId();
							String prepayid = weixinPayOrder.getPrepayId();
							String sign = weixinPayOrder.getSign();
							String timestamp = weixinPayOrder.getTimeStamp();
							req.appId = WEIXIN_APP_ID;
							req.partnerId = partnerid;
							req.prepayId = prepayid;
							req.nonceStr = noncestr;
							req.packageValue = packageName;
							req.timeStamp = timestamp;
							req.sign = sign;
							List<NameValuePair> signParams = new LinkedList<NameValuePair>();
							signParams.add(new BasicNameValuePair("appid", WEIXIN_APP_ID));
							signParams.add(new BasicNameValuePair("partnerid", partnerid));
							signParams.add(new BasicNameValuePair("prepayid", prepayid));
							signParams.add(new BasicNameValuePair("package", packageName));
							signParams.add(new BasicNameValuePair("noncestr", noncestr));
							signParams.add(new BasicNameValuePair("timestamp", timestamp));

							// The WeChat outcome does not reach this handler; onResume later
							// checks a stored flag and queries the order status.
							msgApi.sendReq(req);
						} 
					}
					break;
				case 1:
					// Concatenating with "" turns a null result into the text "null" instead of
					// throwing.
					String resultInfo = "" + msg1.obj;
					AlipayResult payResult = new AlipayResult(resultInfo);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 查询订单状态，成功后打开支付结果页 TeMaiDingDanPayResultActivity
						queryOrderStatus();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 only shows a notice; no status query is made.
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// Any other status, including an empty one, is shown as a payment failure.
						ToastUtil.showCenteredWarning(context,
								context.getString(R.string.zhumei_pay_fail));
					}
				}
				super.handleMessage(msg1);
			}
		};
	}

	/**
	 * 异步操作
	 */
	Handler handler;

	/**
	 * 查询支付结果
	 */
	private void queryOrderStatus() {
		DingDanZhuangTaiRequest requestMain = new DingDanZhuangTaiRequest();
		// The status is looked up by the id taken from teMai, not from teMaiId.
		requestMain.setTeMai(teMai.getId());
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				if (response != null
						&& response instanceof DingDanZhuangTaiResponse) {
					DingDanZhuangTaiResponse responseMain = (DingDanZhuangTaiResponse) response;
					// 1: 订单已支付
					String zhuangTai = "";
					// Both checks test for status 1; with any other status nothing happens, and a
					// failed request is ignored as well.
					if (responseMain.getZhuangTai() == 1) {
						zhuangTai = "支付成功";
					} 
					if(responseMain.getZhuangTai() == 1){
						// Clears the WeChat success flag after a confirmed payment so later
						// resumes stop querying.
						UserPrefs.saveWeixinPaySuccess
						(getApplicationContext(),false);
						float money = responseMain.getJinE();
						String payChannel = AppDataUtil
								.getPayChannelName(responseMain.getZhiFuFangShi());
						String tmTitle = responseMain.getTeMaiBiaoTi();
						String orderCode = responseMain.getOutTradeNo();
						String payTime = AppDataUtil.formatDateWithPattern(
								responseMain.getZhiFuShiJian(), "");
						DingDanZhuangTaiLocal zhuangTaiResponse = new DingDanZhuangTaiLocal();
						zhuangTaiResponse.setJinE(money);
						zhuangTaiResponse.setOutTradeNo(orderCode);
						zhuangTaiResponse.setTeMaiBiaoTi(tmTitle);
						zhuangTaiResponse.setZhiFuFangShi(payChannel);
						zhuangTaiResponse.setZhiFuShiJian(payTime);
						zhuangTaiResponse.setZhuangTai(zhuangTai);

						Intent intent = new Intent(getApplicationContext(),
								TeMaiDingDanPayResultActivity.class);
						intent.putExtra("request_data_tag", zhuangTaiResponse);
						// The result page is opened with request 1006; onActivityResult reacts to
						// the result code 1006 that comes back.
						startActivityForResult(intent, 1006);
					}
				}
			}

			@Override
			public void onFailure(Object requestParameter) {

			}

		};
		String url = "https://service.company.example/api/dingDanZhuangTai";
		AppUtil.sendRequest(context,
				requestMain, url, DingDanZhuangTaiResponse.class, callback);
	}

	// 微信支付按钮
	public void weixinClick(View view) {
		payType = AppDataUtil.payChannelCodes[1];
		weixinIv.setImageResource(R.drawable.pay_choose_1);
		zhifubaoIv.setImageResource(R.drawable.pay_choose_0);
		UserPrefs.saveTemaiPayType(context, payType);

	}

	// 支付宝 支付按钮
	public void zhifubaoClick(View view) {
		payType = AppDataUtil.payChannelCodes[0];
		zhifubaoIv.setImageResource(R.drawable.pay_choose_1);
		weixinIv.setImageResource(R.drawable.pay_choose_0);
		UserPrefs.saveTemaiPayType(context, payType);
	}

	// 确认支付按钮
	public void zhifuOnClick(View view) {
		String token = UserPrefs.getUserToken(context);
		DingDanZhiFuRequest request = new DingDanZhiFuRequest();
		request.setToken(token);
		// The order type is the first entry of AppDataUtil.emptyIntSlot, and the pay type is the
		// channel chosen at this moment.
		request.setDingDanLeiXing(AppDataUtil.emptyIntSlot[0]);
		request.setZhiFuLeiXing(payType);
		request.setTeMai(teMaiId);

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object responseMain) {
				if (responseMain != null
						&& responseMain instanceof DingDanZhiFuResponse) {
						// With a zero amount no payment channel is opened; the order status is
						// queried straight away. Without an order (straight from booking) the
						// deposit is paid through the channel.
						if(dingDan !=null && dingDan.getJinE()==0){
							queryOrderStatus() ;
						}else{
							// For any nonzero or unknown amount, opening the channel is handed to
							// the handler as message 0.
							Message msg = new Message();
							msg.what = 0;
							msg.obj = responseMain;
							handler.sendMessage(msg);
						}
				}
			}

			@Override
			public void onFailure(Object requestParameter) {
			}
		};
		String url = "https://service.company.example/api/dingDanZhiFu";

		AppUtil.sendRequest(context,
				request, url, DingDanZhiFuResponse.class, callback);

	}

	// 选择代金券按钮
	public void chooseDaijinjuanClick(View view) {
		// Opened with request 1004; the chosen voucher id comes back in the "request_data_tag"
		// extra under result code 1004.
		Intent intent = new Intent(context, MyDaiJinJuanActivity.class);
		intent.putExtra("request_data_tag", true);
		intent.putExtra("id",teMaiId);
		startActivityForResult(intent, 1004);
	}

	// 取消
	public void cancleOnClick(View view) {
		onBackPressed();
	}
	
	/**
	 * Only teMaiId is saved; an exception is printed and swallowed, so super may not run if putInt
	 * throws.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		try {
			outState.putInt("id", teMaiId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A restored id never overrides one already copied from teMai in refreshPayInfo.
		if (savedInstanceState != null && teMaiId == -1
				&& savedInstanceState.containsKey("id")) {
			teMaiId = savedInstanceState.getInt("id");

		}
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(context!=null){

        	// When the stored WeChat success flag is set, every resume queries the order status
        	// until status 1 is confirmed and the flag is cleared.
        	boolean weixinPaySuccess = context.getSharedPreferences(
        			"zhumeiUser", Context.MODE_APPEND).
						getBoolean(
						"weixin_pay_client_success"
						, false);
         
        	if(weixinPaySuccess){
        		queryOrderStatus() ;
        	}
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	public void onClickBack(View view) {
		onBackPressed();}
	
	 @Override
	 public void onBackPressed() {
	 // The launching intent is reused as result data with resultChanged added, and result code
	 // 1006 is returned whether the user leaves via back, cancel or the pay-result page.
	 Intent data = getIntent();
	 data.putExtra("request_data_tag", resultChanged);
	 setResult(1006, data);
	 super.onBackPressed();
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

		// Branches on resultCode, not requestCode. A voucher result sends the chosen id with
		// teMaiId; on success the returned order replaces dingDan and refreshPayInfo redraws the
		// amounts.
		if (resultCode ==1004) {
			// A missing extra yields voucher id 0.
			int 	Id = data.getIntExtra("request_data_tag", 0);
			ShiYongDaiJinQuanRequest request = new ShiYongDaiJinQuanRequest();
			request.setTeMai(teMaiId);	//促销ID
			request.setDaiJinQuan(Id);
			ResponseCallback callback = new ResponseCallback() {
				@Override
				public void onSuccess(Object requestParameter) {
					if (requestParameter instanceof ShiYongDaiJinQuanResponse) {
						ShiYongDaiJinQuanResponse response = (ShiYongDaiJinQuanResponse) requestParameter;
						dingDan = response.getDingDan();
						refreshPayInfo();
					}
				}
				@Override
				public void onFailure(Object requestParameter) {
				}
			};
			String url = "https://service.company.example/api/shiYongDaiJinQuan";
			AppUtil.sendRequest(context, request, url,
					ShiYongDaiJinQuanResponse.class, callback);
		}else if(resultCode==1006){
			// The pay-result page returned: keep its flag and close this screen too, passing the
			// flag on to the caller.
			resultChanged = data.getBooleanExtra("request_data_tag", false);
			onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

}
