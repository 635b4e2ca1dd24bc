/*
 * Vertical ScrollView that makes its scroll range and offset public. It also carries a touch
 * listener that, when the finger lifts, posts a message 200 ms later if both a content view and a
 * callback are set.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	public interface ScrollListener {
		
	}

	private Handler handler;

	private View contentView;

	private ScrollListener callback;

	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				if (ScrollViewEx.this.contentView != null
						&& callback != null) {
					// 手指抬起200毫秒后发送消息
					handler.sendMessageDelayed(handler.obtainMessage(1), 200);
				}
				break;
			}
			// Returning false lets the event go on to the view's own handling, so scrolling still
			// happens.
			return false;
		}
	};

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Declaring this public widens View's protected method so outside code can read the range. The
	 * value itself is unchanged.
	 */
	@Override
	public int computeVerticalScrollRange() {
	    // The vertical range reports the vertical scroll range of the superclass.
	    return super.computeVerticalScrollRange();
	}
	
	@Override
	public int computeVerticalScrollOffset() {
	    // Calculate the scrolled offset ScrollView
	    return super.computeVerticalScrollOffset();
	}
}
