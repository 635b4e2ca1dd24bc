/*
 * Reruns the search for whichever tab is checked, from page 0, on every text change through
 * searchSelectedTab; the before and after hooks are empty, so only onTextChanged has any effect.
 */
package com.ralvilor.activitys;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchActivity$3 implements TextWatcher {
	final SearchActivity activity;

	SearchActivity$3(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.searchSelectedTab();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
