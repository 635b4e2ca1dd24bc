/*
 * Fixes the order of setup for screens. The subclass sets its layout, then calls super.onCreate,
 * which runs the view hooks findViews, initViews and onRefresh, then the data hooks initData,
 * loadData, refreshData, refresh and onReset. After all of them it sets initialized.
 */
package com.ralvilor.activitys.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.util.UserPrefs;

/**
 * 界面基类。子类先setContentView再调用super.onCreate，这里依次调用找控件的钩子和加载数据的钩子；
 * 子类只重写其中用到的。
 */
public class BaseActivity extends Activity {

	protected Context context = this;

	/**
	 * onCreate 调完全部钩子后为 true
	 */
	protected boolean initialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 控件
		findViews();
		initViews();
		onRefresh();
		// 数据
		initData();
		loadData();
		refreshData();
		refresh();
		onReset();
		// Set only after every hook has returned, so code that also runs later can tell the first
		// pass apart.
		initialized = true;
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void onRefresh() {
	}

	protected void initData() {
	}

	protected void loadData() {
	}

	protected void refreshData() {
	}

	protected void refresh() {
	}

	protected void onReset() {
	}

	/**
	 * 未登录时打开登录页（结果码1004）并返回false
	 */
	public boolean checkLogin() {
		// When logged out, DengLuActivity opens with request code 1004 and the caller waits for
		// onActivityResult before going on.
		if (UserPrefs.isLoggedOut(this)) {
			startActivityForResult(new Intent(this, DengLuActivity.class), 1004);
			return false;
		}
		return true;
	}
}
