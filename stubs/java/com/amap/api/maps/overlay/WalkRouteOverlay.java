// Plain stand-in for AMap's WalkRouteOverlay, written for this project.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

public class WalkRouteOverlay extends RouteOverlay {
    public WalkRouteOverlay(Context context, AMap map, WalkPath walkPath, LatLonPoint start,
            LatLonPoint end) {
        super(map, start, end);
        // Context goes unused, and all steps merge into one polyline, unlike AMap.
        for (WalkStep step : walkPath.getSteps())
            path.addAll(step.getPolyline());
    }
}
