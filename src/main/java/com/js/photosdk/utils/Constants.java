/*
 * Builds a fixed folder path under the device's external storage directory.
 */
package com.js.photosdk.utils;

import android.os.Environment;

/**
 * 这个类的作用： 常量
 */

public class Constants {

    public static final String filePath = Environment.getExternalStorageDirectory() + "/PictureTest/";
}
