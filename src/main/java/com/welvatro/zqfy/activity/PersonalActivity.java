/*
 * Personal-centre screen that shows the signed-in user's avatar, nickname and phone, or a default
 * avatar and a placeholder name when nobody is signed in, plus a dot that flags unread notices.
 * onResume redraws both every time the screen comes forward, so changes made on the login or
 * notice screens show on return. Each menu row routes through one click listener; rows that need
 * an account open LoginActivity instead when there is no current user. The network callbacks are
 * empty because this screen sends no requests.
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
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.User;
import com.welvatro.zqfy.push.PushUtils;
import com.welvatro.zqfy.view.ChoiceToast;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 个人中心
 *
 */
public class PersonalActivity extends FyActivity {
    private TextView title, right;
    private ImageButton left;
    private LinearLayout ll_personal, ll_reset, ll_collect, ll_setting,
            ll_register, ll_notice;
    private ImageView personal_notice, avatar;
    private TextView name, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Both run before super.onResume and on every resume, not only on first creation.
        hideNoticePoint();
        init();
        super.onResume();
    }

    /**
     * The dot is hidden only when read flags "1" and "2" are both false, which NoticeActivity.init
     * sets when it opens; if either flag is true, the dot shows.
     */
    private void hideNoticePoint() {
        // Logs each flag with a marker suffix; the logged values have no effect on the UI.
        log_i(PushUtils.getmsgreadflag(getApplicationContext(), "2") + "-------------------------2");
        log_i(PushUtils.getmsgreadflag(getApplicationContext(), "1") + "-------------------------1");
        if (!PushUtils.getmsgreadflag(getApplicationContext(), "1")
                && !PushUtils.getmsgreadflag(getApplicationContext(), "2")) {
            personal_notice.setVisibility(View.GONE);
        } else {
            personal_notice.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        User user = getApplicationContext().getCurrentUser();
        // With no user the phone line is hidden and the default avatar shown; with a user the
        // phone line is made visible again, so signing out and back in flips it on the next
        // resume.
        if (user == null) {
            name.setText("未登录");
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.default_av));
            phone.setVisibility(View.GONE);
        } else {
            // The avatar is loaded only when isNull reports it as set; otherwise the image view
            // keeps whatever it last showed.
            if (!isNull(getApplicationContext().getCurrentUser().getAvatar())) {
                try {
                    loadImageCorner(new URL(user.getAvatar()), avatar, 500, "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            name.setText(user.getNickname());
            phone.setText(user.getMobile());
            phone.setVisibility(View.VISIBLE);
        }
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
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

    }

    @Override
    protected void findView() {
        left = (ImageButton) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        personal_notice = (ImageView) findViewById(R.id.personal_notice);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        right.setVisibility(View.GONE);
        left.setOnClickListener(listener);
        ll_personal.setOnClickListener(listener);
        ll_reset.setOnClickListener(listener);
        ll_collect.setOnClickListener(listener);
        ll_setting.setOnClickListener(listener);
        ll_register.setOnClickListener(listener);
        ll_notice.setOnClickListener(listener);
        title.setText("个人中心");
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null only in the left-button, register and default branches, and none of those
            // calls startActivity.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.left:
                    finish();
                    break;
                case R.id.ll_personal:
                    // The profile, password-reset, collection and notice rows all send a
                    // signed-out user to LoginActivity, so their target screens open only when a
                    // current user is set.
                    if (getApplicationContext().getCurrentUser() == null) {
                        intent = new Intent(mContext,
                                LoginActivity.class);
                    } else {
                        intent = new Intent(mContext,
                                PersonalCenterActivity.class);
                        // PersonalCenterActivity receives this fixed "which" extra only on this
                        // path.
                        intent.putExtra("which", "22222222222222");
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_register:
                    // Register is not wired to a screen and only shows a toast.
                    ChoiceToast.showToast(mContext, "暂未开通", 1000);
                    break;
                case R.id.ll_reset:
                    if (getApplicationContext().getCurrentUser() == null) {
                        intent = new Intent(mContext,
                                LoginActivity.class);
                    } else {
                        intent = new Intent(mContext,
                                ResetPWActivity.class);
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_collect:
                    if (getApplicationContext().getCurrentUser() == null) {
                        intent = new Intent(mContext,
                                LoginActivity.class);
                    } else {
                        intent = new Intent(mContext,
                                CollectActivity.class);
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_notice:
                    if (getApplicationContext().getCurrentUser() == null) {
                        intent = new Intent(mContext,
                                LoginActivity.class);
                    } else {
                        intent = new Intent(mContext, NoticeActivity.class);
                    }
                    startActivity(intent);
                    break;
                // Settings is the one row that opens without checking for a user.
                case R.id.ll_setting:
                    intent = new Intent(mContext,
                            SettingActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

}
