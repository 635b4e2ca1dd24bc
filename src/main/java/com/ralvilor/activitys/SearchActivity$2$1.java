/*
 * Delayed refresh step: unless isMingXin is set, it resets the grid footer, reruns the checked
 * tab's search from page 0 and sets footer state 0; refreshLayout.c() runs in both cases.
 */
package com.ralvilor.activitys;

final class SearchActivity$2$1 implements Runnable {
	final SearchActivity$2 parent;

	SearchActivity$2$1(final SearchActivity$2 parent) {
		this.parent = parent;
	}


	@Override
	public void run() {
		if (!parent.activity.isMingXin) {
			parent.activity.gridView.resetFooter();
			parent.activity.searchSelectedTab();
			parent.activity.gridView.setFooterState(0);
		}
		parent.activity.refreshLayout.c();
	}
}
