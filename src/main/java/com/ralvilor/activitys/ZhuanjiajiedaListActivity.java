/*
 * Shows one doctor's past consultations in a paged grid with pull-to-refresh, using the id from
 * the intent extra "id" (0 if absent). Every load goes through loadConsultPage, which sends a
 * request for one page and fills the single ZiXunAdapter created in onCreate.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.ZiXunAdapter;
import com.ralvilor.mobileapp.db.entities.YiShengZiXunJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengZiXunLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengZiXunLiShiResponse;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class ZhuanjiajiedaListActivity extends Activity {

	FooterRefreshStaggeredGridView gridView;
	PtrClassicFrameLayout refreshLayout;
	private ZiXunAdapter adapter;
	private int doctorId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhuanjiajieda_list_layout);
		doctorId = this.getIntent().getIntExtra("id", 0);
		AppUtil.initImageLoader(this.getApplicationContext());
		this.findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		TextView tv = (TextView) this.findViewById(R.id.zhumei_title_textview);
		tv.setText("专家解答");
		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.zhuanjiajieda_grid_view);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.zhuanjiejieda_list_view_group_frame);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Reloads page 0 1800 ms after the pull. The header is closed once the request is
				// sent, not when the response arrives.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.reset();
						loadConsultPage(0);
						gridView.setCurrentPage(0);
						refreshLayout.refreshComplete();
					}
				}, 1800);
			}
		});
		RefreshHelper.getInstance().setupRefresh(refreshLayout);

		adapter = new ZiXunAdapter(this, 1);
		this.gridView.setAdapter(adapter);
		loadConsultPage(0);
		gridView.setupFooter(LayoutInflater.from(this.getApplicationContext()), new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				// Page 0 from the footer is ignored, so this path only appends later pages.
				if (adapter != null && ((Integer) obj) != 0)
					loadConsultPage((Integer) obj);
			}

			@Override
			public void onFailure(Object obj) {
			}
		});
		
	}

	/**
	 * Page size is fixed at 20. A non-empty page 0 replaces the list and any later page is
	 * appended. An empty page 0, a null array, a response of another type or a failure leaves the
	 * list as it is.
	 */
	final void loadConsultPage(final int beginPage) {
		YiShengZiXunLiShiRequest request = new YiShengZiXunLiShiRequest();
		request.setBeginPage(beginPage);
		request.setPageSize(20);
		request.setYiSheng(doctorId);
		AppUtil.sendRequest(this.getApplicationContext(), request, "https://service.app.example/api/yiShengZiXunLiShi",
				YiShengZiXunLiShiResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object obj) {
						if (obj != null && obj instanceof YiShengZiXunLiShiResponse) {
							YiShengZiXunLiShiResponse r = (YiShengZiXunLiShiResponse) obj;
							YiShengZiXunJianJie[] ziXunJianJies = r.getZiXunJianJies();
							if (ziXunJianJies != null) {
								if (ziXunJianJies.length != 0 || beginPage != 0) {
									if (beginPage == 0)
										adapter.clear();
									adapter.addAll(ziXunJianJies);
								}
							} else if (beginPage == 0) {
								
							}

						}
					}

					@Override
					public void onFailure(Object obj) {
					}
				});
	}
	/**
	 * Uses the default back behaviour, which finishes this activity.
	 */
	public void onClickBack(View view) {
		super.onBackPressed();
	}
	@Override
	 public void onResume() {
	  super.onResume();
	  // The analytics session resumes here and pauses in onPause.
	  MobclickAgent.onResume(this);
	 }
	 @Override
	 public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	 }

}
