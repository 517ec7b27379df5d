/* Stand-in for the hm_FrameWork's ShowLargeImageView, written for this project: a big image over the screen, closed by a tap. */
package com.welvatro.hm_FrameWork.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class ShowLargeImageView {
	private Activity activity;
	private Dialog dialog;
	private ImageView imageView;

	public ShowLargeImageView(Activity activity, View parent) {
		this.activity = activity;
		imageView = new ImageView(activity);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void setImageURL(String url) {
		try {
			new XtomImageWorker(activity).loadImage(new XtomImageTask(imageView, new URL(url), activity));
		} catch (Exception e) {
			imageView.setImageDrawable(null);
		}
	}
}
