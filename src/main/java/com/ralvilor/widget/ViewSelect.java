/*
 * Single-column picker for hospital type. Its options are read once from the hospital sort map; a
 * tap records the chosen option and passes it to the listener. If loading fails, the list is shown
 * empty.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvilor.R;
import com.ralvilor.adapters.ChooseItemAdapter;
import com.ralvilor.util.AppDataUtil;

import java.util.List;

/**
 * 医院性质选择: 选项来自 hospital_sort_type.plist 的"医院类型"(全部、公立、民营)
 */
public class ViewSelect extends LinearLayout {

	private String[] items;

	private SelectListener listener;

	/**
	 * The constructor overwrites this default with the name it is given.
	 */
	private String selectedName = "全部";

	public interface SelectListener {
		void onItemSelected(String data);
	}

	public ViewSelect(Context context, String selectedName) {
		super(context);
		this.selectedName = selectedName;
		init(context);
	}

	private void init(Context context) {
		try {
			// Expects a List under the "医院类型" key. A missing key or a value of another type
			// throws, and that lands in the catch below.
			items = ((List<?>) AppDataUtil.loadHospitalSortMap(context).get("医院类型")).toArray(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// With an empty array the list shows no options and no selection can occur.
			items = new String[0];
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		ListView listView = (ListView) this.findViewById(R.id.listView);

		ChooseItemAdapter adapter = new ChooseItemAdapter(context, items);
		adapter.setTextSize(15);
		listView.setAdapter(adapter);
		adapter.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {

			@Override
			public void onItemChosen(int position) {
				// Positions index the same array the adapter was built from.
				selectedName = items[position];
				if (listener != null) {
					listener.onItemSelected(selectedName);
				}
			}
		});
	}

	public final String getSelectedName() {
		return selectedName;
	}

	public final void setListener(SelectListener listener) {
		this.listener = listener;
	}
}
