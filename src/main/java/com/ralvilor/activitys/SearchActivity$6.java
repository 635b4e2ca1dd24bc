/*
 * Click handler for the promo tab (type 2): it selects the tab, searches from page 0 when needed,
 * and swaps the grid to teMaiAdapter only when that adapter holds items; otherwise it shows the
 * formatted no-data tip.
 */
package com.ralvilor.activitys;

import android.view.View;

import com.ralvilor.R;

final class SearchActivity$6 implements View.OnClickListener {
	final SearchActivity activity;

	SearchActivity$6(final SearchActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.selectTab(2);
		// 输入的关键词如果变化，则再次搜索
		if (activity.isKeywordChanged(activity.teMaiKeyword) || activity.teMaiAdapter == null ||
			activity.teMaiAdapter.getCount() == 0) {
			activity.search(2, 0);
		}
		// search(2, 0) stores the current text into teMaiKeyword, so a second click with unchanged
		// text and a filled adapter skips the request.
		if (activity.teMaiAdapter != null && activity.teMaiAdapter.getCount() > 0) {
			activity.noDataTip.setVisibility(View.GONE);
			activity.gridView.setAdapter(activity.teMaiAdapter);
		} else {
			activity.noDataTip.setVisibility(View.VISIBLE);
			String msg = String.format(activity.getResources().getString(R.string.no_data_sousuo),
				activity.yiYuanKeyword);
			activity.noDataTip.setText(msg);
		}
	}
}
