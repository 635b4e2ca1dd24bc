/*
 * Builds the consultation home tab: a header with an auto-scrolling banner, a page indicator and
 * an expandable tag grid, sitting above a pull-to-refresh list of content summaries. createView
 * builds the view tree only once and keeps rootView, so later calls just detach the cached view
 * from its old parent and return it. loadHomepage fetches banners, tags and the first page in a
 * single request and replaces the list adapter. onLoadMore fetches later pages from a separate
 * call and appends them; pageNumber is shared by both paths. Banner scrolling and page analytics
 * start in onResume and stop in onPause.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.ralvilor.R;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.adapters.ImagePagerAdapter;
import com.ralvilor.adapters.PostSummaryAdapter;
import com.ralvilor.adapters.ZixunTagAdapter;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.db.entities.TagJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.BannerLieBiaoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.HomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.HomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.XListView;

import in.srain.cube.mints.base.TitleBaseFragment;

public class HomeFragment extends TitleBaseFragment 
{

  /**
   * Application context, used for requests, adapters, dp conversion and the intents started from
   * the title bar.
   */
  Context context;
	
  private View rootView;
  private View headerView;
  private TextView titleText;
  private TextView rightTitleText;
   /**
    * Its tag, "home_arrow_down" or "home_arrow_up", records whether the tag grid is collapsed or
    * expanded.
    */
   ImageView expandArrow;
  
  private ImageView leftButton;
  PostSummaryAdapter neiRongAdapter;
	GridView tagGrid;
	XListView listView;
	private LayoutInflater layoutInflater;
 private CirclePageIndicator pageIndicator;
  private AutoScrollViewPager bannerPager;
  
  private LinearLayout searchBar;
  /**
   * Key passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls pair up.
   */
  private final String pageName="HomeFragment";
  public int counter=0;
  int screenWidth=0;
  
  /**
   * Page 0 is the one loadHomepage shows. onLoadMore raises it for each later page, and
   * pull-to-refresh sets it back to 0.
   */
  int pageNumber = 0;
  
  @Override
  protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
	  AppSignature.initScreenWidth(getActivity());  
	  AppUtil.initImageLoader(getActivity().getApplicationContext()); 
	  
	  this.layoutInflater=inflater;
	  context=this.getActivity().getApplicationContext();
	  AppUtil.initImageLoader(context);
	  
	  // Only the first call builds views, listeners and data. Later calls reuse the same rootView,
	  // so the list contents survive.
	  if(rootView==null)
       {
    	   rootView=inflater.inflate(R.layout.main_tab_mark1, null);  
	  
      screenWidth=ScreenUtil.getInstance(getActivity()).screenWidth;
	  
		titleText=(TextView)rootView.findViewById(R.id.zhumei_title_textview);
		rightTitleText=((TextView)rootView.findViewById(R.id.zhumei_right_title_textview));
		titleText.setVisibility(View.VISIBLE);
		rightTitleText.setVisibility(View.VISIBLE);
		
		titleText.setText("咨询");
		
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
		// minimum size first.
		Drawable rightDrawable=getResources().getDrawable(R.drawable.shouye_zixun_notice);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		
		rightTitleText.setCompoundDrawables(null, null, rightDrawable, null);
		rightTitleText.setText("");
		
		
		rightTitleText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				  AppUtil.trackEvent(R.string.shouye_wodezixun);
				  Intent intent=null;
				  // Logged-out users are sent to the login screen. Everyone else goes to their own
				  // consultation list.
				  if(UserPrefs.isLoggedOut(context)){
					   intent =new Intent(context, DengLuActivity.class);
				  }else{
					  intent =new Intent(getActivity().getApplicationContext(), MyZiXunActivity.class); 
				  }
				  startActivity(intent);
			}
			
        });
		
		
		
		headerView=this.layoutInflater.inflate(R.layout.home_header_layout, null);
  	  pageIndicator = (CirclePageIndicator)headerView.findViewById(R.id.titles);  
  	  bannerPager=(AutoScrollViewPager)headerView.findViewById(R.id.view_pager);
  	  
  	 tagGrid=(GridView)headerView.findViewById(R.id.choose_prj_gridview);	 
  	 expandArrow=(ImageView)headerView.findViewById(R.id.home_prj_arrow_btn);
  	 LinearLayout.LayoutParams tagGridLl=(LinearLayout.LayoutParams)tagGrid.getLayoutParams();
  	// The collapsed grid height is half of (screenWidth - 35dp) plus 5dp, using integer division.
  	// For example, at 1080 px wide and 3x density: (1080 - 105) / 2 = 487, plus 15, gives 502 px.
  	tagGridLl.height=(int) Math.floor((screenWidth-AppUtil.dpToPx(context, 35))/2)+AppUtil.dpToPx(context, 5);
	 
  	 leftButton=(ImageView)rootView.findViewById(R.id.left_btn);
  	
	  listView=(XListView)rootView.findViewById(R.id.home_xlistview);
		  listView.setFastScrollEnabled(false);  
		listView.setPullLoadEnable(true);
		listView.setOnLoadListener(new XListView.OnLoadListener(){
	    @Override
		public void onRefresh() {
		  // Pull-to-refresh starts paging from 0 again and reloads the whole homepage, including
		  // banners and tags.
		  pageNumber=0;
		  loadHomepage();
		}

	    @Override
		public void onLoadMore() {
	    	// The page number is raised before the request is made, and it is rolled back if
	    	// the request fails.
	    	pageNumber++;
			SheQuHomepageRequest request=new SheQuHomepageRequest();
			request.setBeginPage(pageNumber);
			request.setPageSize(20);
			HomeApi.getInstance().requestSheQuHomepage(context, request, new ResponseCallback(){
				@Override
				public final void onSuccess(Object obj) {
					 if (obj != null && obj instanceof SheQuHomepageResponse ) {
						 SheQuHomepageResponse responseMsg=(SheQuHomepageResponse)obj;
						 NeiRongJianJie[] neiRongJianJieArray=responseMsg.getHuaTis();
						 // a full page means more items may follow
						 if(neiRongJianJieArray!=null&&neiRongJianJieArray.length>=20)
						 {
							 listView.setPullLoadEnable(true);
						 }else{
							 listView.setPullLoadEnable(false);
						 }
						 if(neiRongJianJieArray!=null&&neiRongJianJieArray.length>0)
						 {
							 // The adapter is created here only if loadHomepage has not set one
							 // yet. appendItems receives the page number that was requested.
							 if(neiRongAdapter==null)
							 {
								neiRongAdapter=new PostSummaryAdapter(context);
								listView.setAdapter(neiRongAdapter);
							 }
							 neiRongAdapter.appendItems(neiRongJianJieArray, pageNumber);
						 }

						 listView.stopRefresh();
						 listView.stopLoadMore();
					 }
					 else
					 {
						 listView.stopRefresh();
						 listView.stopLoadMore();
						 return;
					 }
				}
				@Override
				public final void onFailure(Object obj) {
					if (pageNumber > 0) {
						pageNumber--;
					}
					listView.stopRefresh();
					listView.stopLoadMore();
					return;}});
			// These run as soon as the request is sent, so the loading indicators stop without
			// waiting for the reply. The callbacks stop them again when the reply arrives.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
    });
		
  	
  	// The header is added as not selectable, so taps on it are not treated as list item clicks.
  	listView.addHeaderView(headerView, null, false);
  	listView.setDividerHeight(0);
  	listView.setAdapter(null);
  	
  	expandArrow.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The 180dp default is replaced in both tag branches.
			int height=AppUtil.dpToPx(context, 180);
			RotateAnimation rotateAnimation = null;  
			if((""+expandArrow.getTag()).equals("home_arrow_down"))
	        {
				expandArrow.setTag("home_arrow_up");
				rotateAnimation = new RotateAnimation(0, 180,  
	                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  
	                    0.5f);
				// The expanded height is three quarters of (screenWidth - 35dp) plus 10dp,
				// dividing by 4 before multiplying. At 1080 px and 3x density: 975 / 4 = 243,
				// times 3 is 729, plus 30 gives 759 px. Collapsing restores the formula used in
				// createView.
				height=(int) Math.floor((screenWidth-AppUtil.dpToPx(context, 35))/4*3)+AppUtil.dpToPx(context, 10);
	        }else if((""+expandArrow.getTag()).equals("home_arrow_up"))
	        {
	        	expandArrow.setTag("home_arrow_down");
				rotateAnimation = new RotateAnimation(180, 0,  
		                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  
		                0.5f);
				height=(int) Math.floor((screenWidth-AppUtil.dpToPx(context, 35))/2)+AppUtil.dpToPx(context, 5);
	        }
			 LinearLayout.LayoutParams gridViewLp=(LinearLayout.LayoutParams) tagGrid.getLayoutParams();
		     gridViewLp.height=height;
		     tagGrid.setLayoutParams(gridViewLp);
			// setFillAfter keeps the arrow at its rotated angle once the 500 ms animation ends.
			rotateAnimation.setDuration(500);  
			rotateAnimation.setRepeatCount(0);  
			rotateAnimation.setFillAfter(true);  
			expandArrow.setAnimation(rotateAnimation);  
			rotateAnimation.startNow();  
		}
  	});
  	
  	
  	loadHomepage();
      }
      // A view can have only one parent, so the cached root is removed from its previous container
      // before being returned again.
      ViewGroup viewGroup = (ViewGroup) rootView.getParent();  
      if (viewGroup != null){
      	viewGroup.removeView(rootView);  
      }
      hideKeyboard();
      return rootView; 
  }
  
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		  return createView(inflater, container, savedInstanceState);
	  }
  
  /**
   * Requests the first page with a size of 20, matching the full-page threshold used for
   * pull-load.
   */
  final void loadHomepage(){
	  HomepageRequest requestMsg=new HomepageRequest();
	  requestMsg.setPageSize(20);
	  HomeApi.getInstance();
	  AppUtil.sendRequest(this.getActivity().getApplicationContext(), requestMsg,
			  "https://service.example/api/homepageV3", HomepageResponse.class, new ResponseCallback(){
	      @Override
	      public final void onSuccess(Object obj) {
			if (obj != null && obj instanceof HomepageResponse) {
				HomepageResponse responseMsg=(HomepageResponse)obj;
				//广告
				BannerLieBiaoResponse bannerResponse=responseMsg.getBlbResponse();
				final AutoScrollViewPager vp=bannerPager;
				// The banner fills the screen width, and its height is width / 2.5197, rounded.
				// For example, 1080 px gives 428.6, which rounds to 429.
				ViewGroup.LayoutParams LayoutParams = vp.getLayoutParams();
				LayoutParams.width = screenWidth;//设置宽度
				int height=Math.round(screenWidth/2.5197f);
				LayoutParams.height = height;//设置高度
				vp.setLayoutParams(LayoutParams);
				// The looping adapter switches banners every 5000 ms, and auto-scroll starts after
				// a 5000 ms delay.
				vp.setAdapter(new ImagePagerAdapter(getActivity(),bannerResponse,vp).enableLoop());
				vp.setInterval(5000);
				vp.setAutoScrollDurationFactor(10);//速度
				vp.startAutoScroll(5000);    
				// A value of 1 shows the unread-notice icon held statically by MainTabActivity;
				// any other value hides it.
				if(bannerResponse.getYouWeiDuXinXi()==1)
		    	 {
		    		 MainTabActivity.noticeMsgIcon.setVisibility(View.VISIBLE);
		    	 }else{
		    		 MainTabActivity.noticeMsgIcon.setVisibility(View.INVISIBLE);
		    	 }
				
				pageIndicator.setViewPager(vp);
				
				TagJianJie[] tagJianJieArray=responseMsg.getTags();
				if(tagJianJieArray!=null&&tagJianJieArray.length>0)
				{  
					ZixunTagAdapter tagAdapter=new ZixunTagAdapter(context,tagJianJieArray);
					tagGrid.setAdapter(tagAdapter);
				}
				NeiRongJianJie[] neiRongJianJieArray=responseMsg.getNrssResponse().getNeiRongs();
				// A fresh adapter replaces the list with page 0, dropping any appended pages.
				// Pull-load stays on only when a full page of 20 came back.
				neiRongAdapter=new PostSummaryAdapter(context,neiRongJianJieArray,(byte) 0);
				listView.setAdapter(neiRongAdapter);
				listView.setPullLoadEnable(neiRongJianJieArray!=null&&neiRongJianJieArray.length>=20);
				responseMsg.getReason();
				listView.stopRefresh();
				listView.stopLoadMore();
				
				return;
			}
			else
			{
		        	listView.stopRefresh();
		        	listView.stopLoadMore();
			return;
			}
	      }
	      @Override
	      public final void onFailure(Object responseMsg)
	      {
	    	  // On failure the current list stays and only the refresh and load indicators stop.
	    	  listView.stopRefresh();
	    	  listView.stopLoadMore();
	      }
	        
	    });
	}
  

    private void hideKeyboard() {
  	  if(searchBar!=null){
  		  AppUtil.hideKeyboard(searchBar);
  	  }
    }

    @Override
	public void onPause() {
    	super.onPause();
    	// The null check covers onPause or onResume running before createView has created the
    	// pager.
    	if(bannerPager!=null)
    	   bannerPager.stopAutoScroll();

		hideKeyboard();
		
		MobclickAgent.onPageEnd(pageName);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		
		if(bannerPager!=null)
		   bannerPager.startAutoScroll();

		hideKeyboard();
		MobclickAgent.onPageStart(pageName);
	}
	

	
}
