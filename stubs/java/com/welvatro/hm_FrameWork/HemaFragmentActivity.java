/* Stand-in for the hm_FrameWork's HemaFragmentActivity, written for this project: a FragmentActivity with a net worker. */
package com.welvatro.hm_FrameWork;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public abstract class HemaFragmentActivity extends FragmentActivity {
	protected Activity mContext;
	private HemaNetWorker netWorker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	protected abstract HemaNetWorker initNetWorker();

	public HemaNetWorker getNetWorker() {
		if (netWorker == null)
			netWorker = initNetWorker();
		return netWorker;
	}

	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult) {
		return false;
	}
}
