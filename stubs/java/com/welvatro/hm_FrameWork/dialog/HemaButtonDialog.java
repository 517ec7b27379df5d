/*
 * Stand-in for the hm_FrameWork's HemaButtonDialog, written for this project: a text and two labelled
 * buttons. It shows itself when built (its callers never call show() after building one).
 */
package com.welvatro.hm_FrameWork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HemaButtonDialog extends Dialog {
	private TextView textView;
	private Button leftButton, rightButton;
	private OnButtonListener buttonListener;

	public HemaButtonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getContext(); // the dialog's themed context, so the text shows on its background
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		textView = new TextView(context);
		textView.setTextSize(16);
		textView.setPadding(0, 0, 0, pad);
		content.addView(textView);
		LinearLayout buttons = new LinearLayout(context);
		leftButton = new Button(context);
		rightButton = new Button(context);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, -2, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, -2, 1));
		content.addView(buttons);
		setContentView(content);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener == null)
					cancel();
				else if (v == leftButton)
					buttonListener.onLeftButtonClick(HemaButtonDialog.this);
				else
					buttonListener.onRightButtonClick(HemaButtonDialog.this);
			}
		};
		leftButton.setOnClickListener(click);
		rightButton.setOnClickListener(click);
		show();
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public interface OnButtonListener {
		void onLeftButtonClick(HemaButtonDialog dialog);

		void onRightButtonClick(HemaButtonDialog dialog);
	}
}
