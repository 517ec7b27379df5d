package com.welvatro.zqfy;

import android.content.Context;
import android.content.Intent;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetTaskExecuteListener;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.activity.LoginActivity;

import xtom.frame.XtomActivityManager;

/**
 * Listener of a net worker that is not an activity's own; a refused silent login opens login as
 * FyActivity does.
 */
public abstract class FyNetTaskExecuteListener extends HemaNetTaskExecuteListener {

	public FyNetTaskExecuteListener(Context context) {
		super(context);
	}

	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult) {
		if (failedType == 0 && baseResult.getError_code() == 102) {
			XtomActivityManager.finishAll();
			Intent it = new Intent(mContext, LoginActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
			return true;
		}
		return false;
	}
}
