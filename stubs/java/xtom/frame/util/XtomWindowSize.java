/* Stand-in for xtom.frame's XtomWindowSize: display size in pixels; written for this project. */
package xtom.frame.util;

import android.content.Context;

public class XtomWindowSize {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
