/*
 * Shows one text field for editing a single value picked by the "type" intent extra, either the
 * nickname or the phone number, prefilled with the "msg" extra. setListener sets the title, hint
 * and keyboard to match the type. Pressing the right button validates the trimmed text and hands
 * it back to the caller as the "content" extra with RESULT_OK. Pressing the left button closes the
 * screen without returning a result. The network callbacks are empty because this screen sends no
 * requests.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;

public class ModifyActivity extends FyActivity {

	private ImageButton left;
	private TextView title;
	private TextView right;

	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,int failedType) {
		
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		edit = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void getExras() {
		// An absent extra makes getStringExtra return null, which replaces the empty-string
		// default; the literal-first equals() checks then simply fall through instead of throwing.
		type = getIntent().getStringExtra("type");
		msg = getIntent().getStringExtra("msg");
	}

	private String type = "";
	private String msg = "";

	@Override
	protected void setListener() {
		right.setText("提交");
		left.setOnClickListener(listener);
		// Only the two known type literals change the screen; any other type keeps the layout's
		// own title and hint and unrestricted input.
		if ("昵称".equals(type)) {
			title.setText("编辑昵称");
			edit.setHint("编辑昵称");
			if (!isNull(msg)) {
				edit.setText(msg);
			}
		} else if ("电话".equals(type)) {
			title.setText("编辑电话");
			edit.setHint("请输入您的电话号码");
			// The phone keypad only changes which keys are offered; the number's format is checked
			// by checkTel on submit.
			edit.setInputType(InputType.TYPE_CLASS_PHONE);
			if (!isNull(msg)) {
				edit.setText(msg);
			}
		}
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
				// The trimmed text is both what is validated and what is returned, so "  Tom "
				// comes back as "Tom".
				String content = edit.getText().toString().trim();
				// A nickname only has to be non-empty, and a phone number must also pass checkTel;
				// for an unknown type, whatever was typed is returned, even an empty string.
				if ("昵称".equals(type)) {
					if (isNull(content)) {
						showTextDialog("请输入昵称");
						return;
					}
				} else if ("电话".equals(type)) {
					if (isNull(content)) {
						showTextDialog("请输入手机号码");
						return;
					} else {
						if (!checkTel(content)) {
							return;
						}
					}
				}
				// Reusing the launching Intent returns its original extras, such as type and msg,
				// to the caller along with content.
				Intent it = getIntent();
				it.putExtra("content", content);
				setResult(RESULT_OK, it);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On a mismatch, checkTel shows its own error dialog, so the click handler just returns
	 * without another message.
	 */
	private boolean checkTel(String tel) {
		boolean flag = true;
		// matches() covers the whole string: a 1, one digit 3-8, then exactly nine digits.
		// "13812345678" passes; "12812345678" fails.
		String mobile = "^[1][3-8]\\d{9}";
		if (!tel.matches(mobile)) {
			showTextDialog("您输入的手机号不正确");
			flag = false;
		}
		return flag;
	}
}
