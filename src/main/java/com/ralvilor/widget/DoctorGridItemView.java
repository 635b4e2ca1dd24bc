/*
 * Builds one inflated grid cell for a doctor entry and fills it from a YiShengJianJie record. The
 * constructor inflates the layout once and caches its child views. It also prepares image-loading
 * options shared by every bind. Each call to bind then overwrites the cached views: divider,
 * avatar, name, qualification, work years, education, certification marks and specialty row.
 * setLineVisible only takes effect on the next bind, because bind is the only place the flag is
 * read.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;

public final class DoctorGridItemView {

	private Context context;

	private CircleImageView avatarView;
	private LinearLayout rootLayout;
	private LinearLayout specialtyLayout;

	private ImageView certifiedIcon;

	private TextView nameView = null;
	private TextView typeView;
	private TextView qualificationView = null;
	private TextView workYearsView = null;
	private TextView educationView = null;
	private TextView specialtyView = null;
	private View divider;

	/**
	 * Read only in bind, so toggling it leaves an already bound divider unchanged until bind runs
	 * again.
	 */
	private boolean lineVisible = true;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions = null;

	public DoctorGridItemView(Context context) {
		super();
		this.context = context;
		
		// load image
		AppUtil.initImageLoader(this.context);
		// The library needs a configured singleton before displayImage is called, which is why the
		// init call comes first.
		this.imageLoader = ImageLoader.getInstance();
		// Memory and disk caching, no scaling, no loading placeholder, and the zhuanjia drawable
		// when loading fails or the URI is empty. Because resetViewBeforeLoading is false, the
		// previous bitmap stays visible until the new one arrives; clearAvatar can blank it.
		this.imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false).imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(null).showImageOnFail(R.drawable.zhuanjia).showImageForEmptyUri(R.drawable.zhuanjia)
				.displayer(new SimpleBitmapDisplayer()) // default
				.build();

		// Inflated without a parent, so the caller must attach getRootLayout() to a container
		// itself.
		this.rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.search_yisheng_gridview_item, null);
		// Each cast throws ClassCastException if the layout gives one of these ids a different
		// view type.
		this.specialtyLayout = (LinearLayout) this.rootLayout.findViewById(R.id.yisheng_zhuanChang_LinearLayout);
		this.nameView = (TextView) this.rootLayout.findViewById(R.id.yisheng_xingMing);
		this.divider = this.rootLayout.findViewById(R.id.yishengline);
		this.qualificationView = (TextView) this.rootLayout.findViewById(R.id.yisheng_ziZhi);
		this.workYearsView = (TextView) this.rootLayout.findViewById(R.id.yisheng_congYeNianXian);
		this.educationView = (TextView) this.rootLayout.findViewById(R.id.yisheng_xueLi);
		this.specialtyView = (TextView) this.rootLayout.findViewById(R.id.yisheng_zhuanChang);
		this.avatarView = (CircleImageView) this.rootLayout.findViewById(R.id.profile_image);
		this.typeView = (TextView) rootLayout.findViewById(R.id.yisheng_type);
		this.certifiedIcon = (ImageView) rootLayout.findViewById(R.id.renzheng_iv);
	}

	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
	}
	
	/**
	 * bind never clears the avatar itself, so a reused cell keeps its old picture until this is
	 * called or the new image loads.
	 */
	public void clearAvatar(){
		this.avatarView.setImageDrawable(null);
	}

	/**
	 * Always the same single instance, so each DoctorGridItemView can sit in only one parent at a
	 * time.
	 */
	public LinearLayout getRootLayout() {
		return this.rootLayout;
	}

	public void bind(YiShengJianJie yishengJianJie) {
		if (this.lineVisible) {
			divider.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space, so the cell height does not change between the
			// two states.
			divider.setVisibility(View.INVISIBLE);
		}

		// Loads asynchronously into the avatar; a null or empty value from getTongXiang shows the
		// zhuanjia fallback.
		this.imageLoader.displayImage(yishengJianJie.getTongXiang(), avatarView, this.imageOptions);
		this.nameView.setText(yishengJianJie.getXingMing());
		this.qualificationView.setText(yishengJianJie.getZiZhi());
		// Every occurrence of the exact string "  | " is stripped from the formatted text before
		// display.
		String wnyears = AppDataUtil.formatWorkYears(yishengJianJie.getCongYeNianXian()).replace("  | ", "");
		this.workYearsView.setText(wnyears);
		this.educationView.setText(yishengJianJie.getXueLi());
		// Only the value 1 shows both marks; any other value hides the icon but keeps its space,
		// while the type label collapses with GONE.
		if (yishengJianJie.getYiRenZheng() == 1) {
			this.certifiedIcon.setVisibility(View.VISIBLE);
			// 医生认证icon显示。
			this.typeView.setVisibility(View.VISIBLE);
		}else{
			this.certifiedIcon.setVisibility(View.INVISIBLE);
			// 医生认证disappear。
			this.typeView.setVisibility(View.GONE);
		}
		
		// A null list hides the whole specialty row; a non-null list, even an empty one, shows it
		// with the joined text.
		if (yishengJianJie.getZhuanChang() != null) {
			this.specialtyLayout.setVisibility(View.VISIBLE);
			String temp = AppDataUtil.joinWithPause(yishengJianJie.getZhuanChang());
			this.specialtyView.setText(temp);
		} else {
			this.specialtyLayout.setVisibility(View.GONE);
		}
	}
}
