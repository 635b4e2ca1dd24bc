package com.ralvilor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend replacement, which the setting
 * {@code ralvilor.api} points the app at. The server lives for the whole run, so each test works
 * with its own phone number.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static BackendServer server;
	private static int phones;

	@BeforeClass
	public static void startBackend() throws IOException {
		if (server == null) {
			server = new BackendServer().start();
		}
		System.setProperty("ralvilor.api", server.baseUrl());
	}

	/** Runs the main looper until the condition holds (replies arrive through it). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(20);
		}
	}

	/** Runs the main looper until every request the app sent has had its reply handled. */
	protected static void settle() {
		int last = -2;
		long quietSince = System.currentTimeMillis(), end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			int now = server.requests();
			if (now != last || now < 0 || sending()) {
				last = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 300) {
				return;
			}
			sleep(20);
		}
		fail("the app kept sending requests");
	}

	/** Whether a request of the app is still on its way (loopj runs each on a thread of its own). */
	private static boolean sending() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.loopj.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the main looper run its delayed work (timers, animations) for the given time. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(
				(Class<T>) classOf(intent), intent).setup();
		settle();
		return controller.get();
	}

	/** The screen the given one started last, opened as the system would open it. */
	protected static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		return open(next);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		settle();
	}

	/** Touches the screen at the middle of the view, as a finger does: whatever lies there takes it. */
	protected static void tapOnScreen(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** A finger pulls the list down from its top and lets go; the refresh starts, and nothing more runs. */
	protected static void pullAndLetGo(View frame) {
		long t = 0;
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 800; y += 40) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Starts the app from its launcher: the splash, the first-run guide paged to its end and tapped. */
	protected static MainTabActivity launch() {
		Activity splash = open(SplashActivity.class);
		advance(6000);
		Activity guide = follow(splash);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		return (MainTabActivity) follow(guide);
	}

	/** The shown view, at or below the given one, whose text is the given text. */
	protected static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Every text the view and those below it hold, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** A phone number no other test of this run uses. */
	protected static String newPhone() {
		return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
	}

	/**
	 * Registers a new user through the app's register screens, reached from the given login
	 * screen's register link, which leaves the user logged in; returns the phone number.
	 */
	protected static String register(Activity login) {
		String phone = newPhone();
		type(login, R.id.userphone_edit_text, phone);
		click(login, R.id.zhumei_right_title_textview);
		Activity step1 = follow(login);
		click(step1, R.id.fasong_jianyanma);
		type(step1, R.id.jiaoyan_edit_text, server.codeFor(phone));
		click(step1, R.id.user_next_text);
		Activity step2 = follow(step1);
		type(step2, R.id.nicheng_edit_text, "小美" + phone.substring(7));
		click(step2, R.id.user_next_text);
		assertTrue("not registered", login.isFinishing());
		return phone;
	}

	protected static String register() {
		return register(open(DengLuActivity.class));
	}

	/** Logs the registered user in through the app's own login screen. */
	protected static void logIn(String phone) {
		DengLuActivity login = open(DengLuActivity.class);
		type(login, R.id.userphone_edit_text, phone);
		click(login, R.id.fasong_jianyanma);
		type(login, R.id.jiaoyan_edit_text, server.codeFor(phone));
		click(login, R.id.user_next_text);
		assertTrue("not logged in", login.isFinishing());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
