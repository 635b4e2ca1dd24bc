/*
 * Warms the cached top-level category and city lists at startup so later screens find them loaded.
 */
package com.ralvilor.util;

import android.content.Context;

/**
 * 启动时的准备：预先读入项目和城市列表。
 */
public final class AppSetup {

	public static void init(Context context) {
		AppDataUtil.getTopLevelXiangMuList(context);
		AppDataUtil.getTopLevelChengShiList(context);
	}
}
