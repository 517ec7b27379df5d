package com.welvatro.zqfy.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {
	/** A value of the application's meta-data in the manifest, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Whether a pushed notice of the kind ("1" system, "2" health) is unread. */
	public static boolean getmsgreadflag(Context context, String key) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void savemsgreadflag(Context context, boolean flag, String key) {
		context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean(key, flag).apply();
	}
}
