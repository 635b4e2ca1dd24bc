/*
 * Shows a hospital's detail page. onCreate sets the layout and image loader. onRefresh binds the
 * title bar, the favorite button and the content views. onReset then fetches the hospital homepage
 * and fills those views. The views found in onRefresh are shared fields that onReset's callback
 * reads, so onRefresh must have run before that response arrives. The favorite button keeps the
 * current favorite state in its view tag: the homepage response sets it first, and each successful
 * favorite request flips it. The doctor and promotion grids are shown only when the response
 * carries entries, and an unexpected or failed response hides both.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.base.UmengSharedActivity;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.db.entities.YiYuan;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanXiangQingResponse;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.CircleImageView;
import com.ralvilor.widget.StarLinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 医院详情
 * 
 */
public class YiYuanXiangQingActivity extends UmengSharedActivity {
	/**
	 * Shared ImageLoader instance, fetched after AppUtil.initImageLoader has run; it loads the
	 * hospital logo in onReset's callback.
	 */
	private ImageLoader imageLoader;
	/**
	 * The activity itself, kept so inner click listeners and callbacks have a Context to use.
	 */
	Context context;

	private CircleImageView logoImage;// logo
	private ImageView certifiedBadge;// 认证标记
	private TextView nameText;// 名称
	private LinearLayout starContainer;// 星级
	private TextView qualificationText;// 资质
	private TextView businessText;// 业务
	private TextView addressText;// 地址
	private TextView phoneText;// 电话
	private TextView businessHoursText;// 营业时间
	private RelativeLayout moreYiShengLayout;// 更多医生按钮

	private TextView titleText;
	private StaggeredGridView yiShengGridView;
	private TextView introText;// 介绍

	private FrameLayout temaiFrame;// 特卖帧布局
	private FrameLayout yiShengFrame; // 医生帧布局
	private RelativeLayout moreTemaiLayout;// 更多特卖按钮
	private StaggeredGridView temaiGridView;// 特卖
	private TextView favoriteButton;// 收藏按钮
	private ScrollView scrollView;// scrollview

	/**
	 * Hospital id sent with both the homepage and the favorite requests; it stays -1 until onReset
	 * reads the "yiyuanid" extra or onRestoreInstanceState restores it.
	 */
	private int yiYuanId = -1;// 医院ID.

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and the image loader are set up before super.onCreate, so both are already in
		// place for whatever the base class does during its own onCreate.
		this.setContentView(R.layout.yiyuanxiangqing_layout);
		context = this;

		// 初始化ImageLoader
		AppUtil.initImageLoader(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds every view field and the favorite click handler; it makes no request, so the content
	 * stays hidden until onReset's response arrives.
	 */
	@Override
	public final void onRefresh() {
		// 回退按钮
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		// title
		titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		titleText.setText(this.getResources()
				.getString(R.string.yiyuanxiangqing_title_yiyuanxiangqing));

		// 收藏按钮
		favoriteButton = (TextView) findViewById(R.id.zhumei_right_title_textview);
		favoriteButton.setVisibility(View.VISIBLE);
		// The text is cleared so the button shows only the favorite icon set below.
		favoriteButton.setText("");
		// setCompoundDrawables draws nothing for a drawable without bounds, unlike the
		// WithIntrinsicBounds variant, so the bounds are taken from the drawable's minimum size.
		Drawable favorites = getResources().getDrawable(
				R.drawable.title_top_favorties_img);
		favorites.setBounds(0, 0, favorites.getMinimumWidth(),
				favorites.getMinimumHeight());
		favoriteButton.setCompoundDrawables(favorites, null, null, null);

		// scrollview
		scrollView = (ScrollView) findViewById(R.id.yiyuanxiangqing_scrollview);
		// Hidden until onReset's response carries hospital details.
		scrollView.setVisibility(View.GONE);

		logoImage = (CircleImageView) findViewById(R.id.profile_image);// logo
		certifiedBadge = (ImageView) findViewById(R.id.search_zhumei_renzheng);// 认证标记
		nameText = (TextView) findViewById(R.id.yiyuan_mingcheng);// 名称
		starContainer = (LinearLayout) findViewById(R.id.yiyuan_linearLayout);// 星级
		yiShengGridView = (StaggeredGridView) findViewById(R.id.yisheng_gridview);// 医生
		qualificationText = (TextView) findViewById(R.id.zizhi_yiyuan);// 资质
		businessText = (TextView) findViewById(R.id.yewu_yiyuan);// 业务
		addressText = (TextView) findViewById(R.id.dizhi_yiyuan);// 地址
		phoneText = (TextView) findViewById(R.id.dianhua_yiyuan);// 电话
		businessHoursText = (TextView) findViewById(R.id.yingyeshijian_yiyuan);// 营业时间
		introText = (TextView) findViewById(R.id.jianjie_yiyuan);// 介绍
		temaiGridView = (StaggeredGridView) findViewById(R.id.anli_temai_gridview);// 特卖

		temaiFrame = (FrameLayout) findViewById(R.id.temai_frame);
		yiShengFrame = (FrameLayout) findViewById(R.id.yisheng_frame);
		moreTemaiLayout = (RelativeLayout) findViewById(R.id.gengduo_temai);// 更多特卖按钮
		moreYiShengLayout = (RelativeLayout) findViewById(R.id.gengduo_yisheng);// 更多医生按钮

		// 收藏
		favoriteButton.setOnClickListener(new View.OnClickListener() {

			// A logged-out user goes to the login screen with request code 1004. A logged-in user
			// sends a favorite request built from the state held in the button's tag.
			@Override
			public void onClick(View v) {
				// 判断用户是否登陆
				if (UserPrefs.isLoggedOut(context)) {
					// 转登陆页面
					Intent intent = new Intent(context, DengLuActivity.class);
					YiYuanXiangQingActivity.this.startActivityForResult(intent,
							1004);
				} else {
					// The tag is set only in onReset's success callback; before that response
					// arrives getTag() is null, the state is unknown and the click is ignored.
					Object tag = favoriteButton.getTag();
					if (tag == null) {
						return;
					}
					// The request carries the state as it was before the click, not the new one;
					// the button flips only after the server answers with success.
					final int favoriteState = (Integer) tag;
					ShouCangRequest req = new ShouCangRequest();
					req.setShiQuXiao(favoriteState);
					req.setLeiXing((byte) AppDataUtil.threeSettleStates[1]);
					// A non-null tag means onReset has already run, so yiYuanId holds the hospital
					// id by this point.
					req.setId(yiYuanId);
					HomeApi.getInstance().requestShouCang(context, req,
							new ResponseCallback() {

								// Flips the state. If it was pairFlagValuesQ[1] (favorited), it
								// becomes pairFlagValuesQ[0] with the plain icon; any other value
								// becomes pairFlagValuesQ[1] with the pressed icon. The tag is
								// then updated so the next click sends the new state.
								@Override
								public void onSuccess(Object data) {
									Drawable favorites;
									int newState;
									// 已收藏
									if (favoriteState == AppDataUtil.pairFlagValuesQ[1]) {
										// 取消
										newState = AppDataUtil.pairFlagValuesQ[0];
										favorites = YiYuanXiangQingActivity.this
												.getResources()
												.getDrawable(
														R.drawable.title_top_favorties_img);
									} else {
										// 收藏
										favorites = YiYuanXiangQingActivity.this
												.getResources()
												.getDrawable(
														R.drawable.title_top_favorties_img_press);
										newState = AppDataUtil.pairFlagValuesQ[1];
									}
									// 设置图片.
									favorites
											.setBounds(
													0,
													0,
													favorites
															.getMinimumWidth(),
													favorites
															.getMinimumHeight());
									favoriteButton.setCompoundDrawables(
											favorites, null, null, null);
									favoriteButton.setTag(newState);
								}

								// On failure the icon and the tag stay as they were, so the button
								// still shows the last confirmed state.
								@Override
								public void onFailure(Object data) {

								}
							});
				}
				
			}
		});
	}

	/**
	 * Reads the hospital id from the launching intent, requests its homepage with a page size of
	 * 20, and fills the views from the response.
	 */
	@Override
	public final void onReset() {

		Bundle bundle = getIntent().getExtras();

		// The cast needs an Integer extra named "yiyuanid"; if the extras bundle or the key is
		// missing, this line throws.
		yiYuanId = (Integer) bundle.get("yiyuanid");

		YiYuanHomepageRequest req = new YiYuanHomepageRequest();
		req.setId(yiYuanId);// 医院ID
		req.setPageSize(20);

		HomeApi.getInstance();
		AppUtil.sendRequest(this.getApplicationContext(), req,
				"https://service.app.example/api/yiYuanHomepage", YiYuanHomepageResponse.class,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						// Anything other than a YiYuanHomepageResponse is routed to onFailure,
						// which hides both grids.
						if (data == null || !(data instanceof YiYuanHomepageResponse)) {
							onFailure(data);
							return;
						}

						YiYuanHomepageResponse yiyuanhomepageresponse = (YiYuanHomepageResponse) data;
						int yiShouCang = yiyuanhomepageresponse.getYiShouCang();

						// 是否收藏
						if (yiShouCang == AppDataUtil.pairFlagValuesQ[1]) {
							// Only the favorited case swaps in the pressed icon; in every other
							// case the default icon set in onRefresh stays.
							Drawable favorites = getResources().getDrawable(
									R.drawable.title_top_favorties_img_press);
							favorites.setBounds(0, 0,
									favorites.getMinimumWidth(),
									favorites.getMinimumHeight());
							favoriteButton.setCompoundDrawables(favorites,
									null, null, null);
						}
						// The tag is set for every state value, and setting it is what lets the
						// favorite click handler proceed.
						favoriteButton.setTag(yiShouCang);

						YiYuanXiangQingResponse yyyxqresponse = yiyuanhomepageresponse
								.getYyxqResponse();
						// Without hospital details, the scroll view stays hidden and the "more"
						// buttons get no listeners, but the doctor and promotion grids below are
						// still filled.
						if (yyyxqresponse != null) {
							// 显示scrollview
							scrollView.setVisibility(View.VISIBLE);

							final YiYuan yiYuan = yyyxqresponse.getYiYuan();

							nameText.setText(yiYuan.getMingCheng());// 医院名称;
							imageLoader.displayImage(yiYuan.getLogo(), logoImage);// logo
							// 认证标志
							if (yiYuan.getYiRenZheng() == 1)
								certifiedBadge.setVisibility(View.VISIBLE);
							else
								certifiedBadge.setVisibility(View.INVISIBLE);

							// 星级
							float i = yiYuan.getXingJi();
							// No star row is added for a rating of zero or below; for example, 3.5
							// adds a row rated 3.5.
							if (i > 0) {
								StarLinearLayout stars = new StarLinearLayout(
										getApplicationContext());
								stars.setRating(i);
								// The cast requires StarLinearLayout to already carry
								// LinearLayout.LayoutParams. The top margin is 5 dp converted to
								// pixels.
								LinearLayout.LayoutParams starsLP = (LinearLayout.LayoutParams) stars
										.getLayoutParams();
								starsLP.gravity = Gravity.LEFT
										| Gravity.CENTER_VERTICAL;
								starsLP.topMargin = AppUtil.dpToPx(
										getApplicationContext(), 5);
								stars.setLayoutParams(starsLP);
								starContainer.addView(stars);
							}

							qualificationText.setText(yiYuan.getZiZhi());// 资质
							businessText.setText(yiYuan.getYeWuJiBie());// 业务
							addressText.setText(yiYuan.getDiZhi());// 地址
							phoneText.setText(yiYuan.getDianHua());// 电话
							businessHoursText.setText(yiYuan.getYingYeShiJian());// 营业时间
							introText.setText(yyyxqresponse.getZhaiYao());// 介绍

							// Tapping the summary opens WebViewActivity with the full introduction
							// from getJianJie, not the summary shown here.
							introText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YiYuanXiangQingActivity.this,
											WebViewActivity.class);
									intent.putExtra(
											"title",
											context.getResources()
													.getString(
															R.string.yiyuanxiangqing_title_yiyuanjianjie));
									intent.putExtra("leixing", "yiyuan");

									intent.putExtra("content", yiYuan.getJianJie());
									startActivity(intent);
								}
							});

							// 跳转到更多医生
							moreYiShengLayout
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													YiYuanXiangQingActivity.this,
													MoreYiShengAndTemaiActivity.class);
											intent.putExtra(
													"title",
													context.getResources()
															.getString(
																	R.string.yiyuanxiangqing_title_more_yisheng));
											intent.putExtra("type", "YiYuan");
											// Both "more" screens receive the hospital id from the
											// response; the "type" extra chooses between doctors
											// and promotions.
											intent.putExtra("id", yiYuan.getId());
											startActivity(intent);
										}
									});

							// 跳转到更多特卖
							moreTemaiLayout
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													YiYuanXiangQingActivity.this,
													MoreYiShengAndTemaiActivity.class);
											intent.putExtra("title",
													yiYuan.getMingCheng());
											intent.putExtra("type", "Temai");
											intent.putExtra("id", yiYuan.getId());
											startActivity(intent);
										}
									});
						}

						// 医生
						YiShengSouSuoResponse yiShengSouSuoResponse = yiyuanhomepageresponse
								.getYsssResponse();
						if (!ListUtil.isEmpty(yiShengSouSuoResponse
								.getYiShengJianJies())) {
							YiShengJianJie[] yiShengJianJies = yiShengSouSuoResponse
									.getYiShengJianJies();
							if (!ListUtil.isEmpty(yiShengJianJies)) {
								int maxyisheng = 10;
								// Caps the doctor list at 10 entries: 15 entries give a size of
								// 10, and 7 give 7.
								int size = yiShengJianJies.length > maxyisheng ? maxyisheng
										: yiShengJianJies.length;

								List<YiShengJianJie> mlist = Arrays
										.asList(yiShengJianJies).subList(0,
												size);
								// The subList is copied back into a new array because the
								// adapter's setData takes an array.
								yiShengJianJies = new YiShengJianJie[mlist
										.size()];
								for (int i = 0; i < mlist.size(); i++) {
									yiShengJianJies[i] = mlist.get(i);
								}

								DoctorListAdapter2 yiShengAdapter = new DoctorListAdapter2(
										YiYuanXiangQingActivity.this);
								yiShengAdapter.setData(yiShengJianJies);
								yiShengGridView.setAdapter(yiShengAdapter);
								AppDataUtil.refreshGridFooter(
										yiShengGridView, 20, true);
								if (yiShengFrame != null)
									yiShengFrame.setVisibility(View.VISIBLE);
							} else {
								AppDataUtil.hideFooter(yiShengGridView);
								if (yiShengFrame != null)
									yiShengFrame.setVisibility(View.GONE);
							}
						} else {
							AppDataUtil.hideFooter(yiShengGridView);
							if (yiShengFrame != null)
								yiShengFrame.setVisibility(View.GONE);
						}

						// 特卖
						TeMaiSouSuoV2Response teMaiSouSuoV2Response = yiyuanhomepageresponse
								.getTmssResponse();
						if (!ListUtil.isEmpty(teMaiSouSuoV2Response
								.getTeMais())) {
							PromoGridAdapter adapter = new PromoGridAdapter(
									YiYuanXiangQingActivity.this);
							adapter.setData(teMaiSouSuoV2Response
									.getTeMais());
							temaiGridView.setAdapter(adapter);
							AppDataUtil.refreshGridFooter(temaiGridView,
									20, true);
							if (temaiFrame != null)
								temaiFrame.setVisibility(View.VISIBLE);
							// Hides the frame again when the promotion array has no entries, after
							// it was made visible just above.
							if (teMaiSouSuoV2Response.getTeMais().length == 0) {
								if (temaiFrame != null)
									temaiFrame.setVisibility(View.GONE);
							}
						} else {
							AppDataUtil.hideFooter(temaiGridView);
							// 无数据时,隐藏特卖栏.
							if (temaiFrame != null)
								temaiFrame.setVisibility(View.GONE);
						}
					}

					// Hides both grids and their frames; the scroll view keeps whatever visibility
					// it had.
					@Override
					public void onFailure(Object data) {
						AppDataUtil.hideFooter(yiShengGridView);
						if (yiShengFrame != null)
							yiShengFrame.setVisibility(View.GONE);
						AppDataUtil.hideFooter(temaiGridView);
						if (temaiFrame != null)
							temaiFrame.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Saved under the same key as the intent extra.
			outState.putInt("yiyuanid", this.yiYuanId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores only while the field is still -1, so an id that is already set is not
		// overwritten.
		if (savedInstanceState != null && this.yiYuanId == -1) {
			if (savedInstanceState.containsKey("yiyuanid")) {
				this.yiYuanId = savedInstanceState.getInt("yiyuanid");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 回退按钮
	 * 
	 * @param view
	 */
	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Result code 1004 is set before finishing, so a caller that started this screen for a
		// result receives it.
		this.setResult(1004);
		super.onBackPressed();
	}
}
