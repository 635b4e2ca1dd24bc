/*
 * Hosts the app's five-tab main screen. onCreate sets up analytics, image loading, push and
 * network monitoring, and records the app version. It then builds a FragmentTabHost whose tab
 * widget is hidden and drives it from custom bottom buttons through selectTab. At startup it also
 * requests a popup image and shows it over the screen; tapping it routes through openPopupTarget,
 * going through the login screen first when the popup requires it. Back needs two presses to exit,
 * and network monitoring is started in onCreate and onRestart and stopped in onStop.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.TanPingXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TanPingXiangQingResponse;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppInfo;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.NetworkMonitor;
import com.ralvilor.util.PushManager;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.UpdateChecker;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 主页
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause, so both
	 * calls use the same value.
	 */
	private final String tag = "MainTabActivity";
	/**
	 * Set to this in onCreate before anything reads it; the analytics, network-monitor and
	 * kill-process calls all use it.
	 */
	private Context context;

	private FragmentTabHost tabHost;
	// 底部标签图片ImageView
	private ImageView[] tabIcons;
	// 底部标签文字TextView
	private TextView[] tabTitles;
	// 未选中标签图片id
	private int[] tabMarkDrawables;
	// 已选中标签图片id
	private int[] tabSelectedDrawables;
	// 标签名称
	private String[] tabNames;
	// 五个标签页
	private Class[] tabFragments = { HomeFragment.class,
			ZhuanjiaFragment.class, SheQuFragment.class, TeMaiFragment.class,
			MyFragment.class };
	// 点击两次退出标识
	private boolean exitPending = false;
	/**
	 * Tab index taken from the launching intent's "tagpage" extra; stays null when the extra is
	 * absent.
	 */
	private Integer tagPage = null;
	// 消息提醒ImageView
	public static ImageView noticeMsgIcon;

	/**
	 * Tab tags, index-aligned with tabFragments, tabViewIds, the two drawable arrays and tabNames;
	 * a tab's position must match in every array, so they change together.
	 */
	private String[] tabTags = { "tab_mark1", "tab_mark2", "tab_mark2_5",
			"tab_mark3", "tab_mark4" };

	private final int[] tabViewIds = { R.id.tab_mark1, R.id.tab_mark2,
			R.id.tab_mark2_5, R.id.tab_mark3, R.id.tab_mark4 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobclickAgent.openActivityDurationTrack(false);
		//友盟SDK加密
		AnalyticsConfig.enableEncrypt(true);
		context = this;
        //获取屏幕参数
        AppSignature.initScreenWidth(this);
		AppUtil.initImageLoader(getApplicationContext());
		getApplicationContext();
		AppInfo.init();
		// The library and app setup above runs before super.onCreate, so it is in place before any
		// fragments the framework restores from savedInstanceState are created.
		super.onCreate(savedInstanceState);
		// 消息推送
		PushManager.getInstance().init(this);
		// 启动网络监测
		// The location client is set up and started with the activity context, and onStop stops it.
		startNetworkMonitor();

		// 存储版本号
		String version = "1";
		// A failed version lookup or analytics config call falls back to "1", so a version is
		// always written below.
		try {
			version = AppUtil.getVersionName(this.getApplicationContext());
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.updateOnlineConfig(this);
		} catch (Exception e) {
			version = "1";
			e.printStackTrace();
		}
		// Stored under "version" in the "setting" preferences; apply writes it asynchronously.
		SharedPreferences.Editor editor = this.getApplicationContext()
			.getSharedPreferences("setting",
				Context.MODE_APPEND)
			.edit();
		editor.putString("version", version);
		editor.apply();

		setContentView(R.layout.main_tab_layout);
		popupLayout = (RelativeLayout) findViewById(R.id.img_popup);

		final ImageView closeButton = (ImageView) findViewById(R.id.close);
		popupImage = (ImageView) findViewById(R.id.img);
		ViewGroup.LayoutParams params = popupImage.getLayoutParams();
		// Popup width is screen width minus 40dp, and the height keeps a 3:2 ratio: on a 1080px
		// screen at density 3, 40*3+0.5 truncates to 120, giving 960 wide and floor(960/1.5)=640
		// high.
		final int viewW = ScreenUtil.getInstance(MainTabActivity.this).screenWidth - (int) (40 * ScreenUtil.getInstance(MainTabActivity.this).density + 0.5f);
		// Full screen height, used later when the popup cannot be closed.
		final int viewH = ScreenUtil.getInstance(MainTabActivity.this).screenHeight;
		popupImage.setScaleType(ImageView.ScaleType.FIT_XY);
		params.width = viewW;
		params.height = (int) Math.floor(viewW / 1.5);
		AppUtil.initImageLoader(MainTabActivity.this);
		// 動画
		final Animation animationHide = AnimationUtils.loadAnimation(
			MainTabActivity.this, R.anim.tanping_close);
		// Every callback hides the close button, and the container is hidden on repeat or end, so
		// the popup disappears only once the close animation has run.
		animationHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				closeButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				closeButton.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				closeButton.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
			}
		});
		// 点击图片
		popupImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupImage.startAnimation(animationHide);
				closeButton.setVisibility(View.GONE);
				// popupType 0 means login is required: a logged-out user is sent to the login
				// screen with request code 1004, and onActivityResult resumes the navigation; in
				// every other case the target opens directly.
				if (popupType == 0) {
					if (UserPrefs.isLoggedOut(getApplicationContext())) {
						// 跳转到登录界面
						Intent intent = new Intent(getApplicationContext(),
							DengLuActivity.class);
						startActivityForResult(intent, 1004);
					} else {
						openPopupTarget();
					}
				} else {
					openPopupTarget();
				}

			}
		});
		// 关闭弹屏
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupImage.startAnimation(animationHide);
				closeButton.setVisibility(View.GONE);
			}
		});

		// 加载弹屏
		ResponseCallback tanpingResponseCallback = new ResponseCallback() {

			@Override
			public void onSuccess(Object object) {
				// The popup stays hidden unless the response has the expected type and a non-empty
				// image URL; failures are ignored.
				if (object != null
					&& object instanceof TanPingXiangQingResponse) {
					TanPingXiangQingResponse response = (TanPingXiangQingResponse) object;
					String url = response.getZhuTu();
					if (StringUtil.isNotEmpty(url)) {
						ImageLoader.getInstance().displayImage(url, popupImage);
						// 显示弹屏
						popupLayout.setVisibility(View.VISIBLE);
						// The type, target and extra id are kept in fields so the click handlers
						// and onActivityResult can act on them later.
						int keGuanBi = response.getKeGuanBi();
						popupType = response.getKeNiming();
						popupTarget = response.getTarget();
						popupExtraId = response.getFuJiaShuJu();
						// A keGuanBi of 0 hides the close button, widens the layout params to full
						// screen width and height, and posts a hide of the container 5000 ms
						// later.
						if (keGuanBi == 0) {
							// 不可关闭时全屏显示，5秒后自动隐藏
							closeButton.setVisibility(View.GONE);
							popupImage.setScaleType(ImageView.ScaleType.FIT_XY);
							ViewGroup.LayoutParams params = popupImage.getLayoutParams();
							params.width = ScreenUtil.getInstance(MainTabActivity.this.getApplicationContext()).screenWidth;
							params.height = viewH;
							
							new android.os.Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									popupLayout.setVisibility(View.GONE);
								}


							}, 5000);

						}
					}
				}
			}

			@Override
			public void onFailure(Object failureResponse) {
			}

		};
		// Sent once per onCreate; the popup appears whenever the callback succeeds, independently
		// of the tab setup below.
		TanPingXiangQingRequest tanpingRequest = new TanPingXiangQingRequest();
		HomeApi.getInstance();
		AppUtil.sendRequest(MainTabActivity.this,
			tanpingRequest,
			"https://service.app.example/api/tanPingXiangQing",
			TanPingXiangQingResponse.class, tanpingResponseCallback);

		tieziPopupLayout = (RelativeLayout) findViewById(R.id.tiezi_img_popup_rl);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The built-in tab widget is hidden; tabs are switched only through the custom bottom
		// buttons and selectTab.
		tabHost.getTabWidget().setVisibility(View.GONE);
		// Registers one tab per tag, using the fragment class at the same index; the indicator
		// text is never visible.
		for (int i = 0; i < tabTags.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(
				tabTags[i]), tabFragments[i], null);
		}
		tabHost.setCurrentTabByTag(tabTags[0]);
		helpIcon = (ImageView) findViewById(R.id.help_iv);
		// Shared through a static field on AppApplication so other code can switch tabs.
		AppApplication.tabHost = tabHost;
		// 获取下方图标、文字
		for (int i = 0; i < tabViewIds.length; i++) {
			FrameLayout layout = (FrameLayout) findViewById(tabViewIds[i]);
			layout.setOnClickListener(this);
			View view = LayoutInflater.from(this).inflate(R.layout.tab_item,
				null);
			ImageView imageView = (ImageView) view
				.findViewById(R.id.main_tab_icon);
			// Icons start with the selected image; selectTab resets every one to its unselected
			// image except the chosen tab.
			imageView.setImageResource(tabSelectedDrawables[i]);
			ImageView noticeMsgIconTmp = (ImageView) view
				.findViewById(R.id.notice_msg_icon);
			tabIcons[i] = imageView;
			TextView textView = (TextView) view
				.findViewById(R.id.main_tab_name);
			textView.setText(tabNames[i]);
			tabTitles[i] = textView;
			// Only the last tab's notice icon is kept, in the static noticeMsgIcon.
			if (i == tabViewIds.length - 1) {
				noticeMsgIcon = noticeMsgIconTmp;
			}
			layout.addView(view);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extra has to be an Integer from 0 to 4; it both highlights the button and
			// switches the tab host.
			tagPage = (Integer) extras.get("tagpage");
			if (tagPage != null) {
				selectTab(tagPage);
				tabHost.setCurrentTabByTag(tabTags[tagPage]);
			}
		} else {
			// 初始化默认选项
			selectTab(0);
			tabHost.setCurrentTabByTag(tabTags[0]);
		}
		// The update check runs quietly while dialogShown is false.
		if (!dialogShown) {
			UpdateChecker.checkUpdateQuietly(this, this.getLayoutInflater(),
				true);
		}
	}

	// 选项选择事件
	public final void selectTab(final int i) {
		// Any error, such as an index outside 0 to 4, is caught and only printed; by then the loop
		// may already have reset every button.
		try {
			HomeApi.getInstance().loadBannerVisibility(this);
			// Tabs 0 to 3 each log their own analytics event; tab 4 logs none.
			if (i == 0) {
				AppUtil.trackEvent(R.string.ShouYeFangWenLiang);
			} else if (i == 1) {
				AppUtil.trackEvent(R.string.ZhuanJiaShouYe);
			} else if (i == 2) {
				AppUtil.trackEvent(R.string.TeMaiShouYe);
			} else if (i == 3) {
				AppUtil.trackEvent(R.string.WoShouYe);
			}
			// Every button is reset to its unselected image and grey text before the chosen one is
			// highlighted, so exactly one looks selected.
			for (int j = 0; j < tabMarkDrawables.length; j++) {
				tabIcons[j].setImageResource(tabMarkDrawables[j]);
				tabTitles[j].setTextColor(Color.parseColor("#4a4e54"));
			}
			tabIcons[i].setImageResource(tabSelectedDrawables[i]);
			tabHost.setCurrentTab(i);
			exitPending = false;
			tabTitles[i].setTextColor(getResources().getColor(
				R.color.default_image_bg));
			// The help icon's listener is replaced on each selection and captures i, so dismissing
			// the icon clears the help flag of the last selected tab; tabs 0, 1 and 2 each have
			// their own key, and other tabs only hide the icon.
			helpIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					helpIcon.setVisibility(View.GONE);
					if (i == 0) {
						SharedPreferences.Editor editor = MainTabActivity.this
							.getApplicationContext()
							.getSharedPreferences("setting",
								Context.MODE_APPEND).edit();
						editor.putBoolean("ishouwshouye", false);
						editor.apply();
					} else if (i == 1) {
						SharedPreferences.Editor editor = MainTabActivity.this
							.getApplicationContext()
							.getSharedPreferences("setting",
								Context.MODE_APPEND).edit();
						editor.putBoolean("isshowzhuanjia", false);
						editor.apply();
					} else if (i == 2) {
						SharedPreferences.Editor editor = MainTabActivity.this
							.getApplicationContext()
							.getSharedPreferences("setting",
								Context.MODE_APPEND).edit();
						editor.putBoolean("isshowtemai", false);
						editor.apply();
					}
				}
			});
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onClick(View v) {
		// Maps each bottom button id to its tab index; when the user is logged out, the last tab
		// opens the login screen instead.
		switch (v.getId()) {
		case R.id.tab_mark1:
			selectTab(0);
			break;
		case R.id.tab_mark2:
			selectTab(1);
			break;
		case R.id.tab_mark2_5:
			selectTab(2);
			break;
		case R.id.tab_mark3:
			selectTab(3);
			break;
		case R.id.tab_mark4:
			if (UserPrefs.isLoggedOut(getApplicationContext())) {
				Intent intent = new Intent(this, DengLuActivity.class);
				// Passes a fixed phoneNum extra to the login screen.
				intent.putExtra("phoneNum", "13500000000");
				startActivity(intent);
			} else {
				selectTab(4);
				break;
			}
		}
		// Any click on a bottom button cancels a pending back-to-exit.
		exitPending = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is first forwarded to the fragment in the tab container, then this activity's
		// own codes are handled.
		super.onActivityResult(requestCode, resultCode, data);
		// 获取Fragment
		Fragment fragment = getSupportFragmentManager().findFragmentById(
			R.id.realtabcontent);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		// Codes 1002 and 1003 both switch to tab 3, after saving temai type 1 or 0 respectively.
		if (requestCode == 1002 && resultCode == 1002) {
			UserPrefs.saveTemaiType(getApplicationContext(), 1);
			selectTab(3);
		} else if (requestCode == 1003 && resultCode == 1003) {
			UserPrefs.saveTemaiType(getApplicationContext(), 0);
			selectTab(3);
		} else if (resultCode == 1004) {
			if (popupType == 0 && !UserPrefs.isLoggedOut(getApplicationContext())
				|| popupType == 1) {
				if (data != null
					&& data.getBooleanExtra(
					"request_data_tag", false)) {
					openPopupTarget();
				}
			}
		}
	}

	private RelativeLayout popupLayout = null;
	private ImageView popupImage = null;
	public RelativeLayout tieziPopupLayout = null;
	private boolean dialogShown = false;
	/**
	 * Set from the response's keNiming field; defaults to 1, so no login is required before a
	 * response arrives.
	 */
	int popupType = 1; // 0 需要登录 1 不需要
	/**
	 * Target code that openPopupTarget compares against entries 1 to 10 of
	 * AppDataUtil.tenStepValuesWithNegativeStart; entry 0 is the initial value.
	 */
	int popupTarget = AppDataUtil.tenStepValuesWithNegativeStart[0]; // 目标

	/**
	 * Id passed as an intent extra to the targets that take one; -1 until a response sets it.
	 */
	int popupExtraId = -1;

	@SuppressWarnings("static-access")
	final void openPopupTarget() {
		// Picks the activity by matching popupTarget against the array entries in order. Entries 7
		// and 10 and unmatched values start nothing, and targets pass popupExtraId under differing
		// extra keys.
		if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[1]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				OnlineChooseZiXunActivity.class);
			tabIntent.putExtra("beginpage", popupExtraId);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[2]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				QiuMeiFangAnActivity.class);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[3]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				YiShengXiangQingActivity.class);
			tabIntent.putExtra("id", popupExtraId);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[4]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				WebViewActivity.class);
			tabIntent.putExtra("leixing", "wenzhang");
			tabIntent.putExtra("id", popupExtraId);
			tabIntent.putExtra("isHome", true);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[5]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				TeMaiXiangQingActivity.class);
			tabIntent.putExtra("xiangqingid", popupExtraId);
			tabIntent.putExtra("shitemai", 1);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[6]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				TeMaiXiangQingActivity.class);
			tabIntent.putExtra("xiangqingid", popupExtraId);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[7]) {
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[8]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				DuiHuanDaiJinJuanActivity.class);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[9]) {
			Intent tabIntent = new Intent(getApplicationContext(),
				MyDaiJinJuanActivity.class);
			startActivity(tabIntent);
		} else if (popupTarget == AppDataUtil.tenStepValuesWithNegativeStart[10]) {
		} else {
		}
	}

	// 退出计延时
	private boolean exitTimeout = false;
	/**
	 * The timer thread runs exitTask once, two seconds after the first back press.
	 */
	private Timer exitTimer = new Timer();
	/**
	 * Clears the pending exit and sets exitTimeout, which stops onBackPressed from scheduling this
	 * same TimerTask again; a TimerTask can be scheduled only once.
	 */
	private TimerTask exitTask = new TimerTask() {

		@Override
		public void run() {
			exitPending = false;
			exitTimeout = true;
		}
	};

	// 双击退出程序
	@Override
	public void onBackPressed() {
		// A visible post popup is closed first. Otherwise the first press arms the exit and shows
		// a toast, and a second press while armed finishes the activity and kills the process.
		try {
			if (tieziPopupLayout != null &&
				tieziPopupLayout.getVisibility() == View.VISIBLE) {
				tieziPopupLayout.setVisibility(View.GONE);
			} else if (!exitPending) {
				exitPending = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
				// Once exitTimeout is set the task is not rescheduled, so after the first timeout
				// the armed state is cleared only by bottom-button clicks or selectTab.
				if (!exitTimeout) {
					exitTimer.schedule(exitTask, 2 * 1000);
				}
			} else {
				super.onBackPressed();
				finish();
				MobclickAgent.onKillProcess(context);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during back handling still ends the process.
			System.exit(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session tracking started here is ended in onPause.
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
		// Banner visibility is reloaded on every resume as well as on every tab selection.
		HomeApi.getInstance().loadBannerVisibility(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the monitoring that onStop stopped, when the activity comes back.
		startNetworkMonitor();
	}

	private void startNetworkMonitor() {
		// Makes sure the client exists before the monitor and its client are started.
		NetworkMonitor.getInstance().ensureClient(context);
		NetworkMonitor.getInstance().start(context);
		NetworkMonitor.getInstance().client.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This stops the location client started in onCreate or onRestart.
		NetworkMonitor.getInstance().stop(MainTabActivity.this);
	}

	// 帮助ImageView
	private ImageView helpIcon;

	// 初始化标签资源
	{
		// Instance initializer: it runs at construction, before onCreate, and after tabFragments
		// is assigned because it follows that field, so both view arrays get length 5.
		tabIcons = new ImageView[tabFragments.length];
		tabTitles = new TextView[tabFragments.length];
		// 五个未选中图片
		tabMarkDrawables = new int[] { R.drawable.mark1, R.drawable.mark2,
			R.drawable.mark2_5, R.drawable.mark3, R.drawable.mark4 };
		// 五个选中图片
		tabSelectedDrawables = new int[] { R.drawable.smark1, R.drawable.smark2,
			R.drawable.smark2_5, R.drawable.smark3, R.drawable.smark4 };
		// 五个标签名称
		tabNames = new String[] { "咨询", "专家", "社区", "项目", "我" };
	}

}
