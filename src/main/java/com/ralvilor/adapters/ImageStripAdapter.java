package com.ralvilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out image rows as wide as the screen minus a horizontal padding given in dp, with their
 * height taken from aspectRatio. Each row loads its URL from imageUrls through the shared
 * ImageLoader. Callers set imageUrls, aspectRatio and horizontalPaddingDp directly through the
 * public fields.
 */
public class ImageStripAdapter extends BaseAdapter
{
    public Context context = null;
    public LayoutInflater inflater = null;
    public ImageLoader imageLoader = null;
    public List<String> imageUrls = new ArrayList<String>();

    /**
     * Width divided by height; 1 gives square images, and it must be positive for the height below
     * to make sense.
     */
    public float aspectRatio = 1;

    public int horizontalPaddingDp = 14;

    public ImageStripAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);

        AppUtil.initImageLoader(ctx);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ImageViewHolder holder = null;
        if(view == null ||
                view.getTag() == null ||
                !(view.getTag() instanceof ImageViewHolder))
        {
            holder = new ImageViewHolder();
            view = this.inflater.inflate(R.layout.anlixiangmufenlei_item_layout, null);
            holder.imageView = (ImageView) view.findViewById(R.id.anlifenlei_zhutu);

            view.setTag(holder);
        }
        else
        {
            holder = (ImageViewHolder) view.getTag();
        }

        String imgUrl = "" + this.imageUrls.get(position);

        this.imageLoader.displayImage(imgUrl, holder.imageView);

        // The padding is converted from dp to pixels, rounded by adding 0.5 before truncation; a
        // 1080 px screen at density 3 with padding 14 gives 42.5, so 42 px, and a width of 1038.
        int dimen = ScreenUtil.getInstance(this.context).screenWidth - (int) (this.horizontalPaddingDp * ScreenUtil.getInstance(context).density + 0.5f);

        // Height is the width divided by aspectRatio, floored; with 1038 px, ratio 1 gives 1038
        // and ratio 2 gives 519.
        int h = (int) Math.floor((dimen / this.aspectRatio));

        final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = dimen;
        params.height = h;

        holder.imageView.setLayoutParams(params);
        // The same params object is given to the image and to the row root, so both take the
        // computed size.
        view.setLayoutParams(params);

        return view;
    }

    public final class ImageViewHolder
    {
        ImageView imageView;
    }

}
