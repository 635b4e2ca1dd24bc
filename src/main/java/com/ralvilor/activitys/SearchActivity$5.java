/*
 * Click handler for the hospital tab (type 1): it reselects the tab, searches again from page 0
 * when the text box no longer matches yiYuanKeyword or yiYuanAdapter is null or empty, then shows
 * the grid or the no-data tip.
 */
package com.ralvilor.activitys;

import android.view.View;

import com.ralvilor.R;

final class SearchActivity$5 implements View.OnClickListener {
	final SearchActivity activity;

	SearchActivity$5(final SearchActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.selectTab(1);
		// Example: yiYuanKeyword is null before the first hospital search, so even an empty text
		// box counts as changed and triggers search(1, 0).
		if (activity.isKeywordChanged(activity.yiYuanKeyword) || activity.yiYuanAdapter == null ||
			activity.yiYuanAdapter.getCount() == 0) {
			activity.search(1, 0);
		}
		// Only a non-null, non-empty adapter is set; otherwise the no-data tip is shown.
		if (activity.yiYuanAdapter != null && activity.yiYuanAdapter.getCount() > 0) {
			activity.noDataTip.setVisibility(View.GONE);
			activity.gridView.setAdapter(activity.yiYuanAdapter);
		} else {
			activity.noDataTip.setVisibility(View.VISIBLE);
			String msg = String.format(activity.getResources().getString(R.string.no_data_sousuo),
				activity.yiYuanKeyword);
			activity.noDataTip.setText(msg);
		}

	}
}
