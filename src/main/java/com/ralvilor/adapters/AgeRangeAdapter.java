/*
 * Fills an ArrayAdapter with strings shown in the itemTitle view of the nianlingduan_item layout.
 * The strings come from a caller-given array or from one of two built-in lists picked by a type
 * code. The chosen array is kept in a static field shared by every instance.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvilor.R;

/**
 * 在线预约-年龄段
 */
public final class AgeRangeAdapter extends ArrayAdapter<String> {
	
	/**
	 * In the int constructor, code 0 selects ageItems and code 1 selects durationItems.
	 */
	public static final int[] typeCodes = new int[] {
			0, 1
	};
	
	private static String[] items = null;
	
	private static String[] ageItems = new String[] {
			"16-20", "21-25", "26-30", "31-35",
			"36-40", "41-45", "46-50", "51-55", 
			"56-60"
	};
	
	private static String[] durationItems = new String[] {
			"一周内", "一个月内", "三个月内", "不确定"
	};

	public AgeRangeAdapter(Context context, String[] ItemArray) {
			super(context, R.layout.nianlingduan_item, R.id.itemTitle);
			items = ItemArray;
			// A null array leaves the adapter empty.
			if (items != null)
				addAll(items);
    }
	
	public AgeRangeAdapter(Context context, int type) {
			super(context, R.layout.nianlingduan_item, R.id.itemTitle);
			if (type == typeCodes[0]) {
				items = ageItems;
			} else if (type == typeCodes[1]) {
				items = durationItems;
			}
			
			if (items != null)
				addAll(items);
    }
	
}
