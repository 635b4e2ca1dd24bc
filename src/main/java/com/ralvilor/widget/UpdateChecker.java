/*
 * Runs an app update check through the update agent library and shows its result in a custom
 * dialog. When an update is available, the dialog's positive button either installs an already
 * downloaded file or starts a download shown in a progress dialog. The static downloading flag is
 * shared across calls: the download callbacks and the button set it, and while it is true a new
 * check only shows a toast. In quiet mode the result dialog appears only when an update is
 * offered.
 */
package com.ralvilor.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateStatus;
import com.umeng.update.UpdateResponse;
import com.ralvilor.R;
import com.ralvilor.util.ToastUtil;

import java.io.File;

public final class UpdateChecker {
	/**
	 * Static, so it outlives the dialogs and activity that started the download.
	 */
	private static boolean downloading = false;

	/**
	 * Non-quiet, so an up-to-date result still shows the dialog.
	 */
	public static void checkUpdate(final Context context, final LayoutInflater inflater) {
		checkUpdateQuietly(context, inflater, false);
	}

	public static void checkUpdateQuietly(final Context context, final LayoutInflater inflater, final boolean quietly) {
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		LoadingDialog.dismissAll();
		// The max is 100 MiB (104,857,600) and progress is 1024*1024 times the percent, so 100%
		// fills the bar exactly; 37% gives 38,797,312.
		loadingDialog.setMax(1024 * 1024 * 100);
		if (downloading) {
			ToastUtil.show(context, "\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e");
		} else {
			// Automatic popups are turned off so the update listener below builds its own dialog.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				@Override
				public void OnDownloadUpdate(int arg0) {
					// The argument is treated as a percent; reaching 100 clears the flag and
					// closes the progress dialog.
					if (arg0 >= 100) {
						downloading = false;
						loadingDialog.dismiss();
					} else {
						downloading = true;
					}

					String text = "\u66f4\u65b0\u8fdb\u5ea6: " + arg0 + "%"; 
					loadingDialog.message_view.setText(text);
					loadingDialog.setProgress(1024*1024*arg0);
					Log.e("OnDownloadUpdate", "OnDownloadUpdate arg=" + arg0);
				}

				@Override
				public void OnDownloadStart() {
					Log.e("OnDownloadStart", "OnDownloadStart ");
				}

				@Override
				public void OnDownloadEnd(int arg0, String arg1) {
					Log.e("OnDownloadEnd", "OnDownloadEnd");
					// The dialog closes and the flag clears whatever the status; installation
					// happens only on success with a non-null path.
					loadingDialog.dismiss();
					downloading = false;
					// Installs the file at the path given to the end callback when the download succeeded.
					if (arg0 == UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS && arg1 != null) {
						UmengUpdateAgent.startInstall(context, new File(arg1));
					}
				}
			});

			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {

					// Only status 0 leaves this true, which adds the buttons and forces the dialog
					// to show.
					boolean showUI = true;

					View updateLayoutView = inflater.inflate(R.layout.custom_umeng_update_dialog, null);
					final TextView contentView = (TextView) updateLayoutView.findViewById(R.id.umeng_update_content);
					TextView title = (TextView) updateLayoutView.findViewById(R.id.update_title);

					PackageManager pm = context.getPackageManager();
					String localVersionName = "";
					try {
						PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
						localVersionName = "\u5f53\u524d\u7248\u672c\uff1a " + packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						// Falls back to the label with no version name when the package lookup
						// fails.
						localVersionName = "\u5f53\u524d\u7248\u672c\uff1a ";
						e.printStackTrace();
					}

					String body = "";
					// Status 3 also shows a toast. Any status other than 0, 1 or 3 leaves the body
					// empty and shows nothing more.
					switch (updateStatus) {
					case 0: // update available
						body = "\u6700\u65b0\u7248\u672c\uff1a" + updateInfo.version + "\n\u66f4\u65b0\u65e5\u5fd7\uff1a\n" + updateInfo.updateLog;
						break;
					case 1: // already up to date
						body = "\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\u7248\u672c";
						showUI = false;
						contentView.setGravity(Gravity.CENTER_HORIZONTAL);
						break;
					case 3: // timeout
						body = "";
						showUI = false;
						Toast.makeText(context, "\u8d85\u65f6", Toast.LENGTH_SHORT).show();
						break;
					default:
						showUI = false;
						break;
					}

					title.setText(localVersionName);
					contentView.setText(body);
					// The builder is made even when there is nothing to offer, so non-quiet
					// results get a dialog without buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(updateLayoutView);

					if (showUI) {
						builder.setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								File file;

								UmengUpdateAgent.setUpdateUIStyle(1);
								// A non-null file means a previous download can be installed
								// directly, skipping a new download.
								file = UmengUpdateAgent.downloadedFile(context, updateInfo);
								if (file == null) {
									UmengUpdateAgent.startDownload(context, updateInfo);
									loadingDialog.show();
									downloading = true;
								} else {
									downloading = false;
									dialog.dismiss();
									UmengUpdateAgent.startInstall(context, file);
								}
							}
						}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
					}
					Dialog dialog = builder.create();
					// Quiet checks show the dialog only for an available update; the timeout toast
					// above still appears either way.
					if (!quietly || showUI) {
						dialog.show();
					}
					// AlertDialog creates its buttons only when shown; showUI being true
					// guarantees the show call above ran, so getButton returns them.
					if (showUI) {
						Button updateButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
						updateButton.setBackgroundResource(R.drawable.login_regist_btn);
						updateButton.setTextColor(context.getResources().getColor(R.color.white));
						Button cancleButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
						cancleButton.setBackgroundColor(context.getResources().getColor(R.color.caldroid_gray));
						cancleButton.setTextColor(context.getResources().getColor(R.color.white));
					}

				}
			});
			// Starts the check, whose result reaches the listener registered above; the listeners
			// must be set before this call.
			UmengUpdateAgent.forceUpdate(context);
		}
	}
}
