/*
 * Collects free-text feedback and submits it with the current user's token. A progress dialog
 * shows while the submission is in flight, and a text dialog then reports success or failure.
 * After a successful submission the screen closes one second later. Each network callback reacts
 * only to the ADVICE_ADD request and does nothing for any other.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends FyActivity
{
	private ImageButton left;// 返回按钮
	private TextView title;// 标题
	private TextView right;// 保存

	private EditText edit;// 输入内容

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask)
	{
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information)
		{
		case ADVICE_ADD:// 提交意见反馈
			showProgressDialog("正在提交您的宝贵意见");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask)
	{
		// Closes the progress dialog opened for the submission once its request has finished.
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information)
		{
		case ADVICE_ADD:// 提交意见反馈
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult)
	{
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information)
		{
		case ADVICE_ADD:// 提交意见反馈
			showTextDialog("意见反馈成功");
			// The delay keeps the success dialog visible for 1000 ms before finish() closes the
			// screen.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			}, 1000);
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult)
	{
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information)
		{
		case ADVICE_ADD:// 提交意见反馈
			// The server's own message is shown instead of a fixed text.
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType)
	{
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information)
		{
		case ADVICE_ADD:// 提交意见反馈
			// Used when no usable server answer came back. failedType is not looked at.
			showTextDialog("意见提交失败");
			break;
		}
	}

	@Override
	protected void findView()
	{
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);

		edit = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void getExras()
	{
	}

	@Override
	protected void setListener()
	{
		title.setText("意见反馈");
		// The right-hand text button acts as the submit button.
		right.setText("保存");
		left.setOnClickListener(listener);
		right.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.left:// 返回
				finish();
				break;
			case R.id.right:// 保存
				String content = edit.getText().toString();
				// Empty input stops here with a prompt, and nothing is sent.
				if (isNull(content))
				{
					showTextDialog("请输入反馈内容");
					return;
				}
				// The logged-in user's token goes with the text, which is sent exactly as typed,
				// without trimming.
				User user = getApplicationContext().getCurrentUser();
				getNetWorker().adviceAdd(user.getToken(), content);
				break;
			default:
				break;
			}
		}
	};

}
