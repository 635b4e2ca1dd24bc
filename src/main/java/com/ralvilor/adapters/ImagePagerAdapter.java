/*
 * Shows the banners of one banner-list response as full-width images in an auto-scrolling pager
 * and turns a tap into navigation. getView reuses a bare ImageView per page, loads the banner's
 * main image through the shared ImageLoader, sizes it from the screen width read once in the
 * constructor, and installs a click listener. The listener logs a tracking event for the first
 * five positions and then picks a target screen from the banner's type. Looping stays off until
 * enableLoop is called.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.SearchActivity;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.WebViewActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.BannerJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.BannerLieBiaoResponse;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Activity activity;
	private boolean loop;
	private AutoScrollViewPager viewPager;
	private int screenWidth = 0;
	private BannerLieBiaoResponse response;
	
	public ImagePagerAdapter(Activity activity,BannerLieBiaoResponse response ,AutoScrollViewPager viewPager) {
		AppUtil.initImageLoader(activity);
		this.viewPager=viewPager;
		this.activity=activity;
		this.response=response;
		this.loop = false;
		screenWidth = ScreenUtil.getInstance(activity).screenWidth;
	}

	@Override
	public int getCount() {
		// A null response and a null banner array both yield zero pages.
		return response==null?0:(response.getBanners()==null?0:response.getBanners().length);
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {

		ImageHolder holder;
		// The first call for a recycled slot creates the ImageView and stores the holder as its
		// tag; later calls read the holder back.
		if (view == null) {
			holder = new ImageHolder();
			view = holder.imageView = new ImageView(activity);
			view.setTag(holder);
		} else {
			holder = (ImageHolder) view.getTag();
		}
		if(this.getCount() == 0){
			
		}
		else{
			String url;
			if (loop) {
				// With looping on, the position wraps onto the banner array: with 3 banners,
				// position 7 maps to index 1.
				int jian=position % getCount();
				url=response.getBanners()[jian].getZhuTu();
			}
			else
				url=response.getBanners()[position].getZhuTu();
			ImageLoader.getInstance().displayImage(url, holder.imageView);  
		}
		
		LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		lp.width = screenWidth;
		// Height is the width divided by 2.5197, rounded: a 1080-pixel-wide screen gives 429.
		lp.height = Math.round(screenWidth / 2.5197f); 
		holder.imageView.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		holder.imageView.setScaleType(ScaleType.FIT_XY);
		holder.imageView.setLayoutParams(lp);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Positions 0 to 4 each log their own banner event; any later position logs
				// nothing but still navigates.
				switch (position) {
				case 0:
					AppUtil.trackEvent(R.string.ShouYe_banner1);
					break;
				case 1:
					AppUtil.trackEvent(R.string.ShouYe_banner2);
					break;
				case 2:
					AppUtil.trackEvent(R.string.ShouYe_banner3);
					break;
				case 3:
					AppUtil.trackEvent(R.string.ShouYe_banner4);
					break;
				case 4:
					AppUtil.trackEvent(R.string.ShouYe_banner5);
					break;
				default:
					break;
				}
				BannerJianJie bannerJianJie=response.getBanners()[position];
				Intent intent=null;
				int leixing=bannerJianJie.getLeiXing();
				// The banner type is compared against fixed entries of AppDataUtil.oneToTenValues:
				// entries 0 and 7 both open the web view with "wenzhang" and the extra data as id,
				// entry 1 opens search with isMingxin set and no banner data, and entries 3 and 4
				// open the same detail screen, differing only in shitemai being 1 or 0.
				if(leixing==AppDataUtil.oneToTenValues[0]){
					intent=new Intent(activity.getApplicationContext(),WebViewActivity.class);
					intent.putExtra("leixing", "wenzhang");
					intent.putExtra("id", bannerJianJie.getFuJiaShuJu());
				}else if(leixing==AppDataUtil.oneToTenValues[1]){
					intent=new Intent(activity,SearchActivity.class);
					intent.putExtra("isMingxin", true);
				}else if(leixing==AppDataUtil.oneToTenValues[2]){
					intent=new Intent(activity.getApplicationContext(),YiYuanXiangQingActivity.class);
					intent.putExtra("yiyuanid", bannerJianJie.getFuJiaShuJu());
				}else if(leixing==AppDataUtil.oneToTenValues[3]){
					intent=new Intent(activity.getApplicationContext(),TeMaiXiangQingActivity.class);
					intent.putExtra("xiangqingid", bannerJianJie.getFuJiaShuJu());
					intent.putExtra("shitemai", 1);
				}else if(leixing==AppDataUtil.oneToTenValues[4]){
					intent=new Intent(activity.getApplicationContext(),TeMaiXiangQingActivity.class);
					intent.putExtra("shitemai", 0);
					intent.putExtra("xiangqingid", bannerJianJie.getFuJiaShuJu());
				}else if(leixing==AppDataUtil.oneToTenValues[7]){
					intent=new Intent(activity.getApplicationContext(),WebViewActivity.class);
					intent.putExtra("leixing", "wenzhang");
					intent.putExtra("id", bannerJianJie.getFuJiaShuJu());
				}else if(leixing==AppDataUtil.oneToTenValues[10]){
					intent=new Intent(activity,SheQuTieZiXiangQingActivity.class);
					intent.putExtra("id", bannerJianJie.getFuJiaShuJu());
				}
				// A type that matches none of the checked entries leaves intent null, so the tap
				// only logs the event.
				if (intent != null) {
					activity.startActivity(intent);
				}
			}
		});

		return view;
	}

	private static final class ImageHolder {
		ImageView imageView;
	}

	/**
	 * Returns this so the call can be chained straight after the constructor.
	 */
	public ImagePagerAdapter enableLoop() {
		this.loop = true;
		return this;
	}

}
