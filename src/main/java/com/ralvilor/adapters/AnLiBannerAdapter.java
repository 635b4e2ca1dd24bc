/*
 * Supplies the inherited image strip with either case items or banner items and makes each shown
 * row open a screen for it. The constructor picked by array type fixes the mode: the case
 * constructor leaves bannerMode false, the banner one sets it true. Each constructor fills the
 * inherited imageUrls list in step with its item list, so an index means the same entry in both,
 * and getCount, getItem and the click handlers read the list that matches the mode.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.AnLiListActivity;
import com.ralvilor.activitys.AnLiXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.BannerJianJie;
import com.ralvilor.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AnLiBannerAdapter extends ImageStripAdapter {
	
	//true: BannerJianJie; false: AnLiJianJie;
	private boolean bannerMode;
	private List<BannerJianJie> banners;
	private List<AnLiJianJie> anLiItems;

	/**
	 * Case mode takes each image URL from getFuTu; a null array leaves both lists empty, so
	 * getCount returns 0.
	 */
	public AnLiBannerAdapter(Context context, AnLiJianJie[] items) {
		super(context);
		this.banners = new ArrayList<BannerJianJie>();
		this.anLiItems = new ArrayList<AnLiJianJie>();
		this.bannerMode = true;

		this.context = context;
		this.bannerMode = false;
		this.inflater = LayoutInflater.from(context);
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();

		// 310 / 100f gives 3.1, the inherited aspectRatio used in case mode; the banner
		// constructor uses 2.
		aspectRatio = 310 / 100f;

		if (items != null) {
			// Copied into an ArrayList because appendItems later adds to this list, which a bare
			// Arrays.asList list does not allow.
			this.anLiItems = new ArrayList<AnLiJianJie>(Arrays.asList(items));
			for (AnLiJianJie item : items) {
				this.imageUrls.add(item.getFuTu());
			}
		}
	}

	public AnLiBannerAdapter(Context context, BannerJianJie[] items) {
		super(context);
		this.banners = new ArrayList<BannerJianJie>();
		this.anLiItems = new ArrayList<AnLiJianJie>();
		this.bannerMode = true;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();

		aspectRatio = 2f;

		if (items != null) {
			this.banners = Arrays.asList(items);
			for (BannerJianJie item : this.banners) {
				this.imageUrls.add(item.getZhuTu());
			}
		}
	}

	/**
	 * New items go into the item list, and their image URLs after the ones already shown.
	 */
	public final void appendItems(AnLiJianJie[] anLis) {
		// Items and URLs are added in the same order so the index match with imageUrls holds; only
		// the case list grows, so getCount changes only in case mode.
		if (anLis != null) {
			this.anLiItems.addAll(Arrays.asList(anLis));
			for (AnLiJianJie item : anLis) {
				this.imageUrls.add(item.getFuTu());
			}
		}
	}

	@Override
	public final int getCount() {
		return bannerMode ? banners.size() : anLiItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.bannerMode ? banners.get(position) : anLiItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// The base class builds or reuses the row; this method only attaches a click listener that
		// depends on the mode.
		View rowView = super.getView(position, convertView, parent);

		if (bannerMode) {

			// In banner mode a tap opens the case list screen, passing the banner's extra data as
			// "xiangmuid".
			final BannerJianJie banner = (BannerJianJie) getItem(position);
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtil.trackEvent(R.string.AnLiXiangQing);
					Intent anLi = new Intent(context, AnLiListActivity.class);
					anLi.putExtra("xiangmuid", banner.getFuJiaShuJu());
					context.startActivity(anLi);
				}
			});

		} else {

			final AnLiJianJie anLi = (AnLiJianJie) getItem(position);
			// Id and project are read now, at bind time, while the main image URL is read from the
			// item only when the tap happens.
			final int id = anLi.getId();
			final int xiangMuId = anLi.getXiangMu();
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtil.trackEvent(R.string.AnLiXiangQing);
					Intent anLiDetail = new Intent(context, AnLiXiangQingActivity.class);
					anLiDetail.putExtra("id", id);
					anLiDetail.putExtra("xiangmuid", xiangMuId);
					anLiDetail.putExtra("zhutu", anLi.getZhuTu());
					context.startActivity(anLiDetail);
				}
			});
		}

		return rowView;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}
