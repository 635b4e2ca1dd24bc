/*
 * Community screen tests against the test backend: the community tab's boards, pinned topics and
 * feed, a post with its replies, posting with a board, tag and photos, replying, reporting, the
 * user's own posts and the logged-out paths. Lists are read through helpers that turn each adapter
 * row into its shown texts joined by " | ", so rows are found by text, and a ListView's header and
 * footer views are left out of every index. Pull-to-refresh and swipes are sent as raw
 * MotionEvents. Photos come from answering the gallery request with a generated JPEG, after which
 * the sticker editor shows; ImageSelection.selectedImages holds the chosen photos across screens.
 */
package com.ralvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.js.photosdk.sticker.StickerView;
import com.ralvilor.activitys.BanKuaiHomeActivity;
import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.FaTieActivity;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyTieZiActivity;
import com.ralvilor.activitys.SheQuTieZiXiangQingActivity;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;
import com.ralvilor.util.ImageSelection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Community jobs J31–J36: boards and feed, a post and its replies, posting, replying, reporting, my posts. */
public class CommunityJobsTest extends AppTestCase {

	/** J31: the 社区 tab shows the boards, the pinned topics and the feed; a board opens its page. */
	@Test
	public void browseCommunityAndBoard() {
		// launch goes through the splash and guide, so the main screen starts as a user first sees
		// it.
		MainTabActivity main = launch();
		click(main, R.id.tab_mark2_5);
		ViewPager strip = (ViewPager) main.findViewById(R.id.shequ_view_pager);
		// All boards fit on the strip's one page.
		assertEquals(1, strip.getAdapter().getCount());
		ViewGroup pinned = (ViewGroup) main.findViewById(R.id.shequ_shouye_head_layout);
		// Each pinned row reads as its label and title joined by " | ".
		assertEquals("置顶 | 六月变美节：活动期间发帖分享变美日记，即可获得助美币。", shownTexts(pinned.getChildAt(0)));
		assertEquals("置顶 | 助美社区发帖规范", shownTexts(pinned.getChildAt(1)));
		AbsListView feed = (AbsListView) main.findViewById(R.id.shequ_xlistview);
		assertTrue(rows(feed).contains("鼻综合三个月，分享一下恢复过程和心得。"));
		// Pinned topics are not repeated in the feed.
		assertFalse(rows(feed).contains("助美社区发帖规范"));
		// A slow pull, a pixel a move, refreshes the feed as well.
		String fresh = "刚做完光子嫩肤" + System.nanoTime();
		// Added straight on the backend with no images and the current time, so only a refresh can
		// bring it in.
		server.addPost(2, fresh, new String[0], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// 500 one-pixel moves; a list that dropped the fraction of each halved pixel would never
		// open its header.
		for (int y = 101; y <= 600; y++) {
			feed.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// The up releases the pull, and settle waits for the reload.
		feed.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 600, 0));
		settle();
		assertTrue(rows(feed).contains(fresh));

		pinned.getChildAt(1).performClick();
		// next checks which screen was started and returns its intent, whose id names the post.
		assertEquals(1, next(main, SheQuTieZiXiangQingActivity.class).getIntExtra("id", -1));
		tapRow(feed, row(feed, "鼻综合三个月"));
		assertEquals(4, next(main, SheQuTieZiXiangQingActivity.class).getIntExtra("id", -1));

		// The first board icon on the strip's first page opens that board's page.
		strip.getChildAt(0).findViewById(R.id.bankuai_img_1).performClick();
		BanKuaiHomeActivity board = (BanKuaiHomeActivity) follow(main);
		assertEquals("变美日记", text(board, R.id.bankuai_name));
		assertEquals("记录你的变美历程", text(board, R.id.bankuai_miaoshu));
		String boardRows = rows((AbsListView) board.findViewById(R.id.shequ_xlistview));
		// The board page lists only its own posts, not the one added to the backend above.
		assertTrue(boardRows.contains("鼻综合三个月") && boardRows.contains("割完双眼皮第七天"));
		assertFalse(boardRows.contains("光子嫩肤"));
		assertTrue(board.findViewById(R.id.zhumei_right_title_textview).hasOnClickListeners());
	}

	/** J32: a post shows its author, time, text and pictures, then its replies; a doctor's reply is marked. */
	@Test
	public void readPostAndReplies() {
		// Post 2 has two pictures and two replies, the second from a doctor.
		SheQuTieZiXiangQingActivity post = open(postIntent(2));
		assertEquals("帖子详情", text(post, R.id.zhumei_title_textview));
		assertEquals("割完双眼皮第七天，今天拆线啦！肿还没完全消，但已经能看出形状了。", text(post, R.id.tiezi_neirong));
		// Only the first 16 characters, up to the minute, are compared.
		assertEquals("2024-06-02 20:15", text(post, R.id.fatieshijian).substring(0, 16));
		assertEquals(2, ((ViewGroup) post.findViewById(R.id.shequ_content_tiezi_imgs_layout)).getChildCount());
		AbsListView replies = (AbsListView) post.findViewById(R.id.tiezi_pinglun_xlistview);
		String shown = rows(replies);
		assertTrue(shown, shown.contains("恢复得好快，求医生！") && shown.contains("拆线后继续冷敷两天"));
		// Reply index 1, headers not counted.
		View doctor = rowView(replies, 1);
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.renzheng_iv).getVisibility());
		assertEquals(View.VISIBLE, post.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals(View.VISIBLE, post.findViewById(R.id.zhumei_right_title_textview).getVisibility());

		// an HTML notice shows in the web view, and is closed to replies: no reply bar
		SheQuTieZiXiangQingActivity notice = open(postIntent(6));
		assertEquals(View.GONE, notice.findViewById(R.id.tiezi_neirong).getVisibility());
		WebView body = (WebView) notice.findViewById(R.id.web_tiezi_neirong);
		assertEquals(View.VISIBLE, body.getVisibility());
		// The HTML body goes through loadDataWithBaseURL; only its start is compared.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.startsWith("<p><b>六月变美节</b>"));
		assertEquals(View.GONE, notice.findViewById(R.id.bottom_layout).getVisibility());
	}

	/** J33: a logged-in user writes a post with a board, a tag and a photo with a sticker; it shows in the community and in 我的帖子. */
	@Test
	public void writePostWithPhotoStickerAndTag() throws Exception {
		register();
		// Registered first and launched after, so the main screen starts logged in.
		MainTabActivity main = launch();
		click(main, R.id.tab_mark2_5);
		click(main, R.id.zhumei_right_title_textview);
		FaTieActivity compose = (FaTieActivity) follow(main);
		String text = "第一次发帖，术后两周" + System.nanoTime();
		type(compose, R.id.zixunneirong, text);

		click(compose, R.id.choose_bankuai_text);
		AbsListView boards = (AbsListView) compose.findViewById(R.id.myNianingListView);
		// Two boards can be chosen; index 1 writes its name into the field.
		assertEquals(2, boards.getAdapter().getCount());
		tapRow(boards, 1);
		assertEquals("术后交流", text(compose, R.id.choose_bankuai_text));

		click(compose, R.id.fatie_biaoqian_layout);
		assertEquals(View.VISIBLE, compose.findViewById(R.id.tag_choose_popup).getVisibility());
		GridView tags = (GridView) compose.findViewById(R.id.default_gridview);
		// The first tag's checkbox. Touching the shadow behind the popup closes it, and the tag is
		// written as #tag# with a trailing space.
		CheckBox tag = (CheckBox) rowView(tags, 0).findViewById(R.id.text_item);
		tag.performClick();
		compose.findViewById(R.id.tag_choose_popup).findViewById(R.id.niang_popup_dail_shadow).performClick();
		assertEquals("#" + tag.getText() + "# ", text(compose, R.id.fatie_biaoqian));

		// The photo menu is the in-screen ll_popup layout; the latest dialog is unchanged, so no
		// new dialog opened.
		Dialog shown = ShadowAlertDialog.getLatestDialog();
		click(compose, R.id.local_linearlayout);
		assertEquals(View.VISIBLE, compose.findViewById(R.id.ll_popup).getVisibility());
		assertSame(shown, ShadowAlertDialog.getLatestDialog());
		click(compose, R.id.item_popupwindows_cancel);
		GridView photos = (GridView) compose.findViewById(R.id.noScrollgridview);
		// Row 0 of the empty photo grid opens the same menu.
		tapRow(photos, 0);
		assertEquals(View.VISIBLE, compose.findViewById(R.id.ll_popup).getVisibility());
		click(compose, R.id.item_popupwindows_Photo);
		// After the photo the sticker editor shows; choosing paster_0 and confirming adds one
		// image, and the grid has 2 rows.
		photo(compose);
		click(compose, R.id.paster_0_iv);
		click(compose, R.id.btn_ok);
		assertEquals(1, ImageSelection.selectedImages.size());
		assertEquals(2, photos.getAdapter().getCount());
		// Eight more photos make nine, and the grid then has exactly 9 rows, one per photo.
		for (int i = 1; i < 9; i++) {
			click(compose, R.id.local_linearlayout);
			click(compose, R.id.item_popupwindows_Photo);
			photo(compose);
			click(compose, R.id.btn_ok);
		}
		assertEquals(9, photos.getAdapter().getCount());
		click(compose, R.id.local_linearlayout);
		click(compose, R.id.item_popupwindows_Photo);
		// A tenth photo from the gallery is ignored: the editor stays closed and the count stays
		// at 9.
		answerGallery(compose);
		assertEquals(View.GONE, compose.findViewById(R.id.watermark_popup).getVisibility());
		assertEquals(9, ImageSelection.selectedImages.size());
		assertEquals(9, photos.getAdapter().getCount());

		click(compose, R.id.zhumei_right_title_textview);
		assertTrue(compose.isFinishing());
		assertEquals(1011, shadowOf(compose).getResultCode());

		AbsListView feed = (AbsListView) main.findViewById(R.id.shequ_xlistview);
		// The feed does not show the new post until it is pulled to refresh.
		assertEquals(-1, row(feed, text));
		pull(feed);
		View row = rowView(feed, row(feed, text));
		// The row shows the tag text and its image area.
		assertTrue(shownTexts(row).contains("#" + tag.getText() + "# "));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tiezi_img_layout).getVisibility());

		MyTieZiActivity mine = open(MyTieZiActivity.class);
		assertTrue(rows((AbsListView) mine.findViewById(R.id.tiezi_list)).contains(text));
	}

	/** J34: a reply is sent as typed and shows under the post; a second one carries a photo from the 更多 grid. */
	@Test
	public void replyWithAndWithoutPhoto() throws Exception {
		register();
		SheQuTieZiXiangQingActivity post = open(postIntent(4));
		AbsListView replies = (AbsListView) post.findViewById(R.id.tiezi_pinglun_xlistview);
		String text = "请问恢复期多久" + System.nanoTime();
		type(post, R.id.my_wenzhangzhengwen, text);
		click(post, R.id.send_zixun);
		// Sending clears the input, and the reply then shows with the nickname first.
		assertEquals("", text(post, R.id.my_wenzhangzhengwen));
		View reply = rowView(replies, row(replies, text));
		assertTrue(shownTexts(reply).startsWith("小美"));
		// A reply with no photo keeps its images area gone.
		assertEquals(View.GONE, reply.findViewById(R.id.shequ_tiezi_pinglun_imgs_layout).getVisibility());

		click(post, R.id.more_btn);
		assertEquals(View.VISIBLE, post.findViewById(R.id.show_more_layout).getVisibility());
		// The first cell of the more grid opens the photo menu.
		tapRow((AbsListView) post.findViewById(R.id.show_more_gridview), 0);
		assertEquals(View.VISIBLE, post.findViewById(R.id.ll_popup).getVisibility());
		click(post, R.id.item_popupwindows_Photo);
		photo(post);
		// The first photo's editor is cancelled and a second photo is picked and confirmed; the
		// reply below carries exactly one image.
		click(post, R.id.btn_cancel);
		photo(post);
		click(post, R.id.btn_ok);
		click(post, R.id.more_btn);
		// With the grid closed again and a photo waiting, the button reads ●.
		assertEquals("●", text(post, R.id.more_btn));
		String withPhoto = "术后第三天的样子" + System.nanoTime();
		type(post, R.id.my_wenzhangzhengwen, withPhoto);
		click(post, R.id.send_zixun);
		// Sending empties the shared selection, so no photo carries over to the next screen.
		assertTrue(ImageSelection.selectedImages.isEmpty());
		reply = rowView(replies, row(replies, withPhoto));
		assertEquals(1, ((ViewGroup) reply.findViewById(R.id.shequ_tiezi_pinglun_imgs_layout)).getChildCount());
	}

	/** J35: the post and a reply are reported after a confirmation; the labels turn to 已举报 and stay so. */
	@Test
	public void reportPostAndReply() {
		register();
		SheQuTieZiXiangQingActivity post = open(postIntent(3));
		View header = post.findViewById(R.id.shequ_tiezi_xiangqing_head_layout);
		header.findViewById(R.id.tiezi_jubao).performClick();
		answer("确定举报吗？", DialogInterface.BUTTON_POSITIVE);
		// The label changes at once after the positive answer.
		assertEquals("已举报", ((TextView) header.findViewById(R.id.tiezi_jubao)).getText().toString());
		AbsListView replies = (AbsListView) post.findViewById(R.id.tiezi_pinglun_xlistview);
		// The first reply's own report label, not yet reported.
		TextView replyReport = (TextView) rowView(replies, 0).findViewById(R.id.tiezi_jubao);
		assertEquals("举报", replyReport.getText().toString());
		replyReport.performClick();
		answer("确定举报吗？", DialogInterface.BUTTON_POSITIVE);
		assertEquals("已举报", replyReport.getText().toString());

		// A fresh screen for the same post shows both still reported, so the state outlives the
		// screen.
		post = open(postIntent(3));
		header = post.findViewById(R.id.shequ_tiezi_xiangqing_head_layout);
		assertEquals("已举报", ((TextView) header.findViewById(R.id.tiezi_jubao)).getText().toString());
		replies = (AbsListView) post.findViewById(R.id.tiezi_pinglun_xlistview);
		assertEquals("已举报", ((TextView) rowView(replies, 0).findViewById(R.id.tiezi_jubao)).getText().toString());
	}

	/** J36: 我的帖子 lists my posts; a row opens the post; the delete button behind a row deletes it, which then shows as deleted. */
	@Test
	public void myPostsAndDeleteOne() {
		register();
		String older = "双眼皮恢复第三天" + System.nanoTime(), text = "准备做双眼皮，求推荐" + System.nanoTime();
		for (String post : new String[] { older, text }) {
			// Opened directly with an empty board list; the older text is posted first.
			FaTieActivity compose = open(new Intent(RuntimeEnvironment.getApplication(), FaTieActivity.class)
					.putExtra("bankuais", new ArrayList<BanKuaiJianJie>()));
			type(compose, R.id.zixunneirong, post);
			click(compose, R.id.zhumei_right_title_textview);
			assertTrue(compose.isFinishing());
		}

		MainTabActivity main = launch();
		click(main, R.id.tab_mark4);
		click(main, R.id.my_tiezi);
		MyTieZiActivity mine = (MyTieZiActivity) follow(main);
		AbsListView list = (AbsListView) mine.findViewById(R.id.tiezi_list);
		int row = row(list, text);
		tapRow(list, row);
		int id = next(mine, SheQuTieZiXiangQingActivity.class).getIntExtra("id", -1);
		// The opened post has the row's text, so the tap carried the right id.
		assertEquals(text, text(open(postIntent(id)), R.id.tiezi_neirong));

		int count = list.getAdapter().getCount();
		View slider = rowView(list, row);
		// A swipe left across the row's middle: down 10 px inside the right edge, then 20 px moves
		// down to 10 px from the left, e.g. width 480 moves through x=450 to x=30; the row ends
		// scrolled open over its delete button.
		int y = (slider.getTop() + slider.getBottom()) / 2, w = list.getWidth();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int x = w - 30; x > 10; x -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, w - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, w, MotionEvent.ACTION_UP, 10, y, 0));
		assertTrue(slider.getScrollX() > 0);
		slider.findViewById(R.id.holder).performClick();
		settle();
		// The row leaves the adapter at once, without a reload.
		assertEquals(count - 1, list.getAdapter().getCount());
		assertEquals(-1, row(list, text));
		tapRow(list, row(list, older));
		assertEquals(older, text(open(next(mine, SheQuTieZiXiangQingActivity.class)), R.id.tiezi_neirong));

		// After a refresh the deleted post is listed again, marked 已删除; tapping it only toasts and
		// starts no screen.
		pull(list);
		row = row(list, text);
		assertTrue(shownTexts(rowView(list, row)).contains("已删除"));
		tapRow(list, row);
		assertEquals("此话题已经被删除", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	/** A board page shows its publish button only where posting is allowed; a post from it lands in that board, which reloads. */
	@Test
	public void postFromBoardPage() {
		register();
		MainTabActivity main = launch();
		click(main, R.id.tab_mark2_5);
		View strip = ((ViewGroup) main.findViewById(R.id.shequ_view_pager)).getChildAt(0);
		strip.findViewById(R.id.bankuai_img_3).performClick();
		BanKuaiHomeActivity notice = (BanKuaiHomeActivity) follow(main);
		assertEquals("官方公告", text(notice, R.id.bankuai_name));
		// The third icon opens the notice board, whose publish button has no listener.
		assertFalse(notice.findViewById(R.id.zhumei_right_title_textview).hasOnClickListeners());

		strip.findViewById(R.id.bankuai_img_2).performClick();
		BanKuaiHomeActivity board = (BanKuaiHomeActivity) follow(main);
		click(board, R.id.zhumei_right_title_textview);
		// Publishing from a board starts the compose screen for result 1011 with that board
		// already chosen.
		ShadowActivity.IntentForResult request = shadowOf(board).getNextStartedActivityForResult();
		assertEquals(1011, request.requestCode);
		FaTieActivity compose = (FaTieActivity) open(request.intent);
		assertEquals("术后交流", text(compose, R.id.choose_bankuai_text));
		String text = "术后第五天还有点肿" + System.nanoTime();
		type(compose, R.id.zixunneirong, text);
		click(compose, R.id.zhumei_right_title_textview);
		// The compose result is handed back by hand; the board then reloads and lists the new post
		// first.
		shadowOf(board).receiveResult(request.intent, shadowOf(compose).getResultCode(), null);
		settle();
		assertEquals(0, row((AbsListView) board.findViewById(R.id.shequ_xlistview), text));
	}

	/** An empty, blank or over-long post or reply is refused on the device and not sent. */
	@Test
	public void emptyOrTooLongPostOrReplyIsNotSent() {
		register();
		FaTieActivity compose = open(new Intent(RuntimeEnvironment.getApplication(), FaTieActivity.class)
				.putExtra("bankuais", new ArrayList<BanKuaiJianJie>()));
		int sent = server.requests();
		click(compose, R.id.zhumei_right_title_textview);
		assertEquals("发帖内容不能为空", ShadowToast.getTextOfLatestToast());
		// 1001 characters are refused as too long, with no request.
		type(compose, R.id.zixunneirong, new String(new char[1001]).replace('\0', '美'));
		click(compose, R.id.zhumei_right_title_textview);
		assertEquals("发帖内容过多", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
		compose.onBackPressed();
		// Leaving asks first; its negative button is the one that closes the screen.
		answer("是否要退出发帖?\n您输入的数据将不被保留", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(compose.isFinishing());

		SheQuTieZiXiangQingActivity post = open(postIntent(2));
		sent = server.requests();
		// The send button turns on with any text, even spaces; blank text is refused only when
		// tapped.
		assertFalse(post.findViewById(R.id.send_zixun).isEnabled());
		type(post, R.id.my_wenzhangzhengwen, "   ");
		assertTrue(post.findViewById(R.id.send_zixun).isEnabled());
		click(post, R.id.send_zixun);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(post, R.id.my_wenzhangzhengwen, new String(new char[1001]).replace('\0', '美'));
		click(post, R.id.send_zixun);
		assertEquals("内容过多", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
	}

	/** A logged-out user who publishes, replies or reports a reply is sent to the login screen. */
	@Test
	public void loggedOutUserIsSentToLogin() {
		MainTabActivity main = launch();
		click(main, R.id.tab_mark2_5);
		click(main, R.id.zhumei_right_title_textview);
		// Each next asserts the login screen was the one started.
		next(main, DengLuActivity.class);
		((ViewGroup) main.findViewById(R.id.shequ_view_pager)).getChildAt(0).findViewById(R.id.bankuai_img_1).performClick();
		BanKuaiHomeActivity board = (BanKuaiHomeActivity) follow(main);
		click(board, R.id.zhumei_right_title_textview);
		next(board, DengLuActivity.class);

		SheQuTieZiXiangQingActivity post = open(postIntent(2));
		type(post, R.id.my_wenzhangzhengwen, "想问问恢复期");
		click(post, R.id.send_zixun);
		next(post, DengLuActivity.class);
		rowView((AbsListView) post.findViewById(R.id.tiezi_pinglun_xlistview), 0).findViewById(R.id.tiezi_jubao).performClick();
		next(post, DengLuActivity.class);
		// A logged-out report goes straight to login without asking to confirm.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	// ---- helpers

	/** Answers the dialog now showing, which asks the given question, with the given button. */
	private static void answer(String question, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The question must be the first shown text of the dialog.
		assertEquals(question, shownTexts(dialog.getWindow().getDecorView()).split(" \\| ")[0]);
		dialog.getButton(button).performClick();
		settle();
	}

	private static Intent postIntent(int id) {
		return new Intent(RuntimeEnvironment.getApplication(), SheQuTieZiXiangQingActivity.class).putExtra("id", id);
	}

	/** The screen the given one started last, checked to be of the given kind. */
	private static Intent next(Activity from, Class<?> screen) {
		// Reading consumes the recorded intent; the assertion fails if another screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The texts a view shows, joined by " | ". */
	private static String shownTexts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible subtrees and empty texts add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The row of the list's own adapter (headers not counted) as the list shows it. */
	private static View rowView(AbsListView list, int index) {
		// Runs 50 ms of posted work so the list lays its rows out first.
		advance(50);
		int position = headers(list) + index;
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		// The row on screen when the list has laid it out; otherwise a detached row built by the
		// adapter, so rows off screen can still be read.
		return shown != null && list.getChildCount() > 0 ? shown : adapter.getView(position, null, list);
	}

	/** The texts of the list's rows, one row per line, headers left out. */
	private static String rows(AbsListView list) {
		StringBuilder out = new StringBuilder();
		// For a ListView with headers or footers, getAdapter counts those views too, so both are
		// taken off.
		int count = ((ListAdapter) list.getAdapter()).getCount() - headers(list) - footers(list);
		for (int i = 0; i < count; i++) {
			out.append(shownTexts(rowView(list, i))).append('\n');
		}
		return out.toString();
	}

	/** Pulls the list down from its top with a finger and lets go, which refreshes it. */
	private static void pull(View list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Thirteen 40 px moves, from 120 down to 600.
		for (int y = 120; y <= 600; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 600, 0));
		settle();
	}

	/** The index of the first row showing the text, -1 if none. */
	private static int row(AbsListView list, String text) {
		String[] shown = rows(list).split("\n");
		for (int i = 0; i < shown.length; i++) {
			// Matching by containment, so part of a row's text is enough; the first match wins.
			if (shown[i].contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapRow(AbsListView list, int index) {
		// Catches a -1 from row before it becomes a wrong position.
		assertTrue("no such row", index >= 0);
		int position = headers(list) + index;
		list.performItemClick(rowView(list, index), position, list.getItemIdAtPosition(position));
		settle();
	}

	private static int headers(AbsListView list) {
		// Grid views have no headers, so their count is 0.
		return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
	}

	private static int footers(AbsListView list) {
		return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0;
	}

	/** Answers the gallery the screen opened with a photo; the sticker editor then shows it. */
	private static void photo(BaseImageChooserActivity screen) throws Exception {
		answerGallery(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.watermark_popup).getVisibility());
		assertTrue(((ViewGroup) screen.findViewById(R.id.img_content_layout)).getChildAt(0) instanceof StickerView);
	}

	private static void answerGallery(BaseImageChooserActivity screen) throws Exception {
		ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		// The gallery must be started with request code 291.
		assertEquals(291, chooser.requestCode);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		// A black 600x400 JPEG written with ImageIO, which the test's desktop JVM provides.
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle();
	}
}
