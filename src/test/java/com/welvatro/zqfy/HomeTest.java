/*
 * Drives the home screen, the personal centre and the message screen through Robolectric against
 * the inherited `server` object, checking views, toasts, dialogs, started intents and the server's
 * collections. Each test starts from startApp(). Tests that change shared server state, such as
 * the carousel list, whether the server is running or a user's password, undo the change in a
 * finally block so later tests still see the same data. The private helpers wrap repeated
 * gestures: open clicks a view and returns the next started activity, and pull fakes a downward
 * drag to refresh.
 */
package com.welvatro.zqfy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.welvatro.zqfy.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import fyserver.FyServer;

public class HomeTest extends AppTestCase {
	/**
	 * The device and ask checks below expect this account's server user id to be "2".
	 */
	static final String USER = "13800000002", PWD = "654321";

	@Test
	public void homeShowsHospitalAndCarouselAndRefreshes() {
		MainActivity main = startApp();
		assertEquals(server.hospital.name, text(main, R.id.hospital_name));
		assertEquals(server.hospital.content, text(main, R.id.hospital_introduce));
		assertEquals(server.hospital.address, text(main, R.id.address));
		RadioGroup indicator = main.findViewById(R.id.indicator);
		// The indicator is filled asynchronously with one radio button per carousel entry, so the
		// test polls for 3 instead of asserting at once.
		waitFor(() -> indicator.getChildCount() == 3);
		assertTrue(((RadioButton) indicator.getChildAt(0)).isChecked());
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertTrue(((RadioButton) indicator.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) indicator.getChildAt(0)).isChecked());

		// Removing the third entry makes a refresh rebuild the indicator with 2 buttons. The
		// finally block appends the entry back even if the wait fails.
		FyServer.Blog removed = server.carousel.remove(2);
		try {
			pull(main);
			waitFor(() -> indicator.getChildCount() == 2);
		} finally {
			server.carousel.add(removed);
		}
		// After the rebuild, index 1 is still checked, and a successful refresh leaves the content
		// layout visible.
		assertTrue(((RadioButton) indicator.getChildAt(1)).isChecked());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llfirst).getVisibility());
	}

	@Test
	public void homeShowsFailureViewWhenServerIsGone() {
		MainActivity main = startApp();
		// With the server stopped the refresh request fails. The finally block restarts the server
		// for the rest of the run.
		server.stop();
		try {
			pull(main);
			waitFor(() -> main.findViewById(R.id.fl_failed).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, main.findViewById(R.id.llfirst).getVisibility());
		} finally {
			startServer();
		}
	}

	@Test
	public void homeCallsHospitalAndBackOnceOnlyWarns() {
		MainActivity main = startApp();
		main.findViewById(R.id.call).performClick();
		// The dialog lists the hospital phone number. Clicking its call button must fire
		// ACTION_CALL with a tel: URI and close the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View decor = dialog.getWindow().getDecorView();
		assertNotNull(find(decor, server.hospital.phone));
		find(decor, "拨打").performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + server.hospital.phone, call.getDataString());
		assertFalse(dialog.isShowing());

		// A single back press only shows the warning toast and leaves the activity running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void registerIsNotOpenOnHomeNorInPersonalCentre() {
		MainActivity main = startApp();
		assertNotOpen(main, main.findViewById(R.id.fl_register));
		PersonalActivity personal = open(main, R.id.fl_personal_center);
		assertNotOpen(personal, personal.findViewById(R.id.ll_register));
	}

	@Test
	public void pushBindSavesDeviceAndNoticeShowsDotsUntilNoticesOpened() {
		PersonalActivity first = open(startApp(), R.id.fl_personal_center);
		login(first, first.findViewById(R.id.ll_personal), USER, PWD);
		MainActivity main = startApp();
		String pushId = main.getSharedPreferences("pushservice", 0).getString("user_id", null);
		assertNotNull(pushId);
		waitFor(() -> server.devices.stream().anyMatch(d -> d.userId.equals("2") && d.deviceid.equals(pushId)));
		View dot = main.findViewById(R.id.st_img);
		assertEquals(View.GONE, dot.getVisibility());

		main.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(main.getPackageName())
				.putExtra("message", "新通知").putExtra("custom_content", "{\"keytype\":\"1\"}"));
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		PersonalActivity personal = open(main, R.id.fl_personal_center);
		View personalDot = personal.findViewById(R.id.personal_notice);
		assertEquals(View.VISIBLE, personalDot.getVisibility());

		// Opening and closing the notices screen marks the notices read. The dots refresh in
		// onResume, so both screens are resumed by hand before the dots are checked.
		open(personal, R.id.ll_notice).finish();
		resume(personal);
		resume(main);
		assertEquals(View.GONE, personalDot.getVisibility());
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void unknownTokenIsRenewedAndRefusedRenewalOpensLogin() {
		MainActivity main = startApp();
		PersonalActivity personal = open(main, R.id.fl_personal_center);
		login(personal, personal.findViewById(R.id.ll_personal), USER, PWD);
		// Clearing the sessions makes the stored token unknown. The ask still lands, and
		// afterwards the current token is a valid session again, so the app renewed it.
		server.sessions.clear();
		ask(main, "续期后的咨询");
		waitFor(() -> server.asks.stream().anyMatch(a -> a.userId.equals("2") && a.content.equals("续期后的咨询")));
		assertTrue(server.sessions.containsKey(main.getApplicationContext().getCurrentUser().getToken()));

		// Once the password changes on the server, the saved credentials cannot renew the token.
		// The ask is dropped, all three screens finish, and LoginActivity opens.
		server.users.get(USER).password = "changed";
		try {
			server.sessions.clear();
			int asks = server.asks.size();
			MsgActivity msg = ask(main, "被拒绝的咨询");
			LoginActivity login = next(msg);
			assertTrue(main.isFinishing() && personal.isFinishing() && msg.isFinishing());
			assertEquals(asks, server.asks.size());
			((EditText) login.findViewById(R.id.username)).setText(USER);
			((EditText) login.findViewById(R.id.password)).setText("changed");
			login.findViewById(R.id.btn_login).performClick();
			assertTrue(next(login) instanceof MainActivity);
			assertTrue(login.isFinishing());
		} finally {
			server.users.get(USER).password = PWD;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		return (T) next(from);
	}

	/**
	 * A down at y=100, a move to y=300 and an up there, 0, 10 and 20 ms apart, together make a
	 * 200-pixel pull-down.
	 */
	private static void pull(Activity activity) {
		View layout = activity.findViewById(R.id.refreshloadmorelayout);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	private static MsgActivity ask(MainActivity main, String content) {
		MsgActivity msg = open(main, R.id.fl_msg);
		((EditText) msg.findViewById(R.id.edit)).setText(content);
		msg.findViewById(R.id.right).performClick();
		return msg;
	}

	private static void resume(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	/**
	 * Exactly one new toast is required. Its text is read from the custom toast layout, and no
	 * activity may have been started.
	 */
	private static void assertNotOpen(Activity activity, View entry) {
		int shown = ShadowToast.shownToastCount();
		entry.performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("暂未开通", ((TextView) toast.findViewById(R.id.choice_toast_message)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
