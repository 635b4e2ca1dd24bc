/*
 * Stand-in for Umeng Update's UmengDownloadListener: told how an update download goes.
 */
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	/** @param progress percent downloaded */
	void OnDownloadUpdate(int progress);

	/**
	 * @param result {@link UpdateStatus#DOWNLOAD_COMPLETE_SUCCESS} when the download succeeded
	 * @param file path of the downloaded package
	 */
	void OnDownloadEnd(int result, String file);
}
