// Plain stand-in for AMap's DrivingRouteOverlay, written for this project.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(Context context, AMap map, DrivePath drivePath, LatLonPoint start,
            LatLonPoint end) {
        super(map, start, end);
        // Context goes unused, and all steps merge into one polyline, unlike AMap.
        for (DriveStep step : drivePath.getSteps())
            path.addAll(step.getPolyline());
    }
}
