/*
 * A StaggeredGridView that requests the next page through a ResponseCallback when the last item
 * scrolls into view. setupFooter must be called first: it stores the callback, adds a hidden
 * footer and installs the scroll listener. The scroll listener derives a page number from the item
 * count and records it in loadedPages, so each page is requested once until reset clears the
 * record.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.etsy.android.grid.StaggeredGridView;
import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.LogUtil;

public class FooterRefreshStaggeredGridView extends StaggeredGridView {

	private View footerView;

	private ResponseCallback listener;

	private LayoutInflater inflater;

	public FooterRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public FooterRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public FooterRefreshStaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param inflater
	 * @param listener
	 */
	public final void setupFooter(LayoutInflater inflater,ResponseCallback listener) {
		this.inflater = inflater;
		this.listener = listener;
		// Clears the recorded pages so they can be requested again after a new setup.
		loadedPages.clear();
		getFooterView().setVisibility(View.GONE);
		this.addFooterView(getFooterView());

		setOnScrollListener(scrollListener);
	}

	/**
	 * @return footerView
	 */
	private View getFooterView() {
		if (footerView == null) {
			// Inflated once and reused; without an inflater, one from the view's context is used.
			footerView = (inflater != null ? inflater : LayoutInflater.from(getContext())).inflate(R.layout.pull_to_refresh,
					null);
		}
		return footerView;
	}

	SparseArray<Integer> loadedPages = new SparseArray<Integer>();
	private int currentPage = 0;

	public final void reset() {
		loadedPages.clear();
	}

	/**
	 * @param page
	 */
	public final void setCurrentPage(int page) {
		loadedPages.put(page, page);
		currentPage = page;
	}

	protected void setSelectionInt(int position) {
		throw new AbstractMethodError();
	}

	/**
	 * @param visibility
	 */
	public final void setFooterState(int visibility) {
		getFooterView().setVisibility(visibility);
	}

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		/**
		 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget
		 *      .AbsListView, int, int, int)
		 */
		@Override
		public void onScroll(AbsListView _view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			boolean onLastInList = firstVisibleItem + visibleItemCount >= totalItemCount;
			if (onLastInList) {
				// Pages hold 20 items and one entry is left out of the count. A getCount of 41
				// gives 40 items and page 2, while 45 gives 44 items and rounds up to page 3.
				int count = _view.getCount() - 1;
				int page = count / 20;
				if (count % 20 > 0) {
					page = page + 1;
				}
				LogUtil.debug("OnScrollListener","view.getCount()==" + count
						+ "  onScroll lastInScreen - so load more" + "==page="
						+ page);
				// A page already recorded is only logged, so scrolling repeatedly at the bottom
				// does not request it again.
				Object hasPage = loadedPages.get(page);
				if (hasPage != null) {
					LogUtil.info("searchStart hasPage==","loading page==" + page);
				} else {
					// The page is recorded before the callback runs, so a scroll event arriving
					// during the callback does not request the same page twice.
					setCurrentPage(page);
					if (listener != null) {
						listener.onSuccess(page);
					}

				}
			}
		}

	};
}
