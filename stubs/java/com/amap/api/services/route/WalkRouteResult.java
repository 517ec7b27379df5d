// Plain stand-in for AMap's WalkRouteResult, written for this project.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    /** Empty when start and end are the same point. */
    public List<WalkPath> getPaths() {
        return paths;
    }
}
