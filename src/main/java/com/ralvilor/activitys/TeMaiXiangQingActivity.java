/*
 * Shows the detail page for a sale product or a free activity, fills it in from a server response,
 * and handles booking, favorites, sharing and comments. onRefresh looks up every view and wires
 * the favorite button, so it has to run before the onReset callbacks write into those views.
 * onReset sends the detail request and, when the id is known, a separate comment-list request, so
 * the two replies can arrive in either order. onResume calls onReset each time, so the page is
 * fetched and rebuilt on every resume. The product id comes from the launching intent and is kept
 * across recreation through the saved state.
 */
package com.ralvilor.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralvilor.R;
import com.ralvilor.activitys.base.UmengSharedActivity;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.db.entities.TemaiPingJiaLieBiaoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuPingJiaBean;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuPingJiaLieBiaoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YuYueTeMaiResponse;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.CircleImageView;
import com.ralvilor.widget.PingJiaItemView;

/**
 * Extends the shared base activity, which is relied on to call onRefresh for view setup and to
 * provide shareInfo for the share button.
 */
public class TeMaiXiangQingActivity extends UmengSharedActivity {
	Context context;
	/**
	 * The linked phone number read from preferences; when it is empty, a free-activity sign-up
	 * first goes to the phone-linking screen.
	 */
	String userId = "";
	//特卖详情ID
	private int productId = -1;
	/**
	 * Starts from the "shitemai" intent extra so onRefresh can pick the title, then is overwritten
	 * by the server value in onReset; 1 means a sale product, any other value means a free
	 * activity.
	 */
	int productType;
	// Title bar widgets
	TextView titleView, shareButton, favoriteButton;
	// UI widgets for product detail
	TeMaiBean product;
	ImageView productImage;
	TextView remainingDaysView;
	TextView bookedCountView;
	TextView priceView;
	TextView originalPriceView;
	TextView rebateView;
	TextView projectNameView;
	TextView hospitalNameView;
	TextView hospitalAddressView;
	TextView projectIntroView;
	TextView noticeView;
	Button orderButton;

	// Views for doctor info (optional)
	FrameLayout doctorLayout;
	CircleImageView doctorAvatar;
	TextView doctorNameView;
	TextView doctorQualificationView;
	TextView doctorExperienceView;
	TextView doctorTypeView;
	TextView doctorSpecialtyView;
	LinearLayout specialtyLayout;
	ImageView certifiedIcon;

	// Views for patient comments (optional)
	LinearLayout commentLayout;
	LinearLayout doctorInfoLayout;
	View commentDivider;
	LinearLayout commentContainer;
	
	//Views for image for zoom in
	RelativeLayout imagePopupLayout;

	// 医院一栏，点击跳转到医院详情
	RelativeLayout hospitalLayout;

	// 特卖详情，查看图文详情
	RelativeLayout detailLayout;
	/**
	 * Assigned only inside the detail callback, so it stays null until the first response arrives;
	 * every lifecycle and back-key use checks for null.
	 */
	WebView detailWebView;

	/**
	 * Used to size the main image to the full screen width.
	 */
	int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and intent values are set before super.onCreate runs, so anything the
		// superclass does during its own onCreate can already see them.
		setContentView(R.layout.temaixiangqing_layout);
		context = this;
		screenWidth = ScreenUtil.getInstance(context).screenWidth;
		productType = getIntent().getIntExtra("shitemai", -1);
		// -1 marks a missing id; onRestoreInstanceState and the comment request both test for it.
		productId = getIntent().getIntExtra("xiangqingid", -1);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Saves the id under "id" so a recreated activity whose intent lacks it can recover
			// it; any exception here is printed and the save is skipped.
			outState.putInt("id", this.productId);

			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The restored id is used only when the intent gave none. For example, intent id -1
			// with a saved 42 gives 42, while intent id 7 keeps 7. This runs before onResume, so
			// the next onReset already has the restored id.
			if (this.productId == -1) {
				if (savedInstanceState.containsKey("id")) {
					this.productId = savedInstanceState.getInt("id");
				}
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	// Reset the views with data received.
	@SuppressLint({ "SetJavaScriptEnabled" })
	@Override
	public final void onReset() {
		// Re-read on every reset so a phone linked on another screen is picked up when the user
		// comes back.
		userId = UserPrefs.getTemaiPhoneTel(context);
		
		TeMaiXiangQingRequest request = new TeMaiXiangQingRequest();
		request.setId(this.productId);

		MessageApi.getTeMaiDetail(this.getApplicationContext(), request,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object object) {

						// A null or differently typed response leaves every view as onRefresh set
						// it up.
						if (object != null
								&& object instanceof TeMaiXiangQingResponse) {
							TeMaiXiangQingResponse response = (TeMaiXiangQingResponse) object;
							// Build TeMaiBean with data
							product = response.getTeMai();
							// 医生信息
							YiShengJianJie[] yiShengJianJies = response
									.getYiShengJianJies();

							// The server's flag replaces the intent value, so the title, the
							// button texts and the favorite type all follow the response from here
							// on.
							productType = product. getShiTeMai();

							if (productType == 1) {
								titleView.setText(getResources().getString(
										R.string.temaixiangqing_title_chanpinjieshao));
							} else {
								titleView.setText(getResources().getString(
										R.string.mianfeixiangqing_title_huodongjieshao));
							}

							// 是否收藏
							int yiShouCang = response.getYiShouCang();
							// Only the "already favorited" value switches to the pressed icon;
							// otherwise the unpressed icon from onRefresh stays.
							if (yiShouCang == AppDataUtil.pairFlagValuesQ[1]) {
								Drawable drawable = getResources().getDrawable(
										R.drawable.title_top_favorties_img_press);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								favoriteButton.setCompoundDrawables(drawable,
										null, null, null);
							}
							// The raw state is stored on the button; the favorite click handler
							// reads it back, sends it as the cancel flag, and refuses to act while
							// no tag is set.
							favoriteButton.setTag(yiShouCang);

							// Setup share button
							final ShareInfo shareInfo = response.getShareInfo();
							// Rebound on every reset so the listener always uses the latest share
							// info; taps do nothing when the response carried none.
							shareButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (shareInfo != null) {
												shareInfo(shareInfo);
											}
										}
									});

							String picUrl = product.getZhuTu();
							/* 主图 */
							ViewGroup.LayoutParams lp = productImage
									.getLayoutParams();
							lp.width = screenWidth;
							// Keeps a 2:1 aspect ratio, for example 1080 px wide gives 540 px
							// high.
							lp.height = Math.round(screenWidth / 2.0f);
							productImage.setLayoutParams(lp);
							AppUtil.initImageLoader(context);
							ImageLoader.getInstance().displayImage(picUrl,
									productImage);

							/* 剩余天数 */
							int shengyutianshu = response.getShengYuTianShu();
							String shengyutianshuStr;
							// A positive count shows "N days left"; zero or a negative count falls
							// back to the status name of the activity.
							if (shengyutianshu > 0) {
								shengyutianshuStr = String.format(context
										.getString(R.string.xiangmu_shengyu_day),
										shengyutianshu);
							} else {
								shengyutianshuStr = AppDataUtil
										.getActivityStatusName(product
												.getZhuangTai());
							}
							remainingDaysView.setText(shengyutianshuStr);

							/* 预约人数 */
							int yiyuyueshu = product.getYiYuYueShu();
							if (yiyuyueshu > 0) {
								String yiyuyueshuStr = AppDataUtil
										.formatBookedCount(yiyuyueshu);
								bookedCountView.setText(yiyuyueshuStr);
								bookedCountView.setVisibility(View.VISIBLE);
							} else {
								// INVISIBLE rather than GONE keeps the row's space, so the layout
								// does not shift when nobody has booked yet.
								bookedCountView.setVisibility(View.INVISIBLE);
							}

							/* 特卖（现价） */
							priceView.setText(product.getTeMaiJia());

							/* 原价 */
							originalPriceView.getPaint()
									.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							originalPriceView.setText("原价￥"
									+ product.getYuanJia());

							/* 诸美返利/预付金/诸美币 */
							int fanli = product.getFanLi();
							int yuyuejin = product.getYuYueJin();
							int kouchujifen = product.getKouChuJiFen();

							String prepayStr = "";

							// A sale product with a rebate above zero shows the rebate, a sale
							// product without one shows the deposit, and a free activity shows the
							// points it deducts. The notice type below follows the same split.
							if (product.getShiTeMai() == 1) {
								if (fanli > 0) {
									prepayStr = String
											.format(context
													.getString(R.string.xiangmu_zhumeifanli_str),
													"" + fanli);
								} else {
									prepayStr = String
											.format(context
													.getString(R.string.xiangmu_yufujin_str),
													"" + yuyuejin);
								}
							} else {
								prepayStr = String
										.format(context
												.getString(R.string.xiangmu_zhumeibi_str),
												"" + kouchujifen);
							}
							rebateView.setText(prepayStr);

							/* 项目名称 */
							projectNameView.setText(product.getBiaoTi());

							/* 医院名称 */
							hospitalNameView.setText(response
									.getYiYuanMingCheng());

							/* 医院地址 */
							hospitalAddressView
									.setText(response.getYiYuanDiZhi());

							/* 医生详情 */
							boolean showDoctorTag = false;
							// The doctor card is shown only when there is exactly one doctor. Two
							// doctors or none leave this false, and the card is hidden further
							// down.
							showDoctorTag = (yiShengJianJies != null)
									&& (yiShengJianJies.length == 1);
							YiShengJianJie doctorModel = null;
							if (showDoctorTag) {
								doctorModel = yiShengJianJies[0];
							}
							if (doctorModel != null) {
								String doctorName = "";
								// Even with a single doctor, an empty qualification hides the
								// card; the views are still filled but doctorInfoLayout is set to
								// GONE below.
								showDoctorTag = StringUtil.isNotEmpty(doctorModel
										.getZiZhi());
								if (showDoctorTag) {
									doctorName = doctorModel.getXingMing();
								}
								// Load doctor's profile image
								DisplayImageOptions o = new DisplayImageOptions.Builder()
										.resetViewBeforeLoading(false)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(false)
										.imageScaleType(ImageScaleType.NONE)
										.showImageOnLoading(null)
										.showImageOnFail(R.drawable.zhuanjia)
										.showImageForEmptyUri(
												R.drawable.zhuanjia)
										.displayer(new SimpleBitmapDisplayer())
										.build();
								
								// Falls back to the default doctor image when the URL is empty or
								// the load fails; memory and disk caching avoid reloading the
								// avatar on every resume.
								ImageLoader.getInstance().displayImage(doctorModel.getTongXiang(),
										doctorAvatar, o);
								doctorNameView.setText(doctorName);
								doctorQualificationView.setText(doctorModel
										.getZiZhi());
								String yearyStr = AppDataUtil
										.formatWorkYears(doctorModel
												.getCongYeNianXian());
								// Removes the separator that formatWorkYears can put into its
								// result, so only the years text is shown.
								yearyStr = yearyStr.replace("  | ", "");
								doctorExperienceView.setText(yearyStr);

								// 专长
								specialtyLayout.setVisibility(View.VISIBLE);
								String zhuanChang = AppDataUtil
										.joinWithPause(doctorModel
												.getZhuanChang());
								doctorSpecialtyView.setText(zhuanChang);

								// 验证图片&类别
								int yirenzheng = doctorModel.getYiRenZheng();
								// Only value 1 shows the certified icon and the doctor type; any
								// other value hides both.
								if (yirenzheng == 1) {
									certifiedIcon.setVisibility(View.VISIBLE);
									doctorTypeView.setVisibility(View.VISIBLE);
								} else {
									certifiedIcon.setVisibility(View.GONE);
									doctorTypeView.setVisibility(View.GONE);
								}
							}
							if (!showDoctorTag) {
								doctorInfoLayout.setVisibility(View.GONE);
							}

							/* 项目介绍 */
							projectIntroView.setText(product.getJiangXiang());
							// 须知类型：0-活动报名；1-诸美返利；2-预付金
							byte shifoudus = 0;
							// Gives 0 for a free activity, 1 for a sale with a rebate, and 2 for a
							// sale with a deposit. For example, shiTeMai 1 with fanLi 0 gives 2.
							if (product.getShiTeMai() == 1) {
								shifoudus = 0;
								if (fanli > 0) {
									shifoudus = 1;
								} else {
									shifoudus = 2;
								}
							}

							/* 注意事项、图文详情 */
							WebView webView = (WebView) findViewById(R.id.xunzhi_webview);
							detailWebView = webView;
							// JavaScript is enabled because the notice HTML comes from the server
							// and is shown as it is.
							detailWebView.getSettings().setJavaScriptEnabled(
									true);
							detailWebView.getSettings()
									.setBuiltInZoomControls(false);
							detailWebView.getSettings().setUseWideViewPort(
									false);

							detailWebView.setWebViewClient(new WebViewClient() {
								@Override
								public void onReceivedError(WebView view,
										int errorCode, String description,
										String failingUrl) {
									// Any load error replaces the page with a centred retry
									// message instead of the WebView's default error page.
									view.loadDataWithBaseURL(null,
											"<html><body width='100%' height='100%' align='center'><h1>发生错误,请重试</h1></body></html>",
											"text/html; charset=UTF-8", "UTF-8", null);
								}

								@Override
								public void onPageFinished(WebView view,
										String url) {
									super.onPageFinished(view, url);
								}
							});

							// A free activity shows its sign-up notice from the detail HTML and
							// hides the separate image-and-text row; both sale cases show the
							// purchase notice instead.
							if (shifoudus == 0) {
								noticeView.setText("报名须知");
								LinearLayout tuwenLinearLayout = (LinearLayout) findViewById(R.id.tuwenxiangqing_ll);
								View bottomLine = findViewById(R.id.tuwen_bottom_line);
								tuwenLinearLayout.setVisibility(View.GONE);
								bottomLine.setVisibility(View.GONE);
								// loadDataWithBaseURL is used, so the HTML string is passed
								// as it stands, with UTF-8 as the encoding.
								detailWebView.loadDataWithBaseURL(null,
										product.getXiangQing(),
										"text/html; charset=UTF-8", "UTF-8", null);
							} else if (shifoudus == 1) {
								noticeView.setText("购买须知");
								detailWebView.loadDataWithBaseURL(null,
										product.getGouMaiXuZhi(),
										"text/html; charset=UTF-8", "UTF-8", null);
							} else if (shifoudus == 2) {
								noticeView.setText("购买须知");
								detailWebView.loadDataWithBaseURL(null,
										product.getGouMaiXuZhi(),
										"text/html; charset=UTF-8", "UTF-8", null);
							}

							// 是否可预约
							byte keyuyueDu = product.getKeYuYue();

							// Setup button
							if (product.getZhuangTai() == AppDataUtil.threeTypeCodes[1]) {
								/* 特卖活动正在进行 */
								orderButton.setEnabled(true);
								orderButton.setBackgroundColor(context
										.getResources().getColor(
												R.color.default_image_bg));

								// Booking is open only when the status is "running" and the
								// bookable flag has its second value; every other combination ends
								// up with a disabled button or a view-order button.
								if (keyuyueDu == AppDataUtil.singleFlagValues[1]) {
									// 可预约
									if (productType == 1) {
										orderButton
												.setText(context
														.getString(R.string.temai_lijiyuyue));
									} else {
										orderButton
												.setText(context
														.getString(R.string.huodong_lijibaoming));
									}
									orderButton
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													// Logged-out users are sent to login first; after
													// returning, onResume refetches and the button is
													// rebuilt.
													if (UserPrefs
															.isLoggedOut(getApplicationContext())) {
														Intent dengluIntent = new Intent(
																context,
																DengLuActivity.class);

														startActivity(dengluIntent);
													} else {
														// A sale opens order submission with the product,
														// the joined doctor names and the hospital name,
														// using request code 1006. A free activity either
														// asks for a linked phone (request 1005) or reserves
														// right away.
														if (productType == 1) {
															/*
															 * 处理预约报名逻辑
															 */
															Intent orderIntent = new Intent(
																	context,
																	TemaiDingDanTijiaoActivity.class);
															orderIntent
																	.putExtra(
																			"TeMai",
																			product);
															orderIntent
																	.putExtra(
																			"yisheng",
																			AppDataUtil
																					.joinDoctorNames(response
																							.getYiShengJianJies()));
															orderIntent
																	.putExtra(
																			"yiyuan",
																			response.getYiYuanMingCheng());

															startActivityForResult(
																	orderIntent,
																	1006);
														} else {
															if (StringUtil
																	.isEmpty(userId)) {
																Intent dengluIntent = new Intent(
																		getApplicationContext(),
																		TemaiGuanLianShouJiActivity.class);

																startActivityForResult(
																		dengluIntent,
																		1005);
															} else {
																MessageApi
																		.reserveTeMai(
																				TeMaiXiangQingActivity.this.context,
																				product.getId(),
																				new ResponseCallback() {
																					@Override
																					public void onSuccess(
																							Object object) {
																						// Only a typed success response marks the button as
																						// signed up and disabled; a failure leaves the
																						// button as it was.
																						if (object != null
																								&& object instanceof YuYueTeMaiResponse) {
																							orderButton
																									.setText(context
																											.getString(R.string.huodong_yibaoming));
																							orderButton
																									.setEnabled(false);
																							AppUtil.trackEvent(R.string.HuoDongBaoMingChengGong);

																						}
																					}

																					@Override
																					public void onFailure(
																							Object object) {
																					}
																				});
															}
														}
													}
												}
											});
								} else {
									// When booking is closed while the activity runs, a sale is
									// taken to have an order to view, and a free activity is shown
									// as already signed up.
									if (productType == 1) {
										// 不可预约
										setupOrderButton(product);
									} else {
										orderButton
												.setText(context
														.getString(R.string.huodong_yibaoming));
										orderButton.setEnabled(false);
									}

								}
							} else if (product.getZhuangTai() == AppDataUtil.threeTypeCodes[2]) {
								/*
								 * 特卖活动结束
								 */
								if (keyuyueDu == AppDataUtil.singleFlagValues[0]) {
									if (productType == 1) {
										setupOrderButton(product);
									} else {
										orderButton
												.setText(context
														.getString(R.string.huodong_yibaoming));
										orderButton.setEnabled(false);
									}
								} else {
									orderButton
											.setText(context
													.getString(R.string.temai_huodong_yijieshu));
									orderButton.setEnabled(false);
								}
							} else if (product.getZhuangTai() == AppDataUtil.threeTypeCodes[0]) {
								/*
								 * 特卖活动未开始
								 */
								orderButton
										.setText(context
												.getString(R.string.temai_huodong_weikaishi));
								orderButton.setEnabled(false);
							}

							final int yiyuan = product.getYiYuan();

							// The hospital row gets a click listener only when the hospital id is
							// not 1.
							if (yiyuan != 1) {
								hospitalLayout
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getApplicationContext(),
														YiYuanXiangQingActivity.class);
												intent.putExtra("yiyuanid",
														yiyuan);
												startActivity(intent);
											}
										});
							}

							// Clickable whenever at least one doctor exists, and it always opens
							// the first doctor, even when several doctors hid the card above.
							if (yiShengJianJies != null
									&& yiShengJianJies.length > 0) {
								doctorLayout
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getApplicationContext(),
														YiShengXiangQingActivity.class);
												intent.putExtra("id",
														yiShengJianJies[0]
																.getId());
												intent.putExtra(
														"type",
														yiShengJianJies[0]
																.getYiRenZheng());
												startActivity(intent);
											}
										});
							}

							OnClickListener xiangmuClickListener = new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Read at click time, so the latest product set by onReset is
									// used.
									String webcontent = product.getXiangQing();

									Intent intent = new Intent(
											getApplicationContext(),
											WebViewActivity.class);
									intent.putExtra("title", "项目详情");
									intent.putExtra("leixing", "xiangmuxiangqing");
									intent.putExtra("content", webcontent);
									startActivity(intent);
								}

							};
							// 项目介绍与图文详情，点击查看项目详情
							projectIntroView
									.setOnClickListener(xiangmuClickListener);
							// Both the intro text and the detail row open the same full-page
							// project detail.
							detailLayout
									.setOnClickListener(xiangmuClickListener);
						}

					}

					@Override
					public void onFailure(Object object) {
					}
				});

		// Without a known id the comment section is not requested and stays as the layout defines
		// it.
		if (productId != -1) {
			TemaiPingJiaLieBiaoRequest tQequest = new TemaiPingJiaLieBiaoRequest();
			tQequest.setTeMai(productId);

			AppUtil.sendRequest(this, tQequest,
					"https://service.app.example/api/yongHuPingJiaLieBiao",
					YongHuPingJiaLieBiaoResponse.class, new ResponseCallback() {
						@Override
						public void onSuccess(Object object) {

							if (object != null
									&& object instanceof YongHuPingJiaLieBiaoResponse) {
								YongHuPingJiaLieBiaoResponse response = (YongHuPingJiaLieBiaoResponse) object;
								YongHuPingJiaBean[] pingjiaBeans = response
										.getPingJias();

								// A non-null array, even an empty one, makes the section visible.
								if (pingjiaBeans != null) {
									commentLayout.setVisibility(View.VISIBLE);
									commentDivider.setVisibility(View.VISIBLE);
									// Clearing first matters because onReset runs on every resume;
									// without it the comments would be appended again each time.
									commentContainer.removeAllViews();
									for (int i = 0; i < pingjiaBeans.length; i++) {
										// Each item gets the shared popup layout so a tapped image
										// can be enlarged in place; onBackPressed closes that
										// popup.
										PingJiaItemView pingjiaItemView = new PingJiaItemView(
												getApplicationContext(),
												pingjiaBeans[i], imagePopupLayout);
										commentContainer
												.addView(pingjiaItemView.getView());
									}
								}
							}

						}

						@Override
						public void onFailure(Object object) {
						}
					});
		}
	}

	/**
	 * 跳转到订单详情
	 */
	private void setupOrderButton(final TeMaiBean teMaiBeanDetail) {
		// Switches the button to "view order", which opens the order detail with request code
		// 1006, so a result from there can come back through onActivityResult.
		orderButton.setText(context.getString(R.string.temai_look_dingdan));
		orderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent orderDetailIntent = new Intent(getApplicationContext(),
						TeMaiDingDanXiangQingActivity.class);
				orderDetailIntent.putExtra("xiangqingid",
						teMaiBeanDetail.getId());
				startActivityForResult(orderDetailIntent, 1006);
			}
		});
	}

	/**
	 * 电话咨询
	 */
	public void phoneZixunClick(View view) {
		try {
			Intent phoneIntent = new Intent();
			// DIAL only opens the dialer with the number filled in and does not place the call;
			// the catch shows a toast when no app can handle it.
			phoneIntent.setAction("android.intent.action.DIAL");
			Uri data = Uri.parse("tel:" + "4000000000");
			phoneIntent.setData(data);
			startActivity(phoneIntent);
		} catch (Exception ex) {
			ToastUtil.show(getApplicationContext(), "亲，设备不支持电话功能哟");
		}
	}

	/*********************
	 * Activity LifeCycle
	 ******************************************/

	@Override
	public void onResume() {
		if (detailWebView != null) {
			// Resumes the WebView before refetching; it is null before the first detail response.
			detailWebView.onResume();
		}
		// Refetches the detail and comments on every resume, so returning from login, booking or
		// the order screens shows fresh state.
		onReset();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (detailWebView != null) {
			detailWebView.onPause();
		}
		super.onPause();
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// An open image popup takes the back press first and keeps the activity open.
		if (imagePopupLayout != null && imagePopupLayout.getVisibility() == View.VISIBLE){
			imagePopupLayout.setVisibility(View.GONE);
			return;
		}
		
		if (detailWebView != null) {
			if (detailWebView.canGoBack()) {
				detailWebView.goBack();
			}
		}
		// Result 1004 is set before finishing so the calling screen receives it.
		setResult(1004);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the back key while the WebView has history, so the notice page steps back
		// instead of leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && detailWebView != null) {
			if (detailWebView.canGoBack()) {
				detailWebView.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Branches on the result code the child screen sets, not on the request code. 1005 reloads
		// the linked phone, and 1006 with request_data_tag true switches the button to view-order.
		if (resultCode == 1005) {
			userId = UserPrefs.getTemaiPhoneTel(context);
		} else if (resultCode == 1006) {
			boolean tag = intent.getBooleanExtra(
					"request_data_tag", false);
			if (tag) {
				setupOrderButton(product);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public final void onRefresh() {
		findViewById(R.id.zhumei_title_back_button).setVisibility(
				View.VISIBLE);
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		// Sets a default title before the product type is known; the check below and onReset both
		// replace it.
		titleView.setText(getResources().getString(
				R.string.temaixiangqing_title_chanpinjieshao));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(getResources().getColor(R.color.black));

		if (productType == 1) {
			titleView.setText(getResources().getString(
					R.string.temaixiangqing_title_chanpinjieshao));
		} else {
			titleView.setText(getResources().getString(
					R.string.mianfeixiangqing_title_huodongjieshao));
		}

		// Share Button for universal sharing.
		shareButton = (TextView) findViewById(R.id.zhumei_right_title_textview);
		shareButton.setVisibility(View.VISIBLE);
		// The share and favorite buttons show only their icons, and the favorite icon starts
		// unpressed until onReset reads the real state.
		shareButton.setText("");
		Drawable shareDrawable = getResources().getDrawable(
				R.drawable.title_top_shared_img);
		shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(),
				shareDrawable.getMinimumHeight());
		shareButton.setCompoundDrawables(shareDrawable, null, null, null);

		// Favorite Button for collecting current product.
		favoriteButton = (TextView) findViewById(R.id.zhumei_right2_title_textview);
		favoriteButton.setVisibility(View.VISIBLE);
		favoriteButton.setText("");
		Drawable seenDrawable = getResources().getDrawable(
				R.drawable.title_top_favorties_img);
		seenDrawable.setBounds(0, 0, seenDrawable.getMinimumWidth(),
				seenDrawable.getMinimumHeight());
		favoriteButton.setCompoundDrawables(seenDrawable, null, null, null);

		// Every view that onReset's callbacks write to is looked up here, so these lookups must
		// finish before the first detail response is handled.
		hospitalLayout = (RelativeLayout) findViewById(R.id.yiyuanjigou_rl);
		detailLayout = (RelativeLayout) findViewById(R.id.chakantuwen_rl);
		doctorLayout = (FrameLayout) findViewById(R.id.yisheng_fl);
		doctorInfoLayout = (LinearLayout) findViewById(R.id.yisheng_ll);
		specialtyLayout = (LinearLayout) findViewById(R.id.yisheng_zhuanChang_LinearLayout);
		productImage = (ImageView) findViewById(R.id.teMaiZhutu);
		remainingDaysView = (TextView) findViewById(R.id.shenyutianshu);
		bookedCountView = (TextView) findViewById(R.id.yuyuerenshu);
		priceView = (TextView) findViewById(R.id.xianjiage);
		originalPriceView = (TextView) findViewById(R.id.yuanjiage);
		rebateView = (TextView) findViewById(R.id.fanli_mianfei);
		projectNameView = (TextView) findViewById(R.id.xiangmu_mingcheng);
		hospitalNameView = (TextView) findViewById(R.id.yiyuanmingcheng);
		hospitalAddressView = (TextView) findViewById(R.id.yiyuandizhi);
		projectIntroView = (TextView) findViewById(R.id.xiangmujieshao);
		noticeView = (TextView) findViewById(R.id.xuzhi_tv);
		orderButton = (Button) findViewById(R.id.lijiyuyue);
		doctorAvatar = (CircleImageView) findViewById(R.id.profile_image);
		doctorNameView = (TextView) findViewById(R.id.yisheng_xingMing);
		doctorQualificationView = (TextView) findViewById(R.id.yisheng_ziZhi);
		doctorExperienceView = (TextView) findViewById(R.id.yisheng_congYeNianXian);
		doctorSpecialtyView = (TextView) findViewById(R.id.yisheng_zhuanChang);
		doctorTypeView = (TextView) findViewById(R.id.yisheng_type);
		certifiedIcon = (ImageView) findViewById(R.id.renzheng_iv);
		commentLayout = (LinearLayout) findViewById(R.id.pingjia_content_ll);
		commentDivider = findViewById(R.id.pingjia_content_line);
		commentContainer = (LinearLayout) findViewById(R.id.temai_pingjia_ll);
		imagePopupLayout = (RelativeLayout) findViewById(R.id.pingjia_img_popup_rl);

		favoriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断用户是否登陆
				if (UserPrefs.isLoggedOut(context)) {
					Intent dengluIntent = new Intent(context,
							DengLuActivity.class);
					// Uses request code 1004 for login; the next onResume refetches the favorite
					// state.
					startActivityForResult(dengluIntent, 1004);
				} else {
					Object stateTag = favoriteButton.getTag();
					// With no tag yet, the detail has not loaded and the current state is unknown,
					// so the tap is ignored.
					if (stateTag == null) {
						return;
					}
					final int currentState = (Integer) stateTag;
					// 收藏or取消收藏
					ShouCangRequest request3 = new ShouCangRequest();
					request3.setShiQuXiao(currentState);
					if (productType == 1) {
						// The favorite type sent differs between a sale product and a free
						// activity, based on the current productType.
						request3.setLeiXing((byte) AppDataUtil.threeSettleStates[2]);
					} else {
						request3.setLeiXing((byte) AppDataUtil.threeSettleStates[3]);
					}
					request3.setId(productId);

					HomeApi.getInstance();
					HomeApi.requestShouCang(context, request3,
							new ResponseCallback() {
								@Override
								public void onSuccess(Object object) {

									Drawable drawable;
									int depositState;
									// On any success the state flips and the tag is updated, so
									// the next tap sends the opposite flag. The response body
									// itself is not inspected.
									if (currentState == AppDataUtil.pairFlagValuesQ[1]) {
										depositState = AppDataUtil.pairFlagValuesQ[0];
										drawable = getResources()
												.getDrawable(
														R.drawable.title_top_favorties_img);
									} else {
										depositState = AppDataUtil.pairFlagValuesQ[1];
										drawable = getResources()
												.getDrawable(
														R.drawable.title_top_favorties_img_press);
									}
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									favoriteButton.setCompoundDrawables(
											drawable, null, null, null);
									favoriteButton.setTag(depositState);

								}

								@Override
								public void onFailure(Object object) {
								}
							});

				}
			}
		});
	}

	

}
