/*
 * Drives the account screens end to end under Robolectric against the test backend: registering,
 * logging in and out, the account summary, editing the profile and city, and linking a phone for
 * bookings. Each test builds its users through the app's own screens. It checks what the screens
 * show and toast, the stored user preferences and the push alias. A check that a refusal happens
 * on the device compares server.requests() before and after. A screen reached through a started
 * intent is opened by hand with follow, open or go, because only the intent is recorded.
 */
package com.ralvilor;

import static com.ralvilor.ShellJobsTest.app;
import static com.ralvilor.ShellJobsTest.root;
import static com.ralvilor.ShellJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvilor.activitys.DengLuActivity;
import com.ralvilor.activitys.HomeFragment;
import com.ralvilor.activitys.MainTabActivity;
import com.ralvilor.activitys.MyXiangQingActivity;
import com.ralvilor.activitys.SelCityActivity;
import com.ralvilor.activitys.TeMaiXiangQingActivity;
import com.ralvilor.activitys.TemaiDingDanTijiaoActivity;
import com.ralvilor.activitys.TemaiGuanLianShouJiActivity;
import com.ralvilor.activitys.WebViewActivity;
import com.ralvilor.activitys.ZhuCe2Activity;
import com.ralvilor.activitys.ZhuCeActivity;
import com.ralvilor.beans.City;
import com.ralvilor.util.UserPrefs;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account: register, log in and out, my summary, my profile and city, a phone for bookings. */
public class AccountJobsTest extends AppTestCase {

	/**
	 * Mode 0 is MODE_PRIVATE; its user_token entry is what these tests treat as being logged in.
	 */
	private static SharedPreferences user() {
		return app().getSharedPreferences("zhumeiUser", 0);
	}

	private static String alias() {
		// The push alias of type UserId. After login it equals the stored user_id, and after
		// logout it is null; tests poll it with waitUntil rather than reading it once.
		return PushAgent.getInstance(app()).getAlias("UserId");
	}

	private static ActivityController<MainTabActivity> start() {
		return go(new Intent(app(), MainTabActivity.class));
	}

	/** The screen comes back to the front. */
	private static void back(ActivityController<?> screen) {
		// Pausing and then resuming runs the screen's onPause and onResume, which is how it sees
		// changes made while another screen was on top; settle then waits for any reload.
		screen.pause().resume();
		settle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> go(Intent intent) {
		ActivityController<T> screen;
		try {
			// setup() takes the screen through create, start, resume and becoming visible.
			screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		settle();
		return screen;
	}

	private static Object shown(MainTabActivity main) {
		// The fragment now in the tab container, used to tell which tab is showing.
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** Taps the row at the position, as the list shows it. */
	private static void tapRow(ListView list, int position) {
		// getChildAt counts from the first row on screen, so the position is shifted by
		// getFirstVisiblePosition; the item id passed is always 0.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		settle();
	}

	/** A registered user who is logged out (logged in on another phone, say). */
	private static String registeredElsewhere() {
		// register leaves the user logged in on this device.
		String phone = register();
		// Clearing the store logs out locally while the backend keeps the number registered.
		user().edit().clear().commit();
		return phone;
	}

	@Test
	public void registerFromTheLoginScreen() {
		MainTabActivity main = start().get();
		// Tapping this tab while logged out starts the login screen instead of showing the tab.
		click(main, R.id.tab_mark4);
		Activity login = follow(main);
		String phone = newPhone();
		type(login, R.id.userphone_edit_text, phone);
		// tap finds the view by its text, searching from the screen root.
		tap(root(login), "注册");
		Activity step1 = follow(login);
		assertTrue(step1 instanceof ZhuCeActivity);
		// The number typed on the login screen is carried into the first register step.
		assertEquals(phone, text(step1, R.id.userphone_edit_text));
		click(step1, R.id.fasong_jianyanma);
		assertEquals("短信已发送请查看手机填写验证码", ShadowToast.getTextOfLatestToast());
		// server.codeFor gives the code the backend issued for this number.
		type(step1, R.id.jiaoyan_edit_text, server.codeFor(phone));
		click(step1, R.id.user_next_text);
		Activity step2 = follow(step1);
		assertTrue(step2 instanceof ZhuCe2Activity);
		click(step2, R.id.tv_yonghuxieyi);
		// The user agreement opens in the web view screen with id 1.
		Intent agreement = shadowOf(step2).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(1, agreement.getIntExtra("id", 0));
		// The nickname uses the last four digits of the 11-digit number, so it differs from test
		// to test.
		type(step2, R.id.nicheng_edit_text, "小美" + phone.substring(7));
		click(step2, R.id.radiobuttonnan);
		click(step2, R.id.user_next_text);
		// One successful submit closes both register steps and the login screen behind them.
		assertTrue(step1.isFinishing() && step2.isFinishing() && login.isFinishing());
		assertEquals(1004, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("request_data_tag", false));
		assertEquals("小美" + phone.substring(7), user().getString("name", null));
		// With radiobuttonnan checked, gender is stored as "1".
		assertEquals("1", user().getString("gender", null));
		assertEquals(phone, user().getString("phone_tel", null));
		assertFalse(user().getString("user_token", "").isEmpty());
	}

	@Test
	public void registerRefusals() {
		ZhuCeActivity step1 = open(ZhuCeActivity.class);
		int sent = server.requests();
		// A 7-digit number is refused on the device: the request count below is unchanged.
		type(step1, R.id.userphone_edit_text, "1390000");
		click(step1, R.id.fasong_jianyanma);
		assertEquals("手机号无效", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
		String phone = newPhone();
		type(step1, R.id.userphone_edit_text, phone);
		click(step1, R.id.fasong_jianyanma);
		click(step1, R.id.user_next_text);
		assertEquals("验证码无效", ShadowToast.getTextOfLatestToast());
		String code = server.codeFor(phone);
		// Picks a code sure to differ from the real one: 111111 when the real code is 000000,
		// otherwise 000000.
		type(step1, R.id.jiaoyan_edit_text, code.equals("000000") ? "111111" : "000000");
		click(step1, R.id.user_next_text);
		assertEquals("注册失败验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step1).getNextStartedActivity());

		// The second step is opened directly and given the number step one would pass it.
		ZhuCe2Activity step2 = open(new Intent(app(), ZhuCe2Activity.class).putExtra("phoneNum", phone));
		sent = server.requests();
		// An empty name and a 25-character name both get the same message, and neither sends a
		// request.
		for (String name : new String[] { "", "一二三四五六七八九十一二三四五六七八九十一二三四五" }) {
			// Reset so each pass checks its own toast and not the one before.
			ShadowToast.reset();
			type(step2, R.id.nicheng_edit_text, name);
			click(step2, R.id.user_next_text);
			assertEquals("昵称不能为空，限1-50个字符", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(sent, server.requests());
		// With an already registered number passed in, asking for a code is refused; showedToast
		// matches any toast shown, not only the latest.
		step1 = open(new Intent(app(), ZhuCeActivity.class).putExtra("phone", registeredElsewhere()));
		click(step1, R.id.fasong_jianyanma);
		assertTrue(ShadowToast.showedToast("该手机号已注册，请直接登录"));
	}

	@Test
	public void logInFromTabMe() {
		String phone = registeredElsewhere();
		MainTabActivity main = start().get();
		click(main, R.id.tab_mark4);
		Activity login = follow(main);
		assertTrue(login instanceof DengLuActivity);
		type(login, R.id.userphone_edit_text, phone);
		click(login, R.id.fasong_jianyanma);
		assertEquals("短信已发送请查看手机填写验证码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.jiaoyan_edit_text, server.codeFor(phone));
		click(login, R.id.user_next_text);
		assertTrue(login.isFinishing());
		assertEquals(1004, shadowOf(login).getResultCode());
		// Waits until the push alias has been set to the user id.
		waitUntil(() -> user().getString("user_id", "").equals(alias()));
		// After login the main screen shows the home tab, so the tab is clicked again to read the
		// nickname.
		assertTrue(shown(main) instanceof HomeFragment);
		click(main, R.id.tab_mark4);
		assertEquals("小美" + phone.substring(7), text(main, R.id.setting_nickname_text));
	}

	@Test
	public void logInRefusals() {
		String phone = registeredElsewhere();
		DengLuActivity login = open(DengLuActivity.class);
		int sent = server.requests();
		type(login, R.id.userphone_edit_text, "12345");
		click(login, R.id.fasong_jianyanma);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
		type(login, R.id.userphone_edit_text, newPhone());
		click(login, R.id.fasong_jianyanma);
		// An unregistered number gives two toasts: the reason first, then the send failure as the
		// latest.
		assertTrue(ShadowToast.showedToast("该手机号尚未注册"));
		assertEquals("发送验证码失败", ShadowToast.getTextOfLatestToast());

		login = open(DengLuActivity.class);
		type(login, R.id.userphone_edit_text, phone);
		click(login, R.id.fasong_jianyanma);
		// Submitting with no code typed is refused before any check with the server.
		click(login, R.id.user_next_text);
		assertEquals("请输入正确的校验码", ShadowToast.getTextOfLatestToast());
		String code = server.codeFor(phone);
		type(login, R.id.jiaoyan_edit_text, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.user_next_text);
		assertTrue(ShadowToast.showedToast("验证码错误"));
		// Two toasts again; on a wrong code the screen stays open and no token is stored.
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertTrue(user().getString("user_token", "").isEmpty());
	}

	@Test
	public void logOut() {
		register();
		MainTabActivity main = start().get();
		click(main, R.id.tab_mark4);
		// Waits until the alias is set, so its later return to null shows that logout cleared it.
		waitUntil(() -> alias() != null);
		click(main, R.id.logout_rl);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TypedValue background = new TypedValue();
		confirm.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		TextView question = (TextView) shadowOf(confirm).getView();
		assertEquals("确定退出登录？", question.getText().toString());
		// The question must read clearly on the dialog's theme: the background's luminance must
		// exceed the text colour's by more than 0.5, so the text is dark on a light background.
		assertTrue(Color.luminance(background.data) - Color.luminance(question.getCurrentTextColor()) > 0.5f);
		// Cancelling keeps the user logged in.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(user().getString("user_token", "").isEmpty());
		click(main, R.id.logout_rl);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming empties the whole user store, not just the token.
		assertTrue(user().getAll().isEmpty());
		waitUntil(() -> alias() == null);
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void myAccountSummary() {
		String phone = register();
		MainTabActivity main = start().get();
		click(main, R.id.tab_mark4);
		assertEquals("我的", text(main, R.id.zhumei_title_textview));
		assertEquals("小美" + phone.substring(7), text(main, R.id.setting_nickname_text));
		// The summary figures come from the backend for a new user: wodezhumeibi_text reads 200,
		// wodexiaoxi_text shows 1, wodezixun_text is hidden and wodeyuyue_text is empty.
		assertEquals("200", text(main, R.id.wodezhumeibi_text));
		assertEquals(View.VISIBLE, main.findViewById(R.id.wodexiaoxi_text).getVisibility());
		assertEquals("1", text(main, R.id.wodexiaoxi_text));
		assertEquals(View.GONE, main.findViewById(R.id.wodezixun_text).getVisibility());
		assertEquals("", text(main, R.id.wodeyuyue_text));
	}

	@Test
	public void editMyProfile() throws Exception {
		String phone = register();
		ActivityController<MainTabActivity> main = start();
		click(main.get(), R.id.tab_mark4);
		click(main.get(), R.id.user_info_layout);
		// The profile screen is built with go from the intent the tab started, keeping its
		// controller for back() after the city screen.
		ActivityController<Activity> form = go(shadowOf(main.get()).getNextStartedActivity());
		Activity me = form.get();
		assertTrue(me instanceof MyXiangQingActivity);
		assertEquals(View.VISIBLE, me.findViewById(R.id.myaxiangqing_frame).getVisibility());
		assertEquals("小美" + phone.substring(7), text(me, R.id.my_nicheng));

		click(me, R.id.user_photo_big);
		click(me, R.id.item_popupwindows_Photo);
		// The avatar is chosen by answering the gallery request with a 200x200 PNG written to the
		// cache directory.
		Intent gallery = shadowOf(me).getNextStartedActivityForResult().intent;
		File picture = new File(app().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		type(me, R.id.my_nicheng, "新昵称" + phone.substring(7));
		click(me, R.id.radiobuttonnan);
		click(me, R.id.my_nianglingduan);
		ListView ages = (ListView) me.findViewById(R.id.myNianingListView);
		tapRow(ages, 2);
		// The chosen age row's item becomes the field's text.
		assertEquals(ages.getAdapter().getItem(2), text(me, R.id.my_nianglingduan));
		click(me, R.id.my_diqu);
		Activity cities = follow(me);
		ListView list = (ListView) cities.findViewById(R.id.friends_display);
		String city = ((City) list.getAdapter().getItem(3)).getName();
		tapRow(list, 3);
		// Choosing a city closes the city screen; the profile shows the choice only after it is
		// resumed.
		assertTrue(cities.isFinishing());
		back(form);
		assertEquals(city, text(me, R.id.my_diqu));
		// Each tag is picked by its text inside its own area.
		tap(me.findViewById(R.id.xiangyaogaibian_ll), "鼻部整形");
		tap(me.findViewById(R.id.cengjingzuoguo_ll), "眼部整形");
		type(me, R.id.my_jianjie, "爱美的人");
		click(me, R.id.zhumei_right_title_textview);
		// Saving closes the screen and leaves a non-empty disk_avatar entry.
		assertTrue(me.isFinishing());
		assertFalse(user().getString("disk_avatar", "").isEmpty());
		// Resuming the main screen refreshes the nickname it shows.
		back(main);
		assertEquals("新昵称" + phone.substring(7), text(main.get(), R.id.setting_nickname_text));

		// Both tag entries are removed before reopening, so the values checked at the end must be
		// written again while the screen opens, not left over from the save.
		user().edit().remove("zhumeizixunguoqu").remove("zhumeizixunxianzai").commit();
		Activity again = open(MyXiangQingActivity.class);
		// Every saved field comes back in a fresh profile screen.
		assertTrue(((RadioButton) again.findViewById(R.id.radiobuttonnan)).isChecked());
		assertEquals(ages.getAdapter().getItem(2), text(again, R.id.my_nianglingduan));
		assertEquals(city, text(again, R.id.my_diqu));
		assertEquals("爱美的人", text(again, R.id.my_jianjie));
		// Each tag is stored as a one-element JSON array: the one tapped in cengjingzuoguo_ll
		// under zhumeizixunguoqu, the one in xiangyaogaibian_ll under zhumeizixunxianzai.
		assertEquals("[\"眼部整形\"]", user().getString("zhumeizixunguoqu", null));
		assertEquals("[\"鼻部整形\"]", user().getString("zhumeizixunxianzai", null));
	}

	@Test
	public void profileRefusesABadNickname() {
		// The nickname of a user registered first and then logged out; the second register leaves
		// this test logged in as a different user.
		String taken = "小美" + registeredElsewhere().substring(7);
		register();
		Activity me = open(MyXiangQingActivity.class);
		int sent = server.requests();
		type(me, R.id.my_nicheng, "");
		click(me, R.id.zhumei_right_title_textview);
		assertEquals("昵称不能为空，限1-50个字符", ShadowToast.getTextOfLatestToast());
		// An empty name is refused on the device; a name already in use needs the server and keeps
		// the screen open.
		assertEquals(sent, server.requests());
		type(me, R.id.my_nicheng, taken);
		click(me, R.id.zhumei_right_title_textview);
		assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(me.isFinishing());
	}

	@Test
	public void myCityFromTheLocation() {
		register();
		// The location the app gets is set through this property, here with an address and a city;
		// the city list's first row then names that city.
		System.setProperty("ralvilor.location", "北京市朝阳区建国路,北京市,116.48,39.99");
		try {
			start();
			Activity me = open(MyXiangQingActivity.class);
			click(me, R.id.my_diqu);
			Activity cities = follow(me);
			ListView list = (ListView) cities.findViewById(R.id.friends_display);
			assertEquals("北京", ((City) list.getAdapter().getItem(0)).getName());
			tapRow(list, 0);
			assertEquals("北京", UserPrefs.getUserCity(app()));

			// With an empty address and city, the first row is 全国 instead.
			System.setProperty("ralvilor.location", ",,116.48,39.99");
			start();
			cities = open(SelCityActivity.class);
			list = (ListView) cities.findViewById(R.id.friends_display);
			tapRow(list, 0);
			assertEquals("全国", UserPrefs.getUserCity(app()));
		} finally {
			// Cleared in finally, so a failure cannot leave the location set for later tests.
			System.clearProperty("ralvilor.location");
		}
	}

	@Test
	public void linkAPhoneForBookings() {
		String registered = register();
		// The detail screen opened with xiangqingid 1 and shitemai 1; its lijiyuyue button starts
		// the booking form.
		ActivityController<Activity> detail = go(new Intent(app(), TeMaiXiangQingActivity.class)
				.putExtra("xiangqingid", 1).putExtra("shitemai", 1));
		click(detail.get(), R.id.lijiyuyue);
		ActivityController<Activity> booking = go(shadowOf(detail.get()).getNextStartedActivity());
		assertTrue(booking.get() instanceof TemaiDingDanTijiaoActivity);
		// The booking form shows the registered number masked: first three digits, four stars,
		// last four, e.g. 13904370001 gives 139****0001.
		assertEquals(registered.substring(0, 3) + "****" + registered.substring(7), text(booking.get(), R.id.phone_text));
		tap(root(booking.get()), "手机号");
		// Tapping the phone row starts the link screen for a result; the test opens that intent
		// itself.
		Intent link = shadowOf(booking.get()).getNextStartedActivityForResult().intent;
		Activity linking = open(link);
		assertTrue(linking instanceof TemaiGuanLianShouJiActivity);
		String phone = newPhone();
		type(linking, R.id.shoujihao_edit_text2, phone);
		click(linking, R.id.fasong_jianyanma);
		type(linking, R.id.jiaoyan_edit_text, server.codeFor(phone));
		tap(root(linking), "验证");
		assertEquals("手机号关联成功", ShadowToast.getTextOfLatestToast());
		assertTrue(linking.isFinishing());
		// The link screen's result code is handed to the booking form by hand, and the form then
		// shows the new number masked.
		shadowOf(booking.get()).receiveResult(link, shadowOf(linking).getResultCode(), null);
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(booking.get(), R.id.phone_text));
	}

	@Test
	public void linkRefusals() {
		register();
		Activity linking = open(TemaiGuanLianShouJiActivity.class);
		int sent = server.requests();
		// A 9-digit number is refused without a request.
		type(linking, R.id.shoujihao_edit_text2, "138001380");
		click(linking, R.id.fasong_jianyanma);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests());
		String phone = newPhone();
		type(linking, R.id.shoujihao_edit_text2, phone);
		click(linking, R.id.fasong_jianyanma);
		tap(root(linking), "验证");
		assertEquals("请输入正确的校验码", ShadowToast.getTextOfLatestToast());
		// A code sure to be wrong, chosen as in the register tests.
		type(linking, R.id.jiaoyan_edit_text, server.codeFor(phone).equals("000000") ? "111111" : "000000");
		tap(root(linking), "验证");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(linking.isFinishing());
		// Nothing is linked after the refusals.
		assertEquals("", UserPrefs.getTemaiPhoneTel(app()));
	}
}
