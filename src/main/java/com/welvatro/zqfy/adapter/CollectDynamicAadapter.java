/*
 * Lists collected blog posts with image, title and date, letting the user open or delete each one.
 * A tap on a view with id all_item opens DynamicDetailActivity with the post and the which string;
 * a long press, when a FyNetWorker was supplied, asks for confirmation and then sends a remove
 * request for that post's love id. The pressed post is held in the blog field between the long
 * press and the confirm button. An empty list shows one empty-state row.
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

public class CollectDynamicAadapter extends HemaAdapter {

	private Context mContext;
	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	/**
	 * Passed unchanged to the detail screen and to the remove request.
	 */
	private String which = "";

	public CollectDynamicAadapter(Context context, ArrayList<Blog> blogs,
			String which,FyNetWorker netWorker) {
		super(context);
		mContext = context;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(context);
		this.which = which;
		this.netWorker=netWorker;
	}

	 /**
	  * May be null; long presses then show no dialog and nothing can be removed from this list.
	  */
	 FyNetWorker netWorker;
	 Blog blog;
	
	
	@Override
	public int getCount() {
		// One row for an empty list gives getView a slot for the empty view.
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
	public View getView(int position, View view, ViewGroup parent) {

		if (blogs.size() == 0) {
			view = getEmptyView(parent);// 显示空页面
		} else {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_dynamic, null);
			ViewHolder holder = new ViewHolder();
			Blog blog = blogs.get(position);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.date = (TextView) view.findViewById(R.id.date);
			try {
				// An image URL that new URL rejects is logged and the row is shown without its
				// image.
				iWorker.loadImage(new XtomImageTask(holder.avatar,
						new URL(blog.getImgurl()), mContext));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			holder.title.setText(blog.getName());
			holder.date.setText(blog.getRegdate());
			view.setTag(blog);
			view.setOnClickListener(listener);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
									
					if(netWorker!=null){
					// Kept on the adapter rather than in a local so the confirm callback below
					// acts on the long-pressed post; a later long press replaces it.
					CollectDynamicAadapter.this.blog = (Blog) v.getTag();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("是否删除该条收藏?");
					builder.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {									
									// The token is read from the current user when confirm is
									// pressed, so a user must be set then; "3" and which are sent
									// as given.
									netWorker.remove(FyApplication.getInstance().getCurrentUser().getToken(), "3", CollectDynamicAadapter.this.blog.getLove_id(),CollectDynamicAadapter.this.which);										
									dialog.cancel();
								}
							});
					builder.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.show();
				}						
					
					
					// Consumed, so lifting the finger does not also open the detail screen.
					return true;
				}
			});
		}
		return view;
	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView title;
		private TextView date;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_item:
				Blog blog = (Blog) v.getTag();
				Intent intent = new Intent(mContext,
						DynamicDetailActivity.class);
				intent.putExtra("dynamic", blog);
				intent.putExtra("which", which);
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Returns the post from the most recent long press, or null before any.
	 */
	public Blog getBlog() {
		return blog;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}
}
