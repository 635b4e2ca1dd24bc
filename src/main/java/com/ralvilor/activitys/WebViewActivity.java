/*
 * Shows web content in a WebView. The "leixing" intent extra picks the source: "wenzhang" fetches
 * an article by id and renders its HTML body, "isLoadUrl" loads the URL held in "content", and any
 * other value, or a missing one, renders "content" as HTML. onRefresh binds the views and
 * configures the WebView, and onReset, which reads the intent, needs those views already bound.
 * The "isHome" extra either shows a tools bar whose buttons open a consultation or detail screen
 * for the article's doctor id, or hides the bar.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.activitys.base.UmengSharedActivity;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.WenZhangBean;
import com.ralvilor.mobileapp.web.controller.api.message.WenZhangXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WenZhangXiangQingResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.widget.FancyButton;

public class WebViewActivity extends UmengSharedActivity {

	private ScrollView scrollView;
	private WebView webView;
	private TextView titleView, readCountView;
	private Context context;
	private LinearLayout toolsLayout;
	private RelativeLayout readCountLayout;
	/**
	 * Page shown in place of any load that fails, through onReceivedError.
	 */
	private String errorHtml = "<html><body width='100%' height='100%' align='center'><h1>\u53d1\u751f\u9519\u8bef,\u8bf7\u91cd\u8bd5</h1></body></html>";
	private FancyButton consultButton, moreButton;
	private boolean isHome;
	private boolean isProjectIntro = false;

	/**
	 * Set from the article's getXiangMu() and read by both tools-bar buttons when they are
	 * clicked.
	 */
	private int doctorId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so these views already exist while the base
		// class's onCreate runs.
		super.setContentView(R.layout.webview);
		context = this;
		AppUtil.initImageLoader(getApplicationContext());
		super.onCreate(savedInstanceState);
	}
	@Override
	public final void onRefresh() {
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		toolsLayout = (LinearLayout) findViewById(R.id.zixuntools);
		consultButton = (FancyButton) findViewById(R.id.tuwen_btn);
		moreButton = (FancyButton) findViewById(R.id.more_btn);

		readCountLayout = (RelativeLayout) findViewById(R.id.yuedushu_rl);
		readCountView = (TextView) findViewById(R.id.yuedushu);


		scrollView = (ScrollView) findViewById(R.id.zhumei_wv_scrollview);
		webView = (WebView) findViewById(R.id.zhumei_webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on for loaded pages; zoom controls and the wide viewport are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int i, String s, String s2) {
				webView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});


		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);

	}

	@Override
	public final void onReset() {

		if (getIntent() != null && getIntent().getExtras() != null) {
			String leixing;
			try {
				// If reading the extra throws, leixing becomes "", which falls through to the
				// plain-HTML branch.
				leixing = getIntent().getExtras().getString("leixing");
			} catch (Exception e) {
				e.printStackTrace();
				leixing = "";
			}

			if ("wenzhang".equals(leixing)) {
				// getInt returns 0 when "id" is missing, so the article with id 0 is requested.
				int id = getIntent().getExtras().getInt("id");
				isProjectIntro = getIntent().getBooleanExtra("is_xiangmujianjie", false);
				// 请求服务
				WenZhangXiangQingRequest requestData = new WenZhangXiangQingRequest();
				requestData.setId(id);

				AppUtil.sendRequest(getApplicationContext(), requestData, "https://service.app.example/api/wenZhangXiangQing",
						WenZhangXiangQingResponse.class, new ResponseCallback() {
							@Override
							public void onSuccess(Object response) {
								if (response != null && response instanceof WenZhangXiangQingResponse) {
									WenZhangXiangQingResponse resp = (WenZhangXiangQingResponse) response;
									final WenZhangBean wenZhang = resp.getWenZhang();
									final ShareInfo shareInfo = resp.getShareInfo();
									// The share icon is shown only when the response carries share
									// data. Its text is set to empty so that only the icon
									// appears.
									if (shareInfo != null) {
										TextView rightTitleView = (TextView) findViewById(R.id.zhumei_right_title_textview);
										rightTitleView.setVisibility(View.VISIBLE);
										rightTitleView.setText("");
										Drawable topDrawable = getResources().getDrawable(R.drawable.title_top_shared_img);
										// setCompoundDrawables draws nothing useful without
										// explicit bounds, so the bounds are set to the drawable's
										// minimum size.
										topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
										rightTitleView.setCompoundDrawables(topDrawable, null, null, null);
										rightTitleView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (shareInfo != null) {
													shareInfo(shareInfo);
												}
											}
										});
									}

									if (wenZhang != null) {
										String biaoti = wenZhang.getBiaoTi();
										// A blank article title falls back to a fixed default
										// title. For a project introduction with a non-blank
										// title, the screen title comes from a resource and the
										// read count is shown instead.
										if (biaoti == null || biaoti.trim().equals("")) {
											titleView.setText("\u6587\u7ae0\u8be6\u60c5");
										} else {
											//如果是项目介绍的话，还需要显示阅读数统计。
											if(isProjectIntro){
												titleView.setText(getString(R.string.xiangmuxiangqing_title_xiangmujianjie));
												readCountLayout.setVisibility(View.VISIBLE);
												// Appending "" turns the numeric read count into
												// text.
												readCountView.setText(wenZhang.getYueDuShu() + "");
											}else{
												titleView.setText(wenZhang.getBiaoTi());
											}
										}

										String zhengwen = wenZhang.getZhengWen();
										if (zhengwen != null) {
											webView.loadDataWithBaseURL(null, zhengwen, "text/html", "UTF-8", null);
										}
										// isHome is assigned only after this request has been
										// sent, so this check reads the field's value when the
										// response is handled, not at dispatch time.
										if (isHome) {
											doctorId = wenZhang.getXiangMu();
											consultButton.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Consulting requires checkLogin() to pass; the
													// "more" button below has no login check.
													if (checkLogin()) {
														AppUtil.trackEvent(R.string.mingxing_zixun);
														Intent intent = new Intent(context, ZiXunActivity.class);
														intent.putExtra("isMingxingYisheng", true);
														intent.putExtra("yishengID", doctorId);
														startActivity(intent);
													}
												}
											});
											moreButton.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													AppUtil.trackEvent(R.string.mingxing_gengduo);
													Intent intent = new Intent(context, YiShengXiangQingActivity.class);
													intent.putExtra("id", doctorId);
													startActivity(intent);

												}
											});

										}
									}
								}
							}

							@Override
							public void onFailure(Object ex) {

							}
						});
			} else if ("isLoadUrl".equals(leixing)) {
				// In this branch "content" holds a URL to load, not HTML.
				String biaoti = getIntent().getExtras().getString("title");
				titleView.setText(biaoti);
				String address = getIntent().getExtras().getString("content");
				if (address != null) {
					webView.loadUrl(address);
				}
			} else {
				String biaoti = getIntent().getExtras().getString("title");
				titleView.setText(biaoti);

				String content = getIntent().getExtras().getString("content");
				if (content != null) {
					webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				}
			}
			isHome = getIntent().getBooleanExtra("isHome", false);
			if (isHome) {
				toolsLayout.setVisibility(View.VISIBLE);
			} else {
				// Without the tools bar the scroll view's bottom margin is set from 0 dp, and
				// (int) (0 * density + 0.5f) gives 0 px at any density. With 48 dp at density 2
				// the same formula would give 96.5, which truncates to 96.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				int bottomMargin = 0;
				ScreenUtil screenUtil = ScreenUtil.getInstance(this);
				params.bottomMargin = (int) (bottomMargin * screenUtil.density + 0.5f);
				scrollView.setLayoutParams(params);
				toolsLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// The hardware back key steps back through the WebView's history first and leaves the
		// screen only when no earlier page remains.
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {//点击后退按钮,让WebView后退一页
			webView.goBack();//后退
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	public void onResume() {
		// Guards against the WebView field not being bound yet. webView.onResume and onPause
		// resume and pause the WebView's own processing alongside the activity.
		if (webView != null) {
			webView.onResume();
		}
        // Logs an analytics event on every resume, not just the first.
        AppUtil.trackEvent(R.string.WenZhangXiangQingYe);
		super.onResume();
	}

	@Override
	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	/**
	 * The title-bar back button leaves the screen directly and skips the WebView history that
	 * onKeyDown walks.
	 */
	public void onClickBack(View v) {
		super.onBackPressed();
	}
}
