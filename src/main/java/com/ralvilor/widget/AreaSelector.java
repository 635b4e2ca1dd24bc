/*
 * Builds a grid of toggle buttons, one for each top-level XiangMu returned by AppDataUtil, with at
 * most three per row and four rows, so at most twelve items. getView builds the layout once and
 * caches it in rootLayout; the constructor calls it, so the buttons list is filled before setItems
 * or getSelectedItems run. Clicking a button flips its selection. setItems preselects buttons by
 * label, and getSelectedItems reads the selected labels back in row-major build order.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvilor.R;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

import java.util.ArrayList;

public final class AreaSelector {

	private LinearLayout rootLayout;
	private LinearLayout itemsContainer;
	private ArrayList<SelectableItemButton> buttons = new ArrayList<SelectableItemButton>();
	private LayoutInflater inflater;
	private String label;
	private int type = 0;
	private Context context;
	/**
	 * The constructor always replaces this value with the computed width.
	 */
	private int itemWidth = 1080;

	public AreaSelector(Context context, int type) {
		this.context = context;
		this.label = "";
		this.type = type;
		this.inflater = LayoutInflater.from(context);

		// One third of the screen width after 35dp is taken off, with dp converted to px rounded
		// half up; for example, a 1080px screen at density 3 gives 35 * 3 + 0.5 = 105.5, so 105,
		// and (1080 - 105) / 3 = 325px per button.
		this.itemWidth = (ScreenUtil.getInstance(this.context).screenWidth - (int) (ScreenUtil
				.getInstance(this.context).density * 35 + 0.5f)) / 3;

		getView();
	}

	public final LinearLayout getView() {
		if (this.rootLayout == null) {
			this.rootLayout = (LinearLayout) this.inflater.inflate(
					R.layout.zixun_item_layout, null);
			this.itemsContainer = (LinearLayout) this.rootLayout
					.findViewById(R.id.zixunlayout);

			ArrayList<XiangMu> topLevelXiangMus = AppDataUtil
					.getTopLevelXiangMuList(context);

			// index runs over the item list across all rows, so the cells are filled row by row;
			// items past the twelfth are never shown.
			int index = 0;
			for (int i = 0; i < 4; i++) {
				LinearLayout row = new LinearLayout(this.context);
				LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row goes into the zixunlayout container, and later rows are appended
				// straight to rootLayout with a 7.5dp top gap.
				if (i == 0) {
					row.setLayoutParams(rowLayout);
					this.itemsContainer.addView(row);
				} else {
					rowLayout.topMargin = AppUtil.dpToPx(this.context, 7.5f);
					row.setLayoutParams(rowLayout);
					this.rootLayout.addView(row);
				}

				for (int j = 0; j < 3; j++) {

					// The method returns as soon as the items run out, which leaves the last row
					// partly filled; with an empty list the first row is added empty. rootLayout
					// is already set by then, so later calls return the cached view.
					if (index >= topLevelXiangMus.size())
						return this.rootLayout;

					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							this.itemWidth,
							(int) (ScreenUtil.getInstance(this.context).density * 40 + 0.5f));
					layout.leftMargin = (int) (ScreenUtil.getInstance(
							this.context).density * 7.5f + 0.5f);
					final SelectableItemButton button = new SelectableItemButton(
							this.context, this.type);
					button.setText(topLevelXiangMus.get(index).getMingCheng());
					button.setItemId(topLevelXiangMus.get(index).getId());
					button.setParentId(topLevelXiangMus.get(index).getParent());
					row.addView(button.buildButton(), layout);
					index++;

					this.buttons.add(button);

					// The button does not toggle itself; the listener picks select or deselect
					// from the current flag.
					button.getButton().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public final void onClick(View v) {
									if (button.isSelected())
										button.deselect();
									else
										button.select();
								}
							});
				}
			}
		}

		return this.rootLayout;
	}

	/**
	 * Only selects and never deselects, so earlier selections stay. Null entries are skipped, and
	 * each name selects at most one button.
	 */
	public final void setItems(String[] names) {
		if (names == null)
			return;

		for (int i = 0; i < names.length; i++) {
			String itemName = names[i];
			if (itemName == null)
				continue;

			boolean matched = false;
			for (int j = 0; j < this.buttons.size(); j++) {
				SelectableItemButton button = this.buttons.get(j);
				// An exact label match wins; for example, with buttons "Eyes" then "Eye", the name
				// "Eye" selects "Eye", while "Ey" has no exact match and falls through to select
				// "Eyes".
				if (button.getText().toString().equals(itemName)) {
					button.select();
					matched = true;
					break;
				}
			}

			// fall back to a partial match only when no exact match exists
			if (matched)
				continue;

			// The partial match picks the first button in build order whose label contains the
			// name.
			for (int j = 0; j < this.buttons.size(); j++) {
				SelectableItemButton button = this.buttons.get(j);
				if (button.getText().indexOf(itemName) == -1)
					continue;
				button.select();
				break;
			}
		}
	}

	/**
	 * Two passes: the first counts the selected buttons to size the array, and the second fills it
	 * in button order; with nothing selected the result is an empty array.
	 */
	public final String[] getSelectedItems() {
		int selectedCount = 0;
		for (int i = 0; i < this.buttons.size(); i++) {
			SelectableItemButton button = this.buttons.get(i);
			if (button.isSelected())
				selectedCount++;
		}

		String[] names = new String[selectedCount];
		int j = 0;
		for (int i = 0; i < this.buttons.size(); i++) {
			SelectableItemButton button = this.buttons.get(i);
			if (button.isSelected()) {
				names[j] = button.getText().toString();
				j++;
			}
		}

		return names;
	}

}
