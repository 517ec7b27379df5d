/*
 * Shows the expert clinic doctors of one hospital, which is passed in through the intent. getExras
 * reads the hospital from the serializable "hospital" extra, onCreate then requests the doctor
 * list for its id, and the framework callbacks handle the reply. callAfterDataBack swaps the
 * progress bar for the list, the success callback binds the doctors to the adapter, and both
 * failure callbacks mark the refresh layout as failed. The back button closes the screen.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.ClinicDoctorAdapter;
import com.welvatro.zqfy.model.Doctor;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 门诊详情之专家门诊
 */
public class ClinicDoctorActivity extends FyActivity {
    /**
     * Set in getExras from the intent extra. init dereferences it, so a missing extra leaves it
     * null and the request throws a NullPointerException.
     */
    private Hospital hospital;
    private ImageButton left;
    private TextView title;
    private TextView right;
    private ProgressBar progressbar;
    private XtomRefreshLoadmoreLayout layout;
    private XtomListView listview;
    private ClinicDoctorAdapter adapter;
    private ArrayList<Doctor> doctors = new ArrayList<Doctor>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate and the request is sent after it, so
        // the views and the hospital extra must be in place by the time init runs.
        setContentView(R.layout.activity_clinic_doctor);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The literal "2" is passed through unchanged alongside the hospital id. The reply comes
        // back to callBackForServerSuccess as DOCTOR_LIST.
        getNetWorker().doctorList("2", hospital.getId());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        // Runs after every reply, success or failure, so the spinner does not stay up once the
        // single request has finished.
        progressbar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        FyHttpInformation information = (FyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case DOCTOR_LIST:
                HemaPageArrayResult<Doctor> docResult = (HemaPageArrayResult<Doctor>) baseResult;
                // The field is replaced by the returned list. The adapter is built over it only on
                // the first reply, and later replies just ask the existing adapter to redraw.
                doctors = docResult.getObjects();
                if (adapter == null) {
                    adapter = new ClinicDoctorAdapter(mContext, doctors);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Load-more is switched off, so the list shows only what this single reply
                // returned.
                layout.setLoadmoreable(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        // Both failure paths only end the layout's refresh state. The list keeps whatever it
        // showed before.
        layout.refreshFailed();
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        layout.refreshFailed();
    }

    @Override
    protected void findView() {
        left = (ImageButton) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (XtomListView) findViewById(R.id.listview);
    }

    @Override
    protected void getExras() {
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
    }

    @Override
    protected void setListener() {
        title.setText("专家门诊");
        right.setVisibility(View.GONE);
        left.setOnClickListener(listener);
    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
