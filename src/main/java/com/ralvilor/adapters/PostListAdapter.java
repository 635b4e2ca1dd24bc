/*
 * Lists topics in swipeable SliderView rows, each wrapping an inflated content layout, and lets a
 * row's holder view request deletion of that topic on the server. setTopics replaces the list and
 * refreshes. On a successful delete response the callback posts the topic to handler, which
 * removes it from topics and refreshes on the handler's thread. Every row shows the same avatar,
 * read from shared preferences.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.ShanTieRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ShanTieResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.widget.SliderView;

import java.util.ArrayList;
import java.util.List;

public final class PostListAdapter extends BaseAdapter {

    private final class PostViewHolder {
        public ImageView photo;
        public TextView content;
        public TextView status;
        public TextView time;
        public ViewGroup holder;
    }

    private List<HuaTiJianJie> topics = new ArrayList<HuaTiJianJie>();
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public PostListAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);

        AppUtil.initImageLoader(this.context);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * A null or empty array is ignored and keeps the current topics; otherwise the list is cleared
     * and refilled in array order.
     */
    public final void setTopics(HuaTiJianJie[] topics) {
        if (topics != null && topics.length > 0) {
            this.topics.clear();
            for (HuaTiJianJie t : topics) {
                this.topics.add(t);
            }

            this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.topics.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.topics.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // A non-null convertView is expected to be a SliderView built here, carrying a
        // PostViewHolder tag.
        SliderView sliderView = (SliderView) view;
        PostViewHolder holder;
        if (sliderView == null) {
            View content = this.inflater
                    .inflate(R.layout.shequ_my_tiezi_list_item_layout,
                            null);

            sliderView = new SliderView(context);
            sliderView.addContent(content);

            holder = new PostViewHolder();
            holder.photo = (ImageView) sliderView.findViewById(R.id.user_photo_big);
            holder.content = (TextView) sliderView.findViewById(R.id.tiezi_neirong);
            holder.status = (TextView) sliderView.findViewById(R.id.tiezi_status);
            holder.time = (TextView) sliderView.findViewById(R.id.fatieshijian);
            holder.holder = (ViewGroup) sliderView.findViewById(R.id.holder);

            sliderView.setTag(holder);
        } else {
            holder = (PostViewHolder) sliderView.getTag();
        }

        // Runs on every bind, new or recycled, so a reused row does not keep the previous topic's
        // scroll offset.
        sliderView.resetScroll();

        final HuaTiJianJie topic = this.topics.get(position);
        final int topicId = topic.getId();
        // The avatar URL comes from the zhumeiUser preferences under disk_avatar; when it is empty
        // the image view is left untouched and keeps whatever it showed before.
        SharedPreferences sp = context.getSharedPreferences("zhumeiUser",
                Context.MODE_APPEND);
        String avatarUrl = sp.getString("disk_avatar","");
        String content = topic.getZhaiYao();
        String fatieShiJian = topic.getZuiHouPingLunShiJian();

        if(StringUtil.isNotEmpty(avatarUrl))
            this.imageLoader.displayImage(avatarUrl, holder.photo);

        holder.time.setText(fatieShiJian);
        holder.content.setText(content);
        // Only the two values in AppDataUtil.twoStepStates are handled: index 1 greys the text and
        // shows the status label, index 0 uses the normal colour and hides the label; any other
        // value leaves both as the recycled row had them.
        byte yishanchu = topic.getYiShanChu();
        if(yishanchu==AppDataUtil.twoStepStates[1])
        {
            holder.content.setTextColor(context.getResources().getColor(R.color.font_color_757575));
            holder.status.setVisibility(View.VISIBLE);
        }
        else if(yishanchu==AppDataUtil.twoStepStates[0])
        {
            holder.content.setTextColor(context.getResources().getColor(R.color.font_color_3d3d45));
            holder.status.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this row's topicId and topic, so a
        // recycled row deletes the topic it currently shows.
        holder.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShanTieRequest req = new ShanTieRequest();
                req.setHuaTi(topicId);

                // Asks the server to delete this topic. On success, the row's topic is posted
                // to the handler, which removes it on the main thread.
                AppUtil.sendRequest(context, req,
                        "https://service.example/api/shanTie",
                        ShanTieResponse.class, new ResponseCallback() {

                            @Override
                            public void onSuccess(Object resp) {
                                if (resp != null
                                        && resp instanceof ShanTieResponse) {
                                    // The topic itself is posted, so the same topic is removed
                                    // even if the list changed in the meantime.
                                    handler.sendMessage(handler.obtainMessage(0, topic));
                                }
                            }

                            @Override
                            public void onFailure(Object resp) {
                            }
                        });
            }
        });
        return sliderView;
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the adapter; removal matches by equals on the posted topic.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips removal when the topic is no longer in the list, for example after two
            // deletes. The list is refreshed either way.
            topics.remove(msg.obj);

            // Removal and refresh run together in one message, so the view never sees the shorter
            // list without a refresh.
            notifyDataSetChanged();

            super.handleMessage(msg);
        }
    };
}
