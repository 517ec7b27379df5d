/*
 * Base fragment that wires in FyNetWorker, built on the host activity, and decides how failed
 * automatic login is reported back to the framework.
 */
package com.welvatro.zqfy;

import com.welvatro.hm_FrameWork.HemaFragment;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public abstract class FyFragment extends HemaFragment {
	@Override
	protected HemaNetWorker initNetWorker() {
		return new FyNetWorker(getActivity());
	}

	@Override
	public FyNetWorker getNetWorker() {
		return (FyNetWorker) super.getNetWorker();
	}

	/**
	 * For failedType 0 with error code 102 this returns true without navigating anywhere; every
	 * other case returns false.
	 */
	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, int failedType, HemaBaseResult baseResult) {
		switch (failedType) {
		case 0:
			int error_code = baseResult.getError_code();
			switch (error_code) {
				case 102:
			return true;

			default:
				return false;
			}

		default:
			break;
		}
		return false;
	}
}
