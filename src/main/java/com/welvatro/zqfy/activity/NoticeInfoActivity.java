/*
 * Shows the content of one Notice that its caller passes in the intent under the key "notice".
 * getExras reads that extra and setListener writes its content into the text view, so getExras
 * must run first and the extra must be present, or getContent is called on null. The network
 * callbacks are left empty because this screen sends no requests.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Notice;

/**
 * 推送详情
 *
 */
public class NoticeInfoActivity extends FyActivity {
    private TextView titleText, titleRight, textView;
    private ImageButton titleLeft;
    private Notice noticeExra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_noticeinfo);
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
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.title);
        titleLeft = (ImageButton) findViewById(R.id.left);
        titleRight = (TextView) findViewById(R.id.right);
        textView = (TextView) findViewById(R.id.textview);
    }

    @Override
    protected void getExras() {
        // The cast expects a Notice serialized under "notice"; if the extra is missing, this field
        // stays null.
        noticeExra = (Notice) mIntent.getSerializableExtra("notice");
    }

    @Override
    protected void setListener() {
        titleText.setText("通知详情");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen has no right-side action, so the title's text button is hidden.
        titleRight.setVisibility(View.GONE);
        textView.setText(noticeExra.getContent());
    }
}
