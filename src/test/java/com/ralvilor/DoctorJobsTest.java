package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.WrapperListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.SplashActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanJianJie;
import com.ralvilor.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Doctors, hospitals, cases and projects (jobs J21–J30): each job from the app's start through its
 * own screens against the backend replacement.
 */
public class DoctorJobsTest extends AppTestCase {

	/** J21: 专家 tab lists the doctors; region and project dropdowns filter them; a card opens the doctor. */
	@Test
	public void browseAndFilterDoctors() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark2);
		List<String> all = names(main, R.id.zhuanjia_grid_view);
		assertEquals(6, all.size());
		assertTrue(all.containsAll(Arrays.asList("王立新", "李静", "陈浩", "张敏", "刘强", "赵雪")));

		choose(main, 0, "上海", "上海");
		assertEquals("上海", tabTitle(main, 0));
		assertEquals(Arrays.asList("陈浩", "赵雪"), names(main, R.id.zhuanjia_grid_view));
		choose(main, 1, "眼部整形", "全部");
		assertEquals(Arrays.asList("赵雪"), names(main, R.id.zhuanjia_grid_view));
		choose(main, 1, "口腔美容", "牙齿美白");
		assertEquals(0, names(main, R.id.zhuanjia_grid_view).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.none_data_tip_tv).getVisibility());

		choose(main, 0, "全国", "全国");
		choose(main, 1, "全部", "全部项目");
		assertEquals("全部", tabTitle(main, 1));
		assertEquals(6, names(main, R.id.zhuanjia_grid_view).size());
		assertEquals(View.GONE, main.findViewById(R.id.none_data_tip_tv).getVisibility());

		Intent doctor = tapItem(main, R.id.zhuanjia_grid_view, names(main, R.id.zhuanjia_grid_view).indexOf("赵雪"));
		assertEquals(YiShengXiangQingActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals(6, doctor.getIntExtra("id", 0));
	}

	/** J22: the 医院 sub-tab lists hospitals; region and ownership dropdowns filter them. */
	@Test
	public void browseAndFilterHospitals() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark2);
		click(main, R.id.zhumei_title_right_btn);
		assertEquals(Arrays.asList("成都市第一人民医院整形外科", "北京华颜医疗美容医院", "上海瑞美整形外科医院", "广州雅致医疗美容门诊部"),
				names(main, R.id.zhuanjia_grid_view));
		choose(main, 1, "公立");
		assertEquals(Arrays.asList("成都市第一人民医院整形外科"), names(main, R.id.zhuanjia_grid_view));
		choose(main, 1, "民营");
		assertEquals(3, names(main, R.id.zhuanjia_grid_view).size());
		choose(main, 0, "广东", "广州");
		assertEquals(Arrays.asList("广州雅致医疗美容门诊部"), names(main, R.id.zhuanjia_grid_view));
		choose(main, 0, "四川", "成都");
		assertEquals(0, names(main, R.id.zhuanjia_grid_view).size());
		assertEquals(main.getString(R.string.no_data_yiyuan), text(main, R.id.none_data_tip_tv));

		choose(main, 1, "全部");
		Intent hospital = tapItem(main, R.id.zhuanjia_grid_view, 0);
		assertEquals(YiYuanXiangQingActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals(5, hospital.getIntExtra("yiyuanid", 0));
	}

	/** Starts the app from its launcher as a returning user and gives its main tabs. */
	private static MainTabActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("setting", 0).edit().putString("version", AppUtil.getVersionName(app)).commit();
		Activity splash = open(SplashActivity.class);
		advance(6000);
		return (MainTabActivity) follow(splash);
	}

	/** Opens the dropdown of the filter tab and taps the given rows (left list, then right list). */
	private static void choose(Activity screen, int tab, String... rows) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.expandtab_view);
		List<View> toggles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View t = tabs.getChildAt(i).findViewById(R.id.toggle_btn);
			if (t != null) {
				toggles.add(t);
			}
		}
		toggles.get(tab).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] lists = { R.id.listView, R.id.listView2 };
		for (int r = 0; r < rows.length; r++) {
			ListView list = (ListView) popup.getContentView().findViewById(lists[r]);
			tap(list, rows[r]);
		}
		settle();
	}

	private static void tap(ListView list, String row) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (row.equals(a.getItem(i))) {
				a.getView(i, null, list).performClick();
				return;
			}
		}
		fail("no row " + row);
	}

	private static String tabTitle(Activity screen, int tab) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.expandtab_view);
		List<ToggleButton> toggles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View t = tabs.getChildAt(i).findViewById(R.id.toggle_btn);
			if (t != null) {
				toggles.add((ToggleButton) t);
			}
		}
		return toggles.get(tab).getText().toString();
	}

	/** The items a grid or list shows (without its footers). */
	private static Adapter items(Activity screen, int grid) {
		Adapter a = ((AdapterView<?>) screen.findViewById(grid)).getAdapter();
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> names(Activity screen, int grid) {
		Adapter a = items(screen, grid);
		List<String> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			out.add(o instanceof YiShengJianJie ? ((YiShengJianJie) o).getXingMing()
					: o instanceof YiYuanJianJie ? ((YiYuanJianJie) o).getMingCheng()
					: o instanceof TeMaiJianJie ? ((TeMaiJianJie) o).getBiaoTi() : String.valueOf(o));
		}
		return out;
	}

	/** Taps the item's card and gives the screen it starts. */
	private static Intent tapItem(Activity screen, int grid, int position) {
		ViewGroup parent = (ViewGroup) screen.findViewById(grid);
		items(screen, grid).getView(position, null, parent).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		return next;
	}
}
