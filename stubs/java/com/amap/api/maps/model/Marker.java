// Plain stand-in for AMap's Marker, written for this project.
package com.amap.api.maps.model;

import java.util.List;

/** A marker on an AMap; at most one marker of a map shows its info window at a time. */
public class Marker {
    private final List<Marker> layer;
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; layer is the map's list of markers, which holds this one. */
    public Marker(MarkerOptions options, List<Marker> layer) {
        this.layer = layer;
        position = options.getPosition();
        title = options.getTitle();
    }

    public void remove() {
        infoWindowShown = false;
        layer.remove(this);
    }

    public void showInfoWindow() {
        for (Marker other : layer)
            other.infoWindowShown = false;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
