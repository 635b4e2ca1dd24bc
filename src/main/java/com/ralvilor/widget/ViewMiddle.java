/*
 * Two-level category picker. The left list holds an 'all' row plus each top-level item name, and
 * the right list shows the sub-items of the chosen left row. The sub-item lists are built once in
 * init and stored by left position. Choosing on the left refills the right list, and choosing on
 * the right reports a name to the listener. selectRight searches the section picked by leftIndex,
 * so selectLeft must be called first to target a specific section.
 */
package com.ralvilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvilor.R;
import com.ralvilor.adapters.ChooseItemAdapter;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 项目头部类目选择
 */
public class ViewMiddle extends LinearLayout {

	private ListView leftList;

	private ListView rightList;

	private ChooseItemAdapter leftAdapter;

	private ChooseItemAdapter rightAdapter;

	private ArrayList<String> leftItems = new ArrayList<String>();

	private LinkedList<String> rightItems = new LinkedList<String>();

	/**
	 * Keys run from 0 to n without gaps, so size() is one past the last left position and position
	 * < size() means a section exists.
	 */
	private SparseArray<LinkedList<String>> subItemsBySection = new SparseArray<LinkedList<String>>();

	private OnItemSelectListener listener;

	private int leftIndex = 0;

	private int rightIndex = 0;
	
	private String selectedName = "项目选择";
	
	//选中的一级类目标题
	private String leftSelectedName = "";

	public interface OnItemSelectListener {
		void onItemSelected(String data);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, String selectedName) {
		super(context);
		this.selectedName = selectedName;
		init(context);
	}

	@SuppressLint("DefaultLocale")
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);

		leftList = (ListView) this.findViewById(R.id.listView);
		rightList = (ListView) this.findViewById(R.id.listView2);

		ArrayList<XiangMu> topXmList = AppDataUtil.getTopLevelXiangMuList(context);
		String[] sxm = new String[topXmList.size()];
		for(int i =0; i<sxm.length; i++){
			sxm[i] = ((XiangMu)topXmList.get(i)).getMingCheng();
		}
		
		// Position 0 is a fixed 'all' row whose only sub-item is the fixed all-items entry.
		// Top-level names follow at i+1, which matches their keys in subItemsBySection.
		leftItems.add("全部");
		LinkedList<String> defifll = new LinkedList<String>();
		defifll.add("全部项目");
		subItemsBySection.put(0, defifll);
		
		HashMap<String, String[]> topXmSubMap = AppDataUtil.getXiangMuCategoryMap();
		for (int i = 0; i < sxm.length; i++) {
			
			String categoryTtile = sxm[i];
			leftItems.add(categoryTtile);
			//加载一级类目下的二级类目
			String[] subCategory = topXmSubMap.get(categoryTtile);
			LinkedList<String> sgs = new LinkedList<String>();
			for(int k=0; k<subCategory.length; k++){
				sgs.add(subCategory[k]);
			}
			
			subItemsBySection.put(i+1, sgs);
		}
		
		leftAdapter = new ChooseItemAdapter(context, leftItems,
				R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		leftAdapter.setTextSize(15);
		leftList.setAdapter(leftAdapter);
		leftAdapter
				.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {

					@Override
					public void onItemChosen(int position) {
						// rightItems is the list given to rightAdapter. It is cleared and refilled
						// in place, and then the adapter is told to refresh. rightAdapter is
						// assigned further down in init and is read when the callback runs.
						if(position<subItemsBySection.size()){
							rightItems.clear();
							leftSelectedName = leftItems.get(position);
							rightItems.addAll(subItemsBySection.get(position));
							rightAdapter.notifyDataSetChanged();
						}
						
					}
				});
		
		//默认加载第一个二级类目
		if(leftIndex<subItemsBySection.size()){
			rightItems.addAll(subItemsBySection.get(leftIndex));
		}
		
		
		rightAdapter = new ChooseItemAdapter(context, rightItems,
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(15);
		rightList.setAdapter(rightAdapter);
		rightAdapter
				.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {

					@Override
					public void onItemChosen(int position) {

						selectedName = rightItems.get(position);
						// When a left name is set, the right list's own 'all' row reports that
						// left name instead. Otherwise the row text is sent as it is.
						if(selectedName.equals("全部")
								&& leftSelectedName!=null && !leftSelectedName.trim().equals("")){
							selectedName = leftSelectedName;
						}
						if (listener != null) {
							listener.onItemSelected(selectedName);
						}
					}

				});
		leftList.setSelection(leftIndex);
		rightList.setSelection(rightIndex);
	}

	/***
	 * 根据名称设置左侧默认选择项目
	 * 
	 * @param name
	 *            项目名称
	 */
	public final void selectLeft(String name) {
		int ix = ListUtils.indexOfFuzzy(leftItems, name, true);
		// No match (-1) keeps the previous index, but leftSelectedName is still set to the given
		// name.
		leftIndex = ix == -1 ? leftIndex : ix;
		leftList.setSelection(leftIndex);
		leftSelectedName = name;
		leftAdapter.setSelectedPosition(leftIndex);
	}

	/**
	 * 查看右侧是否包含该项目名称
	 * 
	 * @param name
	 *            项目名称
	 */
	public final void selectRight(String name) {
		
		//首先重新加载数据源
		if(leftIndex<subItemsBySection.size()){
			// Rebuilds the right list for the current leftIndex before searching, so the index
			// found belongs to the section that selectLeft chose.
			rightItems.clear();
			rightItems.addAll(subItemsBySection.get(leftIndex));
		}

		int ix = ListUtils.indexOfFuzzy(rightItems, name, false);
		rightIndex = ix == -1 ? rightIndex : ix;
		rightList.setSelection(rightIndex);
		rightAdapter.setSelectedPosition(rightIndex);
	}
	
	/**
	 * 刷新二级数据
	 */
	public final void reloadRight(){
		// Refills the right data without calling notifyDataSetChanged on rightAdapter.
		if(leftIndex<subItemsBySection.size()){
			rightItems.clear();
			rightItems.addAll(subItemsBySection.get(leftIndex));
		}
	}

	public final String getSelectedName() {
		return selectedName;
	}
	
	public final void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
}
