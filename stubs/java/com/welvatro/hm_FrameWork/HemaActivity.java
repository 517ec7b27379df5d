/*
 * Stand-in for the hm_FrameWork's HemaActivity, written for this project. onCreate (called after the
 * subclass's setContentView) runs getExras, findView and setListener in that order; the net worker
 * from initNetWorker reports to the callBack... methods; dialogs, logging and the back key.
 */
package com.welvatro.hm_FrameWork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomActivityManager;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomLogger;

public abstract class HemaActivity extends Activity {
	protected Activity mContext;
	protected Intent mIntent;
	protected XtomImageWorker imageWorker;
	private HemaNetWorker netWorker;
	private ProgressDialog progressDialog;
	private AlertDialog textDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mIntent = getIntent();
		imageWorker = new XtomImageWorker(this);
		XtomActivityManager.add(this);
		getExras();
		findView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		cancelProgressDialog();
		if (textDialog != null)
			textDialog.dismiss();
		XtomActivityManager.remove(this);
		super.onDestroy();
	}

	protected abstract HemaNetWorker initNetWorker();

	public HemaNetWorker getNetWorker() {
		if (netWorker == null) {
			netWorker = initNetWorker();
			netWorker.setOnTaskExecuteListener(new HemaNetTaskExecuteListener(this) {
				@Override
				public void onPreExecute(HemaNetWorker worker, HemaNetTask task) {
					callBeforeDataBack(task);
				}

				@Override
				public void onPostExecute(HemaNetWorker worker, HemaNetTask task) {
					if (!isDestroyed())
						callAfterDataBack(task);
				}

				@Override
				public void onServerSuccess(HemaNetWorker worker, HemaNetTask task, HemaBaseResult result) {
					if (!isDestroyed())
						callBackForServerSuccess(task, result);
				}

				@Override
				public void onServerFailed(HemaNetWorker worker, HemaNetTask task, HemaBaseResult result) {
					if (!isDestroyed())
						callBackForServerFailed(task, result);
				}

				@Override
				public void onExecuteFailed(HemaNetWorker worker, HemaNetTask task, int failedType) {
					if (!isDestroyed())
						callBackForGetDataFailed(task, failedType);
				}

				@Override
				public boolean onAutoLoginFailed(HemaNetWorker worker, HemaNetTask task, int failedType,
						HemaBaseResult result) {
					return HemaActivity.this.onAutoLoginFailed(worker, task, failedType, result);
				}
			});
		}
		return netWorker;
	}

	protected abstract void callBeforeDataBack(HemaNetTask netTask);

	protected abstract void callAfterDataBack(HemaNetTask netTask);

	protected abstract void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult);

	protected abstract void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult);

	protected abstract void callBackForGetDataFailed(HemaNetTask netTask, int failedType);

	protected abstract void findView();

	protected abstract void getExras();

	protected abstract void setListener();

	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult) {
		return false;
	}

	public void showProgressDialog(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	public void cancelProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void showTextDialog(String text) {
		if (textDialog == null) {
			textDialog = new AlertDialog.Builder(this).setMessage(text).create();
			textDialog.setCanceledOnTouchOutside(true);
		}
		textDialog.setMessage(text);
		textDialog.show();
	}

	protected boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	protected void log_i(String msg) {
		XtomLogger.i(getClass().getSimpleName(), msg);
	}

	protected void log_d(String msg) {
		XtomLogger.d(getClass().getSimpleName(), msg);
	}

	protected void log_w(String msg) {
		XtomLogger.w(getClass().getSimpleName(), msg);
	}

	/** The back key; true when handled. Closes the screen unless a subclass says otherwise. */
	protected boolean onKeyBack() {
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return onKeyBack();
		return super.onKeyDown(keyCode, event);
	}
}
