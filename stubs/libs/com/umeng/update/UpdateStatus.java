/*
 * Stand-in for Umeng Update's UpdateStatus: the result codes a download listener is told.
 */
package com.umeng.update;

public class UpdateStatus {

	/** 下载完成 */
	public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
}
