/*
 * Pull-list listener that sets the fragment's shared page counter to zero on refresh, or advances
 * it by one on load-more, then asks the fragment to load that page.
 */
package com.ralvilor.activitys;

import com.ralvilor.widget.XListView;

final class SheQuFragment$1 implements XListView.OnLoadListener {
    final SheQuFragment fragment;

    SheQuFragment$1(SheQuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.pageIndex = 0;
        fragment.loadPage(fragment.pageIndex);
    }

    @Override
    public final void onLoadMore() {
        fragment.pageIndex++;
        fragment.loadPage(fragment.pageIndex);
    }
}
