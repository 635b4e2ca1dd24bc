/*
 * Lays out a list of strings as clickable labels in one of two modes fixed at construction. In tag
 * mode each item is a fixed-size, single-line label whose click reports its position and text to
 * the ChooserCallback through onResult. Otherwise each item is a label in a row of fixed height,
 * coloured as selected or not according to selectedIndex. A click there moves the highlight with
 * highlightSelected before reporting the text through onSelect. The default mode records each
 * label it binds in textViews, and highlightSelected recolours the labels held there.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串的选择类
 * 
 */
public final class StringChoiceAdapter extends BaseAdapter {
	private Context context; // Activity上下文
	private LayoutInflater inflater;// 系统布局服务ui
	private ImageLoader imageLoader; // 图片加载器实例
	private int screenWidth = 1080; // 屏幕宽度
	private int itemHeight = 88; // 每行高度
	private int selectedIndex = 0;//默认选中第一个
	/**
	 * Position-to-label map filled by getView in the default mode only; highlightSelected walks it
	 * to recolour labels without rebinding them.
	 */
	private Map<Integer, TextView> textViews = new HashMap<Integer, TextView>();
	private ChooserCallback listener;//监听
	private boolean tagMode = false; // 是否标签模式
	private ArrayList<String> items = new ArrayList<String>();
	
	public StringChoiceAdapter(Context context) {
		this.context = context;
		init();
	}

	public StringChoiceAdapter(Context context, ArrayList<String> items, ChooserCallback listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		init();
	}
	
	/**
	 * 是否标签模式
	 */
	public StringChoiceAdapter(Context context, ArrayList<String> items, ChooserCallback listener, byte i) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.tagMode = true;
		init();
	}
	
	/**
	 * 更新列表
	 * @param items
	 */
	public void updateItems(ArrayList<String> items){
		//更新数据
		if (null != items && items.size() > 0) {
			// A null or empty list leaves the current items in place; a non-empty one is copied,
			// so later changes to the caller's list do not reach this adapter. In either case the
			// view is refreshed and the highlight moves to index 1, the second item.
			this.items = new ArrayList<String>(items);
		}
		notifyDataSetChanged();
		highlightSelected(1);
	}

	/**
	 * 初始化设置
	 */
	private void init() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Rows are 44 dp tall, converted to pixels for the current screen.
		itemHeight = AppUtil.dpToPx(context, 44);
		screenWidth = ScreenUtil.getInstance(context).screenWidth;
	}

	public int getCount() {
		// A null list reports zero items, so the list never asks getView for one.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the position itself, not the string at that position.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int id, View convertView, ViewGroup parent) {
		final String text = items.get(id);
		if (tagMode) {
			StringChoiceHolder holder;
			// 处理标签
			if (null == convertView) {
				holder = new StringChoiceHolder();
				holder.label = new TextView(context);
				// In tag mode the label is the whole item view, so the click listener set below
				// covers the full cell.
				convertView = holder.label;
				
				//设置属性
				int lw = AppUtil.dpToPx(context, 72.5f); //标签的宽
				int lh = AppUtil.dpToPx(context, 30f); //标签的高
				int margin = AppUtil.dpToPx(context, 5);//标签的左右内边距
				int pad = AppUtil.dpToPx(context, 10);//标签的上下内边距
				holder.label.setWidth(lw);
				holder.label.setHeight(lh);
				holder.label.setGravity(Gravity.CENTER);
				holder.label.setBackgroundResource(R.drawable.rounded_bg_ffffff_ddd);
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.label.setTextColor(context.getResources().getColor(R.color.ff707070));
				holder.label.setSingleLine(true);
				holder.label.setEllipsize(TextUtils.TruncateAt.END);
				holder.label.setPadding(margin, pad, margin, pad);
				
				convertView.setTag(holder);
			} else {
				holder = (StringChoiceHolder) convertView.getTag();
			}
			
			holder.label.setText(text);
			convertView.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					listener.onResult(id, text);
				}
			});

		} else {
			StringChoiceHolder holder;
			//默认处理分类
			if (null == convertView) {
				holder = new StringChoiceHolder();
				LinearLayout container = new LinearLayout(context);
				convertView = container;
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
				container.setGravity(Gravity.CENTER_VERTICAL);
				container.setLayoutParams(layoutParams);
				holder.label = new TextView(context);
				holder.label.setBackgroundResource(R.drawable.rounded_bg_ffffff);
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

				container.setMinimumHeight(itemHeight);
				container.addView(holder.label);
				convertView.setTag(holder);
			} else {
				holder = (StringChoiceHolder) convertView.getTag();
			}

			holder.label.setText(text);
			
			// Only the unselected branch resets the background; the selected label keeps whatever
			// background it already has.
			if(selectedIndex == id){
				holder.label.setTextColor(context.getResources().getColor(R.color.default_image_bg));
			}else{
				holder.label.setTextColor(context.getResources().getColor(R.color.font_color_757575));
				holder.label.setBackgroundResource(R.drawable.rounded_bg_ffffff);
			}
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
			// A newly created label has no layout params until they are first set here; a recycled
			// label reuses the params set on an earlier bind.
			if (null == layoutParams) {
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			}
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			// The first item gets 20 dp on its left and the last item 20 dp on its right, with 10
			// dp on inner sides. With a single item, id 0 is also the last, and the first-item
			// margins win because that test comes first.
			if(id == 0){
				layoutParams.leftMargin = AppUtil.dpToPx(context, 20f);
				layoutParams.rightMargin = AppUtil.dpToPx(context, 10f);
			}else if(id == (getCount() - 1)){
				layoutParams.leftMargin = AppUtil.dpToPx(context, 10f);
				layoutParams.rightMargin = AppUtil.dpToPx(context, 20f);
			}else{
				layoutParams.leftMargin = AppUtil.dpToPx(context, 10f);
				layoutParams.rightMargin = AppUtil.dpToPx(context, 10f);
			}
			holder.label.setGravity(Gravity.CENTER_VERTICAL);
			// These padding values are raw pixels, not dp.
			holder.label.setPadding(5, 2, 5, 2);
			holder.label.setLayoutParams(layoutParams);
			
			textViews.put(id, holder.label);
			
			holder.label.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					highlightSelected(id);
					listener.onSelect(text);
				}
			});
		}
		
		return convertView;
	}

	
	/**
	 * 高亮选中项
	 * @param index 选中项
	 */
	private void highlightSelected(int index){
		// selectedIndex is stored first so that views bound later by getView colour themselves
		// from it.
		this.selectedIndex = index;
		
		int i = 0;
		TextView tmp = null;
		for (Map.Entry<Integer, TextView> item : textViews.entrySet()) {
			TextView entry = item.getValue();
			entry.setTextColor(context.getResources().getColor(R.color.font_color_757575));
			// The highlighted label is the one reached on the index-th step of the map's
			// iteration, counted from 0, not the one looked up by key.
			if(index == i){
				tmp = entry;
			}
			i++;
		}
		if (tmp != null) {
			tmp.setTextColor(context.getResources().getColor(R.color.default_image_bg));
		}
	}
	
	private static final class StringChoiceHolder {
		private TextView label;
	}
}
