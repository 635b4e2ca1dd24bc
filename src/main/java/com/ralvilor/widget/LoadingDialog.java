/*
 * Provides two loading indicators. One is a dialog with a message and a horizontal progress bar,
 * tracked in a static list so dismissAll can close every open one. The other is an overlay added
 * over an activity's content that blocks touches while visible. Callers drive the dialog's
 * progress with setMax and setProgress, and toggle the overlay's visibility themselves.
 */
package com.ralvilor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 进度对话框, 以及盖在页面上的"正在加载"视图
 */
public class LoadingDialog extends Dialog {

	/**
	 * Dialogs now showing, so a new check can close the ones an earlier check left open.
	 */
	private static final ArrayList<LoadingDialog> showing = new ArrayList<LoadingDialog>();

	/**
	 * Public so callers can replace the default loading message.
	 */
	public TextView message_view;

	private ProgressBar progressBar;

	public LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 20dp to pixels with rounding; at density 1.5 this is 30.5, which truncates to
		// 30px.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
		layout.setPadding(padding, padding, padding, padding);
		message_view = new TextView(context);
		message_view.setText("正在加载");
		layout.addView(message_view);
		// The horizontal style makes the bar a determinate one that setMax and setProgress move.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(progressBar);
		setContentView(layout);
	}

	public final void setMax(int max) {
		progressBar.setMax(max);
	}

	public final void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	public void show() {
		super.show();
		// Registered after the dialog is shown, so dismissAll reaches it.
		showing.add(this);
	}

	@Override
	public void dismiss() {
		// Removed before dismissing, so the list holds only dialogs still open.
		showing.remove(this);
		super.dismiss();
	}

	public static void dismissAll() {
		// Iterates over a copy because each dismiss removes itself from the list. Looping the live
		// list while removing would throw.
		for (LoadingDialog dialog : new ArrayList<LoadingDialog>(showing)) {
			dialog.dismiss();
		}
	}

	/**
	 * 在页面内容上盖一层"正在加载"视图, 初始隐藏, 由调用者用setVisibility显示和隐藏。
	 * 显示时挡住下面的点击。须在setContentView之后调用。
	 */
	public static View create(Activity activity) {
		LinearLayout overlay = new LinearLayout(activity);
		overlay.setOrientation(LinearLayout.VERTICAL);
		overlay.setGravity(Gravity.CENTER);
		// A semi-transparent black dims the page beneath the overlay.
		overlay.setBackgroundColor(0x66000000);
		// Being clickable lets the overlay consume touches so views underneath can't be tapped.
		overlay.setClickable(true);
		overlay.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("正在加载");
		text.setTextColor(0xffffffff);
		overlay.addView(text);
		overlay.setVisibility(View.GONE);
		// Added last to the content frame, so it is drawn above the page's own view and fills it.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return overlay;
	}
}
