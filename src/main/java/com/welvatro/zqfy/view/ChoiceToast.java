/*
 * Shows one shared, screen-wide, centered custom toast: the public showToast either updates the
 * text of the live toast or builds one through makeText, then posts a delayed task that cancels it
 * and clears the shared reference.
 */
package com.welvatro.zqfy.view;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.zqfy.R;

public class ChoiceToast extends Toast {
	
	/**
	 * Shared by all calls; null means the next show builds a new toast.
	 */
	private static Toast mToast;
	private static Handler mHandler;
	private static boolean isdelay = false;
	public ChoiceToast(Context context) {
		super(context);
	}

	public static void showToast(Context context, String text, long delay) {
		showToast(context, text);
		cancel(delay, context);
	}
	private static synchronized void showToast(Context context, String text) {
		if (null == text) {
			text = "提示信息不能为空";
		}
		if (!isdelay) {
			// Reusing the live toast replaces its text rather than stacking a second toast.
			if (mToast != null) {
				((TextView) mToast.getView().findViewById(R.id.choice_toast_message)).setText(text);
			} else {
				mToast = makeText(context, text);
			}
			mToast.show();
		}
	}

	private static void cancel(long delay, final Context context) {
		if (null == mHandler) {
			// The handler binds to the looper of the thread that first calls cancel.
			mHandler = new Handler();
		}
		isdelay = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != mToast) {
					mToast.cancel();
					// Clearing the reference makes the next call inflate a fresh view instead of
					// updating a cancelled toast.
					mToast = null;
				}
			}
		}, delay);
		isdelay = false;
	}

	public static ChoiceToast makeText(Context context, CharSequence text) {
		ChoiceToast result = new ChoiceToast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		View v = inflater.inflate(R.layout.choice_toast, null);
		// Minimum width is set to the screen width in pixels, so the toast spans the display.
		v.setMinimumWidth(dm.widthPixels);
		TextView tv = (TextView) v
				.findViewById(R.id.choice_toast_message);
		tv.setText(text);
		result.setView(v);
		result.setDuration(200);
		result.setGravity(Gravity.CENTER, 0, 0);
		return result;
	}
}
