/*
 * Builds ViewPager pages. Each page is a pull-to-refresh, load-more list of notices fetched page
 * by page from the server. instantiateItem inflates a page once, gives it its own FyNetWorker and
 * pairs two listeners. The OnStartListener turns refresh and load-more gestures into noticeList
 * requests. The OnTaskExecuteListener applies the responses to the page's layout and list.
 * setPrimaryItem starts a page's first refresh when that page first becomes current. Results go
 * into the adapter-wide syss or msgs list, chosen by notice type "1" or "2"; these lists also back
 * the list adapters and the save-operation handling.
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
import com.welvatro.zqfy.model.Notice;

import java.util.ArrayList;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * ViewPager的adapter，用于初始化各个页面
 *
 */
public class NoticeVPAdapter extends PagerAdapter {
	/**
	 * One Params per page; its size sets the page count, and the entry at a position sets that
	 * page's request type and first-load flag.
	 */
	private ArrayList<Params> paramsList;
	private Context context;

	public NoticeVPAdapter(Context context, ArrayList<Params> paramsList){
		this.context = context;
		this.paramsList = paramsList;
	}
	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return paramsList == null ? 0 : paramsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its root view, because instantiateItem returns the view
		// itself.
		return (view == object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// 页面首次显示时开始刷新
		Params params = paramsList.get(position);
		// Runs once per Params. The listener set in instantiateItem is called directly, so the
		// page loads without a pull gesture, and clearing the flag stops a reload when the user
		// swipes back.
		if (params.isFirstSetPrimary) {
			RefreshLoadmoreLayout xRefreshView = (RefreshLoadmoreLayout) ((View) object).findViewById(R.id.refreshLoadmoreLayout);
			xRefreshView.getOnStartListener().onStartRefresh(xRefreshView);
			params.isFirstSetPrimary = false;
		}
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Pages stay attached to the container, which is what lets instantiateItem find an existing
	 * page by child index and skip rebuilding it and its listeners.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	/**
	 * 初始化每个pager
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//先从container中取出childView(初始化了直接用,不需要每次都重新创建)
		View view = container.getChildAt(position);
		// The index lookup finds the right page only when children were added in position order; a
		// page is inflated and wired only when no child sits at that index.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.pageritem_rllistview_progress, null);
			RefreshLoadmoreLayout xRefreshView = (RefreshLoadmoreLayout) view.findViewById(R.id.refreshLoadmoreLayout);
			Params params = paramsList.get(position);
			// Each page has its own net worker, so responses reach only this page's result
			// listener and views.
			FyNetWorker netWorker = new FyNetWorker(context);
			netWorker.setOnTaskExecuteListener(new OnTaskExecuteListener(context, view, params));
			xRefreshView.setOnStartListener(new OnStartListener(params, netWorker, view));
			container.addView(view);
		}
		return view;
	}

	private class OnStartListener implements XtomRefreshLoadmoreLayout.OnStartListener {

		private XtomRefreshLoadmoreLayout layout;
		private FyNetWorker netWorker;
		private Params params;
		private XtomListView listView;
		private ProgressBar progressBar;
		/**
		 * Index of the last requested page, sent as text. Refresh resets it to 0, load-more
		 * increments it, and a failed load-more decrements it again.
		 */
		private Integer current_page = 0;// 当前页。默认为0

		public OnStartListener(Params params, FyNetWorker netWorker, View v) {
			super();
			this.params = params;
			this.netWorker = netWorker;
			layout = (XtomRefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
		}

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			current_page = 0;
			// Keytype "11" requests notice type "1"; any other keytype requests type "2". The
			// result handler sorts responses into syss or msgs by that type.
			if(params.keytype.equals("11")){
				blogList(current_page.toString(), "1");
			}else{
				blogList(current_page.toString(),"2");
			}
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Example: after a refresh (page 0) and two load-mores, page 2 is requested; if that
			// fails, the counter drops back to 1, so the next load-more asks for page 2 again.
			current_page = current_page + 1;
			if(params.keytype.equals("11")){
				blogList(current_page.toString(), "1");
			}else{
				blogList(current_page.toString(),"2");
			}
		}


		private void blogList(String page,String noticetype) {
			// Sends the current user's token with the type and page; getToken is called on the
			// current user directly, so one must exist.
			netWorker.noticeList(FyApplication.getInstance().getCurrentUser().getToken(), noticetype, page);
		}
	}



	private class OnTaskExecuteListener extends FyNetTaskExecuteListener {

		private XtomRefreshLoadmoreLayout layout;
		private XtomListView listView;
		private ProgressBar progressBar;
		private Params params;

		public OnTaskExecuteListener(Context context, View view, Params params) {
			super(context);
			// Looks up the same views as the page's OnStartListener, so both act on one layout,
			// list and progress bar.
			layout = (XtomRefreshLoadmoreLayout) view.findViewById(R.id.refreshLoadmoreLayout);
			listView = (XtomListView) view.findViewById(R.id.listview);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			this.params = params;
			// Assigns new empty lists to the adapter-wide syss and msgs fields, which every
			// listener reads at call time.
			syss = new ArrayList<>();
			msgs = new ArrayList<>();
		}

		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
			switch (information){

				// Save operations whose operatetype is not "1" show a progress dialog; operatetype
				// "1" runs without one. The dialog needs mContext to be a FyActivity.
				case NOTICE_SAVEOPERATE:
					String operatetype = (String) netTask.getParams().get("operatetype");
					if (!"1".equals(operatetype)) {
						((FyActivity) mContext).showProgressDialog("正在删除");
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
			switch (information) {
				// When a list request finishes, whatever the outcome, the initial spinner is
				// swapped for the list layout; the success and failure callbacks settle the
				// refresh state.
				case NOTICE_LIST:
					progressBar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					break;
				case NOTICE_SAVEOPERATE:
					String operatetype = (String) netTask.getParams().get("operatetype");
					if (!"1".equals(operatetype)) {
						((FyActivity) mContext).cancelProgressDialog();
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onServerSuccess(HemaNetWorker netWorker, HemaNetTask netTask,
				HemaBaseResult baseResult) {
			FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
            String page,noticetype;
            HemaPageArrayResult<Notice> noticeResult;
			switch (information) {
				case NOTICE_LIST:
					page = (String) netTask.getParams().get("page");
					noticetype = (String) netTask.getParams().get("noticetype");
					noticeResult = (HemaPageArrayResult<Notice>) baseResult;
					// Page "0" is a refresh and replaces the list; any other page appends to it.
					if ("1".equals(noticetype)) {
						if ("0".equals(page)) {
							layout.refreshSuccess();
							syss.clear();
							syss.addAll(noticeResult.getObjects());
							// A short first page means there is no more data: with a page size of
							// 10, 7 results turn load-more off and 10 turn it on.
							if (noticeResult.getObjects().size() < FyApplication
									.getInstance().getSysInitInfo().getSys_pagesize()) {
								layout.setLoadmoreable(false);
							} else {
								layout.setLoadmoreable(true);
							}
						} else {
							// An empty later page turns load-more off and shows a toast saying the
							// end has been reached.
							layout.loadmoreSuccess();
							if (noticeResult.getObjects().size() > 0) {
								syss.addAll(noticeResult.getObjects());
							} else {
								layout.setLoadmoreable(false);
								XtomToastUtil.showShortToast(context, "已经到最后啦");
							}
						}
						log_i("nosize" + syss.size());
						// The list adapter is created and bound on the first successful response
						// and wraps syss itself, so later responses only need a change
						// notification.
						if (adapterSys == null) {
							adapterSys = new NoticeAdapter(
									mContext, syss, "1", (FyNetWorker) netWorker);
							listView.setAdapter(adapterSys);
						} else {
							adapterSys.notifyDataSetChanged();
						}
					}else if("2".equals(noticetype)){
						if ("0".equals(page)) {
							layout.refreshSuccess();
							msgs .clear();
							msgs.addAll(noticeResult.getObjects());
							if (noticeResult.getObjects().size() < FyApplication
									.getInstance().getSysInitInfo().getSys_pagesize()) {
								layout.setLoadmoreable(false);
							} else {
								layout.setLoadmoreable(true);
							}
						} else {
							layout.loadmoreSuccess();
							if (noticeResult.getObjects().size() > 0) {
								msgs .addAll(noticeResult.getObjects());
							} else {
								layout.setLoadmoreable(false);
								XtomToastUtil.showShortToast(context, "已经到最后啦");
							}
						}
						if (adapterMsg == null) {
							adapterMsg = new HealthNoticeAdapter(
									mContext, msgs , "2", (FyNetWorker) netWorker);
							listView.setAdapter(adapterMsg);
						} else {
							adapterMsg.notifyDataSetChanged();
						}
					}
					break;
				case NOTICE_SAVEOPERATE:
					// The item acted on is the adapter's notice field, found in the list by
					// equality; if it is gone, nothing changes. Operatetype "1" sets its looktype
					// to "2" and "3" removes it. Keytype "1" selects syss with adapterSys; any
					// other keytype selects msgs with adapterMsg.
					String keytype = (String) netTask.getParams().get("keytype");
					String operatetype = (String) netTask.getParams().get("operatetype");
					if ("1".equals(operatetype)) {
						if("1".equals(keytype)){
							if (syss.contains(adapterSys.notice)) {
								syss.get(
										syss.indexOf(adapterSys.notice))
										.setLooktype("2");
								adapterSys.notifyDataSetChanged();
							}
						}else{
							if (msgs .contains(adapterMsg.notice)) {
								msgs .get(
										msgs .indexOf(adapterMsg.notice))
										.setLooktype("2");
								adapterMsg.notifyDataSetChanged();
							}
						}
					} else if ("3".equals(operatetype)) {
						if("1".equals(keytype)){
							if (syss.contains(adapterSys.notice)) {
								syss.remove(syss.indexOf(adapterSys.notice));
								adapterSys.notifyDataSetChanged();
							}
						}else{
							if (msgs .contains(adapterMsg.notice)) {
								msgs .remove(msgs .indexOf(adapterMsg.notice));
								adapterMsg.notifyDataSetChanged();
							}
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onServerFailed(HemaNetWorker netWorker, HemaNetTask netTask,
				HemaBaseResult baseResult) {
			FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
            String page,type;
			switch (information) {
				case NOTICE_LIST:
					page = (String) netTask.getParams().get("page");
					type = (String) netTask.getParams().get("noticetype");
					// A failed refresh only ends the refresh state. A failed load-more also rolls
					// the page counter back so the same page is asked for next. The cast needs the
					// start listener to be this file's OnStartListener, which instantiateItem
					// sets.
					if ("0".equals(page)) {
						layout.refreshFailed();
					} else {
						((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
						layout.loadmoreFailed();
					}
					// Redraws the current data; before the first success there is no adapter and
					// nothing to redraw.
					if("1".equals(type)){
						if(adapterSys!=null){
							adapterSys.notifyDataSetChanged();
						}
					}else if("2".equals(type)){
						if(adapterMsg!=null){
							adapterMsg.notifyDataSetChanged();
						}
					}
					break;
				case NOTICE_SAVEOPERATE:
					String operatetype = (String) netTask.getParams().get("operatetype");
					// A failed save operation shows the server's message, except for operatetype
					// "1", which fails without a dialog.
					if (!"1".equals(operatetype)) {
						((FyActivity) mContext).showTextDialog(baseResult.getMsg());
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onExecuteFailed(HemaNetWorker netWorker, HemaNetTask netTask,
				int failedType) {
			FyHttpInformation information = (FyHttpInformation) netTask.getHttpInformation();
            String page,type;
			switch (information) {
				case NOTICE_LIST:
					page = (String) netTask.getParams().get("page");
					type = (String) netTask.getParams().get("noticetype");
					// Handled like a server failure, except that the save operation shows a fixed
					// failure text instead of the server's message.
					if ("0".equals(page)) {
						layout.refreshFailed();
					} else {
						((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page--;
						layout.loadmoreFailed();
					}
					if("1".equals(type)){
						if(adapterSys!=null){
							adapterSys.notifyDataSetChanged();
						}
					}else if("2".equals(type)){
						if(adapterMsg!=null){
							adapterMsg.notifyDataSetChanged();
						}
					}
					break;
				case NOTICE_SAVEOPERATE:
					String operatetype = (String) netTask.getParams().get("operatetype");
					if (!"1".equals(operatetype)) {
						((FyActivity) mContext).showTextDialog("删除失败");
					}
					break;
				default:
					break;
			}
		}

	}

	public static class Params extends XtomObject {
		/**
		 * Starts true so setPrimaryItem fires exactly one automatic refresh for this page.
		 */
		boolean isFirstSetPrimary = true;
		String keytype;
		String keyid;

		public Params(String keytype, String keyid) {
			super();
			this.keytype = keytype;
			this.keyid = keyid;
		}
	}

	/**
	 * Created on the first successful list response of type "1" and "2" respectively; their notice
	 * field is the item the save-operation handling looks up.
	 */
	public NoticeAdapter adapterSys;
	public HealthNoticeAdapter adapterMsg;
	    public ArrayList<Notice> syss;//消息通知
	    public ArrayList<Notice> msgs ;//健康消息实体
}
