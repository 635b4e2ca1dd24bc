/*
 * Shows a swipeable guide of three full-screen images with a circle indicator; touching the last
 * image opens MainTabActivity and finishes the guide. The pages are built in onRefresh, which also
 * records one analytics event per page as it builds it. ViewPagerAdapter then supplies the pages
 * to the ViewPager. onClick can jump to a page whose index is stored in a view's tag.
 */
package com.ralvilor.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.adapters.ViewPagerAdapter;
import com.ralvilor.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuMeiViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    /**
     * Page order follows this array; its length sets the number of pages and marks which page is
     * the exit page.
     */
    private static final int[] pageImageIds = new int[] { R.drawable.viewpager2, R.drawable.viewpager3,
            R.drawable.viewpager4 };

    private List<View> pageViews;

    private ViewPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.viewpager);
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRefresh() {
        // Each call rebuilds the page list, the adapter and the indicator wiring from scratch.
        pageViews = new ArrayList<View>();
        indicator = (CirclePageIndicator) findViewById(R.id.titles);
        ImageView imageView;
        // Events are tracked as the pages are built, so all three fire together rather than as
        // each page is viewed; an array longer than three would add pages with no event.
        for (int i = 0; i < pageImageIds.length; i++) {
            if (i == 0) {
                AppUtil.trackEvent(R.string.YinDaoYe1);
            } else if (i == 1) {
                AppUtil.trackEvent(R.string.YinDaoYe2);
            } else if (i == 2) {
                AppUtil.trackEvent(R.string.YinDaoYe3);
            }
            imageView = new ImageView(this);
            imageView.setBackgroundColor(getResources().getColor(R.color.default_theme_bg));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(pageImageIds[i]);
            // Only the last page leaves the guide. Its touch listener acts only when the touch is
            // released, and then consumes that event so the click listener does not also fire.
            if (i == pageImageIds.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                imageView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            return false;
                        }
                        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
                        startActivity(intent);
                        finish();
                        // Finishing after startActivity takes the guide off the back stack, so
                        // back from the main screen does not return to it.
                        return true;
                    }
                });
            }

            pageViews.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(this, pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        indicator.setViewPager(viewPager);
        indicator.setFillColor(Color.WHITE);//填充颜色
        indicator.setPageColor(Integer.MAX_VALUE);// 圓圈颜色

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer page index; a missing tag fails when it is unboxed. Indices
        // outside 0 to 2 are ignored, so a tag of 3 changes nothing.
        int pos = (Integer) v.getTag();
        if (pos >= 0 && pos < pageImageIds.length) {
            viewPager.setCurrentItem(pos);
        }
    }

}
