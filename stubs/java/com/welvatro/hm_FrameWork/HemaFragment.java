/* Stand-in for the hm_FrameWork's HemaFragment, written for this project: a Fragment with a net worker. */
package com.welvatro.hm_FrameWork;

import android.support.v4.app.Fragment;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public abstract class HemaFragment extends Fragment {
	private HemaNetWorker netWorker;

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
