package com.ralvilor;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentTabHost;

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
	}

}
