/*
 * Records the disk cache directory for bitmaps; cachePath stays null until init(Context) fills it
 * from AppUtil.getDiskCacheDir.
 */
package com.ralvilor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class BitmapCache {
    private static final String TAG = BitmapCache.class.getName();

    private static String cachePath = null;

    /**
     * 加载图片
     */
    private static LruCache<String, SoftReference<Bitmap>> bitmapCache = null;


    public static void init(Context context) {
        cachePath = AppUtil.getDiskCacheDir(context);
    }
}
