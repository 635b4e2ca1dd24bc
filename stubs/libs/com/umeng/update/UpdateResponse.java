/*
 * Stand-in for Umeng Update's UpdateResponse: the newer version an update check found.
 */
package com.umeng.update;

public class UpdateResponse {

	/** 最新版本号 */
	public String version;
	/** 更新日志 */
	public String updateLog;
}
