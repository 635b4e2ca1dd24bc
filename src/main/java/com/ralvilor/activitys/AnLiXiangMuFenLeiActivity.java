/*
 * Lists project categories in the same grid layout the case list uses, with pull-to-refresh.
 * onCreate reads the id and title extras, attaches an empty adapter, then calls loadCategories.
 * That method asks for the first 20 categories and, on success, replaces the adapter with the
 * returned array. Pull-to-refresh repeats the same single-page request after a delay. The id and
 * title are saved with the instance state and read back only where they are still unset.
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
import com.ralvilor.mobileapp.web.controller.api.message.BannerJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.XiangMuFenLeiLieBiaoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.XiangMuFenLeiLieBiaoResponse;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 显示案例信息
 * 
 */
public class AnLiXiangMuFenLeiActivity extends Activity {
	private TextView titleView;
	private AnLiBannerAdapter adapter;
	private Context context;
	/**
	 * -1 marks the id as unset and is checked in onRestoreInstanceState.
	 */
	private int xiangMuId = -1;// 项目ID
	private String title ;
	PtrClassicFrameLayout refreshLayout;
	FooterRefreshStaggeredGridView gridView;
	/**
	 * Holds the latest category array received; each successful load overwrites it.
	 */
	private BannerJianJie[] categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.anli_list_layout);
		AppUtil.initImageLoader(getApplicationContext());
		xiangMuId = getIntent().getExtras().getInt("xiangmuid");
		title = getIntent().getExtras().getString("title");
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.anli_list_view_group_frame);
		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.home_grid_view);
		// An empty adapter is attached so the grid has one before the first response arrives.
		adapter = new AnLiBannerAdapter(context, (BannerJianJie[]) null);
		gridView.setAdapter(adapter);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// After 1800 ms this resets the grid's paging and reloads the categories. The
				// header closes once the request is issued, not when it returns.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.reset();
						loadCategories();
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
		// The title comes only from the extra; nothing in this screen changes it later.
		titleView.setText(title);
		gridView.setCurrentPage(0);
		loadCategories();
	}
	
	final void loadCategories(){
		XiangMuFenLeiLieBiaoRequest request = new XiangMuFenLeiLieBiaoRequest();
		// Only page 0 with 20 items is ever requested, whatever page the grid is on.
		request.setBeginPage(0);
		request.setPageSize(20);
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public void onSuccess(Object message) {
				// Anything other than a category response, including null, leaves the grid as it
				// is, and failures are ignored too.
				if(message!=null  && message instanceof XiangMuFenLeiLieBiaoResponse){
					XiangMuFenLeiLieBiaoResponse response = (XiangMuFenLeiLieBiaoResponse) message;
					categories = response.getFenLeis();
					// A new adapter is built for each response instead of appending, so a refresh
					// replaces the grid's content.
					adapter = new AnLiBannerAdapter(context, categories);
					gridView.setAdapter(adapter);
				}
			}
			
			@Override
			public void onFailure(Object message) {
				
			}
		};
		// The response class passed here is the one the callback checks for with instanceof.
		AppUtil.sendRequest(context, request, "https://service.example/api/xiangMuFenLeiLieBiao", XiangMuFenLeiLieBiaoResponse.class, callback);
		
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
