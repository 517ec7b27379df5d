/*
 * Shows a list of Blog entries with an image, title and registration date. A tap opens
 * DynamicDetailActivity, and for some callers a long press offers deletion. The which string
 * selects the mode: it is forwarded to the detail screen and to the removal request, and when it
 * equals "2" no delete dialog appears. The long-pressed Blog is kept in the blog field, which the
 * confirm button reads and getBlog exposes, so a caller can tell which entry a removal request
 * targeted.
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
import com.welvatro.zqfy.activity.DynamicDetailActivity;
import com.welvatro.zqfy.model.Blog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class DynamicAadapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	private String which = "";
	Blog blog;
	/**
	 * May be null, in which case a long press does nothing.
	 */
	FyNetWorker netWorker;

	public DynamicAadapter(Context mContext, ArrayList<Blog> blogs,
			String which, FyNetWorker netWorker) {
		super(mContext);
		this.mContext = mContext;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(mContext);
		this.which = which;
		this.netWorker = netWorker;
	}

	@Override
	public int getCount() {
		// An empty list still counts as one row, which getView fills with getEmptyView.
		return blogs.size() == 0 ? 1 : blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (blogs.size() == 0) {
			return getEmptyView(parent);
		} else {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.item_dynamic, null);
			ViewHolder holder = new ViewHolder();
			Blog blog = blogs.get(position);
			holder.avatar = (ImageView) v.findViewById(R.id.avatar);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.date = (TextView) v.findViewById(R.id.date);

			// A missing image URL skips loading and leaves the avatar as the layout defines it; a
			// malformed URL is only logged.
			if (!isNull(blog.getImgurl())) {
				try {
					iWorker.loadImage(new XtomImageTask(holder.avatar,
							new URL(blog.getImgurl()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			holder.title.setText(blog.getName());
			holder.date.setText(blog.getRegdate());

			v.setTag(blog);
			// The shared listener acts only when the clicked view's id is all_item, so taps open
			// the detail screen only if the item_dynamic root carries that id.
			v.setOnClickListener(listener);
			v.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Deletion needs both a network worker and a mode other than "2"; in every
					// other case the press shows nothing.
					if (netWorker != null) {
						if (!"2".equals(which)) {
							// The entry is stored on the adapter rather than kept in a local
							// variable, so the confirm handler and getBlog see the same pressed
							// entry; a second long press before confirming replaces it.
							DynamicAadapter.this.blog = (Blog) v.getTag();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage("是否删除该条收藏?");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The dialog's own which parameter shadows the field,
											// hence the explicit DynamicAadapter.this.which. The
											// request also carries the current user's token and
											// the entry's love_id.
											netWorker.remove(FyApplication
													.getInstance().getCurrentUser()
													.getToken(), "3", DynamicAadapter.this.blog
													.getLove_id(),
													DynamicAadapter.this.which);
											dialog.cancel();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							builder.show();
						}
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			return v;
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_item: {
				Blog blog = (Blog) v.getTag();
				Intent intent = new Intent(mContext, DynamicDetailActivity.class);
				intent.putExtra("dynamic", blog);
				intent.putExtra("which", which);
				mContext.startActivity(intent);
			}
				break;
			default:
				break;
			}
		}
	};

	private class ViewHolder {
		private ImageView avatar;
		private TextView title, date;
	}

	/**
	 * Returns the last long-pressed entry, or null if no entry was pressed and setBlog was never
	 * called.
	 */
	public Blog getBlog() {
		return blog;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}
}
