/*
 * Shows saved items in one staggered grid under four radio tabs (expert, hospital, sale,
 * activity). Each tab has its own adapter, and the adapters are kept across tab switches. A tab
 * click checks the tab through selectTab and calls loadList, which sends a 20-item page request
 * for that tab's code and, on success, fills and attaches that tab's adapter. loadCurrentTab maps
 * the checked radio back to a code, and pull-to-refresh and a 1004 result both use it to reload
 * page 0. The no-data tip appears when the chosen list is empty or the request fails.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.HospitalGridAdapter;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangLiShiResponse;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 我的收藏
 */
public class MyFavoritesActivity extends Activity {

	FooterRefreshStaggeredGridView gridView;
	private TextView noDataTip;

	/**
	 * Checked state is set only through selectTab, and loadCurrentTab reads it back to find the
	 * current tab.
	 */
	private RadioButton zhuanjiaRadio, yiyuanRadio, temaiRadio, huodongRadio;
	private DoctorListAdapter2 zhuanjiaAdapter;
	private HospitalGridAdapter yiyuanAdapter;
	/**
	 * The sale and activity tabs share an adapter class but keep separate instances, so one tab's
	 * list never overwrites the other's.
	 */
	private PromoGridAdapter temaiAdapter, huodongAdapter;

	PtrClassicFrameLayout ptrLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorites_layout);
		AppUtil.initImageLoader(getApplicationContext());

		// 标题
		View titlebar_layout = findViewById(R.id.titlebar_view);
		titlebar_layout.setVisibility(View.VISIBLE);
		TextView title = (TextView) titlebar_layout
				.findViewById(R.id.zhumei_title_textview);
		LinearLayout back = (LinearLayout) titlebar_layout
				.findViewById(R.id.zhumei_title_back_button);
		back.setVisibility(View.VISIBLE);
		title.setText("我的收藏");

		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.search_grid_view);
		zhuanjiaRadio = (RadioButton) findViewById(R.id.search_zhuanjia);
		yiyuanRadio = (RadioButton) findViewById(R.id.search_yiyuan);
		temaiRadio = (RadioButton) findViewById(R.id.search_temai);
		huodongRadio = (RadioButton) findViewById(R.id.search_huodong);
		ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.yisheng_rotate_header_with_view_group_frame);
		noDataTip = (TextView) findViewById(R.id.none_data_tip_tv);

		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// A pull reloads the first page of the checked tab after 1800 ms. The footer is
				// reset and refreshComplete() is called right after the request is sent.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.reset();
						loadCurrentTab(0);
						gridView.setFooterState(0);
						ptrLayout.refreshComplete();
					}
				}, 1800);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, final View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		RefreshHelper.getInstance().setupRefresh(ptrLayout);

		// Each tab passes its own entry of AppDataUtil.threeSettleStates; loadList calls selectTab
		// again, so the check and the analytics event happen twice per click.
		zhuanjiaRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(AppDataUtil.threeSettleStates[0]);
				loadList(AppDataUtil.threeSettleStates[0], 0);
			}
		});

		yiyuanRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(AppDataUtil.threeSettleStates[1]);
				loadList(AppDataUtil.threeSettleStates[1], 0);
			}
		});

		temaiRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(AppDataUtil.threeSettleStates[2]);
				loadList(AppDataUtil.threeSettleStates[2], 0);
			}
		});

		huodongRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(AppDataUtil.threeSettleStates[3]);
				loadList(AppDataUtil.threeSettleStates[3], 0);
			}
		});

		// The adapters must exist before the first loadList, because its callback clears and fills
		// them.
		gridView.reset();
		zhuanjiaAdapter = new DoctorListAdapter2(this);
		yiyuanAdapter = new HospitalGridAdapter(this);
		temaiAdapter = new PromoGridAdapter(this);
		huodongAdapter = new PromoGridAdapter(this);

		// The screen opens on the expert tab at page 0.
		loadList(AppDataUtil.threeSettleStates[0], 0);
		gridView.setFooterState(0);

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				int code = (Integer) result;
				if (code > 0) {
					loadCurrentTab(code);
				}
			}

			@Override
			public void onFailure(Object result) {
			}
		};
	}

	/**
	 * Unchecks all four radios, then checks the one whose code matches and records an analytics
	 * event for it. A code matching no entry leaves every radio unchecked.
	 */
	final void selectTab(int code) {
		zhuanjiaRadio.setChecked(false);
		yiyuanRadio.setChecked(false);
		temaiRadio.setChecked(false);
		huodongRadio.setChecked(false);

		if (code == AppDataUtil.threeSettleStates[1]) {// 医院
			AppUtil.trackEvent(R.string.SouSuoYe_YiYuan);
			yiyuanRadio.setChecked(true);
		} else if (code == AppDataUtil.threeSettleStates[2]) {// 特卖
			AppUtil.trackEvent(R.string.SouSuoYe_TeMai);
			temaiRadio.setChecked(true);
		} else if (code == AppDataUtil.threeSettleStates[3]) {// 活动
			AppUtil.trackEvent(R.string.SouSuoYe_TeMai);
			huodongRadio.setChecked(true);
		} else if (code == AppDataUtil.threeSettleStates[0]) {// 专家
			AppUtil.trackEvent(R.string.SouSuoYe_ZhuanJia);
			zhuanjiaRadio.setChecked(true);
		}
	}

	/**
	 * Defaults to the expert code when no radio is checked. For example, with the hospital radio
	 * checked, threeSettleStates[1] is passed on together with the given beginPage.
	 */
	final void loadCurrentTab(int beginPage) {
		int code = AppDataUtil.threeSettleStates[0];// 专家
		if (zhuanjiaRadio.isChecked()) {
			code = AppDataUtil.threeSettleStates[0];// 专家
		} else if (yiyuanRadio.isChecked()) {
			code = AppDataUtil.threeSettleStates[1];
		} else if (temaiRadio.isChecked()) {
			code = AppDataUtil.threeSettleStates[2];
		} else if (huodongRadio.isChecked()) {
			code = AppDataUtil.threeSettleStates[3];
		}
		loadList(code, beginPage);
	}

	/**
	 * The callback captures type and beginPage, so each response goes to the adapter of the tab it
	 * was requested for and attaches that adapter to the grid. An empty list for that tab, a
	 * wrong-typed or null result, or a failure shows the no-data tip instead.
	 */
	final void loadList(final int type, final int beginPage) {
		selectTab(type);

		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(Object result) {

				if (result != null && result instanceof ShouCangLiShiResponse) {
					ShouCangLiShiResponse response = (ShouCangLiShiResponse) result;

					if (type == AppDataUtil.threeSettleStates[0]) {

						if (!ListUtil.isEmpty(response.getYiShengJianJies())) {
							// Only a first-page load clears the adapter; a later page would append
							// to the items already present.
							if (beginPage == 0) {
								zhuanjiaAdapter.clear();
							}
							gridView.setAdapter(zhuanjiaAdapter);

							zhuanjiaAdapter.addAll(response.getYiShengJianJies());
							noDataTip.setVisibility(View.GONE);
						} else {
							noDataTip.setVisibility(View.VISIBLE);
							noDataTip.setText(R.string.no_data_yiyuan);
						}

					} else if (type == AppDataUtil.threeSettleStates[1]) {// 医院

						if (!ListUtil.isEmpty(response.getYiYuanJianJies())) {
							if (beginPage == 0) {
								yiyuanAdapter.clear();
							}
							gridView.setAdapter(yiyuanAdapter);
							yiyuanAdapter.addAll(response.getYiYuanJianJies());
							noDataTip.setVisibility(View.GONE);
						} else {
							noDataTip.setVisibility(View.VISIBLE);
							noDataTip.setText(R.string.no_data_yiyuan);
						}

					} else if (type == AppDataUtil.threeSettleStates[2]) {// 特卖

						if (!ListUtil.isEmpty(response.getTeMaiJianJies())) {
							if (beginPage == 0) {
								temaiAdapter.clear();
							}
							gridView.setAdapter(temaiAdapter);
							temaiAdapter.addAll(response.getTeMaiJianJies());
							noDataTip.setVisibility(View.GONE);
						} else {
							noDataTip.setVisibility(View.VISIBLE);
							noDataTip.setText(R.string.no_data_yiyuan);
						}

					} else if (type == AppDataUtil.threeSettleStates[3]) {// 活动

						if (!ListUtil.isEmpty(response.getTeMaiJianJies())) {
							if (beginPage == 0) {
								huodongAdapter.clear();
							}
							gridView.setAdapter(huodongAdapter);
							huodongAdapter.addAll(response.getTeMaiJianJies());
							noDataTip.setVisibility(View.GONE);
						} else {
							noDataTip.setVisibility(View.VISIBLE);
							noDataTip.setText(R.string.no_data_yiyuan);
						}
					}
				} else {
					// A null or wrong-typed result reaches the same no-data tip as a request
					// failure.
					onFailure(result);
				}
			}

			@Override
			public void onFailure(Object result) {
				noDataTip.setVisibility(View.VISIBLE);
				noDataTip.setText(R.string.no_data_yiyuan);
			}
		};

		ShouCangLiShiRequest request = new ShouCangLiShiRequest();
		request.setBeginPage(beginPage);
		// Each request asks for 20 items starting at beginPage.
		request.setPageSize(20);
		request.setLeiXing((byte) AppDataUtil.threeSettleStates[type]);

		HomeApi.getInstance();
		AppUtil.sendRequest(this, request, "https://service.shop.example/api/shouCangLiShi", ShouCangLiShiResponse.class, callback);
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1004 from any started screen empties all four adapters and resets the
		// footer, but reloads page 0 of the checked tab only; the other tabs fill again when
		// clicked.
		if (resultCode == 1004) {
			zhuanjiaAdapter.clear();
			yiyuanAdapter.clear();
			temaiAdapter.clear();
			huodongAdapter.clear();
			gridView.reset();

			loadCurrentTab(0);
			gridView.setFooterState(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
