/*
 * Inflates one user review row and fills it from a YongHuPingJiaBean: the avatar, the formatted
 * review time, the content, the user name, the star rating and up to four picture thumbnails.
 * Binding runs in the constructor, so the view is complete once getView returns. Clicking a
 * thumbnail shows the caller-supplied popupView with a pager over all of the review's pictures,
 * opened at that thumbnail's position. Tapping the popup or its shadow hides it again.
 */
package com.ralvilor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.ralvilor.R;
import com.ralvilor.adapters.PingJiaImagePagerAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuPingJiaBean;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

public final class PingJiaItemView {

	private Context context;
	private ImageView userPhoto;
	private TextView timeView;
	private TextView contentView;
	private TextView nicknameView;
	private View rootView;
	private View popupView;
	private View popupShadow;
	private AutoScrollViewPager pager;
	private CirclePageIndicator pageIndicator;
	private ImageView picture1, picture2, picture3, picture4;
	/**
	 * Holds the ImageLoader singleton, used for the avatar and the thumbnails.
	 */
	private ImageLoader imageLoader;

	public PingJiaItemView(Context context, YongHuPingJiaBean imageUrlMap,
			View popupView) {
		this.context = context;
		this.popupView = popupView;
		bindBean(imageUrlMap);
	}

	public final View getView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.yonghupingjia_item, null);
		}
		return rootView;
	}

	private void bindBean(YongHuPingJiaBean pingJiaBean) {
		// The image loader is initialised through AppUtil before the singleton is fetched and used
		// to display images.
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();
		// Makes sure rootView is inflated before the findViewById lookups below.
		getView();
		userPhoto = (ImageView) rootView.findViewById(R.id.user_photo_big);
		timeView = (TextView) rootView.findViewById(R.id.pingjia_shijian);
		contentView = (TextView) rootView
				.findViewById(R.id.yonghu_xiangxipingjia);
		nicknameView = (TextView) rootView.findViewById(R.id.yonghu_ningcheng);
		imageLoader.displayImage(pingJiaBean.getYongHuTouXiang(), userPhoto);
		timeView.setText(AppDataUtil
				.formatDate(pingJiaBean.getPingJiaShiJian()));
		contentView.setText(pingJiaBean.getNeiRong());
		nicknameView.setText(pingJiaBean.getYongHuMing());

		// Checks the first N star buttons for a rating of 1 to 5; for example, 3 checks stars one
		// to three. Any other value leaves every star unchecked.
		int satisfiedCount = pingJiaBean.getManYiDu();
		RadioButton star1 = (RadioButton) rootView
				.findViewById(R.id.star_img1);
		RadioButton start2 = (RadioButton) rootView
				.findViewById(R.id.star_img2);
		RadioButton start3 = (RadioButton) rootView
				.findViewById(R.id.star_img3);
		RadioButton start4 = (RadioButton) rootView
				.findViewById(R.id.star_img4);
		RadioButton start5 = (RadioButton) rootView
				.findViewById(R.id.star_img5);

		switch (satisfiedCount) {
		case 1:
			star1.setChecked(true);
			break;
		case 2:
			star1.setChecked(true);
			start2.setChecked(true);
			break;
		case 3:
			star1.setChecked(true);
			start2.setChecked(true);
			start3.setChecked(true);
			break;
		case 4:
			star1.setChecked(true);
			start2.setChecked(true);
			start3.setChecked(true);
			start4.setChecked(true);
			break;
		case 5:
			star1.setChecked(true);
			start2.setChecked(true);
			start3.setChecked(true);
			start4.setChecked(true);
			start5.setChecked(true);
			break;
		default:
			break;
		}

		// These views are looked up in popupView, not rootView, because the picture pager lives in
		// the popup the caller passed in.
		popupShadow = popupView
				.findViewById(R.id.pingjia_img_popup_dail_shadow);
		pager = (AutoScrollViewPager) popupView.findViewById(R.id.pingjia_pager);
		pageIndicator = (CirclePageIndicator) popupView.findViewById(R.id.titles);

		picture1 = (ImageView) rootView.findViewById(R.id.pingjia_img_1);
		picture2 = (ImageView) rootView.findViewById(R.id.pingjia_img_2);
		picture3 = (ImageView) rootView.findViewById(R.id.pingjia_img_3);
		picture4 = (ImageView) rootView.findViewById(R.id.pingjia_img_4);

		// The position of each picture URL selects the thumbnail at the same position, so the loop
		// below expects at most four URLs.
		final ImageView[] pics = new ImageView[] { picture1, picture2,
				picture3, picture4 };

		final String[] pingJiaTuPians = pingJiaBean.getTuPians();

		// With no pictures, no listeners are attached, and neither the thumbnails nor the popup
		// are touched.
		if (pingJiaTuPians != null && pingJiaTuPians.length > 0) {

			View.OnClickListener popupOnclicListener = new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					popupView.setVisibility(View.GONE);
				}
			};

			// Each thumbnail case builds a new adapter over the whole picture list and then moves
			// the indicator and pager to that thumbnail's index, 0 to 3.
			View.OnClickListener imgSelectListener = new View.OnClickListener() {

				@Override
				public final void onClick(View v) {

					switch (v.getId()) {
					case R.id.pingjia_img_1:
						popupView.setVisibility(View.VISIBLE);
						pager.setAdapter(new PingJiaImagePagerAdapter(context,
								pingJiaTuPians, popupView, pager));
						// Setting the interval and duration factor to Integer.MAX_VALUE means the
						// auto-scroll started here effectively never advances a page.
						pager.setInterval(Integer.MAX_VALUE);
						pager.setAutoScrollDurationFactor(Integer.MAX_VALUE);
						pager.startAutoScroll(Integer.MAX_VALUE);
						// The second argument is the start position, so the pager opens on the
						// picture that was tapped.
						pageIndicator.setViewPager(pager, 0);
						break;
					case R.id.pingjia_img_2:
						popupView.setVisibility(View.VISIBLE);
						pager.setAdapter(new PingJiaImagePagerAdapter(context,
								pingJiaTuPians, popupView, pager));
						pager.setInterval(Integer.MAX_VALUE);
						pager.setAutoScrollDurationFactor(Integer.MAX_VALUE);
						pager.startAutoScroll(Integer.MAX_VALUE);
						pageIndicator.setViewPager(pager, 1);
						break;
					case R.id.pingjia_img_3:
						popupView.setVisibility(View.VISIBLE);
						pager.setAdapter(new PingJiaImagePagerAdapter(context,
								pingJiaTuPians, popupView, pager));
						pager.setInterval(Integer.MAX_VALUE);
						pager.setAutoScrollDurationFactor(Integer.MAX_VALUE);
						pager.startAutoScroll(Integer.MAX_VALUE);
						pageIndicator.setViewPager(pager, 2);
						break;
					case R.id.pingjia_img_4:
						popupView.setVisibility(View.VISIBLE);
						pager.setAdapter(new PingJiaImagePagerAdapter(context,
								pingJiaTuPians, popupView, pager));
						pager.setInterval(Integer.MAX_VALUE);
						pager.setAutoScrollDurationFactor(Integer.MAX_VALUE);
						pager.startAutoScroll(Integer.MAX_VALUE);
						pageIndicator.setViewPager(pager, 3);
						break;
					default:
						break;
					}

				}
			};

			// Both the popup body and its shadow hide the popup when tapped.
			popupView.setOnClickListener(popupOnclicListener);

			popupShadow.setOnClickListener(popupOnclicListener);

			for (int i = 0; i < pingJiaTuPians.length; i++) {
				// Blank URLs are skipped, so that thumbnail keeps its layout visibility and gets
				// no click listener.
				if (StringUtil.isNotEmpty(pingJiaTuPians[i])) {
					pics[i].setVisibility(View.VISIBLE);
					imageLoader.displayImage(pingJiaTuPians[i], pics[i]);
					pics[i].setOnClickListener(imgSelectListener);
				}
			}
		}

	}

}
