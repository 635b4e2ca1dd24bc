/*
 * Handles the star-doctor list reply. A non-empty MingXingYiShengLiShiResponse replaces
 * mingXingAdapter with one built from its doctors and puts it in the grid. An empty list only
 * hides the tip. Anything else goes to onFailure, which shows the no_data_yiyuan tip.
 */
package com.ralvilor.activitys;

import android.view.View;

import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.MingXingYiShengLiShiResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.ListUtil;

final class SearchActivity$7 implements ResponseCallback {
	final SearchActivity activity;

	SearchActivity$7(final SearchActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(Object data) {
		// instanceof is already false for null, so a null reply, a reply of the wrong type and a
		// reported failure all end in the same tip.
		if (data != null && data instanceof MingXingYiShengLiShiResponse) {
			MingXingYiShengLiShiResponse response = (MingXingYiShengLiShiResponse) data;
			if (!ListUtil.isEmpty(response.getYiShengs())) {
				// 重新设置
				activity.gridView.setGridPadding(0, 0, 0, 0);
				// A fresh adapter over the returned doctors replaces mingXingAdapter, and the grid
				// is switched to it only in this branch.
				activity.mingXingAdapter = new DoctorListAdapter(activity, response.getYiShengs());
				activity.gridView.setAdapter(activity.mingXingAdapter);
				activity.noDataTip.setVisibility(View.GONE);
			} else {
				// 没有数据暂时不显示没有数据提醒
				activity.noDataTip.setVisibility(View.GONE);
			}
		} else {
			this.onFailure(data);
		}
	}

	@Override
	public void onFailure(Object error) {
		// This runs both for a failed request and for a success reply that is null or not a
		// MingXingYiShengLiShiResponse.
		activity.noDataTip.setVisibility(View.VISIBLE);
		activity.noDataTip.setText(R.string.no_data_yiyuan);
	}
}
