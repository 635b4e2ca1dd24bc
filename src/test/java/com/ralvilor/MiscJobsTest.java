/*
 * Drives the 我-tab features of the app through its real screens under Robolectric: each test
 * registers or logs in a user, taps views or builds intents, and follows the intent a screen
 * started to reach the next one. Results are carried back by hand, by reading a finished screen's
 * result code from its shadow and passing it to the launching screen with receiveResult, then
 * settling before asserting. Counters shown on 我 are rechecked only after the main screen is
 * paused and resumed. Refusals are proven by comparing server.requests() before and after, and the
 * private helpers at the end wrap tapping, adapter unwrapping and reading a web view's loaded
 * page.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.ralvilor.activitys.AppSysSettingActivity;
import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.DuiHuanDaiJinJuanActivity;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyXiaoXiActivity;
import com.ralvilor.activitys.MyYijianjianyiActivity;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.WebViewActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.YiYuanXiangQingActivity;
import com.ralvilor.activitys.ZiXunActivity;
import com.ralvilor.mobileapp.db.entities.XiaoXiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.DaiJinQuanBean;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieRequest;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangRequest;
import com.ralvilor.net.ActionApi;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Vouchers, favourites, messages, articles, sharing, feedback and settings (jobs J46–J53). */
public class MiscJobsTest extends AppTestCase {

	/** J46: 我 → 代金券 lists the user's vouchers; 使用规则 opens the rules article. */
	@Test
	public void myVouchersAndTheirRules() {
		// home() registers a fresh user, so the voucher list starts empty and the empty-data tip
		// must be showing.
		ActivityController<MainTabActivity> home = home();
		Activity vouchers = tap(home.get(), R.id.my_daijinjuan);
		assertEquals("代金券", text(vouchers, R.id.zhumei_title_textview));
		assertEquals(View.VISIBLE, vouchers.findViewById(R.id.none_data_tip_tv).getVisibility());
		// Checked as anything but VISIBLE, so either GONE or INVISIBLE passes.
		assertTrue(vouchers.findViewById(R.id.quxiao_ll).getVisibility() != View.VISIBLE);

		Activity rules = tap(vouchers, R.id.shiyongguze);
		assertEquals("代金券使用规则", text(rules, R.id.zhumei_title_textview));
		// page() returns the HTML last loaded into the screen's web view, so this checks the
		// article body rather than a TextView.
		assertTrue(page(rules).contains("每单限用一张"));
	}

	/** J47: 兑换代金券 takes a code; the voucher then lists in J46 and counts in 我. */
	@Test
	public void redeemAVoucherCode() {
		ActivityController<MainTabActivity> home = home();
		Activity vouchers = tap(home.get(), R.id.my_daijinjuan);
		// The intent is captured instead of followed because the same intent must later be handed
		// back to the list with receiveResult.
		click(vouchers, R.id.zhumei_right_title_textview);
		Intent asked = shadowOf(vouchers).getNextStartedActivity();
		Activity redeem = open(asked);
		type(redeem, R.id.duihuanquan, "zhumei100");
		tap(redeem, "兑换");
		// A successful redeem is recognised only by the screen finishing; refused codes leave it
		// open, as the next test shows.
		assertTrue(redeem.isFinishing());

		// The redeem result code is delivered to the voucher list manually, with no data intent,
		// and settle lets the list reload before it is read.
		shadowOf(vouchers).receiveResult(asked, shadowOf(redeem).getResultCode(), null);
		settle();
		AdapterView<?> grid = vouchers.findViewById(R.id.search_grid_view);
		// items() strips any header or footer wrapper, so getCount and getItem(0) refer to
		// vouchers only.
		Adapter list = items(grid);
		assertEquals(1, list.getCount());
		assertEquals("新人专享券", ((DaiJinQuanBean) list.getItem(0)).getMingCheng());
		View row = list.getView(0, null, grid);
		assertEquals("100", text(row, R.id.daijinjuan_jige));
		assertEquals(View.GONE, row.findViewById(R.id.daijinjuan_zhuangtai).getVisibility());
		assertEquals(View.GONE, vouchers.findViewById(R.id.none_data_tip_tv).getVisibility());

		// The 我 voucher count is asserted only after a pause, resume and settle, which is when the
		// main screen shows the new value of 1.
		home.pause().resume();
		settle();
		assertEquals("1", text(home.get(), R.id.wodedaijinjuan_text));
	}

	/** J47 refusals: no code, an unknown code, an expired one, one the user already redeemed. */
	@Test
	public void voucherCodesThatRedeemNothing() {
		register();
		DuiHuanDaiJinJuanActivity redeem = open(DuiHuanDaiJinJuanActivity.class);
		// Snapshot of the request count: an empty code must be refused by the screen itself, so
		// the count must not move.
		int sent = server.requests();
		tap(redeem, "兑换");
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());

		// Each pair is a code and the toast it must raise; null marks a code that must succeed.
		// EYE50 appears twice and the order matters: the first use redeems it, so the second must
		// hit the already-redeemed message.
		String[][] cases = { { "NOSUCH1", "兑换码无效" }, { "SPRING20", "该兑换码已过期" },
				{ "EYE50", null }, { "EYE50", "您已兑换过该兑换码" } };
		for (String[] c : cases) {
			// A new screen per case, because a successful redeem finishes the screen it ran on.
			redeem = open(DuiHuanDaiJinJuanActivity.class);
			type(redeem, R.id.duihuanquan, c[0]);
			tap(redeem, "兑换");
			// The code is the assertion message, so a failing case names itself; the screen must
			// finish exactly when no toast is expected.
			assertEquals(c[0], c[1] == null, redeem.isFinishing());
			if (c[1] != null) {
				assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/**
	 * J48: 我 → 我的收藏 lists what the user favourited, one kind a tab; a row opens its page, and
	 * the list follows when the user un-favourites there.
	 */
	@Test
	public void myFavouritesByKind() {
		ActivityController<MainTabActivity> home = home();
		// Each pair is a favourite kind (narrowed to byte for setLeiXing) and an item id; row i
		// also lines up with tabs[i], pages[i] and keys[i] below.
		int[][] favourites = { { 0, 1 }, { 1, 2 }, { 2, 1 }, { 3, 5 } };
		for (int[] f : favourites) {
			ShouCangRequest request = new ShouCangRequest();
			request.setLeiXing((byte) f[0]);
			request.setId(f[1]);
			// Favourites are created straight through the API with the reply ignored; the settle
			// below lets all four requests finish before the list opens.
			HomeApi.requestShouCang(home.get(), request, ignore());
		}
		settle();

		Activity mine = tap(home.get(), R.id.my_shoucang);
		int[] tabs = { R.id.search_zhuanjia, R.id.search_yiyuan, R.id.search_temai, R.id.search_huodong };
		Class<?>[] pages = { YiShengXiangQingActivity.class, YiYuanXiangQingActivity.class,
				TeMaiXiangQingActivity.class, TeMaiXiangQingActivity.class };
		String[] keys = { "id", "yiyuanid", "xiangqingid", "xiangqingid" };
		Intent opened = null;
		for (int i = 0; i < tabs.length; i++) {
			// The first tab is the one selected when the screen opens, so only the later tabs are
			// clicked.
			if (i > 0) {
				click(mine, tabs[i]);
			}
			AdapterView<?> grid = mine.findViewById(R.id.search_grid_view);
			Adapter list = items(grid);
			assertEquals(1, list.getCount());
			list.getView(0, null, grid).performClick();
			opened = shadowOf(mine).getNextStartedActivity();
			assertEquals(pages[i].getName(), opened.getComponent().getClassName());
			// The page must receive the favourited id under the extra key that page reads, e.g.
			// tab 1 opens the hospital page with yiyuanid 2.
			assertEquals(favourites[i][1], opened.getIntExtra(keys[i], 0));
		}
		// After the loop opened holds the last tab's intent (kind 3); its shitemai of 0 separates
		// it from the sale-item tab, which opens the same page class.
		assertEquals(0, opened.getIntExtra("shitemai", -1));

		click(mine, R.id.search_zhuanjia);
		AdapterView<?> grid = mine.findViewById(R.id.search_grid_view);
		items(grid).getView(0, null, grid).performClick();
		opened = shadowOf(mine).getNextStartedActivity();
		Activity doctor = open(opened);
		// The right2 title button un-favourites the doctor; back then finishes the page so its
		// result code can be handed to the list.
		click(doctor, R.id.zhumei_right2_title_textview);
		doctor.onBackPressed();
		shadowOf(mine).receiveResult(opened, shadowOf(doctor).getResultCode(), null);
		settle();
		// grid is the same view found before the round trip, and its adapter is read again so the
		// count reflects the reloaded list.
		assertEquals(0, items(grid).getCount());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.none_data_tip_tv).getVisibility());
	}

	/** J49: 我 → 我的消息: a reply to the user's post under 评论, the welcome under 通知; each opens its target. */
	@Test
	public void myMessagesAndOpeningThem() {
		String author = register();
		FaTieRequest post = new FaTieRequest();
		post.setZhengWen("双眼皮第七天，消肿了不少");
		// A one-element array lets the anonymous callback store the new topic id, since a captured
		// local must be effectively final.
		final int[] topic = new int[1];
		ActionApi.requestFaTie(RuntimeEnvironment.getApplication(), post, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				topic[0] = ((FaTieResponse) response).getHuaTi();
			}

			@Override
			public void onFailure(Object response) {
			}
		});
		settle();
		// Registering again switches to a second user, so the reply below comes from someone else
		// and produces a message for the author.
		register();
		FaTieRequest reply = new FaTieRequest();
		// Setting the topic turns this post into a reply to the first one.
		reply.setHuaTi(topic[0]);
		reply.setZhengWen("恢复得真快，在哪家做的？");
		ActionApi.requestFaTie(RuntimeEnvironment.getApplication(), reply, ignore());
		settle();
		// Logging back in as the author, whose messages are the ones checked.
		logIn(author);

		ActivityController<MainTabActivity> home = main();
		Activity messages = tap(home.get(), R.id.my_xiaoxi);
		AdapterView<?> list = messages.findViewById(R.id.xiaoxi_list);
		assertEquals(1, items(list).getCount());
		View row = items(list).getView(0, null, list);
		assertEquals("评论了你：恢复得真快，在哪家做的？", text(row, R.id.notice_neirong));
		assertEquals("原帖：双眼皮第七天，消肿了不少", text(row, R.id.yuan_tiezi_neirong));
		row.findViewById(R.id.chakanyuan_btn).performClick();
		Intent opened = shadowOf(messages).getNextStartedActivity();
		assertEquals(SheQuTieZiXiangQingActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(topic[0], opened.getIntExtra("id", 0));

		// The title's right button switches to the notice list; the same list view is reused, so
		// the row must be fetched again.
		click(messages, R.id.zhumei_title_right_btn);
		row = items(list).getView(0, null, list);
		assertTrue(text(row, R.id.notice_neirong).startsWith("欢迎加入助美"));
		// find returns null when no view shows that text, so a notice row carries no view-original
		// button.
		assertNull(find(row, "查看原帖"));
		row.performClick();
		Activity article = follow(messages);
		assertEquals("我的助美币", text(article, R.id.zhumei_title_textview));
	}

	/** J49 rules: no comments shows the empty view; flag 1 (a push) opens 通知; a notice without target opens nothing. */
	@Test
	public void messagesWithoutTargetsOrComments() {
		register();
		MyXiaoXiActivity messages = open(MyXiaoXiActivity.class);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.none_data_view).getVisibility());
		// A user with no comments must see both the empty view and notice_textview.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.notice_textview).getVisibility());

		// Redeeming SKIN30 leaves a newest notice, asserted below to carry attachment type 10, and
		// tapping it must start nothing.
		DuiHuanDaiJinJuanActivity redeem = open(DuiHuanDaiJinJuanActivity.class);
		type(redeem, R.id.duihuanquan, "SKIN30");
		tap(redeem, "兑换");
		// Opened with flag 1 the screen shows notices, so item 0 is the newest notice.
		messages = open(new Intent(RuntimeEnvironment.getApplication(), MyXiaoXiActivity.class).putExtra("flag", 1));
		AdapterView<?> list = messages.findViewById(R.id.xiaoxi_list);
		XiaoXiJianJie newest = (XiaoXiJianJie) items(list).getItem(0);
		assertEquals(10, newest.getFuJiaShuJuLeiXing());
		// Cleared first, so a null next intent proves the tap itself started nothing.
		shadowOf(messages).clearNextStartedActivities();
		items(list).getView(0, null, list).performClick();
		assertNull(shadowOf(messages).getNextStartedActivity());
	}

	/**
	 * J50: 我 → 关于我们 shows its article; a home article (as a message, push or pop-screen opens
	 * it) has 咨询, which asks for a login first and then opens a consultation with its doctor.
	 */
	@Test
	public void readAnArticle() {
		// With isHome set the article shows the zixuntools bar; 关于我们 at the end is opened without
		// it and must hide the bar.
		Intent homeArticle = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("leixing", "wenzhang").putExtra("id", 12).putExtra("isHome", true);
		Activity article = open(homeArticle);
		assertEquals("专访王立新：好眼睛是设计出来的", text(article, R.id.zhumei_title_textview));
		assertEquals(View.VISIBLE, article.findViewById(R.id.zixuntools).getVisibility());
		click(article, R.id.more_btn);
		// more_btn starts a screen carrying id 1, the same id the consultation later receives as
		// yishengID.
		assertEquals(1, shadowOf(article).getNextStartedActivity().getIntExtra("id", 0));
		click(article, R.id.tuwen_btn);
		// No user is logged in yet, so 咨询 must first lead to the login screen.
		Activity login = follow(article);
		assertTrue(login instanceof DengLuActivity);
		// After registering on that login screen, the same tap goes straight to the consultation.
		register(login);
		click(article, R.id.tuwen_btn);
		Intent consult = shadowOf(article).getNextStartedActivity();
		assertEquals(ZiXunActivity.class.getName(), consult.getComponent().getClassName());
		assertEquals(1, consult.getIntExtra("yishengID", 0));
		open(consult);

		// main() rather than home(): the user registered above stays logged in.
		ActivityController<MainTabActivity> home = main();
		Activity about = tap(home.get(), R.id.my_about);
		assertEquals("关于我们", text(about, R.id.zhumei_title_textview));
		assertTrue(page(about).contains("连接求美者"));
		assertEquals(View.GONE, about.findViewById(R.id.zixuntools).getVisibility());
	}

	/** J50 branches: a project intro is titled 项目简介 with its read count; other kinds show the HTML passed. */
	@Test
	public void projectIntroAndPassedPages() {
		Activity intro = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("leixing", "wenzhang").putExtra("id", 10).putExtra("is_xiangmujianjie", true));
		assertEquals("项目简介", text(intro, R.id.zhumei_title_textview));
		assertEquals(View.VISIBLE, intro.findViewById(R.id.yuedushu_rl).getVisibility());
		// The read count is parsed as a whole number and must be positive.
		assertTrue(Integer.parseInt(text(intro, R.id.yuedushu)) > 0);

		Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("title", "项目详情").putExtra("leixing", "xiangmuxiangqing").putExtra("content", "<p>术后七天拆线</p>"));
		assertEquals("项目详情", text(detail, R.id.zhumei_title_textview));
		// For a kind other than wenzhang, the page loads the passed content exactly as given.
		assertEquals("<p>术后七天拆线</p>", page(detail));
	}

	/** J51: the share button of an article, a sale item, a doctor and a post offers the four platforms. */
	@Test
	public void shareToWeChatMomentsQqAndWeibo() throws Exception {
		// One screen per shareable kind, each with the extras its page reads; links[i] is the path
		// the share link of screens[i] must end with.
		Intent[] screens = {
				new Intent().setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)
						.putExtra("leixing", "wenzhang").putExtra("id", 12),
				new Intent().setClass(RuntimeEnvironment.getApplication(), TeMaiXiangQingActivity.class)
						.putExtra("xiangqingid", 1).putExtra("shitemai", 1),
				new Intent().setClass(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class)
						.putExtra("id", 1),
				new Intent().setClass(RuntimeEnvironment.getApplication(), SheQuTieZiXiangQingActivity.class)
						.putExtra("leixing", 0).putExtra("id", 1) };
		String[] links = { "/share/wenZhang/12", "/share/teMai/1", "/share/yiSheng/1", "/share/huaTi/1" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = open(screens[i]);
			click(screen, R.id.zhumei_right_title_textview);
			// After the share button is tapped, every SHARE_MEDIA platform must hold prepared
			// content with a non-empty title and the right link.
			for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
				BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared(platform);
				assertNotNull(platform.name(), shared);
				assertTrue(shared.getTargetUrl(), shared.getTargetUrl().endsWith(links[i]));
				assertFalse(shared.getTitle().isEmpty());
			}
		}
		// After the loop this is the post screen's content; its Weibo text must end with a space
		// followed by the target link.
		BaseShareContent weibo = UMServiceFactory.getUMSocialService("com.umeng.share").shared(SHARE_MEDIA.SINA);
		assertTrue(weibo.getShareContent().endsWith(" " + weibo.getTargetUrl()));

		// The entry activity must be declared exported, and opened with an otherwise empty intent
		// it must finish at once.
		ComponentName wx = new ComponentName("com.ralvilor", "com.ralvilor.wxapi.WXEntryActivity");
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(wx, 0).exported);
		assertTrue(open(new Intent().setComponent(wx)).isFinishing());
	}

	/** J52: 系统设置 → 意见建议: the sent text is confirmed and the screen closes; empty or too long text is refused. */
	@Test
	public void giveFeedback() {
		ActivityController<MainTabActivity> home = home();
		Activity settings = tap(home.get(), R.id.my_xitongshezhi);
		Activity feedback = tap(settings, "意见建议");
		assertTrue(feedback instanceof MyYijianjianyiActivity);

		// The long case is 501 copies of one character, built by replacing the NUL chars of a new
		// array. Only the thank-you toast finishes the screen, so one screen serves all three
		// cases and the accepted text must come last.
		String[][] cases = { { "", "内容不能为空" }, { new String(new char[501]).replace('\0', '好'), "内容超过字数限制，请修改后重试" },
				{ "希望能多一些北京的医生", "感谢您的建议" } };
		for (String[] c : cases) {
			type(feedback, R.id.neirong_et, c[0]);
			click(feedback, R.id.commit_btn);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(c[1].startsWith("感谢"), feedback.isFinishing());
		}
	}

	/** J53: 系统设置 → 给我们好评 opens the market and earns points once; they show in 我. */
	@Test
	public void rateTheAppAndEarnPoints() {
		ActivityController<MainTabActivity> home = home();
		// Baseline points, read before rating, so the test holds whatever a new user starts with.
		int points = Integer.parseInt(text(home.get(), R.id.wodezhumeibi_text));
		Activity settings = tap(home.get(), R.id.my_xitongshezhi);
		tap(settings, "给我们好评");
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ralvilor", market.getDataString());
		home.pause().resume();
		settle();
		// The reward shows on 我 only after a pause, resume and settle: e.g. a baseline of 0 must
		// read 50.
		assertEquals(points + 50, Integer.parseInt(text(home.get(), R.id.wodezhumeibi_text)));

		// The same settings screen tapped again must refuse a second reward with a toast.
		tap(settings, "给我们好评");
		assertEquals("您已经领取过好评奖励了", ShadowToast.getTextOfLatestToast());

		// With checkActivities(true), Robolectric throws when no activity resolves a started
		// intent, which stands in for a device with no market; the screen must toast and send no
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings = open(AppSysSettingActivity.class);
		int sent = server.requests();
		tap(settings, "给我们好评");
		assertEquals("您还未安装应用市场", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
	}

	// ---- helpers

	/** A new user on the 我 tab of the main screen. */
	private static ActivityController<MainTabActivity> home() {
		register();
		return main();
	}

	/** The main screen on its 我 tab. */
	private static ActivityController<MainTabActivity> main() {
		// setup() runs the launch lifecycle; settle lets loading finish before the 我 tab is
		// clicked.
		ActivityController<MainTabActivity> home = Robolectric.buildActivity(MainTabActivity.class).setup();
		settle();
		click(home.get(), R.id.tab_mark4);
		// Dropping intents started during launch, so tests see only what their own taps start.
		shadowOf(home.get()).clearNextStartedActivities();
		return home;
	}

	/** Taps the view and opens the screen it started. */
	private static Activity tap(Activity screen, int id) {
		// Cleared first, so follow opens the intent this click started and not an older one.
		shadowOf(screen).clearNextStartedActivities();
		click(screen, id);
		return follow(screen);
	}

	/** Taps the view that shows the text; opens the screen it started, if any. */
	private static Activity tap(Activity screen, String label) {
		shadowOf(screen).clearNextStartedActivities();
		View view = find(screen.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, view);
		view.performClick();
		settle();
		// peek leaves the intent queued for follow; an intent with no component, such as the
		// market view, makes this return null instead of opening it.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : follow(screen);
	}

	/** The screen's list adapter, without its header and footer. */
	private static Adapter items(AdapterView<?> view) {
		Adapter adapter = view.getAdapter();
		// A list with headers or footers wraps its adapter, and unwrapping keeps positions aligned
		// with the data items.
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Throws if the id is absent or the view is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String page(Activity screen) {
		WebView web = screen.findViewById(R.id.zhumei_webview);
		// Prefers content loaded with a base URL and falls back to plain loadData; if neither ran,
		// the second lookup yields null and this throws.
		return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
				: shadowOf(web).getLastLoadData().data;
	}

	/**
	 * For API calls whose reply is not needed; the tests settle and then check the outcome through
	 * the screens.
	 */
	private static ResponseCallback ignore() {
		return new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onFailure(Object response) {
			}
		};
	}
}
