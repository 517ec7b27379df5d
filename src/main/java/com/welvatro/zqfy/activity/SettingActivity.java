/*
 * Drives the settings screen: it shows a newer release number, checks for updates, logs the user
 * out, clears cached images and voice files, and toggles Wi-Fi-only image loading. Clicks either
 * start activities, open button dialogs or start network calls through getNetWorker(). Replies
 * come back through the base class callbacks, which switch on the FyHttpInformation of each task.
 * An INIT reply stores sysInitInfo, and the upgrade dialog's listener later passes that value to
 * FyUpGrade, so an upgrade can only start after a successful check.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyApplication;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.FyUpGrade;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.SysInitInfo;

import xtom.frame.XtomConfig;
import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 设置
 */
public class SettingActivity extends FyActivity {
	private ImageButton left;
	private TextView title;
	private TextView right;
	private CheckBox wifi;
	private LinearLayout ll_clear_cache;
	private LinearLayout ll_feedback;
	private LinearLayout ll_call_server;
	private LinearLayout ll_check_update;
	private Button btn_loginout;
	private LinearLayout ll_aboutus;
	private TextView current_version;// 当前版本
	/**
	 * Reassigned on every service-call or logout click, so it holds only the most recent of those
	 * dialogs.
	 */
	HemaButtonDialog dialog;
	/**
	 * Null until an INIT reply succeeds, and overwritten by each later one.
	 */
	private SysInitInfo sysInitInfo;
	/**
	 * Built on first use by showUpdateDialog and reused afterwards.
	 */
	private HemaButtonDialog updateDialog;// 更新Dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		// Compares against the version cached in the application's init info, not a fresh server
		// reply, and expects current_version to be bound by findView already.
		String sysVersion = getApplicationContext().getSysInitInfo()
				.getAndroid_last_version();
		String version = HemaUtil.getAppVersion(mContext);
		// 判断版本
		if (HemaUtil.isNeedUpDate(version, sysVersion)) {
			// The label is filled only when an update is needed, and otherwise keeps its layout
			// text.
			current_version.setText(sysVersion);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGINOUT:
			// Only the logout request shows a progress dialog, and callAfterDataBack closes it for
			// the same case.
			showProgressDialog("正在注销");
			break;

		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGINOUT:
			cancelProgressDialog();
			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case INIT:
			// Unchecked cast that relies on INIT replies always being array results of
			// SysInitInfo.
			HemaArrayResult<SysInitInfo> sResult = (HemaArrayResult<SysInitInfo>) baseResult;
			// Takes the first object only, so an empty object list would throw
			// IndexOutOfBoundsException here.
			sysInitInfo = sResult.getObjects().get(0);
			String sysVersion = sysInitInfo.getAndroid_last_version();
			String version = HemaUtil.getAppVersion(mContext);
			if (HemaUtil.isNeedUpDate(version, sysVersion)) {
				showUpdateDialog();
			} else {
				showTextDialog("当前已经是最新版本了哦！");
			}
			break;
		case CLIENT_LOGINOUT:
			showTextDialog("注销成功");
			// Saved credentials are blanked at once, before the delayed cleanup runs, so a quick
			// restart cannot log in again.
			XtomSharedPreferencesUtil.save(mContext, "username", "");
			XtomSharedPreferencesUtil.save(mContext, "password", "");
			
			// The 500 ms delay leaves the "注销成功" dialog on screen before LoginActivity opens.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					cancellationSuccess();
				}
			}, 500);
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes logout on the client side: it wipes the local user database, blanks the saved
	 * credentials, drops the application's current user and opens the login screen.
	 */
	private void cancellationSuccess() {
		UserDBHelper dbHelper = new UserDBHelper(mContext);
		dbHelper.clear();
		XtomSharedPreferencesUtil.save(mContext, "username", "");
		XtomSharedPreferencesUtil.save(mContext, "password", "");
		FyApplication.getInstance().setUser(null);
		Intent it = new Intent(mContext, LoginActivity.class);
		startActivity(it);
	}

	/**
	 * 显示更新dialog
	 * 
	 * */
	public void showUpdateDialog() {
		// Creating the dialog once keeps repeated update checks from stacking new dialog
		// instances.
		if (updateDialog == null) {
			updateDialog = new HemaButtonDialog(mContext);
			updateDialog.setText("有新的软件版本" + "\n" + "是否升级？");
			updateDialog.setLeftButtonText("取消");
			updateDialog.setRightButtonText("升级");
			updateDialog.setButtonListener(new ButtonListener());
		}
		updateDialog.show();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGINOUT:
			// Shows the server's own message when it rejects the logout.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGINOUT:
			// Covers requests that got no usable reply, as opposed to a server-side rejection.
			showTextDialog("操作失败");
			break;
		default:
			break;
		}

	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		wifi = (CheckBox) findViewById(R.id.wifi);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_call_server = (LinearLayout) findViewById(R.id.ll_call_server);
		ll_check_update = (LinearLayout) findViewById(R.id.ll_check_update);
		btn_loginout = (Button) findViewById(R.id.btn_loginout);
		ll_aboutus = (LinearLayout) findViewById(R.id.ll_aboutus);
		current_version = (TextView) findViewById(R.id.current_version);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		right.setVisibility(View.GONE);
		title.setText("设置");
		left.setOnClickListener(listener);
		ll_feedback.setOnClickListener(listener);
		ll_call_server.setOnClickListener(listener);
		ll_check_update.setOnClickListener(listener);
		btn_loginout.setOnClickListener(listener);
		ll_aboutus.setOnClickListener(listener);
		// Read before the listener is attached, and a missing value counts as unchecked because
		// only the exact string "true" checks the box.
		String onlyWifi = XtomSharedPreferencesUtil.get(mContext,
				"imageload_onlywifi");
		ll_clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ClearTask().execute();
			}
		});
		// Setting the state before attaching the listener keeps this restore from re-saving the
		// value.
		wifi.setChecked("true".equals(onlyWifi));
		wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Updates the in-memory flag for this session and persists it so the choice
					// survives a restart.
					XtomConfig.IMAGELOAD_ONLYWIFI = true;
					// 保存
					XtomSharedPreferencesUtil.save(mContext,
							"imageload_onlywifi", "true");

				} else {
					XtomConfig.IMAGELOAD_ONLYWIFI = false;
					// 保存
					XtomSharedPreferencesUtil.save(mContext,
							"imageload_onlywifi", "false");
				}

			}
		});

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it;
			switch (v.getId()) {
			case R.id.ll_check_update:
				// Starts the INIT request, whose success reply decides between the upgrade dialog
				// and the "up to date" message.
				getNetWorker().init();
				break;
			case R.id.ll_feedback:
				// Feedback needs a logged-in user, so a guest is sent to login instead.
				if (getApplicationContext().getCurrentUser() == null) {
					it = new Intent(mContext, LoginActivity.class);
				} else {
					it = new Intent(mContext, FeedbackActivity.class);
				}
				startActivity(it);
				break;
			case R.id.ll_aboutus:
				it = new Intent(mContext, AboutusActivity.class);
				startActivity(it);
				break;

			case R.id.ll_call_server:

				// The dialog text is the service phone number from the application's cached init
				// info.
				dialog = new HemaButtonDialog(mContext);
				dialog.setButtonListener(buttonListener);
				dialog.setLeftButtonText("取消");
				dialog.setRightButtonText("拨打");
				dialog.setText(getApplicationContext().getSysInitInfo()
						.getSys_service_phone());
				break;

			case R.id.btn_loginout:
				// With no current user, the logout button acts as a login entry.
				if (getApplicationContext().getCurrentUser() == null) {
					Intent itLoginout = new Intent(mContext, LoginActivity.class);
					startActivity(itLoginout);
				} else {
					dialog = new HemaButtonDialog(mContext);
					dialog.setButtonListener(loginoutListener);
					dialog.setText("确定注销当前账号么？");
					dialog.setLeftButtonText("取消");
					dialog.setRightButtonText("注销");
				}
				break;
			case R.id.left:
				finish();
				break;
			}
		}
	};
	private HemaButtonDialog.OnButtonListener loginoutListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// 注销用户
			getNetWorker().clientLoginout(
					getApplicationContext().getCurrentUser().getToken());
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};

	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {

			// ACTION_CALL dials the number directly rather than opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getApplicationContext().getSysInitInfo()
							.getSys_service_phone()));
			startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {

			dialog.cancel();
		}
	};
	
	/**
	 * Handles the update dialog, where the right button starts an upgrade using the sysInitInfo
	 * from the last INIT reply.
	 */
	private class ButtonListener implements HemaButtonDialog.OnButtonListener {
		/**
		 * Created on the first upgrade click and reused for later ones.
		 */
		private FyUpGrade upGrade;

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			if (upGrade == null)
				upGrade = new FyUpGrade(mContext);
			upGrade.upGrade(sysInitInfo);
		}
	}
	
	/**
	 * Clears caches off the UI thread, while the pre and post hooks run on the UI thread to show
	 * and close progress.
	 */
	private class ClearTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Both the image cache and the voice player's cache are deleted, and the player is
			// then released.
			XtomImageCache.getInstance(mContext).deleteCache();
			XtomVoicePlayer player = XtomVoicePlayer.getInstance(mContext);
			player.deleteCache();
			player.release();
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在清除缓存");
		}

		@Override
		protected void onPostExecute(Void result) {
			cancelProgressDialog();
			showTextDialog("清除完成");
		}

	}
}
