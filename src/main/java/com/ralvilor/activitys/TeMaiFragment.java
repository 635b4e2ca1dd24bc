/*
 * Shows two paged grids of promotions, type 1 under the left tab and type 0 under the right, each
 * inside its own pull-to-refresh frame, with only the selected one visible. A region dropdown and
 * a project dropdown write the shared fields provinceName, cityName and projectId, and loadPage
 * copies them into every search request. Changing a filter calls reloadData, which resets both
 * grids, makes fresh adapters and loads page 0 of the selected type. Each grid's footer asks
 * loadPage for later offsets, and onResume reloads when the chosen city changes, then applies and
 * clears a tab choice stored in preferences.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.ExpandTabView;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;
import com.ralvilor.widget.ViewMiddle;
import com.ralvilor.widget.ViewMiddleShengShi;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class TeMaiFragment extends Fragment implements View.OnClickListener {
	/**
	 * Built once and kept across onCreateView calls, so the views and the rows already loaded
	 * survive when the fragment's view is recreated.
	 */
	private View rootView;
	private Button leftTabButton, rightTabButton;
	private TextView rightTitleView, noDataTipView;
	
	ExpandTabView expandTabView;
    ViewMiddleShengShi shengShiView;
    ViewMiddle projectView;
    PtrClassicFrameLayout temaiRefreshLayout, mianfeiRefreshLayout;
	FooterRefreshStaggeredGridView temaiGridView, mianfeiGridView;

	private PromoGridAdapter mianfeiAdapter;
	private PromoGridAdapter temaiAdapter;
	private final String tag = "TeMaiFragment";
	ArrayList<View> tabViews = new ArrayList<View>();

	/**
	 * Null only before the first onResume, which uses that to trigger the initial load and then
	 * sets it to ""; an empty or blank value means loadPage sends no city.
	 */
	String cityName = null;
	/** The city onResume last saw: the one picked for this tab, else the device's. */
	private String lastCity;
	String provinceName = null;
	private String nationwideLabel = "全国";
	private String allLabel = "全部";
	/**
	 * Zero means no project filter; loadPage adds the project only when this is nonzero.
	 */
	int projectId = 0;
	
	/**
	 * Decides which grid reloadData shows: true means type 1, false means type 0.
	 */
	private boolean temaiSelected = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppSignature.initScreenWidth(getActivity());
		AppUtil.initImageLoader(getActivity().getApplicationContext());

		// All inflation and wiring happen on the first call only; later calls just reattach the
		// same rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_tab_mark3, null);
			leftTabButton = (Button) rootView.findViewById(R.id.zhumei_title_left_btn);
			rightTabButton = (Button) rootView.findViewById(R.id.zhumei_title_right_btn);
			leftTabButton.setText("项目");
			rightTabButton.setText("活动");
			
			leftTabButton.setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
			rightTabButton.setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);

			leftTabButton.setOnClickListener(this);
			rightTabButton.setOnClickListener(this);

			rightTitleView = (TextView) rootView.findViewById(R.id.zhumei_right_title_textview);
			rightTitleView.setVisibility(View.GONE);

			// 两个gridview
			temaiGridView = (FooterRefreshStaggeredGridView) rootView.findViewById(R.id.temai_grid_view);
			mianfeiGridView = (FooterRefreshStaggeredGridView) rootView.findViewById(R.id.mianfei_temai_grid_view);
			noDataTipView = (TextView) rootView.findViewById(R.id.none_data_tip_tv);

			// 过滤条件
			expandTabView = (ExpandTabView) rootView.findViewById(R.id.expandtab_view);
			// These instances are replaced straight away by setupTabs, which builds its own pair.
			shengShiView = new ViewMiddleShengShi(getActivity().getApplicationContext(), nationwideLabel);
            projectView = new ViewMiddle(getActivity().getApplicationContext(), allLabel);
			
            setupTabs();

			mianfeiRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.mianfei_rotate_header_with_view_group_frame);
			temaiRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.temai_rotate_header_with_view_group_frame);

			mianfeiRefreshLayout.setPtrHandler(new PtrHandler() {

				@Override
			    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
			        return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
			    }

			    @Override
			    public final void onRefreshBegin(final PtrFrameLayout frame) {
			        // The reload runs 1800 ms after the pull starts, and refreshComplete at the
			        // end closes the refresh header.
			        frame.postDelayed(new Runnable() {
			            @Override
			            public final void run() {
			                // The screen may have closed during the delay.
			                if (getActivity() == null) {
			                    return;
			                }
			                // Resetting and then loading offset 0 replaces the grid's contents,
			                // because loadPage clears the adapter when the offset is 0.
			                mianfeiGridView.reset();
		        			int offset = 0;
		            		loadPage(offset, 0);
		            		mianfeiGridView.setCurrentPage(offset);
			                mianfeiRefreshLayout.refreshComplete();
			            }
			        }, 1800);
			    }
			});
			RefreshHelper.getInstance().setupRefresh(mianfeiRefreshLayout);
			
			temaiRefreshLayout.setPtrHandler(new PtrHandler() {

				@Override
			    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
			        return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
			    }

			    @Override
			    public final void onRefreshBegin(final PtrFrameLayout frame) {
			        frame.postDelayed(new Runnable() {
			            @Override
			            public final void run() {
			                // The screen may have closed during the delay.
			                if (getActivity() == null) {
			                    return;
			                }
			                temaiGridView.reset();
		        			int offset = 0;
		            		loadPage(offset, 1);
		            		temaiGridView.setCurrentPage(offset);
		            		temaiRefreshLayout.refreshComplete();
			            }
			        }, 1800);
			    }
			});
			RefreshHelper.getInstance().setupRefresh(temaiRefreshLayout);

			// The first load happens here. reloadData also creates the adapters, so the footer
			// callbacks below find them non-null.
			reloadData();
			
			temaiGridView.setupFooter(inflater, new ResponseCallback() {
				@Override
				public void onSuccess(Object result) {
					if (temaiAdapter != null) {
						// The footer reports the next offset as an Integer in result, and the cast
						// depends on that.
						int offset = (Integer) result;
						loadPage(offset, 1);
					}
				}

				@Override
				public void onFailure(Object result) {
				}
			});
			mianfeiGridView.setupFooter(inflater, new ResponseCallback() {
				@Override
				public void onSuccess(Object result) {
					if (mianfeiAdapter != null) {
						int offset = (Integer) result;
						loadPage(offset, 0);
					}
				}

				@Override
				public void onFailure(Object result) {
				}
			});

		}
		
		// A view can have only one parent. Because rootView is reused, it is detached from the
		// previous container before being returned, or adding it again would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Rebuilds both dropdowns from scratch, so their selections return to nationwideLabel and
	 * allLabel. It leaves provinceName, cityName and projectId alone, so callers clear those
	 * themselves. The region view must stay at index 0 and the project view at index 1, because
	 * setTitle and getViewPos work by position.
	 */
	private void setupTabs() {
        expandTabView.removeAllViews();
        expandTabView.resetTabs();

        ArrayList<String> mTextArray = new ArrayList<String>();
        tabViews = new ArrayList<View>();
        shengShiView = new ViewMiddleShengShi(getActivity().getApplicationContext(), nationwideLabel);
        projectView = new ViewMiddle(getActivity().getApplicationContext(), allLabel);

        mTextArray.add(nationwideLabel);
        mTextArray.add(allLabel);

        tabViews.add(shengShiView);
        tabViews.add(projectView);

        expandTabView.setTabs(mTextArray, tabViews);
        expandTabView.setTitle(shengShiView.getSelectedName(), 0);
        expandTabView.setTitle(projectView.getSelectedName(), 1);

        shengShiView.setListener(new ViewMiddleShengShi.ShengShiSelectListener() {

            @Override
            public void onItemSelected(String name) {
                View curTabView = shengShiView;
                expandTabView.closePopup();
                // The position is looked up rather than assumed, and a view not found returns
                // early.
                int pos = getViewPos(curTabView);
                if (pos < 0)
                {
                	return;
                }
                
                // Picking the title already shown does nothing, so there is no reload.
                if(!expandTabView.getTitle(pos).equals(name))
                {
	                expandTabView.setTitle(name, pos);
	                cityName = name;
	                
	                if(curTabView instanceof ViewMiddleShengShi)
	                {
	                	String c = UserPrefs.getUserCity(getActivity().getApplicationContext());
	                	// If the picked name equals the city stored in UserPrefs, cityName is set
	                	// but nothing reloads.
	                	if(!cityName.equals(c))
	                	{
	                		// The nationwide choice clears both the province and the city filter.
	                		if(nationwideLabel.equals(name))
	                		{
	                			provinceName = "";
	                        	cityName = "";
	                		}
	                		else
	                		{
	                			cityName = name;
		                		String fullCityName = AppDataUtil.getFullCityName(getActivity(), name);
		                		// A full name with a comma gives its first part as the province
		                		// and keeps the picked name as the city. For "P,C", provinceName
		                		// becomes "P" and cityName stays the picked name. A name without a
		                		// comma is treated as a province only, so cityName is cleared.
		                		if(fullCityName.contains(","))
		                		{
		                			String[] ss = fullCityName.split(",");
		                			provinceName = ss[0];
		                		}
		                		else
		                		{
		                			provinceName = fullCityName;
		                			cityName = "";
		                		}
	                		}
	                    	
	                    	reloadData();
	                	}
	                }
	                else if(curTabView instanceof ViewMiddle)
	                {
	                	XiangMu xiangmu = AppDataUtil.findXiangMuByName(getActivity().getApplicationContext(), name);
	                	if(xiangmu != null)
	                	{
	                    	projectId = xiangmu.getId();
	                    	reloadData();
	                	}
	                	else if("全部项目".equalsIgnoreCase(name))
	                	{
	                		projectId = 0;
	                		expandTabView.setTitle(allLabel, pos);
	                        reloadData();
	                	}
	                }
                }
            }
        });
        
        projectView.setListener(new ViewMiddle.OnItemSelectListener() {
			
			@Override
			public void onItemSelected(String name) {
				View curTabView = projectView;
                expandTabView.closePopup();
                int pos = getViewPos(curTabView);
                if (pos < 0)
                {
                	return;
                }
                
                if(!expandTabView.getTitle(pos).equals(name))
                {
	                expandTabView.setTitle(name, pos);
	                
	                if(curTabView instanceof ViewMiddleShengShi)
	                {
	                	String c = UserPrefs.getUserCity(getActivity().getApplicationContext());
	                	if(!cityName.equals(c))
	                	{
	                		if(nationwideLabel.equals(name))
	                		{
	                			provinceName = "";
	                        	cityName = "";
	                		}
	                		else
	                		{
	                			cityName = name;
		                		String fullCityName = AppDataUtil.getFullCityName(getActivity(), name);
		                		if(fullCityName.contains(","))
		                		{
		                			String[] ss = fullCityName.split(",");
		                			provinceName = ss[0];
		                		}
		                		else
		                		{
		                			provinceName = fullCityName;
		                			cityName = "";
		                		}
	                		}
	                    	
	                    	reloadData();
	                	}
	                }
	                else if(curTabView instanceof ViewMiddle)
	                {
	                	// The picked name is looked up as a project and its id becomes the filter.
	                	// The literal checked in the else branch resets projectId to 0 and shows
	                	// allLabel as the title. Any other unknown name only changes the title.
	                	XiangMu xiangmu = AppDataUtil.findXiangMuByName(getActivity().getApplicationContext(), name);
	                	if(xiangmu != null)
	                	{
	                    	projectId = xiangmu.getId();
	                    	reloadData();
	                	}
	                	else if("全部项目".equalsIgnoreCase(name))
	                	{
	                		projectId = 0;
	                		expandTabView.setTitle(allLabel, pos);
	                        reloadData();
	                	}
	                }
                }
			}
		});
    }

	// 返回筛选视图在标签中的位置，找不到时返回-1
	private int getViewPos(View view) {
		// Views are compared by reference, so only the exact instances added by the latest
		// setupTabs call match.
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Both grids are reset and both adapters replaced, but only the visible type loads page 0. The
	 * other type loads when showTab later brings it forward.
	 */
	final void reloadData()
	{
		if(temaiGridView != null)
		{
			temaiGridView.reset();
		}

		if(mianfeiGridView != null)
		{
			mianfeiGridView.reset();
		}
		temaiAdapter = new PromoGridAdapter(getActivity(), 1);
		mianfeiAdapter = new PromoGridAdapter(getActivity(), 0);
		if(temaiSelected)
    		showTab(1);
    	else
    		showTab(0);
	}

	/**
	 * Type 0 shows the right-hand grid, and any other value shows the type 1 grid. Every call
	 * reloads page 0 of the shown type.
	 */
	private void showTab(int type) {
		if (type == 0) {
			if (mianfeiAdapter != null) {
				int offset = 0;
				loadPage(offset, 0);
			}
			mianfeiRefreshLayout.setVisibility(View.VISIBLE);
			temaiRefreshLayout.setVisibility(View.GONE);
		} else {
			if (temaiAdapter != null) {
				int offset = 0;
				loadPage(offset, 1);
			}
			temaiRefreshLayout.setVisibility(View.VISIBLE);
			mianfeiRefreshLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Synchronized on the fragment. The offset is sent as the begin page with 20 items per page,
	 * and the type is sent as the request kind. Filters are added only when set: with projectId 5
	 * and provinceName "  ", the request carries project 5 and no province.
	 */
	final synchronized void loadPage(int offset,int type) 
	{	  
		int[] items = {projectId};
		TeMaiSouSuoV2Request request = new TeMaiSouSuoV2Request();
		request.setBeginPage(offset);
		request.setPageSize(20);
		request.setLeiXing(type);
		
		if(projectId != 0)
		{
			request.setXiangMus(items);
		}
		
		// Blank or whitespace-only values count as unset.
		if(provinceName != null && !"".equals(provinceName.trim()))
		{
			request.setShengFen(provinceName);
		}
		
		if(cityName != null && !"".equals(cityName.trim()))
		{
			request.setChengShi(cityName);
		}
		
		// 请求后台数据
		if(type == 0)
		{
			// A first-page load clears the adapter so the new results replace the old rows. Higher
			// offsets append.
			if (offset == 0) {
		    	mianfeiAdapter.clear();
			}
			String noDataText = getString(R.string.no_data_huodong);
			// SearchApi gets the grid, the adapter, the empty-state text and the shared tip view
			// for this type.
			SearchApi.loadTeMaiSearch(getActivity().getApplicationContext(), request,
					mianfeiGridView, mianfeiAdapter, noDataText, noDataTipView);
		}
		else
		{
			if (offset == 0) {
		    	temaiAdapter.clear();
			}
			String noDataText = getString(R.string.no_data_temai);
			SearchApi.loadTeMaiSearch(getActivity().getApplicationContext(), request,
					temaiGridView, temaiAdapter, noDataText, noDataTipView);
			// Only the type 1 path records the current page here. For type 0, the pull-to-refresh
			// handler sets it.
			temaiGridView.setCurrentPage(offset);
		}
	}
	
	@Override
	public void onPause() {  
		super.onPause();  
		// Ends the analytics page started at the end of onResume, using the same tag.
		MobclickAgent.onPageEnd(tag);
	}  
	 
	@Override
	public void onResume() {
		super.onResume();
		// A first resume with no city yet always reloads. Later resumes reload only when the
		// city picked for this tab (AppApplication.teMaiCity), or with none picked the device's
		// city, has changed.
		String newCity = AppApplication.teMaiCity != null ? AppApplication.teMaiCity : AppApplication.currentCity;
		// After this branch cityName is never null, so every later resume takes the comparison
		// branch.
		if(cityName == null)
		{
    		reloadData();
    		cityName = "";
		}
		else
		{
			if(!TextUtils.equals(lastCity, newCity))
			{
				// Only cityName takes the new city; provinceName and the dropdown selection keep
				// their old values.
				cityName = newCity;
				reloadData();
			}
		}
		// Updated on every resume, so the next comparison is against this resume's city.
		lastCity = newCity;
		
		// Re-syncs the bar titles from whatever each dropdown has selected.
		expandTabView.setTitle(shengShiView.getSelectedName(), 0);
        expandTabView.setTitle(projectView.getSelectedName(), 1);
        
        Context context = getActivity().getApplicationContext();
        int defaultValue = -1;
		if (context == null)
		{
			defaultValue = -1;
		}
		else
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
			// A missing temai_type key gives -1, which keeps the current tab. A value of 1 selects
			// the left tab and 0 selects the right.
			defaultValue = sharedPreferences.getInt("temai_type", -1);
		}
		
		if(defaultValue == 1)
		{
			temaiSelected = true;
			leftTabButton.setTextColor(getResources().getColor(R.color.white));
			leftTabButton.setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
			rightTabButton.setTextColor(getResources().getColor(R.color.default_image_bg));
			rightTabButton.setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);
			
			showTab(defaultValue);
		}
		else if(defaultValue == 0)
		{
			temaiSelected = false;
			rightTabButton.setTextColor(getResources().getColor(R.color.white));
			rightTabButton.setBackgroundResource(R.drawable.rounded_bg_right_ff4683);
			leftTabButton.setTextColor(getResources().getColor(R.color.default_image_bg));
			leftTabButton.setBackgroundResource(R.drawable.rounded_bg_left_00ffffff);
			
			showTab(defaultValue);
		}

		// The stored choice is reset to -1 after being read, so it applies to one resume only.
		UserPrefs.saveTemaiType(getActivity().getApplicationContext(), -1);
		
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onClick(View v) {
		// Any open dropdown popup is closed before the tab changes.
		expandTabView.closePopup();
		switch (v.getId()) {
			case R.id.zhumei_title_left_btn:
				// 推荐/特卖
				AppUtil.trackEvent(R.string.TeMai_TeMai);
				
				// Set before showTab, so a later reloadData keeps showing this tab.
				temaiSelected = true;
		        // Switching tabs resets the filter dropdown titles by rebuilding them, and clears
		        // the filters they stood for.
		        setupTabs();
		        projectId = 0;
		        provinceName = "";
		        cityName = "";

				leftTabButton.setTextColor(getResources().getColor(R.color.white));
				leftTabButton.setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
				rightTabButton.setTextColor(getResources().getColor(R.color.default_image_bg));
				rightTabButton.setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);

				// Loads page 0 of type 1 with the cleared filters. The adapter is kept, but
				// loadPage clears it at offset 0.
				showTab(1);
				break;
			case R.id.zhumei_title_right_btn:
				// 活动/免费
				AppUtil.trackEvent(R.string.TeMai_MianFeiHuoDong);
				
				temaiSelected = false;
		        setupTabs();
		        projectId = 0;
		        provinceName = "";
		        cityName = "";

				rightTabButton.setTextColor(getResources().getColor(R.color.white));
				rightTabButton.setBackgroundResource(R.drawable.rounded_bg_right_ff4683);
				leftTabButton.setTextColor(getResources().getColor(R.color.default_image_bg));
				leftTabButton.setBackgroundResource(R.drawable.rounded_bg_left_00ffffff);
				
				// Same as the left tab but for type 0. The right-hand grid is shown and filled
				// with unfiltered results.
				showTab(0);
				break;
		}
	}
}
