/*
 * Binds a list of post detail entries to list rows: author avatar, nickname and verified badge,
 * body text, a vertical column of images, and a report button. Entries arrive through appendItems,
 * which either replaces or extends the backing list and asks the list view to redraw. getView then
 * reads the entry at a position and fills a row whose child views are cached in a
 * PostDetailViewHolder. Each image is fetched by the shared ImageLoader, and its load listener
 * sizes the image view to the content width, first as a square and then to the bitmap's aspect
 * ratio. Report clicks are handed, with the row position and its button, to the ChooserCallback
 * given at construction.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralvilor.R;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.mobileapp.web.controller.api.message.TieZiXiangQing;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for post detail in community
 */
public final class PostDetailAdapter extends BaseAdapter {

	/**
	 * Backing list for all rows; positions passed to getView and getItem index straight into it,
	 * and getItems returns this same list object rather than a copy.
	 */
	private List<TieZiXiangQing> items = new ArrayList<TieZiXiangQing>();
	private Context context;
	/**
	 * Receives the row position and the report button when the report button of a post not yet
	 * reported is clicked.
	 */
	private ChooserCallback reportListener;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

    /**
     * Pixel width given to every post image, computed once in the constructor and read by all
     * image load listeners.
     */
    private int contentWidth;
	public PostDetailAdapter(Context context, ChooserCallback reportListener){
		this.context = context;
		this.reportListener = reportListener;
		inflater = LayoutInflater.from(context);
		
		// initialize image loader
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();

        // Screen width minus 65 dp converted to pixels with +0.5 rounding; on a 1080 px screen at
        // density 3, 65*3+0.5 = 195.5 truncates to 195, leaving 885 px.
        contentWidth = ScreenUtil.getInstance(context).screenWidth - (int) (65 * ScreenUtil.getInstance(context).density + 0.5f);

	}

	/**
	 * Scene 0 clears the current rows first, so the call replaces the list; any other scene
	 * appends after them. A null or empty array returns before anything happens, so even with
	 * scene 0 the old rows stay and no redraw is requested.
	 */
	public void appendItems(TieZiXiangQing[] items, int scene){
		if(items == null || items.length <= 0){
			return;
		}
		
		if(scene == 0){
			this.items.clear();
		}
		
		for(TieZiXiangQing item : items){
			this.items.add(item);
		}
		
		this.notifyDataSetChanged();
	}
	
	public List<TieZiXiangQing> getItems(){
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	private TieZiXiangQing getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes whenever the list is cleared or
		// reordered.
		return position;
	}
	
	@Override
	public int getViewTypeCount(){
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PostDetailViewHolder holder = null;
		if(convertView != null && convertView.getTag() != null 
				&& convertView.getTag() instanceof ImageStripAdapter.ImageViewHolder){
			holder = (PostDetailViewHolder) convertView.getTag();
		}else{
			// A new row is inflated and its child views are looked up once, then kept in the
			// holder stored as the view's tag.
			holder = new PostDetailViewHolder();
			convertView = inflater.inflate(R.layout.shequ_tiezi_xiangqing_list_item, null);
			
			holder.avatar = (ImageView)convertView.findViewById(R.id.user_photo_big);
			holder.verifiedIcon = (ImageView)convertView.findViewById(R.id.renzheng_iv);
			holder.nickname = (TextView)convertView.findViewById(R.id.yonghu_ningcheng);
			
			holder.content = (TextView)convertView.findViewById(R.id.tiezi_neirong);
			holder.commentTitleLayout = (View)convertView.findViewById(R.id.pinglun_title_layout);
			
			holder.commentImagesLayout = (LinearLayout)convertView.findViewById(R.id.shequ_tiezi_pinglun_imgs_layout);

			holder.reportButton = (TextView)convertView.findViewById(R.id.tiezi_jubao);
			
			convertView.setTag(holder);
		}
		holder.nickname.setTextColor(context.getResources().getColor(R.color.font_color_757575));

		// Only the first row shows the comment title header; every other row hides it with GONE so
		// it takes no space.
		if(position == 0){
			holder.commentTitleLayout.setVisibility(View.VISIBLE);
		}else{
			holder.commentTitleLayout.setVisibility(View.GONE);
		}
		final TieZiXiangQing item = (TieZiXiangQing)getItemAt(position);
		
		// getFaYanRenJianJie may be null, so the author fields are read only when it is present.
		YongHuJianJie author = item.getFaYanRenJianJie();
		String avatar = author != null ? author.getTouXiang() : null;
		String nickname = author != null ? author.getNiCheng() : null;
		String content = item.getZhengWen();
		
		String[] images = item.getTuPians();

		// The badge is shown only for authors whose type is 1; INVISIBLE rather than GONE keeps
		// its space in the layout.
		if(author != null && author.getLeiXing() == 1){
			holder.verifiedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.verifiedIcon.setVisibility(View.INVISIBLE);
		}
		
		// displayImage is called only for a non-empty avatar URL; a missing author or avatar
		// leaves the avatar view as it was.
		if(StringUtil.isNotEmpty(avatar)){
			imageLoader.displayImage(avatar, holder.avatar);
		}
		holder.nickname.setText(nickname);
		
		holder.content.setText(content);
		// Image views from the row's previous binding are removed before new ones are added, so
		// images do not pile up when a row is bound again.
		holder.commentImagesLayout.removeAllViews();

		if(images != null && images.length > 0){
			
			holder.commentImagesLayout.setVisibility(View.VISIBLE);

			// Walks the URLs backwards and inserts each view at index 0, which leaves them in
			// array order: for a, b, c the layout becomes c, then b c, then a b c.
			for(int i = (images.length - 1); i >= 0 ; i--){
				ImageView singleImage = new RoundImageView(context);
				((RoundImageView)singleImage).enableRoundCorners();
				((RoundImageView)singleImage).setCornerRadius((int) (2 * ScreenUtil.getInstance(context).density + 0.5f));
				singleImage.setVisibility(View.VISIBLE);
				singleImage.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.commentImagesLayout.addView(singleImage, 0);
				String targetImageUrl = images[i];

                imageLoader.displayImage(targetImageUrl, singleImage, new ImageLoadingListener() {

                    // Each listener starts with a contentWidth by contentWidth square, the size
                    // used while loading and on failure; onLoadingComplete replaces the height
                    // only when a bitmap arrives.
                    int imageWidth = contentWidth;
                    int imageHeight = contentWidth;

                    @Override
                    public void onLoadingStarted(String s, View view) {

                        // While the image loads, the view gets the square size, a 10 dp bottom
                        // margin and the default post image.
                        try {
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                            imageParams.bottomMargin = (int) (10 * ScreenUtil.getInstance(context).density + 0.5f);
                            view.setLayoutParams(imageParams);
                            ((RoundImageView) view).setImageResource(R.drawable.teizi_pinglun_img_default);
                        }catch(Exception e){}
                    }
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // On failure the view gets the same square size, margin and default image
                        // as during loading.
                        try {
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                            imageParams.bottomMargin = (int) (10 * ScreenUtil.getInstance(context).density + 0.5f);
                            view.setLayoutParams(imageParams);
                            ((RoundImageView) view).setImageResource(R.drawable.teizi_pinglun_img_default);
                        }catch(Exception e){}
                    }
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The height is scaled by contentWidth over the bitmap width in int
                        // arithmetic: a 600 x 400 bitmap with contentWidth 885 gives 400*885/600 =
                        // 590 px.
                        if(bitmap != null) {
                            int currentImageWidth = bitmap.getWidth();
                            int currentImageHeight = bitmap.getHeight();

                            imageWidth = contentWidth;
                            // scale height to keep the image's aspect ratio at full content width
                            imageHeight = (int) Math.ceil(currentImageHeight * contentWidth / currentImageWidth);
                        }

                        // With a null bitmap the square size from the field initialisers is
                        // applied.
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        imageParams.bottomMargin = (int) (10 * ScreenUtil.getInstance(context).density + 0.5f);
                        view.setLayoutParams(imageParams);
                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

			}
		}else{
			holder.commentImagesLayout.setVisibility(View.GONE);
		}
		
		// A post marked reported (value 1) only shows the reported label and gets no listener
		// here. Otherwise the button shows the unreported label and forwards clicks to
		// reportListener with this row's position and the button itself.
		if(item.getYiJuBao() == 1){
			holder.reportButton.setText(R.string.jubao_yijubao);
		}else{
			holder.reportButton.setText(R.string.jubao_weijubao);
			final TextView reportButton = holder.reportButton;
			holder.reportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					reportListener.onResult(position, reportButton);
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Holds references to a row's child views, found once when the row is inflated.
	 */
	private final class PostDetailViewHolder{
		
		// user info
		ImageView avatar;
		ImageView verifiedIcon;
		TextView nickname;
		TextView content;


        // comment images
        View commentTitleLayout;
        LinearLayout commentImagesLayout;

		// report button
		TextView reportButton;
	}
}
