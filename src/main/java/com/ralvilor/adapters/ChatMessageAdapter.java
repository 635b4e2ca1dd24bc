/*
 * Binds a list of chat items to two row layouts: received items, whose user summary has leiXing 0,
 * use a left layout and all others a right layout. getItemViewType and getView make the same
 * leiXing check, so a row handed back for reuse always has the holder fields that the branch in
 * getView reads. The item list is kept by reference from the constructor. Right rows take their
 * avatar and name from the constructor values, not from the item.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Assigned straight from the constructor argument; its size drives getCount, and positions
	 * index straight into it.
	 */
	private List<ZiXunNeiRongItem> items;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	// 右侧消息显示的头像
	private String avatarUrl;
	// 右侧消息显示的名称
	private String userName;

	public ChatMessageAdapter(Context context, List<ZiXunNeiRongItem> lst,
			String name, String avatarUrl) {
		this.context = context;
		this.items = lst;
		this.avatarUrl = avatarUrl;
		this.userName = name;
		inflater = LayoutInflater.from(context);
		// The loader is set up before getInstance is called, since getView uses it for the
		// right-side avatar.
		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getChatItem(arg0);
	}

	private ZiXunNeiRongItem getChatItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an item's id shifts when earlier items are inserted
		// or removed.
		return arg0;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	// 左右两种布局分开复用
	@Override
	public int getItemViewType(int position) {
		// Type 0, where leiXing == 0, is a received message using the left layout. Everything else
		// is type 1, the right layout. The count of 2 above must match, and convertView always
		// comes from the same type. The staggered grid also asks for the positions just before and
		// after the items.
		return position >= 0 && position < getCount() && getChatItem(position).getYongHuJianJie().getLeiXing() == 0 ? 0 : 1;
	}

	/**
	 * Caches the child views looked up once per inflated row; secretText is only looked up for
	 * left rows, so only the received branch may touch it.
	 */
	static final class ViewHolder {
		public TextView timeText;
		public LinearLayout timeLayout;
		public TextView nameText;
		public ImageView avatarView;
		public TextView contentText;
		public TextView secretText;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ZiXunNeiRongItem item = getChatItem(position);
		boolean isReceived = false;
		// This must give the same answer as getItemViewType, or a reused convertView of the other
		// layout would be bound here.
		if (item.getYongHuJianJie().getLeiXing()==0) {
			isReceived = true;
		}
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			if (isReceived) {
				convertView = inflater.inflate(R.layout.yisheng_jieda_item_left,
						null);
				holder.secretText = (TextView) convertView.findViewById(R.id.tv_chatcontent_screct);
				// The secret hint starts hidden and is shown only when a received message has text
				// plus pictures. It is hidden again on each bind, so a recycled left row does not
				// keep showing it.
				holder.secretText.setVisibility(View.GONE);
			} else {
				convertView = inflater.inflate(
						R.layout.yisheng_jieda_item_right, null);
			}
			holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.tv_sendtime_ll);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_username);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a reused row may still carry the previous
		// item's state.
		if (item.getChuangJianShiJian()==null) {
			holder.timeLayout.setVisibility(View.GONE);
		}else {
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.timeText.setText(AppDataUtil.formatDate(item.getChuangJianShiJian()));
		}
		
		String content = item.getZhengWen();
		if (isReceived) {
			holder.secretText.setVisibility(View.GONE);
			if (StringUtil.isNotEmpty(content)) {
				if (item.getTuPians()!=null&&item.getTuPians().length>0) {
					holder.secretText.setVisibility(View.VISIBLE);
				}
				holder.contentText.setBackgroundResource(R.drawable.zhuanjia_msg_left);
				holder.contentText.setText(content);
			} else {
				// A received item with empty text shows the placeholder background with no text.
				holder.contentText
						.setBackgroundResource(R.drawable.zhuangjiajieda_screct_img);
				holder.contentText.setText("");
			}
		} else {
		holder.contentText.setBackgroundResource(R.drawable.zhuanjia_msg_right);
		String audio = item.getYuYin();
		// A sent item with no text but an audio value shows the fixed voice-reply label; if both
		// are empty, content is shown unchanged.
		if (StringUtil.isEmpty(content)&&StringUtil.isNotEmpty(audio)) {
			content = "语音回复";
		}
		holder.contentText.setText(content);

			// Every right row gets the same avatar URL and user name.
			this.imageLoader.displayImage(this.avatarUrl, holder.avatarView);
			holder.nameText.setText(this.userName);
		}
		return convertView;
	}

}
