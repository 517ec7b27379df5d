/* Stand-in for the hm_FrameWork's HemaUtil, written for this project: the app's version and the update check. */
package com.welvatro.hm_FrameWork;

import android.content.Context;

public class HemaUtil {
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "0";
		}
	}

	/** True when the server's dotted version is newer than the current one, compared number by number. */
	public static boolean isNeedUpDate(String current, String server) {
		String[] c = current.split("\\."), s = server.split("\\.");
		for (int i = 0; i < Math.max(c.length, s.length); i++) {
			int a = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
			int b = i < s.length ? Integer.parseInt(s[i].trim()) : 0;
			if (a != b)
				return b > a;
		}
		return false;
	}
}
