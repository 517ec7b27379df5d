// Plain stand-in for AMap's BitmapDescriptor, written for this project.
package com.amap.api.maps.model;

/** A marker image. The stand-in map draws no markers, so it carries nothing. */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
