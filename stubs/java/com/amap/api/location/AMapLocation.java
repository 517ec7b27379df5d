// Plain stand-in for AMap's AMapLocation, written for this project.
package com.amap.api.location;

import android.location.Location;

/** A fix handed on by {@link LocationManagerProxy}: a copy of the Android location. */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
