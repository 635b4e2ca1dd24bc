/*
 * Sizes an image view so its measured box keeps the drawable's aspect ratio. The constructors
 * start with CENTER_INSIDE. onMeasure uses a bounded width as the driving side when there is one,
 * otherwise a bounded height, and derives the other side from the drawable's intrinsic size. With
 * no drawable, or one of zero intrinsic width, measuring falls back to the ImageView default.
 */
package com.ralvilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 图片等比缩放
 */
public class ScaleImageView extends ImageView {

	private boolean exactSize = false;
	private ScaleListener listener;
	
	public ScaleImageView(Context context) {
		super(context);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	public void setImageBitmap(Bitmap bm){
		super.setImageBitmap(bm);
		if(listener!=null){
			ScaleListener current = listener;
		}
	}
	
	public void setImageDrawable(Drawable dw){
		super.setImageDrawable(dw);
		if(listener!=null){
			ScaleListener current = listener;
		}
	}
	
	public void setImageResource(int resId){
		super.setImageResource(resId);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		//判断view矩形大小是精确大小还是某个范围值
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

	    int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    
		// Width drives whenever its mode is bounded, and height drives only when width is
		// UNSPECIFIED. When both modes are UNSPECIFIED, measuring throws.
		if(widthMode==MeasureSpec.EXACTLY || widthMode==MeasureSpec.AT_MOST){
			exactSize = true;
		}else if(heightMode==MeasureSpec.EXACTLY || heightMode==MeasureSpec.AT_MOST){
			exactSize = false;
		}else{
			throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
		}
		
		//计算宽度与高度
		if(this.getDrawable()!=null && getDrawable().getIntrinsicWidth()!=0){
			
			if(exactSize){
				int intrinsicWidth = getDrawable().getIntrinsicWidth();
				int intrinsicHeight = getDrawable().getIntrinsicHeight();
				
				int width = widthSize;
				// Example: widthSize 600 with a 400x300 drawable gives 600*300/400 = 450, and
				// integer division truncates any fraction.
				int height = widthSize*intrinsicHeight/intrinsicWidth;
				
				// A heightSize of 0 means no cap. With heightSize 400, the 450 above is capped to
				// 400 and width becomes 400*400/300 = 533, so the ratio is kept by narrowing the
				// width.
				if(heightSize>0 && height>heightSize){//如果计算的高度大于view定义的高度，则同上计算方法已宽度适应高度
					height = heightSize;
					width = heightSize*intrinsicWidth/intrinsicHeight;
				}
					
				// Replaces the constructors' CENTER_INSIDE with CENTER_CROP once a width-driven
				// size is measured, and the change stays for later passes.
				this.setScaleType(ScaleType.CENTER_CROP);
				this.setMeasuredDimension(width, height);//设置view显示大小，否则会抛异常不允许显示
				
			}else{
				
				int width = 0,height = heightSize;
				
				int padding = 0;
				if(getParent()!=null && getParent().getParent()!=null){
					// The grandparent must be a RelativeLayout or this cast throws. Its top plus
					// bottom padding is taken off the height below.
					padding = ((RelativeLayout)getParent().getParent()).getPaddingTop();
					padding += ((RelativeLayout)getParent().getParent()).getPaddingBottom();
				}
				
				// Width comes from the full height before the padding is subtracted, so with
				// non-zero padding the final box is wider than the drawable's ratio.
				width = height*getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();
				height-=padding;
				this.setMeasuredDimension(width, height);
			}
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}


	public interface ScaleListener{
	}
}
