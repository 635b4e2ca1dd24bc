package com.ralvilor.util;

/** 
 * <p>
 * <b>类名</b>：ListUtil
 * <br><b>描述</b>：数组工具类
 */
public final class ListUtil {

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：isEmpty
	 * <br><b>功能描述</b>：检测数组是否为空
	 * <br><b>参数</b>：@param list
	 * <br><b>返回类型</b>：boolean
	 */
	public static <V> boolean isEmpty(V[] list) {
		// Null counts as empty, so callers need no separate null check.
		return list == null || list.length == 0;
	}

}
