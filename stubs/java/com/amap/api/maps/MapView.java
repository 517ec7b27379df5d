// Plain stand-in for AMap's MapView, written for this project.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A map view that renders no map: it shows a plain background colour, holds its AMap and reports
 * the map as loaded after its first layout. The lifecycle calls have no rendering to manage.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private final Runnable loaded = map::layoutDone;
    private boolean laidOut;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeCallbacks(loaded);
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            post(loaded);
        }
    }
}
