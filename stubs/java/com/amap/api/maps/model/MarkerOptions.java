// Plain stand-in for AMap's MarkerOptions, written for this project.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;

    /** The stand-in map draws nothing, so the icon is accepted and not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
