/*
 * Shows the captcha page from the locally copied HTML file in a WebView inside a dialog and relays
 * its events to the caller's callback in config. The page calls native code by navigating to URLs
 * with a custom scheme followed by a JSON object holding functionName, data and callbackId.
 * shouldOverrideUrlLoading parses that object and callNativeFunction dispatches on the name.
 * Replies go back through sendResponseMessage, which runs a JavaScript call carrying the escaped
 * JSON. The captcha view and close icon stay transparent until the page reports afterStart. Errors
 * are reported to the callback and also passed to HttpUtils on a background thread.
 */
package com.welronia.capatcha.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.capatcha.QPCaptchaConfig;
import com.welronia.capatcha.R;
import com.welronia.capatcha.utils.HttpUtils;
import com.welronia.capatcha.utils.LogUtils;
import com.welronia.capatcha.utils.QPUtils;
import com.welronia.capatcha.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCaptchaDialog extends Dialog implements View.OnClickListener{

    private final QPCaptchaConfig config;
    private WebView mWebView;
    private View closeView;
    private View loadingView;
    private View captchaView;
    /**
     * Width in pixels copied from config in init. It sets the window width, and after conversion
     * through px2sp it is sent to the page as winWidth.
     */
    private int captchaViewWith = -1;
    public QPCaptchaDialog(QPCaptchaConfig config, int themeResId) {
        super(config.getContext(), themeResId);
        this.config = config;
        init();
    }

    /**
     * Runs from the constructor, so the layout, WebView and window size are all set before show is
     * called.
     */
    private void init() {
        setContentView(R.layout.dialog_captcha);

        loadingView = findViewById(R.id.qp_loading_pb);
        captchaView = findViewById(R.id.qp_captcha_ll);
        mWebView = (WebView) findViewById(R.id.qp_webview);
        closeView = findViewById(R.id.qp_close_iv);

        // Clicks on the root view and on the close icon both go to onClick, which dismisses the
        // dialog and reports a cancel.
        findViewById(R.id.qp_root).setOnClickListener(this);
        closeView.setOnClickListener(this);

        WebSettings settings = mWebView.getSettings();
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page's scripts to run and to trigger the bridge
        // navigations.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示


        //设置WebView接收事件

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean shouldOverrideUrlLoading = false;

                Uri uri = Uri.parse(url);
                // Only URLs with the custom scheme are bridge calls. For example, the scheme
                // followed by a colon and {"functionName":"afterStart","callbackId":"1"} loses the
                // scheme prefix here, leaving just the JSON text.
                if (TextUtils.equals(uri.getScheme(), "yunpian")) {
                    String json = url.replace("yunpian:", "");

                    try {
                        // Missing keys don't throw. optString gives an empty string and
                        // optJSONObject gives null, so the dispatch sees either an unknown name or
                        // null data.
                        JSONObject obj = new JSONObject(json);

                        String functionName = obj.optString("functionName");
                        JSONObject data = obj.optJSONObject("data");
                        String callbackId = obj.optString("callbackId");

                        callNativeFunction(functionName, data, callbackId);

                    } catch (JSONException e) {
                        // Malformed JSON is sent to the callback as a small JSON string with a msg
                        // field, then uploaded and logged. The dialog stays open.
                        String msg = "scheme == yunpian url = " + url + " json error";
                        if(config.getCallback() != null){
                            config.getCallback().onError(new JsonParams().put("msg", msg).build());
                        }

                        uploadErrorInfo("shouldOverrideUrlLoading", msg, "error");

                        LogUtils.writeLogToSD(QPCaptchaDialog.this.getContext(), "shouldOverrideUrlLoading", msg);

                    }

                    // Returning true stops the WebView from trying to load the bridge URL itself.
                    shouldOverrideUrlLoading = true;
                }else {
                    LogUtils.writeLogToSD(QPCaptchaDialog.this.getContext(), "shouldOverrideUrlLoading", "scheme != yunpian url = " + url);

                    // Any other URL falls back to the default WebViewClient handling.
                    shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                }

                return shouldOverrideUrlLoading;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding with it.
                handler.cancel();
            }
        });

        // Points at the page that QPCapatcha.init copies out of assets.
        String url = "file://" + QPUtils.getSDKH5File(getContext()).getAbsolutePath();

        mWebView.loadUrl(url);

        captchaViewWith = this.config.getWidth();

        // Both views stay hidden until afterStart sets their alpha to 1, so only the loading view
        // shows while the page starts.
        captchaView.setAlpha(0);
        closeView.setAlpha(0);


        //点击对话框外部可取消对话框
        this.setCanceledOnTouchOutside(true);
        // A cancel by an outside touch or the back key tells the caller, as the close icon does.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(config.getCallback() != null){
                    config.getCallback().onCancel();
                }
            }
        });

        Window window = this.getWindow();
        if(window != null){
            WindowManager.LayoutParams params = window.getAttributes();
            //背景的透明度
            params.dimAmount = this.config.getAlpha();
            // A config width of -1 equals MATCH_PARENT in WindowManager.LayoutParams, which makes
            // the dialog fill the screen width.
            params.width = captchaViewWith;
            window.setAttributes(params);
        }

        if(!this.config.isShowLoadingView()){
            loadingView.setVisibility(View.GONE);
        }
    }

    private void sendResponseMessage(JSONObject responseData){
        //转义后放入JS单引号字符串
        String escaped = responseData.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Calls _sendResponseMessage, which the loaded page is expected to define.
        String url = "javascript:_sendResponseMessage('"+escaped+"')";
        mWebView.loadUrl(url);
    }

    private void callNativeFunction(String functionName, JSONObject data, String callbackId) {
        try {
            JSONObject responseMsg = new JSONObject();
            // Echoing callbackId as responseId lets the page match the reply to its request. Only
            // startVerify actually sends a reply.
            responseMsg.put("responseId", callbackId);

            switch (functionName){
                // Sent by the page once it is ready. This hides the loader and reveals the captcha
                // and close icon.
                case "afterStart":{
                    if(config.getCallback() != null){
                        config.getCallback().onLoaded();
                    }
                    loadingView.setVisibility(View.GONE);

                    closeView.setAlpha(1);
                    captchaView.setAlpha(1);

                    LogUtils.writeLogToSD(getContext(), "H5_afterStart", "");
                    break;
                }

                // Closes the dialog first, then passes the data's JSON text to onSuccess.
                case "onSuccess":{
                    this.dismiss();

                    if(config.getCallback() != null){

                        String msg = data != null ? data.toString() : "msg == null";

                        config.getCallback().onSuccess(msg);
                    }

                    break;
                }

                case "onError":{
                    this.dismiss();

                    String error = data != null ? data.toString() : "error reason == null";

                    if(config.getCallback() != null){
                        config.getCallback().onError(error);
                    }

                    LogUtils.writeLogToSD(getContext(), "H5_error", error);

                    break;
                }

                // Unlike onSuccess and onError, this branch leaves the dialog open. It only
                // notifies the callback and writes a log.
                case "onFail":{
                    String error = data != null ? data.toString() : "error reason == null";

                    if(config.getCallback() != null){
                        config.getCallback().onFail(error);
                    }

                    LogUtils.writeLogToSD(getContext(), "H5_fail", error);
                    break;
                }

                // Answers the page with the stored app id, expiry, width in sp, language settings
                // and device info.
                case "startVerify":{
                    JSONObject langPackModel = this.config.getLangPackModel();
                    JSONObject nativeInfo = QPUtils.getDeviceInfos(getContext());
                    String appId = SpUtils.getInstance(getContext()).getString("KEY_STRING_APP_ID", "");
                    JSONObject responseData = new JSONObject();
                    responseData.put("appId", appId);
                    responseData.put("expired", this.config.getExpired());
                    responseData.put("winWidth", QPUtils.px2sp(getContext(), captchaViewWith));
                    if(langPackModel != null){//如果有用户自定义的语言包则优先使用
                        responseData.put("langPack", langPackModel);
                    }else {
                        responseData.put("lang", this.config.getLang());
                    }
                    responseData.put("nativeInfo", nativeInfo);

                    responseMsg.put("responseData", responseData);

                   sendResponseMessage(responseMsg);

                    LogUtils.writeLogToSD(getContext(), "H5_startVerify", responseMsg.toString());

                    break;
                }
                // Handles any unknown name, including the empty name produced by a missing
                // functionName key.
                default:{
                    String error = data != null ? data.toString() : "unknown callback " + functionName;

                    if(config.getCallback() != null){
                        config.getCallback().onError(error);
                    }

                    uploadErrorInfo("H5_default", error, "error");
                    this.dismiss();
                    LogUtils.writeLogToSD(getContext(), "H5_default", error);

                    break;
                }
            }

        } catch (Exception e) {

            // Catches a JSONException from any put and any exception thrown by the caller's
            // callbacks. The callback receives the data text when data exists, otherwise the
            // exception text.
            String error = data != null ? data.toString() : "callNativeFunction error " + e.toString();

            if(config.getCallback() != null){
                config.getCallback().onError(error);
            }
            this.dismiss();
            LogUtils.writeLogToSD(getContext(), "H5_exception", e.toString());

            uploadErrorInfo("H5_exception", error, "error");
        }
    }

    /**
     * Each call starts a new thread, so HttpUtils.uploadErrorInfo runs off the calling thread.
     */
    private void uploadErrorInfo(final String tag, final String msg, final String level) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.uploadErrorInfo(getContext(), tag, msg, level);
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // dismiss does not fire the OnCancelListener, so onCancel is reported once per click here.
        if(id == R.id.qp_root || id == R.id.qp_close_iv){
            this.dismiss();

            if(config.getCallback() != null){
                config.getCallback().onCancel();
            }
        }
    }

    /**
     * A small builder whose put calls chain and swallow JSONException, so build returns the JSON
     * text of whatever pairs were stored.
     */
    private class JsonParams{
        JSONObject json;

        public JsonParams() {
            json = new JSONObject();
        }

        public JsonParams put(String key, String val){
            try {
                json.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return this;
        }

        String build(){
            return json.toString();
        }
    }
}
