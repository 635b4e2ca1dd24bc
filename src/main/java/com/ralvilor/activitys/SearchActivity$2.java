/*
 * Keeps the SearchActivity for its callbacks: a(PtrFrameLayout) posts a SearchActivity$2$1 on the
 * frame to run 1800 ms later, and a(View) just returns a_2.b for the content view.
 */
package com.ralvilor.activitys;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a_2;
import in.srain.cube.views.ptr.b;

final class SearchActivity$2 implements b {
	final SearchActivity activity;

	SearchActivity$2(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PtrFrameLayout frame) {
		frame.postDelayed(new SearchActivity$2$1(this), 1800);
	}

	@Override
	public boolean a(View content) {
		return a_2.b(content);
	}
}
