/*
 * Paints touch strokes onto an off-screen canvas through a GestureDetector, then repaints the
 * view. A press either drops a random set of the stamp bitmaps (stamp status) or draws one brush
 * bitmap at the point. Each scroll outside stamp mode lays randomly rotated brush copies along the
 * segment just scrolled.
 */
package com.js.photosdk.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DrawingBoardView extends View {

	private Context context = null;
	private Bitmap canvasBitmap = null;
	private Bitmap brushBitmap = null;
	private Canvas canvas = null;
	private GestureDetector gestureDetector = null;
	private DrawGestureListener listener = null;
	/**
	 * Read on each press to choose between stamping and brush drawing; onScroll draws only when
	 * the last press was not a stamp.
	 */
	private DrawAttribute.DrawStatus drawStatus;

	public DrawingBoardView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		listener = new DrawGestureListener();

		gestureDetector = new GestureDetector(context, listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		canvas.drawColor(Color.WHITE);// 底色为白色

		// canvasBitmap is painted first and brushBitmap over it, both at the view origin.
		canvas.drawBitmap(canvasBitmap, 0, 0, null);

		canvas.drawBitmap(brushBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Redraws after every event, because the listener draws to the canvas field, not to the
		// view.
		postInvalidate();
		return true;
	}

	final class DrawGestureListener
	extends GestureDetector.SimpleOnGestureListener {

		private Bitmap stampBitmap = null;
		private Paint paint = null;
		private int radius;
		private int spacing;
		private Bitmap stamps[] = null;
		private boolean stamping = false;

		public DrawGestureListener() {

			stamping = false;
		}

		@Override
		public final boolean onDown(MotionEvent event) {

			switch (drawStatus) {

			case PEN_WATER:
			case PEN_CRAYON:
			case PEN_COLOR_BIG:
			case PEN_ERASER:
				stamping = false;
				break;                

			case PEN_STAMP:
				stamping = true;
				break;

			default:
				stamping = false;
			}

			if (stamping) {

				float startX = event.getX();
				float startY = event.getY();

				// Each press draws the first stamp with about a 90% chance and every other stamp
				// with about 70%, all shifted by radius from the touch point.
				if (Math.random() > 0.1) {

					canvas.drawBitmap(stamps[0], (startX - radius), (startY - radius), null);
				}

				for(int i = 1; i < stamps.length; i++) {

					if (Math.random() > 0.3) {

						canvas.drawBitmap(stamps[i], (startX - radius), (startY - radius), null);
					}
				}
			} else {

					canvas.drawBitmap(stampBitmap 
					, (event.getX() - radius), (event.getY() - radius), paint);
			}

			return true;
		}

		@Override
		public final boolean onScroll(
						MotionEvent event1,
						MotionEvent event2,
						float distanceX,
						float distanceY) {

			if (!stamping) {

				float startX = event2.getX();
				float startY = event2.getY();
				// GestureDetector reports the distance as previous minus current position, so the
				// unit vector points from the current touch back toward the previous one.
				float vectorLength = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
				float unitX = distanceX / vectorLength;
				float unitY = distanceY / vectorLength;
				float xOffset = 0;
				float yOffset = 0;  
				// The test runs before each step. Example: distance (6,8) and spacing 5 give unit
				// (0.6,0.8) and stamps at offsets (3,4), (6,8) and (9,12).
				while (Math.abs(xOffset) <= Math.abs(distanceX)
				&& Math.abs(yOffset) <= Math.abs(distanceY)) {

					xOffset += (unitX * spacing);
					yOffset += (unitY * spacing);
					// save and restore keep each random rotation from carrying over to the next
					// stamp.
					canvas.save();
					canvas.rotate(
							(float) (Math.random() * 10000),
							(startX + xOffset),
							(startY + yOffset));
					canvas.drawBitmap(
						stampBitmap, 
						(startX + xOffset - radius),
						(startY + yOffset - radius),
						paint);

					canvas.restore();
				}
			} 

			return true;
		}


	}

}
