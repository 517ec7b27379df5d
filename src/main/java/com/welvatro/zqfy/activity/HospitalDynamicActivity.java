/*
 * Shows a paged list of blog entries fetched with fixed arguments under a fixed title, with
 * pull-to-refresh and load-more driven by a shared page counter. The refresh layout's listeners
 * set the counter and request a page. The success callback uses the counter to replace or extend
 * the list. Both failure callbacks use it to end the matching animation and roll back a failed
 * load-more. The adapter is created on the first successful reply and only notified afterwards.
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
import com.welvatro.zqfy.adapter.DynamicAadapter;
import com.welvatro.zqfy.model.Blog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 
 * 医院动态
 * 
 */
public class HospitalDynamicActivity extends FyActivity {
	private ImageButton left;
	private TextView title, right;
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private DynamicAadapter adapter;
	/**
	 * Index of the last requested page; 0 marks a first load or a refresh.
	 */
	private Integer page = 0;
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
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
			// Refresh restarts from page 0 so the reply replaces the list.
			page = 0;
			blogList();

		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Load-more moves to the next page; its reply is appended, or page is stepped back if
			// the request fails.
			page++;
			blogList();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and init requests the first page immediately.
		setContentView(R.layout.activity_dynamic);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		blogList();
	}

	private void blogList() {
		// Fixed arguments plus the page number sent as a string.
		getNetWorker().blogList("1", "1", page + "");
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

		// Every successful reply is handled as a page of blogs, whichever task produced it.
		HemaPageArrayResult<Blog> blogResult = (HemaPageArrayResult<Blog>) baseResult;
		if (page == 0) {
			layout.refreshSuccess();
			blogs.clear();
			blogs.addAll(blogResult.getObjects());
			// A first page shorter than the page size from the application's init info means there
			// is nothing more to load; a full page keeps load-more on.
			if (blogResult.getObjects().size() < this
					.getApplicationContext().getSysInitInfo()
					.getSys_pagesize()) {
				layout.setLoadmoreable(false);
			} else {
				layout.setLoadmoreable(true);
			}
		} else {
			layout.loadmoreSuccess();
			// Later pages end load-more only when they come back empty, and a toast says the end
			// was reached.
			if (blogResult.getObjects().size() > 0) {
				blogs.addAll(blogResult.getObjects());
			} else {
				layout.setLoadmoreable(false);
				XtomToastUtil.showShortToast(mContext, "已经到最后啦");
			}
		}

		if (adapter == null) {
			// Built once with the blogs list, a fixed "1" and a null last argument; later replies
			// only mutate the list and notify it.
			adapter = new DynamicAadapter(mContext, blogs, "1",null);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

		// Failures show no message here. They end the refresh or load-more animation for
		// whichever request page says is pending; a failed load-more steps page back.
		if (page == 0) {
			layout.refreshFailed();
		} else {
			page--;
			layout.loadmoreFailed();
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

		// Same rollback as for server failures: a failed request for page 2 returns page to 1, so
		// the next load-more asks for page 2 again.
		if (page == 0) {
			layout.refreshFailed();
		} else {
			page--;
			layout.loadmoreFailed();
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

	/**
	 * No extras are read; the title is set to a fixed string in setListener.
	 */
	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		title.setText("医院动态");
		left.setOnClickListener(listener);
		right.setVisibility(View.GONE);
		layout.setOnStartListener(onStartListener);

	}

}
