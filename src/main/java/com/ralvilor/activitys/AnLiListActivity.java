/*
 * Shows one project's cases in a staggered grid with pull-to-refresh and page-by-page loading from
 * the grid footer. The project id and title come from intent extras. onCreate builds the views and
 * an empty adapter, then loads page 0. Pull-to-refresh and the grid footer both call loadCases,
 * which asks for 20 items per page. A page-0 result replaces the adapter and any later page is
 * appended to it. Each response also resets the title bar from the project name it carries.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.AnLiBannerAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.BannerJianJie;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 显示案例信息
 * 
 */
public class AnLiListActivity extends Activity {
	private TextView titleView;
	private AnLiBannerAdapter adapter;
	private Context context;
	/**
	 * -1 means "not yet set"; onRestoreInstanceState takes the saved id only while the field still
	 * holds this value.
	 */
	private int xiangMuId = -1;// 项目ID
	private String title = "案例列表";
	
	PtrClassicFrameLayout refreshLayout;
	FooterRefreshStaggeredGridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.anli_list_layout);
		AppUtil.initImageLoader(getApplicationContext());
		// The launching intent must carry extras, and both values are read from them again on
		// every creation.
		xiangMuId = getIntent().getExtras().getInt("xiangmuid");
		title = getIntent().getExtras().getString("title");
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText(title);
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.anli_list_view_group_frame);
		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.home_grid_view);

		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// After an 1800 ms delay, this clears the grid's paging state and requests page 0.
				// refreshComplete runs as soon as the request is issued, so the header closes
				// without waiting for the response.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.reset();
						loadCases(0);
						gridView.setCurrentPage(0);
						refreshLayout.refreshComplete();
					}
				}, 1800);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		RefreshHelper.getInstance().setupRefresh(refreshLayout);
		// An empty adapter is attached so the grid has one before the first response arrives.
		adapter = new AnLiBannerAdapter(context, (BannerJianJie[]) null);

		gridView.setAdapter(adapter);
		gridView.reset();
		loadCases(0);
		gridView.setCurrentPage(0);
		// the footer reports the next page to load
		gridView.setupFooter(getLayoutInflater(), new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
					// The footer passes the next page index as an Integer. Only positive indices
					// load here, because page 0 is loaded by onCreate and by pull-to-refresh.
					if(((Integer)response)>0){
						loadCases((Integer)response);
					}
			}
			@Override
			public void onFailure(Object response) {}
		});
	}
	

	
	final void loadCases(int beginPage) {
		AnLiSouSuoRequest request = new AnLiSouSuoRequest();
		request.setXiangMu(xiangMuId);
		request.setBeginPage(beginPage);
		request.setShiJingPing((byte) 1);
		request.setPageSize(20);
		AppSignature.requestAnLiSouSuo(context, request,
				new ResponseCallback() {
					public void onSuccess(Object obj) {
						if (obj == null
								|| !(obj instanceof AnLiSouSuoResponse)) {
							return;
						}
						AnLiSouSuoResponse response = (AnLiSouSuoResponse) obj;
						String xiangMuMingCheng = response.getXiangMuMingCheng();
						// Example: a project name "X" shows as "X案例", while an empty or missing
						// name falls back to the generic list title.
						if (StringUtil.isNotEmpty(xiangMuMingCheng)) {
							titleView.setText(xiangMuMingCheng + "案例");
						}else{
							titleView.setText("案例列表");
						}
						// An empty page leaves the grid and adapter untouched, so reaching the end
						// adds nothing.
						if (!ListUtil.isEmpty(response.getAnLiJianJies())) {
							// Page 0 builds a fresh adapter and drops earlier pages, while later
							// pages add to the current one. For example, page 1 after page 0 gives
							// up to 40 items.
							if (beginPage == 0) {
								adapter = new AnLiBannerAdapter(context,
										response.getAnLiJianJies());
							}else{
								adapter.appendItems( response.getAnLiJianJies());
							}
							// The adapter is attached again because page 0 swaps in a new adapter
							// instance.
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}

					public void onFailure(Object message) {
					}
				});
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// If a put throws, the exception is printed and swallowed, and the superclass call is
		// skipped as well.
		try {
			outState.putInt("xiangmuid", xiangMuId);
			outState.putString("title", title);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only fields still at their unset values are filled: an id of -1 or a null title.
		if(savedInstanceState != null){
			if(xiangMuId == -1 && savedInstanceState.containsKey("xiangmuid")){
				xiangMuId =savedInstanceState.getInt("xiangmuid");
			}
			if(title==null){
				title = savedInstanceState.getString("title");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	public void onResume() {
		super.onResume();
		// This pairs with the onPause call so the analytics SDK sees when this screen is active.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
