/* Stand-in for xtom.frame's XtomRefreshLoadmoreLayout: pull down to refresh / pull up to load more around one scrollable child; written for this project. */
package xtom.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XtomRefreshLoadmoreLayout extends FrameLayout {

    public interface OnStartListener {
        void onStartRefresh(XtomRefreshLoadmoreLayout v);

        void onStartLoadmore(XtomRefreshLoadmoreLayout v);
    }

    private static final float START_DISTANCE = 40;

    protected OnStartListener onStartListener;
    private boolean loadmoreable = true;
    private boolean refreshing;
    private boolean loadingmore;
    private boolean startedInGesture;
    private float downY;
    private TextView header;
    private TextView footer;

    public XtomRefreshLoadmoreLayout(Context context) {
        super(context);
    }

    public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartListener(OnStartListener listener) {
        onStartListener = listener;
    }

    public void setLoadmoreable(boolean loadmoreable) {
        this.loadmoreable = loadmoreable;
    }

    public boolean isLoadmoreable() {
        return loadmoreable;
    }

    public void refreshSuccess() {
        stop();
    }

    public void refreshFailed() {
        stop();
    }

    public void loadmoreSuccess() {
        stop();
    }

    public void loadmoreFailed() {
        stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicators();
    }

    // The gesture is watched here so it is seen whether or not the content child consumes the events.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                startedInGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!startedInGesture && !refreshing && !loadingmore && onStartListener != null)
                    checkStart(ev.getY() - downY);
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Keep receiving the gesture even when no child takes the down event.
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void checkStart(float dy) {
        View content = content();
        if (dy > START_DISTANCE && (content == null || !content.canScrollVertically(-1))) {
            startedInGesture = true;
            refreshing = true;
            addIndicators();
            header.setVisibility(VISIBLE);
            onStartListener.onStartRefresh(this);
        } else if (dy < -START_DISTANCE && loadmoreable
                && (content == null || !content.canScrollVertically(1))) {
            startedInGesture = true;
            loadingmore = true;
            addIndicators();
            footer.setVisibility(VISIBLE);
            onStartListener.onStartLoadmore(this);
        }
    }

    private void stop() {
        refreshing = false;
        loadingmore = false;
        if (header != null) {
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
    }

    /** The first child that is not the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer)
                return child;
        }
        return null;
    }

    private void addIndicators() {
        if (header != null)
            return;
        header = indicator("正在刷新", Gravity.TOP);
        footer = indicator("正在加载", Gravity.BOTTOM);
    }

    private TextView indicator(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setBackgroundColor(Color.argb(200, 255, 255, 255));
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
