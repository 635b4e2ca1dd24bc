/*
 * Binds promotional items from ItemListAdapter into grid cells. Each cell shows an image, status,
 * title, hospital, prices, an offer line and a booking count, and a tap opens
 * TeMaiXiangQingActivity for a result. Both constructors run bindActivity, which keeps the
 * Activity and prepares the shared ImageLoader and an inflater from the application context. The
 * second constructor writes the promoType field, and getView writes it again from each item. The
 * tap handler and the booking-count wording both read it.
 */
package com.ralvilor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiJianJie;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.ItemListAdapter;

/**
 * 最新特卖GridView的适配器类
 */
public final class PromoGridAdapter extends ItemListAdapter<TeMaiJianJie> {

	/**
	 * 全局Context
	 */
	private Activity activity = null;
	
	/**
	 * ImageLoader类,用于优化Bitmap
	 */
	private ImageLoader imageLoader = null;

	/**
	 * 布局管理器
	 */
	private LayoutInflater inflater5 = null;
	
	/**
	 * 特卖类型
	 */
	private int promoType = -1;
	
	/**
	 * 构造方法
	 */
	public PromoGridAdapter(Activity activity) {
		super(activity);
		bindActivity(activity);
	}

	/**
	 * 构造方法
	 */
	public PromoGridAdapter(Activity activity, int type) {
		super(activity);
		bindActivity(activity);
		promoType = type;
	}

	/**
	 * 初始化Activity、图片加载器与布局管理器
	 */
	private void bindActivity(Activity activity) {
		// The application context is used for loader setup and inflation, while the Activity
		// itself is kept for strings and startActivityForResult.
		this.activity = activity;
		AppUtil.initImageLoader(this.activity.getApplicationContext());
		this.imageLoader = ImageLoader.getInstance();
		this.inflater5 = LayoutInflater.from(this.activity.getApplicationContext());
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		
		PromoViewHolder holder;
		// A convertView is reused only when its tag is a PromoViewHolder; otherwise a fresh cell
		// is inflated, so views tagged by other code are never cast.
		if ((convertView == null) || (convertView.getTag() == null) ||
				(!(convertView.getTag() instanceof PromoViewHolder))) {
			//	创建一个holder
			convertView = this.inflater5.inflate(R.layout.search_temai_gridview_item, null);
			holder = new PromoViewHolder();
			// 指定holder的图片内容
			holder.photo = ((ImageView) convertView.findViewById(R.id.teMaiZhutu));
			// 指定holder的标题内容
			holder.status = ((TextView) convertView.findViewById(R.id.teMaizhuangtai));
			holder.title = ((TextView) convertView.findViewById(R.id.xiangmu_mingcheng));
			holder.hospital = ((TextView) convertView.findViewById(R.id.yiyuan_mingcheng));
			holder.price = ((TextView) convertView.findViewById(R.id.dangqian_jiage));
			holder.originalPrice = ((TextView) convertView.findViewById(R.id.yuanjiage));
			holder.prePrice = ((TextView) convertView.findViewById(R.id.yuanjiage_pre));
			holder.rebate = ((TextView) convertView.findViewById(R.id.tv_fanli_yufujin));
			holder.reservations = ((TextView) convertView.findViewById(R.id.yiYuYueShu));
			convertView.setTag(holder);
		} else {
			holder = (PromoViewHolder) convertView.getTag();
		}
		// setFlags replaces the paint's whole flag set with strike-through only.
		holder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
		// With no items, the cell is returned unbound.
		if (this.getCount() == 0) {
			return convertView;
		}
		
		final TeMaiJianJie item = this.getItem(position);
		// The item's shiTeMai value overwrites promoType on every bind.
		promoType = item.getShiTeMai();
		
		//	加载图片
		AppUtil.initImageLoader(activity);
		ImageLoader.getInstance().displayImage(item.getFuTu(), holder.photo);
		
		// A positive day count shows the remaining-days string, e.g. 3 formats xiangmu_shengyu_day
		// with 3. Zero or less shows the name for the item's status code.
		int shengYuTianShu = item.getShengYuTianShu();
		String status;
		if (shengYuTianShu > 0) {
			status = String.format(activity.getString(R.string.xiangmu_shengyu_day),
					shengYuTianShu);
		} else {
			status = AppDataUtil.getActivityStatusName(item.getTeMaiZhuangTai());
		}
		holder.status.setText(status);

		// 标题设置
		final String title = item.getBiaoTi();
		holder.title.setText(title);
			
		// 医院名称设置
		final String hospital = item.getYiYuanMingCheng();
		holder.hospital.setText(hospital);

		// 特卖价格设置
		holder.price.setText(item.getTeMaiJia());
			
		// 原价设置
		holder.originalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.originalPrice.setText(item.getYuanJia());

		// 优惠信息设置
		int fanlijine = item.getFanLi();
		int yufujin = item.getYuYueJin();
		int zhumeibi = item.getKouChuJiFen();
		String rebate = "";
		// Items with shiTeMai 1 show the rebate when it is positive, otherwise the deposit; e.g.
		// rebate 0 and deposit 100 give xiangmu_yufujin_str with 100. Other items show the points
		// deducted.
		if (item.getShiTeMai() == 1) {
			if (fanlijine > 0) {
				rebate = String.format(activity.getString(R.string.xiangmu_zhumeifanli_str), 
						"" + fanlijine);
			} else {
				rebate = String.format(activity.getString(R.string.xiangmu_yufujin_str), 
						"" + yufujin);
			}
		} else {
			rebate = String.format(activity.getString(R.string.xiangmu_zhumeibi_str), 
					"" + zhumeibi);
		}
		holder.rebate.setText(rebate);
			
		// 已预约数量设置
		int yiYuYueShu = item.getYiYuYueShu(); 
		// Counts of zero or less hide the line. promoType 0 uses the signed-up wording and any
		// other value uses the booked wording.
		if (yiYuYueShu > 0) {
			holder.reservations.setVisibility(View.VISIBLE);
			String yiYuYue = "";
			if (promoType != 0) {
				yiYuYue = AppDataUtil.formatBookedCount(yiYuYueShu);
			} else {
				yiYuYue = AppDataUtil.formatSignedUpCount(yiYuYueShu);
			}
			holder.reservations.setText(yiYuYue);
		} else {
			holder.reservations.setVisibility(View.GONE);
		}

		//添加对象的点击事件，跳转到对应的详细页面
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The item type is read at tap time and sent as the int extra shitemai along with
				// the item id.
				byte leiXing = item.getShiTeMai();
				Intent intent = null;
				// Both branches open the same activity; promoType only chooses which event is
				// tracked.
				if (promoType == 0) {
					AppUtil.trackEvent(R.string.MianFeiHuoDongXiangQing);
					intent = new Intent(PromoGridAdapter.this
							.getContext(), TeMaiXiangQingActivity.class);
				} else {
					AppUtil.trackEvent(R.string.TeMaiXiangQing);
					intent = new Intent(PromoGridAdapter.this
							.getContext(), TeMaiXiangQingActivity.class);
				}

				intent.putExtra("xiangqingid", item.getId());
				intent.putExtra("shitemai", (int) leiXing);
				// The activity is started for a result with request code 1004, so the hosting
				// Activity's onActivityResult receives it.
				activity.startActivityForResult(intent, 1004);
			}
		});
		
		return convertView;
	}

	
	/**
	 * 内部对象，用于存放页面上的视图
	 */
	private final class PromoViewHolder {

		/**
		 * 图片
		 */
		ImageView photo;

		/**
		 * 状态标题文字控件
		 */
		TextView status = null;

		/**
		 * 项目标题文字控件
		 */
		TextView title = null;

		/**
		 * 医院标题文字控件
		 */
		TextView hospital = null;

		/**
		 * 项目当前价格文字控件
		 */
		TextView price = null;

		/**
		 * 项目原价文字控件
		 */
		TextView originalPrice = null;

		/**
		 * 原价前缀文字控件
		 */
		TextView prePrice = null;

		/**
		 * 优惠信息文字控件
		 */
		TextView rebate = null;

		/**
		 * 已预约数量
		 */
		TextView reservations = null;
		
	}
	
	
}
