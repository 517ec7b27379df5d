/* Stand-in for xtom.frame's XtomLogger: static wrappers over android.util.Log; written for this project. */
package xtom.frame.util;

import android.util.Log;

public class XtomLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
