package com.ralvilor.util;

import android.util.Log;

public final class LogUtil {

	/**
	 * 禁用日志
	 */
	public static boolean releaseMode = false;

	/**
	 * 按级别输出日志
	 */
	private static void log(String tag, String logInfo, int priority) {
		// The releaseMode flag silences every level at once.
		if (!releaseMode) {
			// A null tag or message becomes an empty string before it reaches Log.
			if (tag == null) {
				tag = "";
			}
			if (logInfo == null) {
				logInfo = "";
			}
			// Codes 111 to 115 map to d, e, i, v and w; any other code is dropped silently.
			switch (priority) {
			case 111:
				Log.d(tag, logInfo);
				break;
			case 112:
				Log.e(tag, logInfo);
				break;
			case 113:
				Log.i(tag, logInfo);
				break;
			case 114:
				Log.v(tag, logInfo);
				break;
			case 115:
				Log.w(tag, logInfo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 普通输入日志
	 * 
	 * @param tag
	 *            类名或当前类成员
	 * @param msg
	 *            日志内容
	 */
	public static void info(String tag, String msg) {
		log(tag, msg, 113);
	}

	/**
	 * 调试日志
	 * 
	 * @param tag
	 *            类名或当前类成员
	 * @param msg
	 *            日志内容
	 */
	public static void debug(String tag, String msg) {
		log(tag, msg, 111);
	}

	/**
	 * 输入异常日志
	 */
	public static void error(String tag, String e) {
		log(tag, e, 112);
	}

}
