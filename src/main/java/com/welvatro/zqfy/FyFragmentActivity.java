/*
 * Base for fragment-hosting activities. It supplies FyNetWorker, narrows the application type to
 * FyApplication, and answers automatic-login failures.
 */
package com.welvatro.zqfy;

import com.welvatro.hm_FrameWork.HemaFragmentActivity;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public abstract class FyFragmentActivity extends HemaFragmentActivity{
	@Override
	protected HemaNetWorker initNetWorker() {
		return new FyNetWorker(mContext);
	}

	@Override
	public FyNetWorker getNetWorker() {
		return (FyNetWorker) super.getNetWorker();
	}

	@Override
	public FyApplication getApplicationContext() {
		return(FyApplication) super.getApplicationContext();
	}

	/**
	 * Unlike FyActivity, error code 102 on failedType 0 only returns true here and starts no login
	 * screen. Any other type or code returns false.
	 */
	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult) {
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
