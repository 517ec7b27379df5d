/*
 * Shows the blog entries of the doctor passed in the intent extra "doctor", and hands that doctor
 * to the adapter alongside them. Loading starts on create with page 0, and the refresh and
 * load-more listener resets or increments page before each request. The success callback replaces
 * blogs on page 0 and appends on later pages, deciding when load-more is turned off. The failure
 * callbacks report the error and step page back after a failed load-more. The same blogs list is
 * given to the adapter once and afterwards changed in place.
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
import com.welvatro.zqfy.adapter.DocFirstpageAdapter;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Doctor;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class DoctorFirstpageActivity extends FyActivity {

	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	/**
	 * Zero-based page of the last blog request; the listener changes it before sending, and the
	 * callbacks read it when the reply arrives.
	 */
	private Integer page = 0;
	/**
	 * Must be set by getExras before init runs, since its id is sent with every blog request.
	 */
	private Doctor doctor;
	private DocFirstpageAdapter adapter;
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	private ImageButton left;
	private TextView title;
	private TextView right;
	private OnStartListener onStartListener = new OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			blogList();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			page++;
			blogList();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dynamic);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		blogList();
	}

	private void blogList() {
		// Selects this doctor's entries by id, with the current page sent as a string.
		getNetWorker().blogList("3", doctor.getId(), page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_LIST:
			// The spinner is hidden and the list shown once a blog reply comes back.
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
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_LIST: {
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Blog> blogResult = (HemaPageArrayResult<Blog>) baseResult;
			if (page == 0) {
				layout.refreshSuccess();
				blogs.clear();
				blogs.addAll(blogResult.getObjects());
				// A first page shorter than the server's page size means nothing more to load;
				// with a size of 10, 4 results turn load-more off and 10 leave it on.
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages turn load-more off only when one comes back empty, which also shows
				// a short toast.
				if (blogResult.getObjects().size() > 0) {
					blogs.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}

			// Created on the first success and bound to this blogs list, so later replies just
			// notify it.
			if (adapter == null) {
				adapter = new DocFirstpageAdapter(mContext, doctor, blogs);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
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
		case BLOG_LIST:
			showTextDialog(baseResult.getMsg());
			// page still holds the value that was sent, so the matching refresh or load-more state
			// is marked failed. A failed load-more steps back, so the next one asks for it again.
			if (page == 0) {
				layout.refreshFailed();
			} else {
				page--;
				layout.loadmoreFailed();
			}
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
		case BLOG_LIST:
			// A transport failure shows a fixed message instead of the server's, but resets the
			// refresh or load-more state the same way.
			showTextDialog("获取案例列表失败");
			if (page == 0) {
				layout.refreshFailed();
			} else {
				page--;
				layout.loadmoreFailed();
			}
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
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
	}

	@Override
	protected void setListener() {
		title.setText("医生主页");
		// The right-hand header view is hidden here since this screen does not use it.
		right.setVisibility(View.GONE);
		left.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
	}

}
