/*
 * Singleton that gives every pull-to-refresh layout the same resistance, release ratio and close
 * durations. Refresh starts only on release, and the header stays shown while refreshing.
 */
package com.ralvilor.net;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新的统一设置：阻尼、回弹时间，刷新时保留头部。
 */
public final class RefreshHelper {

	public static RefreshHelper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the instance is built
	 * lazily and only once.
	 */
	private static final class InstanceHolder {
		private static final RefreshHelper INSTANCE = new RefreshHelper();
	}

	public final void setupRefresh(PtrClassicFrameLayout refreshLayout) {
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		// 松手后才刷新，刷新期间头部保持显示
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
	}
}
