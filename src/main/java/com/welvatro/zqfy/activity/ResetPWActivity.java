/*
 * Lets the current user change their password. The old, new and repeat fields share one text
 * watcher, which re-runs checkNextable so the confirm button is enabled only while the input is
 * usable. Clicking confirm sends the token, old password and new password through passwordSave.
 * The network callbacks handle only PASSWORD_SAVE: they show a progress dialog around the request,
 * then a dialog with the server's message or a fixed failure text.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.User;

/**
 * @title 修改密码页面
 */
public class ResetPWActivity extends FyActivity {

	private EditText repeatEditText,oldEditText;// 确认新密码、旧密码
	private EditText passwordEditText;// 新密码
	private Button nextButton;// 确认按钮
	private ImageButton titleLeft;
	private TextView titleText, right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resetpw);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			// The dialog opened here is closed in callAfterDataBack for the same request.
			showProgressDialog("正在修改密码");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
											HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			// Success and server-side failure both show whatever message the server returned.
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
										   HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			// failedType is not inspected, so every transport failure gets the same fixed text.
			showTextDialog("重置密码失败");
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.title);
		titleLeft = (ImageButton) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		oldEditText = (EditText) findViewById(R.id.old);
		repeatEditText = (EditText) findViewById(R.id.repeat_pwd);
		passwordEditText = (EditText) findViewById(R.id.pwd);
		nextButton = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		right.setVisibility(View.GONE);
		titleText.setText("修改密码");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One watcher instance serves all three fields because any edit triggers a full recheck,
		// whichever field changed.
		OnTextChangeListener listener = new OnTextChangeListener();
		oldEditText.addTextChangedListener(listener);
		repeatEditText.addTextChangedListener(listener);
		passwordEditText.addTextChangedListener(listener);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new password is read from passwordEditText, not the repeat field; the two
				// are equal whenever the button is enabled by checkNextable.
				String password = passwordEditText.getText().toString();
				String old_password = oldEditText.getText().toString();
				User user = getApplicationContext().getCurrentUser();
				getNetWorker().passwordSave(user.getToken(), "1", old_password, password);
			}
		});
	}

	private void checkNextable() {
		String old = oldEditText.getText().toString();
		String repeat = repeatEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// The new-password field gets no isNull check of its own; it must equal the non-empty
		// repeat value. With old "a", new "b" and repeat "b", the button is enabled; with repeat
		// "c", it is disabled.
		boolean can = !isNull(old) && !isNull(repeat) && (repeat.equals(password));
		if (can) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	private class OnTextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Rechecking after every edit keeps the button state in line with the current contents
			// of all three fields.
			checkNextable();
		}

	}
}
