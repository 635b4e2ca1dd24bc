/*
 * Lists either the doctors or the offers of one hospital in a staggered grid, chosen by the "type"
 * extra. Whichever adapter gets created marks the chosen list, and later refreshes test it. Every
 * request asks for 20 items filtered by the "id" extra. Pull-to-refresh waits 1800 ms, resets the
 * grid and reloads from page 0. The grid footer pages further only through the doctor list.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class MoreYiShengAndTemaiActivity extends Activity {

	private TextView titleView;
	
    FooterRefreshStaggeredGridView gridView;
    
    PtrClassicFrameLayout refreshLayout;
    private DoctorListAdapter2 yiYuanAdapter;
    private PromoGridAdapter temaiAdapter;

    /**
     * The value -1 makes both loaders skip their request.
     */
    private int yiYuanId = -1;
    /**
     * A null type creates no adapter and starts no load.
     */
    private String type = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreyishengyiyuan_layout);
		
		AppUtil.initImageLoader(getApplicationContext());
		
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		
		gridView = (FooterRefreshStaggeredGridView)findViewById(R.id.more_grid_view);
		titleView = (TextView)findViewById(R.id.zhumei_title_textview);		
		
		refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.more_list_view_group_frame);
		
		refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                
            	// Pull-to-refresh is allowed only while the grid is scrolled to its top.
            	return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            	// The reload runs 1800 ms after the pull, and the header closes as soon as the
            	// requests have been issued.
            	ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	
                        // The grid is reset before reloading so the list restarts at the first
                        // page.
                        gridView.reset();
                        // Refresh reloads the list shown: the doctors, or the offers.
                        if (yiYuanAdapter != null)
                        	loadYiYuan(0);
                        else
                        	loadTeMai();
                        gridView.setCurrentPage(0);
                        refreshLayout.refreshComplete();
                    }
                }, 1800);
            }           
		});
		 RefreshHelper.getInstance().setupRefresh(refreshLayout);
		
		// The extras bundle must be present, because every read here dereferences it.
		String title = getIntent().getExtras().getString("title"); 
		
		type = getIntent().getExtras().getString("type");
		
		yiYuanId = getIntent().getExtras().getInt("id");  
		if (type != null) {
			// The match is exact and case-sensitive; every other non-null type shows offers.
			if (type.equals("YiYuan")) { 
				yiYuanAdapter = new DoctorListAdapter2(this); 
	            loadYiYuan(0);
			} else {  
			temaiAdapter = new PromoGridAdapter(this);
	        loadTeMai(); 
	    }  
			gridView.setCurrentPage(0);
        }
		 
		titleView.setText(title);
		
		
		// The footer hands over the next page number as an Integer; with the offers list the
		// callback does nothing, so offers never page past the first request.
		gridView.setupFooter(getLayoutInflater(),new ResponseCallback() {
			@Override
			public void onSuccess(Object responseInfo) {
				if(yiYuanAdapter!=null) {
					loadYiYuan((Integer) responseInfo);
				}
			}

			@Override
			public void onFailure(Object responseInfo) {
			} 
		});
		
		 
	}
	
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	    	// Any exception while saving is printed and swallowed.
	    	try {
	            outState.putInt("yiYuanId", yiYuanId);	
	            super.onSaveInstanceState(outState);
	    	} catch (Exception e) 
	    	{e.printStackTrace();}
	    }

	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) 
	    {
	    	if (savedInstanceState != null) {
	    		// Restores only while yiYuanId still holds the -1 default.
	    		if (yiYuanId == -1 && savedInstanceState.containsKey("yiYuanId")) {    		
	    			yiYuanId = savedInstanceState.getInt("yiYuanId");    			    		
	    		}
	    	}
	    	super.onRestoreInstanceState(savedInstanceState);
	    }
	
	/**
	 * Both loaders are synchronized on the activity, so they never issue requests at the same
	 * time.
	 */
	final synchronized void loadYiYuan(int pageNo) {		
		
		if (yiYuanId != -1) {
			YiShengSouSuoRequest yiShengSouSuoRequest = new YiShengSouSuoRequest();
			yiShengSouSuoRequest.setBeginPage(pageNo);
			yiShengSouSuoRequest.setPageSize(20);
			yiShengSouSuoRequest.setYiYuan(yiYuanId);
			// SearchApi receives the grid and adapter to fill, and the page is then recorded as
			// the grid's current page.
			SearchApi.loadYiShengSearch(getApplicationContext(), yiShengSouSuoRequest, gridView, yiYuanAdapter, null);
			gridView.setCurrentPage(pageNo);
		}
	}
	
	private synchronized void loadTeMai() {
		
		// Always requests page 0 with 20 items, so refresh and first load fetch the same page.
		if (yiYuanId != -1) {
			TeMaiSouSuoV2Request teMaiSouSuoRequest = new TeMaiSouSuoV2Request();
			teMaiSouSuoRequest.setBeginPage(0);
			teMaiSouSuoRequest.setPageSize(20);
			teMaiSouSuoRequest.setYiYuan(yiYuanId);
			SearchApi.loadTeMaiSearch(getApplicationContext(), teMaiSouSuoRequest, gridView, temaiAdapter, "", null);
			gridView.setCurrentPage(0);
		}
	}
	
	public void onClickBack(View v) 
    {
	         super.onBackPressed();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The session tracking calls are kept paired with the ones in onPause.
		MobclickAgent.onResume(this);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
