/*
 * List view that lets one row at a time be dragged sideways. A mostly horizontal move goes to the
 * pressed row as a SliderView, and lifting the finger tells that row to settle open or closed.
 * Pressing a different row first collapses the one left open.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

/**
 * 支持左右拖动的listview
 */
public class SilderListView extends XListView{

	private float downX = 0;
	private float downY = 0;
	private int touchedPosition = -1;
	private boolean swiping = false;
	private SliderView openSlider;

	public SilderListView(Context context) {
		super(context);
	}

	public SilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();//获得相对本控件点击位
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				swiping = false;
				downX = x;
				downY = y;
				//这里判断当前点击行是否与上次点击行一致，否则就关闭上一次打开的条目
				int pos = pointToPosition((int)x, (int)y);
				// pointToPosition returns INVALID_POSITION when no row is under the finger. That
				// value is stored and blocks swiping in the move branch.
				if (touchedPosition != pos) {
					touchedPosition = pos;
					if (openSlider!=null) {
						openSlider.collapse();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//y轴位移小于30且x轴位移大于20时，交给当前条目滑动
				if(touchedPosition != AdapterView.INVALID_POSITION && Math.abs(downY - y)<30 && Math.abs(downX - x) > 20){
					//这里的pointToPosition获得的是绝对位置
					int first = getFirstVisiblePosition();
					// pointToPosition gives an adapter position, while getChildAt takes an index
					// among the visible children, hence the subtraction. Every row must be a
					// SliderView for the cast.
					openSlider = (SliderView)getChildAt(touchedPosition - first);//获得滑动item
					openSlider.onTouchEvent(ev);
					swiping = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (swiping) {
					swiping = false;
					if(openSlider!=null){
						// A finger that ends left of where it went down (down at 300, up at 250,
						// difference 50) gives true, which asks the row to open.
						openSlider.settle(downX - x > 0 ? true : false);
						return true;
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
