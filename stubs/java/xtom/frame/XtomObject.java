/* Stand-in for xtom.frame's XtomObject: base class giving tagged logging and a blank-string check; written for this project. */
package xtom.frame;

import android.util.Log;

public class XtomObject {

    protected void log_i(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    protected void log_d(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    protected void log_w(String msg) {
        Log.w(getClass().getSimpleName(), msg);
    }

    /** True for null, empty, whitespace-only or the literal "null". */
    protected boolean isNull(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }
}
