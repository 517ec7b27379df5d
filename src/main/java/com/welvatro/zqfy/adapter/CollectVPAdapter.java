/*
 * Backs a ViewPager of list pages, one page per Params entry, each page holding a
 * refresh/load-more list filled by loveList requests. instantiateItem inflates a page once and
 * gives it its own FyNetWorker with two listeners: OnStartListener turns refresh and load-more
 * gestures into paged requests, and OnTaskExecuteListener applies the replies to that page's
 * views. The two list kinds keep their data in the outer dynamics and healths lists and their
 * lazily built CollectDynamicAadapter instances, chosen by the request's keytype parameter. A
 * page's first refresh starts only when setPrimaryItem first makes it the visible page.
 */
package com.welvatro.zqfy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.FyApplication;
import com.welvatro.zqfy.FyHttpInformation;
import com.welvatro.zqfy.FyNetTaskExecuteListener;
import com.welvatro.zqfy.FyNetWorker;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Blog;

import java.util.ArrayList;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class CollectVPAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<Params> paramsList;
	
	private CollectDynamicAadapter adapterDynamic;
	private CollectDynamicAadapter adapterHealths;
	/**
	 * Holds the worker of the most recently instantiated page; each call to instantiateItem that
	 * inflates a page overwrites it. The list adapters are built with this worker, so their own
	 * requests go through it rather than through the worker of the page they sit on.
	 */
	FyNetWorker netWorker;
	
	/**
	 * Rows for list type "1" and list type "2"; the same list objects are handed to the
	 * CollectDynamicAadapter instances, so adding to or removing from them and then calling
	 * notifyDataSetChanged is how the lists on screen change.
	 */
	private ArrayList<Blog> dynamics;
	private ArrayList<Blog> healths;

	public CollectVPAdapter(Context context, ArrayList<Params> paramsList) {
		super();
		this.context = context;
		this.paramsList = paramsList;
	}

	@Override
	public int getCount() {
		return paramsList == null ? 0 : paramsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The flag is checked and then cleared, so the automatic refresh runs once per page,
		// however often the user swipes back to it.
		Params params = paramsList.get(position);
		if (params.isFirstSetPrimary) {
			View view = (View) object;
			RefreshLoadmoreLayout refreshLoadmoreView = (RefreshLoadmoreLayout) view
					.findViewById(R.id.refreshLoadmoreLayout);
			// Calls the page's own OnStartListener directly, which resets its page counter to 0
			// and sends the first request.
			refreshLoadmoreView.getOnStartListener().onStartRefresh(
					refreshLoadmoreView);
			params.isFirstSetPrimary = false;
		}
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A child already at this index is returned as it is, so inflation, the new worker and the
		// listener wiring happen only the first time a position is instantiated.
		View view = container.getChildAt(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.pageritem_rllistview_progress, null);
			RefreshLoadmoreLayout refreshLoadmoreLayout = (RefreshLoadmoreLayout) view
					.findViewById(R.id.refreshLoadmoreLayout);
			Params params = paramsList.get(position);
			// Each new page gets a separate worker, so its replies reach only the listener bound
			// to that page's views and Params.
			netWorker = new FyNetWorker(context);
			FyNetTaskExecuteListener onTaskExecuteListener = new OnTaskExecuteListener(
					context, view, params);
			netWorker.setOnTaskExecuteListener(onTaskExecuteListener);
			OnStartListener onStartListener = new OnStartListener(params,
					netWorker, view);
			refreshLoadmoreLayout.setOnStartListener(onStartListener);
			container.addView(view);
		}
		return view;
	}

	private class OnStartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {

		/**
		 * Zero-based page number sent with each request; onServerFailed and onExecuteFailed reach
		 * back into this field to undo a failed load-more.
		 */
		private Integer current_page = 0;
		private FyNetWorker netWorker;
		private Params params;
		private XtomRefreshLoadmoreLayout layout;
		private ProgressBar progressBar;
		private XtomListView listView;

		public OnStartListener(Params params, FyNetWorker netWorker, View view) {
			super();
			this.params = params;
			this.netWorker = netWorker;
			layout = (XtomRefreshLoadmoreLayout) view
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
		}

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			current_page = 0;
			// Params keytype "11" requests list type "1"; any other keytype requests type "2".
			if (params.keytype.equals("11")) { // 加载动态
				blogList(current_page
						.toString(), "1");
			}else {
				blogList(current_page
						.toString(), "2");
			}
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Incremented before the request, so a load-more after page 0 asks for page 1; a
			// failure decrements it again.
			current_page++;
			if (params.keytype.equals("11")) {
				blogList(current_page
						.toString(), "1");
			}else {
				blogList(current_page
						.toString(), "2");
			}
		}

		private void blogList(String page, String type) {
			// Sends the current user's token with each request, so a user must be logged in before
			// a page is refreshed.
			netWorker.loveList(FyApplication.getInstance().getCurrentUser().getToken(), type, page);
		}
	}

	private class OnTaskExecuteListener extends FyNetTaskExecuteListener {

		private XtomRefreshLoadmoreLayout layout;
		private XtomListView listView;
		private ProgressBar progressBar;
		private Params params;

		public OnTaskExecuteListener(Context mContext, View view, Params params) {
			super(mContext);
			layout = (XtomRefreshLoadmoreLayout) view
					.findViewById(R.id.refreshLoadmoreLayout);
			listView = (XtomListView) view.findViewById(R.id.listview);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			this.params = params;
			// Creating a listener replaces both outer lists with new empty ones, and a listener is
			// created for every newly inflated page.
			dynamics = new ArrayList<Blog>();
			healths = new ArrayList<Blog>();
		}

		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation info = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (info) {
			case REMOVE:
				((FyActivity) mContext).showProgressDialog("正在删除");
				break;
			default:
				break;
			}
		}

		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case REMOVE:
				((FyActivity) mContext).cancelProgressDialog();
				break;
			case LOVE_LIST:
				// Runs after every LOVE_LIST reply, success or failure, swapping the initial
				// progress bar for the list.
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onServerSuccess(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult result) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case REMOVE:
				// The "str" parameter carries the list type of the removal, "1" or "2"; the
				// removed row is whichever Blog the matching list adapter holds in its blog field.
				String flag = (String) netTask.getParams().get("str");
				log_i("------------"+flag);
				if ("1".equals(flag)) {
					if (adapterDynamic!=null) {
						Blog blog = adapterDynamic.blog;
						if(dynamics.contains(blog)){
							dynamics.remove(blog);
						}
						adapterDynamic.notifyDataSetChanged();
					}
				}else {
					if (adapterHealths!=null) {
						Blog blog = adapterHealths.blog;
						if(healths.contains(blog)){
							if(healths.contains(blog)){
								healths.remove(blog);
							}
							adapterHealths.notifyDataSetChanged();
						}
					}
				}
				break;
			case LOVE_LIST:
				String page = (String) netTask.getParams().get("page"); // 第几页
				String keytype = (String) netTask.getParams().get("keytype");
				HemaPageArrayResult<Blog> pageResult = (HemaPageArrayResult<Blog>) result;
				log_i("=============="+keytype);
				// keytype "1" fills dynamics and "2" fills healths; both branches follow the same
				// steps.
				if ("1".equals(keytype)) { // 1.加载动态
					// Page "0" is a refresh: its results replace the list, and load-more stays on
					// only when a full page came back. With a page size of 10, a reply of 7 rows
					// turns load-more off and a reply of 10 leaves it on.
					if ("0".equals(page)) {
						layout.refreshSuccess();
						dynamics.clear();
						dynamics.addAll(pageResult
								.getObjects());
						if (pageResult
								.getObjects()
								.size() < FyApplication
								.getInstance()
								.getSysInitInfo()
								.getSys_pagesize()) {
							layout.setLoadmoreable(false);
						} else {
							layout.setLoadmoreable(true);
						}
					} else {
						layout.loadmoreSuccess();
						// On a later page, rows are appended; an empty page turns load-more off
						// and shows a toast saying the end has been reached.
						if (pageResult
								.getObjects()
								.size() > 0) {
							dynamics.addAll(pageResult
									.getObjects());
						} else {
							layout.setLoadmoreable(false);
							XtomToastUtil
									.showShortToast(
											context,
											"已经到最后啦");
						}
					}
					log_i("nosize"+dynamics.size());
					// The adapter is built on the first reply and attached to the list view of the
					// page that received it; later replies only notify it, since it shares the
					// same list object.
					if (adapterDynamic == null) {
						log_i("adapter创建");
						adapterDynamic = new CollectDynamicAadapter(mContext,dynamics,"1",CollectVPAdapter.this.netWorker);
						listView.setAdapter(adapterDynamic);
					} else {
						adapterDynamic.notifyDataSetChanged();
					}
				}else if ("2".equals(keytype)) {
					if ("0".equals(page)) {
						layout.refreshSuccess();
						healths.clear();
						healths.addAll(pageResult
								.getObjects());
						if (pageResult
								.getObjects()
								.size() < FyApplication
								.getInstance()
								.getSysInitInfo()
								.getSys_pagesize()) {
							layout.setLoadmoreable(false);
						} else {
							layout.setLoadmoreable(true);
						}
					} else {
						layout.loadmoreSuccess();
						if (pageResult
								.getObjects()
								.size() > 0) {
							healths
									.addAll(pageResult
											.getObjects());
						} else {
							layout.setLoadmoreable(false);
							XtomToastUtil
									.showShortToast(
											context,
											"已经到最后啦");
						}
					}
					if (adapterHealths == null) {
						adapterHealths = new CollectDynamicAadapter(mContext,healths,"2",CollectVPAdapter.this.netWorker);
						listView.setAdapter(adapterHealths);
					} else {
						adapterHealths.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onServerFailed(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult result) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case REMOVE:
				((FyActivity) mContext).showTextDialog(result.getMsg());
				break;
			case LOVE_LIST:
				// A failure ends the refresh or load-more state; a failed load-more steps the page
				// back. The data already shown is kept.
				String page = (String) netTask.getParams().get("page"); // 第几页
				String keytype = (String) netTask.getParams().get("keytype");
				// A failed page "0" only ends the refresh; for a later page the counter steps
				// back, so the next load-more asks for the same page again. For example, if page 2
				// fails, current_page goes back to 1 and the next load-more requests page 2 once
				// more.
				if ("0".equals(page)) {
					layout.refreshFailed();
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
					layout.loadmoreFailed();
				}
				if ("1".equals(keytype)) {
					if (adapterDynamic != null) {
						adapterDynamic.notifyDataSetChanged();
					}
				}else if ("2".equals(keytype)) {
					if (adapterHealths != null) {
						adapterHealths.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onExecuteFailed(HemaNetWorker netWorker,
				HemaNetTask netTask, int failedType) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			// Same handling as onServerFailed, except that a failed removal shows a fixed message
			// instead of the server's message.
			switch (information) {
			case REMOVE:
				((FyActivity) mContext).showTextDialog("删除失败");
				break;
			case LOVE_LIST:
				String page = (String) netTask.getParams().get("page"); // 第几页
				String keytype = (String) netTask.getParams().get("keytype");
				if ("0".equals(page)) {
					layout.refreshFailed();
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
					layout.loadmoreFailed();
				}
				if ("1".equals(keytype)) {
					if (adapterDynamic != null) {
						adapterDynamic.notifyDataSetChanged();
					}
				}else if ("2".equals(keytype)) {
					if (adapterHealths != null) {
						adapterHealths.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Describes one pager page; keytype picks the list type requested in OnStartListener.
	 */
	public static class Params extends XtomObject{
		String keytype;
		String keyid;
		/**
		 * Stays true until setPrimaryItem has run the page's first refresh.
		 */
		boolean isFirstSetPrimary = true;

		public Params(String keytype, String keyid) {
			super();
			this.keytype = keytype;
			this.keyid = keyid;
		}

	}
}
