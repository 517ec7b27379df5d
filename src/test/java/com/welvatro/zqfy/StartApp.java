/*
 * Starts the app and waits until the carousel indicator has at least one button. It then walks the
 * home window's view tree depth-first, printing the text of each visible, non-empty TextView, and
 * finally prints the carousel image count.
 */
package com.welvatro.zqfy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.zqfy.activity.MainActivity;

import org.junit.Test;

/** `mvn test -Dtest=StartApp`: starts the server stand-in and the app, and prints the home screen. */
public class StartApp extends AppTestCase {
	@Test
	public void start() {
		MainActivity main = startApp();
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.indicator)).getChildCount() > 0);
		System.out.println("---- home screen ----");
		print(main.getWindow().getDecorView());
		System.out.println("carousel images: " + ((ViewGroup) main.findViewById(R.id.indicator)).getChildCount());
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped along with all its children, so text inside hidden
		// layouts is never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
