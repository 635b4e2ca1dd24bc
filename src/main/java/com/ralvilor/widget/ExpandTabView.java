/*
 * A horizontal row of toggle tabs, each opening its own content view in a drop-down PopupWindow
 * shown below the row. setTabsWithLines builds one button per view, tags it with its index, and
 * wraps the view in a RelativeLayout stored in contentViews at that same index. A single
 * PopupWindow is created on the first click and reused, and showPopup swaps in the clicked tab's
 * content. When another tab is clicked while the popup is open, the popup is dismissed and
 * onDismiss shows it again with the new tab's content. The context must be an Activity, because
 * initDisplay reads the screen size through it.
 */
package com.ralvilor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralvilor.R;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{

	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<RelativeLayout> contentViews = new ArrayList<RelativeLayout>();

	private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

	private PopupWindow popupWindow;
	private int selectedIndex = 0;
	private final int defaultValue = 0;
	private ToggleButton selectedButton;
	private Context context;
	private int screenWidth;
	private OnTabSelectListener listener;	
	private int screenHeight;

	public ExpandTabView(Context context) {
		super(context);	
		initDisplay(context);		
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplay(context);	
	}

	/**
	 * Centers the text within about a quarter of the screen width using padding = screenWidth/4 −
	 * 10 dp − textWidth/2. For example, a 1080 px screen, density 3 and 120 px of text give 270 −
	 * 30 − 60 = 180 px on each side. Positions past the last tab are ignored.
	 */
	public final void setTitle(String text,int position) {
		if (position<toggleButtons.size())
		{
		    toggleButtons.get(position).setText(text);
		    Paint p =    toggleButtons.get(position).getPaint();
		    Rect rect = new Rect();
			p.getTextBounds(text, 0, text.length(), rect);	
			int paddingLeftAndRight = screenWidth/4 - (int) (10 * ScreenUtil.getInstance(context).density + 0.5f) -  rect.width()/2;
			toggleButtons.get(position).setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
		}
	}
	
	/**
	 * Sets this whole view's width to 100 dp (200 px at density 2) and clears the tab's padding.
	 * Layout params must already be assigned to this view.
	 */
	public final void setTabTextWidth(String text,int position) {
		if (position<toggleButtons.size())
		{
		    toggleButtons.get(position).setText(text);
		    Paint p =    toggleButtons.get(position).getPaint();
		    Rect rect = new Rect();
			p.getTextBounds(text, 0, text.length(), rect);	
		    int w  = 100;
		    this. getLayoutParams().width = (int) (w * ScreenUtil.getInstance(context).density + 0.5f);
			toggleButtons.get(position).setPadding(0, 0, 0, 0);
		}
	}
	
	public final String getTitle(int position){
		// Returns an empty string for an unknown position or a null text.
		if (position<toggleButtons.size()&&toggleButtons.get(position).getText()!=null)
			return toggleButtons.get(position).getText().toString();
		else
			return "";
	}
	
	public final void setTabs(ArrayList<String> labels, ArrayList<View> views ){
		setTabsWithLines(labels,views,true);
	}
	
	/**
	 * labels needs at least as many entries as views, since each tab reads titles.get(i). The list
	 * itself is kept as the titles field.
	 */
	public final void setTabsWithLines(ArrayList<String> labels, ArrayList<View> views,boolean hasLines) {
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.titles = labels;
			for (int i = 0; i < views.size(); i++) {
				RelativeLayout r = new RelativeLayout(context);
				RelativeLayout.LayoutParams params=null;
				// Each content view gets the full width and 70% of the screen height inside its
				// wrapper. A click on the wrapper itself closes the popup.
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(screenHeight*0.7));
				r.addView(views.get(i), params);
				contentViews.add(r);
				r.setTag(defaultValue);

				RelativeLayout rlRoot = (RelativeLayout)inflater.inflate(R.layout.toggle_button, this,false);
				final ToggleButton toggleButton = (ToggleButton)rlRoot.findViewById(R.id.toggle_btn);
				View lineView = (View) rlRoot.findViewById(R.id.line);
				if(hasLines){
					lineView.setVisibility(View.VISIBLE);
				}else{
					lineView.setVisibility(View.GONE);
				}
				addView(rlRoot);
				
				// Dividers go only between tabs, so three tabs get two. Each is a 1 dp vertical
				// line inset 9.5 dp at top and bottom, plus a 1 dp square at the bottom, in a 38
				// dp high column.
				if(i < views.size() - 1){					
					LinearLayout lineLayout = new LinearLayout(context);
					lineLayout.setOrientation(VERTICAL);
					View line = new View(context);
					line.setBackgroundResource(R.color.c_D9D9D9);
					
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(AppUtil.dpToPx(context, 1), LayoutParams.WRAP_CONTENT);		
					lineParams.gravity = Gravity.CENTER;
					lineParams.topMargin = AppUtil.dpToPx(context, 9.5f);
					lineParams.bottomMargin = AppUtil.dpToPx(context, 9.5f);
					lineLayout.addView(line, lineParams);
					
					View line2 = new View(context);
					line2.setBackgroundResource(R.color.c_D9D9D9);
					LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(AppUtil.dpToPx(context, 1), AppUtil.dpToPx(context, 1));
					lineParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					lineLayout.addView(line2, lineParams2);					
					
					LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AppUtil.dpToPx(context, 38));		
					addView(lineLayout, lineLayoutParams);

				}
				
				// The tag is the index into contentViews that the click handler reads back.
				toggleButton.setTag(i);
				toggleButton.setText(titles.get(i));
				toggleButtons.add(toggleButton);
				Paint p = toggleButton.getPaint();
				Rect rect = new Rect();
				p.getTextBounds(titles.get(i), 0, titles.get(i).length(), rect);	
				// This is the same centering as setTitle, but with a 7 dp inset instead of 10
				// dp.
				int paddingLeftAndRight = screenWidth/4 - (int) (7 * ScreenUtil.getInstance(context).density + 0.5f)-  rect.width()/2;
				toggleButton.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);

				r.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						closePopup();
					}
				});

				toggleButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ToggleButton tButton = (ToggleButton) v;				
						if (tButton != null) {

							// Unchecks the previously selected tab so at most one stays checked.
							if (selectedButton!=null&&selectedButton != tButton) {
								selectedButton.setChecked(false);
							}
							selectedButton = tButton;
							selectedIndex = (Integer) selectedButton.getTag();
							if (popupWindow == null) {
								// The popup is created once, at screen size, holding the first
								// clicked tab's content. Later clicks reuse it, and showPopup
								// swaps the content.
								popupWindow = new PopupWindow(contentViews.get(selectedIndex), screenWidth, screenHeight);
								popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
								popupWindow.setFocusable(false);
								popupWindow.setOutsideTouchable(true);
							}
							if(selectedButton.isChecked()){
								if (!popupWindow.isShowing()) {
									showPopup(selectedIndex);
								} else {
									popupWindow.setOnDismissListener(ExpandTabView.this);
									popupWindow.dismiss();
									onPopupHidden();
								}
							}else {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
									onPopupHidden();
								}	
							}
							
							if (listener != null && tButton.isChecked()) {
								// the listener interface declares no callback
							} 
						}
					}
				});
			}
		}
	}

	/**
	 * Replaces the content only when it differs, then shows the popup anchored under this tab row
	 * with no offset.
	 */
	private void showPopup(int position) {
		contentViews.get(selectedIndex).getChildAt(0);
		if (popupWindow.getContentView() != contentViews.get(position)) {
			popupWindow.setContentView(contentViews.get(position));
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * @return false说明之前就没弹出或者现在不弹出了,true说明本来弹出的现在不弹出了
	 */
	public final boolean closePopup(){
		boolean showing = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			onPopupHidden();
			showing = true;
			// Besides dismissing, unchecks the selected tab so its toggle state matches the closed
			// popup.
			if(selectedButton != null){
				selectedButton.setChecked(false);	
			}
		}		
		return showing;
	}

	/**
	 * 隐藏菜单
	 */
	private void onPopupHidden(){
		contentViews.get(selectedIndex).getChildAt(0);
	}

	/**
	 * 初始化屏幕的宽高
	 */
	private void initDisplay(Context context){
		this.context=context;
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException.
		screenWidth = ((Activity )this.context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity )this.context).getWindowManager().getDefaultDisplay().getHeight();
		this.setOrientation(HORIZONTAL);
	}
	

	public interface OnTabSelectListener {
	}

	/**
	 *@see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// This runs only while the listener set in the click handler is registered. Clearing it
		// right after reopening keeps ordinary dismissals from reopening the popup.
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}

	/**
	 * Only the bookkeeping lists and the selected button are replaced. Views already added to this
	 * layout, and the popup, are left as they are.
	 */
	public final void resetTabs(){	 
		 titles = new ArrayList<String>();
		 contentViews = new ArrayList<RelativeLayout>();
		 toggleButtons = new ArrayList<ToggleButton>();
		 selectedButton = null;
	}
}
