/*
 * Shows a rating as a label followed by star images. setRating clears and rebuilds all children on
 * every call. It adds up to five full stars for the integer part and at most one half star for a
 * small remainder.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.util.ScreenUtil;

/**
 * 显示评分星级
 */
public class StarLinearLayout extends LinearLayout {

	private Context context;
	
	public StarLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public StarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public StarLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}
	
	@SuppressWarnings("deprecation")
	public final void setRating(float rating){
		
		// The cast truncates toward zero, so 3.9 gives 3.
		int number = (int) rating;
		ScreenUtil su = ScreenUtil.getInstance(context);
		
		this.removeAllViews();
		//当前布局为水平布局，横向添加星星
		this.setOrientation(HORIZONTAL);
		// Replaces this layout's own LayoutParams on every call with a right-aligned, wrap-content
		// size.
		LayoutParams dvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dvParams.gravity = Gravity.RIGHT;
		this.setLayoutParams(dvParams);
		
		TextView tvMyd = new TextView(getContext());
		LayoutParams fixParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fixParams.gravity = Gravity.CENTER;
		// Divides 20 by density: with density 2.0 the margin is (int)(10 + 0.5) = 10.
		fixParams.rightMargin = (int) (20/(su.density) + 0.5f);
		tvMyd.setLayoutParams(fixParams);
		tvMyd.setText("满意度");
		tvMyd.setTextColor(context.getResources().getColor(R.color.default_image_bg));
		tvMyd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		this.addView(tvMyd);
		
		LinearLayout llRating = new LinearLayout(getContext());
		llRating.setOrientation(HORIZONTAL);
		LayoutParams itvParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		itvParams.gravity = Gravity.CENTER_VERTICAL;
		llRating.setLayoutParams(itvParams);
		
		int ndsize = 0;
		if(number>5){
			ndsize = 5;
		}else{
			ndsize = number;
		}
		//填充整数部分
		for(int i=0; i<ndsize; i++){
			ImageView star = createStar(R.drawable.zstart);
			llRating.addView(star);
		}
		
		//对于半星
		float han = rating-ndsize;
		// The remainder is taken against the capped count. 3.4 gives 0.4 and a half star, 3.7
		// gives 0.7 and none, 6.0 with five stars gives 1.0 and none, and a whole rating gives 0
		// and none.
		if(han<=0.5 && han>0)
			llRating.addView(createStar(R.drawable.zstart_half));
		
		this.addView(llRating);
		
	}
	
	private ImageView createStar(int red) {
		ImageView tpView = new ImageView(getContext());
		LayoutParams ilParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ilParams.gravity = Gravity.CENTER_VERTICAL;
		tpView.setLayoutParams(ilParams);
		tpView.setBackgroundResource(red);
		return tpView;
	}
}
