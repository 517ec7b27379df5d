/*
 * Checks the two fields, sends clientLogin through the activity's net worker and reacts to the
 * reply. A progress dialog spans the request, a server refusal shows the server's message, and a
 * failed connection shows a fixed one. On success the user and the credentials are stored, for
 * FyApplication.getCurrentUser and for FyNetWorker's silent login.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.User;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 登录: keeps the user in memory and in the database, and the username and password for a silent
 * login; closes back to where it was opened, or opens home when it is the task's last screen.
 */
public class LoginActivity extends FyActivity {
	private ImageButton left;
	private TextView title, right;
	private EditText username, password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("正在登录");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		// The login reply is read as a list whose first object is the user, as onAutoLoginSuccess
		// reads it.
		User user = ((HemaArrayResult<User>) baseResult).getObjects().get(0);
		getApplicationContext().setUser(user);
		new UserDBHelper(mContext).saveUser(user);
		// The credentials are read back from the task's own parameters, so they match what was
		// sent even if the fields changed while waiting.
		XtomSharedPreferencesUtil.save(mContext, "username", netTask.getParams().get("username"));
		XtomSharedPreferencesUtil.save(mContext, "password", netTask.getParams().get("password"));
		// Login may be the only screen left in the task, as after FyNetTaskExecuteListener
		// finishes every activity. Home is opened in that case, so finish does not leave the app
		// with no screen.
		if (isTaskRoot())
			startActivity(new Intent(mContext, MainActivity.class));
		finish();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("登录失败");
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText("登录");
		right.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is trimmed but the password is not, so spaces in a password are
				// kept and sent.
				String name = username.getText().toString().trim();
				String pwd = password.getText().toString();
				if (isNull(name)) {
					showTextDialog("请输入用户名");
					return;
				}
				if (isNull(pwd)) {
					showTextDialog("请输入密码");
					return;
				}
				getNetWorker().clientLogin(name, pwd);
			}
		});
	}
}
