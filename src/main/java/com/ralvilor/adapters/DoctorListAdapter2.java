/*
 * Binds doctor summaries from the inherited ItemListAdapter data to DoctorGridItemView cells and
 * opens the doctor detail screen when a cell is tapped. A recycled view is reused only when its
 * tag is a DoctorGridItemView; otherwise a new one is built and stored as the tag.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.DoctorGridItemView;
import com.ralvilor.widget.ItemListAdapter;

/**
 * 医生列表界面Girdview显示列表适配器
 */

public final class DoctorListAdapter2 extends ItemListAdapter<YiShengJianJie> {

    private ImageLoader imageLoader;
    private Activity activity = null;
    private LayoutInflater inflater = null;

    public DoctorListAdapter2(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;

        // The shared ImageLoader is set up before getInstance is used.
        AppUtil.initImageLoader(activity.getApplicationContext());

        this.imageLoader = ImageLoader.getInstance();

        this.inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DoctorGridItemView girdItem;
        if (view == null || view.getTag() == null
                || !(view.getTag() instanceof DoctorGridItemView)) {
            girdItem = new DoctorGridItemView(getContext());
            view = girdItem.getRootLayout();
            view.setTag(girdItem);
        } else {
            girdItem = (DoctorGridItemView) view.getTag();
            // Clears the previous doctor's avatar before rebinding, so the reused cell starts
            // without it.
            girdItem.clearAvatar();
        }

        // The divider line is hidden only on the last row.
        if (position == this.getCount() - 1) {
            girdItem.setLineVisible(false);
        } else {
            girdItem.setLineVisible(true);
        }

        if (this.getCount() != 0) {
            final YiShengJianJie jianJie = this.getItem(position);
            girdItem.bind(jianJie);

            // A new listener per bind captures this row's summary, so tapping a recycled view
            // opens the doctor it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),
                            YiShengXiangQingActivity.class);
                    intent.putExtra("id", jianJie.getId());
                    intent.putExtra("type", jianJie.getYiRenZheng());
                    // Request code 1004; the id and the getYiRenZheng value go under the keys id
                    // and type.
                    activity.startActivityForResult(intent, 1004);
                }
            });
        }
        return view;
    }

}
