/*
 * Letter-bar listener that scrolls activity.cityListView to the position stored in letterPositions
 * for the touched letter; a letter without an entry does nothing.
 */
package com.ralvilor.activitys;

import com.ralvilor.widget.BladeView;

final class SelCityActivity$2 implements BladeView.OnLetterTouchListener {
	final SelCityActivity activity;

	SelCityActivity$2(final SelCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(final String letter) {
		if (activity.letterPositions.get(letter) != null) {
			activity.cityListView.setSelection(activity.letterPositions.get(letter));
		}
	}
}
