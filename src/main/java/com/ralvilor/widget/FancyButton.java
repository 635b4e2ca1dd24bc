/*
 * A LinearLayout button assembled in code from up to three children (an icon, a label and a text)
 * on a rounded, optionally stroked background, with a separate color for the pressed and focused
 * states. The constructor reads styleable attributes into fields, and buildLayout turns those
 * fields into child views, orientation and order. Setters change a field and then update the
 * existing child, rebuild the layout when that child is missing, or only redraw the background. An
 * iconPosition of 3 or 4 stacks the children vertically, and 1 or 3 puts the icon first.
 */
package com.ralvilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvilor.R;

import java.util.ArrayList;

public class FancyButton extends LinearLayout {

	// attributes
	private int N = 0x0ff000000, P = 0;
	private ImageView iconView;
	private TextView textView, labelView;
	private int T = 0xffffffff, Z = 15, // attributes
			radius = 0, strokeWidth = 0, strokeColor = 0;
	private Context context;
	
	private int iconPosition = 1, labelSize = 15;
	private String text, label;
	private Drawable drawable = null;

	public FancyButton(Context context) {
		super(context);
		this.context = context;
		buildLayout();
	}

	public FancyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Values are read by index and fall back to the field defaults when absent. The attribute
		// array is recycled once everything has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.d, 0, 0);
		N = a.getColor(0, N);
		P = a.getColor(12, P);
		T = a.getColor(2, T);
		float sd = context.getResources().getDisplayMetrics().scaledDensity;
		// Sizes come back in pixels and are converted back to sp by dividing by scaledDensity, the
		// unit setTextSize expects. With scaledDensity 2, a 30 px value gives 15, and the default
		// of 15 × 2 round-trips to 15.
		Z = Math.round(a.getDimension(5, Z * sd) / sd);
		strokeColor = a.getColor(10, strokeColor);
		strokeWidth = (int) a.getDimension(11, strokeWidth);
		radius = (int) a.getDimension(13, radius);
		labelSize = Math.round(a.getDimension(8, labelSize * sd) / sd);
		String _text = a.getString(1);
		iconPosition = a.getInt(9, iconPosition);
		String _label = a.getString(7);
		a.getString(4);
		a.getString(3);
		// A failing drawable lookup leaves the button without an icon instead of failing
		// construction.
		try {
			drawable = a.getDrawable(6);
		} catch (Exception e) {
			drawable = null;
		}
		if (_label != null)
			label = _label;
		if (_text != null)
			text = _text;
		a.recycle();
		buildLayout();
	}

	private void buildLayout() {
		if (iconPosition == 3 || iconPosition == 4)
			setOrientation(LinearLayout.VERTICAL);
		else
			setOrientation(LinearLayout.HORIZONTAL);

		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		setFocusable(true);

		// Applies 20 px of padding only to a button with no icon, no label and no padding of its
		// own.
		if (drawable == null && label == null
				&& this.getPaddingLeft() == 0 && this.getPaddingRight() == 0
				&& this.getPaddingTop() == 0 && this.getPaddingBottom() == 0)
			setPadding(20, 20, 20, 20);

		if (text != null) {
			textView = new TextView(context);
			textView.setText(text);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(T);
			textView.setTextSize(Z);
			// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weight of 1 lets
			// the text take the leftover space in this layout.
			textView.setLayoutParams(new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		} else
			textView = null;

		if (drawable != null) {
			iconView = new ImageView(context);
			iconView.setImageDrawable(drawable);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (textView != null) {
				if (iconPosition == 3 || iconPosition == 4)
					lp.gravity = Gravity.CENTER;
				else
					lp.gravity = Gravity.LEFT;
				lp.rightMargin = 10;
				lp.leftMargin = 10;
			} else
				lp.gravity = Gravity.CENTER_VERTICAL;
			iconView.setLayoutParams(lp);
		} else
			iconView = null;

		if (label != null) {
			labelView = new TextView(context);
			labelView.setTextColor(T);
			LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			if (textView != null) {
				lp.rightMargin = 10;
				lp.leftMargin = 10;
				if (iconPosition == 3 || iconPosition == 4) {
					lp.gravity = Gravity.CENTER;
					labelView.setGravity(Gravity.CENTER);
				} else {
					labelView.setGravity(Gravity.CENTER_VERTICAL);
					lp.gravity = Gravity.CENTER_VERTICAL;
				}
			} else {
				lp.gravity = Gravity.CENTER;
				labelView.setGravity(Gravity.CENTER_VERTICAL);
			}
			labelView.setLayoutParams(lp);

			// In the layout editor, the label shows a placeholder and keeps its default size.
			if (!isInEditMode()) {
				labelView.setTextSize(labelSize);
				labelView.setText(label);
			} else {
				labelView.setText("O");
			}
		} else
			labelView = null;

		// With none of the three parts, a plain Button is shown and no background is applied.
		if (iconView == null && textView == null && labelView == null) {
			// default view!
			Button b = new Button(context);
			b.setText("Fancy Button");
			this.addView(b);
		} else {
			// Children are cleared first so that rebuilding from setText or setTextColor does not
			// add duplicates.
			this.removeAllViews();
			applyBackground();

			// creating the whole button
			ArrayList<View> list = new ArrayList<View>();

			// Positions 1 and 3 give the order icon, label, text; any other value gives text,
			// icon, label.
			if (iconPosition == 1 || iconPosition == 3) {
				if (iconView != null)
					list.add(iconView);
				if (labelView != null)
					list.add(labelView);
				if (textView != null)
					list.add(textView);
			} else {
				if (textView != null)
					list.add(textView);
				if (iconView != null)
					list.add(iconView);
				if (labelView != null)
					list.add(labelView);
			}

			for (View v : list)
				this.addView(v);
		}
	}

	@SuppressLint("NewApi")
	private void applyBackground() {
		// creating normal background
		GradientDrawable nd = new GradientDrawable();
		nd.setCornerRadius(radius);
		nd.setColor(N);
		// A stroke color of 0 means no stroke, whatever strokeWidth holds.
		if (strokeColor != 0)
			nd.setStroke(strokeWidth, strokeColor);

		// creating pressed model	
		GradientDrawable pd = new GradientDrawable();
		pd.setCornerRadius(radius);
		pd.setColor(P);
		if (strokeColor != 0)
			pd.setStroke(strokeWidth, strokeColor);

		// making a new state list and apply it
		StateListDrawable dr = new StateListDrawable();
		// A pressed color of 0 adds no pressed or focused state, so the normal background stays
		// when pressed. The empty catch-all state goes last because StateListDrawable uses the
		// first entry that matches.
		if (P != 0) {
			dr.addState(new int[] { android.R.attr.state_pressed }, pd);
			dr.addState(new int[] { android.R.attr.state_focused }, pd);
		}
		dr.addState(new int[] {}, nd);


		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
			setBackgroundDrawable(dr);
		else
			setBackground(dr);
	}

	/**
	 * With no text view yet, the layout is rebuilt so the text appears; otherwise only the
	 * existing view's text changes.
	 */
	public final void setText(String text) {
		this.text = text;
		if (textView == null)
			buildLayout();
		else
			textView.setText(text);
	}

	public final void setTextColor(int color) {
		this.T = color;
		if (textView == null)
			buildLayout();
		else
			textView.setTextColor(color);
	}

	
	@Override
	public void setBackgroundColor(int N) {
		this.N = N;
		// Before any child exists, the color is only stored; it takes effect when buildLayout
		// applies the background.
		if (iconView != null || textView != null || labelView != null) {
			applyBackground();
		}
	}

	public final void resetTextSize() {
		this.Z = 15;
		if (textView != null)
			textView.setTextSize(15);
	}

	public final void setStrokeColor(int color) {
		this.strokeColor = color;
		if (iconView != null || textView != null || labelView != null) {
			applyBackground();
		}
	}

	public final void setStrokeWidth(int width) {
		this.strokeWidth = width;
		if (iconView != null || textView != null || labelView != null) {
			applyBackground();
		}
	}

	public final void resetCornerRadius() {
		this.radius = 0;
		if (iconView != null || textView != null || labelView != null) {
			applyBackground();
		}
	}
}
