/*
 * Backs a grid of doctor summaries from a growable list. addDoctors replaces or extends that list
 * page by page and notifies the view after each change. getView reuses recycled cells through a
 * holder kept in the view tag, then rebinds the photo, the texts and two click handlers for the
 * doctor at that position. The consult button opens the login screen when no user token is stored,
 * otherwise the consult screen for that doctor. The photo opens the doctor's detail page.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.ZiXunActivity;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在线预约-医生列表
 */
public final class DoctorGridAdapter extends BaseAdapter {

	/**
	 * 医生列表
	 */
	private List<YiShengJianJie> doctors = new ArrayList<YiShengJianJie>();

	/**
	 *  ImageLoader类用于下载图片
	 */
	private ImageLoader imageLoader = null;

	/**
	 * 容器
	 */
	private Context context;

	/**
	 * 视图解析器
	 */
	private LayoutInflater inflater;

	@Override
	public final Object getItem(final int position) {
		// Delegates to getDoctor, so an out-of-range position throws from List.get.
		return getDoctor(position);
	}

	/**
	 * 空数据构造函数
	 */
	public DoctorGridAdapter(final Context paramContext) {
		// Leaves doctors as the empty list from its initializer, to be filled later by addDoctors.
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		AppUtil.initImageLoader(paramContext);
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 构造函数
	 * @param paramContext
	 * @param doctors
	 */
	public DoctorGridAdapter(final Context paramContext,
			final YiShengJianJie[] doctors) {
		this.context = paramContext;
		// The array is copied into an ArrayList because Arrays.asList is fixed-size, while
		// addDoctors later clears and appends to it. A null or empty array keeps the initial empty
		// list.
		if (null != doctors && doctors.length > 0) {
			this.doctors = new ArrayList<YiShengJianJie>(Arrays.asList(doctors));;
		}
		this.inflater = LayoutInflater.from(paramContext);
		
		AppUtil.initImageLoader(paramContext);
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 添加数据，页码为0时先清空原有数据
	 * @param newDoctors
	 * @param pageNo
	 */
	public final void addDoctors(final YiShengJianJie[] newDoctors,
			final int pageNo) {
		// A null or empty page adds nothing; on page 0 the old list is still cleared so an empty
		// first page shows no results.
		if (null == newDoctors || newDoctors.length <= 0) {
			if (pageNo == 0) {
				this.doctors.clear();
				notifyDataSetChanged();
			}
			return;
		}
		
		// Page 0 replaces the list and any other page appends: 10 doctors on page 0 then 10 on
		// page 1 give 20 rows.
		if (pageNo == 0) {
			this.doctors.clear();
		}
		
		List<YiShengJianJie> list = Arrays.asList(newDoctors);
		doctors.addAll(new ArrayList<YiShengJianJie>(list));
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return (this.doctors == null || this.doctors.size() <= 0) ? 0 : this.doctors.size();
	}

	/**
	 * 根据位置获取医生信息
	 * @param defination
	 * @return
	 */
	private YiShengJianJie getDoctor(final int defination) {
		return this.doctors.get(defination);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 生成医生列表项视图
	 */
	@Override
	public final View getView(final int position, View view,
			ViewGroup viewGroup) {
		DoctorViewHolder holder = null;
		// A cell is inflated and its views looked up only when no recycled view is given; the
		// holder is stored in the tag and read back on reuse.
		if (view == null) {
			final View temView = this.inflater.inflate(R.layout.online_choose_yisheng_gridview_item, null);
			view = temView;
			holder = new DoctorViewHolder();
			holder.photo = ((ImageView) temView.findViewById(R.id.profile_image));
			holder.name = ((TextView) temView.findViewById(R.id.yisheng_xingming));
			holder.qualification = ((TextView) temView.findViewById(R.id.yisheng_zizhi));
			holder.surgeryCount = ((TextView) temView.findViewById(R.id.yisheng_shoushushu));
			holder.practiceYears = ((TextView) temView.findViewById(R.id.yisheng_congyenianxian));
			holder.hospital = ((TextView) temView.findViewById(R.id.yiyuan_mingcheng));
			holder.specialty = ((TextView) temView.findViewById(R.id.yisheng_zhuanchang));
			holder.consultButton = ((TextView) temView.findViewById(R.id.zixun_btn));
			temView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) view.getTag();
		}
		final YiShengJianJie doctor = getDoctor(position);
		if (doctor != null) {
			final String tongXiang = doctor.getTongXiang();
			final String xingMing = doctor.getXingMing();
			final String ziZhi = doctor.getZiZhi();
			final String shoushuText = "，手术数量"
					+ doctor.getShouShuShuLiang();
			// Any "  | " separator is removed from the formatted years.
			final String yearsText = AppDataUtil.formatWorkYears(
					doctor.getCongYeNianXian()).replace("  | ", "");
			final String yiYuanMingCheng = doctor.getYiYuanMingCheng();
			final String zhuanChangToString = doctor.getZhuanChangToString();
			this.imageLoader.displayImage(tongXiang, holder.photo);
			holder.name.setText(xingMing);
			holder.qualification.setText(ziZhi);
			// The row is hidden exactly when the built text equals the prefix followed by 0, that
			// is, a surgery count of zero. A count of 12 shows the prefix plus 12.
			if ("，手术数量0".equals(shoushuText)) {
				holder.surgeryCount.setVisibility(View.GONE);
			} else {
				holder.surgeryCount.setVisibility(View.VISIBLE);
				holder.surgeryCount.setText(shoushuText);
			}
			holder.practiceYears.setText(yearsText);
			holder.hospital.setText(yiYuanMingCheng);
			holder.specialty.setText(zhuanChangToString);
			// The name and id are captured on each bind because the listeners are replaced each
			// time a recycled cell shows another doctor.
			final String doctorName = doctor.getXingMing();
			final int doctorId = doctor.getId();
			holder.consultButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// An empty stored token sends the user to DengLuActivity. Otherwise
					// ZiXunActivity gets the name and id under yishengName and yishengID.
					if (StringUtil.isEmpty(UserPrefs.getUserToken(context))) {
						Intent intent = new Intent(context,
								DengLuActivity.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								ZiXunActivity.class);
						intent.putExtra("yishengName", doctorName);
						intent.putExtra("yishengID", doctorId);
						context.startActivity(intent);
					}
				}
			});
			// The photo opens YiShengXiangQingActivity with the doctor id under the key id.
			holder.photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							YiShengXiangQingActivity.class);
					intent.putExtra("id", doctorId);
					context.startActivity(intent);
					
				}
			});
		}
		// When the doctor at the position is null, the reused cell keeps its previous contents.
		return view;
	}

	/**
	 * 内部对象，用于存放页面上的视图
	 */
	private final class DoctorViewHolder {
		
		/**
		 * 头像框
		 */
		public ImageView photo;
		
		/**
		 * 姓名框
		 */
		public TextView name;

		/**
		 * 资质框
		 */
		public TextView qualification;

		/**
		 * 手术数量框
		 */
		public TextView surgeryCount;

		/**
		 * 从业年限框
		 */
		public TextView practiceYears;

		/**
		 * 医院名称框
		 */
		public TextView hospital;

		/**
		 * 专长框
		 */
		public TextView specialty;

		/**
		 * 咨询按钮
		 */
		public TextView consultButton;
	}

}
