package com.welvatro.zqfy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.zqfy.activity.LoginActivity;
import com.welvatro.zqfy.activity.MainActivity;
import com.welvatro.zqfy.activity.StartActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import fyserver.FyServer;

/** Runs the app under Robolectric against the web-service stand-in, started once per test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static FyServer server;

	@BeforeClass
	public static void startServer() {
		startServer(Paths.get("stubs/server/seed.txt"));
	}

	protected static void startServer(Path seed) {
		server = FyServer.start(0, seed);
		System.setProperty("sys_root", "http://127.0.0.1:" + server.port() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the requests a test left running answer now, not in the next test's application. */
	@After
	public void finishRequests() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(HemaNetWorker.class.getName()))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: requests and images answer from other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Builds the activity that `from` started, once it has started one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher and returns the home screen once it shows the hospital. */
	public static MainActivity startApp() {
		MainActivity main = next(Robolectric.buildActivity(StartActivity.class).setup().get());
		waitFor(() -> text(main, R.id.hospital_name).length() > 0);
		return main;
	}

	/** Logs in through the login screen that `from` opens with `clicked`. */
	protected static void login(Activity from, View clicked, String username, String password) {
		clicked.performClick();
		LoginActivity login = next(from);
		shadowOf(login).setIsTaskRoot(false); // opened from another screen
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first view under root showing this text. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
