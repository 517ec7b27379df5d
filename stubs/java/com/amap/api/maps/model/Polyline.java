// Plain stand-in for AMap's Polyline, written for this project.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {
    private final List<Polyline> layer;
    private final List<LatLng> points;

    /** Made by AMap.addPolyline; layer is the map's list of polylines, which holds this one. */
    public Polyline(PolylineOptions options, List<Polyline> layer) {
        this.layer = layer;
        points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
    }

    public void remove() {
        layer.remove(this);
    }
}
