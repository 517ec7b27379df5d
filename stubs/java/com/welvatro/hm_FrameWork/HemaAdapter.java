/* Stand-in for the hm_FrameWork's HemaAdapter, written for this project: a list adapter with an empty row. */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class HemaAdapter extends BaseAdapter {
	private Context context;
	private String emptyString = "暂无数据";

	public HemaAdapter(Context context) {
		this.context = context;
	}

	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}

	/** The row shown for an empty list: the empty string, centred, as tall as the list. */
	public View getEmptyView(ViewGroup parent) {
		TextView view = new TextView(context);
		view.setText(emptyString);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.max(parent.getHeight(), 200)));
		return view;
	}

	protected boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	protected void log_i(String msg) {
		Log.i(getClass().getSimpleName(), msg);
	}
}
