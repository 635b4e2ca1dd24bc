/*
 * Builds a case card view on demand. setData loads the case image into it and makes a tap open the
 * case detail screen with the case's id, project and main image. The view is inflated once and
 * reused across setData calls.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.AnLiXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiJianJie;
import com.ralvilor.util.AppUtil;

/**
 * 案例卡片: 显示案例图片, 点击进入案例详情
 */
public final class AnLiView {

	private Context context;
	private View rootView;
	private ImageView imageView;

	public AnLiView(Context context) {
		this.context = context;
		AppUtil.initImageLoader(context);
	}

	/**
	 * Inflation happens only once; later calls return the same view.
	 */
	public final View getView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.anlixiangmufenlei_item_layout, null);
			imageView = (ImageView) rootView.findViewById(R.id.anlifenlei_zhutu);
		}
		return rootView;
	}

	public final void setData(final AnLiJianJie anLi) {
		// Ensures imageView exists even if setData is called before getView.
		getView();
		// The card shows the secondary image (getFuTu), while the main image (getZhuTu) is passed
		// on to the detail screen.
		ImageLoader.getInstance().displayImage(anLi.getFuTu(), imageView);
		// Each setData replaces the listener, so a reused card opens the most recently set case.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnLiXiangQingActivity.class);
				intent.putExtra("id", anLi.getId());
				intent.putExtra("xiangmuid", anLi.getXiangMu());
				intent.putExtra("zhutu", anLi.getZhuTu());
				context.startActivity(intent);
			}
		});
	}
}
