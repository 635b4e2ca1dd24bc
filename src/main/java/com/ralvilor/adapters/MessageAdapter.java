/*
 * Shows a paged list of message summaries, each with sender avatar, nickname, time, the quoted
 * original post and the comment text, with coloured spans built by StringUtil.buildColoredText.
 * addItems replaces the list on page 0, appends on later pages, then notifies the list. The
 * display mode fixed at construction picks the row form: the first pairFlagValuesW value shows the
 * comment block with a coloured prefix, the second hides it, adds a coloured details suffix and
 * makes the whole row open a screen chosen by the message's extra data type. In both modes the
 * view-original button opens the community post screen with the extra data value as id.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.MianFeiXiangQingActivity;
import com.ralvilor.activitys.MyTemaiYuyueActivity;
import com.ralvilor.activitys.OnlinZiXunHuiHuaActivity;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.activitys.TeMaiDingDanXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.WebViewActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.db.entities.XiaoXiJianJie;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MessageAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until the first page arrives.
	 */
	private List<XiaoXiJianJie> items = new ArrayList<XiaoXiJianJie>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The one-argument constructor keeps this default, the comment-block mode.
	 */
	private int displayMode = AppDataUtil.pairFlagValuesW[0];

	public MessageAdapter(Context context) {
		this.context = context;
		init();
	}

	public MessageAdapter(Context context, int mode) {
		this.context = context;
		this.displayMode = mode;
		init();
	}

	/**
	 * Shared by both constructors; the image loader is set up before getInstance is called.
	 */
	private void init() {
		inflater = LayoutInflater.from(context);
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();
	}

	public void addItems(XiaoXiJianJie[] objs, int pageIndex) {
		// A null or empty page returns before anything else, so an empty page 0 leaves the earlier
		// items on screen.
		if (objs == null || objs.length <= 0) {
			return;
		}
		if (pageIndex == 0) {
			this.items.clear();
		}
		// addAll copies the element references into items, so later changes to the caller's array
		// do not alter the list.
		List<XiaoXiJianJie> lst = Arrays.asList(objs);
		this.items.addAll(new ArrayList<XiaoXiJianJie>(lst));
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getMessage(arg0);
	}

	private XiaoXiJianJie getMessage(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when the list is replaced or grows.
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 增加一个缓存的类
	private final class ViewHolder {
		public ImageView avatarView;
		public TextView nickNameText;
		public TextView contentText;
		public TextView timeText;
		public TextView originalText;
		public TextView viewDetailButton;
		public View commentLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This holder is used only for a newly inflated row; on the reuse path it is replaced by
		// the row's tag.
		ViewHolder holder = new ViewHolder();
		
		// Reuse requires an ImageStripAdapter.ImageViewHolder tag, but rows here are tagged with
		// ViewHolder, so every call inflates a new row.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ImageStripAdapter.ImageViewHolder)) {
			convertView = inflater.inflate(R.layout.myxiaoxi_list_item_layout,
					null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.user_photo_big);
			holder.nickNameText = (TextView)convertView.findViewById(R.id.yonghu_ningcheng);
			holder.contentText = (TextView) convertView.findViewById(R.id.notice_neirong);
			holder.originalText = (TextView) convertView.findViewById(R.id.yuan_tiezi_neirong);
			holder.timeText = (TextView) convertView.findViewById(R.id.fatieshijian);
			holder.viewDetailButton = (TextView) convertView.findViewById(R.id.chakanyuan_btn);
			holder.commentLayout = convertView.findViewById(R.id.pinglun_content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final XiaoXiJianJie message = getMessage(position);
		// A null entry leaves the row unbound and returns it as inflated.
		if (message!=null) {
			String addImg = message.getFaYanRenTouXiang();
			String addUserName = message.getFaYanRenNiCheng();
			String addCommentContent = message.getZhengWen();
			String addTime = message.getShiJian();
			String addOriginalContent = message.getYuanWen();
			final int dataType = message.getFuJiaShuJuLeiXing();
			final int dataValue = message.getFuJiaShuJuValue();
			
			// With no avatar URL the image view is left as is, which on a reused row may be an
			// earlier image.
			if (StringUtil.isNotEmpty(addImg)) {
				this.imageLoader.displayImage(addImg, holder.avatarView);
			}
			holder.nickNameText.setText(addUserName);
			
			// The three parallel arrays describe one span as colour, start offset and end offset;
			// here the 3-character prefix, offsets 0 to 3, takes textColorforItemTitle and the
			// post text stays uncoloured.
			String sourceStr = "原帖："+addOriginalContent;
			Integer[] indexs = new Integer[] { 
	    			R.color.textColorforItemTitle 
	        };
	        Integer[] obj = new Integer[] { 
	        		0
	        };
	        Integer[] startIndex = new Integer[] { 
	        		"原帖：".length()
	        };
	        
	        SpannableString sbu;
			
			sbu = StringUtil.buildColoredText(context,
		    		indexs, obj, startIndex, sourceStr);
			holder.originalText.setText(sbu);
			
			holder.timeText.setText(addTime);
			
			// Comment mode colours the 5-character prefix, offsets 0 to 5, so only the label and
			// not the comment body takes default_image_bg.
			if (displayMode==AppDataUtil.pairFlagValuesW[0]) {
				
				holder.commentLayout.setVisibility(View.VISIBLE);
				
				String commentStr="评论了你："+addCommentContent;
				indexs = new Integer[] { 
		    			R.color.default_image_bg 
		        };
		        obj = new Integer[] { 
				        		0
				        };
			    startIndex = new Integer[] { 
			        		"评论了你：".length()
			        };
			        
				sbu = StringUtil.buildColoredText(context,
				    		indexs, obj, startIndex, commentStr);
			    
				holder.contentText.setText(sbu);
			}else if (displayMode==AppDataUtil.pairFlagValuesW[1]) {
				// Detail mode hides the comment block; the comment text still goes into
				// contentText with the suffix appended.
				holder.commentLayout.setVisibility(View.GONE);
				String commentStr = addCommentContent+" 查看详情";
				indexs = new Integer[] { 
		    			R.color.default_image_bg 
		        };
		        // The coloured range starts after the comment body and runs to the end of
		        // commentStr. For a 5-char body, "xxxxx 查看详情" is coloured from offset 5 to 10.
		        // A null body is shown as the text "null".
		        obj = new Integer[] { 
				        		commentStr.length() - " 查看详情".length()
				        };
			    startIndex = new Integer[] { 
					        		commentStr.length()
				        };
				        
			    sbu = StringUtil.buildColoredText(context,
					    		indexs, obj, startIndex, commentStr);
				holder.contentText.setText(sbu);
				// 此显示模式下整条消息可点击，按附加数据类型跳转
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// levelOneToTenValues[10] means no target, so clicking does nothing. Any
						// type that matches none of the branches leaves intent null, and nothing is
						// started.
						if (dataType != AppDataUtil.levelOneToTenValues[10]) {
							Intent intent = null;
							// Article and home-page article both open the web view with leixing
							// wenzhang; the home-page branch differs only by the isHome flag.
							if (dataType== AppDataUtil.levelOneToTenValues[0]) {//文章
				        		intent = new Intent(context, WebViewActivity.class);
				        		intent.putExtra("leixing", "wenzhang");
				        		intent.putExtra("id", dataValue);
				        	}
							else if(dataType==AppDataUtil.levelOneToTenValues[1]){//医生详情
				        		intent = new Intent(context, YiShengXiangQingActivity.class);
				        		intent.putExtra("id", dataValue);
				        	}
							else if (dataType==AppDataUtil.levelOneToTenValues[2]) {//医院详情
				        		intent = new Intent(context, YiYuanXiangQingActivity.class);
				        		// Target screens read the id under different extra keys: id,
				        		// yiyuanid, xiangqingid or ziXunId, so each branch must use the
				        		// key its screen expects.
				        		intent.putExtra("yiyuanid", dataValue);
							}
							else if (dataType==AppDataUtil.levelOneToTenValues[3]) {//特卖详情
				        		intent = new Intent(context, TeMaiXiangQingActivity.class);
				        		intent.putExtra("xiangqingid", dataValue);
							}
							else if (dataType==AppDataUtil.levelOneToTenValues[4]) {//免费详情
				        		intent = new Intent(context, MianFeiXiangQingActivity.class);
				        		intent.putExtra("xiangqingid", dataValue);
							}
							else if (dataType==AppDataUtil.levelOneToTenValues[5]) {//首页文章
				        		intent = new Intent(context, WebViewActivity.class);
				        		intent.putExtra("leixing", "wenzhang");
				        		intent.putExtra("id", dataValue);
				        		intent.putExtra("isHome", true);
							}
							else if (dataType==AppDataUtil.levelOneToTenValues[6]) {//在线咨询
				        		intent = new Intent(context, OnlinZiXunHuiHuaActivity.class);
				        		intent.putExtra("ziXunId", dataValue);
							}
							else if (dataType==AppDataUtil.levelOneToTenValues[7]) {//特卖订单详情
				        		intent = new Intent(context, TeMaiDingDanXiangQingActivity.class);
				        		intent.putExtra("xiangqingid", dataValue);
					        }
				        	else if(dataType== AppDataUtil.levelOneToTenValues[8]){//我的特卖预约
				        		intent = new Intent(context, MyTemaiYuyueActivity.class);
				        		// The sale-booking screen gets leixing 0 only; dataValue is not
				        		// passed.
				        		intent.putExtra("leixing", 0);
				        	}else if(dataType== AppDataUtil.levelOneToTenValues[9]){//社区详情
				        		intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
				        		intent.putExtra("leixing", 0);
				        		intent.putExtra("id", dataValue);
				        	}
				        	
				        	if (intent != null) {
				        		context.startActivity(intent);
				        	}
						}
					}
				});
			}
			
			// 提供点击事件给查看原帖按钮
			holder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This opens the community post screen with dataValue as id in either mode and
					// for any dataType.
					Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
					intent.putExtra("leixing", 0);
					intent.putExtra("id", dataValue);
					context.startActivity(intent);
				}
			});
			
		}
		// The row is returned whether it was inflated or reused, and also when message is null.
		return convertView;
	}

}
