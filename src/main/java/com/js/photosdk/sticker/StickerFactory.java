/*
 * Builds a StickerItem for a bitmap, centred in the given StickerView, with a control radius
 * scaled to the screen density.
 */
package com.js.photosdk.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 生成放在加水印视图中央的贴纸
 */
public class StickerFactory {

	private float controlRadius;

	public StickerFactory(Context context) {
		// 控制点半径12dp
		controlRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public StickerItem createSticker(Bitmap bitmap, StickerView stickerView) {
		return new StickerItem(bitmap, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f,
				controlRadius);
	}
}
