/*
 * Binds voucher beans from the list held by ItemListAdapter into grid item views, reusing a
 * ViewHolder stored in each view's tag. Each item is drawn either active (normal background, dark
 * text, status icon hidden) or greyed out, based on a flag computed from the voucher status and,
 * in select mode, its special-sale field. In select mode, tapping an active item hands its id back
 * to the hosting activity with result code 1004 and finishes that activity. Every other item has
 * its click listener cleared.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanBean;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.widget.ItemListAdapter;

/**
 * @ClassName: DaiJinQuanAdapter
 * @Description: 代金券GridView Item 适配器
 */
public final class DaiJinQuanAdapter extends ItemListAdapter<DaiJinQuanBean> {

	private LayoutInflater inflater2 = null;
	private Activity activity;
	/**
	 * Fixed at construction. When true, an item is selectable only if its special-sale field
	 * equals pairFlagValuesS[1] and its status equals threeVisitStates[0].
	 */
	private boolean selectMode = false;// 是否选择模式

	public DaiJinQuanAdapter(Activity activity, boolean selectMode) {
		super(activity);
		this.activity = activity;
		inflater2 = LayoutInflater.from(activity.getApplicationContext());
		this.selectMode = selectMode;
	}

	private final class ViewHolder {
		RelativeLayout rootLayout = null;// 根布局--为了改变整个Item的背景色。
		ImageView statusIcon = null;// 代金券状态图标
		TextView priceView = null;
		TextView nameView = null;
		TextView validityView = null;
		TextView descView = null;
		TextView currencyView = null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;

		// A recycled view is reused only when its tag is this adapter's ViewHolder. Otherwise a
		// fresh item is inflated with no parent, and its subviews are looked up once and cached in
		// the tag.
		if (view != null && view.getTag() != null
				&& view.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater2.inflate(R.layout.daijinjuan_gridview_item, null);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) view
					.findViewById(R.id.item_view_rl);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.daijinjuan_zhuangtai);
			holder.priceView = (TextView) view
					.findViewById(R.id.daijinjuan_jige);
			holder.nameView = (TextView) view
					.findViewById(R.id.daijinjuan_xingMing);
			holder.validityView = (TextView) view.findViewById(R.id.youxiaoqi);
			holder.descView = (TextView) view
					.findViewById(R.id.daijinjuan_shuoming);
			holder.currencyView = (TextView) view
					.findViewById(R.id.fuhao_rmb);
			view.setTag(holder);

		}
		// With no items there is no bean to read, so the view is returned without binding.
		if (getCount() == 0) {
			return view;
		}
		final DaiJinQuanBean daiJinQuanBean = this.getItem(position);
		final int itemId = daiJinQuanBean.getId();
		int status = daiJinQuanBean.getZhuangTai();
		boolean hasFlag = false;
		int shiYongTeMai = daiJinQuanBean.getShiYongTeMai();
		
		// hasFlag decides both the active look and, in select mode, whether the item can be
		// clicked. Example: in select mode, a voucher with status threeVisitStates[0] but a
		// special-sale value other than pairFlagValuesS[1] stays false and is drawn grey. Outside
		// select mode only the status matters.
		if (selectMode) {
			if (shiYongTeMai == AppDataUtil.pairFlagValuesS[1]) {
				if (status == AppDataUtil.threeVisitStates[0]) {
					hasFlag = true;
				}
			}
		} else {
			if (status == AppDataUtil.threeVisitStates[0]) {
				hasFlag = true;
			} else {
				hasFlag = false;
			}
		}
		// Both branches set the background and every text colour, so a recycled view never keeps
		// the look of its previous item.
		if (hasFlag) {
			holder.statusIcon.setVisibility(View.GONE);
			holder.rootLayout.setBackgroundResource(R.drawable.daijinjuan_bg_normal);
			holder.priceView.setTextColor(activity.getResources().getColor(
					R.color.default_image_bg));
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.anli_xiangqing_font_color_4a4d54));
			holder.descView.setTextColor(activity.getResources().getColor(
					R.color.textColorforItemTitle));
			holder.validityView.setTextColor(activity.getResources().getColor(
					R.color.default_image_bg));
			holder.currencyView.setTextColor(activity.getResources().getColor(
					R.color.default_image_bg));
		} else {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.rootLayout.setBackgroundResource(R.drawable.daijinjuan_bg_gray);
			holder.priceView.setTextColor(activity.getResources().getColor(
					R.color.daijinjuan_font_color_c2c2c2));
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.daijinjuan_font_color_c2c2c2));
			holder.descView.setTextColor(activity.getResources().getColor(
					R.color.daijinjuan_font_color_c2c2c2));
			holder.validityView.setTextColor(activity.getResources().getColor(
					R.color.daijinjuan_font_color_c2c2c2));
			holder.currencyView.setTextColor(activity.getResources().getColor(
					R.color.daijinjuan_font_color_c2c2c2));
		}
		// The icon image is only set for statuses [1] and [2]. With any other status the icon
		// image is cleared, so a recycled view shows no image from its previous item.
		if (status == AppDataUtil.threeVisitStates[1]) {
			holder.statusIcon.setImageResource(R.drawable.daijinjuan_used);
		} else if (status == AppDataUtil.threeVisitStates[2]) {
			holder.statusIcon.setImageResource(R.drawable.daijinjuan_limit);
		} else {
			holder.statusIcon.setImageDrawable(null);
		}

		// Concatenating with an empty string turns the face value into a String before setText.
		holder.priceView.setText(daiJinQuanBean.getMianZhi() + "");
		holder.nameView.setText(daiJinQuanBean.getMingCheng());
		holder.descView.setText(daiJinQuanBean.getBeiZhu());
		// The validity line is the start and end dates, each run through AppDataUtil.formatDate,
		// joined by the literal labels.
		holder.validityView.setText("有效期:"
				+ AppDataUtil.formatDate(daiJinQuanBean.getKaiShiShiJian())
				+ "至"
				+ AppDataUtil.formatDate(daiJinQuanBean.getJieShuShiJian()));
		// Only active items in select mode get a listener. itemId was captured as a final local,
		// so the listener returns the id of the item bound in this call.
		if (selectMode && hasFlag) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("request_data_tag", itemId);
					// The caller reads result code 1004 and the request_data_tag extra; finish()
					// then closes this screen at once.
					activity.setResult(1004, intent);
					activity.finish();
					return;
				}
			});
		} else {
			// 复用的视图不能保留上一项的选择事件
			view.setOnClickListener(null);
		}
		return view;
	}
}
