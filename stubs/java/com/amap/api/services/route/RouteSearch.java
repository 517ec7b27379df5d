// Plain stand-in for AMap's RouteSearch, written for this project.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Plans routes on the device (see RoutePlanner) instead of asking a server. Each search answers
 * on the main thread after the call has returned: error code 0, or 1 with a null result when
 * a point is missing.
 */
public class RouteSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** mode, city and nightflag do not change the planned route. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightflag) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** mode, passed-by points, avoided areas and roads do not change the planned route. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** mode does not change the planned route. */
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        BusRouteResult result = RoutePlanner.bus(query.fromAndTo.from, query.fromAndTo.to);
        main.post(() -> {
            if (listener != null)
                listener.onBusRouteSearched(result, errorCode(result));
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveRouteResult result = RoutePlanner.drive(query.fromAndTo.from, query.fromAndTo.to);
        main.post(() -> {
            if (listener != null)
                listener.onDriveRouteSearched(result, errorCode(result));
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkRouteResult result = RoutePlanner.walk(query.fromAndTo.from, query.fromAndTo.to);
        main.post(() -> {
            if (listener != null)
                listener.onWalkRouteSearched(result, errorCode(result));
        });
    }

    private static int errorCode(Object result) {
        return result == null ? 1 : 0;
    }
}
