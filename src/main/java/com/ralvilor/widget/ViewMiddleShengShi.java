/*
 * Two-column province and city picker. The left column lists "全国" then each top-level province.
 * The right column shows the group for the chosen left entry. Groups are built once in init from
 * the cached province list and city map, keyed by the left position. Choosing a left entry refills
 * the right list. Choosing a right entry records the name and passes it to the listener.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvilor.R;
import com.ralvilor.adapters.ChooseItemAdapter;
import com.ralvilor.mobileapp.db.entities.ChengShi;
import com.ralvilor.util.AppDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 省市头部类目选择
 * 左侧为"全国"和各省，右侧为所选省的名称及其城市。
 */
public class ViewMiddleShengShi extends LinearLayout {

	private ListView leftList;

	private ListView rightList;

	private ChooseItemAdapter rightAdapter;

	private ArrayList<String> leftItems = new ArrayList<String>();

	private LinkedList<String> rightItems = new LinkedList<String>();

	/**
	 * Keys are left-column positions: 0 is the nationwide entry, and province i is at i + 1.
	 */
	private SparseArray<LinkedList<String>> subItemsBySection = new SparseArray<LinkedList<String>>();

	private ShengShiSelectListener listener;

	/**
	 * The constructor overwrites this default with the name it is given.
	 */
	private String selectedName = "全国";

	public interface ShengShiSelectListener {
		void onItemSelected(String data);
	}

	public ViewMiddleShengShi(Context context, String selectedName) {
		super(context);
		this.selectedName = selectedName;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);

		leftList = (ListView) this.findViewById(R.id.listView);
		rightList = (ListView) this.findViewById(R.id.listView2);

		// Section 0 is the nationwide entry; each province group of the city map starts with the
		// province's own name, so picking it selects the whole province.
		leftItems.add("全国");
		LinkedList<String> nationwide = new LinkedList<String>();
		nationwide.add("全国");
		subItemsBySection.put(0, nationwide);

		ArrayList<ChengShi> provinces = AppDataUtil.getTopLevelChengShiList(context);
		HashMap<String, String[]> cityMap = AppDataUtil.getChengShiCategoryMap();
		for (int i = 0; i < provinces.size(); i++) {
			String province = provinces.get(i).getMingCheng();
			leftItems.add(province);
			LinkedList<String> cities = new LinkedList<String>();
			// A province with no entry in the city map gets an empty group, so its right column is
			// blank.
			String[] names = cityMap.get(province);
			if (names != null) {
				for (String name : names) {
					cities.add(name);
				}
			}
			// The +1 offset accounts for the nationwide entry at position 0.
			subItemsBySection.put(i + 1, cities);
		}

		ChooseItemAdapter leftAdapter = new ChooseItemAdapter(context, leftItems,
				R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		leftAdapter.setTextSize(15);
		leftList.setAdapter(leftAdapter);
		leftAdapter.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {

			@Override
			public void onItemChosen(int position) {
				// Positions outside the built groups are ignored, leaving the right column
				// unchanged.
				if (position < subItemsBySection.size()) {
					// The right column's contents are replaced in rightItems, the list the right
					// adapter was built from, and the adapter is then notified.
					rightItems.clear();
					rightItems.addAll(subItemsBySection.get(position));
					rightAdapter.notifyDataSetChanged();
				}
			}
		});

		// Initially the right column shows the nationwide group.
		rightItems.addAll(subItemsBySection.get(0));
		rightAdapter = new ChooseItemAdapter(context, rightItems,
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(15);
		rightList.setAdapter(rightAdapter);
		rightAdapter.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {

			@Override
			public void onItemChosen(int position) {
				// The chosen name is read from rightItems, so it matches the group currently
				// shown.
				selectedName = rightItems.get(position);
				if (listener != null) {
					listener.onItemSelected(selectedName);
				}
			}
		});
	}

	public final String getSelectedName() {
		return selectedName;
	}

	public final void setListener(ShengShiSelectListener listener) {
		this.listener = listener;
	}
}
