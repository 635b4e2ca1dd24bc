/*
 * Binds consultation rows in one of two layouts, chosen by the viewType given at construction. For
 * ziXunListTypes[0], items are consultation summaries or question posts that may wrap a
 * consultation. bindZiXunItem fills each row's avatar, unread marker, time, content and a
 * prefix/name/time line. A tap opens the doctor answer detail or the user chat screen, depending
 * on the public doctorMode flag. For ziXunListTypes[1], each item is a doctor consultation showing
 * question, answer and date, and a tap opens the answer detail. For either known type, a new view
 * is inflated on every call and convertView is not reused.
 */
package com.ralvilor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.OnlinZiXunHuiHuaActivity;
import com.ralvilor.activitys.YishengJiedaXiangQingActivity;
import com.ralvilor.mobileapp.db.entities.QiuMeiJianJie;
import com.ralvilor.mobileapp.db.entities.YiShengZiXunJianJie;
import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.widget.ItemListAdapter;

/**
 * @ClassName: ZiXunAdapter
 * @Description: 咨询列表适配器
 */
@SuppressLint("InflateParams")
public final class ZiXunAdapter extends ItemListAdapter {
	private Activity activity = null;
	private LayoutInflater inflater4 = null;
	private ImageLoader imageLoader;
	/**
	 * Any value other than the two list types makes getView return convertView untouched.
	 */
	private int viewType = AppDataUtil.ziXunListTypes[0];// ziXunListTypes[0]：我的咨询列表；ziXunListTypes[1]：医生咨询列表
	/**
	 * Read by the row click listener at tap time, so changing it after binding also changes where
	 * rows that are already shown navigate.
	 */
	public boolean doctorMode = false;// true:表示医生节点过去的；false表示用户节点过来的

	public ZiXunAdapter(Activity activity, int mode) {
		super(activity);
		this.activity = activity;
		inflater4 = LayoutInflater.from(activity.getApplicationContext());
		this.viewType = mode;
		AppUtil.initImageLoader(activity);
		imageLoader = ImageLoader.getInstance();
	}

	private final class ViewHolder {
		// 咨询列表元素
		RelativeLayout parentView = null;
		ImageView avatarView = null;
		TextView timeView = null;
		TextView contentView = null;
		TextView prefixView = null;
		ImageView unreadIcon = null;
		TextView doctorNameView = null;
		TextView replyTimeView = null;
		TextView bodyView = null;
		TextView qiuMeiTimeView = null;
	}

	/**
	 * Holds the three text views of the doctor consultation layout. It is created fresh on each
	 * call and never stored in a tag.
	 */
	private final class ChatHolder {
		TextView questionView = null;
		TextView answerView = null;
		TextView timeView = null;
	}

	@Override
	@SuppressWarnings("static-access")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		ChatHolder chatHolder = null;

		// 是咨询列表
		if (viewType == AppDataUtil.ziXunListTypes[0]) {
			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false gives the row layout params from
			// the list without adding it to the list.
			view = inflater4.inflate(R.layout.myzixun_item, parent, false);
			holder.avatarView = (ImageView) view
					.findViewById(R.id.user_photo_big);
			holder.timeView = (TextView) view.findViewById(R.id.pingjia_shijian);
			holder.contentView = (TextView) view.findViewById(R.id.zixun_neirong);
			holder.prefixView = (TextView) view.findViewById(R.id.yisheng_qianzhui);
			holder.unreadIcon = (ImageView) view.findViewById(R.id.notice_msg_icon);
			holder.doctorNameView = (TextView) view.findViewById(R.id.yisheng_name);
			holder.replyTimeView = (TextView) view.findViewById(R.id.huifu_time);
			holder.bodyView = (TextView) view.findViewById(R.id.qiuMei_zhengWen);
			holder.qiuMeiTimeView = (TextView) view.findViewById(R.id.qiumei_shijian);
			holder.parentView = (RelativeLayout) view.findViewById(R.id.parent_view);
		} else if (viewType == AppDataUtil.ziXunListTypes[1]) {
			chatHolder = new ChatHolder();
			view = inflater4.inflate(R.layout.yisheng_zixun_item, parent, false);
			chatHolder.questionView = (TextView) view.findViewById(R.id.msg_left);
			chatHolder.answerView = (TextView) view.findViewById(R.id.msg_right);
			chatHolder.timeView = (TextView) view.findViewById(R.id.time_tv);
			holder = null;
		} else {
			holder = null;
		}
		// holder is non-null exactly when the matching inflation branch above ran, so these
		// branches pair with those.
		if (viewType == AppDataUtil.ziXunListTypes[0]) {
			if (getCount() == 0) {
				return view;
			}
			final LinearLayout zixunItem = (LinearLayout) view.findViewById(R.id.zixun_item);
			int ziXunId = -1;
			// The question-post header starts hidden. It is shown only for a QiuMeiJianJie whose
			// isShowParent is true.
			holder.parentView.setVisibility(RelativeLayout.GONE);
			
			// The list may mix ZiXunJianJieV2 and QiuMeiJianJie items. Any other object leaves
			// ziXunId at -1 and the row unbound, but it still gets a click listener.
			Object obj = this.getItem(position);
			if (obj instanceof ZiXunJianJieV2) {
				final ZiXunJianJieV2 ziXunJianJie = (ZiXunJianJieV2) obj;
				ziXunId = ziXunJianJie.getId();
				// Passing false makes bindZiXunItem show the consultation body and the doctor or
				// replier wording.
				bindZiXunItem(holder, ziXunJianJie, false);
			} else if (obj instanceof QiuMeiJianJie) {
				QiuMeiJianJie qiuMeiJianJie = (QiuMeiJianJie) obj;
				boolean isShowParent = qiuMeiJianJie.isShowParent();
				if (isShowParent) {
					holder.parentView.setVisibility(RelativeLayout.VISIBLE);
					holder.bodyView.setText(qiuMeiJianJie.getZhengWen());
					holder.qiuMeiTimeView.setText(qiuMeiJianJie.getZiXunShiJianText());
				}
				ZiXunJianJieV2 ziXunJianJie = qiuMeiJianJie.getZiXunJianJie();
				
				final TextView wuhuifuTv = (TextView) view.findViewById(R.id.qiumei_wuhuifu_tv);
				// A post with no consultation hides the consultation block and shows the no-reply
				// text, leaving ziXunId at -1.
				if (ziXunJianJie == null) {
					zixunItem.setVisibility(RelativeLayout.GONE);
					wuhuifuTv.setVisibility(TextView.VISIBLE);
				} else {
					final TextView zanTextView = (TextView) view.findViewById(R.id.zan_tv);
					int zanNum = ziXunJianJie.getYiShengZanShu();
					// Both branches compute the same visibility: zero or negative hides the like
					// count, while e.g. 5 shows "5".
					if (zanNum <= 0) {//隐藏
						zanTextView.setVisibility((zanNum > 0) ? TextView.VISIBLE : TextView.GONE);
					} else {//显示
						zanTextView.setVisibility((zanNum > 0) ? TextView.VISIBLE : TextView.GONE);
						zanTextView.setText(zanNum + "");
					}
					ziXunId = ziXunJianJie.getId();
					// Passing true switches bindZiXunItem to the doctor-replied content and the
					// latest-reply prefix.
					bindZiXunItem(holder, ziXunJianJie, true);
					zixunItem.setVisibility(LinearLayout.VISIBLE);
					wuhuifuTv.setVisibility(TextView.GONE);
				}
			}
			// Copied into a final local so the anonymous listener can capture it.
			final int ziXunidTemp = ziXunId;
			zixunItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Doctors get the answer detail. Users get the chat screen, started for result
					// with request code 1004 and carrying the row position.
					if (doctorMode) {//医生节点
						Intent intent = new Intent(activity, YishengJiedaXiangQingActivity.class);
						intent.putExtra("ziXunId", ziXunidTemp);
						activity.startActivity(intent);
					} else {//用户节点
						Intent intent = new Intent(activity, OnlinZiXunHuiHuaActivity.class);
						intent.putExtra("ziXunId", ziXunidTemp);
						intent.putExtra("position", position);
						activity.startActivityForResult(intent, 1004);
					}
					return;
				}
			});
		} else if (viewType == AppDataUtil.ziXunListTypes[1]) {
			// Items in this mode are cast to YiShengZiXunJianJie without a check, so the list must
			// hold only that type.
			final YiShengZiXunJianJie yiShengZiXun = (YiShengZiXunJianJie) this.getItem(position);
			chatHolder.questionView.setText(yiShengZiXun.getWenTi());
			chatHolder.answerView.setText(yiShengZiXun.getHuiDa());
			String timeString = AppDataUtil.formatDate(yiShengZiXun.getZiXunShiJian());
			chatHolder.timeView.setText(timeString);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, YishengJiedaXiangQingActivity.class);
					intent.putExtra("ziXunId", yiShengZiXun.getId());
					activity.startActivity(intent);
					return;
				}

			});
		}
		return view;
	}

	/**
	 * Fills a ViewHolder from one consultation. hasUnread switches the content and the prefix line
	 * to reply wording, independently of the read flag that drives the unread icon.
	 */
	private void bindZiXunItem(final ViewHolder holder, final ZiXunJianJieV2 ziXunJianJie, boolean hasUnread) {
		byte yiDu = ziXunJianJie.getZuiHouHuiFuYiDu();// 是否已读
		String photo = ziXunJianJie.getTouXiang();// 头像URL
		imageLoader.displayImage(photo, holder.avatarView);

		// A read flag of 0 shows the unread icon. Any other byte makes it INVISIBLE, so it keeps
		// its space.
		if (yiDu == 0) {// 未读
			holder.unreadIcon.setVisibility(ImageView.VISIBLE);
		} else {
			holder.unreadIcon.setVisibility(ImageView.INVISIBLE);
		}
		String ziXunShiJian = AppDataUtil.formatDate(ziXunJianJie.getZiXunShiJian());
		holder.timeView.setText(ziXunShiJian);
		String huifuren = ziXunJianJie.getZuiHouHuiFuRen();
		String huifu_ziXunShijian = ziXunJianJie.getZuiHouHuiFuShiJianText();
		String ziXunDoctor = ziXunJianJie.getYiShengXingMing();// 咨询医生姓名
		String content = "";
		if (hasUnread) {
			content = ziXunDoctor + "回复了你";
		} else {
			content = ziXunJianJie.getZhengWen();
		}
		holder.contentView.setText(content);
		// The content width is the screen width minus 117dp rounded to pixels. Example: at 1080 px
		// and density 3.0, 117 × 3 + 0.5 = 351.5 becomes 351, so the max width is 729 px.
		int contentWidth = ScreenUtil.getInstance(activity).screenWidth
				- (int) ((117 * ScreenUtil.getInstance(activity).density) + 0.5f);
		holder.contentView.setMaxWidth(contentWidth);
		// With hasUnread, the prefix reads latest reply, the name field is blanked and the last
		// reply time is shown.
		if (hasUnread) {
			holder.prefixView.setText("最新回复");
			holder.doctorNameView.setText("");
			holder.replyTimeView.setText(huifu_ziXunShijian);
		} else {
			// Without hasUnread, the doctor name and the last replier pick one of four texts. With
			// neither, the no-doctor text is shown and the name and reply-time views are hidden.
			// Whenever there is a replier, it is shown with its reply time, whether or not a
			// doctor was named. A named doctor with no replier shows the consultation-doctor
			// prefix and that doctor's name.
			if (StringUtil.isEmpty(ziXunDoctor)) {// 没有指定医生
				if (StringUtil.isEmpty(huifuren)) {// 没有回复人
					holder.prefixView.setText("未指定咨询医生");
					holder.doctorNameView.setVisibility(TextView.GONE);
					holder.replyTimeView.setVisibility(TextView.GONE);
				} else {//"最新回复"
					holder.prefixView.setText("最新回复");
					holder.doctorNameView.setText(huifuren);
					holder.replyTimeView.setText(huifu_ziXunShijian);
				}
			} else {// 指定了医生
				if (StringUtil.isEmpty(huifuren)) {// 没有回复人，文案：咨询医生（指定医生姓名）
					holder.prefixView.setText("咨询医生");
					holder.doctorNameView.setText(ziXunDoctor);
					holder.replyTimeView.setText(huifu_ziXunShijian);
				} else {// 有回复人 ,文案“最新回复（回复人名字）”
					holder.prefixView.setText("最新回复");
					holder.doctorNameView.setText(huifuren);
					holder.replyTimeView.setText(huifu_ziXunShijian);
				}
			}
		}
	}
}
