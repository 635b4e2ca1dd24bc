/*
 * A ListView that grows a text header as the user drags down at the top of the list, and asks its
 * OnLoadListener to refresh when the drag is let go past refreshHeight. It also asks for more rows
 * when the footer is tapped or a user scroll brings the last item into view. onTouchEvent drives
 * the header through setHeaderHeight, while onScroll and the footer's click both go through
 * startLoadMore. The refreshing and loading flags keep the two jobs apart until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的listview
 * 头部在列表顶端下拉超过一定距离后松开时刷新，底部在滚动到最后一项或被点击时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private TextView headerView;
	private TextView footerView;
	private OnLoadListener listener;

	private boolean refreshEnabled = true;
	private boolean loadEnabled = false;
	/**
	 * Set on a release past the threshold and cleared only by stopRefresh; while true the header
	 * ignores drags and load-more is refused.
	 */
	private boolean refreshing = false;
	/**
	 * Set by startLoadMore and cleared only by stopLoadMore; while true a release past the
	 * threshold collapses the header instead of refreshing.
	 */
	private boolean loading = false;

	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * -1 means no drag is under way; every action other than down and move resets it.
	 */
	private float lastY = -1;
	private int headerHeight = 0;
	// Pulling the header this far (60dp) and letting go starts a refresh.
	private int refreshHeight;

	public interface OnLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60dp rounded to whole pixels, e.g. density 2.0 gives 120.5, truncated to 120.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.setHeight(0);
		// The false flag makes the header row unselectable, so taps on it are not item clicks.
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// The footer is only built here; it enters the list through initFooter.
		footerView.setHeight(refreshHeight);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// The list listens to its own scrolls; onScrollStateChanged records the state that
		// onScroll checks.
		super.setOnScrollListener(this);
	}

	public final void setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
	}

	public final void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	/**
	 * Shows the load-more footer, or takes it off the list when disabled.
	 */
	public final void setPullLoadEnable(boolean enable) {
		if (enable) {
			initFooter();
		} else {
			loadEnabled = false;
			removeFooterView(footerView);
		}
	}

	/**
	 * 添加底部"查看更多"，打开加载更多
	 */
	public final void initFooter() {
		loadEnabled = true;
		// Adds only when the list has no footer at all, so repeated calls add it once.
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	public final void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public final void stopLoadMore() {
		loading = false;
		footerView.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag clamp to 0, which also closes the header.
		headerHeight = Math.max(height, 0);
		headerView.setHeight(headerHeight);
		if (refreshing) {
			headerView.setText("正在刷新");
		} else {
			// The label changes once the height reaches refreshHeight, the same test the release
			// makes.
			headerView.setText(headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// One tap or a run of scroll callbacks starts at most one load until stopLoadMore.
		if (!loadEnabled || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText("正在加载");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down before it starts from here with a zero delta.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header only follows the finger while the list sits at its top.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// Only half the finger's travel moves the header, and the truncated remainder goes
				// back into lastY so it counts on the next move. E.g. two 1px moves: the first
				// gives step 0 and leaves lastY where it was; the second sees deltaY 2 and grows
				// the header by 1.
				int step = (int) (deltaY / 2);
				lastY -= deltaY - step * 2;
				setHeaderHeight(headerHeight + step);
			}
			break;
		default:
			lastY = -1;
			// Up, cancel and every other action end the drag here.
			if (refreshEnabled && !refreshing && headerHeight > 0) {
				if (headerHeight >= refreshHeight && !loading) {
					refreshing = true;
					// While refreshing, the header stays open at exactly refreshHeight until
					// stopRefresh closes it.
					setHeaderHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The list always gets the event as well, so it keeps scrolling under the drag.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * A scroll by the user that brings the last row (the footer) into view loads the next page.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Calls made while the scroll state is idle are ignored. totalItemCount includes header
		// and footer, so once the footer is added this fires when it shows, e.g. first 5 + 6
		// visible >= 11 total.
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
