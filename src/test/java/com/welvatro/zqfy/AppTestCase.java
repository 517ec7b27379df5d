package com.welvatro.zqfy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import fyserver.FyServer;

/** Runs the app under Robolectric against the web-service stand-in, started once per test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static FyServer server;
	private static Path seed;

	@BeforeClass
	public static void startServer() {
		startServer(Paths.get("stubs/server/seed.txt"));
	}

	protected static void startServer(Path seed) {
		AppTestCase.seed = seed;
		server = FyServer.start(0, seed);
		System.setProperty("sys_root", "http://127.0.0.1:" + server.port() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs body against a stand-in started from the seed as `edit` changes it, then goes back to the class's. */
	protected static void withSeed(UnaryOperator<String> edit, Runnable body) throws IOException {
		FyServer first = server;
		Path classSeed = seed, changed = Files.createTempFile("seed", ".txt");
		Files.writeString(changed, edit.apply(Files.readString(classSeed)));
		startServer(changed);
		try {
			body.run();
		} finally {
			stopServer();
			server = first;
			seed = classSeed;
			System.setProperty("sys_root", "http://127.0.0.1:" + first.port() + "/");
		}
	}

	/** Drags up at the list's end while the stand-in is down, then again once it is back on its port. */
	protected static void loadMoreAfterAFailure(ListView list) {
		View layout = (View) list.getParent();
		FyServer down = server;
		int port = down.port();
		down.stop();
		dragUpAtEnd(layout, list);
		waitFor(() -> find(layout, "正在加载").getVisibility() == View.GONE);
		server = FyServer.start(port, seed);
		server.loves.addAll(down.loves);
		dragUpAtEnd(layout, list);
		waitFor(() -> find(layout, "正在加载").getVisibility() == View.GONE);
	}

	/** Scrolls the list to its last row, then drags up. */
	protected static void dragUpAtEnd(View layout, ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> !list.canScrollVertically(1));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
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
