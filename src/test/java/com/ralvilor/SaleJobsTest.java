package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.SplashActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sale items, activities, orders and payment (jobs J37–J45), from their screens against the backend. */
public class SaleJobsTest extends AppTestCase {

	@Test
	public void browseSaleItemsAndActivitiesWithFilters() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark3);
		AdapterView<?> sales = (AdapterView<?>) main.findViewById(R.id.temai_grid_view);
		assertEquals(List.of("韩式三点双眼皮 自然灵动", "进口玻尿酸1ml 苹果肌填充", "鼻综合整形 自体软骨", "光子嫩肤单次体验",
				"腰腹吸脂 夏日塑形"), titles(sales));
		click(main, R.id.zhumei_title_right_btn);
		assertEquals(List.of("瘦脸针免费体验 限10名", "激光祛斑免费体验"), titles(main.findViewById(R.id.mianfei_temai_grid_view)));
		click(main, R.id.zhumei_title_left_btn);

		choose(main, 1, "注射美容", "玻尿酸");
		assertEquals(List.of("进口玻尿酸1ml 苹果肌填充"), titles(sales));
		choose(main, 0, "北京", "北京");
		assertEquals(List.of("进口玻尿酸1ml 苹果肌填充"), titles(sales));
		choose(main, 0, "广东", "广州");
		assertEquals(List.of(), titles(sales));
		assertEquals("暂无特卖", text(main, R.id.none_data_tip_tv));
		choose(main, 1, "全部", "全部项目");
		assertEquals(List.of("光子嫩肤单次体验"), titles(sales));

		card(sales, 0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TeMaiXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("xiangqingid", 0));
		assertEquals(1, detail.getIntExtra("shitemai", -1));
	}

	/** Picks an entry of a filter dropdown (0 region, 1 project): its group on the left, then the entry. */
	private static void choose(Activity screen, int tab, String group, String entry) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.expandtab_view);
		List<View> toggles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View toggle = tabs.getChildAt(i).findViewById(R.id.toggle_btn);
			if (toggle != null) {
				toggles.add(toggle);
			}
		}
		toggles.get(tab).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((ListView) popup.findViewById(R.id.listView), group);
		pick((ListView) popup.findViewById(R.id.listView2), entry);
		settle();
	}

	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	private static View card(View grid, int position) {
		return ((AdapterView<?>) grid).getAdapter().getView(position, null, (ViewGroup) grid);
	}

	/** The app from its launcher: the splash, the first-run guide paged to its end and tapped, the tabs. */
	private static MainTabActivity start() {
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

	/** The titles the grid's cards show. */
	private static List<String> titles(View grid) {
		List<String> out = new ArrayList<>();
		Adapter adapter = ((AdapterView<?>) grid).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView title = (TextView) card(grid, i).findViewById(R.id.xiangmu_mingcheng);
			if (title != null) {
				out.add(title.getText().toString());
			}
		}
		return out;
	}
}
