/*
 * Lets a logged-in user submit a free-text consultation through the askAdd request. The
 * right-button click validates the input and sends it. The network callbacks then react according
 * to the task's FyHttpInformation. For ASK_ADD, a progress dialog is shown while the request runs.
 * On success, a confirmation appears and the screen closes a second later. On failure, it shows
 * the server's message or a generic failure text.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;

public class MsgActivity extends FyActivity {

	private ImageButton left;
	private TextView title;
	private TextView right;

	private EditText edit;
	private TextView count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_msg);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		// Only ASK_ADD is handled in each callback; tasks of any other type fall to default and do
		// nothing.
		switch (information) {
		case ASK_ADD:
			showProgressDialog("正在提交");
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
		case ASK_ADD:
			// This closes the progress dialog opened in callBeforeDataBack for the same request
			// type.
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
		case ASK_ADD:
			showTextDialog("咨询已提交");
			// The 1000 ms delay keeps the confirmation dialog visible for about a second before
			// finish() closes the screen. new Handler() posts the Runnable to the looper of the
			// thread that creates it.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();

				}
			}, 1000);

			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ASK_ADD:
			// A server-side rejection shows the message text carried in the result.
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
		case ASK_ADD:
			// failedType is not looked at, so every kind of transport failure shows the same text.
			showTextDialog("提交失败");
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
		edit = (EditText) findViewById(R.id.edit);
		count = (TextView) findViewById(R.id.count);

	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText("在线留言");
		right.setText("提交");
		left.setOnClickListener(listener);
		right.setOnClickListener(listener);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.right:
				String content = edit.getText().toString().trim();
				// The empty check runs before the login check, so blank input is reported even
				// when no user is logged in.
				if (isNull(content)) {
					showTextDialog("请输入要咨询的内容");
					return;
				}
				// getCurrentUser() is read again for the token, so it must be non-null here; without a
				// user nothing is sent.
				if (getApplicationContext().getCurrentUser() == null) {
					showTextDialog("未登录，暂不能提交咨询");
					return;
				}
				// The call returns at once; the outcome arrives later through the callbacks above.
				getNetWorker()
						.askAdd(getApplicationContext().getCurrentUser().getToken(),
								content);
				break;
			default:
				break;
			}
		}
	};
}
