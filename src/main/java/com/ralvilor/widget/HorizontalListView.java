/*
 * Lays out every adapter item in one horizontal row inside a scroll view. A registered observer
 * rebuilds the row whenever the adapter reports a change or invalidation. Swapping adapters moves
 * the observer to the new adapter. Item views are not recycled: each rebuild asks the adapter for
 * fresh views.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表
 * 每一项由adapter生成, 从左到右排成一行; adapter数据变化时整行重建。
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout itemLayout;
	private ListAdapter adapter;

	/**
	 * The same observer instance is registered and unregistered, so it must stay the one field.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemLayout);
	}

	public final void setChoiceAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this row after the swap.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	private void fillItems() {
		// Clearing first means a null adapter leaves an empty row.
		itemLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView is passed, so each rebuild creates new views for all items.
			itemLayout.addView(adapter.getView(i, null, itemLayout));
		}
	}
}
