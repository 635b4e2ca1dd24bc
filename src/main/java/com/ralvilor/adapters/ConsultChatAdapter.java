/*
 * Renders each consultation record as a vertical stack of chat rows: one for its text, one per
 * image and one for its voice clip. Each row is inflated through inflateMessageView with the
 * layout for the current user or for the other party. getView builds a fresh container on every
 * call instead of reusing the recycled view. Voice playback goes through an AudioPlayer supplied
 * by the caller. The currentAudio field remembers the animation of the clip this adapter last
 * started, so a click on another clip can stop it first.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.AudioPlayer;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;

/**
 * 咨询记录适配器类
 */
public final class ConsultChatAdapter extends BaseAdapter {

	/**
	 * 咨询内容列表
	 */
	private ZiXunNeiRongItem[] items = null;

	/**
	 *  ImageLoader类用于下载图片
	 */
	private ImageLoader imageLoader = null;

	/**
	 * 当前语音播放时的图标
	 */
	AnimationDrawable currentAudio = null;
	
	/**
	 * 容器
	 */
	private Context context;

	/**
	 * 视图解析器
	 */
	private LayoutInflater inflater;
	
	/**
	 * 语音播放器
	 */
	AudioPlayer audioPlayer = null;

	@Override
	public final Object getItem(final int position) {
		// Indexes straight into the array, so position must be below items.length.
		return items[position];
	}
	
	/**
	 * 构造函数
	 * @param paramContext
	 * @param doctors
	 * @param audioPlayer
	 */
	public ConsultChatAdapter(final Context paramContext,
			final ZiXunNeiRongItem[] doctors,
			final AudioPlayer audioPlayer) {
		// The items array is held by reference. AppUtil.initImageLoader runs before the shared
		// ImageLoader is fetched, so later displayImage calls find it set up.
		this.context = paramContext;
		this.items = doctors;
		this.inflater = LayoutInflater.from(paramContext);
		AppUtil.initImageLoader(paramContext);
		this.imageLoader = ImageLoader.getInstance();
		// The player is shared with the caller; getView asks it what is playing so it can show the
		// right animation state.
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final int getCount() {
		// The row count is the array length, so items must not be null.
		return items.length;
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
	 * 生成咨询内容视图
	 */
	@Override
	public final View getView(final int position,
			final View view,
			ViewGroup viewGroup) {
		ZiXunNeiRongItem chatItem = items[position];
		
		boolean isMySend = chatItem.getYongHuJianJie().getLeiXing() == 0; // 0 = 我的话
		//	定义ViewHolder对象   
		ChatViewHolder holder = new ChatViewHolder(); 
		// A new container is built on every call and the passed view is ignored, so rows are never
		// recycled; each content part appends its own row to it.
		LinearLayout chatListAdapterView = new LinearLayout(context);
		
		//	定义当前对话记录所要加在的当前view
		LinearLayout tempView;
		if (isMySend) {
			tempView = (LinearLayout) inflater.inflate(R.layout.zixun_item_mysay_layout, null);
		} else {
			tempView = (LinearLayout) inflater.inflate(R.layout.zixun_item_yishengsay_layout, null);
		}
		
		holder.time = (TextView) tempView.findViewById(R.id.my_zixun_shijian);   
		holder.content  = (TextView) tempView.findViewById(R.id.my_zixun_neirong);    
		holder.photo = (ImageView) tempView.findViewById(R.id.user_zixun_photo);
		holder.photoBig = (ImageView) tempView.findViewById(R.id.user_photo_big);
		String zhengWen = chatItem.getZhengWen();
		String[] tuPians = chatItem.getTuPians();
		String yuYin = chatItem.getYuYin();
		if (chatItem != null) {
			// -1 is MATCH_PARENT for both width and height.
			chatListAdapterView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
			chatListAdapterView.setOrientation(LinearLayout.VERTICAL);
			Object[] objArray;
			if (StringUtil.isNotEmpty(zhengWen)) {
				YongHuJianJie yongHuJianJie = chatItem.getYongHuJianJie();
				boolean isMySendChat = yongHuJianJie.getLeiXing() == 0; // 0 = 我的话
				// Text row: the photo and audio parts of the inflated layout are hidden, and only
				// the time and text show.
				objArray = inflateMessageView(holder, yongHuJianJie, isMySendChat);
				// The returned array holds the same holder, now pointing at the new row's views,
				// together with that row itself.
				holder = (ChatViewHolder) objArray[0];
				tempView = (LinearLayout) objArray[1];
				holder.time.setText(chatItem.getChuangJianShiJianText());
				holder.photo.setVisibility(View.GONE);
				// findViewById returns null when the inflated layout has no view with that id, so
				// the audio part is only touched when present.
				if (null != holder.audioLayout) {
					holder.audioLayout.setVisibility(View.GONE);
				}
				if (StringUtil.isNotEmpty(chatItem.getZhengWen())) {
					holder.content.setText(chatItem.getZhengWen());
					holder.content.setVisibility(View.VISIBLE);
				}
				chatListAdapterView.addView(tempView);
			}
			// A null or empty image list adds no image rows.
			if (tuPians == null || tuPians.length <= 0) {
				
			} else {
				// Each image gets its own row with a repeated timestamp; for example, three URLs
				// give three rows.
				for (int i = 0; i < tuPians.length; i++) {
					String tuPian = tuPians[i];
					YongHuJianJie yongHuJianJie = chatItem.getYongHuJianJie();
					boolean isMySendChat = yongHuJianJie.getLeiXing() == 0; // 0 = 我的话
					objArray = inflateMessageView(holder, yongHuJianJie, isMySendChat);
					holder = (ChatViewHolder) objArray[0];
					tempView = (LinearLayout) objArray[1];
					holder.time.setText(chatItem.getChuangJianShiJianText());
					holder.content.setVisibility(View.GONE);
					if (null != holder.audioLayout) {
						holder.audioLayout.setVisibility(View.GONE);
					}
					if (null != tuPian) {
						holder.photo.setVisibility(View.VISIBLE);
						// 图片宽高均取屏幕宽度
						int width = (ScreenUtil.getInstance(context).screenWidth)
								* 1;
						ViewGroup.LayoutParams params = holder.photo.getLayoutParams();
						params.width = width;
						params.height = width;
						holder.photo.setLayoutParams(params);
						// The image is loaded with the loader's default options, unlike the
						// avatar, which uses its own options.
						imageLoader.displayImage(tuPian, holder.photo);
					}
					chatListAdapterView.addView(tempView);
				}
			}
			// Voice row: the text and image parts are hidden and the audio control is shown.
			if (StringUtil.isNotEmpty(yuYin)) {
				YongHuJianJie yongHuJianJie = chatItem.getYongHuJianJie();
				boolean isMySendChat = yongHuJianJie.getLeiXing() == 0; // 0 = 我的话
				objArray = inflateMessageView(holder, yongHuJianJie, isMySendChat);
				holder = (ChatViewHolder) objArray[0];
				tempView = (LinearLayout) objArray[1];
				holder.time.setText(chatItem.getChuangJianShiJianText());
				holder.photo.setVisibility(View.GONE);
				holder.content.setVisibility(View.GONE);
				
				final String yuYin1 = chatItem.getYuYin();
				if (StringUtil.isNotEmpty(yuYin1)) {
					if (null != holder.audioLayout) {
						holder.audioLayout.setVisibility(View.VISIBLE);
					}
					// The audio icon must carry an AnimationDrawable, otherwise this cast throws.
					final AnimationDrawable drawable = (AnimationDrawable) holder.audioIcon.getDrawable();
					final TextView audioTimeView = holder.audioTime;
					// The animation is reset to a stopped, looping state on frame 0, so the icon
					// stays idle unless the check below finds this clip playing.
					drawable.setOneShot(false);
					drawable.stop();
					drawable.selectDrawable(0);
					
					//	如果当前播放器已经处在播放状态
					if (audioPlayer.isPlaying()) {
						//	并且正在播放当前的URl
						if (yuYin1.equalsIgnoreCase(audioPlayer.getPlayingUrl())) {
							// Restarts the animation when this clip is still the one playing, so a
							// rebuilt row keeps showing playback.
							drawable.start();
						}
					}
					// A click toggles playback: if another clip is playing it is stopped and this
					// one started, if this clip is playing it is stopped, and when idle this clip
					// starts.
					holder.audioLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Any exception during the toggle is caught and ignored, so a failed
							// play or stop leaves the list running.
							try {
								boolean isSameUrl = yuYin1.equalsIgnoreCase(audioPlayer.getPlayingUrl());
								
								if (audioPlayer.isPlaying()) {
									if (!isSameUrl) {
										// currentAudio holds the drawable of the clip this adapter
										// last started, so its animation can be stopped before
										// switching.
										audioPlayer.stop(currentAudio);
										currentAudio.stop();
										currentAudio = null;
										
										audioPlayer.play(yuYin1, drawable, audioTimeView);
										drawable.start();
										currentAudio = drawable;
									} else {
										audioPlayer.stop(drawable);
										drawable.stop();
									}
								} else {
									audioPlayer.play(yuYin1, drawable, audioTimeView);
									drawable.start();
									currentAudio = drawable;
								}
							} catch (Exception e) {
							}
						}
					});
				}
				chatListAdapterView.addView(tempView);
			}
		}
		// An item with no text, images or voice returns an empty container.
		return chatListAdapterView;
	}
	
	/**
	 * 加载一条对话记录的布局，并设置头像
	 * @param holder
	 * @param yongHuJianJie
	 * @param isMySendChat
	 * @return holder与加载出的布局
	 */
	private Object[] inflateMessageView(ChatViewHolder holder,
			final YongHuJianJie yongHuJianJie,
			boolean isMySendChat) {
		
		// Both layouts are read through the same view ids, so rows for either side are filled by
		// identical code.
		LinearLayout tempView;
		if (isMySendChat) {
			tempView = (LinearLayout) inflater.inflate(R.layout.zixun_item_mysay_layout, null);
		} else {
			tempView = (LinearLayout) inflater.inflate(R.layout.zixun_item_yishengsay_layout, null);
		}
		
		// 时间、内容控件
		holder.time = (TextView) tempView.findViewById(R.id.my_zixun_shijian);   
		holder.content  = (TextView) tempView.findViewById(R.id.my_zixun_neirong);    
		holder.photo = (ImageView) tempView.findViewById(R.id.user_zixun_photo);
		holder.photoBig = (ImageView) tempView.findViewById(R.id.user_photo_big);
		
		// The audio views are looked up here, so getView's later null check on audioLayout
		// reflects the newly inflated layout.
		holder.audioLayout = (LinearLayout) tempView.findViewById(R.id.zixun_neirong_audio_ll);
		holder.audioIcon = (ImageView) tempView.findViewById(R.id.zixun_neirong_audio);
		holder.audioTime = (TextView) tempView.findViewById(R.id.zixun_neirong_audio_time);
		
		// 头像设置
		if (null != yongHuJianJie) {
			boolean isThridLogined = UserPrefs.isThirdParty(context);
			String imgUrl = yongHuJianJie.getTouXiang();
			
			// 第三方登录且自己没有头像时，使用保存的用户头像
			if (isMySendChat && isThridLogined && StringUtil.isEmpty(imgUrl)) {
				imgUrl = UserPrefs.getUserIcon(context);
			}
			
			//	头像显示参数
			DisplayImageOptions options = (new DisplayImageOptions.Builder())
					.resetViewBeforeLoading(false)
		            .cacheInMemory(true)   
		            .cacheOnDisk(true)  
		            .considerExifParams(false)
		            .imageScaleType(ImageScaleType.NONE)
		            .showImageOnLoading(null)
		            .showImageOnFail(R.drawable.default_user_photo_large)
		            .showImageForEmptyUri(R.drawable.default_user_photo_large)
		            .displayer(new SimpleBitmapDisplayer())
		            .build();
			
			// Avatars are cached in memory and on disk; an empty or failed URL shows
			// default_user_photo_large.
			imageLoader.displayImage(imgUrl, holder.photoBig, options);
			
			// 医生头像可点击进入医生详情
			if (yongHuJianJie.getLeiXing() == 1) {
				// The user id travels under the extra key id.
				holder.photoBig.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								YiShengXiangQingActivity.class);
						intent.putExtra("id", yongHuJianJie.getId());
						context.startActivity(intent);
					}
				});
			}
		}
		// Callers cast element 0 back to ChatViewHolder and element 1 to LinearLayout, so the
		// order must stay fixed.
		Object[] returnObjArray = new Object[2];
		returnObjArray[0] = holder;
		returnObjArray[1] = tempView;
		return returnObjArray;
	}
	
	/**
	 * 内部对象，用于存放页面上的视图
	 */
	private final class ChatViewHolder {
		
		/**
		 * 时间栏
		 */
		public TextView time;
		
		/**
		 * 我的内容
		 */
		public TextView content;
		
		/***
		 * 头像框
		 */
		public ImageView photo;
		
		/***
		 * 头像框Big
		 */
		public ImageView photoBig;
		
		/**
		 * 音频播放控件
		 */
		public LinearLayout audioLayout;
		
		/**
		 * 音频播放图标
		 */
		public ImageView audioIcon;
		
		/**
		 * 音频播放时间
		 */
		public TextView audioTime;
		
	}

}
