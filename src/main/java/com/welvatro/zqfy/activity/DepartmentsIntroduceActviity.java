/*
 * Lists department entries fetched by a single type-list request and lets the user reload them by
 * pulling to refresh. onCreate and every pull-to-refresh call init, which sends the request. When
 * a TYPE_LIST reply arrives, callAfterDataBack reveals the list, the success callback refills the
 * shared list and the adapter, and the failure callbacks end the refresh as failed. Loading more
 * is disabled, and the back button finishes the activity.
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
import com.welvatro.zqfy.adapter.DepartmentsAdapter;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 * 科室介绍
 */
public class DepartmentsIntroduceActviity extends FyActivity {
    private ImageButton left;
    private TextView title;
    private TextView right;
    private ProgressBar progressbar;
    private XtomRefreshLoadmoreLayout layout;
    private XtomListView listview;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter created on the first reply keeps seeing the current data.
     */
    private ArrayList<Hospital> hos = new ArrayList<Hospital>();
    private DepartmentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_departments_intro);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Sent both at start-up and from onStartRefresh. The literals "1" and "0" are passed
        // unchanged.
        getNetWorker().typeList("1", "0");
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        FyHttpInformation information = (FyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case TYPE_LIST:
                // Only a TYPE_LIST reply, successful or not, hides the spinner and shows the list.
                // Other request types leave the views as they are.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        FyHttpInformation information = (FyHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case TYPE_LIST:
                HemaPageArrayResult<Hospital> hsResult = (HemaPageArrayResult<Hospital>) baseResult;
                // Clearing first means a refresh replaces the entries rather than appending to
                // them. An empty reply leaves an empty list.
                hos.clear();
                hos.addAll(hsResult.getObjects());
                // The adapter is created and attached once. After that, the in-place refill plus
                // notifyDataSetChanged is enough to show the new entries.
                if (adapter == null) {
                    adapter = new DepartmentsAdapter(mContext, hos);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Ends the pull indicator after the new data has been bound.
                layout.refreshSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        // Both failure paths only end the refresh as failed. The previously shown entries stay in
        // place.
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
    }

    @Override
    protected void setListener() {
        title.setText("科室介绍");
        right.setVisibility(View.GONE);
        left.setOnClickListener(listener);
        layout.setOnStartListener(onStartListener);
        // Load-more is off and onStartLoadmore below is empty, so only start-up and
        // pull-to-refresh send requests.
        layout.setLoadmoreable(false);
    }

    private OnStartListener onStartListener = new OnStartListener() {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // A pull re-runs the same request. Its success callback clears hos before refilling
            // it.
            init();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
        }
    };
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
