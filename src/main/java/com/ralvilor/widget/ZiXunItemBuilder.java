/*
 * Builds chat-style views for one ZiXunNeiRongItem. A text bubble and one bubble per image URL are
 * stacked in a vertical LinearLayout. The sender's leiXing picks which bubble layout is used and
 * whether the avatar opens a detail screen. buildBubble does the work for each bubble: it fills
 * time, text or image, avatar and nickname, and both public paths go through it.
 */
package com.ralvilor.widget;

import android.app.Activity;
import android.content.Intent;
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
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;

public final class ZiXunItemBuilder {
	private Activity activity;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public ZiXunItemBuilder(Activity activity) {
		this.activity = activity;
		
		// init imageLoader
		AppUtil.initImageLoader(this.activity.getApplicationContext());
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Text only gives a single bubble. Images give a vertical layout, with the text bubble first
	 * when present. Example: text plus 2 images yields 3 children. A null item, or one with
	 * neither text nor images, returns null.
	 */
	public final LinearLayout buildItemView(final ZiXunNeiRongItem item) {
		LinearLayout convertView = null;

		final YongHuJianJie yongHuJianJie = item != null ? item.getYongHuJianJie() : null;
		// -1 when no user info: it is not 0, so the other-side layout is used, and not 1, so the
		// avatar gets no click handler.
		final int leiXing = yongHuJianJie != null ? yongHuJianJie.getLeiXing() : -1;
		if (item != null) {
			if (item.getZhengWen() != null && item.getZhengWen().length() > 0) {
				convertView = buildBubble(item, null, leiXing);
			}

			if (item.getTuPians() != null && item.getTuPians().length != 0) {
				/*
				 * 一般情况下：也就是没有文字仅有图片的情况，只用返回当前图片就好了
				 * 
				 * 但是如果有文字内容，则把要返回的view合并成一个大的LinearLayout
				 */
				LinearLayout resLayout = new LinearLayout(this.activity.getApplicationContext());
				// Full width and wrapped height, so the stack grows with the number of bubbles.
				resLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				resLayout.setOrientation(LinearLayout.VERTICAL);

				if (convertView != null) {
					// 此处即同时存在文字和图片的情况，现在添加文字内容的Bubble，然后再继续向下添加多图
					resLayout.addView(convertView);
				}

				// 添加多图
				for (int i = 0; i < item.getTuPians().length; i++) {
					// Each image gets its own inflated bubble, repeating the time, avatar and
					// nickname of the item.
					resLayout.addView(buildBubble(item, item.getTuPians()[i], leiXing));
				}
				convertView = resLayout; // 此刻convertView其实是resLayout，就是一个LinearLayout
			}
		}

		return convertView;
	}
	
	/**
	 * A null imgUrl makes a text bubble; a non-null one shows only that image.
	 */
	private LinearLayout buildBubble(final ZiXunNeiRongItem item, String imgUrl, int leiXing) {
		LinearLayout convertView;

		// Only leiXing 0 uses the own-message layout; every other value, including -1, uses the
		// other layout.
		boolean fromMe = leiXing == 0;
		if (fromMe) {
			// 这种情况表示，从我这里发出去的消息
			convertView = (LinearLayout) inflater.inflate(R.layout.zixun_item_mysay_layout, null);
		} else {
			// 这种情况表示，从对方那边过来的消息,也就是对方的说
			convertView = (LinearLayout) inflater.inflate(R.layout.zixun_item_yishengsay_layout, null);
		}

		TextView shjianTextView = (TextView) convertView.findViewById(R.id.my_zixun_shijian);
		TextView neirongTextView = (TextView) convertView.findViewById(R.id.my_zixun_neirong);
		ImageView zixunImgView = (ImageView) convertView.findViewById(R.id.user_zixun_photo);
		ImageView touxiangImgView = (ImageView) convertView.findViewById(R.id.user_photo_big);
		TextView nicheng = (TextView) convertView.findViewById(R.id.user_nicheng);

		// Only leiXing 1 makes the avatar open YiShengXiangQingActivity, passing the user's id
		// under the key "id".
		if (leiXing == 1) {
			touxiangImgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZiXunItemBuilder.this.activity, YiShengXiangQingActivity.class);
					intent.putExtra("id", item.getYongHuJianJie().getId());
					ZiXunItemBuilder.this.activity.startActivity(intent);
				}
			});
		}

		shjianTextView.setText(AppDataUtil.formatDateOptionalTime(item.getChuangJianShiJian(), true));

		// reset for image and txt
		zixunImgView.setVisibility(View.GONE);
		// Both are hidden first so at most one shows; with a null imgUrl and empty text the bubble
		// shows neither.
		neirongTextView.setVisibility(View.GONE);

		// 如果有图片就显示图片，否则就显示文字
		if (imgUrl == null) {
			if (item.getZhengWen() != null && item.getZhengWen().length() > 0) {
				neirongTextView.setText(item.getZhengWen());
				neirongTextView.setVisibility(View.VISIBLE);
			}
		} else {

			// 这种情况下中间的图片就都是显示了图片，不显示文字。
			imageLoader.displayImage(imgUrl, zixunImgView);

			// 显示图片而已
			zixunImgView.setVisibility(View.VISIBLE);
		}

		// When user info is null, the avatar and nickname keep their layout defaults.
		YongHuJianJie yongh = item.getYongHuJianJie();
		if (yongh != null) {
			boolean isThirdParty = UserPrefs.isThirdParty(this.activity);
			String tx = yongh.getTouXiang();
			// For one's own message under third-party login with an empty avatar value, the stored
			// user icon is shown instead.
			if (fromMe && isThirdParty && StringUtil.isEmpty(tx)) {
				tx = UserPrefs.getUserIcon(this.activity);
			}

			// Options are rebuilt per bubble; an empty or failed URI shows
			// default_user_photo_large.
			final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.NONE)
					.showImageOnLoading(null).showImageOnFail(R.drawable.default_user_photo_large)
					.showImageForEmptyUri(R.drawable.default_user_photo_large).displayer(new SimpleBitmapDisplayer()) // default
					.build();
			this.imageLoader.displayImage(tx, touxiangImgView, imageOptions);
			nicheng.setText(yongh.getNiCheng());
		}

		return convertView;
	}
}
