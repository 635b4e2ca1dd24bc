/*
 * Draws a vertical strip of letters, A to Z unless setLetters replaces them, and reports the
 * letter under the finger while it is pressed or dragged. dispatchTouchEvent maps the touch y to
 * an index, stores it in selectedIndex, notifies the listener and calls invalidate, so onDraw
 * paints that letter in the highlight color. Lifting the finger clears the selection.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvilor.util.AppUtil;

import java.util.Arrays;
import java.util.Locale;

public class BladeView extends View{

	String[] letters = new String[] {
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z"
	};

	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;

	public BladeView(Context context) {
		super(context);
		initPaint();
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Keeps only the non-null entries, upper-cased with the US locale, and shrinks the array to
	 * that count; for example {"a", null, "b"} becomes {"A", "B"}.
	 */
	public final void setLetters(Object[] letters)
	{
		   int length = letters.length;
		   this.letters=new String[length];
		   int index = 0;
		   for (Object object : letters)
		   {
		     if (object!=null)
		     {
		       this.letters[index] = object.toString().toUpperCase(Locale.US);
		       index++;
		     }
		   }
		   if (index < length)
		   {
		     this.letters = Arrays.copyOf(this.letters, index);
		   }
		   invalidate();
	}
	
	private void initPaint() {
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setTextSize(AppUtil.dpToPx(getContext(), 15));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(touching){
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal slot of integer height, and the text baseline sits at the
		// bottom of slot i; with height 520 and 26 letters, letter 0 is drawn at y 20.
		int singleHeight = height / letters.length;
		for(int i=0;i<letters.length;i++){
			if(i==selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
			}else{
				paint.setColor(Color.parseColor("#ff000000"));
			}
			float xPos = width/2 - paint.measureText(letters[i])/2;
			float yPos = singleHeight*i+singleHeight;

			canvas.drawText(letters[i], xPos, yPos, paint);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		// Scales y into a slot index: with height 520 and 26 letters, y 130 gives 6.5, which
		// truncates to 6 ("G"). A y just above the top still truncates to 0, and other
		// out-of-range values are rejected by the bounds checks below.
		final int letterIndex = (int) (y / getHeight() * letters.length);

		switch(action){
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Notifies only when the finger enters a different slot, so dragging within one letter
			// fires the listener once.
			if(oldSelected != letterIndex){
				if(letterIndex >= 0 && letterIndex < letters.length){
					notifyLetterSelected(letterIndex);
					selectedIndex = letterIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(oldSelected != letterIndex){
				if(letterIndex >= 0 && letterIndex < letters.length){
					notifyLetterSelected(letterIndex);
					selectedIndex = letterIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Returns true without calling super, so this view takes the whole gesture itself.
		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public final void setOnLetterTouchListener(OnLetterTouchListener listener) {
		this.listener = listener;
	}

	private void notifyLetterSelected(int index){
		if(listener != null)
			listener.onLetterChanged(letters[index]);
	}

	public static interface OnLetterTouchListener {
		void onLetterChanged(String letter);
	}	

	OnLetterTouchListener listener;
}
