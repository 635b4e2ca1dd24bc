/*
 * Stand-in for Umeng Update's UmengUpdateAgent: there is no update server here, so every check
 * reports that the installed version is the latest, and nothing is ever downloaded.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UmengUpdateAgent {

	/** 已是最新版本 */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateUIStyle(int style) {
	}

	/** No download is ever started, so the listener is never called. */
	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for a newer version: reports "no update" to the update listener. */
	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			// The listener is told at once, on the caller's thread; Umeng's check answers later,
			// after a network request.
			updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	/** @return the already downloaded package of that version: none here */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	/** No update is ever offered, so there is nothing to download. */
	public static void startDownload(Context context, UpdateResponse response) {
	}

	/** Opens the system installer on the package. */
	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
