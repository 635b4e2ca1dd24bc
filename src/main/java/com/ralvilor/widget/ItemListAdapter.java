/*
 * Adapts a generic list to single-TextView rows and supports case-insensitive prefix filtering.
 * Rows show the item itself when it is a CharSequence, otherwise its toString(). The first filter
 * run copies items into backupItems. From then on backupItems is the master list that every
 * mutator edits, and items holds whatever list publishResults last set. Edits made after filtering
 * therefore stay hidden until the filter runs again. The lock object guards both lists against the
 * filter's worker thread.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter implements Filterable {

	/**
	 * Filter.performFiltering runs on a background thread, so list copies and mutations
	 * synchronize on this.
	 */
	private final Object lock = new Object();

	// A copy of the original items, created when the filter first runs and
	// then used in their place; items will then only contain the filtered
	// values.
	private ArrayList<T> backupItems;

	/**
	 * Only the constructor sets this, so rows are always treated as a bare TextView.
	 */
	private int textViewId = 0; // The id of the TextView within the layout
								// resource to be populated

	private boolean notifyOnChange = true;

	/**
	 * Read by getCount and getItem; once a filter publishes, this becomes the result list and no
	 * longer the list the mutators edit.
	 */
	private List<T> items;

	private Context context;

	private int resourceId;

	private int dropDownResourceId;

	private LayoutInflater inflater;

	private ItemFilter filter;

	/**
	 * Both layouts are the platform simple_list_item_1, whose root is a TextView, which matches
	 * textViewId 0.
	 */
	public ItemListAdapter(Context context) {
		super();
		List<T> items = new ArrayList<T>();

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownResourceId = android.R.layout.simple_list_item_1;
		this.resourceId = android.R.layout.simple_list_item_1;
		this.items = items;
		this.textViewId = 0;
	}

	/**
	 * Notification happens outside the lock so adapter observers are not called while other
	 * threads are blocked.
	 */
	public final void addAll(final T... obj) {
		synchronized (lock) {
			if (backupItems != null) {
				Collections.addAll(backupItems, obj);
			} else {
				Collections.addAll(items, obj);
			}
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Throws IndexOutOfBoundsException when index is below 0 or above the target list's size,
	 * before any notification.
	 */
	public final void addItem(final T obj, final int index) {
		synchronized (lock) {
			if (backupItems != null) {
				backupItems.add(index, obj);
			} else {
				items.add(index, obj);
			}
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first element equal to obj by equals(); the adapter still notifies when nothing
	 * was removed.
	 */
	public final void removeItem(final T obj) {
		synchronized (lock) {
			if (backupItems != null) {
				backupItems.remove(obj);
			} else {
				items.remove(obj);
			}
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all items with the given ones.
	 */
	public final void setData(final T... obj) {
		synchronized (lock) {
			// Same routing as the other mutators: the master copy once filtering has started,
			// otherwise the displayed list.
			List<T> target = backupItems != null ? backupItems : items;
			target.clear();
			Collections.addAll(target, obj);
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public final void clear() {
		synchronized (lock) {
			if (backupItems != null) {
				backupItems.clear();
			} else {
				items.clear();
			}
		}
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Resets the flag so any later mutation notifies again.
		notifyOnChange = true;
	}

	public final Context getContext() {
		return this.context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same item changes id when the list or filter shifts it.
		return position;
	}

	@Override
	public View getView(int position, View convertedView, ViewGroup parent) {
		return createViewFromResource(position, convertedView, parent, resourceId);
	}

	/**
	 * Reuses convertView when given. Otherwise it inflates against parent for layout params
	 * without attaching, since the list attaches the row itself.
	 */
	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		TextView text;

		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			if (this.textViewId == 0) {
				// If no custom field is assigned, assume the whole resource is
				// a TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(this.textViewId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
		}

		// A CharSequence is set directly so any spans survive; other types are shown through
		// toString().
		T item = getItem(position);
		if (item instanceof CharSequence) {
			text.setText((CharSequence) item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResourceId);
	}

	@Override
	public Filter getFilter() {
		// Created lazily once, so every caller shares one filter and its backupItems state.
		if (filter == null) {
			filter = new ItemFilter();
		}
		return filter;
	}

	private final class ItemFilter extends Filter {

		@Override
		protected final FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// Snapshot taken once: with items [a, b] and no prior filter, backupItems becomes a
			// copy [a, b] that later mutators edit.
			if (backupItems == null) {
				synchronized (lock) {
					backupItems = new ArrayList<T>(items);
				}
			}

			// A null or empty prefix publishes a fresh copy of every backed-up item, restoring the
			// unfiltered list.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> list;
				synchronized (lock) {
					list = new ArrayList<T>(backupItems);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Both prefix and values are lower-cased with the default locale, so matching
				// ignores case.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> values;
				synchronized (lock) {
					values = new ArrayList<T>(backupItems);
				}

				final int count = values.size();
				final ArrayList<T> newValues = new ArrayList<T>();

				// Example: prefix "jo" and value "Mary Johnson". The whole text "mary johnson"
				// fails the first test, but the word "johnson" matches, so the value is kept. The
				// break adds each value at most once.
				for (int i = 0; i < count; i++) {
					final Object value = values.get(i);
					final String valueText = value.toString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add((T) value);
					} else {
						// Splitting on a single space turns double spaces into empty words, which
						// match no non-empty prefix.
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with space
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add((T) value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		/**
		 * Runs on the UI thread and swaps in the filtered list. A count of 0 marks the data
		 * invalidated instead of changed.
		 */
		@Override
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			// noinspection unchecked
			items = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
