package com.welvatro.zqfy;

import android.content.Context;
import android.graphics.Bitmap;

import xtom.frame.util.XtomImageUtil;

public class FyImageRoundCommenUtil {
	/** The bitmap with corners of the given radius in px, no larger than a circle. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, Context context, float roundPx, String none) {
		return XtomImageUtil.getRoundedCornerBitmap(bitmap,
				Math.min(roundPx, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f));
	}
}
