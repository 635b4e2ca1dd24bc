/*
 * Keeps a process-wide static list of selected images with a counter, shared by every caller. It
 * also loads local images subsampled by a power of two, so that neither side exceeds 1000 pixels.
 */
package com.ralvilor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ImageSelection {

    public static int imageCount = 0;
    /**
     * 选择的图片
     */
    public static ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * A position at or beyond the list size returns false without changing the list; removing a
     * null entry also returns false.
     */
    public static boolean removeImage(int position) {
        if (position < selectedImages.size()) {
            Object obj = selectedImages.remove(position);
            if (obj != null)
                return true;
        }
        return false;
    }

    // 降低采样
    public static Bitmap loadScaledBitmap(String path) throws IOException {
        BitmapFactory.Options options = null;

        BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(new File(path)));
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in1, null, options);
        in1.close();
        int scale = 0;
        // Each shift halves both sides: a 4000x3000 image needs 2 shifts to reach 1000x750, so
        // inSampleSize becomes 2^2 = 4.
        while (true) {
            if ((options.outWidth >> scale) > 1000 || (options.outHeight >> scale) > 1000) {
                ++scale;
            } else {
                break;
            }
        }

        BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2.0D, scale);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(in2, null, options);
    }

}
