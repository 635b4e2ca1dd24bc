/*
 * Static paths built once at class load from the external storage root: the Photo_LJ folder and a
 * test AMR voice file inside it.
 */
package com.ralvilor.util;

import android.os.Environment;

import java.io.File;

/**
 * 照片资源目录
 */
public final class PhotoDirectory {

    /**
     * 外部存储根目录
     */
    public static File externalStorageDir = Environment.getExternalStorageDirectory();
    public static String photoDir = externalStorageDir + "/Photo_LJ/";
    /**
     * 测试语音文件路径
     */
    public static String testVoicePath = photoDir + "msg_test_vioce" + ".amr";
}
