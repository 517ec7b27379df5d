/*
 * Lists notices in a list, inflating a new row for each with the avatar, nickname, date and
 * content, plus a marker when the look type is "1". A click sends operation "1" for the notice
 * through the network worker and then opens the notice's detail screen. A long press asks for
 * confirmation before sending operation "3". Both handlers first copy the row's tagged notice into
 * the public notice field, which the later steps read.
 */
package com.welvatro.zqfy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.zqfy.FyApplication;
import com.welvatro.zqfy.FyNetWorker;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.activity.NoticeInfoActivity;
import com.welvatro.zqfy.model.Notice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * 消息表的适配器
 * 
 */
public class NoticeAdapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Notice> notices;
	private XtomImageWorker iWorker;
	private String keytype;
	private FyNetWorker netWorker;
	/**
	 * Holds the last notice clicked or long-pressed; it is null until then.
	 */
	public Notice notice;
	public NoticeAdapter(Context context, ArrayList<Notice> notices,
			String keytype, FyNetWorker netWorker) {
		super(context);
		mContext = context;
		this.notices = notices;
		this.iWorker = new XtomImageWorker(context);
		this.keytype = keytype;
		this.netWorker = netWorker;
	}

	@Override
	public int getCount() {
		// With no notices, one row is still reported so the empty view can be shown.
		return notices.size() == 0 ? 1 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and every id is 0. Rows carry their notice as a view tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The single row of an empty list becomes the empty view.
		if (notices.size() == 0) {
			view = getEmptyView(parent);
		} else {
			// convertView is ignored, so every call inflates a new row.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_notice, null);
			ViewHolder holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.looktype = view.findViewById(R.id.looktype);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.content = (TextView) view.findViewById(R.id.content);
			Notice notice = notices.get(position);
			try {
				// A malformed avatar URL is only logged, and the row still binds its text.
				iWorker.loadImage(new XtomImageTask(holder.avatar, new URL(
						notice.getAvatar()), mContext));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			holder.title.setText(notice.getNickname());
			if ("1".equals(notice.getLooktype())) {
				holder.looktype.setVisibility(View.VISIBLE);
			} else {
				holder.looktype.setVisibility(View.GONE);
			}
			holder.date.setText(notice.getRegdate());
			holder.content.setText(notice.getContent());
			// The tag lets the click and long-press handlers find the row's notice without
			// getItem.
			view.setTag(notice);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NoticeAdapter.this.notice=(Notice) v.getTag();
					// Uses the current user's token, the notice id and the constructor's keytype.
					netWorker.noticeSaveOperate(FyApplication.getInstance()
							.getCurrentUser().getToken(), NoticeAdapter.this.notice.getId(), keytype,
							"1");
					// The detail screen opens straight after the request is sent, without waiting
					// for its result, and receives the notice under the key "notice".
					Intent intent = new Intent(mContext,
							NoticeInfoActivity.class);
					intent.putExtra("notice", NoticeAdapter.this.notice);
					mContext.startActivity(intent);
					
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					NoticeAdapter.this.notice=(Notice) v.getTag();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage("确定要删除该条通知么？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Sent only on confirmation; the negative button just closes
									// the dialog.
									netWorker.noticeSaveOperate(
											FyApplication.getInstance()
													.getCurrentUser().getToken(),
											NoticeAdapter.this.notice.getId(), keytype, "3");
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									dialogInterface.dismiss();

								}
							});
					builder.show();
					// Consumes the long press, so the row's click handler does not also run.
					return true;
				}

			});
		}
		return view;
	}

	/**
	 * Used only while the row is being bound in getView; it is not stored on the row.
	 */
	private class ViewHolder {
		

		private ImageView avatar;//头像
		private View looktype;//查看状态
		private TextView title;//标题
		private TextView date;//时间
		private TextView content;//内容

	}

}
