/*
 * Keeps one non-clickable RadioButton per image in the indicator group and checks the one at
 * shown, the page last reported by setPrimaryItem. Each page is an ImageView built on demand and
 * filled by XtomImageWorker from the image URL. notifyDataSetChanged rebuilds the indicators
 * before the pager learns of the change, so their count follows the list.
 */
package com.welvatro.zqfy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvatro.zqfy.R;
import com.welvatro.zqfy.model.Blog;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * The home screen's carousel: one page per image, and one indicator RadioButton per image in the
 * RadioGroup `indicator` inside the given view.
 */
public class ImgAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<Blog> imgs;
	private RadioGroup indicator;
	private XtomImageWorker iWorker;
	private int shown; // the page the pager shows

	public ImgAdapter(Context context, ArrayList<Blog> imgs, View view) {
		mContext = context;
		this.imgs = imgs;
		indicator = (RadioGroup) view.findViewById(R.id.indicator);
		iWorker = new XtomImageWorker(context);
		initIndicator();
	}

	private void initIndicator() {
		indicator.removeAllViews();
		for (int i = 0; i < imgs.size(); i++) {
			RadioButton rbt = new RadioButton(mContext);
			rbt.setClickable(false);
			indicator.addView(rbt);
			// Checked only after addView, so the RadioGroup sees the change and keeps a single
			// checked button.
			rbt.setChecked(i == shown);
		}
	}

	public ViewGroup getIndicator() {
		return indicator;
	}

	@Override
	public void notifyDataSetChanged() {
		initIndicator();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(mContext);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			// A bad URL is logged, and the page stays a blank ImageView.
			iWorker.loadImage(new XtomImageTask(view, new URL(imgs.get(position).getImgurl()), mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		container.addView(view);
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Only records the page. The indicators are rechecked in initIndicator, which runs on
		// construction and on notifyDataSetChanged.
		shown = position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
