// Plain stand-in for AMap's CameraUpdate, written for this project.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera move to a target and zoom. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
