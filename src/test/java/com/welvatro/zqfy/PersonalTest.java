/*
 * Exercises the personal centre and the screens it leads to (login, profile, password change,
 * collections, notices, settings, feedback and logout) plus the online message screen, against the
 * shared server object. keepNotices snapshots the server's notice list and each notice's looktype
 * before every test. restoreServer puts those back after the test, along with the test user's
 * password, nickname, mobile number and collections, because the tests delete notices, mark them
 * read and edit the user. personal() walks from home to PersonalActivity and optionally logs in.
 * restartApp builds a fresh application object to check what a run persisted.
 */
package com.welvatro.zqfy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.welvatro.zqfy.activity.*;
import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fyserver.FyServer;
import xtom.frame.XtomConfig;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class PersonalTest extends AppTestCase {
	private static final String USER = "13800000002", PWD = "654321";
	/**
	 * These are the notice objects themselves, not copies, so their looktype values are saved
	 * separately in looktypes, index by index.
	 */
	private List<FyServer.Notice> notices;
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	private List<String> looktypes = new ArrayList<>();

	@Before
	public void keepNotices() {
		notices = new ArrayList<>(server.notices);
		notices.forEach(n -> looktypes.add(n.looktype));
	}

	@After
	public void restoreServer() {
		FyServer.User u = server.users.get(USER);
		u.password = PWD;
		u.nickname = "小明";
		u.mobile = USER;
		// Removes all of the test user's collections. The size checks in the collections test (3,
		// then 2, then 1) depend on starting from none.
		server.loves.removeIf(l -> l.userId.equals(u.id));
		server.notices.clear();
		server.notices.addAll(notices);
		// Resets the read state that the notices test changes; it sets notice 1's looktype to "2".
		for (int i = 0; i < notices.size(); i++)
			notices.get(i).looktype = looktypes.get(i);
	}

	@Test
	public void loggedOutPersonalCentreShowsPlaceholderAndSendsToLogin() {
		// Without a login the centre shows a placeholder name and the default avatar and hides the
		// phone. Every protected entry, including feedback inside settings, leads to
		// LoginActivity.
		PersonalActivity personal = personal().get();
		assertEquals("未登录", text(personal, R.id.name));
		assertEquals(R.drawable.default_av, shadowOf(((ImageView) personal.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, personal.findViewById(R.id.phone).getVisibility());
		for (int id : new int[] { R.id.ll_personal, R.id.ll_reset, R.id.ll_collect, R.id.ll_notice })
			assertTrue(open(personal, id) instanceof LoginActivity);
		SettingActivity settings = open(personal, R.id.ll_setting);
		assertTrue(open(settings, R.id.ll_feedback) instanceof LoginActivity);
	}

	@Test
	public void loginRefusesEmptyAndWrongInputAndKeepsTheUser() {
		ActivityController<PersonalActivity> c = personal();
		LoginActivity login = open(c.get(), R.id.ll_personal);
		// The login screen is marked as not the task root. On success it is then expected only to
		// finish, with no activity started (checked below).
		shadowOf(login).setIsTaskRoot(false);
		login.findViewById(R.id.btn_login).performClick();
		// The empty-field alerts appear synchronously, username first. The wrong-password alert
		// needs a server round trip, so it is polled.
		assertEquals("请输入用户名", dialog());
		type(login, R.id.username, USER);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", dialog());
		type(login, R.id.password, "000000");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(dialog()));
		assertNull(login.getApplicationContext().getCurrentUser());
		type(login, R.id.password, PWD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(USER, XtomSharedPreferencesUtil.get(login, "username"));
		assertEquals(PWD, XtomSharedPreferencesUtil.get(login, "password"));
		// Pausing and resuming the same centre makes it reread the logged-in user. The phone
		// becomes visible, and a loaded avatar replaces default_av.
		PersonalActivity personal = c.pause().resume().get();
		assertEquals("小明", text(personal, R.id.name));
		assertEquals(USER, text(personal, R.id.phone));
		assertEquals(View.VISIBLE, personal.findViewById(R.id.phone).getVisibility());
		ImageView avatar = personal.findViewById(R.id.avatar);
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_av);
		assertEquals("小明", restartApp().getCurrentUser().getNickname());
	}

	@Test
	public void profileSavesNicknameAndCheckedPhone() {
		ActivityController<PersonalActivity> c = personal(USER, PWD);
		PersonalCenterActivity center = open(c.get(), R.id.ll_personal);
		assertEquals("小明", text(center, R.id.nickname));
		// modify checks the "type" and "msg" extras the centre passes before it types the new
		// value.
		modify(center, R.id.ll_nickname, "昵称", "小明", "小明明");
		waitFor(() -> text(center, R.id.nickname).equals("小明明"));
		assertEquals("小明明", server.users.get(USER).nickname);
		// "12345" is refused with an alert, and ModifyActivity stays open, so no result is passed
		// back. The valid number then reaches the server, the local user database and both
		// screens.
		ModifyActivity phone = modify(center, R.id.ll_phone, "电话", USER, "12345");
		assertEquals("您输入的手机号不正确", dialog());
		assertFalse(phone.isFinishing());
		modify(center, R.id.ll_phone, "电话", USER, "13912345678");
		waitFor(() -> text(center, R.id.phone).equals("13912345678"));
		assertEquals("13912345678", server.users.get(USER).mobile);
		User stored = new UserDBHelper(center).getUser();
		assertEquals("小明明 13912345678", stored.getNickname() + " " + stored.getMobile());
		PersonalActivity personal = c.pause().resume().get();
		assertEquals("小明明", text(personal, R.id.name));
		assertEquals("13912345678", text(personal, R.id.phone));
	}

	@Test
	public void changePasswordNeedsMatchingRepeatAndRightOldPassword() {
		ResetPWActivity reset = open(personal(USER, PWD).get(), R.id.ll_reset);
		View confirm = reset.findViewById(R.id.btn_confirm);
		type(reset, R.id.old, "000000");
		type(reset, R.id.pwd, "abcdef");
		type(reset, R.id.repeat_pwd, "abcdeg");
		// The confirm button is enabled only while the new password and its repeat match, so
		// "abcdeg" keeps it disabled.
		assertFalse(confirm.isEnabled());
		type(reset, R.id.repeat_pwd, "abcdef");
		assertTrue(confirm.isEnabled());
		// A wrong old password is refused by the server and leaves PWD in place. With the right
		// one the server stores "abcdef", and restoreServer resets it afterwards.
		confirm.performClick();
		waitFor(() -> "原密码不正确".equals(dialog()));
		assertEquals(PWD, server.users.get(USER).password);
		type(reset, R.id.old, PWD);
		confirm.performClick();
		waitFor(() -> "操作成功".equals(dialog()));
		assertEquals("abcdef", server.users.get(USER).password);
	}

	@Test
	public void collectionsListTabsOpenAndRemove() {
		PersonalActivity personal = personal(USER, PWD).get();
		String token = personal.getApplicationContext().getCurrentUser().getToken();
		// Adds collections straight through the network worker, waiting after each until the
		// server list grows so they arrive in order. The two whose first argument is "1" show on
		// page 0 and the one with "2" on page 1.
		for (String[] love : new String[][] { { "1", "1" }, { "1", "2" }, { "2", "15" } }) {
			int n = server.loves.size();
			new FyNetWorker(personal).loveAdd(token, love[0], love[1]);
			waitFor(() -> server.loves.size() > n);
		}
		CollectActivity collect = open(personal, R.id.ll_collect);
		ViewPager vp = collect.findViewById(R.id.viewpager);
		ListView news = list(vp, 0);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2);
		assertEquals("医院新闻一：新门诊楼启用", title(news, 0));
		collect.findViewById(R.id.health).performClick();
		assertEquals(1, vp.getCurrentItem());
		ListView health = list(vp, 1);
		waitFor(() -> health.getAdapter() != null && "孕早期注意事项".equals(title(health, 0)));
		// The row comes fresh from getView rather than from the list on screen. Clicking it still
		// opens DynamicDetailActivity.
		news.getAdapter().getView(1, null, news).performClick();
		assertTrue(next(collect) instanceof DynamicDetailActivity);
		// A long press plus confirmation removes the item on the server and in the list. Removing
		// the only health item leaves a single placeholder row.
		longPress(news, 0);
		waitFor(() -> news.getAdapter().getCount() == 1);
		assertEquals("医院新闻二：义诊活动", title(news, 0));
		assertEquals(2, server.loves.size());
		longPress(health, 0);
		waitFor(() -> server.loves.size() == 1 && find(health.getAdapter().getView(0, null, health), "暂无数据") != null);
	}

	@Test
	public void noticesReadDeleteAndClear() {
		// Uses another account, whose system page lists 3 notices and second page 2.
		NoticeActivity notice = open(personal("13800000001", "123456").get(), R.id.ll_notice);
		ViewPager vp = notice.findViewById(R.id.viewpager);
		ListView sys = list(vp, 0);
		waitFor(() -> sys.getAdapter() != null && sys.getAdapter().getCount() == 3);
		// Opening notice 1 shows its text and marks it read: the row's looktype marker hides and
		// the server's looktype becomes "2".
		sys.getAdapter().getView(0, null, sys).performClick();
		NoticeInfoActivity info = next(notice);
		assertEquals("欢迎使用演示妇幼保健院客户端。", text(info, R.id.textview));
		waitFor(() -> sys.getAdapter().getView(0, null, sys).findViewById(R.id.looktype).getVisibility() == View.GONE);
		assertEquals("2", notice("1").looktype);
		// Long-pressing row 2 deletes notice 3.
		longPress(sys, 2);
		waitFor(() -> sys.getAdapter().getCount() == 2);
		assertNull(notice("3"));
		notice.findViewById(R.id.msg).performClick();
		ListView health = list(vp, 1);
		waitFor(() -> health.getAdapter() != null && health.getAdapter().getCount() == 2);
		// Clearing from the second page removes notices 4 and 5, while notice 2 stays.
		notice.findViewById(R.id.right_imgbtn).performClick();
		button("确定").performClick();
		waitFor(() -> "清空成功".equals(dialog()));
		assertNull(notice("4"));
		assertNull(notice("5"));
		assertNotNull(notice("2"));
	}

	@Test
	public void settingsWifiCacheCallAboutAndNewestVersion() {
		SettingActivity settings = open(personal().get(), R.id.ll_setting);
		settings.findViewById(R.id.ll_clear_cache).performClick();
		waitFor(() -> "清除完成".equals(dialog()));
		settings.findViewById(R.id.ll_check_update).performClick();
		waitFor(() -> "当前已经是最新版本了哦！".equals(dialog()));
		settings.findViewById(R.id.ll_call_server).performClick();
		button("拨打").performClick();
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0531-80000000", call.getDataString());
		assertTrue(open(settings, R.id.ll_aboutus) instanceof AboutusActivity);
		// The wifi switch sets the static XtomConfig.IMAGELOAD_ONLYWIFI. Forcing it back to false
		// and rebuilding the application shows the value is stored and read again at start.
		settings.findViewById(R.id.wifi).performClick();
		assertTrue(XtomConfig.IMAGELOAD_ONLYWIFI);
		XtomConfig.IMAGELOAD_ONLYWIFI = false;
		restartApp();
		assertTrue(XtomConfig.IMAGELOAD_ONLYWIFI);
	}

	@Test
	public void checkUpdateDownloadsANewerVersion() throws Exception {
		// The seed text is edited so the reported latest Android version is 1.0.1 instead of
		// 1.0.0, which makes the check offer an upgrade.
		withSeed(seed -> seed.replace("android_last_version=1.0.0", "android_last_version=1.0.1"), () -> {
			SettingActivity settings = open(personal().get(), R.id.ll_setting);
			settings.findViewById(R.id.ll_check_update).performClick();
			waitFor(() -> button("升级") != null);
			button("升级").performClick();
			Intent[] view = new Intent[1];
			// The intent is kept in a one-element array because a lambda cannot assign to a local
			// variable.
			waitFor(() -> (view[0] = shadowOf(settings).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, view[0].getAction());
			assertEquals("application/vnd.android.package-archive", view[0].getType());
			// The download must be a 4096-byte file at the path given in the intent's data.
			assertEquals(4096, new File(view[0].getData().getPath()).length());
		});
	}

	@Test
	public void aLoadMoreOfCollectionsOrNoticesThatFailsIsAskedForAgain() throws Exception {
		// With a page size of 1, each list's second item can only come from a load-more, so
		// loadMoreAfterAFailure must leave it loaded.
		withSeed(seed -> seed.replace("sys_pagesize=4", "sys_pagesize=1"), () -> {
			PersonalActivity personal = personal("13800000001", "123456").get();
			FyNetWorker worker = new FyNetWorker(personal);
			for (String blog : new String[] { "1", "2" }) {
				int n = server.loves.size();
				worker.loveAdd(personal.getApplicationContext().getCurrentUser().getToken(), "1", blog);
				waitFor(() -> server.loves.size() > n);
			}
			CollectActivity collect = open(personal, R.id.ll_collect);
			ListView news = list(collect.findViewById(R.id.viewpager), 0);
			waitFor(() -> news.getAdapter() != null);
			loadMoreAfterAFailure(news);
			assertEquals("医院新闻二：义诊活动", title(news, 1));
			NoticeActivity notice = open(personal, R.id.ll_notice);
			ListView sys = list(notice.findViewById(R.id.viewpager), 0);
			waitFor(() -> sys.getAdapter() != null);
			loadMoreAfterAFailure(sys);
			assertEquals("客户端已更新到新版本。", ((TextView) sys.getAdapter().getView(1, null, sys).findViewById(R.id.content)).getText().toString());
		});
	}

	@Test
	public void feedbackThenLogout() {
		PersonalActivity personal = personal(USER, PWD).get();
		String token = personal.getApplicationContext().getCurrentUser().getToken();
		SettingActivity settings = open(personal, R.id.ll_setting);
		FeedbackActivity feedback = open(settings, R.id.ll_feedback);
		type(feedback, R.id.edit, "挂号太难");
		feedback.findViewById(R.id.right).performClick();
		waitFor(() -> server.advices.stream().anyMatch(a -> a.userId.equals("2") && a.content.equals("挂号太难")));
		// Confirming logout ends the token's server session. After 500 ms of main-looper time
		// LoginActivity opens, the saved username and password are emptied, the local user row is
		// gone and the application holds no user.
		settings.findViewById(R.id.btn_loginout).performClick();
		button("注销").performClick();
		waitFor(() -> "注销成功".equals(dialog()));
		assertFalse(server.sessions.containsKey(token));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(next(settings) instanceof LoginActivity);
		assertEquals("", XtomSharedPreferencesUtil.get(settings, "username"));
		assertEquals("", XtomSharedPreferencesUtil.get(settings, "password"));
		assertNull(new UserDBHelper(settings).getUser());
		assertNull(settings.getApplicationContext().getCurrentUser());
	}

	@Test
	public void onlineMessageNeedsTextAndLogin() {
		MainActivity main = startApp();
		MsgActivity msg = open(main, R.id.fl_msg);
		// The empty-text alert and the not-logged-in alert both appear without a server call.
		// After logging in, the same message screen can send.
		msg.findViewById(R.id.right).performClick();
		assertEquals("请输入要咨询的内容", dialog());
		type(msg, R.id.edit, "孕期可以喝咖啡吗");
		msg.findViewById(R.id.right).performClick();
		assertEquals("未登录，暂不能提交咨询", dialog());
		PersonalActivity personal = open(main, R.id.fl_personal_center);
		login(personal, personal.findViewById(R.id.ll_personal), USER, PWD);
		msg.findViewById(R.id.right).performClick();
		waitFor(() -> server.asks.stream().anyMatch(a -> a.userId.equals("2") && a.content.equals("孕期可以喝咖啡吗")));
	}

	/** Home -> personal centre, logged in when a username and password are given. */
	private static ActivityController<PersonalActivity> personal(String... login) {
		MainActivity main = startApp();
		main.findViewById(R.id.fl_personal_center).performClick();
		Intent[] started = new Intent[1];
		// The started intent is polled for. It is then built with
		// Robolectric.buildActivity(...).setup() so tests can drive pause and resume through the
		// controller.
		waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class, started[0]).setup();
		// Callers pass either nothing or a username followed by a password.
		if (login.length > 0)
			login(c.get(), c.get().findViewById(R.id.ll_personal), login[0], login[1]);
		return c;
	}

	private static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		return next(from);
	}

	private static ModifyActivity modify(Activity center, int id, String type, String msg, String value) {
		ModifyActivity modify = open(center, id);
		assertEquals(type, modify.getIntent().getStringExtra("type"));
		assertEquals(msg, modify.getIntent().getStringExtra("msg"));
		type(modify, R.id.edit, value);
		modify.findViewById(R.id.right).performClick();
		// Only a finished ModifyActivity has a result, and Robolectric does not deliver it on its
		// own, so it is handed to the centre here.
		if (modify.isFinishing())
			shadowOf(center).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		return modify;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert is showing, so waitFor can poll for a message directly.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	private static View button(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
	}

	private static void longPress(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		// Gives the fresh row a parent, long-clicks it, then confirms the alert that follows with
		// its positive button.
		new FrameLayout(list.getContext()).addView(row);
		assertTrue("the long press is consumed, so lifting the finger taps no row", row.performLongClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static ListView list(ViewPager vp, int page) {
		return vp.getChildAt(page).findViewById(R.id.listview);
	}

	private static String title(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
	}

	private static FyServer.Notice notice(String id) {
		// Returns null when no notice has that id, which is how the tests check deletions.
		return server.notices.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
	}

	/** A fresh application object, as after a restart of the app: it reads what the last run stored. */
	private static FyApplication restartApp() {
		FyApplication app = new FyApplication();
		// Attaches the new application to the running app's base context through the hidden attach
		// method, so onCreate reads the same preferences and databases the last run wrote.
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		return app;
	}
}
