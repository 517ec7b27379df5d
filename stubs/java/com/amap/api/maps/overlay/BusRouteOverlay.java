// Plain stand-in for AMap's BusRouteOverlay, written for this project.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

public class BusRouteOverlay extends RouteOverlay {
    public BusRouteOverlay(Context context, AMap map, BusPath busPath, LatLonPoint start,
            LatLonPoint end) {
        super(map, start, end);
        // Context goes unused, and all steps merge into one polyline, unlike AMap.
        for (BusStep step : busPath.getSteps())
            path.addAll(step.getPolyline());
    }
}
