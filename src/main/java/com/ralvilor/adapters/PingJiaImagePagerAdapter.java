/*
 * Shows a set of review image URLs as pages in an auto-scrolling pager, each page a single reused
 * ImageView filled by the shared ImageLoader. Page size comes from the screen width read once in
 * the constructor, and tapping any page hides the overlay view passed in.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

/**
 * <p>描述：评价图片轮播适配器</p>
 */
public class PingJiaImagePagerAdapter extends RecyclingPagerAdapter {
	
	private Context context;
	private boolean looping;
	private AutoScrollViewPager viewPager;
	private int screenWidth = 0;
	private View overlay;
	private String[] pics;

	public PingJiaImagePagerAdapter(Context context,String[] pics ,View overlay ,AutoScrollViewPager viewPager) {
		AppUtil.initImageLoader(context);
		this.viewPager=viewPager;
		this.context=context;
		this.pics = pics;
		this.overlay = overlay;
		this.looping = false;
		screenWidth = ScreenUtil.getInstance(context).screenWidth;
	}

	@Override
	public int getCount() {
		// A null array and an empty array both give zero pages.
		return pics==null?0:(pics.length == 0?0:pics.length);
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {

		PingJiaImageHolder holder;
		if (view == null) {
			holder = new PingJiaImageHolder();
			view = holder.imageView = new ImageView(context);
			view.setTag(holder);
		} else {
			holder = (PingJiaImageHolder) view.getTag();
		}
		if(this.getCount() == 0){
			
		}
		else{
			// The position indexes pics directly.
			ImageLoader.getInstance().displayImage(pics[position], holder.imageView);  
		}
		
		LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		lp.width = screenWidth;
		// Height is twice the width, so a 720-pixel screen gives 720 by 1440; the minimum sizes
		// below repeat the same numbers.
		lp.height = screenWidth * 2; //2:1
		holder.imageView.setMinimumWidth(screenWidth);
		holder.imageView.setMinimumHeight((int)(screenWidth*2));
		holder.imageView.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		// FIT_CENTER keeps the image's proportions inside that box instead of stretching it.
		holder.imageView.setScaleType(ScaleType.FIT_CENTER);
		holder.imageView.setLayoutParams(lp);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hides the overlay passed to the constructor, whichever page was tapped.
				overlay.setVisibility(View.GONE);
			}
		});

		return view;
	}

	private static final class PingJiaImageHolder {
		ImageView imageView;
	}

}
