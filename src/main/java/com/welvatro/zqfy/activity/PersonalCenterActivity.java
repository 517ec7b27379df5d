/*
 * Shows the current user from FyApplication. A tap on a row opens ModifyActivity with a title and
 * the current text, and the result returns through onActivityResult under NICKNAME or PHONE. The
 * edited value is sent with clientSave, with the other field passed as null. On success the
 * reply's nickname and mobile are merged with the rest of the stored user. The merged user is
 * saved in memory and in the database, then shown again.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.db.UserDBHelper;
import com.welvatro.zqfy.model.User;

import java.net.URL;

/**
 * 个人资料: avatar, nickname and phone; the nickname and the phone are edited in ModifyActivity and
 * saved with client_save.
 */
public class PersonalCenterActivity extends FyActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which field
	 * came back.
	 */
	private static final int NICKNAME = 1, PHONE = 2;
	private ImageButton left;
	private TextView title, right;
	private ImageView avatar;
	private LinearLayout ll_nickname, ll_phone;
	private TextView nickname, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_center);
		super.onCreate(savedInstanceState);
		showUser();
	}

	private void showUser() {
		// Needs a logged-in user: getCurrentUser returns null otherwise, and the next line would
		// throw.
		User user = getApplicationContext().getCurrentUser();
		// Without an avatar the image view keeps what the layout gives it; a malformed URL is only
		// logged.
		if (!isNull(user.getAvatar())) {
			try {
				loadImageCorner(new URL(user.getAvatar()), avatar, 500, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nickname.setText(user.getNickname());
		phone.setText(user.getMobile());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit, or one that returns no data, sends nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		String content = data.getStringExtra("content");
		// The token comes from the stored user, which is why callBackForServerSuccess keeps it
		// unchanged.
		String token = getApplicationContext().getCurrentUser().getToken();
		if (requestCode == NICKNAME)
			getNetWorker().clientSave(token, content, null);
		else if (requestCode == PHONE)
			getNetWorker().clientSave(token, null, content);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("正在保存");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		User old = getApplicationContext().getCurrentUser();
		User saved = ((HemaArrayResult<User>) baseResult).getObjects().get(0);
		// Only nickname and mobile come from the reply; id, username, avatar and token stay as
		// stored. This keeps the token that later requests send.
		User user = new User(old.getId(), old.getUsername(), saved.getNickname(), saved.getMobile(),
				old.getAvatar(), old.getToken());
		getApplicationContext().setUser(user);
		new UserDBHelper(mContext).saveUser(user);
		showUser();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("保存失败");
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		avatar = (ImageView) findViewById(R.id.avatar);
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		nickname = (TextView) findViewById(R.id.nickname);
		phone = (TextView) findViewById(R.id.phone);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText("个人资料");
		right.setVisibility(View.GONE);
		left.setOnClickListener(listener);
		ll_nickname.setOnClickListener(listener);
		ll_phone.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(mContext, ModifyActivity.class);
			// The intent is built on every click but used only by the two rows; the back button
			// just finishes.
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.ll_nickname:
				it.putExtra("type", "昵称");
				it.putExtra("msg", nickname.getText().toString());
				startActivityForResult(it, NICKNAME);
				break;
			case R.id.ll_phone:
				it.putExtra("type", "电话");
				it.putExtra("msg", phone.getText().toString());
				startActivityForResult(it, PHONE);
				break;
			default:
				break;
			}
		}
	};
}
