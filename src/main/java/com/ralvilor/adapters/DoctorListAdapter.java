/*
 * Supplies doctor entries to the image strip built by ImageStripAdapter, each shown by its picture
 * URL. The array constructor keeps only doctors that have a picture and appends their URLs in the
 * same order, so a position refers to the same doctor in both lists. getView takes the view from
 * the parent and adds a click that opens the doctor's detail screen.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DoctorListAdapter extends ImageStripAdapter {
	private List<YiShengJianJie> doctors = new ArrayList<YiShengJianJie>();
	

	public DoctorListAdapter(Context context) {
		super(context);
	}

	public DoctorListAdapter(final Context context, final YiShengJianJie[] doctors) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();
		
		if (null != doctors) {
			// Copied into a modifiable list because the list from Arrays.asList is fixed-size and
			// remove would throw. Doctors without a picture URL are dropped below, so getCount
			// counts only those that have one.
			this.doctors = new ArrayList<YiShengJianJie>(Arrays.asList(doctors));
			//填补图片
			for (YiShengJianJie item : doctors) {
				String url = item.getMingXingTu();
				if (StringUtil.isNotEmpty(url)) {
					imageUrls.add(url);
				} else {
					this.doctors.remove(item);
				}
			} 
		}
		
		this.aspectRatio = 1.6f;
		this.horizontalPaddingDp = 0;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int arg0) {
		return doctors.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final YiShengJianJie doctor = (YiShengJianJie) getItem(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.trackEvent(R.string.mingxingliebiao);
				// The context is cast to Activity for startActivityForResult, so this adapter
				// needs an Activity context; the result comes back with request code 1004.
				Intent intent = new Intent(context, YiShengXiangQingActivity.class);
				intent.putExtra("id", doctor.getId());
				intent.putExtra("type", doctor.getYiRenZheng());
				((Activity) context).startActivityForResult(intent, 1004);
				
			}
		});
		return view;
	}
}
