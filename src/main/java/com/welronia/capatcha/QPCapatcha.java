/*
 * Sets up the captcha library and opens the verification dialog. init copies the bundled page and
 * scripts out of assets when the hybrid script file is missing. It then stores a generated client
 * id and the given app id in shared preferences, and fills the static request header map of
 * HttpUtils the first time it runs in the process. When more than 24 hours have passed since the
 * last successful report and no earlier report thread is still running, it starts a thread that
 * calls HttpUtils.init and then HttpUtils.checkVersion. verify shows a QPCaptchaDialog, which
 * reads the app id stored by init.
 */
package com.welronia.capatcha;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welronia.capatcha.ui.QPCaptchaDialog;
import com.welronia.capatcha.utils.HttpUtils;
import com.welronia.capatcha.utils.LogUtils;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import java.util.HashMap;
import java.util.UUID;

public class QPCapatcha {

    /**
     * Keeps a second background init thread from starting while one is still running. The thread
     * clears it at its end, whether or not the report succeeded.
     */
    private static boolean isIniting = false;

    public static String SDK_H5_VERSION = "0.0.1";
    public static String SDK_H5_MINOR = "0.0.0.2";

    public static String SDK_JS_VERSION = "0.2.2";
    public static String SDK_JS_MINOR = "0.2.2.1";

    public static final String H5_NAME = "yunpian.html";
    public static final String JS_NAME = "riddler-sdk.js";
    public static final String JS_HYBRID_NAME = "hybird.js";


    private static QPCapatcha mInstance = null;
    private final String VERSION = "v1.0.2";

    private QPCapatcha() {

    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object.
     */
    public static QPCapatcha getInstance() {
        if (mInstance == null) {
            synchronized (QPCapatcha.class) {
                if (mInstance == null) {
                    mInstance = new QPCapatcha();
                }
            }
        }
        return mInstance;
    }

    public void init(final Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new RuntimeException("context or appId is null");
        }

        //拷贝H5文件
        if (!QPUtils.getSDKHybridJSFile(context).exists()) {
            //拷贝h5文件
            QPUtils.copyFilesFassets(context, H5_NAME, QPUtils.getSDKH5File(context).getAbsolutePath());
            //拷贝js文件
            QPUtils.copyFilesFassets(context, JS_NAME, QPUtils.getSDKJSFile(context).getAbsolutePath());
            //拷贝hybrid.js
            QPUtils.copyFilesFassets(context, JS_HYBRID_NAME, QPUtils.getSDKHybridJSFile(context).getAbsolutePath());
        }

        final SpUtils sp = SpUtils.getInstance(context);
        String clientId = sp.getString("KEY_STRING_CLIENT_ID", "");

        // The client id is created once, as a random UUID with its four dashes removed (32 hex
        // characters), and reused on every later call.
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.putString("KEY_STRING_CLIENT_ID", clientId);
        }

        // Overwritten on each call. The dialog reads this value back when it answers startVerify.
        sp.putString("KEY_STRING_APP_ID", appId);

        // The headers are built only on the first init in the process, so a later call with a
        // different appId updates the stored app id but not the x-captcha-id header.
        if (HttpUtils.sHeader == null) {
            HttpUtils.sHeader = new HashMap<>();

            // The WebView's default user agent string, with a fixed SDK suffix and VERSION
            // appended.
            String userAgent = new WebView(context).getSettings().getUserAgentString() + "/YunPianCaptchaSDK/" + VERSION;
            HttpUtils.sHeader.put("User-Agent", userAgent);
            HttpUtils.sHeader.put("x-client-id", clientId);

            HttpUtils.sHeader.put("x-internal-versions", "h5=" + SDK_H5_VERSION + "(" + SDK_H5_MINOR + ")" +
                    ";js-sdk=" + SDK_JS_VERSION + "(" + SDK_JS_MINOR
                    + ")" + ";" );
            HttpUtils.sHeader.put("x-app-info", QPUtils.getHeaderDeviceInfos(context));
            HttpUtils.sHeader.put("x-captcha-id", appId);
        }

        //每隔24小时，初始化和上报基本设备信息
        final long lastInitTime = sp.getLong("KEY_LONG_LAST_INIT_TIME", 0);
        // The interval is 86,400,000 ms. On a first run the stored time defaults to 0, so the
        // difference is always larger and a report is made.
        boolean isNeedInit = System.currentTimeMillis() - lastInitTime > 1000 * 60 * 60 * 24;

        if (isNeedInit && !isIniting) {
            isIniting = true;
            //初始化
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtils.Result result = HttpUtils.init(context);

                    // Only a 200 result records the time. Any other code keeps the old timestamp,
                    // so the next init call retries.
                    if(result.getCode() == 200){
                        sp.putLong("KEY_LONG_LAST_INIT_TIME", System.currentTimeMillis());
                    }else {
                        LogUtils.writeLogToSD(context, "init", "code = " + result.getCode() + " msg = " + result.getMsg());
                    }


                    //检测sdk是否需要更新
                    HttpUtils.checkVersion(context);

                    isIniting = false;
                }
            }).start();
        }

    }

    /**
     * Each call builds and shows a new dialog, using the context carried in config and the
     * QPDialog style.
     */
    public void verify(QPCaptchaConfig config) {
        QPCaptchaDialog dialog = new QPCaptchaDialog(config, R.style.QPDialog);
        dialog.show();
    }


    public String getSDKVersion() {
        return VERSION;
    }

}
