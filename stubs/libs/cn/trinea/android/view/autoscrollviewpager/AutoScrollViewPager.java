/*
 * Stand-in for trinea's AutoScrollViewPager: a ViewPager that, between startAutoScroll and
 * stopAutoScroll, moves on to the next page every interval; past the last page it goes back to
 * the first, unless cycling is off.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * There is no touch handling here; the library's view by default stops scrolling while touched.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int SCROLL = 0;

	private long interval = 1500;
	private boolean cycle = true;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scrollOnce();
			sendEmptyMessageDelayed(SCROLL, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param interval milliseconds between two pages */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/** The stand-in keeps ViewPager's own page-change speed. */
	public void setAutoScrollDurationFactor(double factor) {
	}

	public void startAutoScroll() {
		startAutoScroll(interval);
	}

	/** @param delay milliseconds before the first move */
	public void startAutoScroll(long delay) {
		handler.removeMessages(SCROLL);
		handler.sendEmptyMessageDelayed(SCROLL, delay);
	}

	public void stopAutoScroll() {
		handler.removeMessages(SCROLL);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (cycle) {
			setCurrentItem(0, true);
		}
	}
}
