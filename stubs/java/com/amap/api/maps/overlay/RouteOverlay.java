// Plain stand-in for the shared part of AMap's route overlays, written for this project.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Draws a route as a start marker "起点", an end marker "终点" and one polyline through its points. */
abstract class RouteOverlay {
    private static final int SPAN_PADDING_PX = 60;

    private final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;
    /** The route's points between start and end, filled in by the subclass. */
    protected final List<LatLonPoint> path = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;
    private Polyline line;

    RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        removeFromMap();
        startMarker = map.addMarker(new MarkerOptions().position(latLng(start)).title("起点"));
        endMarker = map.addMarker(new MarkerOptions().position(latLng(end)).title("终点"));
        line = map.addPolyline(new PolylineOptions().addAll(points()));
    }

    public void removeFromMap() {
        if (line != null) {
            startMarker.remove();
            endMarker.remove();
            line.remove();
            line = null;
        }
    }

    /** Moves the camera so that the whole route fits the map view. */
    public void zoomToSpan() {
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : points()) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)),
                SPAN_PADDING_PX));
    }

    /** start, path and end, without repeating a point twice in a row. */
    private List<LatLng> points() {
        List<LatLonPoint> all = new ArrayList<>();
        all.add(start);
        all.addAll(path);
        all.add(end);
        List<LatLng> points = new ArrayList<>();
        LatLonPoint previous = null;
        for (LatLonPoint p : all) {
            if (!p.equals(previous))
                points.add(latLng(p));
            previous = p;
        }
        return points;
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
