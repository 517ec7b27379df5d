/*
 * Sends init as soon as the screen is created. The settings in the reply are stored in
 * FyApplication, where other screens read them, such as the page size that SpecialActivity checks.
 * The home screen then replaces this one.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.SysInitInfo;

/**
 * 启动页: gets the system settings (init), keeps them and opens the home screen.
 */
public class StartActivity extends FyActivity {
	private ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_launch);
		super.onCreate(savedInstanceState);
		// Sent only once. A failure shows a dialog and leaves this screen open, with nothing here
		// to send init again.
		getNetWorker().init();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		progressbar.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		// The reply is read as a list whose first object holds the settings.
		SysInitInfo info = ((HemaArrayResult<SysInitInfo>) baseResult).getObjects().get(0);
		getApplicationContext().setSysInitInfo(info);
		startActivity(new Intent(mContext, MainActivity.class));
		// Finishing removes the start screen, so back from home does not return to it.
		finish();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("连接服务器失败，请稍后再试");
	}

	@Override
	protected void findView() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
	}
}
