/*
 * Plain holder pairing a picked image's preview bitmap with its file path. Both fields start null
 * until set.
 */
package com.ralvilor.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片：预览用的图和上传用的文件路径。
 */
public class ImageItem {

	private Bitmap bitmap;

	private String imagePath;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
