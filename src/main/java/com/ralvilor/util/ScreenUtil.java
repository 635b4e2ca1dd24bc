/*
 * Lazily captures the display size, density values and an orientation derived from them into one
 * shared instance. The values are read once from the first Context's DisplayMetrics, and later
 * getInstance calls return those same numbers.
 */
package com.ralvilor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * <p><b>类名</b>ScreenUtil<br>
 * <b>描述</b>: 屏幕工具类
 *
 */
public final class ScreenUtil {
    public float density;
    public int densityDpi;
    /**
     * 屏幕方向
     */
    public int orientation;
    public int screenHeight;
    public int screenWidth;
    public float scaledDensity;
    private static ScreenUtil instance;

    private ScreenUtil(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        this.screenWidth = dm.widthPixels; //宽
        this.screenHeight = dm.heightPixels; // 高
        this.densityDpi = dm.densityDpi; // dpi
        this.density = dm.density; //缩放因子
        this.scaledDensity = dm.scaledDensity;
        // Orientation comes from comparing the two sides, so a square screen counts as landscape.
        this.orientation = this.screenHeight > this.screenWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }
}
