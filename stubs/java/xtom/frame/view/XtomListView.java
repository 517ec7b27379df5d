/* Stand-in for xtom.frame's XtomListView: a plain ListView usable from XML; written for this project. */
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XtomListView extends ListView {

    public XtomListView(Context context) {
        super(context);
    }

    public XtomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
