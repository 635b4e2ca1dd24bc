/*
 * Shows vouchers in a pull-to-refresh staggered grid. Each load fetches one page of 20 from one of
 * two requests, chosen by the "request_data_tag" extra. When that extra is true, the list is
 * requested for the sale id from the "id" extra and the cancel strip is shown; otherwise the strip
 * is hidden and the grid's bottom margin is set to zero. loadData runs on create, after a pull,
 * and whenever a started screen, such as the redeem screen, returns result code 1004.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DaiJinQuanAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanBean;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanLiShiTeMaiRequest;
import com.ralvilor.net.ActionApi;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 我的代金券
 */
public class MyDaiJinJuanActivity extends Activity {

	Context context;

	/**
	 * Read once in onCreate; true selects the sale-specific request in loadData, shows the cancel
	 * strip, and is handed to each new adapter.
	 */
	private boolean requestDataTag = false; // 请求数据或者只用于查看

	/**
	 * Taken from the "id" extra with default 0, and sent only when requestDataTag is true.
	 */
	private int teMaiId = 0; // 特卖id

	FooterRefreshStaggeredGridView gridView;
	/**
	 * A fresh instance is created on every loadData call, so entries never carry over from an
	 * earlier load.
	 */
	DaiJinQuanAdapter adapter;

	TextView noDataTip;

	PtrClassicFrameLayout ptrLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_daijinjuan_layout);
		context = this;

		AppUtil.initImageLoader(getApplicationContext());

		// Both extras must be read here, before the layout branch and the first loadData, because
		// both depend on them.
		requestDataTag = getIntent().getBooleanExtra("request_data_tag", false);
		teMaiId = getIntent().getIntExtra("id", 0);

		// 标题
		View titlebar_layout = findViewById(R.id.titlebar_view);
		titlebar_layout.setVisibility(View.VISIBLE);
		TextView title = (TextView) titlebar_layout
				.findViewById(R.id.zhumei_title_textview);
		LinearLayout back = (LinearLayout) titlebar_layout
				.findViewById(R.id.zhumei_title_back_button);
		back.setVisibility(View.VISIBLE);
		title.setText("代金券");

		TextView shiyongguze = (TextView) findViewById(R.id.shiyongguze);
		TextView duihuan = (TextView) titlebar_layout
				.findViewById(R.id.zhumei_right_title_textview);
		duihuan.setVisibility(View.VISIBLE);
		duihuan.setText("兑换代金券");

		RelativeLayout sglv = (RelativeLayout) findViewById(R.id.search_grid_layout);
		LinearLayout quxiaoll = (LinearLayout) findViewById(R.id.quxiao_ll);
		Button noneDaijinjuan = (Button) findViewById(R.id.noneDaijinjuan);

		if (requestDataTag) {
			quxiaoll.setVisibility(View.VISIBLE);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sglv
					.getLayoutParams();
			float density = ScreenUtil.getInstance(this).density;
			// 0 * density + 0.5f is 0.5, which the int cast truncates to 0, so the bottom margin
			// is 0 at any density and the grid fills the space left by the hidden strip.
			params.bottomMargin = (int) (0 * density + 0.5f);
			sglv.setLayoutParams(params);
			quxiaoll.setVisibility(View.GONE);
		}

		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.search_grid_view);
		ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.daijinjuan_rotate_header_with_view_group_frame);
		noDataTip = (TextView) findViewById(R.id.none_data_tip_tv);

		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// A pull reloads the list after 1800 ms. It then calls refreshComplete() right
				// away, without waiting for the response.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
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

		// 兑换代金券
		duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DuiHuanDaiJinJuanActivity.class);
				// Request code 1004 is sent, but onActivityResult checks only the result code, so
				// a redeem screen returning 1004 triggers a reload.
				startActivityForResult(intent, 1004);
			}
		});

		// 使用规则
		shiyongguze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", "使用规则");
				intent.putExtra("leixing", "wenzhang");
				intent.putExtra("id", 5);
				startActivity(intent);// 平台代金券规则
			}
		});

		// 不使用代金券
		noneDaijinjuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The result carries int 0 under the "request_data_tag" key with result code 1004,
				// and the screen then closes through onBackPressed.
				int code = 0;
				intent.putExtra("request_data_tag", code);
				setResult(1004, intent);
				onBackPressed();
			}
		});

		loadData();
	}

	/**
	 * Always asks for page 0 with 20 items: resets the grid footer, builds a new adapter, sends
	 * the request and sets footer state 0 at once, before any response. A non-empty result fills
	 * the adapter, attaches it and hides the tip. An empty array, a null or wrong-typed result, or
	 * a failure shows the no-data tip and leaves the previous adapter on the grid.
	 */
	final void loadData() {
		gridView.reset();

		int beginPage = 0;
		adapter = new DaiJinQuanAdapter(this, requestDataTag);

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null
						&& result instanceof DaiJinQuanLiShiResponse) {
					DaiJinQuanBean[] beans = ((DaiJinQuanLiShiResponse) result)
							.getDaiJinQuans();
					if (!ListUtil.isEmpty(beans)) {
						// beginPage is fixed at 0 in this method, so this clear always runs on the
						// freshly built adapter.
						if (beginPage == 0) {
							adapter.clear();
						}
						adapter.addAll(beans);
						gridView.setAdapter(adapter);
						noDataTip.setVisibility(View.GONE);
					} else {
						noDataTip.setVisibility(View.VISIBLE);
						noDataTip.setText(R.string.no_data_yiyuan);
					}
				} else {
					// Null or any object other than the expected response ends up with the same
					// tip as a request failure.
					onFailure(result);
				}
			}

			@Override
			public void onFailure(Object result) {
				noDataTip.setVisibility(View.VISIBLE);
				noDataTip.setText(R.string.no_data_yiyuan);
			}
		};

		if (requestDataTag) {
			DaiJinQuanLiShiTeMaiRequest request = new DaiJinQuanLiShiTeMaiRequest();
			request.setBeginPage(beginPage);
			request.setPageSize(20);
			request.setTeMai(teMaiId);
			ActionApi.requestDaiJinQuanLiShiTeMai(context, request, callback);
		} else {
			DaiJinQuanLiShiRequest request = new DaiJinQuanLiShiRequest();
			request.setBeginPage(beginPage);
			request.setPageSize(20);
			ActionApi.requestDaiJinQuanLiShi(context, request, callback);
		}

		gridView.setFooterState(0);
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
		// Any request code with result 1004 causes a full reload; other result codes only reach
		// the superclass.
		if (resultCode == 1004) {
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
