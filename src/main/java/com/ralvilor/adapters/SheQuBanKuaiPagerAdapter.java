/*
 * Lays out forum section items four to a page in a pager, each page being a layout of four image
 * slots. getCount turns the item count into a page count, and getView maps a page to its slice of
 * the array, shows one slot per item, loads its image and sends a tap on it to the callback with
 * that item. Slots are hidden before each bind, so a short last page, or a recycled view from a
 * fuller page, shows only its own items.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

public class SheQuBanKuaiPagerAdapter extends RecyclingPagerAdapter {
	
	private int screenWidth = 0;
	private int columns = 4;
	
	private Context context;
	private LayoutInflater inflater;
	private BanKuaiJianJie[] items;
	private ChooserCallback listener;
	
	public SheQuBanKuaiPagerAdapter(Context context, BanKuaiJianJie[] items,ChooserCallback listener) {
		AppUtil.initImageLoader(context);
		this.context = context;
		this.items = items;
		screenWidth = ScreenUtil.getInstance(context).screenWidth;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		 
		// Pages are the item count divided by four, rounded up: 10 items give 3 pages; a null or
		// empty array gives 0.
		return items!=null && items.length>0?(int) Math.ceil((double)items.length/(double)columns):0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {

		BanKuaiHolder holder;
		// A reused view is accepted only if its tag is this holder type; otherwise a fresh layout
		// is inflated.
		if (view != null && view.getTag()!=null && view.getTag() instanceof BanKuaiHolder) {
			holder = (BanKuaiHolder) view.getTag();
			holder.img1.setVisibility(View.INVISIBLE);
			holder.img2.setVisibility(View.INVISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
		} else {
			holder = new BanKuaiHolder();
			view=inflater.inflate(R.layout.shequ_shouye_bankuai_item,null);
			holder.img1= (ImageView) view.findViewById(R.id.bankuai_img_1);
			holder.img2= (ImageView) view.findViewById(R.id.bankuai_img_2);
			holder.img3= (ImageView) view.findViewById(R.id.bankuai_img_3);
			holder.img4= (ImageView) view.findViewById(R.id.bankuai_img_4);
			
			holder.img1.setVisibility(View.INVISIBLE);
			holder.img2.setVisibility(View.INVISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
			
			view.setTag(holder);
		}
		if(this.getCount() == 0){
			
		}
		else{
			int totalCount = items.length;
			LayoutParams lp = holder.img1.getLayoutParams();
			// Each slot is a square whose side is the screen width less 40 dp in pixels, split
			// four ways and rounded down: if 40 dp is 120 pixels, a 1080-pixel screen gives 240.
			int imgSize = (int) Math.floor((screenWidth-AppUtil.dpToPx(context, 40f))/columns);
			lp.width = imgSize;
			lp.height = imgSize;
			int startIndex=position*columns;
			int endIndex=columns;
			// The slice ends at the next multiple of four when that still fits, otherwise at the
			// array's end: with 10 items, page 2 runs from index 8 to 9.
			if (columns < totalCount && columns*(position+1)<=totalCount) {
				endIndex=((position+1)*columns);
			}else{
				endIndex=totalCount;
			}
			for(int i=startIndex;i<endIndex;i++){
				final BanKuaiJianJie item = items[i];
				// Each listener captures its own item, so a tap reports the item bound to that
				// slot.
				OnClickListener lisntener = new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						listener.onSelect(item);
					}
				};
				// The slot is chosen from (i + 1) % 4: remainders 1, 2 and 3 give the first three
				// slots and 0 the fourth, so index 8 lands in slot one and index 9 in slot two.
				if((i+1)%columns==1){
					holder.img1.setVisibility(View.VISIBLE);
					holder.img1.setLayoutParams(lp);
					String imgUrl = items[i].getZhuTu();
					// An empty image URL leaves the slot visible and clickable but skips loading.
					if (StringUtil.isNotEmpty(imgUrl)) {
						ImageLoader.getInstance().displayImage(items[i].getZhuTu(), holder.img1);
					}
					holder.img1.setOnClickListener(lisntener);
				}
				if((i+1)%columns==2){
					holder.img2.setVisibility(View.VISIBLE);
					lp = holder.img2.getLayoutParams();
					lp.width = imgSize;
					lp.height = imgSize;
					holder.img2.setLayoutParams(lp);
					String imgUrl = items[i].getZhuTu();
					if (StringUtil.isNotEmpty(imgUrl)) {
						ImageLoader.getInstance().displayImage(items[i].getZhuTu(), holder.img2);    
					}
					holder.img2.setOnClickListener(lisntener);
				}
				if((i+1)%columns==3){
					holder.img3.setVisibility(View.VISIBLE);
					lp = holder.img3.getLayoutParams();
					lp.width = imgSize;
					lp.height = imgSize;
					holder.img3.setLayoutParams(lp);
					String imgUrl = items[i].getZhuTu();
					if (StringUtil.isNotEmpty(imgUrl)) {
						ImageLoader.getInstance().displayImage(items[i].getZhuTu(), holder.img3);  
					}
					holder.img3.setOnClickListener(lisntener);
				}
				if((i+1)%columns==0){
					holder.img4.setVisibility(View.VISIBLE);
					lp = holder.img4.getLayoutParams();
					lp.width = imgSize;
					lp.height = imgSize;
					holder.img4.setLayoutParams(lp);
					String imgUrl = items[i].getZhuTu();
					if (StringUtil.isNotEmpty(imgUrl)) {
						ImageLoader.getInstance().displayImage(items[i].getZhuTu(), holder.img4); 
					}
					holder.img4.setOnClickListener(lisntener);
				}
			}
		
		}
		return view;
	}

	private static final class BanKuaiHolder {
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
	}

}
