/*
 * Item click handler for the city list. It reads the tapped row's city name, maps "定位失败" to "全国"
 * and stores the result according to activity.className: as the user's city when className is
 * null, as AppApplication.teMaiCity for "TeMaiFragment", or otherwise as a pref keyed by the class
 * name. It then finishes the activity.
 */
package com.ralvilor.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;

final class SelCityActivity$1 implements AdapterView.OnItemClickListener {
	final SelCityActivity activity;

	SelCityActivity$1(final SelCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
		// Rows that are not LinearLayouts, rows without city_text_name and empty names all leave
		// the screen open with nothing saved.
		if (view != null && view instanceof LinearLayout) {
			TextView textView = (TextView) view.findViewById(R.id.city_text_name);
			if (textView != null) {
				String cityName = textView.getText().toString();
				if (StringUtil.isNotEmpty(cityName)) {
					if ("定位失败".equals(cityName)) {
						cityName = "全国";
					}
					if (activity.className == null) {
						UserPrefs.saveUserCity(activity.getApplicationContext(), cityName);
					} else {
						if ("TeMaiFragment".equals(activity.className)) {
							AppApplication.teMaiCity = cityName;
						} else {
							UserPrefs.setPref(activity.getApplicationContext(), activity.className, cityName);
						}
					}
					// finish is reached only after a name has been stored.
					activity.finish();
				}
			}
		}
	}
}
