/*
 * Holds the screens opened during one multi-step flow so they can all be closed together.
 */
package com.ralvilor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个流程（注册、发帖、评价）中打开的界面，流程结束时一起关闭。
 */
public final class ActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// The list is cleared after finishing, so the next flow starts with no leftover screens.
		activities.clear();
	}
}
