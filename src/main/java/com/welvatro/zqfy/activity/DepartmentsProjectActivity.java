/*
 * Shows a list that combines the doctors and blog entries of the hospital passed in the intent
 * extra "depart". On create it first requests the doctor list. However that request ends (server
 * success, server error or transport failure), it then requests page 0 of the blog list, so the
 * blog request always follows the doctor one. Pull-to-refresh resets page to 0 and load-more
 * increments it before each blog request. The callbacks read page to decide whether to replace or
 * append to blogs, and step it back after a failed load-more.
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
import com.welvatro.zqfy.adapter.DepartProjectAdapter;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Doctor;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class DepartmentsProjectActivity extends FyActivity {

	/**
	 * Read from the intent in getExras; its id is sent with both requests and its name becomes the
	 * title, so it must be set before setListener and init run.
	 */
	private Hospital hospital;
	/**
	 * Filled only by the doctor-list success callback; the adapter holds this same list object, so
	 * it is cleared and refilled rather than replaced.
	 */
	private ArrayList<Doctor> doctors = new ArrayList<Doctor>();
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	private ImageButton left;
	private TextView title;
	private TextView right;
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private DepartProjectAdapter adapter;
	/**
	 * Zero-based index of the blog page last requested; it is sent as a string.
	 */
	private Integer page = 0;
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
		// Starts the doctor request; each of its callbacks then starts the first blog request.
		getNetWorker().doctorList("1", hospital.getId());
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
			// Only the blog request hides the spinner and shows the list, so the spinner stays up
			// during the doctor request.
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
			// Page 0 replaces the list. With a server page size of 10, a first page of 7 items
			// turns load-more off, while exactly 10 leaves it on.
			if (page == 0) {
				layout.refreshSuccess();
				blogs.clear();
				blogs.addAll(blogResult.getObjects());
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages turn load-more off only when one comes back empty, so a short last
				// page still allows one more, empty, request before the toast.
				if (blogResult.getObjects().size() > 0) {
					blogs.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}

			// Built on the first blog success with both lists; later results only need a notify
			// because the same lists were changed in place.
			if (adapter == null) {
				adapter = new DepartProjectAdapter(mContext, doctors, blogs);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
			break;
		case DOCTOR_LIST: {
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Doctor> docResult = (HemaPageArrayResult<Doctor>) baseResult;
			doctors.clear();
			doctors.addAll(docResult.getObjects());
			// Blogs are requested only after doctors are stored, so the adapter is first built
			// with both lists filled.
			blogList();
		}
			break;
		default:
			break;
		}
	}

	private void blogList() {
		getNetWorker().blogList("2", hospital.getId(), page.toString());
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_LIST:
			showTextDialog(baseResult.getMsg());
			if (page == 0) {
				layout.refreshFailed();
			} else {
				// Undoes the increment from onStartLoadmore so a retry asks for the same page
				// again.
				page--;
				layout.loadmoreFailed();
			}
			break;
		// A failed doctor request is not reported; the blog list is still loaded, with doctors
		// left as they were.
		case DOCTOR_LIST:
			blogList();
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
			showTextDialog("获取项目列表失败");
			if (page == 0) {
				layout.refreshFailed();
			} else {
				page--;
				layout.loadmoreFailed();
			}
			break;
		case DOCTOR_LIST:
			blogList();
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
		hospital = (Hospital) getIntent().getSerializableExtra("depart");
	}

	@Override
	protected void setListener() {
		title.setText(hospital.getName());
		right.setVisibility(View.GONE);
		left.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
	}

}
