/*
 * Pages a list of prebuilt views: each page is the list's view at that position, added to the
 * pager when created and removed when destroyed, and the view itself serves as the page key.
 */
package com.ralvilor.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 
 *<p>描述：自定义ViewPagerAdapter</p>
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object arg2) {
		
		container.removeView(views.get(position));
	}
	
	
	/**   
	 * 实例化position位置的界面  
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}
	
	/**
	 * 获得当前的界面数
	 */
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity check is enough because instantiateItem returns the very view it added.
		return arg0 == arg1;
	}
	
}
