/*
 * Draws a section header fixed at the top of the list. The header view is not a child of the list:
 * it is measured, laid out and drawn here by hand. After each layout, the adapter reports the
 * header state for the first visible row and fills the header. In state 2, the header is shifted
 * up with the bottom of that row. Adapters that don't implement PinnedHeaderAdapter get no header.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停在顶部的listview
 * 悬停头由adapter决定是否显示、显示哪个分组，下一个分组到达时被推上去。
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * getPinnedHeaderState returns 0 (no header), 1 (header pinned at the top) or 2 (header pushed
	 * up by the next section's first row).
	 */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter adapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Requesting a layout makes onMeasure and onLayout size and place the new header.
	 */
	public final void setPinnedHeaderView(View view) {
		headerView = view;
		// A fading edge would draw over the pinned header.
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter type sets this to null, which makes configureHeaderView do nothing.
		this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it has to be measured explicitly with the
			// list's own specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Runs after every layout so the header matches the current first visible row.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 根据第一个可见项设置悬停头的内容和位置
	 */
	public final void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
		case 0:
			// With headerVisible false, dispatchDraw skips the header; its content is left as it
			// was.
			headerVisible = false;
			break;
		case 1:
			adapter.configurePinnedHeader(headerView, position);
			// The header is laid out again only if it was moved, avoiding repeated layout work.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case 2:
			// The header slides up with the bottom of the first visible row.
			View firstView = getChildAt(0);
			int y = 0;
			// With a header height of 50 and a first row bottom of 30, y is -20, so the header
			// spans -20 to 30 and its top 20px are pushed off screen.
			if (firstView != null && firstView.getBottom() < headerHeight) {
				y = firstView.getBottom() - headerHeight;
			}
			adapter.configurePinnedHeader(headerView, position);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so the header covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
