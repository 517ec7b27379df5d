// Plain stand-in for AMap's AMap, written for this project.
package com.amap.api.maps;

import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a {@link MapView}. It keeps the markers and polylines added and the camera, and
 * places them on the view with a Web Mercator projection (256 dp tiles) so taps reach markers.
 */
public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private boolean laidOut;
    private boolean loadedReported;

    public interface OnMarkerClickListener {
        /** Returns true to consume the click; otherwise the camera centres on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polylines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public void clear() {
        for (Marker marker : markers)
            marker.hideInfoWindow();
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, clampZoom(update.zoom));
            return;
        }
        LatLngBounds bounds = update.bounds;
        double west = worldX(bounds.southwest.longitude), east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude), south = worldY(bounds.southwest.latitude);
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        double tile = 256 * metrics.density;
        double zoomX = log2(Math.max(width - 2 * update.padding, 1) / ((east - west) * tile));
        double zoomY = log2(Math.max(height - 2 * update.padding, 1) / ((south - north) * tile));
        camera = new CameraPosition(
                new LatLng(latitudeOf((north + south) / 2),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
                clampZoom((float) Math.min(zoomX, zoomY)));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * The map counts as loaded once its view has been laid out. The listener hears it once: at
     * that moment if set by then, or else as soon as it is set.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        reportLoaded();
    }

    void layoutDone() {
        laidOut = true;
        reportLoaded();
    }

    private void reportLoaded() {
        if (laidOut && !loadedReported && mapLoadedListener != null) {
            loadedReported = true;
            mapLoadedListener.onMapLoaded();
        }
    }

    /**
     * A tap at view pixel (x, y). A marker's pin covers 32 x 40 dp above its point; a shown info
     * window covers 120 x 50 dp above the pin. The newest marker is hit first.
     */
    void tap(float x, float y) {
        float dp = view.getResources().getDisplayMetrics().density;
        double scale = 256 * dp * Math.pow(2, camera.zoom);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            LatLng p = marker.getPosition();
            double dx = x - ((worldX(p.longitude) - worldX(camera.target.longitude)) * scale
                    + view.getWidth() / 2.0);
            double dy = y - ((worldY(p.latitude) - worldY(camera.target.latitude)) * scale
                    + view.getHeight() / 2.0);
            if (marker.isInfoWindowShown() && Math.abs(dx) <= 60 * dp && dy >= -90 * dp
                    && dy < -40 * dp) {
                if (infoWindowClickListener != null)
                    infoWindowClickListener.onInfoWindowClick(marker);
                return;
            }
            if (Math.abs(dx) <= 16 * dp && dy >= -40 * dp && dy <= 0) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    camera = new CameraPosition(p, camera.zoom);
                return;
            }
        }
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Longitude as a fraction of the world's width, west to east. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, north to south. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
