/*
 * Binds order summaries into grid item views of a shared special-sale layout, always showing the
 * order block and booking count and hiding the sale-status label. Each item gets a product image
 * through the universal image loader, plus title, hospital and prices, with the original price
 * struck through. It also gets a rebate, deposit or points line chosen by whether the item is a
 * special sale, a count text, and the order number and status. The mode passed to the constructor
 * picks the count wording and the screen opened on tap. Mode 0 opens the sale detail; any other
 * mode opens the order detail. Both are started for result with request code 1006.
 */
package com.ralvilor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.TeMaiDingDanXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanJianJie;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.widget.ItemListAdapter;

/**
 * @ClassName: TeMaiDingDanAdapter
 * @Description: 特卖订单适配器
 */
@SuppressLint("InflateParams")
public final class TeMaiDingDanAdapter extends ItemListAdapter<DingDanJianJie> {
	private ImageLoader imageLoader;
	private LayoutInflater inflater3 = null;
	private Activity activity;
	private int mode = -1;// 0：点击进入特卖详情；其它：点击进入订单详情
	private int itemWidth = 0;

	public TeMaiDingDanAdapter(Activity activity, int mode) {
		super(activity);
		this.activity = activity;
		AppUtil.initImageLoader(this.activity.getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		inflater3 = LayoutInflater.from(this.activity.getApplicationContext());
		// 13dp is converted to pixels with rounding, and itemWidth is the screen width minus that
		// gap. Example: at density 3.0 and width 1080, (int)(39 + 0.5) = 39, so itemWidth = 1041.
		int gridVeiwHorizontalSpace = (int) ((13 * ScreenUtil.getInstance(this.activity)
				.density) + 0.5f);// 获取横向间距(像素单位)
		itemWidth = (int) (ScreenUtil.getInstance(this.activity).screenWidth - gridVeiwHorizontalSpace);
		this.mode = mode;
	}

	private final class ViewHolder {
		TextView yuYueCountView = null;
		TextView statusView = null;
		TextView orderTimeView = null;
		TextView reservationStatusView = null;

		ImageView productImage = null;
		ImageView clockIcon = null;
		RelativeLayout orderLayout = null;
		TextView orderNoView = null;
		TextView orderStatusView = null;
		TextView productNameView = null;
		TextView hospitalNameView = null;
		TextView currentPriceView = null;
		TextView originalPriceView = null;
		TextView originalPricePreView = null;
		TextView rebateView = null;
	}

	@Override
	public View getView(int posiotion, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;

		if (view != null && view.getTag() != null
				&& view.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater3.inflate(R.layout.search_temai_gridview_item, null);
			holder = new ViewHolder();
			holder.yuYueCountView = (TextView) view
					.findViewById(R.id.yiYuYueShu);
			holder.statusView = (TextView) view.findViewById(R.id.teMaizhuangtai);
			holder.productImage = (ImageView) view.findViewById(R.id.teMaiZhutu);
			holder.clockIcon = (ImageView) view.findViewById(R.id.clock_icon);
			// The clock icon is hidden once at inflation. getView never changes its visibility, so
			// recycled views keep it hidden.
			holder.clockIcon.setVisibility(ImageView.INVISIBLE);// 隐藏时钟图标
			
			holder.orderTimeView = (TextView) view
					.findViewById(R.id.mytemai_dingdanshijian);
			holder.reservationStatusView = (TextView) view
					.findViewById(R.id.mytemai_yuyuezhuagntai);
			holder.orderLayout = (RelativeLayout) view
					.findViewById(R.id.mytemai_dingdan_layout);
			holder.orderNoView = (TextView) view
					.findViewById(R.id.mytemai_dingdanhao);
			holder.orderStatusView = (TextView) view
					.findViewById(R.id.mytemai_dingdanzhuagntai);

			holder.productNameView = (TextView) view
					.findViewById(R.id.xiangmu_mingcheng);
			holder.hospitalNameView = (TextView) view
					.findViewById(R.id.yiyuan_mingcheng);

			holder.currentPriceView = (TextView) view
					.findViewById(R.id.dangqian_jiage);
			holder.originalPriceView = (TextView) view
					.findViewById(R.id.yuanjiage);
			holder.originalPricePreView = (TextView) view
					.findViewById(R.id.yuanjiage_pre);
			holder.rebateView = (TextView) view.findViewById(R.id.tv_fanli_yufujin);
			view.setTag(holder);
		}
		// These visibilities are reset on every call before the empty check, so even an unbound
		// view shows the order section. The status label receives text below but stays INVISIBLE,
		// keeping its space.
		holder.orderLayout.setVisibility(View.VISIBLE);
		holder.yuYueCountView.setVisibility(View.VISIBLE);
		holder.statusView.setVisibility(View.INVISIBLE);
		if (getCount() == 0) {
			return view;
		}
		final DingDanJianJie dingDanJianJie = (DingDanJianJie) this.getItem(posiotion);

		String imageUrlSD = dingDanJianJie.getFuTu();
		
		// The loader is initialised again with the activity on each bind before the shared
		// instance displays the bean's image URL.
		AppUtil.initImageLoader(activity);
		ImageLoader.getInstance().displayImage(imageUrlSD, holder.productImage);

		int daoJishi = dingDanJianJie.getShengYuTianShu();
		String actStatus = "";
		// A positive remaining-day count fills the xiangmu_shengyu_day template, e.g. 3 is
		// formatted into it. Zero or negative falls back to the name of the sale status code.
		if (daoJishi > 0) {
			actStatus = String.format(activity
					.getString(R.string.xiangmu_shengyu_day), daoJishi);
		} else {
			actStatus = AppDataUtil.getActivityStatusName(dingDanJianJie
					.getTeMaiZhuangTai());
		}
		holder.statusView.setText(actStatus);

		String title = dingDanJianJie.getBiaoTi();
		holder.productNameView.setText(title);

		String hospitalName = dingDanJianJie.getYiYuanMingCheng();
		holder.hospitalNameView.setText(hospitalName);

		String currentPrice = dingDanJianJie.getTeMaiJia();
		holder.currentPriceView.setText(currentPrice+"");
		
		// The strike-through flag is set on the price view's paint on every bind, replacing the
		// paint's other flags.
		holder.originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		String originalPrice = dingDanJianJie.getYuanJia();
		holder.originalPriceView.setText(originalPrice+"");

		// 显示活动相关数字
		String rebate = "";
		int fanLi = dingDanJianJie.getFanLi();
		int yuYueJin = dingDanJianJie.getYuYueJin();
		int zhuMeiFanLi = dingDanJianJie.getKouChuJiFen();

		// For a special sale (value 1), a positive rebate uses the rebate template and anything
		// else uses the deposit template. Example: fanLi 0 and yuYueJin 50 give the deposit
		// template filled with "50". Any other value shows the points template with
		// getKouChuJiFen.
		int shiTeMai = dingDanJianJie.getShiTeMai();
		if (shiTeMai == 1) {// 是特卖
			if (fanLi > 0) {
				rebate = String.format(activity
						.getString(R.string.xiangmu_zhumeifanli_str), fanLi+"");
			} else {
				rebate = String.format(activity
						.getString(R.string.xiangmu_yufujin_str), yuYueJin+"");
			}
			
		} else {// 不是特卖
			rebate = String.format(activity
					.getString(R.string.xiangmu_zhumeibi_str), zhuMeiFanLi+"");// 要扣除的竹美币数量
		}

		holder.rebateView.setText(rebate);

		String signUpCount = "";
		// Both branches format the same getYiYuYueShu value; only the wording differs between mode
		// 0 and other modes.
		if (mode == 0) {// 已经报名人数
			signUpCount = AppDataUtil.formatSignedUpCount(dingDanJianJie
					.getYiYuYueShu());
		} else {// 预约几次
			signUpCount = AppDataUtil.formatBookedCount(dingDanJianJie
					.getYiYuYueShu());
		}
		holder.yuYueCountView.setText(signUpCount);

		String orderStatusString = "订单号:"
				+ dingDanJianJie.getOutTradeNo();
		holder.orderNoView.setText(orderStatusString);
		// The order status is yellow for activityStepValues[0] and dark grey otherwise. The check
		// below can then override both text and colour.
		if (dingDanJianJie.getDingDanZhuangTai() == AppDataUtil.activityStepValues[0]) {
			holder.orderStatusView.setTextColor(activity.getResources().getColor(R.color.teimai_dingdan_yellow_bg_color));
		} else {// 其它都是一样颜色--黑白色（深灰色）
			holder.orderStatusView.setTextColor(activity.getResources().getColor(R.color.teimai_dingdan_my_dingdanhao_font_color));
		}
		// An unrated order (getYiPingJia equals pairFlagValuesO[0]) at step activityStepValues[2]
		// shows the literal pending-review text in yellow. Every other case takes its text from
		// getOrderStatusText, using the status, the mode and the rebate.
		if (dingDanJianJie.getYiPingJia() == AppDataUtil.pairFlagValuesO[0] && dingDanJianJie.getDingDanZhuangTai() == AppDataUtil.activityStepValues[2]) {// 待评价状态
			holder.orderStatusView.setText("待评价");
			holder.orderStatusView.setTextColor(activity.getResources().getColor(R.color.teimai_dingdan_yellow_bg_color));
		} else {
			String orderStatusText = AppDataUtil.getOrderStatusText(dingDanJianJie.getDingDanZhuangTai(), mode, dingDanJianJie.getFanLi());
			holder.orderStatusView.setText(orderStatusText);
		}
		// A new listener is set on every bind, replacing the one on a recycled view. It captures
		// dingDanJianJie, so a tap opens the item bound in this call.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent;
				if (mode == 0) {
					intent = new Intent(getContext(), TeMaiXiangQingActivity.class);
					// Only the sale-detail intent carries shitemai, and it is always 0 because it
					// is set inside the mode 0 branch.
					intent.putExtra("shitemai", mode);
				} else {
					intent = new Intent(getContext(), TeMaiDingDanXiangQingActivity.class);
				}
				intent.putExtra("xiangqingid", dingDanJianJie.getId());
				// Results from either detail screen come back to the activity under request code
				// 1006.
				activity.startActivityForResult(intent, 1006);
			}
		});
		return view;
	}

}
