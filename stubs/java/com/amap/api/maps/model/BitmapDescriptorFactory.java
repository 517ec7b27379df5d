// Plain stand-in for AMap's BitmapDescriptorFactory, written for this project.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private static final BitmapDescriptor DEFAULT_MARKER = new BitmapDescriptor();

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return DEFAULT_MARKER;
    }
}
