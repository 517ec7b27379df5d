/*
 * Fills a department list in which row 0 is a horizontal strip of doctor cards, row 1 is a fixed
 * header that shows a placeholder when there are no blogs, and each later row shows one Blog.
 * getView inflates a new row on every call and does not reuse convertView, so each ViewHolder is
 * used only while that row is being built. Clicking a doctor opens DoctorFirstpageActivity for
 * that doctor, and clicking a blog image opens a full-size view of its large image.
 */
package com.welvatro.zqfy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.activity.DoctorFirstpageActivity;
import com.welvatro.zqfy.model.Blog;
import com.welvatro.zqfy.model.Doctor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

/**
 * 科室专案的adapter
 */
public class DepartProjectAdapter extends HemaAdapter {
	private ArrayList<Doctor> doctors = new ArrayList<>();
	private ArrayList<Blog> blogs = new ArrayList<>();
	private XtomImageWorker iWorker;
	private Context mContext;
	private ShowLargeImageView mView;

	public DepartProjectAdapter(Context mContext, ArrayList<Doctor> doctors,ArrayList<Blog> blogs) {
		super(mContext);
		this.mContext = mContext;
		this.doctors = doctors;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(mContext);
	}

	@Override
	public int getCount() {
		// Two fixed rows come before the blogs, so with 3 blogs there are 5 rows and row 4 shows
		// blogs.get(2).
		return blogs.size()+2;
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
		View view = null;
		ViewHolder holder = new ViewHolder();
		if (position == 0) {
		    view = LayoutInflater.from(mContext).inflate(R.layout.item_depart_doctor, null);
			holder.hScroll = (LinearLayout) view.findViewById(R.id.hScroll);
			holder.empty = (TextView) view.findViewById(R.id.empty);
			// With no doctors, only the empty text is shown; otherwise one card is inflated per
			// doctor and added to the strip in list order.
			if (doctors.size()==0) {
				holder.empty.setVisibility(View.VISIBLE);
			}else {
				for (final Doctor doctor : doctors) {
				    View childView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor, null);
					holder.avatar = (ImageView) childView.findViewById(R.id.avatar);
					holder.name = (TextView) childView.findViewById(R.id.name);
					holder.position = (TextView) childView.findViewById(R.id.position);
					holder.ll_doc = (LinearLayout) childView.findViewById(R.id.ll_doc);
					// A malformed avatar URL is only logged, and that card keeps whatever the
					// layout's default image is.
					try {
						((FyActivity)mContext).loadImageCorner(new URL(doctor.getAvatar()), holder.avatar, 500);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					holder.name.setText(doctor.getNickname());
					holder.position.setText(doctor.getPosition());
					// The tag carries the doctor to the click handler, which reads it back from
					// the clicked view and passes it as the "doctor" extra.
					holder.ll_doc.setTag(doctor);
					holder.ll_doc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Doctor doctor = (Doctor) view.getTag();
							Intent intent = new Intent(mContext, DoctorFirstpageActivity.class);
							intent.putExtra("doctor",doctor);
							mContext.startActivity(intent);
						}
					});
					holder.hScroll.addView(childView);
				}
			}
		}
		else if (position == 1) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_static, null);
			holder.fl_empty = (FrameLayout) view.findViewById(R.id.fl_empty);
			if (blogs.size()==0) {
				holder.fl_empty.setVisibility(View.VISIBLE);
			}
		}
		else {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_project, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.content = (TextView) view.findViewById(R.id.content);
			// Offsets by the two fixed rows, so position 2 maps to the first blog.
			Blog blog = blogs.get(position-2);
			holder.title.setText(blog.getName());
			// A blog with no image URL hides the image view; the click listener is still attached
			// but cannot be reached while the view is gone.
			if (isNull(blog.getImgurl())) {
				holder.img.setVisibility(View.GONE);
			}else {
				try {
					iWorker.loadImage(new XtomImageTask(
							holder.img, new URL(blog.getImgurl()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			holder.img.setTag(R.id.TAG, blog);
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Blog blog = (Blog) view.getTag(R.id.TAG);
					// Needs mContext to be an Activity; a new large-image view is made on each
					// click and then given the large image URL.
					mView = new ShowLargeImageView((Activity) mContext, view);
					mView.show();
					mView.setImageURL(blog.getImgurlbig());
				}
			});
			holder.content.setText(blog.getContent());
		}
		return view;
	}
	
	

	/**
	 * 下载图片的类
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, String path, Object tag,
				Size maxSize) {
			super(imageView, path, tag, maxSize);
		}

		public ImageTask(ImageView imageView, URL url, Object tag, Size maxSize) {
			super(imageView, url, tag, maxSize);
		}

		/**
		 * Rounds the bitmap's corners with a radius of 3000 before it is shown.
		 */
		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 3000.0F));
		}

	}

	private class ViewHolder {
		private LinearLayout hScroll;// 水平scroll
		private ImageView avatar;// 单个医生的头像
		private TextView name, position,empty;// 单个医生的姓名职位
		private LinearLayout ll_doc;// 包裹一个医生的图片和文字的布局
		private TextView title,content;
		private ImageView img;
		private FrameLayout fl_empty;
	}

}
