/*
 * Wraps a FancyButton with a selected flag and two colour schemes, and stores the label, item id
 * and parent id next to it. The constructors build the button at once, so setText, select and
 * deselect can use it straight away. buildButton only creates the button once, so later calls,
 * such as AreaSelector adding it to a row, return the same instance. Selection changes only
 * through select and deselect, which set the flag and the colours together.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralvilor.R;
import com.ralvilor.util.AppUtil;

public final class SelectableItemButton {

	private FancyButton button;
	private Context context;
	private String text;
	private int type = 0;
	private boolean selected = false;
	private int parentId;
	private int itemId;

	public SelectableItemButton(Context context) {
		this.context = context;
		buildButton();
	}

	public SelectableItemButton(Context context, int type) {
		this.type = type;
		this.context = context;
		buildButton();
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final FancyButton getButton() {
		return this.button;
	}

	/**
	 * The initial text is replaced when setText is called. The button gets 5dp padding and side
	 * margins, a 1dp stroke, and ends deselected, so every new button starts unselected with
	 * matching colours.
	 */
	public final FancyButton buildButton() {
		if (button == null) {
			button = new FancyButton(this.context);
			button.setText("Login with zhumei");
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			int itemPadding = AppUtil.dpToPx(this.context, 5.0f);
			layout.gravity = Gravity.CENTER;
			layout.leftMargin = itemPadding;
			layout.rightMargin = itemPadding;
			button.setPadding(itemPadding, itemPadding, itemPadding,
					itemPadding);
			button.setLayoutParams(layout);
			button.setStrokeWidth(AppUtil.dpToPx(this.context, 1.0f));
			button.resetTextSize();
			button.resetCornerRadius();
			deselect();
		}
		return this.button;
	}

	/**
	 * The argument is stored as itemId.
	 */
	public final void setItemId(int parentId) {
		this.itemId = parentId;

	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * Sets the label on the button and in the text field. getText returns the text field, which
	 * AreaSelector matches names against, and it stays null until this is called.
	 */
	public final void setText(String text) {
		button.setText(text);
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}

	public final void deselect() {
		selected = false;
		button.setStrokeColor(this.context.getResources().getColor(
				R.color.xiangmu_border_e2e2e2));
		button.setTextColor(this.context.getResources().getColor(
				R.color.textColorforItemTitle));
		button.setBackgroundColor(0xffffffff);
	}

	/**
	 * Differs from deselect only in the stroke and text colours; the background is white in both.
	 */
	public final void select() {
		selected = true;
		button.setStrokeColor(this.context.getResources().getColor(
				R.color.default_image_bg));
		button.setTextColor(this.context.getResources().getColor(
				R.color.default_image_bg));
		button.setBackgroundColor(0xffffffff);
	}

}
