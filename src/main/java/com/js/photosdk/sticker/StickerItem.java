/*
 * Holds one sticker's bitmap and its placement, and draws and hit-tests it in view coordinates.
 * One matrix, rebuilt from center, scale and rotation on every call, feeds drawing, the corner
 * positions and the inverse mapping used for touch tests, so changing those three fields moves
 * everything at once. Corners are numbered 0 to 3 and control hits are tested by corner index. The
 * caller decides when drawControls runs, for example only while isSelected is true.
 */
package com.js.photosdk.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

/**
 * 一张贴纸: 位图及其中心位置、缩放和旋转
 * 选中时四角画出边框, 角1为删除控制点, 角3为旋转缩放控制点。
 */
public class StickerItem {

	/**
	 * A frozen sticker keeps its own scale when added to a StickerView.
	 */
	boolean frozen = false;

	private Bitmap bitmap;
	/**
	 * Bitmap centre in view pixels; translate changes this object in place.
	 */
	private PointF center;
	private float scale = 1f;
	/**
	 * Degrees, as Matrix.postRotate takes them.
	 */
	private float rotation = 0f;
	private boolean selected = false;
	private float controlRadius;
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled or rotated.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * (centerX, centerY)为贴纸中心在视图中的位置, controlRadius为控制点半径(像素)
	 */
	public StickerItem(Bitmap bitmap, float centerX, float centerY, float controlRadius) {
		this.bitmap = bitmap;
		this.center = new PointF(centerX, centerY);
		this.controlRadius = controlRadius;
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2);
		controlPaint.setStrokeWidth(3);
	}

	/**
	 * Maps the bitmap's pixels to the view: centred on the origin, scaled, rotated, then moved to
	 * the sticker's centre.
	 */
	private Matrix getMatrix() {
		Matrix matrix = new Matrix();
		// Moving the bitmap centre to the origin first makes the scale and rotation pivot on the
		// centre, not the top-left corner. For a 100x50 bitmap at scale 2 and centre (300, 400),
		// corner (0, 0) goes to (-50, -25), then (-100, -50), then (200, 350).
		matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		matrix.postTranslate(center.x, center.y);
		return matrix;
	}

	/**
	 * Corners 0 to 3 (top left, top right, bottom left, bottom right) as x, y pairs in the view.
	 */
	private float[] getCorners() {
		// The pairs are top left, top right, bottom left, bottom right, so corner n sits at
		// indexes 2n and 2n+1.
		float[] corners = new float[] { 0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(),
				bitmap.getWidth(), bitmap.getHeight() };
		getMatrix().mapPoints(corners);
		return corners;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, getMatrix(), paint);
	}

	public void drawControls(Canvas canvas) {
		float[] p = getCorners();
		// The edges go 0 to 1 to 3 to 2 and back to 0, tracing the outline rather than a diagonal.
		canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
		canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
		canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
		canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);

		// 删除控制点: 红底白叉
		float d = controlRadius / 2;
		controlPaint.setColor(Color.RED);
		canvas.drawCircle(p[2], p[3], controlRadius, controlPaint);
		controlPaint.setColor(Color.WHITE);
		canvas.drawLine(p[2] - d, p[3] - d, p[2] + d, p[3] + d, controlPaint);
		canvas.drawLine(p[2] - d, p[3] + d, p[2] + d, p[3] - d, controlPaint);

		// 旋转缩放控制点: 蓝底白圈
		controlPaint.setColor(Color.BLUE);
		canvas.drawCircle(p[6], p[7], controlRadius, controlPaint);
		controlPaint.setColor(Color.WHITE);
		// The ring is stroked, then the style goes back to FILL so that the next call draws filled
		// control circles again.
		controlPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(p[6], p[7], d, controlPaint);
		controlPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 点是否落在贴纸上
	 */
	public boolean hitTest(float x, float y) {
		Matrix inverse = new Matrix();
		// The inversion fails when the scale is 0, and then no point counts as a hit.
		if (!getMatrix().invert(inverse)) {
			return false;
		}
		float[] point = new float[] { x, y };
		// Mapping the touch back into bitmap pixels makes the test follow rotation without any
		// angle maths.
		inverse.mapPoints(point);
		// Bounds are inclusive, so a point exactly on an edge counts as a hit.
		return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0
				&& point[1] <= bitmap.getHeight();
	}

	/**
	 * 点是否落在第control个角的控制点上
	 */
	public boolean hitTest(float x, float y, int control) {
		float[] p = getCorners();
		// control must be 0 to 3; corner 1 is the delete control and corner 3 the rotate and scale
		// control.
		float dx = x - p[control * 2];
		float dy = y - p[control * 2 + 1];
		// Comparing squared distances avoids a square root; a point exactly one radius away still
		// hits.
		return dx * dx + dy * dy <= controlRadius * controlRadius;
	}

	public void translate(int dx, int dy) {
		// Offsets are whole pixels only.
		center.offset(dx, dy);
	}

	public PointF getCenter() {
		// Returns the live PointF, so changing it moves the sticker.
		return center;
	}

	public Point getPosition() {
		// Coordinates are truncated, so 12.7 becomes 12.
		return new Point((int) center.x, (int) center.y);
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 贴纸没有双击操作
	 */
	public boolean isDoubleTapEnabled() {
		return false;
	}
}
