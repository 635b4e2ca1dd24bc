/*
 * Drives the app through one continuous run, using helpers inherited from AppTestCase to open,
 * advance, follow, settle and click, and calls show after each stop so that every screen is
 * printed and drawn to a numbered picture. The only shared state is the shots counter. show
 * increments it to number the files in visit order, and the closing assertion reads it to check
 * how many screens were reached.
 */
package com.ralvilor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the launcher SplashActivity, the guide on a first run, then the
 * five tabs, against the backend replacement. Prints what each screen shows and saves a picture of
 * it under target/screens. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	/**
	 * Number of screens shown so far; 0 before the first show.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		Activity splash = open(SplashActivity.class);
		show(splash);
		advance(6000);
		Activity guide = follow(splash);
		show(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps straight to the last guide page: for an adapter of count n, that is item n - 1.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		// In a ViewPager, the child index is not the adapter position, so no single child is
		// picked; every page view that has a click listener is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		// The cast throws ClassCastException if the guide leads anywhere but MainTabActivity.
		MainTabActivity main = (MainTabActivity) follow(guide);
		int[] tabs = { R.id.tab_mark1, R.id.tab_mark2, R.id.tab_mark2_5, R.id.tab_mark3, R.id.tab_mark4 };
		for (int tab : tabs) {
			click(main, tab);
			// A tab that needs a login starts another activity instead of switching. The login
			// screen is then shown, register runs, and the same tab is clicked again so that
			// show(main) captures the tab itself.
			if (shadowOf(main).peekNextStartedActivity() != null) {
				System.out.println("== 我: 请先登录, 没有账号就注册");
				Activity login = follow(main);
				show(login);
				register(login);
				click(main, tab);
			}
			show(main);
		}
		// Splash, guide and the five tabs make seven shots, so passing needs at least one login
		// screen as well.
		assertTrue(shots > 7);
	}

	/** Prints the texts the screen shows and saves it as a PNG. */
	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// A LinkedHashSet keeps texts in tree order and drops a text that repeats.
		Set<String> texts = new LinkedHashSet<>();
		collect(root, texts);
		// %02d pads the count, so the first picture is 01-SplashActivity and the files list in
		// visit order up to 99.
		String name = String.format("%02d-%s", ++shots, screen.getClass().getSimpleName());
		System.out.println("== " + name + ": " + String.join(" | ", texts));
		// Sized from the decor view's laid-out size; a width or height of 0 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + name + ".png");
		// FileOutputStream fails when the folder is missing, so target/screens is created first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, Set<String> texts) {
		// An INVISIBLE or GONE view is skipped with its whole subtree, so hidden texts are never
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty texts are skipped above; line breaks become spaces so each text stays on the
			// one printed line.
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
