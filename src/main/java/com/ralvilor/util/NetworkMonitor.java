/*
 * Holds one shared Baidu LocationClient in a holder-class singleton and configures it for
 * high-accuracy gcj02 locations with addresses every 5000 ms. start and stop each call
 * ensureClient first, so either one can be the first call, as long as it passes a usable Context.
 */
package com.ralvilor.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位客户端
 *
 */
public final class NetworkMonitor {
	public LocationClient client;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";// 坐标类型
	private int span = 5000;

	public final void start(Context context) {
		this.ensureClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(this.locationMode);
		option.setCoorType(this.tempcoor);
		option.setScanSpan(this.span);// 多少时间发起一次gps请求
		option.setIsNeedAddress(true);// 设置需要地址信息
		this.client.setLocOption(option);
	}

	public final void stop(Context context) {
		this.ensureClient(context);
		this.client.stop();
	}

	public final void ensureClient(Context context) {
		if (this.client == null) {
			this.client = new LocationClient(context);
		}
	}

	public static NetworkMonitor getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The nested holder defers creating the instance until getInstance first runs, and class
	 * initialization makes that creation happen once.
	 */
	private static final class InstanceHolder {
		private static final NetworkMonitor INSTANCE = new NetworkMonitor();
	}
}
