/*
 * Binds community post summaries to list rows: author avatar and nickname, excerpt, publish time,
 * up to three square thumbnails side by side, comment and read counts, and hashtag-style tags.
 * Depending on the post type, a row also shows either a preview of up to two comments or a single
 * colored expert reply. Entries come from a constructor array or from appendItems, which replaces
 * or extends the backing list, and getView fills a row whose child views are cached in a
 * PostSummaryViewHolder. The thumbnail size is computed once in init, which every constructor
 * calls after setting the context. Only adapters built with the three-argument constructor make a
 * row click open the post detail screen for that post's id.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.ralvilor.R;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.db.entities.TieZiJianJie;
import com.ralvilor.util.Constants;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter class for post summary in community
 */
public final class PostSummaryAdapter extends BaseAdapter {

	/**
	 * Backing list; it starts empty and is replaced by a growable copy when a constructor receives
	 * a non-empty array.
	 */
	private List<NeiRongJianJie> items = new ArrayList<NeiRongJianJie>();

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Whether clicking an item opens the post detail screen
	 */
	private boolean clickToDetail = false;
	
	/**
	 * Side length in pixels of each square thumbnail, set by init.
	 */
	private int imageSize;
	public PostSummaryAdapter(Context context){
		this.context = context;
		// init reads context, so each constructor assigns it before calling init.
		init();
	}
	public PostSummaryAdapter(Context context, NeiRongJianJie[] items){
		this.context = context;
		if(items != null && items.length > 0){
			// Arrays.asList gives a fixed-size view of the array; wrapping it in an ArrayList lets
			// appendItems and clear change the list later.
			this.items = new ArrayList<NeiRongJianJie>(Arrays.asList(items));	
		}
		
		init();
	}
	/**
	 * The byte value is never read; choosing this overload is what turns on clickToDetail.
	 */
	public PostSummaryAdapter(Context context, NeiRongJianJie[] items, byte flag){
		this.context = context;
		this.clickToDetail = true;
		
		if(items != null && items.length > 0){
			this.items = new ArrayList<NeiRongJianJie>(Arrays.asList(items));	
		}
		
		init();
	}
	private void init(){
		inflater = LayoutInflater.from(context);
		
		// initialize image loader
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();
		// One third of the screen width after subtracting 30 dp rounded to pixels; at 1080 px and
		// density 3, 30*3+0.5 = 90.5 truncates to 90, and (1080-90)/3 = 330 px per thumbnail.
		imageSize = (int)Math.floor((ScreenUtil.getInstance(context).screenWidth - (int)(30 * ScreenUtil.getInstance(context).density + 0.5f)) / 3);
	}
	/**
	 * Scene 0 clears the current rows before adding and any other scene appends; a null or empty
	 * array returns early, leaving the list unchanged and requesting no redraw, even for scene 0.
	 */
	public void appendItems(NeiRongJianJie[] items, int scene){
		if(items == null || items.length <= 0){
			return;
		}

        if(scene == 0){
            this.items.clear();
        }

		List<NeiRongJianJie> tempList = Arrays.asList(items);
        this.items.addAll(new ArrayList<NeiRongJianJie>(tempList));
		
		this.notifyDataSetChanged();
	}
	/**
	 * Returns a new array holding the current items, or null instead of a zero-length array when
	 * the list is empty.
	 */
	public NeiRongJianJie[] getItems(){
		NeiRongJianJie[] result = null;
		if(items != null && items.size() > 0){
			result = new NeiRongJianJie[items.size()];
			result = items.toArray(result);
		}
		
		return result;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	
	private NeiRongJianJie getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount(){
		return 2;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostSummaryViewHolder holder = null;
		if(convertView != null && convertView.getTag() != null 
				&& convertView.getTag() instanceof ImageStripAdapter.ImageViewHolder){
			holder = (PostSummaryViewHolder) convertView.getTag();
		}else{
			// A new row is inflated and every child view it binds is looked up once and kept in
			// the holder set as the view's tag.
			holder = new PostSummaryViewHolder();
			convertView = inflater.inflate(R.layout.shequ_shouye_list_item, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.user_photo_big);
			holder.nickname = (TextView)convertView.findViewById(R.id.yonghu_ningcheng);
			holder.content = (TextView)convertView.findViewById(R.id.tiezi_neirong);
			holder.publishTime = (TextView)convertView.findViewById(R.id.fatieshijian);
			
			holder.image1 = (ImageView)convertView.findViewById(R.id.tiezi_img_1);
			holder.image2 = (ImageView)convertView.findViewById(R.id.tiezi_img_2);
			holder.image3 = (ImageView)convertView.findViewById(R.id.tiezi_img_3);
			holder.imageLayout = convertView.findViewById(R.id.tiezi_img_layout);
			
			holder.commentCount = (TextView)convertView.findViewById(R.id.tiezi_pinglunshu);
			holder.readCount = (TextView)convertView.findViewById(R.id.tiezi_yuedushu);
			holder.tags = (TextView)convertView.findViewById(R.id.tiezi_tags);
			
			holder.commentLayout = (LinearLayout)convertView.findViewById(R.id.tiezi_pinglun_layout);
			holder.commentChild1 = (LinearLayout)convertView.findViewById(R.id.tiezi_pinglun_layout_child1);
			holder.commentChild2 = (LinearLayout)convertView.findViewById(R.id.tiezi_pinglun_layout_child2);
			holder.child1Name = (TextView)convertView.findViewById(R.id.pinglun_child1_name);
			holder.child2Name = (TextView)convertView.findViewById(R.id.pinglun_child2_name);
			holder.child1Content = (TextView)convertView.findViewById(R.id.pinglun_child1_neirong);
			holder.child2Content = (TextView)convertView.findViewById(R.id.pinglun_child2_neirong);
			
			holder.expertLayout = (LinearLayout)convertView.findViewById(R.id.zixun_yisheng_layout);
			holder.expertAvatar = (ImageView)convertView.findViewById(R.id.yisheng_profile_image);
			holder.verifiedIcon = (ImageView)convertView.findViewById(R.id.renzheng_iv);
			holder.expertReply = (TextView)convertView.findViewById(R.id.yisheng_huifu_neirong);
			
			convertView.setTag(holder);
		}
		NeiRongJianJie item = (NeiRongJianJie)getItemAt(position);
		
		String avatar = item.getLouZhuTouXiang();
		String nickname = item.getLouZhuNiCheng();
		String content = item.getZhaiYao();
		String publishTime = item.getChuangJianShiJian();
		int type = item.getLeiXing();
		String[] tags = item.getTags();
		
		TieZiJianJie[] comments = item.getHuiTies();
		
		String[] images = item.getTuPians();
		
		// The avatar is requested only for a non-empty URL; otherwise the avatar view is left as
		// it was.
		if(StringUtil.isNotEmpty(avatar)){
			imageLoader.displayImage(avatar, holder.avatar);
		}
		holder.nickname.setText(nickname);
		holder.content.setText(content);
		holder.publishTime.setText(publishTime);
		
		// set images
		if(images != null && images.length > 0){
			
			holder.imageLayout.setVisibility(View.VISIBLE);
			
			// All three thumbnails are first set to the square imageSize, which restores the size
			// of any slot a previous binding shrank to 0 x 0.
			ViewGroup.LayoutParams layoutParams0 = holder.image1.getLayoutParams();
			layoutParams0.width = imageSize;
			layoutParams0.height = imageSize;
			
			ViewGroup.LayoutParams layoutParams1 = holder.image2.getLayoutParams();
			layoutParams1.width = imageSize;
			layoutParams1.height = imageSize;
			
			ViewGroup.LayoutParams layoutParams2 = holder.image3.getLayoutParams();
			layoutParams2.width = imageSize;
			layoutParams2.height = imageSize;
			
			// The overridden onLoadingComplete does nothing, so loads get no extra handling; the
			// same listener instance is passed for all three thumbnails.
			SimpleImageLoadingListener il = new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(final String imageUri, final View view,
											  final Bitmap loadedImage) {
				}
			};
			
			// The first URL always fills slot one; slots two and three load only when the array
			// has that many URLs, otherwise they shrink to 0 x 0 and turn INVISIBLE. With two URLs
			// only slot three collapses, and URLs after the third are never shown.
			imageLoader.displayImage(images[0], holder.image1, il);
			if(images.length > 1){
				imageLoader.displayImage(images[1], holder.image2, il);
			}else{
				holder.image2.getLayoutParams().width = 0;
				holder.image2.getLayoutParams().height = 0;
				holder.image2.setVisibility(View.INVISIBLE);
			}
			if(images.length > 2){
				imageLoader.displayImage(images[2], holder.image3, il);
			}else{
				holder.image3.getLayoutParams().width = 0;
				holder.image3.getLayoutParams().height = 0;
				holder.image3.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.imageLayout.setVisibility(View.GONE);
		}
		
		// Negative counts are shown as 0.
		int pinglunshu = item.getPingLunShu();
		pinglunshu = pinglunshu < 0 ? 0 : pinglunshu;
		int yuedushu = item.getYueDuShu();
		yuedushu = yuedushu < 0 ? 0 : yuedushu;
		

		// Concatenating with an empty string turns the count into a String; an int passed to
		// TextView.setText would be read as a string resource id.
		holder.commentCount.setText(""+pinglunshu);
		holder.readCount.setText("" + yuedushu);
		
		// Each tag is wrapped in # marks followed by a space: tags x and y give "#x# #y# ".
		if(tags != null && tags.length > 0){
			String tagStr = "";
			for(String singleTag : tags){
				tagStr += "#" + singleTag + "# ";
			}
			holder.tags.setText(tagStr);
		}
		
		// For the first post type, the first two comments fill the preview with name and excerpt
		// and the expert block is hidden. With one comment the second slot is GONE; with none the
		// whole preview is GONE.
		if(type == Constants.POST_TYPES[0]){

			if(comments != null && comments.length > 0){
				holder.commentLayout.setVisibility(View.VISIBLE);

				holder.commentChild1.setVisibility(View.VISIBLE);
				TieZiJianJie child1 = comments[0];
				holder.child1Name.setText(child1.getYongHuNiCheng());
				holder.child1Content.setText(child1.getZhaiYao());
				if(comments.length > 1){
					holder.commentChild2.setVisibility(View.VISIBLE);
					TieZiJianJie child2 = comments[1];
					holder.child2Name.setText(child2.getYongHuNiCheng());
					holder.child2Content.setText(child2.getZhaiYao());
				}else{
					holder.commentChild2.setVisibility(View.GONE);
				}
			}else{
				holder.commentLayout.setVisibility(View.GONE);
			}
			holder.expertLayout.setVisibility(View.GONE);
		}else if(type == Constants.POST_TYPES[1]){
			
			// For the second post type only the first comment is used, shown as the expert reply
			// with its avatar, and the comment preview is hidden; without comments the expert
			// block is GONE. Any other type changes neither block's visibility.
			holder.expertLayout.setVisibility(View.VISIBLE);
			
			if(comments != null && comments.length > 0){
				TieZiJianJie child1 = comments[0];
				String cAvatar = child1.getTouXiang();
				String cName = child1.getYongHuNiCheng() == null ? "" : child1.getYongHuNiCheng();
				String cContent = child1.getZhaiYao();
				
				if(StringUtil.isNotEmpty(cAvatar)){
					imageLoader.displayImage(cAvatar, holder.expertAvatar);
				}
				
				Integer[] colors = new Integer[]{R.color.font_color_3d3d45};
				Integer[] offsets = new Integer[]{0};
				// Colours the name plus the full-width colon that follows it. For the name "Li"
				// that covers 3 characters from offset 0. A null name is treated as empty.
				Integer[] offlens = new Integer[]{cName.length() + 1};

				// The text joins the name, a full-width colon and the excerpt, and the single
				// colored range uses font_color_3d3d45.
				SpannableString ss = StringUtil.buildColoredText(context, colors, offsets, offlens, cName + "\uff1a" + cContent);
				holder.expertReply.setText(ss);
			}else{
				holder.expertLayout.setVisibility(View.GONE);
			}
			
			holder.commentLayout.setVisibility(View.GONE);
		}
		
		// pop up
		if(popupLayout != null){
			popupShadow = popupLayout.findViewById(R.id.pingjia_img_popup_dail_shadow);
			popupPager = (AutoScrollViewPager)popupLayout.findViewById(R.id.pingjia_pager);
			popupIndicator = (CirclePageIndicator)popupLayout.findViewById(R.id.titles);
			
			ImageView[] targets = new ImageView[]{holder.image1, holder.image2, holder.image3};
			
		}
		
		// The listener starts the detail activity with the post id under the "id" extra;
		// FLAG_ACTIVITY_NEW_TASK is set because starting an activity from a context that is not an
		// Activity requires it.
		if(clickToDetail){
			final int itemId = item.getId();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", itemId);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private RelativeLayout popupLayout;
	private View popupShadow;
	private AutoScrollViewPager popupPager;
	private CirclePageIndicator popupIndicator;
	
	/**
	 * Holds references to a row's child views, found once when the row is inflated.
	 */
	private final class PostSummaryViewHolder{
		
		// user info
		ImageView avatar;
		View imageLayout;
		ImageView verifiedIcon;
		TextView nickname;
		TextView content;
		TextView publishTime;
		
		// images
		ImageView image1;
		ImageView image2;
		ImageView image3;

		// comment and read count
		TextView commentCount;
		TextView readCount;
		
		// comment
		LinearLayout commentLayout;
		LinearLayout commentChild1;
		LinearLayout commentChild2;
		TextView child1Name;
		TextView child2Name;
		TextView child1Content;
		TextView child2Content;
		
		// tags
		TextView tags;
		
		// doctor's reply
		LinearLayout expertLayout;
		ImageView expertAvatar;
		TextView expertReply;
	}
}
