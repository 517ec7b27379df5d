/*
 * Expert-clinic list screen. onCreate and each pull-to-refresh call init, which sends one
 * TYPE_LIST request. When it succeeds, the list contents are replaced and shown through a
 * ClinicAdapter; a server or network failure instead ends the refresh as failed. The progress bar
 * is swapped for the list once the TYPE_LIST request returns. Load-more is turned off, so
 * refreshing is the only way to reload.
 */
package com.welvatro.zqfy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.ClinicAdapter;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ClinicActviity extends FyActivity {
	private ImageButton left;
	private TextView title;
	private TextView right;
	/**
	 * This same list instance is given to the adapter, so changing it in place is what updates the
	 * rows.
	 */
	private ArrayList<Hospital> hos=new ArrayList<Hospital>();
	private XtomListView listview;
	private ClinicAdapter adapter;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_departments_intro);
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The arguments "1" and "0" are passed as given, and the same pair is used by both the first
	 * load and every refresh.
	 */
	private void init() {
		getNetWorker().typeList("1", "0");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		// This case is keyed on TYPE_LIST, not on success, so the spinner is hidden and the list
		// shown once that request comes back.
		case TYPE_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TYPE_LIST:
			HemaPageArrayResult<Hospital> hsResult=(HemaPageArrayResult<Hospital>) baseResult;
			// Clearing before addAll makes a refresh replace the rows rather than add to them. For
			// example, ten rows from the first load followed by eight from a refresh leave eight.
			hos.clear();
			hos.addAll(hsResult.getObjects());
			// The adapter is created on the first success only. Later successes just notify it,
			// because it already holds the hos list.
			if(adapter==null){
				adapter=new ClinicAdapter(mContext, hos);
		    	listview.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			layout.refreshSuccess();
			break;
	
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Any request's server failure, not only TYPE_LIST, ends the refresh as failed; the rows
		// already shown stay.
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
		progressbar =(ProgressBar)findViewById(R.id.progressbar);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		title.setText("专家门诊");
		right.setVisibility(View.GONE);
		left.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		// With load-more disabled, onStartLoadmore below is left empty.
		layout.setLoadmoreable(false);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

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
	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			init();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	};

}
