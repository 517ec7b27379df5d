/*
 * Base screen for this app's activities: it wires in FyNetWorker as the network worker, narrows
 * the application type to FyApplication, and adds two ways to load an image into an ImageView with
 * its bitmap reshaped before display. It also decides what happens when automatic login fails: one
 * specific server error code closes every open activity and opens the login screen, while every
 * other failure is handed back unhandled.
 */
package com.welvatro.zqfy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welvatro.hm_FrameWork.HemaActivity;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.zqfy.activity.LoginActivity;

import java.net.URL;

import xtom.frame.XtomActivityManager;
import xtom.frame.image.load.XtomImageTask;

public abstract class FyActivity extends HemaActivity{
	@Override
	protected HemaNetWorker initNetWorker() {
		return new FyNetWorker(mContext);
	}

	@Override
	public FyNetWorker getNetWorker() {
		return (FyNetWorker) super.getNetWorker();
	}

	@Override
	public FyApplication getApplicationContext() {
		return(FyApplication) super.getApplicationContext();
	}
	
	/**
	 * The downloaded bitmap goes through FyImageRoundCommenUtil.getRoundedCornerBitmap with the
	 * given size before the view gets it; the none argument is not read.
	 */
	public void loadImageCorner(URL url,final ImageView imageview,final float size,String none)
	{
		imageWorker.loadImage(new XtomImageTask(imageview, url, this)
		{
			@Override
			public void setBitmap(Bitmap bitmap) {
				super.setBitmap(FyImageRoundCommenUtil.getRoundedCornerBitmap(bitmap, FyActivity.this.mContext, size, ""));
			}
			
			@Override
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}
		});
	}
	
	/**
	 * Same as the four-argument version, except the bitmap goes through FyUtil.makeRoundCorner, so
	 * size is not read.
	 */
	public void loadImageCorner(URL url,final ImageView imageview,final float size)
	{
		imageWorker.loadImage(new XtomImageTask(imageview, url, this)
		{
			@Override
			public void setBitmap(Bitmap bitmap) {
				super.setBitmap(FyUtil.makeRoundCorner(bitmap));
			}
			
			@Override
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}
		});
	}

	/**
	 * Returning true marks the failure as handled. Only failedType 0 with error code 102 does so:
	 * finishAll clears the whole back stack before LoginActivity starts, so pressing back from
	 * login cannot return to a screen. Any other type or code returns false.
	 */
	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int failedType,
			HemaBaseResult baseResult) {
		switch (failedType) {
		case 0:
			int error_code = baseResult.getError_code();
			switch (error_code) {
			case 102:
				XtomActivityManager.finishAll();
				Intent it = new Intent(mContext, LoginActivity.class);
				startActivity(it);
				return true;

			default:
				return false;
			}

		default:
			break;
		}
		return false;
	}
}
