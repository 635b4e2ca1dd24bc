/*
 * Drives the consultation screens under Robolectric and checks each one against what the test
 * server holds. A test opens an activity, clicks or touches its views, and uses follow to reach
 * the screen that the tap started. It then compares the shown rows with data read straight from
 * the server's API through api(). Steps that need a user token call register() first, and ask()
 * and openChat() build on those screens. The only state the tests share here is the static seeded
 * flag, so the extra posts are added once for the whole run.
 */
package com.ralvilor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyZiXunActivity;
import com.ralvilor.activitys.OnlinZiXunHuiHuaActivity;
import com.ralvilor.activitys.OnlineChooseZiXunActivity;
import com.ralvilor.activitys.QiuMeiFangAnActivity;
import com.ralvilor.activitys.YiShengXiangQingActivity;
import com.ralvilor.activitys.ZiXunActivity;
import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.NeiRongSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.QiuMeiLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunLiShiV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingRequest;
import com.ralvilor.util.UserPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The consultation jobs (jobs.md J12–J20) from the app's own screens against the backend replacement. */
public class ConsultJobsTest extends AppTestCase {

	/**
	 * Static, so it survives across test methods and the posts are not added twice to the shared
	 * server.
	 */
	private static boolean seeded;

	/** Older posts enough for two feed pages (20 each) and three topic pages (10 each), once a run. */
	private static void seedPosts() {
		// Once seeded is true the loop runs zero times. 2 + i % 4 cycles the first argument
		// through 2, 3, 4, 5, so i = 5 gives 3, titled with day number 6. Twenty-one posts fill
		// one full page of 20, or two pages of 10, with at least one row left over.
		for (int i = 0; !seeded && i < 21; i++) {
			server.addPost(2 + i % 4, "祛痘第" + (i + 1) + "天的记录", new String[] { "祛痘" }, String.format("2024-01-%02d 08:00:00", i + 1));
		}
		// This is set after the loop even when it was already true, which is harmless.
		seeded = true;
	}

	// ---- J12 home feed, J13 banner

	@Test
	public void homeFeedPagesThroughTheWholeFeed() throws IOException {
		seedPosts();
		// a finger on the screen: the list keeps no selection, so its pull-down header is at the top
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainTabActivity main = open(MainTabActivity.class);
		AbsListView list = main.findViewById(R.id.home_xlistview);
		// These are the server's own ids, newest first, capped at 40. The screen's first page must
		// match the first 20 of them exactly, in order.
		List<Integer> feed = feedIds(40, null);
		assertEquals(feed.subList(0, 20), postIds(list));
		loadMore(list);
		// Math.min keeps subList in range when the server holds fewer than 40 posts, where it
		// would otherwise throw.
		assertEquals(feed.subList(0, Math.min(40, feed.size())), postIds(list));
		// This equality checks both directions: a footer must appear exactly when more than 40
		// posts exist, and must be absent otherwise.
		assertEquals(feed.size() > 40, ((HeaderViewListAdapter) list.getAdapter()).getFootersCount() > 0);

		// A refresh must replace the loaded rows with the first page, not append to them.
		pullToRefresh(list);
		assertEquals(feed.subList(0, 20), postIds(list));
		// Paging must still work after a refresh, starting again from page two.
		loadMore(list);
		assertEquals(feed.subList(0, Math.min(40, feed.size())), postIds(list));
	}

	@Test
	public void bannerOpensItsArticle() {
		MainTabActivity main = open(MainTabActivity.class);
		ViewPager banners = main.findViewById(R.id.view_pager);
		assertEquals(5, banners.getAdapter().getCount());
		// This clicks the pager's first laid-out child, that is, the banner currently on screen.
		banners.getChildAt(0).performClick();
		Activity article = follow(main);
		assertEquals("专访王立新：好眼睛是设计出来的", text(article, R.id.zhumei_title_textview));
	}

	@Test
	public void bannerTypesOpenTheirScreens() {
		MainTabActivity main = open(MainTabActivity.class);
		ViewPager banners = main.findViewById(R.id.view_pager);
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < banners.getAdapter().getCount(); i++) {
			((RecyclingPagerAdapter) banners.getAdapter()).getView(i, null, banners).performClick();
			// Reading the intent consumes it, so each loop pass sees only the intent started by
			// its own click.
			Intent next = shadowOf(main).getNextStartedActivity();
			// The greedy regex removes everything up to the last dot. For example,
			// a.b.WebViewActivity becomes WebViewActivity.
			StringBuilder screen = new StringBuilder(next.getComponent().getClassName().replaceAll(".*\\.", ""));
			// A TreeSet sorts the extra keys, so the string is stable; shitemai always comes
			// before xiangqingid.
			for (String key : new TreeSet<>(next.getExtras().keySet())) {
				screen.append(' ').append(key).append('=').append(next.getExtras().get(key));
			}
			opened.add(screen.toString());
		}
		assertEquals("[WebViewActivity id=12 leixing=wenzhang, SearchActivity isMingxin=true, TeMaiXiangQingActivity shitemai=1 xiangqingid=1, "
				+ "TeMaiXiangQingActivity shitemai=0 xiangqingid=5, SheQuTieZiXiangQingActivity id=2]", opened.toString());
	}

	@Test
	public void topicGridExpandsAndCollapses() {
		MainTabActivity main = open(MainTabActivity.class);
		View grid = main.findViewById(R.id.choose_prj_gridview);
		// Keeps the initial layout height; the second click must restore exactly this value.
		int collapsed = grid.getLayoutParams().height;
		main.findViewById(R.id.home_prj_arrow_btn).performClick();
		assertTrue(grid.getLayoutParams().height > collapsed);
		main.findViewById(R.id.home_prj_arrow_btn).performClick();
		assertEquals(collapsed, grid.getLayoutParams().height);
	}

	// ---- J14 topics

	@Test
	public void topicShowsItsDoctorsAndPosts() {
		MainTabActivity main = open(MainTabActivity.class);
		GridView topics = main.findViewById(R.id.choose_prj_gridview);
		// Builds the first topic cell through the adapter and clicks it, with no need for the grid
		// to be laid out.
		topics.getAdapter().getView(0, null, topics).performClick();
		Activity topic = follow(main);
		assertEquals("专家在线", text(topic, R.id.zhumei_title_textview));
		assertEquals("[眼部整形, 双眼皮, 开眼角, 眼袋去除, 提眉]", texts(topic.findViewById(R.id.choose_erji_prj_listview)).toString());
		assertEquals("[王立新, 赵雪]", doctors(topic.findViewById(R.id.yisheng_listview)).toString());
		assertTrue(postTexts(topic.findViewById(R.id.tiezi_xlistview)).contains("割完双眼皮第七天，今天拆线啦！肿还没完全消，但已经能看出形状了。"));

		// The more-doctors row opens a full doctor list for the same topic.
		click(topic, R.id.more_yisheng_layout);
		Activity more = follow(topic);
		assertEquals("选择更多医生", text(more, R.id.zhumei_title_textview));
		assertEquals("[王立新, 赵雪]", doctors(more.findViewById(R.id.yisheng_xlistview)).toString());

		// Picking a sub-tag narrows both the doctors and the posts to that tag.
		tap(topic.findViewById(R.id.choose_erji_prj_listview), "开眼角");
		assertEquals("[王立新]", doctors(topic.findViewById(R.id.yisheng_listview)).toString());
		// With a single doctor, the more-doctors row is hidden entirely.
		assertEquals(View.GONE, topic.findViewById(R.id.more_yisheng_layout).getVisibility());
		assertFalse(postTexts(topic.findViewById(R.id.tiezi_xlistview)).contains("割完双眼皮第七天，今天拆线啦！肿还没完全消，但已经能看出形状了。"));

		// A post tapped while the next tag's posts are still loading opens nothing.
		View tag = find(topic.findViewById(R.id.choose_erji_prj_listview), "眼袋去除");
		// Climbs to the clickable ancestor, as tap() does. It does not settle afterwards, so the
		// new tag's posts are still loading when the post is clicked.
		while (!tag.hasOnClickListeners()) {
			tag = (View) tag.getParent();
		}
		tag.performClick();
		AbsListView posts = topic.findViewById(R.id.tiezi_xlistview);
		posts.performItemClick(posts.getChildAt(1), 1, 0);
		// Runs the pending work only after the click, so any activity the click started would now
		// be recorded.
		settle();
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	@Test
	public void allTopicsPopupMovesTheChosenTagForward() {
		// DATA_TAG selects which topic the screen opens on.
		Activity topic = open(new Intent(RuntimeEnvironment.getApplication(), OnlineChooseZiXunActivity.class).putExtra("DATA_TAG", "眼部整形"));
		click(topic, R.id.more_prj_arrow_btn);
		assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_popup).getVisibility());
		// The chosen tag moves to the second slot, right after the topic, and pushes the others
		// back. Choosing 提眉 gives [眼部整形, 提眉, …], and choosing 开眼角 next puts it ahead of 提眉.
		tap(topic.findViewById(R.id.choose_prj_erji_gridview), "提眉");
		assertEquals(View.GONE, topic.findViewById(R.id.ll_popup).getVisibility());
		assertEquals("[眼部整形, 提眉, 双眼皮, 开眼角, 眼袋去除]", texts(topic.findViewById(R.id.choose_erji_prj_listview)).toString());
		// The server has no doctors for this tag, so the list is empty.
		assertEquals("[]", doctors(topic.findViewById(R.id.yisheng_listview)).toString());
		click(topic, R.id.more_prj_arrow_btn);
		tap(topic.findViewById(R.id.choose_prj_erji_gridview), "开眼角");
		assertEquals("[眼部整形, 开眼角, 提眉, 双眼皮, 眼袋去除]", texts(topic.findViewById(R.id.choose_erji_prj_listview)).toString());
	}

	@Test
	public void topicPostsPageByTens() throws IOException {
		seedPosts();
		Activity topic = open(new Intent(RuntimeEnvironment.getApplication(), OnlineChooseZiXunActivity.class).putExtra("DATA_TAG", "皮肤美容"));
		AbsListView list = topic.findViewById(R.id.tiezi_xlistview);
		// Counts up to 100 leave room for the tag's full history, while the screen pages by 10.
		List<Integer> feed = feedIds(100, "皮肤美容");
		assertEquals(feed.subList(0, 10), postIds(list));
		loadMore(list);
		assertEquals(feed.subList(0, 20), postIds(list));
		loadMore(list);
		// Math.min covers a tag that holds fewer than 30 posts.
		assertEquals(feed.subList(0, Math.min(30, feed.size())), postIds(list));
		// Switching tags resets the list to the first page of the new tag.
		tap(topic.findViewById(R.id.choose_erji_prj_listview), "祛痘");
		List<Integer> acne = feedIds(100, "祛痘");
		assertEquals(acne.subList(0, 10), postIds(list));
		loadMore(list);
		// The 21 seeded posts with this tag guarantee that at least 20 exist, so subList stays in
		// range.
		assertEquals(acne.subList(0, 20), postIds(list));
	}

	// ---- J15 ask a doctor, J17 my consultations

	@Test
	public void questionToADoctorAppearsInMyConsultations() throws IOException {
		// Submitting needs the token that registering stores.
		register();
		Activity doctor = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 3));
		click(doctor, R.id.tuwenzixun);
		Activity ask = follow(doctor);
		assertEquals("咨询陈浩", text(ask, R.id.zhumei_title_textview));
		type(ask, R.id.zixunneirong, "鼻头大，适合做鼻综合吗？");
		GridView photos = ask.findViewById(R.id.noScrollgridview);
		// Clicks grid cell 0 to open the photo popup that pickPhoto expects.
		photos.performItemClick(null, 0, 0);
		pickPhoto(ask, true);
		// After one confirmed photo the grid reports two items.
		assertEquals(2, photos.getAdapter().getCount());
		// The right-hand title text acts as the submit button.
		click(ask, R.id.zhumei_right_title_textview);
		assertEquals("咨询已提交", ShadowToast.getTextOfLatestToast());
		// On success the screen finishes itself.
		assertTrue(ask.isFinishing());

		AbsListView list = open(MyZiXunActivity.class).findViewById(R.id.my_zixun_grid_view);
		// Row 0 is taken as the consultation just submitted.
		View row = items(list).getView(0, null, list);
		assertEquals("鼻头大，适合做鼻综合吗？", text(row, R.id.zixun_neirong));
		assertEquals("咨询医生", text(row, R.id.yisheng_qianzhui));
		assertEquals("陈浩", text(row, R.id.yisheng_name));
		assertEquals(View.GONE, row.findViewById(R.id.zan_tv).getVisibility());
		// Looks the consultation up on the server by the row's id. The first thread entry is the
		// question, and it must carry exactly the one picked photo.
		JsonObject question = thread(((ZiXunJianJieV2) items(list).getItem(0)).getId()).get(0).getAsJsonObject();
		assertEquals(1, question.getAsJsonArray("tuPians").size());
	}

	@Test
	public void emptyQuestionIsRefused() {
		register();
		Activity ask = open(new Intent(RuntimeEnvironment.getApplication(), ZiXunActivity.class).putExtra("yishengName", "李静").putExtra("yishengID", 2));
		// Nothing was typed, so the submit must be refused and the screen must stay open.
		click(ask, R.id.zhumei_right_title_textview);
		assertEquals("咨询内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
	}

	@Test
	public void doctorCardAsksForLoginBeforeConsulting() {
		Activity topic = open(new Intent(RuntimeEnvironment.getApplication(), OnlineChooseZiXunActivity.class).putExtra("DATA_TAG", "鼻部整形"));
		ListView doctors = topic.findViewById(R.id.yisheng_listview);
		// Each getView builds a new row, so the button's click reads the current login state.
		doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.zixun_btn).performClick();
		// Before login, the consult button leads to the login screen instead of the question form.
		assertTrue(shadowOf(topic).getNextStartedActivity().getComponent().getClassName().endsWith("DengLuActivity"));
		register();
		doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.zixun_btn).performClick();
		Intent ask = shadowOf(topic).getNextStartedActivity();
		assertTrue(ask.getComponent().getClassName().endsWith("ZiXunActivity"));
		// The question form receives the first doctor's id and name as extras.
		assertEquals(1, ask.getIntExtra("yishengID", 0));
		assertEquals("王立新", ask.getStringExtra("yishengName"));
	}

	@Test
	public void myConsultationShowsTheReplyUntilRead() throws IOException {
		register();
		int id = ask(2, "李静", "瘦脸针多久见效？");
		// Passing null as the third argument makes this a text-only reply.
		server.reply(id, "一般两周左右见效。", null);
		MainTabActivity main = open(MainTabActivity.class);
		// On the main tab the right-hand title opens the user's consultations.
		click(main, R.id.zhumei_right_title_textview);
		Activity mine = follow(main);
		assertEquals("我的咨询", text(mine, R.id.zhumei_title_textview));
		AbsListView list = mine.findViewById(R.id.my_zixun_grid_view);
		View row = items(list).getView(0, null, list);
		assertEquals("最新回复", text(row, R.id.yisheng_qianzhui));
		assertEquals("李静", text(row, R.id.yisheng_name));
		// The icon shows while the latest reply is unread.
		assertEquals(View.VISIBLE, row.findViewById(R.id.notice_msg_icon).getVisibility());
		assertOneColumn(list, R.id.zixun_item);
		row.findViewById(R.id.zixun_item).performClick();
		Activity chat = follow(mine);
		click(chat, R.id.zhumei_title_back_button);
		// Robolectric does not pass a finished activity's result back by itself. This hands the
		// chat's result to the list so that it marks the row as read.
		shadowOf(mine).receiveResult(chat.getIntent(), shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
		// Once read, the icon becomes INVISIBLE, not GONE, so the row keeps its layout.
		assertEquals(View.INVISIBLE, items(list).getView(0, null, list).findViewById(R.id.notice_msg_icon).getVisibility());
	}

	// ---- J18 chat, J19 close and like

	@Test
	public void chatRepliesWithTextAndPhotoAndPlaysVoice() throws IOException {
		register();
		int id = ask(2, "李静", "脸上有斑，怎么处理？");
		server.reply(id, "请发一张正面照片。", null);
		// A reply with bytes and no text is a voice message; the returned string is used as its
		// data source.
		String voice = server.reply(id, null, "#!AMR\n".getBytes(UTF_8));
		// Gives the shadow player a 3000 ms duration for that source, which the row shows as 3s
		// after playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity chat = openChat(id);
		AbsListView thread = chat.findViewById(R.id.zixun_xlistview);
		// Three entries: the question and both replies.
		assertEquals(3, items(thread).getCount());
		assertEquals(View.GONE, chat.findViewById(R.id.emoji_btn).getVisibility());

		// Row 1 is the doctor's text reply; tapping the avatar opens doctor 2, the one who was
		// asked.
		items(thread).getView(1, null, thread).findViewById(R.id.user_photo_big).performClick();
		assertEquals(2, follow(chat).getIntent().getIntExtra("id", 0));
		View voiceRow = items(thread).getView(2, null, thread);
		voiceRow.findViewById(R.id.zixun_neirong_audio_ll).performClick();
		settle();
		assertEquals("3s", text(voiceRow, R.id.zixun_neirong_audio_time));

		type(chat, R.id.my_wenzhangzhengwen, "好的，稍等");
		// With text typed, the button's label changes to 发送.
		assertEquals("发送", text(chat, R.id.send_zixun));
		// The send button acts on touch events, so performClick would not send.
		touch(chat.findViewById(R.id.send_zixun));
		assertEquals("", text(chat, R.id.my_wenzhangzhengwen));
		assertEquals(4, items(thread).getCount());
		assertEquals("好的，稍等", ((ZiXunNeiRongItem) items(thread).getItem(3)).getZhengWen());

		// With the input empty, the same button opens the photo popup instead of sending.
		touch(chat.findViewById(R.id.send_zixun));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_popup).getVisibility());
		// The server still holds four entries, so nothing was sent by that touch.
		assertEquals(4, thread(id).size());
		// false skips the sticker editor; the photo is sent as picked.
		pickPhoto(chat, false);
		assertEquals(5, items(thread).getCount());
		assertEquals(1, ((ZiXunNeiRongItem) items(thread).getItem(4)).getTuPians().length);
	}

	@Test
	public void closingAConsultationLikesTheDoctor() throws IOException {
		register();
		int id = ask(2, "李静", "玻尿酸能维持多久？");
		server.reply(id, "半年到一年。", null);
		Activity chat = openChat(id);
		click(chat, R.id.zhumei_right_title_textview);
		// Closing first asks whether to close at all.
		assertEquals("是否要关闭咨询?", dialogText());
		press(DialogInterface.BUTTON_POSITIVE);
		// A second dialog asks about satisfaction; its positive button records a like.
		assertTrue(dialogText().startsWith("您对医生的回答是否满意?"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(chat.isFinishing());
		// zanGuo sits at the top level of the detail response, next to ziXun.
		assertEquals(1, detail(id).get("zanGuo").getAsInt());

		Activity again = openChat(id);
		// A closed consultation shows the closed tip and hides both the input and the close
		// button.
		assertEquals(View.VISIBLE, again.findViewById(R.id.zixun_guanbi_tip).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.my_wenzhangzhengwen).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.zhumei_right_title_textview).getVisibility());
	}

	@Test
	public void closingCanBeDeclinedAndTheLikeSkipped() throws IOException {
		register();
		int id = ask(2, "李静", "祛斑要做几次？");
		Activity chat = openChat(id);
		click(chat, R.id.zhumei_right_title_textview);
		// Declining the first dialog leaves the consultation open, with yiGuanBi equal to 0.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, detail(id).getAsJsonObject("ziXun").get("yiGuanBi").getAsInt());
		click(chat, R.id.zhumei_right_title_textview);
		press(DialogInterface.BUTTON_POSITIVE);
		// Declining the satisfaction dialog still closes the consultation, but records no like.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(chat.isFinishing());
		assertEquals(1, detail(id).getAsJsonObject("ziXun").get("yiGuanBi").getAsInt());
		assertEquals(0, detail(id).get("zanGuo").getAsInt());
	}

	// ---- J20 a doctor's answers

	@Test
	public void doctorsAnsweredConsultationsOpenTheirDetail() {
		// A doctor's answers are public, so this test needs no register.
		Activity doctor = open(new Intent(RuntimeEnvironment.getApplication(), YiShengXiangQingActivity.class).putExtra("id", 1));
		// The count label shows this doctor's two answered consultations.
		assertEquals("2", text(doctor, R.id.jieda_geshu));
		click(doctor, R.id.jieda_layout);
		Activity answers = follow(doctor);
		assertEquals("专家解答", text(answers, R.id.zhumei_title_textview));
		AbsListView list = answers.findViewById(R.id.zhuanjiajieda_grid_view);
		// Each answer row must span the list width.
		assertOneColumn(list, R.id.msg_left);
		View row = items(list).getView(0, null, list);
		assertEquals("开眼角会留疤吗？", text(row, R.id.msg_left));
		assertEquals("采用Z成形等术式，疤痕通常隐蔽，三到六个月逐渐淡化。", text(row, R.id.msg_right));
		// Clicking the whole row opens that consultation's detail.
		row.performClick();
		Activity detail = follow(answers);
		assertEquals("解答详情", text(detail, R.id.zhumei_title_textview));
		AbsListView thread = detail.findViewById(R.id.yisheng_jieda_grid_view);
		assertOneColumn(thread, R.id.tv_chatcontent);
		// Item 0 is the question and item 1 is the answer, which is labelled with the doctor's
		// name.
		assertEquals("开眼角会留疤吗？", text(items(thread).getView(0, null, thread), R.id.tv_chatcontent));
		View answer = items(thread).getView(1, null, thread);
		assertEquals("采用Z成形等术式，疤痕通常隐蔽，三到六个月逐渐淡化。", text(answer, R.id.tv_chatcontent));
		assertEquals("王立新", text(answer, R.id.tv_username));
	}

	// ---- J16 beauty plan

	@Test
	public void beautyPlanFromThePopScreen() throws IOException {
		register();
		QiuMeiFangAnActivity plan = planFromPopScreen();
		// Step one takes what the user wants changed and what they have done before.
		tap(plan.findViewById(R.id.xiangyaogaibian_ll), "眼部整形");
		tap(plan.findViewById(R.id.cengjingzuoguo_ll), "皮肤美容");
		// Next reveals step two.
		tap(plan.findViewById(R.id.bottom_rl), "下一步");
		assertEquals(View.VISIBLE, plan.findViewById(R.id.step2_layout_ll).getVisibility());
		choose(plan, R.id.nianlin_text, R.id.niangling_popup, "21-25");
		chooseCity(plan, "北京");
		GridView photos = plan.findViewById(R.id.noScrollgridview);
		// This category gives three photo cells, and each one is filled and confirmed below.
		assertEquals(3, photos.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			photos.performItemClick(null, i, i);
			pickPhoto(plan, true);
		}
		type(plan, R.id.yuqifeiyong_text, "8000");
		choose(plan, R.id.yuqishoushushijian_text, R.id.shijian_popup, "一个月内");
		type(plan, R.id.zixunneirong, "想要自然一点的双眼皮");
		click(plan, R.id.zhumei_right_title_textview);
		assertEquals("提交成功，医生会尽快为您制定方案，请在我的咨询中查看", dialogText());
		// The dialog's negative button dismisses it, and the screen finishes.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(plan.isFinishing());

		// Index 0 is taken as the newest plan.
		JsonObject mine = plans().get(0).getAsJsonObject();
		// The server's text joins the step-one choices, the city and the age in this fixed form.
		assertTrue(mine.get("zhengWen").getAsString().contains("想改变：眼部整形；做过：皮肤美容；期望城市：北京；年龄段：21-25"));
		// All three photos travel on the first message of the plan's thread.
		assertEquals(3, thread(mine.get("id").getAsInt()).get(0).getAsJsonObject().getAsJsonArray("tuPians").size());

		Activity consultations = open(MyZiXunActivity.class);
		// The right-hand title button switches the list to beauty plans.
		tapOnScreen(consultations.findViewById(R.id.zhumei_title_right_btn));
		AbsListView list = consultations.findViewById(R.id.my_zixun_grid_view);
		assertEquals(View.GONE, consultations.findViewById(R.id.none_data_view).getVisibility());
		assertTrue(text(items(list).getView(0, null, list), R.id.qiuMei_zhengWen).contains("想要自然一点的双眼皮"));
	}

	@Test
	public void beautyPlanFormRefusesMissingChoicesAndAllOfChina() throws IOException {
		register();
		Activity plan = open(QiuMeiFangAnActivity.class);
		// With nothing chosen, Next is refused and step two stays hidden.
		tap(plan.findViewById(R.id.bottom_rl), "下一步");
		assertEquals("想要改变不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, plan.findViewById(R.id.step2_layout_ll).getVisibility());
		tap(plan.findViewById(R.id.xiangyaogaibian_ll), "鼻部整形");
		tap(plan.findViewById(R.id.bottom_rl), "下一步");
		// This category gives four photo cells rather than three.
		assertEquals(4, ((GridView) plan.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		// Submit checks the fields in order (age, then city, then photos) and stops at the first
		// one missing.
		click(plan, R.id.zhumei_right_title_textview);
		assertEquals("亲,请选填写年龄", ShadowToast.getTextOfLatestToast());
		choose(plan, R.id.nianlin_text, R.id.niangling_popup, "26-30");
		click(plan, R.id.zhumei_right_title_textview);
		assertEquals("亲,请选择城市", ShadowToast.getTextOfLatestToast());
		chooseCity(plan, "上海");
		// Choosing 全国 after a real city counts as no city at all.
		chooseCity(plan, "全国");
		click(plan, R.id.zhumei_right_title_textview);
		assertEquals("亲,请选择城市", ShadowToast.getTextOfLatestToast());
		chooseCity(plan, "北京");
		click(plan, R.id.zhumei_right_title_textview);
		assertEquals("亲,请选择上传图片", ShadowToast.getTextOfLatestToast());
		// None of the refused submits reached the server.
		assertEquals(0, plans().size());
		((GridView) plan.findViewById(R.id.noScrollgridview)).performItemClick(null, 3, 3);
		pickPhoto(plan, true);

		// Back on step two returns to step one instead of leaving the screen.
		click(plan, R.id.zhumei_title_back_button);
		assertEquals(View.VISIBLE, plan.findViewById(R.id.step1_layout_ll).getVisibility());
		assertFalse(plan.isFinishing());
	}

	// ---- helpers

	private static String token() {
		// Reads the token that register stored in the app's preferences.
		return UserPrefs.getUserToken(RuntimeEnvironment.getApplication());
	}

	/** Reads back what the server holds: a plain call to /api/name with the given request. */
	private static JsonObject api(String name, Object request) throws IOException {
		// setDoOutput makes HttpURLConnection send a POST with the Gson-encoded request as its
		// body.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + name).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new Gson().toJson(request).getBytes(UTF_8));
		// Reads the whole response as UTF-8 and expects a JSON object. An error status makes
		// getInputStream throw an IOException.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
	}

	/** Ids of the newest posts with the tag (all posts for null), as the server pages them. */
	private static List<Integer> feedIds(int count, String tag) throws IOException {
		NeiRongSouSuoRequest q = new NeiRongSouSuoRequest();
		// Only the first page is read, so count is the largest number of ids returned.
		q.setPageSize(count);
		// A null tag array asks for posts of every tag.
		q.setTags(tag == null ? null : new String[] { tag });
		List<Integer> ids = new ArrayList<>();
		for (JsonElement e : api("neiRongSouSuo", q).getAsJsonArray("neiRongs")) {
			ids.add(e.getAsJsonObject().get("id").getAsInt());
		}
		return ids;
	}

	private static JsonObject detail(int ziXunId) throws IOException {
		ZiXunXiangQingRequest q = new ZiXunXiangQingRequest();
		q.setToken(token());
		q.setZiXunId(ziXunId);
		// A page size of 60 covers the longest thread these tests build.
		q.setPageSize(60);
		return api("ziXunXiangQing", q);
	}

	private static JsonArray thread(int ziXunId) throws IOException {
		return detail(ziXunId).getAsJsonArray("ziXunNeiRongs");
	}

	private static JsonArray plans() throws IOException {
		QiuMeiLiShiRequest q = new QiuMeiLiShiRequest();
		q.setToken(token());
		q.setPageSize(20);
		return api("qiuMeiLiShi", q).getAsJsonArray("qiuMeiJianJies");
	}

	/** Asks the doctor a question as the doctor cards do; returns the consultation's id. */
	private static int ask(int doctorId, String name, String question) throws IOException {
		// Submits through the question screen, the same way the app does.
		Activity ask = open(new Intent(RuntimeEnvironment.getApplication(), ZiXunActivity.class).putExtra("yishengName", name).putExtra("yishengID", doctorId));
		type(ask, R.id.zixunneirong, question);
		click(ask, R.id.zhumei_right_title_textview);
		ZiXunLiShiV2Request q = new ZiXunLiShiV2Request();
		q.setToken(token());
		// Assumes the history lists the newest consultation first, so entry 0 is the one just
		// asked.
		return api("ziXunLiShiV2", q).getAsJsonArray("ziXunJianJies").get(0).getAsJsonObject().get("id").getAsInt();
	}

	/** The chat as a row of 我的咨询 opens it. */
	private static Activity openChat(int ziXunId) {
		// position is passed along the way a row of the consultation list passes it.
		return open(new Intent(RuntimeEnvironment.getApplication(), OnlinZiXunHuiHuaActivity.class).putExtra("ziXunId", ziXunId).putExtra("position", 0));
	}

	/** Opens the launch pop-screen with target 1 and taps it. */
	private static QiuMeiFangAnActivity planFromPopScreen() throws IOException {
		// Keeps the current pop-screen setting so the finally block can put it back.
		JsonObject old = api("tanPingXiangQing", new JsonObject());
		// Target 1 makes the pop-screen open the beauty-plan form.
		server.tanPing(1, 0);
		try {
			MainTabActivity main = open(MainTabActivity.class);
			assertEquals(View.VISIBLE, main.findViewById(R.id.img_popup).getVisibility());
			click(main, R.id.img);
			return (QiuMeiFangAnActivity) follow(main);
		} finally {
			// Runs even if an assertion fails, so later tests see the server's original
			// pop-screen.
			server.tanPing(old.get("target").getAsInt(), old.get("fuJiaShuJu").getAsInt());
		}
	}

	/** Taps 相册 in the photo popup, picks a photo in the gallery and, if asked, keeps it in the sticker editor. */
	private static void pickPhoto(Activity screen, boolean confirm) throws IOException {
		click(screen, R.id.item_popupwindows_Photo);
		// The popup asks for a photo through startActivityForResult; this is that request.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		// A small 120×90 JPEG with one pixel changed, so the image is not a single flat colour.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		image.setRGB(5, 5, 0xff4683);
		ImageIO.write(image, "jpg", photo);
		// Hands the file back as the gallery's result, just as a picked photo would arrive.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
		if (confirm) {
			// With confirm set, the sticker editor must be open before its OK button is pressed.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.watermark_popup).getVisibility());
			click(screen, R.id.btn_ok);
		}
	}

	/** Opens the field's popup list and taps the row with the text. */
	private static void choose(Activity screen, int field, int popup, String row) {
		click(screen, field);
		assertEquals(View.VISIBLE, screen.findViewById(popup).getVisibility());
		ListView list = screen.findViewById(popup).findViewById(R.id.myNianingListView);
		for (int i = 0; i < list.getCount(); i++) {
			// Builds each row fresh and clicks every row whose text matches, not only the first.
			View view = list.getAdapter().getView(i, null, list);
			if (texts(view).contains(row)) {
				list.performItemClick(view, i, i);
			}
		}
		// The field must now show the chosen row's text.
		assertEquals(row, text(screen, field));
	}

	/** Opens the city tab's list and taps the city. */
	private static void chooseCity(Activity screen, String city) {
		click(screen, R.id.toggle_btn);
		// The city list lives in the most recent popup window, not in the activity's own views.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			if (city.equals(list.getItemAtPosition(i))) {
				// Clicks the row view itself, not the list item, which is what the row's own
				// listener expects.
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		settle();
	}

	/** Taps a button of the dialog on top. */
	private static void press(int button) {
		// Acts on the most recently shown dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	private static String dialogText() {
		// Assumes the dialog's custom view is a TextView that holds the message.
		return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
	}

	/** The list's shown row that holds the view is as wide as the list: one row under the other. */
	private static void assertOneColumn(AbsListView list, int id) {
		// Only laid-out children are checked, and only the first one holding the view counts.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				// The row must be within 5% of the list width; a width of 1080 px allows 54 px
				// either way.
				assertEquals(list.getWidth(), list.getChildAt(i).getWidth(), list.getWidth() / 20f);
				return;
			}
		}
		fail("no row shown");
	}

	private static String text(View view, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the view that shows the text, as a finger on it would reach its clickable parent. */
	private static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull("no " + text, view);
		// Climbs from the matched text to the first ancestor that has a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	/** Presses the view: its touch handler acts on the finger going down. */
	private static void touch(View view) {
		// Sends a press and then a release at (1, 1) with zero times, then lets the resulting work
		// settle.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	private static ListAdapter items(AbsListView list) {
		Adapter a = list.getAdapter();
		// Unwraps a header adapter, so positions count only data rows and leave out headers and
		// footers.
		return (ListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	private static List<Integer> postIds(AbsListView list) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++) {
			// Every item in these lists must be a NeiRongJianJie.
			ids.add(((NeiRongJianJie) items(list).getItem(i)).getId());
		}
		return ids;
	}

	private static List<String> postTexts(AbsListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.add(((NeiRongJianJie) items(list).getItem(i)).getZhaiYao());
		}
		return out;
	}

	private static List<String> doctors(AbsListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.add(((YiShengJianJie) items(list).getItem(i)).getXingMing());
		}
		return out;
	}

	/** Taps the list's "查看更多" footer. */
	private static void loadMore(AbsListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		assertTrue("no load-more footer", a.getFootersCount() > 0);
		// The footer is the wrapped adapter's last position, so a.getCount() - 1 builds it.
		a.getView(a.getCount() - 1, null, list).performClick();
		settle();
	}

	/** Drags the list's header down by 150dp and lets go. */
	private static void pullToRefresh(AbsListView list) {
		// step is 100 dp in pixels: 200 px at density 2.
		float y = 0, step = 100 * list.getResources().getDisplayMetrics().density;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// The down event and the three moves land at 0, 100, 200 and 300 dp, and the release
			// at 400 dp.
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
			y += step;
		}
		settle();
	}
}
