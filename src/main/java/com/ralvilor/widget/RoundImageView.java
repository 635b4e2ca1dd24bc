/*
 * Clips the image to a rounded rectangle once corners are enabled and the radius is positive.
 * Otherwise it draws as a plain ImageView. Both setters invalidate the view so the change shows on
 * the next draw.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆角图片
 * enableRoundCorners之后按setCornerRadius的半径裁出圆角。
 */
public class RoundImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private boolean roundCorners = false;
	private int cornerRadius = 0;

	public RoundImageView(Context context) {
		super(context);
	}

	public final void enableRoundCorners() {
		roundCorners = true;
		invalidate();
	}

	/**
	 * @param radius 圆角半径, 像素
	 */
	public final void setCornerRadius(int radius) {
		cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both conditions are needed: enabling without a radius, or a radius without enabling,
		// draws unclipped.
		if (!roundCorners || cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The bounds are taken from the current size on every draw, so the rounding follows
		// resizes.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// Saving and restoring keeps the clip limited to this image's own drawing.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
