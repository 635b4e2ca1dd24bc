/*
 * Shows short toasts, either at the default position or centered on screen. Each call builds a new
 * Toast from the Context it is given; show and showCenteredWarning both end in the same centered
 * display, and showTagLimitToast reads its text from a string resource.
 */
package com.ralvilor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ralvilor.R;

/**
 * Toast工具类
 *
 */
public final class ToastUtil {
	private static Context context = null;
	private static Toast toast = null;
	private static long lastToastTime = 0;

	public static void showTagLimitToast(Context context) {
		showShort(context, context.getResources().getText(R.string.biaoqian_max_5));
	}

	public static void showToast(Context context, CharSequence text) {
		showShort(context, text);
	}

	public static void showShort(Context context, CharSequence log) {
		Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, CharSequence text) {
		showCentered(context, text);
	}
	
	public static void showCentered(Context context,CharSequence text){
		Toast t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	    t.setGravity(Gravity.CENTER, 0, 0);
	    t.show();
	}

	public static void showCenteredWarning(Context context,CharSequence text){
		Toast t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	    t.setGravity(Gravity.CENTER, 0, 0);
	    t.show();
	}
}
