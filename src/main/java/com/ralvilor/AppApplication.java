package com.ralvilor;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentTabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.NetworkMonitor;
import com.ralvilor.util.UserPrefs;

/**
 * The application: global handles the screens share.
 */
public class AppApplication extends Application {

	public static AppApplication instance;
	public static Context context;
	public static String appVersion;
	/** The tab host of MainTabActivity. */
	public static FragmentTabHost tabHost;
	/** The city chosen for the 项目 tab. */
	public static String teMaiCity;
	/** The city the device is in, from the location client. */
	public static String currentCity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		appVersion = AppUtil.getVersionName(this);
		// 定位结果：当前城市，及请求里带的设备位置 "地址,经度,纬度"；定位由首页启动
		NetworkMonitor.getInstance().ensureClient(context);
		NetworkMonitor.getInstance().client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				currentCity = location.getCity();
				UserPrefs.setPref(context, "user_device_location_str",
						location.getAddrStr() + "," + location.getLongitude() + "," + location.getLatitude());
			}
		});
	}

}
