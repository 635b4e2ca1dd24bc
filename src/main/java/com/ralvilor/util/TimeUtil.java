/*
 * Formats the current moment through AppDataUtil, with the time part included.
 */
package com.ralvilor.util;

import java.util.Date;

/**
 * 时间工具类
 */
public final class TimeUtil {

	/**
	 * 当前时间，如 "2015-06-01 12:30"
	 */
	public static String formatNow() {
		return AppDataUtil.formatDateOptionalTime(new Date(), true);
	}
}
