/* Stand-in for the hm_FrameWork's HemaNetTaskExecuteListener, written for this project: what a net worker reports. */
package com.welvatro.hm_FrameWork;

import android.content.Context;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomObject;

public abstract class HemaNetTaskExecuteListener extends XtomObject {
	protected Context mContext;

	public HemaNetTaskExecuteListener(Context context) {
		mContext = context;
	}

	public abstract void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask);

	public abstract void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask);

	public abstract void onServerSuccess(HemaNetWorker netWorker, HemaNetTask netTask, HemaBaseResult baseResult);

	public abstract void onServerFailed(HemaNetWorker netWorker, HemaNetTask netTask, HemaBaseResult baseResult);

	public abstract void onExecuteFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType);

	/** The silent login of a session renewal was refused; true when handled. */
	public abstract boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult);
}
