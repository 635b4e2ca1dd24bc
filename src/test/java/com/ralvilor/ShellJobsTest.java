/*
 * Drives the app shell through the Robolectric runtime. It follows the splash to the guide to the
 * tabbed main screen and checks the two-step back exit, the main screen's popup image, how push
 * messages become notifications and screen starts, and the update dialog in settings. Steps inside
 * a test depend on what earlier steps leave behind, such as the registered user and the "setting"
 * preferences. The helpers from AppTestCase (open, follow, advance, settle, click, register,
 * waitUntil) carry each step forward.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvilor.activitys.AppSysSettingActivity;
import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.HomeFragment;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyFragment;
import com.ralvilor.activitys.MyTemaiYuyueActivity;
import com.ralvilor.activitys.MyXiaoXiActivity;
import com.ralvilor.activitys.OnlinZiXunHuiHuaActivity;
import com.ralvilor.activitys.SheQuFragment;
import com.ralvilor.activitys.SplashActivity;
import com.ralvilor.activitys.TeMaiFragment;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.activitys.ZhuMeiViewPagerActivity;
import com.ralvilor.activitys.ZhuanjiaFragment;
import com.ralvilor.util.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app shell: launch, guide, tabs, exit, the launch pop-screen, push and the update check. */
public class ShellJobsTest extends AppTestCase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the shown text under root (the view that takes the tap: it or a parent). */
	static void tap(View root, String text) {
		// The matched view may be a label with no listener of its own, so the loop climbs to the
		// nearest ancestor that has one. The loop stops once the parent is no longer a View, so
		// with no listening ancestor the topmost view in the chain is clicked.
		View view = find(root, text);
		assertNotNull("no view " + text, view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	@Test
	public void launchGuideTabsAndExit() throws Exception {
		Activity splash = open(SplashActivity.class);
		advance(5000);
		Activity guide = follow(splash);
		assertTrue(guide instanceof ZhuMeiViewPagerActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has three pages, so index 2 is the last page; setting it without smooth scroll
		// lands there directly.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		settle();
		View last = null;
		// The loop keeps the last child, in child order, that has a click listener, and uses it as
		// the last page's tappable view.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		// A finger going down on the last page, as a swipe back starts, does not leave the guide.
		last.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertNull(shadowOf(guide).getNextStartedActivity());
		tapOnScreen(last);
		MainTabActivity main = (MainTabActivity) follow(guide);
		// No second start is queued, so leaving the guide opens the main screen exactly once.
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
				.getActivityInfo(new ComponentName(app(), MainTabActivity.class), 0).launchMode);
		// The version stored here is the value that lets a later splash skip the guide, as the
		// start at 172 shows.
		assertEquals("2.0", app().getSharedPreferences("setting", 0).getString("version", null));
		assertTrue(shown(main) instanceof HomeFragment);
		// The tabs and the fragments they should show are matched by index. The order ends on
		// tab_mark1, so Home is showing again before the check on the 我 tab.
		int[] tabs = { R.id.tab_mark2, R.id.tab_mark2_5, R.id.tab_mark3, R.id.tab_mark1 };
		Class<?>[] fragments = { ZhuanjiaFragment.class, SheQuFragment.class, TeMaiFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals(fragments[i], shown(main).getClass());
		}
		// 我 asks a logged-out user to log in and keeps the tab
		click(main, R.id.tab_mark4);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(DengLuActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("13500000000", login.getStringExtra("phoneNum"));
		// The login request leaves the current fragment in place; the 我 tab switches to MyFragment
		// only after register() at 160.
		assertTrue(shown(main) instanceof HomeFragment);
		register();
		click(main, R.id.tab_mark4);
		assertTrue(shown(main) instanceof MyFragment);

		// back on the splash leaves the app: nothing opens after it
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		advance(5000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		// the next start skips the guide
		Activity again = open(SplashActivity.class);
		advance(5000);
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// System.exit can't run inside the test JVM. A manager whose checkExit throws turns the
		// exit into a catchable exception, and the empty checkPermission stops every other check
		// from being refused.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The first back press at 177 only shows the toast; this second press is expected to
			// finish the activity and then exit.
			main.onBackPressed();
			fail("the app did not exit");
		} catch (SecurityException exited) {
			assertTrue(main.isFinishing());
		} finally {
			// The previous manager is put back whatever happens, so later tests run without the
			// exit trap.
			System.setSecurityManager(before);
		}
	}

	private static Object shown(MainTabActivity main) {
		// realtabcontent is the container the tabs swap fragments into, so its current fragment is
		// the selected tab's.
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	@Test
	public void popScreenOpensItsTargetAfterLogin() {
		MainTabActivity main = open(MainTabActivity.class);
		View popup = main.findViewById(R.id.img_popup);
		ImageView image = (ImageView) main.findViewById(R.id.img);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// The tap comes only once the image has a drawable, so the popup's content has loaded
		// before the click.
		waitUntil(() -> image.getDrawable() != null);
		image.performClick();
		// Request code 1004 shows the popup asks for login with a result; the plain
		// started-activity queue is then read to get that login intent.
		assertEquals(1004, shadowOf(main).getNextStartedActivityForResult().requestCode);
		Intent login = shadowOf(main).getNextStartedActivity();
		Activity denglu = open(login);
		register(denglu);
		// Passing the login screen's result back to main is what makes main open the target detail
		// screen with xiangqingid 1 and shitemai 1.
		shadowOf(main).receiveResult(login, shadowOf(denglu).getResultCode(), shadowOf(denglu).getResultIntent());
		Intent target = shadowOf(main).getNextStartedActivity();
		assertEquals(TeMaiXiangQingActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(1, target.getIntExtra("xiangqingid", 0));
		assertEquals(1, target.getIntExtra("shitemai", 0));
		// The popup reaches GONE only after the clock moves 1000 ms.
		advance(1000);
		assertEquals(View.GONE, popup.getVisibility());

		MainTabActivity next = open(MainTabActivity.class);
		click(next, R.id.close);
		advance(1000);
		assertEquals(View.GONE, next.findViewById(R.id.img_popup).getVisibility());
		assertNull(shadowOf(next).getNextStartedActivity());

		// a logged-in user goes straight to the target
		MainTabActivity third = open(MainTabActivity.class);
		third.findViewById(R.id.img).performClick();
		target = shadowOf(third).getNextStartedActivity();
		assertEquals(TeMaiXiangQingActivity.class.getName(), target.getComponent().getClassName());
	}

	/**
	 * The custom string is the payload that the push routing reads; title and text fill the
	 * notification.
	 */
	private static UMessage push(String custom) throws Exception {
		JSONObject body = new JSONObject().put("title", "助美").put("text", "点击查看").put("custom", custom);
		return new UMessage(new JSONObject().put("body", body));
	}

	@Test
	public void pushOpensItsTarget() throws Exception {
		open(MainTabActivity.class);
		PushAgent.getInstance(app()).deliver(push("{\"type\":3,\"fuJiaShuJu\":{\"id\":2}}"));
		// Robolectric records service starts without running them, so the test builds the service
		// from the recorded intent and runs startCommand (flags 0, startId 1) itself.
		Intent message = shadowOf(app()).getNextStartedService();
		assertEquals(ZhumeiPushIntentService.class.getName(), message.getComponent().getClassName());
		Robolectric.buildService(ZhumeiPushIntentService.class, message).create().startCommand(0, 1);
		NotificationManager notifications = app().getSystemService(NotificationManager.class);
		// The notification may be posted after startCommand returns, so the test waits for it.
		waitUntil(() -> shadowOf(notifications).size() == 1);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("助美", shadowOf(shown).getContentTitle().toString());
		// Sending the notification's content intent records an activity start; opening that start
		// checks that the detail screen shows the item for id 2.
		shown.contentIntent.send();
		Activity target = open(shadowOf(app()).getNextStartedActivity());
		assertTrue(target instanceof TeMaiXiangQingActivity);
		assertEquals("进口玻尿酸1ml 苹果肌填充", text(target, R.id.xiangmu_mingcheng));
	}

	/** Each push type opens its screen with its extras; anything unreadable opens the main screen. */
	@Test
	public void pushTypesPickTheirScreens() throws Exception {
		// Each row is payload, expected screen, extra key and expected int. The expected value -1
		// equals the getIntExtra default, so the fallback rows assert that main gets no "id"
		// extra: an unknown type 12, a missing fuJiaShuJu and a payload that isn't JSON.
		Object[][] cases = {
				{ "{\"type\":1,\"fuJiaShuJu\":{\"id\":7}}", YiShengXiangQingActivity.class, "id", 7 },
				{ "{\"type\":2,\"fuJiaShuJu\":{\"id\":7}}", YiYuanXiangQingActivity.class, "yiyuanid", 7 },
				{ "{\"type\":6,\"fuJiaShuJu\":{\"id\":7}}", OnlinZiXunHuiHuaActivity.class, "ziXunId", 7 },
				{ "{\"type\":8,\"fuJiaShuJu\":{\"id\":7}}", MyTemaiYuyueActivity.class, "type", 0 },
				{ "{\"type\":10,\"fuJiaShuJu\":{\"id\":7}}", MyXiaoXiActivity.class, "flag", 1 },
				{ "{\"type\":12,\"fuJiaShuJu\":{\"id\":7}}", MainTabActivity.class, "id", -1 },
				{ "{\"type\":1}", MainTabActivity.class, "id", -1 },
				{ "不是JSON", MainTabActivity.class, "id", -1 } };
		for (Object[] c : cases) {
			// The pending intent is built directly and its saved intent is read through the
			// shadow, so nothing is sent or started.
			Intent intent = shadowOf(PushManager.buildPendingIntent(app(), push((String) c[0]))).getSavedIntent();
			// Each payload is the assertion message, so a failure names its case.
			assertEquals((String) c[0], ((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
			assertEquals((String) c[0], c[3], intent.getIntExtra((String) c[2], -1));
		}
	}

	@Test
	public void updateChecks() {
		MainTabActivity main = open(MainTabActivity.class);
		// Opening main alone shows no dialog, so the update dialog checked below comes from the
		// settings tap.
		assertNull(ShadowDialog.getLatestDialog());
		register();
		click(main, R.id.tab_mark4);
		click(main, R.id.my_xitongshezhi);
		Activity settings = follow(main);
		assertTrue(settings instanceof AppSysSettingActivity);
		tap(root(settings), "软件更新");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("当前版本已是最新版本", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
		// The version shown matches the "2.0" stored by the guide at 146.
		assertEquals("当前版本： 2.0", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
	}
}
