/*
 * Builds a doctor's home page as one list. Row 0 is a header with the doctor's avatar, name,
 * position, brief, begood text and two pictures, and every later row shows one Blog. Remote
 * pictures load through an XtomImageWorker, while the avatar goes through the hosting FyActivity.
 * Tapping a shown picture opens a ShowLargeImageView with that picture's large-size URL.
 */
package com.welvatro.zqfy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Doctor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class DocFirstpageAdapter extends HemaAdapter {
	/**
	 * Holds the most recently opened large-image view; each picture tap replaces it with a new
	 * one.
	 */
	private ShowLargeImageView mView;
	private Context mContext;
	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	private Doctor doctor;

	public DocFirstpageAdapter(Context mContext, Doctor doctor,
			ArrayList<Blog> blogs) {
		super(mContext);
		this.mContext = mContext;
		this.doctor = doctor;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(mContext);
	}

	@Override
	public int getCount() {
		// One extra row is added for the header, so 3 blogs give 4 rows and an empty list still
		// gives 1 row, keeping the header visible.
		return blogs.size() + 1;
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
		ViewHolder holder = new ViewHolder();
		View v = null;

		if (position == 0) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_doctor_info, null);

			holder.avatar = (ImageView) v.findViewById(R.id.avatar);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.position = (TextView) v.findViewById(R.id.position);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.img_begood = (ImageView) v.findViewById(R.id.img_begood);
			holder.content_begood = (TextView) v
					.findViewById(R.id.content_begood);
			holder.fl_empty = (FrameLayout) v.findViewById(R.id.fl_empty);
			// loadImageCorner belongs to FyActivity, so the adapter must be built with that
			// activity as its Context or this cast throws ClassCastException.
			try {
				((FyActivity) mContext).loadImageCorner(new URL(
						doctor.getAvatar()), holder.avatar, 500.0F);
			} catch (MalformedURLException e) {
				// A malformed avatar URL is only logged; the avatar keeps its layout default and
				// the rest of the header still fills in.
				e.printStackTrace();
			}

			holder.name.setText(doctor.getNickname());
			holder.position.setText(doctor.getPosition());
			// With no first image URL the picture is hidden; otherwise the worker loads it from
			// its URL.
			if (isNull(doctor.getImgurl1())) {
				holder.img.setVisibility(View.GONE);
			} else {
				try {
					iWorker.loadImage(new XtomImageTask(holder.img, new URL(
							doctor.getImgurl1()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Context is cast to Activity to build the viewer, and the doctor's large
					// first-image URL is read at tap time rather than when the row is bound.
					mView = new ShowLargeImageView((Activity) mContext, v);
					mView.show();
					mView.setImageURL(doctor.getImgurl1big());
				}
			});

			// The empty-state frame lives inside the header, so with no blogs the list is just the
			// header with this frame shown; nothing here hides it again, so its layout visibility
			// applies otherwise.
			if (blogs.size() == 0) {
				holder.fl_empty.setVisibility(View.VISIBLE);
			}
			holder.content.setText(doctor.getBrief());
			if (isNull(doctor.getImgurl2())) {
				holder.img_begood.setVisibility(View.GONE);
			} else {
				try {
					iWorker.loadImage(new XtomImageTask(holder.img_begood,
							new URL(doctor.getImgurl2()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			holder.img_begood.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mView = new ShowLargeImageView((Activity) mContext, v);
					mView.show();
					mView.setImageURL(doctor.getImgurl2big());
				}
			});
			holder.content_begood.setText(doctor.getBegood());
		} else {
			v = LayoutInflater.from(mContext)
					.inflate(R.layout.item_project, null);
			holder.pro_title = (TextView) v.findViewById(R.id.title);
			holder.pro_img = (ImageView) v.findViewById(R.id.img);
			holder.pro_content = (TextView) v.findViewById(R.id.content);
			// Rows after the header are shifted by one: position 1 shows blogs[0] and position 4
			// shows blogs[3].
			final Blog blog = blogs.get(position - 1);
			holder.pro_title.setText(blog.getName());
			if (isNull(blog.getImgurl())) {
				holder.pro_img.setVisibility(View.GONE);
			} else {
				try {
					iWorker.loadImage(new XtomImageTask(holder.pro_img,
							new URL(blog.getImgurl()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			// The Blog is stored under the R.id.TAG key so the click listener can recover this
			// row's own blog from the tapped view.
			holder.pro_img.setTag(R.id.TAG, blog);
			holder.pro_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Blog blog1 = (Blog) v.getTag(R.id.TAG);
					mView = new ShowLargeImageView((Activity) mContext, v);
					mView.show();
					mView.setImageURL(blog1.getImgurlbig());
				}
			});

			holder.pro_content.setText(blog.getContent());
		}

		return v;
	}

	/**
	 * Groups the child views found in one getView call; header rows and blog rows each fill a
	 * different subset of these fields.
	 */
	private class ViewHolder {
		private ImageView avatar, img, pro_img, img_begood;
		private TextView name, position, pro_title;
		private TextView content, pro_content, content_begood;
		private FrameLayout fl_empty;
	}
}
