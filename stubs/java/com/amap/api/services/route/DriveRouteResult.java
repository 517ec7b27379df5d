// Plain stand-in for AMap's DriveRouteResult, written for this project.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    /** Empty when start and end are the same point. */
    public List<DrivePath> getPaths() {
        return paths;
    }
}
