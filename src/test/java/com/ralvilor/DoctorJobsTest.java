/*
 * Runs the doctor, hospital, case and project screens under Robolectric through the helpers of
 * AppTestCase, checking them against the fixed data of the backend replacement. Each test either
 * starts the app from its splash with start(), which keeps the main tabs' controller in mainTabs
 * for later recreate or lifecycle calls, or opens a detail screen straight from an intent. The
 * helpers read screens through their adapters rather than their drawn views. choose() opens a
 * filter-bar dropdown and taps rows by their text, names() maps each adapter item to a doctor,
 * hospital or item name, and tapItem() clicks a freshly built card and returns the intent it
 * started without opening it.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.WrapperListAdapter;

import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyFavoritesActivity;
import com.ralvilor.activitys.SplashActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.XiangMuXiangQingActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.widget.PullRefreshOutView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Doctors, hospitals, cases and projects (jobs J21–J30): each job from the app's start through its
 * own screens against the backend replacement.
 */
public class DoctorJobsTest extends AppTestCase {

	/** The app's main tabs, as the system runs them (to come back to them). */
	private ActivityController<MainTabActivity> mainTabs;

	/** J21: 专家 tab lists the doctors; region and project dropdowns filter them; a card opens the doctor. */
	@Test
	public void browseAndFilterDoctors() {
		// start() leaves mainTabs pointing at this instance's controller, which the recreate
		// further down depends on.
		MainTabActivity main = start();
		// Switches to the tab whose grid lists doctors; with no filter chosen the backend gives
		// all six.
		click(main, R.id.tab_mark2);
		List<String> all = names(main, R.id.zhuanjia_grid_view);
		assertEquals(6, all.size());
		assertTrue(all.containsAll(Arrays.asList("王立新", "李静", "陈浩", "张敏", "刘强", "赵雪")));

		// The first row goes to the left list of the region dropdown, the second to the right
		// list; the tab's title then shows the city chosen.
		choose(main, 0, "上海", "上海");
		assertEquals("上海", tabTitle(main, 0));
		assertEquals(Arrays.asList("陈浩", "赵雪"), names(main, R.id.zhuanjia_grid_view));
		// The region filter stays while the project one is set: of the two Shanghai doctors only
		// 赵雪 has the eye project.
		choose(main, 1, "眼部整形", "全部");
		assertEquals(Arrays.asList("赵雪"), names(main, R.id.zhuanjia_grid_view));
		// A project no Shanghai doctor has empties the grid and shows the tip, whose text is the
		// hospital one, as asserted.
		choose(main, 1, "口腔美容", "牙齿美白");
		assertEquals(0, names(main, R.id.zhuanjia_grid_view).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.none_data_tip_tv).getVisibility());
		assertEquals(main.getString(R.string.no_data_yiyuan), text(main, R.id.none_data_tip_tv));

		// Resetting both filters: tapping the row 全部项目 titles the tab 全部, not the row's own text.
		choose(main, 0, "全国", "全国");
		choose(main, 1, "全部", "全部项目");
		assertEquals("全部", tabTitle(main, 1));
		assertEquals(6, names(main, R.id.zhuanjia_grid_view).size());
		pull(main.findViewById(R.id.zhuanjia_rotate_header_with_view_group_frame));
		assertEquals(6, names(main, R.id.zhuanjia_grid_view).size());
		// After the refresh has run to its end the grid still holds six doctors and the tip is
		// gone.
		assertEquals(View.GONE, main.findViewById(R.id.none_data_tip_tv).getVisibility());
		// Pulled, and the phone turned before the refresh runs: the turned screen lists the doctors.
		pullAndLetGo(main.findViewById(R.id.zhuanjia_rotate_header_with_view_group_frame));
		// Recreated before the pulled refresh's delayed work has run; advance then lets that work
		// run, and settle waits for its replies.
		mainTabs.recreate();
		advance(2000);
		settle();
		// The old main refers to the destroyed instance, so the grid must be read from the
		// recreated one.
		main = mainTabs.get();
		assertEquals(6, names(main, R.id.zhuanjia_grid_view).size());

		// The position is looked up by name because the grid's order is not fixed here; the card's
		// intent carries the doctor's id, 6.
		Intent doctor = tapItem(main, R.id.zhuanjia_grid_view, names(main, R.id.zhuanjia_grid_view).indexOf("赵雪"));
		assertEquals(YiShengXiangQingActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals(6, doctor.getIntExtra("id", 0));
	}

	/** J22: the 医院 sub-tab lists hospitals; region and ownership dropdowns filter them. */
	@Test
	public void browseAndFilterHospitals() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark2);
		choose(main, 0, "上海", "上海");
		// Switching to the hospital sub-tab does not keep the doctors' region: its title reads 全国
		// and all four hospitals are listed.
		click(main, R.id.zhumei_title_right_btn);
		assertEquals("全国", tabTitle(main, 0));
		assertEquals(Arrays.asList("成都市第一人民医院整形外科", "北京华颜医疗美容医院", "上海瑞美整形外科医院", "广州雅致医疗美容门诊部"),
				names(main, R.id.zhuanjia_grid_view));
		// One row only: the ownership dropdown is filled from its left list alone.
		choose(main, 1, "公立");
		assertEquals(Arrays.asList("成都市第一人民医院整形外科"), names(main, R.id.zhuanjia_grid_view));
		// The card starts the hospital page, but it is not opened; the main tabs are then taken
		// through the lifecycle a return to them runs, and the chosen filter must survive.
		tapItem(main, R.id.zhuanjia_grid_view, 0);
		mainTabs.pause().stop().restart().start().resume();
		assertEquals("公立", tabTitle(main, 1));
		choose(main, 1, "民营");
		assertEquals(3, names(main, R.id.zhuanjia_grid_view).size());
		choose(main, 0, "广东", "广州");
		assertEquals(Arrays.asList("广州雅致医疗美容门诊部"), names(main, R.id.zhuanjia_grid_view));
		// No private hospital lies in Chengdu, so the grid is empty and the no-data tip shows.
		choose(main, 0, "四川", "成都");
		assertEquals(0, names(main, R.id.zhuanjia_grid_view).size());
		assertEquals(main.getString(R.string.no_data_yiyuan), text(main, R.id.none_data_tip_tv));

		// With ownership back to 全部 and Chengdu still chosen, the one public Chengdu hospital is
		// listed; its id is 5.
		choose(main, 1, "全部");
		Intent hospital = tapItem(main, R.id.zhuanjia_grid_view, 0);
		assertEquals(YiYuanXiangQingActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals(5, hospital.getIntExtra("yiyuanid", 0));

		// A switch to 专家 and back shows 全部 again, and lists every hospital again.
		choose(main, 1, "公立");
		// Left title button goes to the doctors, right one back to the hospitals; the ownership
		// filter is reset to 全部 on return.
		click(main, R.id.zhumei_title_left_btn);
		click(main, R.id.zhumei_title_right_btn);
		assertEquals("全部", tabTitle(main, 1));
		assertEquals(4, names(main, R.id.zhuanjia_grid_view).size());
	}

	/**
	 * J23: the title search icon opens the search; each keystroke searches the checked tab, the
	 * tabs search the same keyword, a blank keyword lists everything, no match shows the tip.
	 */
	@Test
	public void searchByKeyword() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark2);
		// The title's search icon starts the search screen, which with an empty keyword lists all
		// six doctors.
		click(main, R.id.zhumei_right_title_textview);
		Activity search = follow(main);
		assertEquals(6, names(search, R.id.search_grid_view).size());
		// Typing alone starts the search, with no button; settle waits for its reply.
		type(search, R.id.search_edit_text, "北京");
		settle();
		// Sorted because the order in which the backend returns the two Beijing doctors is not
		// asserted.
		assertEquals(Arrays.asList("李静", "王立新"), sorted(names(search, R.id.search_grid_view)));
		click(search, R.id.search_yiyuan);
		assertEquals(Arrays.asList("北京华颜医疗美容医院"), names(search, R.id.search_grid_view));
		// Each radio tab re-runs the same keyword for its own kind: three items mention Beijing.
		click(search, R.id.search_temai);
		assertEquals(3, names(search, R.id.search_grid_view).size());
		assertTrue(names(search, R.id.search_grid_view).contains("瘦脸针免费体验 限10名"));
		type(search, R.id.search_edit_text, "吸脂");
		settle();
		// The item tab stays checked while the keyword changes, so the new keyword searches items
		// first.
		assertEquals(Arrays.asList("腰腹吸脂 夏日塑形"), names(search, R.id.search_grid_view));
		click(search, R.id.search_zhuanjia);
		assertEquals(Arrays.asList("刘强"), names(search, R.id.search_grid_view));

		type(search, R.id.search_edit_text, "不存在的医生");
		settle();
		assertEquals(0, names(search, R.id.search_grid_view).size());
		// The tip quotes the keyword that found nothing.
		assertEquals("没有找到与“不存在的医生”相关的结果", text(search, R.id.none_data_tip_tv));
		assertEquals(View.VISIBLE, search.findViewById(R.id.none_data_tip_tv).getVisibility());
		// A keyword of one space counts as blank: everything is listed again and the tip is
		// hidden, on the doctor tab still checked.
		type(search, R.id.search_edit_text, " ");
		settle();
		assertEquals(6, names(search, R.id.search_grid_view).size());
		assertEquals(View.GONE, search.findViewById(R.id.none_data_tip_tv).getVisibility());
		click(search, R.id.search_yiyuan);
		assertEquals(4, names(search, R.id.search_grid_view).size());

		Intent hospital = tapItem(search, R.id.search_grid_view, 0);
		assertEquals(YiYuanXiangQingActivity.class.getName(), hospital.getComponent().getClassName());
	}

	/** J24: the star-doctor banner on the home page opens the ranking of doctors with a star picture. */
	@Test
	public void starDoctorRanking() {
		MainTabActivity main = start();
		ViewPager banners = (ViewPager) main.findViewById(R.id.view_pager);
		// Builds the banner at adapter position 1 directly instead of paging the auto-scrolling
		// pager there; its click starts the ranking screen.
		View banner = ((RecyclingPagerAdapter) banners.getAdapter()).getView(1, null, banners);
		banner.performClick();
		Activity ranking = follow(main);
		assertEquals("明星专家榜", text(ranking, R.id.zhumei_title_textview));
		// The ranking reuses the search screen's grid but hides its search bar.
		assertEquals(View.GONE, ranking.findViewById(R.id.search_titlebar_view).getVisibility());
		List<String> stars = names(ranking, R.id.search_grid_view);
		// Only four of the six doctors are in the star ranking; 陈浩 has id 3.
		assertEquals(4, stars.size());
		assertTrue(stars.containsAll(Arrays.asList("王立新", "李静", "陈浩", "刘强")));
		Intent doctor = tapItem(ranking, R.id.search_grid_view, stars.indexOf("陈浩"));
		assertEquals(3, doctor.getIntExtra("id", 0));
	}

	/**
	 * J25: a certified doctor's studio page with its counts, reasons, cases and items; pull to
	 * refresh reloads it and load more finds no further items; an uncertified doctor gets the plain
	 * page; the hospital row opens the hospital.
	 */
	@Test
	public void doctorProfile() {
		MainTabActivity main = start();
		click(main, R.id.tab_mark2);
		// The page is opened from the intent the 王立新 card starts, so the certified doctor gets the
		// studio title.
		Activity page = open(tapItem(main, R.id.zhuanjia_grid_view, names(main, R.id.zhuanjia_grid_view).indexOf("王立新")));
		assertEquals("专家工作室", text(page, R.id.zhumei_title_textview));
		assertEquals("王立新", text(page, R.id.yisheng_xingMing));
		assertEquals("主任医师", text(page, R.id.yisheng_ziZhi));
		assertEquals("22年工作经验", text(page, R.id.yisheng_congYeNianXian));
		assertEquals("北京华颜医疗美容医院", text(page, R.id.yiyuan_title));
		assertTrue(text(page, R.id.tuijianliyou_textiew).startsWith("眼鼻精细整形二十余年"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.zixuntools).getVisibility());
		// A lower bound only: the backend lives for the whole run, so likes from other tests may
		// have raised the count.
		assertTrue(Integer.parseInt(text(page, R.id.zan_geshu)) >= 326);
		// One case card and one item, from the backend's data for this doctor.
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.yisheng_anli_ll)).getChildCount());
		assertEquals(Arrays.asList("韩式三点双眼皮 自然灵动"), names(page, R.id.xiangmu_grid_view));

		PullRefreshOutView pull = (PullRefreshOutView) page.findViewById(R.id.yishengxiangqing_pull_refresh);
		// Touch events go straight to the refresh view's onTouchEvent: a 2000 px drag down and a
		// release, then the delayed refresh runs within advance.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
		advance(500);
		settle();
		// Child 0 of the refresh view is its header, whose text tells of the last update once a
		// refresh has finished.
		TextView header = (TextView) pull.getChildAt(0);
		assertTrue(header.getText().toString().contains("最后更新"));
		assertEquals("王立新", text(page, R.id.yisheng_xingMing));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.yisheng_anli_ll)).getChildCount());

		// The last child is the load-more footer; a tap finds no further items, hides it, and
		// leaves the one item.
		View more = pull.getChildAt(pull.getChildCount() - 1);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		advance(1000);
		settle();
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(1, names(page, R.id.xiangmu_grid_view).size());

		click(page, R.id.yisheng_yiyuan);
		// The hospital row starts the hospital page with this doctor's hospital, id 2.
		Intent hospital = shadowOf(page).getNextStartedActivity();
		assertEquals(2, hospital.getIntExtra("yiyuanid", 0));

		// type 0 asks for the plain doctor page: the like, consult and case blocks are gone and
		// the title differs.
		Intent plain = new Intent(page, YiShengXiangQingActivity.class).putExtra("id", 4).putExtra("type", 0);
		Activity doctor = open(plain);
		assertEquals("医生详情", text(doctor, R.id.zhumei_title_textview));
		assertEquals("张敏", text(doctor, R.id.yisheng_xingMing));
		assertEquals(View.GONE, doctor.findViewById(R.id.zan_jieda_layout).getVisibility());
		assertEquals(View.GONE, doctor.findViewById(R.id.zixuntools).getVisibility());
		assertEquals(View.GONE, doctor.findViewById(R.id.zhenshianli).getVisibility());
	}

	/** J26: a logged-in user likes a doctor: the count goes up by one, the icon is pressed, a second like is refused. */
	@Test
	public void likeDoctor() {
		// register() leaves the new user logged in, which the like needs.
		register();
		Activity page = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 3));
		// Read from the page, not fixed, since the like count outlives each test.
		int before = Integer.parseInt(text(page, R.id.zan_geshu));
		click(page, R.id.zan_icon);
		assertEquals(String.valueOf(before + 1), text(page, R.id.zan_geshu));
		// The first like raises the count by one, shows the toast, and swaps the icon for its
		// pressed picture.
		assertEquals("集赞最多的专家有机会登上首页明星专家榜", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.zan_press, shadowOf(((ImageView) page.findViewById(R.id.zan_icon)).getDrawable()).getCreatedFromResId());
		// A second like is refused by the app or backend with a toast, and the count stays as it
		// was.
		click(page, R.id.zan_icon);
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), text(page, R.id.zan_geshu));

		// A fresh page loads the count and the pressed icon from the backend, so the like was
		// stored there.
		Activity again = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 3));
		assertEquals(String.valueOf(before + 1), text(again, R.id.zan_geshu));
		assertEquals(R.drawable.zan_press, shadowOf(((ImageView) again.findViewById(R.id.zan_icon)).getDrawable()).getCreatedFromResId());
	}

	/** A logged-out user's like or favourite opens the login screen first and sends nothing. */
	@Test
	public void likeOrFavouriteNeedsLogin() {
		Activity page = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 1));
		String zan = text(page, R.id.zan_geshu);
		// No user is logged in within this test, so the like starts the login screen and the count
		// is not changed.
		click(page, R.id.zan_icon);
		assertEquals(DengLuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(zan, text(page, R.id.zan_geshu));
		// On the doctor page the favourite star is the second right title button; on the hospital
		// page it is the first.
		click(page, R.id.zhumei_right2_title_textview);
		assertEquals(DengLuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		Activity hospital = open(new Intent(RuntimeEnvironment.getApplication(), YiYuanXiangQingActivity.class).putExtra("yiyuanid", 2));
		click(hospital, R.id.zhumei_right_title_textview);
		assertEquals(DengLuActivity.class.getName(), shadowOf(hospital).getNextStartedActivity().getComponent().getClassName());
	}

	/** J27: a hospital's page with its doctors and items, its introduction, and the more-doctors and more-items lists. */
	@Test
	public void hospitalWithDoctorsAndItems() {
		// Opened from an intent alone, with no login, since reading a hospital needs none.
		Activity page = open(new Intent(RuntimeEnvironment.getApplication(), YiYuanXiangQingActivity.class).putExtra("yiyuanid", 2));
		assertEquals("医院详情", text(page, R.id.zhumei_title_textview));
		assertEquals("北京华颜医疗美容医院", text(page, R.id.yiyuan_mingcheng));
		assertEquals("北京市朝阳区建国路88号", text(page, R.id.dizhi_yiyuan));
		assertEquals("010-65880000", text(page, R.id.dianhua_yiyuan));
		assertEquals("十年专注眼鼻精细整形", text(page, R.id.jianjie_yiyuan));
		// The two Beijing doctors, sorted because their order is not asserted.
		assertEquals(Arrays.asList("李静", "王立新"), sorted(names(page, R.id.yisheng_gridview)));
		assertEquals(3, names(page, R.id.anli_temai_gridview).size());
		// The introduction line starts a text screen whose title and full content come as extras.
		click(page, R.id.jianjie_yiyuan);
		Intent intro = shadowOf(page).getNextStartedActivity();
		assertEquals("医院简介", intro.getStringExtra("title"));
		assertTrue(intro.getStringExtra("content").contains("成立于2006年"));

		click(page, R.id.gengduo_yisheng);
		// follow opens the started screen; page stays usable afterwards for the next button.
		Activity doctors = follow(page);
		assertEquals("更多医生", text(doctors, R.id.zhumei_title_textview));
		assertEquals(Arrays.asList("李静", "王立新"), sorted(names(doctors, R.id.more_grid_view)));
		assertEquals(2, tapItem(doctors, R.id.more_grid_view, names(doctors, R.id.more_grid_view).indexOf("李静")).getIntExtra("id", 0));
		click(page, R.id.gengduo_temai);
		Activity items = follow(page);
		assertEquals("北京华颜医疗美容医院", text(items, R.id.zhumei_title_textview));
		// The items list is refreshed by pull and still holds the hospital's three items.
		pull(items.findViewById(R.id.more_list_view_group_frame));
		List<String> sales = names(items, R.id.more_grid_view);
		assertEquals(3, sales.size());
		Intent sale = tapItem(items, R.id.more_grid_view, sales.indexOf("瘦脸针免费体验 限10名"));
		assertEquals(5, sale.getIntExtra("xiangqingid", 0));
		// shitemai 0 with id 5 is the free trial, the same flag the favourites test uses for its
		// activity.
		assertEquals(0, sale.getIntExtra("shitemai", -1));
	}

	/**
	 * J28: a doctor's case card opens the case; its project chip opens the project, whose case
	 * block opens the project's case list, whose cards open the case again (read once more).
	 */
	@Test
	public void browseAndReadCases() {
		Activity doctor = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 1));
		((ViewGroup) doctor.findViewById(R.id.yisheng_anli_ll)).getChildAt(0).performClick();
		Activity anLi = follow(doctor);
		assertEquals("案例详情", text(anLi, R.id.zhumei_title_textview));
		assertEquals("全切双眼皮 术后三个月", text(anLi, R.id.anli_mingcheng));
		assertEquals("北京华颜医疗美容医院", text(anLi, R.id.anli_yiyuanmingcheng));
		assertEquals("王立新", text(anLi, R.id.anli_yishengxingming));
		assertEquals("￥6800", text(anLi, R.id.anli_jiage));
		// The read count is kept to check that opening the case again adds one.
		int read = Integer.parseInt(text(anLi, R.id.yuedushu));
		assertEquals("双眼皮", text(anLi, R.id.fenlei_tv_01));
		assertEquals(View.VISIBLE, anLi.findViewById(R.id.temai_framelayout).getVisibility());
		click(anLi, R.id.anli_yisheng_layout);
		// The doctor row and the hospital name start the doctor (id 1) and the hospital (id 2) of
		// the case.
		assertEquals(1, shadowOf(anLi).getNextStartedActivity().getIntExtra("id", 0));
		click(anLi, R.id.anli_yiyuanmingcheng);
		assertEquals(2, shadowOf(anLi).getNextStartedActivity().getIntExtra("yiyuanid", 0));

		// The project chip opens the project page, whose case block counts one real case.
		click(anLi, R.id.fenlei_tv_01);
		Activity project = follow(anLi);
		assertEquals("1个真实案例", text(project, R.id.shoushu_view_text));
		click(project, R.id.xiangmu_framelayout);
		Activity list = follow(project);
		assertEquals("双眼皮案例", text(list, R.id.zhumei_title_textview));
		// items() unwraps any footer adapter so the count is of cases only; getView builds a card
		// to click.
		Adapter cases = items(list, R.id.home_grid_view);
		assertEquals(1, cases.getCount());
		cases.getView(0, null, (ViewGroup) list.findViewById(R.id.home_grid_view)).performClick();
		Activity again = follow(list);
		assertEquals("全切双眼皮 术后三个月", text(again, R.id.anli_mingcheng));
		// The second reading raised the count by one, so each opening of a case is counted by the
		// backend.
		assertEquals(String.valueOf(read + 1), text(again, R.id.yuedushu));

		// 眼袋去除 has 21 cases: swiped to the end of the first 20, the list adds and shows the 21st.
		Activity eyeBags = open(new Intent(RuntimeEnvironment.getApplication(), XiangMuXiangQingActivity.class).putExtra("xiangmuid", 203));
		click(eyeBags, R.id.xiangmu_framelayout);
		list = follow(eyeBags);
		assertEquals(20, items(list, R.id.home_grid_view).getCount());
		AbsListView grid = (AbsListView) list.findViewById(R.id.home_grid_view);
		// Three swipes reach the grid's end, where the app loads the next page; settle in swipeUp
		// waits for it.
		for (int i = 0; i < 3; i++) {
			swipeUp(grid);
		}
		assertEquals(21, items(list, R.id.home_grid_view).getCount());
		// Position 20 is the 21st case: the grid scrolled to show the added card.
		assertTrue(grid.getLastVisiblePosition() >= 20);
	}

	/** J29: a project's page: intro, case block, doctors and items; the picker switches the project. */
	@Test
	public void projectPage() {
		// Built directly rather than through open() to keep the controller, which the recreate
		// below needs.
		ActivityController<XiangMuXiangQingActivity> controller = Robolectric.buildActivity(XiangMuXiangQingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), XiangMuXiangQingActivity.class).putExtra("xiangmuid", 201)).setup();
		settle();
		Activity page = controller.get();
		assertEquals("项目详情", text(page, R.id.zhumei_title_textview));
		// The filter bar's first tab is titled with the current project.
		assertEquals("双眼皮", tabTitle(page, 0));
		assertEquals("重睑成形术，分为埋线、切开等方式。", text(page, R.id.xiangmuxiangqing_jianjie));
		assertEquals("1个真实案例", text(page, R.id.shoushu_view_text));
		assertEquals(Arrays.asList("王立新", "赵雪"), names(page, R.id.xiangmu_yisheng_gridview));
		assertEquals(Arrays.asList("韩式三点双眼皮 自然灵动"), names(page, R.id.xiangmu_temai_gridview));
		click(page, R.id.xiangmuxiangqing_jianjie_more);
		Intent intro = shadowOf(page).getNextStartedActivity();
		// The intro's more link starts a screen with the intro's id 10 and the project-intro flag.
		assertEquals(10, intro.getIntExtra("id", 0));
		assertTrue(intro.getBooleanExtra("is_xiangmujianjie", false));

		// Picking from the two lists switches the page to another project and reloads its blocks.
		choose(page, 0, "鼻部整形", "鼻综合");
		// Turning the phone recreates the screen, which keeps the chosen project.
		controller.recreate();
		settle();
		page = controller.get();
		assertEquals("鼻综合", tabTitle(page, 0));
		assertEquals("鼻梁、鼻尖、鼻翼的综合调整。", text(page, R.id.xiangmuxiangqing_jianjie));
		assertEquals(Arrays.asList("陈浩"), names(page, R.id.xiangmu_yisheng_gridview));
		assertEquals(Arrays.asList("鼻综合整形 自体软骨"), names(page, R.id.xiangmu_temai_gridview));
		// 下颌角's one case is not among those 查看真实案例 lists (shiJingPing 1): 0 cases.
		choose(page, 0, "面部轮廓", "下颌角");
		// The count is of the cases the case list shows, so a project with one case not listed
		// reads zero.
		assertEquals("0个真实案例", text(page, R.id.shoushu_view_text));
		choose(page, 0, "口腔美容", "牙齿美白");
		assertEquals("0个真实案例", text(page, R.id.shoushu_view_text));
		// A project with no cases, doctors or items hides all three blocks.
		assertEquals(View.GONE, page.findViewById(R.id.xiangmu_framelayout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.yisheng_frame).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.temai_frame).getVisibility());
	}

	/**
	 * J30: a user registers, logs in again in a new app, favourites a
	 * doctor, a hospital, a sale item and an activity; the marks follow, 我的收藏 lists them;
	 * unfavouriting takes the doctor off the list.
	 */
	@Test
	public void favouriteAndUnfavourite() {
		String phone = register();
		// Clearing the user prefs makes the app forget the login, as a new install would; logIn
		// then logs the same phone in again.
		RuntimeEnvironment.getApplication().getSharedPreferences("zhumeiUser", 0).edit().clear().commit();
		logIn(phone);
		Context app = RuntimeEnvironment.getApplication();
		Activity doctor = open(new Intent(app, YiShengXiangQingActivity.class).putExtra("id", 5));
		TextView star = (TextView) doctor.findViewById(R.id.zhumei_right2_title_textview);
		// The star starts plain for a doctor not yet favourited and turns to its pressed picture
		// after one tap.
		assertEquals(R.drawable.title_top_favorties_img, mark(star));
		click(doctor, R.id.zhumei_right2_title_textview);
		assertEquals(R.drawable.title_top_favorties_img_press, mark(star));
		Activity hospital = open(new Intent(app, YiYuanXiangQingActivity.class).putExtra("yiyuanid", 5));
		click(hospital, R.id.zhumei_right_title_textview);
		assertEquals(R.drawable.title_top_favorties_img_press, mark((TextView) hospital.findViewById(R.id.zhumei_right_title_textview)));
		// Item 3 with shitemai 1 is a sale item; item 6 with shitemai 0 is an activity; each lands
		// under its own favourites tab.
		Activity sale = open(new Intent(app, TeMaiXiangQingActivity.class).putExtra("xiangqingid", 3).putExtra("shitemai", 1));
		click(sale, R.id.zhumei_right2_title_textview);
		Activity activity = open(new Intent(app, TeMaiXiangQingActivity.class).putExtra("xiangqingid", 6).putExtra("shitemai", 0));
		click(activity, R.id.zhumei_right2_title_textview);
		assertEquals(R.drawable.title_top_favorties_img_press, mark((TextView) activity.findViewById(R.id.zhumei_right2_title_textview)));

		// Each radio tab of the favourites screen lists one kind: doctor, hospital, sale item,
		// activity.
		Activity favourites = open(MyFavoritesActivity.class);
		assertEquals(Arrays.asList("刘强"), names(favourites, R.id.search_grid_view));
		click(favourites, R.id.search_yiyuan);
		assertEquals(Arrays.asList("成都市第一人民医院整形外科"), names(favourites, R.id.search_grid_view));
		click(favourites, R.id.search_temai);
		assertEquals(Arrays.asList("鼻综合整形 自体软骨"), names(favourites, R.id.search_grid_view));
		click(favourites, R.id.search_huodong);
		assertEquals(Arrays.asList("激光祛斑免费体验"), names(favourites, R.id.search_grid_view));
		assertTrue(((RadioButton) favourites.findViewById(R.id.search_huodong)).isChecked());
		// Refreshing keeps the activity tab checked and its list the same.
		pull(favourites.findViewById(R.id.yisheng_rotate_header_with_view_group_frame));
		assertEquals(Arrays.asList("激光祛斑免费体验"), names(favourites, R.id.search_grid_view));

		Activity back = open(new Intent(app, YiShengXiangQingActivity.class).putExtra("id", 5));
		star = (TextView) back.findViewById(R.id.zhumei_right2_title_textview);
		// A fresh doctor page shows the pressed star from the backend; one tap takes the favourite
		// back off.
		assertEquals(R.drawable.title_top_favorties_img_press, mark(star));
		click(back, R.id.zhumei_right2_title_textview);
		assertEquals(R.drawable.title_top_favorties_img, mark(star));
		favourites = open(MyFavoritesActivity.class);
		// The doctor tab now lists nothing and shows the tip.
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.none_data_tip_tv).getVisibility());
		assertEquals(0, names(favourites, R.id.search_grid_view).size());
		click(favourites, R.id.search_yiyuan);
		// A hospital card is kept, then the doctor tab is checked again so the empty tip shows
		// over the grid.
		View card = ((ViewGroup) favourites.findViewById(R.id.search_grid_view)).getChildAt(0);
		click(favourites, R.id.search_zhuanjia);
		View tip = favourites.findViewById(R.id.none_data_tip_tv);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// The tip is drawn opaque and covers where the hospital card lay.
		assertEquals(PixelFormat.OPAQUE, tip.getBackground().getOpacity());
		// Earlier started screens are cleared so only a start from the tap below would be seen.
		shadowOf(favourites).clearNextStartedActivities();
		// A finger tap at the old card's middle reaches whatever is on top there and starts
		// nothing.
		tapOnScreen(card);
		assertNull(shadowOf(favourites).getNextStartedActivity());
	}

	/** J30: a tap on a star of a page that could not load is ignored. */
	@Test
	public void favouriteTapOnAPageThatDidNotLoad() {
		// Logged in first so the star tap is not turned into a trip to login.
		register();
		Context app = RuntimeEnvironment.getApplication();
		String backend = System.getProperty("ralvilor.api");
		// Port 1 on the loopback address, which the pages then fail to load from.
		System.setProperty("ralvilor.api", "http://127.0.0.1:1");
		try {
			Intent[] pages = { new Intent(app, YiShengXiangQingActivity.class).putExtra("id", 5),
					new Intent(app, YiYuanXiangQingActivity.class).putExtra("yiyuanid", 5),
					new Intent(app, TeMaiXiangQingActivity.class).putExtra("xiangqingid", 3).putExtra("shitemai", 1) };
			int[] stars = { R.id.zhumei_right2_title_textview, R.id.zhumei_right_title_textview, R.id.zhumei_right2_title_textview };
			for (int i = 0; i < pages.length; i++) {
				Activity page = open(pages[i]);
				click(page, stars[i]);
				// The tap on a page that did not load leaves the star plain.
				assertEquals(R.drawable.title_top_favorties_img, mark((TextView) page.findViewById(stars[i])));
			}
		} finally {
			// Restored in finally so a failed assertion does not leave later tests pointed away
			// from the server.
			System.setProperty("ralvilor.api", backend);
		}
	}

	/** Starts the app from its launcher as a returning user and gives its main tabs. */
	private MainTabActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		// Storing the current version name in the setting prefs differs from launch(), which pages
		// through the guide; here the splash's next intent builds the main tabs.
		app.getSharedPreferences("setting", 0).edit().putString("version", AppUtil.getVersionName(app)).commit();
		Activity splash = open(SplashActivity.class);
		// The splash waits before starting its next screen; 6000 ms covers that wait.
		advance(6000);
		// Built through a controller, kept in mainTabs, so tests can recreate or cycle the main
		// tabs.
		mainTabs = Robolectric.buildActivity(MainTabActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		settle();
		return mainTabs.get();
	}

	/** Opens the dropdown of the filter tab and taps the given rows (left list, then right list). */
	private static void choose(Activity screen, int tab, String... rows) {
		// Tapped as a finger does, through the window, so the toggle's own touch handling opens
		// the popup.
		tapOnScreen(toggles(screen).get(tab));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Row r is tapped in list r, so at most two rows: the left list, then the right one.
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
			// Adapters of these lists hold plain strings, so rows are matched by equals on the
			// item; a missing row fails the test.
			if (row.equals(a.getItem(i))) {
				// A fresh row view is built and clicked; its click listener chooses the row.
				a.getView(i, null, list).performClick();
				return;
			}
		}
		fail("no row " + row);
	}

	/** The tabs of the screen's filter bar. */
	private static List<ToggleButton> toggles(Activity screen) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.expandtab_view);
		List<ToggleButton> toggles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Children without a toggle button are skipped, so the tab index counts toggle buttons
			// only.
			View t = tabs.getChildAt(i).findViewById(R.id.toggle_btn);
			if (t != null) {
				toggles.add((ToggleButton) t);
			}
		}
		return toggles;
	}

	private static String tabTitle(Activity screen, int tab) {
		return toggles(screen).get(tab).getText().toString();
	}

	/** The items a grid or list shows (without its footers). */
	private static Adapter items(Activity screen, int grid) {
		Adapter a = ((AdapterView<?>) screen.findViewById(grid)).getAdapter();
		// Header and footer views wrap the adapter; the wrapped one holds only the items.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> names(Activity screen, int grid) {
		Adapter a = items(screen, grid);
		List<String> out = new ArrayList<>();
		// A grid with no adapter yet gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Doctor, hospital and item briefs give their name; any other item its string form.
			out.add(o instanceof YiShengJianJie ? ((YiShengJianJie) o).getXingMing()
					: o instanceof YiYuanJianJie ? ((YiYuanJianJie) o).getMingCheng()
					: o instanceof TeMaiJianJie ? ((TeMaiJianJie) o).getBiaoTi() : String.valueOf(o));
		}
		return out;
	}

	private static List<String> sorted(List<String> list) {
		List<String> out = new ArrayList<>(list);
		Collections.sort(out);
		return out;
	}

	/** Pulls the list down from its top and lets go, as a user refreshes it. */
	private static void pull(View frame) {
		pullAndLetGo(frame);
		// The header springs back one step a frame: run the looper frame by frame, 16 ms apart.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 250 frames of 16 ms move the clock by 4 seconds; at most 50 tasks a frame keeps a task
		// that posts itself from looping forever.
		for (int f = 0; f < 250; f++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			for (int i = 0; i < 50 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
		}
		settle();
	}

	/** A finger drags the grid's content up by most of its height. */
	private static void swipeUp(View grid) {
		long t = 0;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// From y 400 up to 20 in 20 px steps: 19 moves, 5 ms apart, then the release.
		for (int y = 380; y >= 20; y -= 20) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t += 5, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, 20, 0));
		settle();
	}

	/** The picture of a title-bar star. */
	private static int mark(TextView star) {
		// Index 0 is the left drawable of the title text, where the star picture sits.
		return shadowOf(star.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Taps the item's card and gives the screen it starts. */
	private static Intent tapItem(Activity screen, int grid, int position) {
		ViewGroup parent = (ViewGroup) screen.findViewById(grid);
		// A card built with no view to reuse is clicked; its listener starts the detail screen.
		items(screen, grid).getView(position, null, parent).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The started intent is returned unopened, so callers can check its extras or open it
		// themselves.
		assertTrue("nothing started", next != null);
		return next;
	}
}
