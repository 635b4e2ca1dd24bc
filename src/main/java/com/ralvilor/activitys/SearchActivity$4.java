/*
 * Click handler for the doctor tab: it checks that tab (type -1), runs a new page-0 search when
 * the typed text differs from yiShengKeyword or yiShengAdapter is null or empty, and then shows
 * either that adapter in the grid or the no-data tip.
 */
package com.ralvilor.activitys;

import android.view.View;

import com.ralvilor.R;

final class SearchActivity$4 implements View.OnClickListener {
	final SearchActivity activity;

	SearchActivity$4(final SearchActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.selectTab(-1);
		if (activity.isKeywordChanged(activity.yiShengKeyword) || activity.yiShengAdapter == null ||
			activity.yiShengAdapter.getCount() == 0) {
			activity.search(-1, 0);
		}
		// This check runs after any search above has returned, so it reads whatever count the
		// adapter holds at that moment.
		if (activity.yiShengAdapter != null && activity.yiShengAdapter.getCount() > 0) {
			activity.noDataTip.setVisibility(View.GONE);
			activity.gridView.setAdapter(activity.yiShengAdapter);
		} else {
			activity.noDataTip.setVisibility(View.VISIBLE);
			String msg = String.format(activity.getResources().getString(R.string.no_data_sousuo),
				activity.yiYuanKeyword);
			activity.noDataTip.setText(msg);
		}
	}
}
