package com.welvatro.zqfy;

import android.graphics.Bitmap;

import xtom.frame.util.XtomImageUtil;

public class FyUtil {
	/** A round picture (avatars): corners of half the shorter side. */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		return XtomImageUtil.getRoundedCornerBitmap(bitmap,
				Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
	}

	/** Metres as "850米" or, from 1000 on, "1.2公里". */
	public static String transDistance(float metres) {
		if (metres < 1000)
			return (int) metres + "米";
		return String.format("%.1f公里", metres / 1000);
	}

	/** Seconds as "25分钟" or "1小时5分钟" (at least one minute). */
	public static String transDuration(long seconds) {
		long minutes = Math.max(1, (seconds + 59) / 60);
		if (minutes < 60)
			return minutes + "分钟";
		return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
	}
}
