/*
 * Shows a paged, pull-to-refresh grid of either doctors or hospitals, switched by two title
 * buttons, with filter tabs above it. Filter state lives in shared fields: province, city, project
 * id, ownership type and the mode flag. Picker listeners update those fields and then call
 * loadDoctors or loadHospitals, which build a fresh adapter, reset the grid and request page 0.
 * Later pages come from the grid footer callback, and a pull gesture re-requests page 0 into the
 * current adapter. Both go through loadDoctorPage or loadHospitalPage, which turn the fields into
 * a search request. The inflated root view is kept across onCreateView calls, so view setup runs
 * only the first time.
 */
package com.ralvilor.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.HospitalGridAdapter;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanSouSuoRequest;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.ExpandTabView;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;
import com.ralvilor.widget.ViewMiddle;
import com.ralvilor.widget.ViewMiddleShengShi;
import com.ralvilor.widget.ViewSelect;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

public class ZhuanjiaFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and reused; onCreateView detaches it from any previous parent before returning
	 * it.
	 */
	private View rootView;
	private LayoutInflater layoutInflater;
	FooterRefreshStaggeredGridView gridView;
	PtrClassicFrameLayout refreshLayout;
    private Button leftTabBtn, rightTabBtn;
    private TextView searchTextView;
    ExpandTabView expandTabView;
    ViewMiddleShengShi shengShiView;
    ViewMiddle middleView;
    ViewSelect selectView;
    private TextView noDataTip;
    private DoctorListAdapter2 doctorAdapter;
    private HospitalGridAdapter hospitalAdapter;
    /**
     * Page name passed to MobclickAgent in onResume and onPause.
     */
    private final String tag = "ZhuanjiaFragment";
    /**
     * Province and city filters; null or blank means the request omits that field. Set by the
     * region picker and by mode switches.
     */
    String shengFen = null;
    String chengShi = null;
    /**
     * Project filter: 0 after choosing 全部项目 or switching to doctor mode, otherwise the id of the
     * chosen project.
     */
    int xiangMuId = 0;
    /**
     * Ownership filter for hospitals: 0 for 民营, 1 for 公立, -1 for any other choice; sent unchanged
     * in every hospital request.
     */
    int gongLiType = -1;
    /**
     * Current tab content views in tab order; a picker's index in this list is the tab position
     * whose title its listener updates.
     */
    ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * Initial label of the region tab; the region listener treats this same text as no region
     * filter.
     */
    private String defaultShengShi = "全国";
    private String defaultMiddle = "全部";
    /**
     * Selects which list, adapter and filter tabs are active; read by the refresh, footer and
     * picker callbacks.
     */
    boolean isDoctorTab = true;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen width and the image loader are set up on every call, before the cached-view
		// check.
		AppSignature.initScreenWidth(getActivity());
		AppUtil.initImageLoader(getActivity().getApplicationContext());
		layoutInflater = inflater;
		// Views, tabs and callbacks are built only when no cached view exists; later calls reuse
		// rootView with all its state.
		if (rootView == null) {
			rootView =  inflater.inflate(R.layout.main_tab_mark2, null);
			
			leftTabBtn = (Button) rootView.findViewById(R.id.zhumei_title_left_btn);
			rightTabBtn = (Button) rootView.findViewById(R.id.zhumei_title_right_btn);
			leftTabBtn.setText("专家");
			rightTabBtn.setText("医院");
			leftTabBtn.setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
			rightTabBtn.setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);
			
			leftTabBtn.setOnClickListener(this);
			rightTabBtn.setOnClickListener(this);
			searchTextView = (TextView)rootView.findViewById(R.id.zhumei_right_title_textview);
			searchTextView.setOnClickListener(this);
			gridView = (FooterRefreshStaggeredGridView) rootView.findViewById(R.id.zhuanjia_grid_view);
			noDataTip = (TextView)rootView.findViewById(R.id.none_data_tip_tv);
			expandTabView = (ExpandTabView) rootView.findViewById(R.id.expandtab_view);
			shengShiView = new ViewMiddleShengShi(getActivity().getApplicationContext(), defaultShengShi);
	        middleView = new ViewMiddle(getActivity().getApplicationContext(), defaultMiddle);
	       
	        // Needs expandTabView to be found first; isDoctorTab is still true here, so the region
	        // and project tabs are built.
	        initTabs();
			
			
	        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.zhuanjia_rotate_header_with_view_group_frame);
	        refreshLayout.setPtrHandler(new PtrHandler() {
	    		@Override
	    		public final boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
	    			return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
	    		}
	    		
	    		@Override
	    		public final void onRefreshBegin(final PtrFrameLayout frame) {
	    			// The reload runs 1800 ms after the pull starts and requests page 0 into the
	    			// existing adapter, unlike loadDoctors and loadHospitals, which each create a
	    			// new one.
	    			frame.postDelayed(new Runnable() {
	    				@Override
	    				public final void run() {
	    					// The screen may have closed during the delay.
	    					if (getActivity() == null) {
	    						return;
	    					}
	    					gridView.reset();
	    					if(isDoctorTab)
	    						loadDoctorPage(shengFen, xiangMuId, 0);
	    					else
	    						loadHospitalPage(shengFen, 0);
	    					gridView.setCurrentPage(0);
	    					// The header is closed as soon as the request is sent, without waiting
	    					// for its response.
	    					refreshLayout.refreshComplete();
	    				}
	    			}, 1800);
	    		} 
	    	});
	        RefreshHelper.getInstance().setupRefresh(refreshLayout);
	     // 加载专家列表
			loadDoctors(); 
			 // The footer passes the next page number as an Integer; that page is requested with
			 // the current filters only when the adapter for the current mode has been created.
			 gridView.setupFooter(inflater, new ResponseCallback() {
					@Override
					public void onSuccess(Object obj) {
						if(isDoctorTab){
							if(doctorAdapter != null)
							{
								loadDoctorPage(shengFen, xiangMuId, (Integer)obj);
							}
						}else{
							if(hospitalAdapter != null)
							{
								loadHospitalPage(shengFen, (Integer)obj);
							}
						}
					}
					@Override
					public void onFailure(Object obj) {
					}
				});
  
		}
		// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，
			// 要不然会发生这个rootview已经有parent的错误。
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * Rebuilds the two filter tabs for the current mode: region and project for doctors, region
	 * and ownership for hospitals. New picker instances are created each time with the default
	 * labels, while the filter fields keep their values. Listeners are attached afterwards;
	 * middleView gets its listener in both modes, and selectView only once it exists.
	 */
	private void initTabs()
	{
		expandTabView.removeAllViews();
		expandTabView.resetTabs();
		ArrayList<String> mTextArray = new ArrayList<String>();
		tabViews = new ArrayList<View>();
		if(isDoctorTab){
			shengShiView = new ViewMiddleShengShi(getActivity().getApplicationContext(), defaultShengShi);
	        middleView = new ViewMiddle(getActivity().getApplicationContext(), defaultMiddle);
	        mTextArray.add(defaultShengShi);
	        mTextArray.add(defaultMiddle);
	        tabViews.add(shengShiView);
	        tabViews.add(middleView);
	        expandTabView.setTabs(mTextArray, tabViews);
	        expandTabView.setTitle(shengShiView.getSelectedName(), 0);
	        expandTabView.setTitle(middleView.getSelectedName(), 1);
		}else{
			shengShiView = new ViewMiddleShengShi(getActivity().getApplicationContext(), defaultShengShi);
			selectView = new ViewSelect(getActivity().getApplicationContext(), defaultMiddle);
	        mTextArray.add(defaultShengShi);
	        mTextArray.add(defaultMiddle);
	        tabViews.add(shengShiView);
	        tabViews.add(selectView);
	        expandTabView.setTabs(mTextArray, tabViews);
	        expandTabView.setTitle(shengShiView.getSelectedName(), 0);
	        expandTabView.setTitle(selectView.getSelectedName(), 1);
		}
		
		// The three listeners share one body; each starts from its own picker, so only the branch
		// matching that picker's type does any work.
		shengShiView.setListener(new ViewMiddleShengShi.ShengShiSelectListener() {
			
			@Override
			public void onItemSelected(String text) {
				// Reads the field when the callback runs, so it is the picker created by the
				// latest initTabs.
				View tabView = shengShiView;
                expandTabView.closePopup();
                // The tab position is found by identity. If the picker is not among the current
                // tabs, the handler returns without changing anything.
                int position=-1;
                for(int i=0;i<tabViews.size();i++)
                	if(tabViews.get(i) == tabView)
                	{
                		position = i;
                		break;
                	}
                if(position < 0)
                	return;
                // Choosing the title already shown only closes the popup and triggers no reload.
                if (!expandTabView.getTitle(position).equals(text)) {
                	expandTabView.setTitle(text,position);
                    if (tabView instanceof ViewMiddleShengShi) {
                    	// 全国 clears both fields to empty strings, which the page loaders treat
                    	// like null and omit.
                    	if("全国".equals(text))
                    	{
                    		shengFen = "";
                    		chengShi = "";
                    	}else{
                    		chengShi = text;
                    		// If the result contains a comma, the chosen text stays as the city
                    		// and the part before the first comma becomes the province. Without a
                    		// comma, the whole result becomes the province and the city filter is
                    		// cleared.
                    		String shengshi = AppDataUtil.getFullCityName(getActivity(), text);
                    		if(shengshi.contains(","))
                    		{
                    			shengFen = shengshi.split(",")[0];
                    		}
                    		else 
                    		{
                    			shengFen = shengshi;
                    			chengShi = "";
                    		}
                    	}
                    	if(isDoctorTab)
                    		loadDoctors();
                    	else
                    		loadHospitals();
                    } else if(tabView instanceof ViewMiddle){
                    	// A matching project sets its id and reloads. 全部项目 resets the id to 0 and
                    	// shows 全部 on the tab. Any other text reloads nothing, although the tab
                    	// title has already changed.
                    	XiangMu xm = AppDataUtil.findXiangMuByName(getActivity().getApplicationContext(), text);
                    	if(xm != null)
                    	{
                    		xiangMuId = xm.getId();
                    		if(isDoctorTab)
                        		loadDoctors();
                        	else
                        		loadHospitals();
                    	}else if("全部项目".equalsIgnoreCase(text))
                    	{
                    		xiangMuId = 0;
                    		expandTabView.setTitle("全部", position);
                    		if(isDoctorTab)
                        		loadDoctors();
                        	else
                        		loadHospitals();
                    	}
                    	
                    } else if(tabView instanceof ViewSelect){
                    	// loadHospitals runs for every choice here, since only the assignment
                    	// belongs to the final else.
                    	if("民营".equals(text))
                    		gongLiType = 0;
                    	else if("公立".equals(text))
                    		gongLiType = 1;
                    	else
                    		gongLiType = -1;
                    		loadHospitals();
                    }
                    
                }
			}
		});
		middleView.setListener(new ViewMiddle.OnItemSelectListener() {
			@Override
			public void onItemSelected(String text) {

				// In hospital mode middleView is not in tabViews, so this handler finds no
				// position and returns.
				View tabView = middleView;
                expandTabView.closePopup();
                int position=-1;
                for(int i=0;i<tabViews.size();i++)
                	if(tabViews.get(i) == tabView)
                	{
                		position = i;
                		break;
                	}
                if(position < 0)
                	return;
                if (!expandTabView.getTitle(position).equals(text)) {
                	expandTabView.setTitle(text,position);
                    if (tabView instanceof ViewMiddleShengShi) {
                    	if("全国".equals(text))
                    	{
                    		shengFen = "";
                    		chengShi = "";
                    	}else{
                    		chengShi = text;
                    		String shengshi = AppDataUtil.getFullCityName(getActivity(), text);
                    		if(shengshi.contains(","))
                    		{
                    			shengFen = shengshi.split(",")[0];
                    		}
                    		else 
                    		{
                    			shengFen = shengshi;
                    			chengShi = "";
                    		}
                    	}
                    	if(isDoctorTab)
                    		loadDoctors();
                    	else
                    		loadHospitals();
                    } else if(tabView instanceof ViewMiddle){
                    	XiangMu xm = AppDataUtil.findXiangMuByName(getActivity().getApplicationContext(), text);
                    	if(xm != null)
                    	{
                    		xiangMuId = xm.getId();
                    		if(isDoctorTab)
                        		loadDoctors();
                        	else
                        		loadHospitals();
                    	}else if("全部项目".equalsIgnoreCase(text))
                    	{
                    		xiangMuId = 0;
                    		expandTabView.setTitle("全部", position);
                    		if(isDoctorTab)
                        		loadDoctors();
                        	else
                        		loadHospitals();
                    	}
                    	
                    } else if(tabView instanceof ViewSelect){
                    	if("民营".equals(text))
                    		gongLiType = 0;
                    	else if("公立".equals(text))
                    		gongLiType = 1;
                    	else
                    		gongLiType = -1;
                    		loadHospitals();
                    }
                   
                }
			
			}
		});

		// selectView is null until hospital mode first calls initTabs. After that this block runs
		// in both modes, and in doctor mode the handler finds no tab position and returns.
		if(selectView != null)
		{
			selectView.setListener(new ViewSelect.SelectListener() {
				@Override
				public void onItemSelected(String text) {
					View tabView = selectView;
	                expandTabView.closePopup();
	                int position=-1;
	                for(int i=0;i<tabViews.size();i++)
	                	if(tabViews.get(i) == tabView)
	                	{
	                		position = i;
	                		break;
	                	}
	                if(position < 0)
	                	return;
	                if (!expandTabView.getTitle(position).equals(text)) {
	                	expandTabView.setTitle(text,position);
	                    if (tabView instanceof ViewMiddleShengShi) {
	                    	if("全国".equals(text))
	                    	{
	                    		shengFen = "";
	                    		chengShi = "";
	                    	}else{
	                    		chengShi = text;
	                    		String shengshi = AppDataUtil.getFullCityName(getActivity(), text);
	                    		if(shengshi.contains(","))
	                    		{
	                    			shengFen = shengshi.split(",")[0];
	                    		}
	                    		else 
	                    		{
	                    			shengFen = shengshi;
	                    			chengShi = "";
	                    		}
	                    	}
	                    	if(isDoctorTab)
	                    		loadDoctors();
	                    	else
	                    		loadHospitals();
	                    } else if(tabView instanceof ViewMiddle){
	                    	XiangMu xm = AppDataUtil.findXiangMuByName(getActivity().getApplicationContext(), text);
	                    	if(xm != null)
	                    	{
	                    		xiangMuId = xm.getId();
	                    		if(isDoctorTab)
	                        		loadDoctors();
	                        	else
	                        		loadHospitals();
	                    	}else if("全部项目".equalsIgnoreCase(text))
	                    	{
	                    		xiangMuId = 0;
	                    		expandTabView.setTitle("全部", position);
	                    		if(isDoctorTab)
	                        		loadDoctors();
	                        	else
	                        		loadHospitals();
	                    	}
	                    	
	                    } else if(tabView instanceof ViewSelect){
	                    	if("民营".equals(text))
	                    		gongLiType = 0;
	                    	else if("公立".equals(text))
	                    		gongLiType = 1;
	                    	else
	                    		gongLiType = -1;
	                    		loadHospitals();
	                    }
	                   
	                }
				
				}
			});
		}
	}
	/**
	 * Starts a new doctor list: a fresh adapter replaces the old one, the grid is reset, page 0 is
	 * requested and the grid's page counter is set to 0. The footer and pull-refresh callbacks
	 * rely on doctorAdapter being set here.
	 */
	final void loadDoctors()
    {
		doctorAdapter = new DoctorListAdapter2(this.getActivity());
    	gridView.reset();
		loadDoctorPage(shengFen, xiangMuId, 0);
		gridView.setCurrentPage(0);
    }
	
	/**
	 * Builds one doctor search page from the filters. The province comes from the argument, but
	 * the city is read from the field. Each is added only when not blank, and the page size is
	 * fixed at 20. The no-data tip is hidden before SearchApi receives the grid, adapter and tip.
	 * Synchronized on the fragment, so it never overlaps loadHospitalPage.
	 */
	final synchronized void loadDoctorPage(String shengFen, int xiangmu, int beginPage)
	{
		YiShengSouSuoRequest request = new YiShengSouSuoRequest();
		if(shengFen != null && !"".equals(shengFen.trim()))
		request.setShengFen(shengFen);
		if(chengShi != null && !"".equals(chengShi.trim()))
		request.setChengShi(chengShi);
		request.setBeginPage(beginPage);
		request.setPageSize(20);
		request.setXiangMu(xiangmu);
		this.noDataTip.setVisibility(View.GONE);
		SearchApi.loadYiShengSearch(this.getActivity().getApplicationContext(), request, gridView, doctorAdapter, noDataTip);
	}
	
	/**
	 * Same sequence as loadDoctors, but with a new HospitalGridAdapter, so hospital footer and
	 * refresh loads are allowed from here on.
	 */
	final void loadHospitals()
    {
		hospitalAdapter = new HospitalGridAdapter(this.getActivity());
    	gridView.reset();
		loadHospitalPage(shengFen, 0);
		gridView.setCurrentPage(0);
    }
	
	/**
	 * Hospital counterpart of loadDoctorPage, with the same province, city and page-size handling
	 * plus an empty keyword and the ownership filter. The tip text is set to the hospital no-data
	 * message, and the same string is also passed to SearchApi.
	 */
	final synchronized void loadHospitalPage(String shengFen, int beginPage)
	{
		String errMessage = this.getResources().getString(R.string.no_data_yiyuan);
		this.noDataTip.setText(R.string.no_data_yiyuan);
		YiYuanSouSuoRequest request = new YiYuanSouSuoRequest();
		if(shengFen != null && !"".equals(shengFen.trim()))
		request.setShengFen(shengFen);
		if(chengShi != null && !"".equals(chengShi.trim()))
		request.setChengShi(chengShi);
		request.setGuanJianZi("");
		request.setGongLi(gongLiType);
		request.setBeginPage(beginPage);
		request.setPageSize(20);
		
		SearchApi.loadYiYuanSearch(this.getActivity().getApplicationContext(), request, gridView, hospitalAdapter, errMessage, noDataTip);
		
	}
	
    /**
     * Ends the analytics page started in onResume, under the same tag.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag); 
    }
   
    	@Override
    	public void onResume() {
    		super.onResume();
    		
    		// Tab 1 is refreshed from the picker of the current mode.
    		expandTabView.setTitle(shengShiView.getSelectedName(), 0);
            expandTabView.setTitle(isDoctorTab ? middleView.getSelectedName() : selectView.getSelectedName(), 1);
           
            MobclickAgent.onPageStart(tag);
    	}

	/**
	 * The popup is closed before any tab rebuild. Switching mode keeps shengFen but sets chengShi
	 * to the default region label rather than "", so that label is sent as the city until another
	 * region is chosen. Only the doctor switch resets the project filter, and only the hospital
	 * switch resets the ownership filter.
	 */
	@Override
	public void onClick(View v) {
		expandTabView.closePopup();
        switch (v.getId()) {
        case R.id.zhumei_title_left_btn:
        	isDoctorTab = true;
        	// Tabs are rebuilt before the filters are changed and the list reloaded; the rebuild
        	// itself loads nothing.
        	initTabs();
        	leftTabBtn.setTextColor(getResources().getColor(R.color.white));
			leftTabBtn.setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
			rightTabBtn.setTextColor(getResources().getColor(R.color.default_image_bg));
			rightTabBtn.setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);
			chengShi = defaultShengShi;
        	 xiangMuId = 0;
        	// Runs after chengShi and xiangMuId are set, so page 0 is requested with them.
        	loadDoctors();
        	
			break;
        case R.id.zhumei_title_right_btn:
        	isDoctorTab = false;
        	initTabs();
        	rightTabBtn.setTextColor(getResources().getColor(R.color.white));
			rightTabBtn.setBackgroundResource(R.drawable.rounded_bg_right_ff4683);
			leftTabBtn.setTextColor(getResources().getColor(R.color.default_image_bg));
			leftTabBtn.setBackgroundResource(R.drawable.rounded_bg_left_00ffffff);
			chengShi = defaultShengShi;
			gongLiType = -1;
        	// gongLiType is reset before the load, so page 0 is sent with -1.
        	loadHospitals();
        	
			break;
      case R.id.zhumei_right_title_textview:
    	// The search box only records an event and opens SearchActivity; it leaves this list and
    	// its filters unchanged.
    	AppUtil.trackEvent(R.string.ShouYe_SouSuoKuang);
    	Intent intent = new Intent(getActivity(), SearchActivity.class);
		startActivity(intent);
		break;
  
        default:
            break;
        }
	}

}
