/*
 * Pages a list of prebuilt views through the View-based PagerAdapter callbacks, sizing each page
 * to the screen as it is added. Pages are keyed by the view itself, and no state is saved or
 * restored.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	  
    //界面列表
    private List<View> views;
    private Context context;
      
    public ViewPagerAdapter(Context context,List<View> views){
    	this.context = context;
        this.views = views;
    }
    /**
     * 销毁arg1位置的界面 
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
    	((ViewPager)arg0).removeView(views.get(arg1));  
    }  
  
    @Override
    public void finishUpdate(View arg0) {} 
  
    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() { 
    	// A null list gives zero pages.
    	return views != null?views.size():0; 
    }  
  
    /**
     * 初始化arg1位置的界面
     */
    @Override
    public Object instantiateItem(View arg0, int arg1){
    	
    	// The pager's own layout params object is set to the screen width and to the screen height
    	// less the dpToPx result, then passed to addView, so the page is inserted at index 0 with
    	// those sizes.
    	LayoutParams lp = arg0.getLayoutParams();
		lp.width=ScreenUtil.getInstance(context).screenWidth;
		lp.height=ScreenUtil.getInstance(context).screenHeight-AppUtil.dpToPx(context, 0f);
    	((ViewPager) arg0).addView(views.get(arg1), 0,lp);
    	return views.get(arg1);
    }  
  
    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }  
  
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
  
    @Override
    public Parcelable saveState() {  
        // Returning null gives the pager no adapter state to restore, in line with the empty
        // restoreState.
        return null;  
    }
  
    @Override
    public void startUpdate(View arg0) {}
    
}
