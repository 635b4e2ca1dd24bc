/*
 * Clips the image to a circle centred in the view, with its diameter equal to the shorter side.
 * The clip is rebuilt on every draw, so size changes apply automatically.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 * 图片被裁成以控件中心为圆心、短边为直径的圆。
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// For a 100×60 view the circle is centred at (50, 30) with radius 30.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn after this view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
