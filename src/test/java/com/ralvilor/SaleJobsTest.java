/*
 * Drives the app's sale screens end to end under Robolectric: each test opens activities from
 * intents, clicks or taps views, and checks texts, visibility, toasts and the intents screens
 * start, while the base class's server holds orders, payments, vouchers and codes. Screens are
 * chained with next, which opens whatever a screen started last and records the opener in openers,
 * and back, which hands a finishing screen's result to that recorded opener, so back only works on
 * screens reached through next. book, orderNo, refund and reason compose these steps into an
 * order's life: booked from its detail, marked paid or consumed on the server, then refunded or
 * rated. ask sends a request the app's way and blocks until its callback has fired.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.b;
import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.DuiHuanDaiJinJuanActivity;
import com.ralvilor.activitys.FuWuPingJiaActivity;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MianFeiXiangQingActivity;
import com.ralvilor.activitys.MyTemaiYuyueActivity;
import com.ralvilor.activitys.SelCityActivity;
import com.ralvilor.activitys.TeMaiDingDanPayResultActivity;
import com.ralvilor.activitys.TeMaiDingDanXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.TemaiDingDanZhiFuActivity;
import com.ralvilor.activitys.TemaiGuanLianShouJiActivity;
import com.ralvilor.beans.City;
import com.ralvilor.mobileapp.web.controller.api.message.CommonRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Sale items, activities, orders and payment (jobs J37–J45), through the app's screens against the
 * backend replacement. Payment services answer unpaid unless a test says otherwise.
 */
public class SaleJobsTest extends AppTestCase {

	/**
	 * Maps each screen opened by next to the screen that started it, for back to find. Entries are
	 * never removed, but JUnit builds a fresh test instance per test method, so the map only spans
	 * one test.
	 */
	private final Map<Activity, Activity> openers = new HashMap<>();

	@Test
	public void browseSaleItemsAndActivitiesWithFilters() {
		// The property carries the location the device reports, here a 上海 district with its
		// coordinates. It is set only around launch so start-up sees it, then cleared so the later
		// steps run without it.
		System.setProperty("ralvilor.location", "上海市徐汇区,上海市,121.44,31.19");
		MainTabActivity main = launch();
		System.clearProperty("ralvilor.location");
		click(main, R.id.tab_mark3);
		View sales = main.findViewById(R.id.temai_grid_view);
		// With no filter the sale tab lists all five items, in the order the server returns them.
		assertEquals(List.of("韩式三点双眼皮 自然灵动", "进口玻尿酸1ml 苹果肌填充", "鼻综合整形 自体软骨", "光子嫩肤单次体验",
				"腰腹吸脂 夏日塑形"), titles(sales));
		// The right title button switches to the free activities grid and the left one back to
		// sale items.
		click(main, R.id.zhumei_title_right_btn);
		assertEquals(List.of("瘦脸针免费体验 限10名", "激光祛斑免费体验"), titles(main.findViewById(R.id.mianfei_temai_grid_view)));
		click(main, R.id.zhumei_title_left_btn);

		// Filters stack: the project filter leaves one item, 北京 keeps it, and 广州 then empties the
		// grid, which brings up the empty tip.
		choose(main, 1, "注射美容", "玻尿酸");
		assertEquals(List.of("进口玻尿酸1ml 苹果肌填充"), titles(sales));
		choose(main, 0, "北京", "北京");
		assertEquals(List.of("进口玻尿酸1ml 苹果肌填充"), titles(sales));
		choose(main, 0, "广东", "广州");
		assertEquals(List.of(), titles(sales));
		assertEquals("暂无特卖", text(main, R.id.none_data_tip_tv));
		// Resetting the project to 全部 while 广州 stays selected leaves only the one item that passes
		// the region filter.
		choose(main, 1, "全部", "全部项目");
		assertEquals(List.of("光子嫩肤单次体验"), titles(sales));

		// card builds the row from the adapter, so the click runs the listener the adapter sets.
		// getNextStartedActivity consumes the intent without opening the detail, which receives id
		// 4 and shitemai 1 (a sale item, not an activity).
		card(sales, 0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TeMaiXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("xiangqingid", 0));
		assertEquals(1, detail.getIntExtra("shitemai", -1));
		// Pausing and resuming without leaving the tab must keep the filtered list rather than
		// reload everything.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		settle();
		assertEquals(List.of("光子嫩肤单次体验"), titles(sales));

		// A switch to 活动 and back shows the filters at their defaults, and every sale item again.
		click(main, R.id.zhumei_title_right_btn);
		click(main, R.id.zhumei_title_left_btn);
		assertEquals(5, titles(sales).size());

		// A city picked for this tab stays its filter when the app comes back and the device
		// reports its own city (上海) again.
		Activity cities = open(new Intent(RuntimeEnvironment.getApplication(), SelCityActivity.class).putExtra("className", "TeMaiFragment"));
		ListView list = (ListView) cities.findViewById(R.id.friends_display);
		// Scans the city adapter for the index of 北京.
		int beijing = 0;
		while (!"北京".equals(((City) list.getAdapter().getItem(beijing)).getName())) {
			beijing++;
		}
		// Scrolling to the row and settling lays it out. getChildAt counts from the first visible
		// row, hence the subtraction: with 北京 at 40 and row 38 first on screen, the child is 2.
		list.setSelection(beijing);
		settle();
		list.performItemClick(list.getChildAt(beijing - list.getFirstVisiblePosition()), beijing, 0);
		assertTrue(cities.isFinishing());
		// The device reports 上海 again while the screen goes through a full stop and restart. The
		// two items shown are the 北京 ones, so the city picked on the city screen still wins.
		System.setProperty("ralvilor.location", "上海市徐汇区,上海市,121.44,31.19");
		try {
			Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
			instrumentation.callActivityOnPause(main);
			instrumentation.callActivityOnStop(main);
			instrumentation.callActivityOnRestart(main);
			instrumentation.callActivityOnStart(main);
			instrumentation.callActivityOnResume(main);
			settle();
			assertEquals(List.of("韩式三点双眼皮 自然灵动", "进口玻尿酸1ml 苹果肌填充"), titles(sales));
		} finally {
			System.clearProperty("ralvilor.location");
			AppApplication.teMaiCity = null;
		}

		// Pulled, and the phone turned before the refresh runs: the turned screen lists the items.
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
		settle();
		click(tabs.get(), R.id.tab_mark3);
		// The refresh is started on the old instance and the screen is recreated before the clock
		// moves 2000 ms. The new instance must still end up listing all five items.
		pullAndLetGo(tabs.get().findViewById(R.id.temai_rotate_header_with_view_group_frame));
		tabs.recreate();
		advance(2000);
		settle();
		assertEquals(5, titles(tabs.get().findViewById(R.id.temai_grid_view)).size());
	}

	@Test
	public void saleItemDetailWithItsReviews() {
		// Item 1 opened as a sale item (shitemai 1).
		Activity detail = open(detail(1, 1));
		assertEquals("产品介绍", text(detail, R.id.zhumei_title_textview));
		assertEquals("韩式三点双眼皮 自然灵动", text(detail, R.id.xiangmu_mingcheng));
		assertEquals("北京华颜医疗美容医院", text(detail, R.id.yiyuanmingcheng));
		assertEquals("预付金500元", text(detail, R.id.fanli_mianfei));
		assertEquals("立即预约", text(detail, R.id.lijiyuyue));
		// texts gathers every text under the reviews layout, so the check passes wherever the
		// review's body sits in its row.
		assertTrue(texts(detail.findViewById(R.id.temai_pingjia_ll)).contains("王主任很耐心，设计得很自然，恢复也快。"));
	}

	@Test
	public void detailButtonFollowsTheItemAndTheLogin() {
		// Item 5 is an activity (shitemai 0): it costs 助美币, shows no review section and offers
		// 立即报名.
		Activity activity = open(detail(5, 0));
		assertEquals("需100助美币", text(activity, R.id.fanli_mianfei));
		assertEquals(View.GONE, activity.findViewById(R.id.pingjia_content_ll).getVisibility());
		assertEquals("立即报名", text(activity, R.id.lijiyuyue));
		// Items 6 and 7 take the ended and not-yet-started branches; only the ended one is checked
		// for a disabled button.
		Activity ended = open(detail(6, 0));
		assertEquals("活动已结束", text(ended, R.id.lijiyuyue));
		assertFalse(ended.findViewById(R.id.lijiyuyue).isEnabled());
		assertEquals("活动未开始", text(open(detail(7, 1)), R.id.lijiyuyue));

		// No register call has been made, so booking sends the user to the login screen.
		Activity sale = open(detail(2, 1));
		click(sale, R.id.lijiyuyue);
		assertEquals(DengLuActivity.class.getName(), shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bookSaleItem() {
		// register returns the account's phone. The order screen masks digits 3 to 6, so
		// 13812345678 shows as 138****5678.
		String phone = register();
		Activity detail = open(detail(2, 1));
		click(detail, R.id.lijiyuyue);
		Activity order = next(detail);
		assertEquals("进口玻尿酸1ml 苹果肌填充", text(order, R.id.chanpinmingcheng_text));
		assertEquals("北京华颜医疗美容医院", text(order, R.id.fuwujigou_text));
		assertEquals("￥100", text(order, R.id.yufujing_text));
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(order, R.id.phone_text));
		tap(order, "提交订单");
		Activity pay = next(order);
		assertTrue(pay instanceof TemaiDingDanZhiFuActivity);
		assertEquals("￥100", text(pay, R.id.yingfujine_text));
		// Order details are looked up by the sale item id, not by the order number.
		Activity unpaid = open(orderDetail(2));
		assertEquals("待付款", text(unpaid, R.id.dingdanzhuangtai_text));
		assertEquals(View.GONE, unpaid.findViewById(R.id.dingdan_xiaofei_ll).getVisibility());
		assertFalse(unpaid.findViewById(R.id.shifujine_text).isShown());
		assertEquals(View.GONE, unpaid.findViewById(R.id.tuikuanxinxi_ll).getVisibility());
	}

	@Test
	public void bookingNeedsALinkedPhoneAndSkipsPayingNoDeposit() {
		register();
		// Removing phone_tel from the zhumeiUser preferences leaves a logged-in user with no
		// linked phone. commit writes synchronously, so the screens opened next already see the
		// change.
		RuntimeEnvironment.getApplication().getSharedPreferences("zhumeiUser", Context.MODE_PRIVATE).edit()
				.remove("phone_tel").commit();
		Activity detail = open(detail(2, 1));
		click(detail, R.id.lijiyuyue);
		Activity order = next(detail);
		tap(order, "提交订单");
		assertEquals("请先关联手机号", ShadowToast.getTextOfLatestToast());
		// Without a linked phone, submitting must start no screen at all.
		assertNull(shadowOf(order).getNextStartedActivity());
		tap(order, "手机号");
		String phone = newPhone();
		// linkPhone returns the link screen, so back hands its result to the order screen, which
		// then shows the new number masked.
		back(linkPhone(next(order), phone));
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(order, R.id.phone_text));
		tap(order, "提交订单");
		assertTrue(next(order) instanceof TemaiDingDanZhiFuActivity);

		// Item 4 needs no deposit, so submitting finishes the order screen without opening a pay
		// screen, and the detail then offers 查看订单.
		detail = open(detail(4, 1));
		click(detail, R.id.lijiyuyue);
		order = next(detail);
		tap(order, "提交订单");
		assertTrue(order.isFinishing());
		back(order);
		assertEquals("查看订单", text(detail, R.id.lijiyuyue));
		click(detail, R.id.lijiyuyue);
		assertEquals(TeMaiDingDanXiangQingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signUpForAFreeActivity() {
		register();
		Activity detail = open(detail(5, 0));
		click(detail, R.id.lijiyuyue);
		// The first click on the activity opens the phone link screen; the second click, with a
		// phone linked, signs up.
		back(linkPhone(next(detail), newPhone()));
		click(detail, R.id.lijiyuyue);
		assertEquals("已报名", text(detail, R.id.lijiyuyue));
		assertFalse(detail.findViewById(R.id.lijiyuyue).isEnabled());
		// ask reads the points balance from the server rather than from any screen.
		assertEquals(100, ask(new WoDeXinXiRequest(), "woDeXinXi", WoDeXinXiResponse.class).getYongHuXingXi().getJiFen());
		assertEquals("已报名", text(open(detail(5, 0)), R.id.lijiyuyue));
	}

	@Test
	public void signUpOnTheActivityPageAfterConfirmingThePoints() {
		// The activity page is opened with only an id. Without a login the button goes to the
		// login screen.
		Activity page = open(new Intent(RuntimeEnvironment.getApplication(), MianFeiXiangQingActivity.class).putExtra("xiangqingid", 5));
		click(page, R.id.lijiyuyue);
		assertEquals(DengLuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		register();
		page = open(new Intent(RuntimeEnvironment.getApplication(), MianFeiXiangQingActivity.class).putExtra("xiangqingid", 5));
		assertEquals("100", text(page, R.id.xiaohaozhumeibi));
		click(page, R.id.lijiyuyue);
		// With a login, the button first shows the confirmation popup with the points cost, and
		// only 确定 signs up and hides it.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_popup).getVisibility());
		assertEquals("助美币100", text(page, R.id.xuyaozhumeibi));
		click(page, R.id.queren_yuyue);
		assertEquals(View.GONE, page.findViewById(R.id.ll_popup).getVisibility());
		assertEquals("已报名", text(page, R.id.lijiyuyue));
		assertFalse(page.findViewById(R.id.lijiyuyue).isEnabled());
	}

	@Test
	public void payAnOrderWithAlipay() throws Exception {
		register();
		// By default the pay service answers unpaid, so the first attempt ends in the 支付失败 toast
		// and no result screen.
		Activity pay = book(2);
		click(pay, R.id.zhifubao_zhifu_rl);
		click(pay, R.id.querenzhifu);
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		assertNull(shadowOf(pay).getNextStartedActivity());

		// With the status changed, payAndNotify marks the order paid on the server before the app
		// asks for its status.
		b.setResultStatus("9000");
		payAndNotify(pay, orderNo(2));
		// Payment completes off the main thread, so the test polls until a screen has been
		// started.
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Activity result = next(pay);
		assertTrue(result instanceof TeMaiDingDanPayResultActivity);
		assertEquals("￥100", text(result, R.id.jin_e_text));
		assertEquals("进口玻尿酸1ml 苹果肌填充", text(result, R.id.chanpinmingcheng_text));
		assertEquals("支付成功", text(result, R.id.dangqianzhuangtai_text));
		assertEquals("支付宝支付", text(result, R.id.zhifufangshi_text));
		// The OK button finishes the result screen. back hands its result to the pay screen, which
		// then finishes with code 1006 and request_data_tag set.
		click(result, R.id.jieguo_ok_btn);
		back(result);
		assertTrue(pay.isFinishing());
		assertEquals(1006, shadowOf(pay).getResultCode());
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("request_data_tag", false));
	}

	@Test
	public void payWithWeChatAndTrustOnlyTheServersStatus() {
		register();
		Activity detail = open(detail(3, 1));
		click(detail, R.id.lijiyuyue);
		Activity order = next(detail);
		tap(order, "提交订单");
		// A controller is used here so the pay screen can be paused and resumed later.
		ActivityController<TemaiDingDanZhiFuActivity> screen = Robolectric.buildActivity(TemaiDingDanZhiFuActivity.class,
				shadowOf(order).getNextStartedActivity()).setup();
		Activity pay = screen.get();
		click(pay, R.id.weixin_zhifu_rl);
		click(pay, R.id.querenzhifu);
		// Under the default answer the WeChat entry screen shows the cancel toast and finishes at
		// once.
		Activity weChat = next(pay);
		assertTrue(weChat instanceof WXPayEntryActivity);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(weChat.isFinishing());

		// Even with the client-side answer set to 0, resuming starts no result screen until the
		// server itself marks the order paid.
		WXAPIFactory.setPayAnswer(0);
		click(pay, R.id.querenzhifu);
		next(pay);
		screen.pause().resume();
		settle();
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(server.markPaid(orderNo(3)));
		screen.pause().resume();
		settle();
		Activity result = next(pay);
		assertEquals("￥1000", text(result, R.id.jin_e_text));
		assertEquals("微信支付", text(result, R.id.zhifufangshi_text));
	}

	@Test
	public void applyAVoucherToAnOrder() {
		register();
		// Each code is redeemed on its own screen, which finishes on success.
		for (String code : new String[] { "TEMAI100", "NOSE80" }) {
			Activity redeem = open(DuiHuanDaiJinJuanActivity.class);
			type(redeem, R.id.duihuanquan, code);
			tap(redeem, "兑换");
			assertTrue(redeem.isFinishing());
		}
		Activity pay = book(1);
		click(pay, R.id.choose_daijinjuan_rl);
		Activity vouchers = next(pay);
		View grid = vouchers.findViewById(R.id.search_grid_view);
		// For item 1 the nose-only voucher (card 0) has no click listener, while card 1 applies:
		// 500 minus 100 leaves ￥400 to pay.
		View nose = card(grid, 0), all = card(grid, 1);
		assertEquals("鼻部特卖券", ((TextView) nose.findViewById(R.id.daijinjuan_xingMing)).getText().toString());
		assertFalse(nose.hasOnClickListeners());
		all.performClick();
		back(vouchers);
		assertEquals("-￥100", text(pay, R.id.xianshi_daijinjuan_text));
		assertEquals("￥400", text(pay, R.id.shengyu_zhifu_text));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.zhifufangshi_ll).getVisibility());

		click(pay, R.id.choose_daijinjuan_rl);
		vouchers = next(pay);
		// Choosing no voucher restores the full ￥500 and hides the discount line.
		click(vouchers, R.id.noneDaijinjuan);
		back(vouchers);
		assertEquals("￥500", text(pay, R.id.shengyu_zhifu_text));
		assertEquals(View.GONE, pay.findViewById(R.id.xianshi_daijinjuan_text).getVisibility());

		// On item 2 the ￥100 voucher covers the whole ￥100 deposit, so the pay methods are hidden,
		// the button reads 确定, and the result names the voucher as the payment method.
		pay = book(2);
		click(pay, R.id.choose_daijinjuan_rl);
		vouchers = next(pay);
		card(vouchers.findViewById(R.id.search_grid_view), 1).performClick();
		back(vouchers);
		assertEquals("￥0", text(pay, R.id.shengyu_zhifu_text));
		assertEquals(View.GONE, pay.findViewById(R.id.zhifufangshi_ll).getVisibility());
		assertEquals("确定", text(pay, R.id.querenzhifu));
		click(pay, R.id.querenzhifu);
		Activity result = next(pay);
		assertEquals("代金券抵扣", text(result, R.id.zhifufangshi_text));
		assertEquals("支付成功", text(result, R.id.dangqianzhuangtai_text));
	}

	@Test
	public void myOrdersMyActivitiesAndAnOrdersDetail() {
		register();
		book(2);
		Activity activity = open(detail(5, 0));
		click(activity, R.id.lijiyuyue);
		back(linkPhone(next(activity), newPhone()));
		click(activity, R.id.lijiyuyue);

		// type 1 lists the orders and type 0 the activities, each with its own title.
		Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), MyTemaiYuyueActivity.class).putExtra("type", 1));
		assertEquals("我的订单", text(orders, R.id.zhumei_title_textview));
		View grid = orders.findViewById(R.id.my_temai_grid_view);
		assertEquals(List.of("进口玻尿酸1ml 苹果肌填充"), titles(grid));
		View row = card(grid, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.mytemai_dingdanzhuagntai)).getText().toString());
		row.performClick();
		Activity detail = next(orders);
		assertEquals("订单详情", text(detail, R.id.zhumei_title_textview));
		assertEquals("待付款", text(detail, R.id.dingdanzhuangtai_text));
		assertEquals("￥100", text(detail, R.id.yingfujine_text));
		// The list row shows the detail's order number behind an 订单号: prefix.
		assertEquals("订单号:" + text(detail, R.id.dingdanhao_text), ((TextView) row.findViewById(R.id.mytemai_dingdanhao)).getText().toString());
		tap(detail, "去付款");
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(TemaiDingDanZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		// 去付款 passes the order itself to the pay screen as a serializable extra.
		assertNotNull(pay.getSerializableExtra("dingdan"));

		Activity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyTemaiYuyueActivity.class).putExtra("type", 0));
		assertEquals("我的活动", text(mine, R.id.zhumei_title_textview));
		grid = mine.findViewById(R.id.my_temai_grid_view);
		assertEquals(List.of("瘦脸针免费体验 限10名"), titles(grid));
		assertEquals("等待结果", ((TextView) card(grid, 0).findViewById(R.id.mytemai_dingdanzhuagntai)).getText().toString());
		card(grid, 0).performClick();
		assertEquals(TeMaiXiangQingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	/** J43: 我 → 我的订单 says there are none, then, after three bookings, shows all three. */
	@Test
	public void myOrdersFromTheAppsStartShowEveryOrder() {
		register();
		MainTabActivity main = launch();
		click(main, R.id.tab_mark4);
		click(main, R.id.my_yuyue);
		// Before any booking, the screen opened from 我的预约 shows the empty tip.
		assertNotNull(find(follow(main).getWindow().getDecorView(), "您还没有预约任何特卖"));
		// Item 4 has no deposit, so for it book returns the finishing order screen, but the order
		// still counts.
		for (int teMai = 2; teMai <= 4; teMai++) {
			book(teMai);
		}
		click(main, R.id.my_yuyue);
		// The list is newest first: items 4, 3, then 2.
		assertEquals(List.of("光子嫩肤单次体验", "鼻综合整形 自体软骨", "进口玻尿酸1ml 苹果肌填充"),
				titles(follow(main).findViewById(R.id.my_temai_grid_view)));
	}

	@Test
	public void requestARefund() {
		register();
		book(2);
		// markPaid is asserted true, so an order the server does not know fails here rather than
		// later.
		assertTrue(server.markPaid(orderNo(2)));
		Activity detail = open(orderDetail(2));
		// The paid order shows its code as three groups of four digits.
		assertTrue(text(detail, R.id.pwd_text).matches("\\d{4} \\d{4} \\d{4}"));
		assertEquals("￥100", text(detail, R.id.shifujine_text));
		assertTrue(detail.findViewById(R.id.shifujine_text).isShown());
		click(detail, R.id.shenqingtuikuan_tv);
		Activity refund = next(detail);
		// The refund screen formats the amount with one decimal (￥100.0), while the detail shows
		// ￥100.
		assertEquals("￥100.0", text(refund, R.id.jin_e_text));
		// Picking a reason row sends that row's text; reason then reads back what the server
		// stored.
		click(refund, R.id.jihuayoubian_rl);
		tap(refund, "申请退款");
		assertTrue(refund.isFinishing());
		back(refund);
		assertEquals("已申请退款", text(detail, R.id.dingdanzhuangtai_text));
		assertEquals("￥100", text(detail, R.id.tuikuanjine_text));
		assertEquals(View.GONE, detail.findViewById(R.id.shenqingtuikuan_tv).getVisibility());
		assertEquals("计划有变，没时间去了", reason(2));
	}

	@Test
	public void refundReasonIsTheDefaultOrTheTypedOneAndFreeOrdersHaveNoRefund() {
		register();
		book(2);
		book(3);
		book(4);
		for (int teMai : new int[] { 2, 3 }) {
			assertTrue(server.markPaid(orderNo(teMai)));
		}
		// Submitting without picking a reason stores the default 预约不上.
		Activity refund = refund(2);
		tap(refund, "申请退款");
		assertEquals("预约不上", reason(2));
		refund = refund(3);
		// After a reason row is picked, text typed into the other-reason field is what gets
		// stored.
		click(refund, R.id.maicuohouhui_rl);
		type(refund, R.id.other_liyou_et, "医院太远了");
		tap(refund, "申请退款");
		assertEquals("医院太远了", reason(3));
		// Item 4's order cost nothing, so its detail offers no refund.
		assertEquals(View.GONE, open(orderDetail(4)).findViewById(R.id.shenqingtuikuan_tv).getVisibility());
	}

	@Test
	public void rateAConsumedOrderAndReviewTheDoctor() throws Exception {
		register();
		book(2);
		String orderNo = orderNo(2);
		assertTrue(server.markPaid(orderNo));
		// A paid order cannot be rated until the server marks it consumed, which turns its status
		// to 待评价.
		assertEquals(View.GONE, open(orderDetail(2)).findViewById(R.id.pingjia_btn_rl).getVisibility());
		assertTrue(server.markConsumed(orderNo));
		Activity detail = open(orderDetail(2));
		assertEquals("待评价", text(detail, R.id.dingdanzhuangtai_text));
		tap(detail, "去评价");
		FuWuPingJiaActivity rating = (FuWuPingJiaActivity) next(detail);
		click(rating, R.id.yisheng_text);
		ListView doctors = (ListView) rating.findViewById(R.id.yisheng_popup).findViewById(R.id.myNianingListView);
		// The doctor popup lists two entries, the second being 其他.
		assertEquals(2, doctors.getAdapter().getCount());
		doctors.performItemClick(doctors.getAdapter().getView(0, null, doctors), 0, 0);
		click(rating, R.id.star_radiobutton4);
		type(rating, R.id.pingjianeirong, "刘医生打得很均匀，效果自然。");
		addPhoto(rating);
		// The right title text submits the review, which finishes the screen once it is sent.
		click(rating, R.id.zhumei_right_title_textview);
		assertTrue(rating.isFinishing());
		back(rating);
		assertEquals(View.GONE, detail.findViewById(R.id.pingjia_btn_rl).getVisibility());

		View reviews = open(detail(2, 1)).findViewById(R.id.temai_pingjia_ll);
		// The new review is expected as the first row, with its photo slot shown.
		View mine = ((ViewGroup) reviews).getChildAt(0);
		assertTrue(texts(mine).contains("刘医生打得很均匀，效果自然。"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.pingjia_img_1).getVisibility());
	}

	@Test
	public void aReviewNeedsADoctorStarsAndText() {
		register();
		Activity rating = open(new Intent(RuntimeEnvironment.getApplication(), FuWuPingJiaActivity.class).putExtra("teMai", 2));
		// Validation runs in a fixed order: doctor first, then stars, then text, each blocking
		// with its own toast.
		click(rating, R.id.zhumei_right_title_textview);
		assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
		ListView doctors = (ListView) rating.findViewById(R.id.yisheng_popup).findViewById(R.id.myNianingListView);
		doctors.performItemClick(doctors.getAdapter().getView(1, null, doctors), 1, 0);
		assertEquals("其他", text(rating, R.id.yisheng_text));
		click(rating, R.id.zhumei_right_title_textview);
		assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
		click(rating, R.id.star_radiobutton3);
		click(rating, R.id.zhumei_right_title_textview);
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		assertFalse(rating.isFinishing());
	}

	// ---- helpers

	/** A sale item's or activity's detail, opened with the extras the item cards pass. */
	private static Intent detail(int id, int shiTeMai) {
		return new Intent(RuntimeEnvironment.getApplication(), TeMaiXiangQingActivity.class).putExtra("xiangqingid", id)
				.putExtra("shitemai", shiTeMai);
	}

	/**
	 * Uses the same extra name as the item detail, keyed by the sale item id.
	 */
	private static Intent orderDetail(int teMai) {
		return new Intent(RuntimeEnvironment.getApplication(), TeMaiDingDanXiangQingActivity.class).putExtra("xiangqingid", teMai);
	}

	/** The refund screen, reached from the paid order's detail. */
	private Activity refund(int teMai) {
		Activity detail = open(orderDetail(teMai));
		click(detail, R.id.shenqingtuikuan_tv);
		return next(detail);
	}

	/** Books a sale item from its detail through the order screen; returns the pay screen it opens. */
	private Activity book(int teMai) {
		Activity detail = open(detail(teMai, 1));
		click(detail, R.id.lijiyuyue);
		Activity order = next(detail);
		tap(order, "提交订单");
		Intent pay = shadowOf(order).getNextStartedActivity();
		return pay == null ? order : open(pay);
	}

	/**
	 * Confirms the payment and, once the server has prepared it, lets the pay provider tell the
	 * server it is paid (before the app asks for the order's status).
	 */
	private static void payAndNotify(Activity pay, String orderNo) throws InterruptedException {
		settle();
		int before = server.requests();
		pay.findViewById(R.id.querenzhifu).performClick();
		for (long end = System.currentTimeMillis() + 15000; server.requests() != before + 1 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertTrue(server.markPaid(orderNo));
	}

	/** The order number the order's detail shows. */
	private static String orderNo(int teMai) {
		return text(open(orderDetail(teMai)), R.id.dingdanhao_text);
	}

	/** The refund reason the server holds for the order. */
	private static String reason(int teMai) {
		DingDanXiangQingRequest request = new DingDanXiangQingRequest();
		request.setTeMai(teMai);
		return ask(request, "dingDanXiangQing", DingDanXiangQingResponse.class).getDingDan().getTuiKuanLiYou();
	}

	/** Links a phone number on the link screen (J11). */
	private static Activity linkPhone(Activity link, String phone) {
		assertTrue(link instanceof TemaiGuanLianShouJiActivity);
		type(link, R.id.shoujihao_edit_text2, phone);
		click(link, R.id.fasong_jianyanma);
		type(link, R.id.jiaoyan_edit_text, server.codeFor(phone));
		tap(link, "验证");
		return link;
	}

	/** Picks a photo from the gallery on a review screen and keeps it as it is. */
	private static void addPhoto(FuWuPingJiaActivity rating) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) rating.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		click(rating, R.id.item_popupwindows_Photo);
		Intent gallery = shadowOf(rating).getNextStartedActivity();
		File photo = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(rating).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> rating.findViewById(R.id.watermark_popup).getVisibility() == View.VISIBLE);
		click(rating, R.id.btn_ok);
	}

	/** Opens the screen the given one started last. */
	private Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Activity opened = open(intent);
		openers.put(opened, from);
		return opened;
	}

	/** Hands a closed screen's result to the screen that started it. */
	private void back(Activity closed) {
		assertTrue(closed.isFinishing());
		shadowOf(openers.get(closed)).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		settle();
	}

	/** Sends a request the way the app does and returns the reply. */
	private static <T> T ask(CommonRequest request, String name, Class<T> reply) {
		Object[] out = new Object[1];
		AppUtil.sendRequest(RuntimeEnvironment.getApplication(), request, "https://service.example/api/" + name, reply,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						out[0] = result;
					}

					@Override
					public void onFailure(Object result) {
						out[0] = result;
					}
				});
		waitUntil(() -> out[0] != null);
		return reply.cast(out[0]);
	}

	/** Taps the view showing the label, or the clickable view around it. */
	private static void tap(Activity screen, String label) {
		List<View> found = new ArrayList<>();
		find(screen.getWindow().getDecorView(), label, found);
		assertFalse("no " + label, found.isEmpty());
		View view = found.get(found.size() - 1);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	/**
	 * A pre-order walk that collects every TextView whose whole text equals the label.
	 */
	private static void find(View view, String label, List<View> found) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), label, found);
		}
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
		tapOnScreen(toggles.get(tab));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((ListView) popup.findViewById(R.id.listView), group);
		pick((ListView) popup.findViewById(R.id.listView2), entry);
		settle();
	}

	/**
	 * Adapter items are compared to the name with equals, so entries must be the strings
	 * themselves. A freshly built row is clicked, and a missing entry fails the test.
	 */
	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/**
	 * Builds a new row rather than taking the one on screen, so rows that are off screen can be
	 * used too.
	 */
	private static View card(View grid, int position) {
		return ((AdapterView<?>) grid).getAdapter().getView(position, null, (ViewGroup) grid);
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
