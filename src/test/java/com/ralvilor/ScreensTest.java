/*
 * Opens every activity that the package info lists for "com.ralvilor", giving each one the same
 * set of extras, and checks that each one has a content view. Screens that throw, or that lack a
 * content view, are added to one text report instead of failing at once. A single run therefore
 * names every broken screen.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every screen the manifest declares opens, with the extras its callers pass, and shows its layout. */
public class ScreensTest extends AppTestCase {

	@Test
	public void everyScreenOpens() throws Exception {
		// Both parcelable extras get id 1, so a screen that reads an id from them gets a real
		// value rather than the field default.
		TeMaiBean teMai = new TeMaiBean();
		teMai.setId(1);
		BanKuaiJianJie board = new BanKuaiJianJie();
		board.setId(1);
		StringBuilder failures = new StringBuilder();
		for (ActivityInfo screen : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.ralvilor", PackageManager.GET_ACTIVITIES).activities) {
			// The intent carries every extra that any screen reads, so one intent serves all
			// screens; a screen ignores the keys it doesn't use.
			Intent intent = new Intent().setClassName("com.ralvilor", screen.name)
					.putExtra("title", "眼部整形").putExtra("xiangmuid", 2).putExtra("id", 1)
					.putExtra("type", "yisheng").putExtra("xiangqingid", 1).putExtra("yiyuanid", 2)
					.putExtra("bankuai", board).putExtra("TeMai", teMai).putExtra("dingdan", new YongHuTeMaiBean())
					.putExtra("phoneNum", "13500000000");
			try {
				Activity opened = open(intent);
				if (opened.findViewById(android.R.id.content) == null) {
					failures.append(screen.name).append(": no content\n");
				}
			} catch (Throwable t) {
				// Catching Throwable instead of Exception also records errors, so one crashing
				// screen doesn't stop the loop over the rest.
				failures.append(screen.name).append(": ").append(t).append('\n');
			}
		}
		// Comparing against an empty string puts the full list of failing screens and their causes
		// into the assertion message.
		assertEquals("", failures.toString());
	}
}
