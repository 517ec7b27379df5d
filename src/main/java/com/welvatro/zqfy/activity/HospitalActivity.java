/*
 * Shows a paged list of blog entries fetched with fixed arguments, titled from the launching
 * intent, with a button that offers to dial a phone number passed in the same intent. Every
 * request goes through blogList using the shared page counter. The refresh layout's listeners
 * reset or advance that counter, and the network callbacks read it to decide whether a reply
 * replaces the list or extends it, and to roll it back when a load-more fails. The adapter is
 * built on the first successful reply and only refreshed after that.
 */
package com.welvatro.zqfy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyApplication;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.adapter.SpecialAdapter;
import com.welvatro.zqfy.model.Blog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 
 * 医院医院介绍
 * 
 */
public class HospitalActivity extends FyActivity {

	private ImageButton left;
	private TextView title, right;
	private ImageButton img_btn;
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private SpecialAdapter adapter;
	/**
	 * Zero-based index of the page most recently requested; the callbacks read it to tell a
	 * refresh reply from a load-more reply.
	 */
	private Integer page = 0;
	/**
	 * Number to dial, read from the intent extra "num" in getExras.
	 */
	private String phonenum = "";
	/**
	 * Backing list handed to the adapter; replies clear it or extend it in place.
	 */
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			blogList();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Advance before requesting so the reply is appended; a failed load-more steps it back
			// again.
			page++;
			blogList();
		}
	};

	HemaButtonDialog dialog;

	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phonenum));
			startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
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
				// A new dialog is built on every tap with the number as its text: the right button
				// dials and the left one only closes it.
				dialog = new HemaButtonDialog(mContext);
				dialog.setButtonListener(buttonListener);
				dialog.setLeftButtonText("取消");
				dialog.setRightButtonText("拨打");
				dialog.setText(phonenum);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the first page is requested straight away
		// from init.
		setContentView(R.layout.activity_hospital_introduce);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		blogList();
	}

	private void blogList() {
		// Fixed arguments plus the current page as a string; page 0 asks for the first page.
		getNetWorker().blogList("6", "1", page + "");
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

			// On a BLOG_LIST reply the loading spinner is swapped for the list layout.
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
		case BLOG_LIST:
			HemaPageArrayResult<Blog> blogResult = (HemaPageArrayResult<Blog>) baseResult;
			// Page 0 means the reply answers a first load or a pull-to-refresh, so it replaces the
			// list.
			if (page == 0) {
				layout.refreshSuccess();
				blogs.clear();
				blogs.addAll(blogResult.getObjects());
				// A short first page means nothing more exists: with a server page size of 10, a
				// reply of 7 items turns load-more off, while exactly 10 leaves it on.
				if (blogResult.getObjects().size() < FyApplication
						.getInstance().getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages only stop load-more when they come back empty, so a short but
				// non-empty page still allows one more request.
				if (blogResult.getObjects().size() > 0) {
					blogs.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}

			// The adapter is made once around the blogs list; after that the list changes in place
			// and the adapter is told to redraw.
			if (adapter == null) {
				adapter = new SpecialAdapter(mContext, blogs, left);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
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
			// A failed load-more steps page back so the next attempt asks for the same page again;
			// a failed request for page 3 leaves page at 2.
			if (page == 0) {
				layout.refreshFailed();
			} else {
				page--;
				layout.loadmoreFailed();
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		FyHttpInformation information = (FyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_LIST:
			// Network-level failures show a fixed message and use the same rollback as server
			// errors.
			showTextDialog("获取失败");
			if (page == 0) {
				layout.refreshFailed();
			} else {
				page--;
				layout.loadmoreFailed();
			}
			break;
		}
	}

	@Override
	protected void findView() {
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		img_btn = (ImageButton) findViewById(R.id.right_imgbtn);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		// The launching intent must carry extras; a null from getExtras() would throw here.
		phonenum = getIntent().getExtras().getString("num");
	}

	@Override
	protected void setListener() {
		// The title comes from the intent extra "name", and the text button is hidden in favour of
		// the dial button.
		title.setText(getIntent().getExtras().getString("name"));
		right.setVisibility(View.GONE);
		img_btn.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		img_btn.setOnClickListener(listener);
	}

}
