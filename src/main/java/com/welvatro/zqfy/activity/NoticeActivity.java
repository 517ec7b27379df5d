/*
 * Shows notices on two swipeable pages, system and messages, each tied to a radio button, and lets
 * the user clear the page in view through a server request. findView binds the views, and
 * setListener wires a page listener and a radio-group listener that keep the checked button and
 * the pager page in step. init then builds the adapter and marks both read flags false. The clear
 * button opens a confirm dialog whose right button sends NOTICE_SAVEOPERATE. The network callbacks
 * show progress around that request, then empty the adapter's list for the checked tab on success
 * or show an error on failure.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.NoticeVPAdapter;
import com.welvatro.zqfy.adapter.NoticeVPAdapter.Params;
import com.welvatro.zqfy.push.PushUtils;

import java.util.ArrayList;

/**
 * 通知
 *
 */
public class NoticeActivity extends FyActivity {
    private TextView title, right;
    private ImageButton left, imb;
    private RadioGroup rg;
    private RadioButton rbtn_sys, rbtn_msg;
    private ViewPager vp;
    /**
     * The two tab buttons in order, system then messages, walked by setTextColor; filled in init,
     * so it holds whatever findView assigned to them.
     */
    private ArrayList<RadioButton> rbtns;
    private NoticeVPAdapter nVpAdapter;
    private ArrayList<Params> paramsList;
    /**
     * Replaced with a new dialog on every press of the clear button.
     */
    private HemaButtonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views already exist when the base class's
        // setup runs.
        setContentView(R.layout.activity_notice);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // init reads vp and both radio buttons, which only findView assigns, so findView must have
        // run before init is called.
        rbtns = new ArrayList<RadioButton>();
        rbtns.add(rbtn_sys);
        rbtns.add(rbtn_msg);
        paramsList = getParamsList();
        nVpAdapter = new NoticeVPAdapter(mContext, paramsList);
        // The page index is read before setAdapter and applied again after it, so the pager stays
        // on the same page once the adapter is attached.
        int curr = vp.getCurrentItem();
        vp.setAdapter(nVpAdapter);
        vp.setCurrentItem(curr);
        // Both read flags are set false when this screen opens; PersonalActivity.hideNoticePoint
        // hides its notice dot only when flags "1" and "2" are both false.
        PushUtils.savemsgreadflag(mContext, false, "1");
        PushUtils.savemsgreadflag(mContext, false, "2");
    }

    /**
     * Returns a fixed list of two Params entries, which the adapter is built from.
     */
    private ArrayList<Params> getParamsList() {
        ArrayList<Params> list = new ArrayList<NoticeVPAdapter.Params>();
        list.add(new Params("11", "1"));
        list.add(new Params("22", "1"));
        return list;
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        FyHttpInformation information = (FyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case NOTICE_SAVEOPERATE:
                // Progress is shown only for the clear request, and callAfterDataBack dismisses
                // it.
                showProgressDialog("正在清空");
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
            case NOTICE_SAVEOPERATE:
                // Dismisses the progress that callBeforeDataBack showed for the same request.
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
            case NOTICE_SAVEOPERATE:
                showTextDialog("清空成功");
                // The list emptied is the one for the tab checked when the success arrives; that
                // tab's own adapter is then told to redraw, so the page shows empty without a
                // reload.
                if (rbtn_sys.isChecked()) {
                    nVpAdapter.syss.clear();
                    nVpAdapter.adapterSys.notifyDataSetChanged();
                } else {
                    nVpAdapter.msgs.clear();
                    nVpAdapter.adapterMsg.notifyDataSetChanged();
                }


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
            case NOTICE_SAVEOPERATE:
                // When the server rejects the clear request, its own message is shown.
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
            case NOTICE_SAVEOPERATE:
                // Reached when the clear request gets no usable response, as opposed to a server
                // rejection, which callBackForServerFailed handles.
                showTextDialog("清空失败");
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
        imb = (ImageButton) findViewById(R.id.right_imgbtn);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbtn_sys = (RadioButton) findViewById(R.id.sys);
        rbtn_msg = (RadioButton) findViewById(R.id.msg);
        vp = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        title.setText("通知");
        // The text button on the right is hidden and replaced by the image button that triggers
        // clearing.
        right.setVisibility(View.GONE);
        imb.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
        vp.setOnPageChangeListener(onPageChangeListener);
        rg.setOnCheckedChangeListener(onCheckedChangeListener);
        imb.setOnClickListener(listener);
        imb.setImageDrawable(getResources().getDrawable(
                R.drawable.clear));
    }

    /**
     * Colours the checked tab white and every other tab black; it runs only from the
     * checked-change listener, so until the first change the colours come from the layout.
     */
    private void setTextColor() {
        for (RadioButton rbtn : rbtns) {
            if (rbtn.isChecked()) {
                rbtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                rbtn.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping to page 0 or 1 checks the matching tab, which in turn fires
            // onCheckedChanged; other positions are ignored.
            switch (position) {
                case 0:
                    rbtn_sys.setChecked(true);
                    break;
                case 1:
                    rbtn_msg.setChecked(true);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checking a tab recolours both tabs and moves the pager to page 0 for system or page
            // 1 for messages, the reverse of the mapping in onPageSelected.
            switch (checkedId) {
                case R.id.sys:
                    setTextColor();
                    vp.setCurrentItem(0);
                    break;
                case R.id.msg:
                    setTextColor();
                    vp.setCurrentItem(1);
                    break;

                default:
                    break;
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left:
                    finish();
                    break;
                case R.id.right_imgbtn:
                    // A fresh confirm dialog is built on each click, and its left button only
                    // closes it.
                    dialog = new HemaButtonDialog(mContext);
                    dialog.setText("确认清空当前消息？");
                    dialog.setLeftButtonText("取消");
                    dialog.setRightButtonText("确定");
                    dialog.setButtonListener(new OnButtonListener() {

                        @Override
                        public void onRightButtonClick(HemaButtonDialog dialog) {
                            // The request goes out only if the checked tab's list is non-null and
                            // non-empty; otherwise a notice is shown and nothing is sent.
                            if (rbtn_sys.isChecked()) {
                                if (nVpAdapter.syss == null || nVpAdapter.syss.size() == 0) {
                                    showTextDialog("已无消息");
                                } else {
                                    // getCurrentUser() is not null-checked here. PersonalActivity opens
                                    // this screen only when a user is logged in.
                                    getNetWorker().noticeSaveOperate(getApplicationContext().getCurrentUser().getToken(), "1", "1", "4");
                                }
                            } else {
                                if (nVpAdapter.msgs == null || nVpAdapter.msgs.size() == 0) {
                                    showTextDialog("已无消息");
                                } else {
                                    // Same request as in the system branch except for the second
                                    // argument, which is "2" here and "1" there.
                                    getNetWorker().noticeSaveOperate(getApplicationContext().getCurrentUser().getToken(), "1", "2", "4");
                                }
                            }
                            // The dialog closes whether or not a request was sent.
                            dialog.cancel();
                        }

                        @Override
                        public void onLeftButtonClick(HemaButtonDialog dialog) {
                            dialog.cancel();
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

}
