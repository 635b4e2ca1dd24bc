/*
 * Drives a grid of photo slots backed by the shared static ImageSelection.selectedImages list
 * rather than by a list of its own. Without the add button the grid always has maxCount slots,
 * each showing its chosen bitmap or a numbered camera placeholder. With it, the grid shows the
 * chosen photos with delete buttons plus one trailing add tile until the list is full. A delete
 * removes the photo through ImageSelection and calls startRefresh, whose background
 * GridRefreshTask posts messages to refreshHandler so the redraw and container resize run on the
 * handler's thread.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvilor.R;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.ScreenUtil;

/**
 * 发布照片listview
 * 
 */
public final class PublishedGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int selectedPosition = -1;// 选中的位置
	private PublishedGridAdapter adapter;
	private int maxCount = 4; // 默认最大的image数
	private boolean showAddButton = false; // 是否显示添加按钮
	private RelativeLayout container;
	public final class PublishedGridHolder {
		public ImageView image;
		ImageView deleteButton;
	}

	public PublishedGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.adapter = this;
	}
	
	public PublishedGridAdapter(Context context, int maxCount) {
		this.context = context;
		this.maxCount = maxCount;
		this.inflater = LayoutInflater.from(context);
		this.adapter = this;
		
		//初始化照片列表
		for (int i = 0; i < this.maxCount; i++) {
			// Pads the shared list with maxCount nulls so getView can index every slot; a null
			// slot shows its placeholder. Building this adapter again appends more nulls to the
			// same list.
			ImageSelection.selectedImages.add(null);
		}
	}
	
	/**
	 * 显示添加按钮
	 * @param context
	 * @param maxCount
	 */
	public PublishedGridAdapter(Context context, int maxCount, byte i) {
		this.context = context;
		this.maxCount = maxCount;
		this.showAddButton = true;
		this.inflater = LayoutInflater.from(context);
		this.adapter = this;
	}
	
	/**
	 * 显示添加按钮，最多9张，刷新时调整容器高度
	 * @param context
	 * @param container 图片容器
	 */
	public PublishedGridAdapter(Context context, RelativeLayout container) {
		this.context = context;
		this.maxCount = 9;
		this.showAddButton = true;
		this.inflater = LayoutInflater.from(context);
		this.adapter = this;
		this.container = container;
	}

	@Override
	public int getCount() {
		if (!showAddButton) {
			return maxCount;
		} else {
			// Example: maxCount 9 with 3 photos gives 4 cells, the fourth being the add tile; with
			// 9 photos the tile is dropped and 9 cells are shown.
			if (ImageSelection.selectedImages.size() == maxCount) {
				return maxCount;
			} else {
				return (ImageSelection.selectedImages.size() + 1);
			}
		}

	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public Object getItem(int id) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PublishedGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new PublishedGridHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_tem_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (PublishedGridHolder) convertView.getTag();
		}

		if (!showAddButton) {
			// Position 0, and any position past 3, uses the first placeholder.
			int image = R.drawable.zixun_camera_btn_0;
			// 显示默认的图片背景
			if (position == 1) {
				image = R.drawable.zixun_camera_btn_1;
			}
			if (position == 2) {
				image = R.drawable.zixun_camera_btn_2;
			}
			if (position == 3) {
				image = R.drawable.zixun_camera_btn_3;
			}
	
			if (position >= ImageSelection.selectedImages.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), image));
			} else {
				if (ImageSelection.selectedImages.get(position) != null && ImageSelection.selectedImages.get(position).getBitmap() != null) {
					holder.image.setImageBitmap(ImageSelection.selectedImages.get(position).getBitmap());
				} else {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), image));
				}
			}
		} else {
			// The cell just after the last photo is the add tile, so it gets no delete button, and
			// its listener is cleared in case the view was recycled from a photo cell.
			if (position == ImageSelection.selectedImages.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_unfocused));
				if (position == maxCount) {
					holder.image.setVisibility(View.GONE);
				}
				holder.deleteButton.setVisibility(View.GONE);
				holder.deleteButton.setOnClickListener(null);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The listener captures this cell's position; startRefresh follows the removal so
				// the grid and the container height catch up with the shorter list.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 调用图片选择器的删除方法
						ImageSelection.removeImage(position);
						startRefresh();
					}
				});

				if (ImageSelection.selectedImages.get(position) != null && ImageSelection.selectedImages.get(position).getBitmap() != null) {
					holder.image.setImageBitmap(ImageSelection.selectedImages.get(position).getBitmap());
				} else {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_unfocused));
				}
			}
		}

		return convertView;
	}
	
	public void startRefresh(){
		new Thread(new GridRefreshTask(this)).start();
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the adapter, normally the UI thread; messages sent from GridRefreshTask's thread are
	 * handled there.
	 */
	Handler refreshHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				if (container != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
					// arg1 is a photo count from GridRefreshTask, whose last message carries the
					// full list size. Example: 5 photos on a density 3 screen gives 255 * 3 + 0.5
					// = 765.5, cast to 765 px. Fewer than 4 photos uses 185 dp, and 8 or more uses
					// 325 dp.
					int height = msg.arg1;
					if (height < 4) {
						lp.height = (int) (185 * ScreenUtil.getInstance(context).density + 0.5f);
					} else if (height >= 4 && height < 8) {
						lp.height = (int) (255 * ScreenUtil.getInstance(context).density + 0.5f);
					} else if (height >= 8) {
						lp.height = (int) (325 * ScreenUtil.getInstance(context).density + 0.5f);
					}
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
}
