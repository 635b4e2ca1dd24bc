/*
 * Shows a sectioned city list with a pinned section header, driven by two parallel lists.
 * sectionNames holds each section's title. sectionPositions holds the list position of each
 * section's first city and must be ascending for the binary search in getSectionForPosition.
 * getView draws an inline header only on a section's first row. onScroll passes the first visible
 * row to a PinnedHeaderListView, and getPinnedHeaderState and configurePinnedHeader describe that
 * floating header. Both paths map between positions and sections through getSectionForPosition and
 * getPositionForSection.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.beans.City;
import com.ralvilor.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CityListAdapter extends BaseAdapter implements
                                                       AbsListView.OnScrollListener, SectionIndexer,
                                                       PinnedHeaderListView.PinnedHeaderAdapter {
    private LayoutInflater inflater;
    private ArrayList<City> cities;
    private List<String> sectionNames;
    private List<Integer> sectionPositions;

    public CityListAdapter(Activity activity, ArrayList<City> cities, List<String> sectionNames, List<Integer> sectionPositions) {
        this.inflater = LayoutInflater.from(activity);
        this.cities = cities;
        this.sectionNames = sectionNames;
        this.sectionPositions = sectionPositions;
    }

    @Override
    public final int getCount() {
        return this.cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final int section = this.getSectionForPosition(position);

        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();

            convertView = this.inflater.inflate(R.layout.city_listview_item, null);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
            holder.nameView = (TextView) convertView.findViewById(R.id.city_text_name);
            holder.headerView = (TextView) convertView.findViewById(R.id.friends_item_header_text);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        City city = this.cities.get(position);
        holder.nameView.setText(city.getName());

        // A row is a section's first when its section starts at this very position; with
        // sectionPositions [0, 5, 9], headers appear on rows 0, 5 and 9 only.
        if (this.getPositionForSection(section) == position) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerView.setText(this.sectionNames.get(section));
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a floating header to update; other lists are left alone.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    private int lastPinnedSection = -1;

    /**
     * 0: 不显示悬停头, 1: 显示悬停头, 2: 悬停头被下一分组推上
     */
    @Override
    public final int getPinnedHeaderState(int position) {
        // A negative position hides the header.
        if (position < 0) {
            return 0;
        }

        if (lastPinnedSection != -1 && lastPinnedSection == position) {
            return 0;
        }

        lastPinnedSection = -1;
        int section = getSectionForPosition(position);
        // Returns 2 when the row is the last of its section, right before the next section starts;
        // with starts [0, 5, 9], position 4 is in section 0 and the next start is 5, so it yields
        // 2. The last section has no next start (-1) and yields 1.
        int nextSecPosition = getPositionForSection(section + 1);

        if (nextSecPosition != -1 && position == nextSecPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public final void configurePinnedHeader(View header, int position) {
        int section = getSectionForPosition(position);
        // Position must map to a real section, since an out-of-range one gives section -1.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
    }

    @Override
    public final Object[] getSections() {
        return this.sectionNames.toArray();
    }

    /**
     * 返回分组的首项在列表中的位置, 分组不存在时返回-1
     */
    @Override
    public final int getPositionForSection(int section) {
        if (section < 0 || section >= this.sectionNames.size()) {
            return -1;
        }

        return this.sectionPositions.get(section);
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Out-of-range positions map to -1, the same convention getPositionForSection uses for
        // missing sections.
        if (position < 0 || position >= this.getCount()) {
            return -1;
        }

        // An exact hit is the section index. On a miss binarySearch returns -(insertion point) -
        // 1, and -insert - 2 turns that into insertion point - 1, the section that started before
        // position; with starts [0, 5, 9], position 7 gives -3, then 3 - 2 = 1.
        int insert = Arrays.binarySearch(this.sectionPositions.toArray(), position);
        if (insert < 0) {
            insert = -insert - 2;
        }
        return insert;
    }

    private static final class CityViewHolder {
        TextView nameView;
        TextView headerView;
        LinearLayout headerLayout;
    }
}
