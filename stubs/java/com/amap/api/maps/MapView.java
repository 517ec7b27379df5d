// Plain stand-in for AMap's MapView, written for this project.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A map view that renders no map: it shows a plain background colour, holds its AMap, reports
 * the map as loaded after its first layout, and passes taps on to the map's markers.
 */
public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private final Runnable loaded = map::layoutDone;
    private final GestureDetector taps;
    private boolean laidOut;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null
                : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]),
                    (float) camera[2]));
    }

    /** Nothing to do: the stand-in has no rendering to resume. */
    public void onResume() {
    }

    /** Nothing to do: the stand-in has no rendering to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY,
                new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return taps.onTouchEvent(event);
    }
}
