/*
 * Binds hospital summaries from the inherited ItemListAdapter data to grid cells showing a logo,
 * name, ZiZhi text, badge and star rating. Tapping a cell opens the hospital detail screen. Logos
 * load through the shared ImageLoader with display options built once in the constructor. Each
 * inflated cell keeps a HospitalViewHolder as its tag. A recycled view is reused only when that
 * tag is present, and its logo is cleared before rebinding.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralvilor.R;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.CircleImageView;
import com.ralvilor.widget.ItemListAdapter;
import com.ralvilor.widget.StarLinearLayout;

/**
 * 医院列表界面Girdview显示适配器
 */
public final class HospitalGridAdapter extends ItemListAdapter<YiYuanJianJie> {

    private LayoutInflater inflater = null;
    private Activity activity;
    private DisplayImageOptions displayOptions = null;
    private ImageLoader imageLoader;

    public HospitalGridAdapter(Activity activity) {
        super(activity);

        AppUtil.initImageLoader(activity);
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        // Logos are cached in memory and on disk and drawn unscaled; the yiyuan drawable replaces
        // an empty URI or a failed load, and nothing is shown while loading.
        this.displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(null).showImageOnFail(R.drawable.yiyuan)
                .showImageForEmptyUri(R.drawable.yiyuan)
                .displayer(new SimpleBitmapDisplayer()).build();
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 保存医院信息
     */
    private final class HospitalViewHolder {
        CircleImageView avatar;
        TextView nameView = null, zizhiView = null;
        LinearLayout layout;
        ImageView verifiedBadge;
        StarLinearLayout starRating;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HospitalViewHolder holder;
        if (view == null || view.getTag() == null
                || !(view.getTag() instanceof HospitalViewHolder)) {

            view = this.inflater.inflate(
                    R.layout.search_yiyuan_gridview_item, null);

            holder = new HospitalViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.yiyuan_mingCheng);
            holder.zizhiView = (TextView) view.findViewById(R.id.yiyuan_ziZhi);
            holder.avatar = (CircleImageView) view.findViewById(R.id.yiyuan_profile_image);
            holder.layout = (LinearLayout) view.findViewById(R.id.yiyuan_layout);
            holder.verifiedBadge = (ImageView) view.findViewById(R.id.search_zhumei_renzheng);

            // The star bar is built in code and added once per inflated cell, so reused cells keep
            // the one they already have.
            holder.starRating = new StarLinearLayout(this.activity.getApplicationContext());
            holder.layout.addView(holder.starRating);

            view.setTag(holder);
        } else {
            holder = (HospitalViewHolder) view.getTag();
            // Clearing the old logo leaves the image empty until the new hospital's logo arrives.
            holder.avatar.setImageDrawable(null);
        }

        if (this.getCount() != 0) {
            final YiYuanJianJie jianJie = this.getItem(position);

            this.imageLoader.displayImage(jianJie.getLogo(), holder.avatar, displayOptions);
            holder.nameView.setText(jianJie.getMingCheng());
            holder.zizhiView.setText(jianJie.getZiZhi());

            // The badge shows only when getYiRenZheng() is exactly 1; INVISIBLE rather than GONE
            // keeps its space so cells line up.
            if (jianJie.getYiRenZheng() == 1)
                holder.verifiedBadge.setVisibility(View.VISIBLE);
            else
                holder.verifiedBadge.setVisibility(View.INVISIBLE);

            // if star rating has value
            if (jianJie.getXingJi() > 0) {
                holder.starRating.setVisibility(View.VISIBLE);
                holder.starRating.setRating(jianJie.getXingJi());
                // The params come from adding the bar to holder.layout, a LinearLayout, so the
                // cast holds; the gravity pins the bar left and centres it vertically.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.starRating.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                holder.starRating.setLayoutParams(layoutParams);
            } else {
                // Ratings of zero or below hide the bar but keep its space.
                holder.starRating.setVisibility(View.INVISIBLE);
            }

            // A new listener per bind captures the current summary, so tapping a recycled cell
            // opens the hospital it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity.getApplicationContext(), YiYuanXiangQingActivity.class);
                    intent.putExtra("yiyuanid", jianJie.getId());
                    // Request code 1004, with the hospital id under yiyuanid.
                    activity.startActivityForResult(intent, 1004);
                }
            });
        }
        return view;
    }

}
