// Plain stand-in for AMap's BusRouteResult, written for this project.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    /** Empty when start and end are the same point. */
    public List<BusPath> getPaths() {
        return paths;
    }
}
