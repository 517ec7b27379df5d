/* Stand-in for the hm_FrameWork's RefreshLoadmoreLayout, written for this project: an XtomRefreshLoadmoreLayout whose start listener can be read back. */
package com.welvatro.hm_FrameWork.view;

import android.content.Context;
import android.util.AttributeSet;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class RefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {
	public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnStartListener getOnStartListener() {
		return onStartListener;
	}
}
