/*
 * Wraps a single scrollable child with a header for pull-to-refresh and a footer for load-more.
 * Touch handling takes over downward drags that start at the content's top and resizes the header.
 * On release, a tall enough header starts a refresh. An upward drag at the bottom, or a tap on the
 * footer, starts a load-more. The refreshing and loading flags block repeat triggers until the
 * owner calls setLastUpdatedLabel or onLoadMoreComplete.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包在可滚动内容外面的下拉刷新、上拉加载更多布局
 * 内容已在顶端时下拉超过一定距离松开即刷新; 内容已在底端时上拉, 或点击底部, 即加载更多。
 */
public class PullRefreshOutView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh2();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private boolean loadMoreDisabled = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private String lastUpdatedLabel = "";

	private float downY;
	private int headerHeight = 0;
	// Pulling the header this far (60dp) and letting go starts a refresh.
	private int refreshHeight;
	private int touchSlop;

	public PullRefreshOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// For example, at density 2 the threshold is 120px.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		// The header starts collapsed, and its height follows the drag afterwards.
		headerView.setHeight(0);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setHeight(refreshHeight);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * The header goes above the content from the layout file and the footer below it; the content
	 * takes the height left between them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildAt(0);
		if (content != null) {
			LayoutParams params = (LayoutParams) content.getLayoutParams();
			params.height = 0;
			params.weight = 1;
			content.setLayoutParams(params);
		}
		// The header is inserted at index 0 after inflation, which moves the content to index 1;
		// onInterceptTouchEvent reads it there.
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public final void setLoadMoreDisabled(boolean disabled) {
		loadMoreDisabled = disabled;
		// Disabling also hides the footer, so it can't be tapped.
		footerView.setVisibility(disabled ? View.GONE : View.VISIBLE);
	}

	/**
	 * The owner must call this when loading ends. Until then, loading stays true and startLoadMore
	 * ignores every trigger.
	 */
	public final void onLoadMoreComplete() {
		loading = false;
		footerView.setText("查看更多");
	}

	/**
	 * 记下最后更新时间; 刷新到此完成, 头部收起
	 */
	public final void setLastUpdatedLabel(String label) {
		lastUpdatedLabel = label;
		// This is the only way the refreshing flag is cleared, so the owner must call it after
		// each refresh.
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag are clamped to 0.
		headerHeight = Math.max(height, 0);
		headerView.setHeight(headerHeight);
		String text;
		if (refreshing) {
			text = "正在刷新";
		} else {
			// The label switches once the pull reaches the refresh threshold.
			text = headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新";
		}
		if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
			text = text + "\n最后更新: " + lastUpdatedLabel;
		}
		headerView.setText(text);
	}

	private void startLoadMore() {
		// One operation at a time: no load-more while loading or refreshing.
		if (loadMoreDisabled || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText("正在加载");
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * A drag down while the content is at its top is taken over for the header; a drag up while
	 * the content is at its bottom loads more and is left to the content.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Index 1 is the content, because the header sits at index 0.
		View content = getChildAt(1);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY is set here as well, because once the gesture is taken over onTouchEvent does
			// not receive this DOWN; its drag distance is measured from this value.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - downY;
			if (content == null) {
				break;
			}
			// Returning true takes the gesture, so the following moves and the release go to
			// onTouchEvent.
			if (!refreshing && deltaY > touchSlop && !content.canScrollVertically(-1)) {
				return true;
			}
			// Upward drags are not taken over, so the content keeps scrolling; only a load is
			// started.
			if (deltaY < -touchSlop && !content.canScrollVertically(1)) {
				startLoadMore();
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				// The header grows at half the drag distance. At a 120px threshold, dragging 240px
				// reaches "release to refresh".
				setHeaderHeight((int) ((ev.getY() - downY) / 2));
			}
			break;
		// Release and cancel both land here and either start a refresh or collapse the header.
		default:
			if (!refreshing && headerHeight > 0) {
				if (headerHeight >= refreshHeight) {
					refreshing = true;
					// The header is held at the threshold height while refreshing.
					setHeaderHeight(refreshHeight);
					if (refreshListener != null) {
						refreshListener.onRefresh2();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event is consumed so the rest of the gesture keeps arriving here.
		return true;
	}
}
