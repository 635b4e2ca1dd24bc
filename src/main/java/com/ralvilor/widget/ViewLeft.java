/*
 * Builds a region list from the province map. The first row is the located city plus a suffix, and
 * every city follows in sorted-province order. A tapped row is reported to the listener and kept
 * as the title. All of the loading happens once, in init.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvilor.R;
import com.ralvilor.adapters.ChooseItemAdapter;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 主页地区选择
 */
public class ViewLeft extends RelativeLayout {

	private ListView listView;

	private ChooseItemAdapter adapter;

	private OnRegionSelectListener listener;
	
	//弹出框标题
	private String title = "选择地区";
	
	private Context context;
	
	private String savedRegion;
	
	private String[] displayItems;
	
	private String[] currentItems;

	public interface OnRegionSelectListener {
		void onRegionSelected(String data);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ViewLeft(Context context, String title) {
		super(context);
		this.title = title;
		init(context);
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public final String getTitle(){
		return title;
	}
	
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		listView = (ListView) this.findViewById(R.id.listView);

		List<String> all = new ArrayList<String>();
		try {
			HashMap<String, Object> provinceMap = AppDataUtil.loadProvinceMap(context);
			Object[] pkeys = provinceMap.keySet().toArray();
			//获得当前定位的城市
			String location = "";
			String[] locationParams = UserPrefs.getDeviceLocation(context);
			// The location is read only when the preference array has at least two entries, and
			// otherwise stays empty. An empty first entry is replaced by the fixed placeholder
			// text.
			if(locationParams!=null && locationParams.length>1){
				location = locationParams[0];
				if(StringUtil.isEmpty(location))
					location = "定位失败";
			}
			
			Object cls = null;
			//遍历城市，找到与定位匹配的城市名
			for (int i = 0; i < pkeys.length; i++) {
				cls = provinceMap.get(pkeys[i].toString());
				if (cls instanceof ArrayList<?>) {
					ArrayList<?> items = (ArrayList<?>) cls;

					boolean r = false;
					for (int j = 0; j < items.size(); j++) {
						if (location.contains(items.get(j).toString())) {
							location = items.get(j).toString();
							r = true;
							break;
						}
					}
					if (r)
						break;
				} else {
					if (location.contains(cls.toString())) {
						location = cls.toString();
						break;
					}
				}
			}
			
			all.add(location + context.getString(R.string.location_all_str));

			// Sorting the keys in place affects only this second pass. Only the values are added
			// to the list, never the province keys.
			Arrays.sort(pkeys);
			for (int i = 0; i < pkeys.length; i++) {
				cls = provinceMap.get(pkeys[i].toString());
				if (cls instanceof ArrayList<?>) {
					ArrayList<?> items = (ArrayList<?>) cls;
					for (int j = 0; j < items.size(); j++) {
						all.add(items.get(j).toString());
					}
				} else {
					all.add(cls.toString());
				}
			}
		} catch (Exception e) {
			// On any failure the list keeps whatever rows were added before it, possibly none, and
			// the view is still built from that list.
			e.printStackTrace();
		}
		
		displayItems = new String[all.size()];
		all.toArray(displayItems);
		// Both fields refer to the same array, so a position picks the same row in either one.
		currentItems = displayItems;

		adapter = new ChooseItemAdapter(context, displayItems);
		adapter.setTextSize(17);
		
		//默认选中上一次的城市
		if(savedRegion!=null){
			for (int i= 0; i<currentItems.length; i++) {
				if(currentItems[i].equals(savedRegion)){
					adapter.selectPositionSilently(i);
					title = displayItems[i];
					break;
				}
			}
		}
		//设置默认选中位置为1
		adapter.setSelectedPosition(1);
		listView.setAdapter(adapter);

		adapter.setOnChooseListener(new ChooseItemAdapter.ChooseListener() {
			@Override
			public void onItemChosen(int position) {
				// The title changes only while a listener is set.
				if(listener!=null){
					title = displayItems[position];
					listener.onRegionSelected(currentItems[position]);
				}
			}
		});
	}

	public final void setListener(OnRegionSelectListener listener) {
		this.listener = listener;
	}
}
