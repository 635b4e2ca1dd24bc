/*
 * Launch screen that shows a logo, optionally a channel badge, then a second image, and finally
 * routes to either a guide pager or the main tabs. onCreate switches logging to release mode and
 * reads the UMENG_CHANNEL manifest meta-data; if it matches an entry of a string resource, the
 * badge is sized and shown. BaseActivity's onCreate runs in a finally block, so it runs even when
 * that setup throws. initData posts one-off library setup, swaps the image after two seconds, then
 * calls jumpToNext three seconds later. onDestroy drops any callbacks still pending.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;
import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.net.AppSignature;
import com.ralvilor.util.AppInfo;
import com.ralvilor.util.AppSetup;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.LogUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

/**
 * 第一个页面:logo闪现
 * 
 */
public class SplashActivity extends BaseActivity {

    private ImageView splashView;
    
    private ImageView channelView;
    
    /**
     * Milliseconds before the logo is replaced by the second image.
     */
    private final long splashDelay = 2000l;
    
    /**
     * Further milliseconds before moving on, so the screen lasts about five seconds in all.
     */
    private final long adDelay = 3000l;
    
    private boolean channelMatched = false;
    
    private final boolean enabled = true;

    private Handler handler;
    @Override
    public void onCreate(Bundle arg0) {
        setContentView(R.layout.splash);
        try {
            LogUtil.releaseMode = true;
            if (enabled) {
                L.disableLogging();
                String channel = null;
                ApplicationInfo ai = this.getPackageManager().getApplicationInfo(
                                this.getPackageName(),
                                PackageManager.GET_META_DATA);
                // If the manifest has no meta-data, metaData is null and the outer catch moves
                // straight to the next screen.
                if (ai.metaData.containsKey("UMENG_CHANNEL")) {
                    try {
                    channel = ai.metaData.getString("UMENG_CHANNEL");
                }catch (Exception e) {
                        e.printStackTrace();
                        channel = "";
                    }
                    // Bundle.getString returns null when the value was stored as a number, so a
                    // numeric channel is read as an int and turned into text.
                    if (channel == null) {
                        channel = String.valueOf(ai.metaData.getInt("UMENG_CHANNEL"));
                    }
                        String channle2show= AppUtil.getString2(this, R.string.logo_shoufa_huodong_channle);
                        if (StringUtil.isNotEmpty(channle2show)) {
                            // With commas, any entry equal to the channel, ignoring case, matches;
                            // otherwise the whole string is compared.
                            if (channle2show.contains(",")) {
                                String [] channels = channle2show.split(",");
                                for (String channleId : channels) {
                                    if (channleId.equalsIgnoreCase(channel)) {
                                        channelMatched = true;
                                        break;
                                    }
                                }
                            }else if (channle2show.equalsIgnoreCase(channel)) {
                                channelMatched = true;
                            }
                        }
                    
                    if (channelMatched) {
                        // Badge size is 113 x 25 dp rounded to pixels; at density 2 that is 226 x
                        // 50 px.
                        int LOGO_WIDTH_MAX=  (int) (113 * ScreenUtil.getInstance(this).density+0.5f);
                        int LOGO_HEIGHT=(int) (25 * ScreenUtil.getInstance(this).density+0.5f);
                        ImageView channelView = (ImageView) findViewById(R.id.w_channle);
                        channelView.setBackgroundResource(R.drawable.logo_shoufa_huodong);
                        ViewGroup.LayoutParams splashViewParam = channelView.getLayoutParams();
                        splashViewParam.width = LOGO_WIDTH_MAX;
                        splashViewParam.height = LOGO_HEIGHT;
                        channelView.setLayoutParams(splashViewParam);
                    }
                }
            }
        } catch (Exception e) {
            jumpToNext();
            e.printStackTrace();
            return;
        } finally {
            super.onCreate(arg0);
        }
    }
    
    @Override
    public final void findViews() {
        splashView = (ImageView) findViewById(R.id.w_splash);
        channelView = (ImageView) findViewById(R.id.w_channle);
    }
    
    @Override
    public final void initData() {
        try {
            AppSignature.initScreenWidth(this);
            //初始化app数据
            AppInfo.init();
            handler = new Handler();
            // Posted rather than run directly, so image-loader and app setup run on the main
            // thread after this method returns; their errors are only logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtil.initImageLoader(getApplicationContext());
                        AppSetup.init(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            });
            // After splashDelay the logo is replaced and the badge hidden, then adDelay later the
            // next screen opens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        splashView.setBackgroundResource(R.drawable.viewpager1);
                        channelView.setVisibility(View.INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpToNext();
                            }
                            
                        }, adDelay);
                    } catch (Exception e) {
                        jumpToNext();
                        e.printStackTrace();
                    } 
                }
                
            }, splashDelay);
        } catch (Exception e) {
            jumpToNext();
            e.printStackTrace();
        } 
    }
    
    final void jumpToNext() {
        try {
            String PREFS_NAME = "setting";
            SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            // 获取存储的版本号
            String version = settings.getString("version", "1");
            // 获取当前版本号
            String v = AppUtil.getVersionName(getApplicationContext());
            Intent intent = null;
            if (!v.equals(version)) {
                intent = new Intent(SplashActivity.this, ZhuMeiViewPagerActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, MainTabActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack.
            finish();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AppUtil.trackEvent(R.string.QiDongYe);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending runnable, so jumpToNext cannot fire after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
}
