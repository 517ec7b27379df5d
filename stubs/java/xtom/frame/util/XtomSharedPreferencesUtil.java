/* Stand-in for xtom.frame's XtomSharedPreferencesUtil: string values in the "xtom" SharedPreferences file; written for this project. */
package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

public class XtomSharedPreferencesUtil {

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Returns null when the key was never saved. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xtom", Context.MODE_PRIVATE);
    }
}
