/*
 * Shows Blog entries as rows with a title, an optional image and content text, or a single empty
 * row when there are none. Tapping a row's image opens a ShowLargeImageView on the blog's large
 * image URL, attached to the view given to the constructor.
 */
package com.welvatro.zqfy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Blog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class SpecialAdapter extends HemaAdapter {

	private Context mContext;
	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	private View view;
	private ShowLargeImageView mView;

	public SpecialAdapter(Context mContext, ArrayList<Blog> blogs, View view) {
		super(mContext);
		this.mContext = mContext;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(mContext);
		this.view = view;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so getView can show the empty view.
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
		// Rows are inflated fresh on every call; convertView is not reused.
		if (blogs.size() == 0) {
			convertView = getEmptyView(parent);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_special, null);
			ViewHolder holder = new ViewHolder();
			Blog blog = blogs.get(position);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title.setText(blog.getName());
			// A row with no image URL hides its image. A URL that fails to parse is logged, and
			// the image stays visible but unloaded.
			if (isNull(blog.getImgurl())) {
				holder.img.setVisibility(View.GONE);
			} else {
				try {
					iWorker.loadImage(new XtomImageTask(holder.img, new URL(
							blog.getImgurl()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			// The blog is stored on the image view, so the click handler reads that row's own
			// entry.
			holder.img.setTag(R.id.TAG, blog);
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Blog blog = (Blog) v.getTag(R.id.TAG);
					log_i(blog.toString());
					// Needs mContext to be an Activity; each tap creates a new viewer in mView.
					mView = new ShowLargeImageView((Activity)mContext, view);
					mView.show();
					mView.setImageURL(blog.getImgurlbig());
				}
			});
			holder.content.setText(blog.getContent());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private ImageView img;
		private TextView content;

	}

}
