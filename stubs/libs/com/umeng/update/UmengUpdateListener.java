/*
 * Stand-in for Umeng Update's UmengUpdateListener: told the result of an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param updateStatus 0 有更新, 1 已是最新版本, 3 超时
	 * @param updateInfo the newer version, null when there is none
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
