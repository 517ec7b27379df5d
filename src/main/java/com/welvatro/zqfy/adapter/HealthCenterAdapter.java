/*
 * Shows a pager with one refreshable blog list per hospital. instantiateItem inflates each page
 * once and gives it three things: its own network worker, a task listener that fills the list from
 * server results, and a start listener that sends the paged request. Pages are never removed from
 * the container. The first time a page becomes primary, setPrimaryItem starts its refresh, so each
 * page loads its data only when first shown. The start listener owns the page counter, and the
 * task listener reaches into it to roll the counter back when a load-more request fails.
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
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HealthCenterAdapter extends PagerAdapter {
	private FyActivity activity;
	private Context context;
	/**
	 * One entry per page, in page order. A null list gives an empty pager, but setPrimaryItem and
	 * instantiateItem index into it directly.
	 */
	private ArrayList<Params> paramsList;

	public HealthCenterAdapter(FyActivity activity, ArrayList<Params> paramsList) {
		this.activity = activity;
		this.context = activity;
		this.paramsList = paramsList;
	}

	@Override
	public int getCount() {
		return paramsList == null ? 0 : paramsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough to match a
		// page to its key.
		return view == object;
	}

	 @Override
	 public void setPrimaryItem(ViewGroup container, int position,
	 Object object) {
		 // The flag lives on the Params object, so it survives the page leaving and returning.
		 // Each page is refreshed automatically only once.
		 Params params = paramsList.get(position);
		 if (params.isFirstSetPrimary) {
			 /*
			  * 第一次设置为PrimaryItem时进行一次条目刷新
			  */
			 RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) ((View) object).findViewById(R.id.refreshLoadmoreLayout);
			 // This uses the listener attached in instantiateItem, so the page must already be
			 // instantiated. The flag is cleared after the request goes out.
			 layout.getOnStartListener().onStartRefresh(layout);
			 params.setFirstSetPrimary(false);
		 }
		 super.setPrimaryItem(container, position, object);
	 }

	 @Override
	 public Object instantiateItem(ViewGroup container, int position) {
		// Finds an existing page by child index. This relies on the child index matching the page
		// position, and destroyItem keeps pages in place so the lookup keeps working.
		View childAt = container.getChildAt(position);
		if (childAt == null) {
			childAt = LayoutInflater.from(context).inflate(
					R.layout.pageritem_rllistview_progress, null);
			RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) childAt
					.findViewById(R.id.refreshLoadmoreLayout);
			Params params = paramsList.get(position);
			// Each page has its own worker, so its responses reach only the listener bound to this
			// page's views and Params.
			FyNetWorker netWorker = new FyNetWorker(context);
			netWorker
					.setOnTaskExecuteListener(new OnTaskExecuteListener(
							context, childAt, params));
			// The start listener shares the worker above, so the requests it sends come back to
			// this page's task listener.
			layout.setOnStartListener(new OnStartListener(params, netWorker, childAt));
			container.addView(childAt);
		}
		return childAt;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages stay in the container, where instantiateItem finds them again by index.
	}

	/**
	 * Turns BLOG_LIST responses into the contents of one page. The blogs list is handed to the
	 * list adapter, so it is changed in place and never replaced.
	 */
	public class OnTaskExecuteListener extends FyNetTaskExecuteListener {
		private ArrayList<Blog> blogs = new ArrayList<Blog>();
		private XtomRefreshLoadmoreLayout layout;
		private ProgressBar progressBar;
		private XtomListView listView;
		private DynamicAadapter blogAdapter;
		private Params params;

		public OnTaskExecuteListener(Context context, View v, Params params) {
			super(context);
			layout = (XtomRefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
			this.params = params;
		}

		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {

			default:
				break;
			}
		}

		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case BLOG_LIST:
				// Swaps the progress bar for the list once a blog request has finished.
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onServerSuccess(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult baseResult) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case BLOG_LIST:
				XtomLogger.i("Blog","BLOG_LIST");
				// The page number is sent as a string. "0" means a refresh; any other value means
				// a load-more.
				String page = (String) netTask.getParams().get("page");
				@SuppressWarnings("unchecked")
				HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
				ArrayList<Blog> blogs=bResult.getObjects();
				if ("0".equals(page)) {
					layout.refreshSuccess();
					this.blogs.clear();
					this.blogs.addAll(blogs);
					int sysPagesize = FyApplication.getInstance()
							.getSysInitInfo().getSys_pagesize();
					// Example: with a system page size of 10, a first page of 7 blogs turns
					// load-more off, while a full page of 10 leaves it on.
					if (blogs.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					// An empty later page adds nothing. It ends paging and shows a toast instead.
					if (blogs.size() > 0) {
						this.blogs.addAll(blogs);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(HealthCenterAdapter.this.context, "已经到最后啦");
					}
				}

				// Runs after either branch, so the list shows the merged contents.
				freshData(netWorker);
				break;
			default:
				break;
			}
		}

		private void freshData(HemaNetWorker netWorker) {
			// The list adapter is created on the first result and bound to the list view. Later
			// calls only notify it, because it shares the same blogs list.
			if (blogAdapter == null) {
				blogAdapter = new DynamicAadapter(HealthCenterAdapter.this.context, blogs, "2",(FyNetWorker)netWorker);
				listView.setAdapter(blogAdapter);
			} else {
				blogAdapter.notifyDataSetChanged();
			}
			XtomLogger.i("Blog","freshData");
		}

		@Override
		public void onServerFailed(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult baseResult) {
			FyHttpInformation information = (FyHttpInformation) netTask
					.getHttpInformation();
			switch (information) {

			case BLOG_LIST:
				String page = (String) netTask.getParams().get("page");
				// A failed refresh keeps the old items. freshData still runs, so the list gets an
				// adapter even when the very first load fails.
				if ("0".equals(page)) {
					layout.refreshFailed();
					freshData(netWorker);
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
					layout.loadmoreFailed();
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
			switch (information) {

			case BLOG_LIST:
				// Handled the same way as onServerFailed, for requests that failed before any
				// server reply.
				String page = (String) netTask.getParams().get("page");
				if ("0".equals(page)) {
					layout.refreshFailed();
					freshData(netWorker);
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
					layout.loadmoreFailed();
				}
				break;

			default:
				break;
			}
		}

		public Params getParams() {
			return params;
		}

	}

	/**
	 * Sends the blog request for one page and keeps that page's counter, which starts at 0.
	 */
	public class OnStartListener implements XtomRefreshLoadmoreLayout.OnStartListener {
		private XtomRefreshLoadmoreLayout layout;
		private ProgressBar progressBar;
		private XtomListView listView;
		private Integer current_page = 0;
		private Params params;
		private FyNetWorker netWorker;

		public OnStartListener(Params params, FyNetWorker netWorker, View v) {
			this.params = params;
			this.netWorker = netWorker;
			layout = (XtomRefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
		}

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// A refresh always restarts at page 0. The task listener treats page 0 as a
			// replacement of the list.
			current_page = 0;
			blogList();
		}

		/**
		 * 获取动态列表
		 */
		private void blogList() {
			// Sends the page's hospital id and the current page number as a string.
			netWorker.blogList("5", params.hospital.getId(), current_page.toString());
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The counter moves forward before the request is sent. Both failure callbacks in the
			// task listener undo this step.
			current_page = current_page + 1;
			blogList();
		}
	}

	/**
	 * Per-page state: the hospital whose blogs the page shows, and whether its first automatic
	 * refresh is still due.
	 */
	public static class Params extends XtomObject {
		boolean isFirstSetPrimary = true;
		Hospital hospital;
		public Params(Hospital hospital) {
			this.hospital = hospital;
		}
		public void setFirstSetPrimary(boolean isFirstSetPrimary) {
			this.isFirstSetPrimary = isFirstSetPrimary;
		}
	}

}
