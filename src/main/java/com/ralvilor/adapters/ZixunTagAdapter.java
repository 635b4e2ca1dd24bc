/*
 * Shows an array of tags as a grid of square images loaded by URL through the shared ImageLoader,
 * sized so that four fit across the screen width. Clicking a cell opens OnlineChooseZiXunActivity
 * with the tag's name in the DATA_TAG extra.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.activitys.OnlineChooseZiXunActivity;
import com.ralvilor.mobileapp.db.entities.TagJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

public final class ZixunTagAdapter extends BaseAdapter {
	private Context context; // Activity上下文
	private LayoutInflater inflater;// 系统布局服务ui
	private ImageLoader imageLoader; // 图片加载器实例
	private TagJianJie[] items; // 标签项列表
	private int gridWidth = 1080; //标签图片的宽度

	public ZixunTagAdapter(Context context) {
		this.context = context;
		this.gridWidth = ScreenUtil.getInstance(context).screenWidth;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
	}

	public ZixunTagAdapter(Context context, TagJianJie[] items) {
		this.context = context;
		this.items = items;
		this.gridWidth = ScreenUtil.getInstance(context).screenWidth;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		if (null != items && items.length > 0) {
			return items.length;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the position, not the tag.
	 */
	public Object getItem(int id) {
		return id;
	}

	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int id, View convertView, ViewGroup parent) {
		ZixunTagHolder holder;
		if (null == convertView) {
			holder = new ZixunTagHolder();
			LinearLayout container = new LinearLayout(context);
			convertView = container;
			
			holder.image = new ImageView(context);
			container.addView(holder.image);
			convertView.setTag(holder);
		} else {
			holder = (ZixunTagHolder) convertView.getTag();
		}
		
		// 图片
		if (null != items && items.length > 0) {
			String url = items[id].getTu();
			// An empty URL skips loading, so the ImageView keeps whatever it showed before.
			if (StringUtil.isNotEmpty(url)) {
				imageLoader.displayImage(url, holder.image);
			}
		}

		/**
		 * 设置图片的宽度
		 */
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		if (null == lp) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		//设置图片的正方形
		lp.width = (int) Math.floor((gridWidth - AppUtil.dpToPx(context, 35))/4);
		lp.height = lp.width;
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.image.setLayoutParams(lp);
		
		final String tagName = items[id].getMingCheng(); //标签
		convertView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OnlineChooseZiXunActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("DATA_TAG", tagName);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private static final class ZixunTagHolder {
		private ImageView image;
	}
}
