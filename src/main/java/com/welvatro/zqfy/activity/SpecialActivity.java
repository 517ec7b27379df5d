/*
 * Loads one page of articles with blogList and shows them through SpecialAdapter in a
 * pull-to-refresh, load-more list. page alone records where the list stands. Refresh resets it to
 * 0, load-more raises it before sending, and a failed load-more lowers it back. The spinner is
 * hidden and the list shown after any reply, whether or not it succeeded.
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
import com.welvatro.zqfy.adapter.SpecialAdapter;
import com.welvatro.zqfy.model.Blog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 特色专科: the special articles (keytype 4), paged as HospitalActivity pages its list.
 */
public class SpecialActivity extends FyActivity {
	private ImageButton left;
	private TextView title, right;
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private SpecialAdapter adapter;
	/** Zero: the next reply replaces the list; any other value: it is a load-more. */
	private Integer page = 0;
	private ArrayList<Blog> blogs = new ArrayList<Blog>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hospital_introduce);
		super.onCreate(savedInstanceState);
		blogList();
	}

	private void blogList() {
		// page is sent as text, so page 0 goes out as "0".
		getNetWorker().blogList("4", "1", page + "");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		progressbar.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		HemaPageArrayResult<Blog> result = (HemaPageArrayResult<Blog>) baseResult;
		if (page == 0) {
			layout.refreshSuccess();
			blogs.clear();
			blogs.addAll(result.getObjects());
			// More pages are offered only when this page came back full. With sys_pagesize 10, 10
			// articles allow a load-more and 7 do not. This reads the settings that StartActivity
			// stored after init, so they must be there by now.
			layout.setLoadmoreable(result.getObjects().size() >= getApplicationContext().getSysInitInfo()
					.getSys_pagesize());
		} else {
			layout.loadmoreSuccess();
			// An empty load-more page turns load-more off and shows the end-of-list toast; page
			// keeps its raised value.
			if (result.getObjects().size() > 0) {
				blogs.addAll(result.getObjects());
			} else {
				layout.setLoadmoreable(false);
				XtomToastUtil.showShortToast(mContext, "已经到最后啦");
			}
		}
		// The adapter is created on the first success and only notified afterwards, since blogs is
		// changed in place rather than replaced.
		if (adapter == null) {
			adapter = new SpecialAdapter(mContext, blogs, left);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
		endLoading();
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("获取失败");
		endLoading();
	}

	/**
	 * Undoes the page++ of onStartLoadmore, so the next load-more asks for the same page again.
	 * For example, a failed page 2 leaves page at 1, and the retry asks for 2.
	 */
	private void endLoading() {
		if (page == 0)
			layout.refreshFailed();
		else {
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

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText("特色专科");
		right.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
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
		});
	}
}
