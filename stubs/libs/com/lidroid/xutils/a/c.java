/*
 * Stand-in for xUtils' LogUtils (kept under the obfuscated name c the app calls): debug logging.
 */
package com.lidroid.xutils.a;

import android.util.Log;

public class c {

	/**
	 * Fixed tag; LogUtils names the caller.
	 */
	private static final String TAG = "xUtils";

	/** LogUtils.d */
	public static void b(String message) {
		Log.d(TAG, message);
	}

	/** LogUtils.i */
	public static void c(String message) {
		Log.i(TAG, message);
	}
}
