// Plain stand-in for the route planning of AMap's route search service, written for this project.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Plans routes from the two points alone, with no map data. A route follows an L (north or
 * south first, then east or west), or a straight line through its midpoint when one arm of the
 * L would be under 15% of the way. Distances are great-circle distances times a detour factor.
 * Returns null when a point is missing, and no paths when start and end are equal.
 */
final class RoutePlanner {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double WALK_SPEED = 1.2, DRIVE_SPEED = 10, BUS_SPEED = 6; // m/s
    private static final double WALK_DETOUR = 1.2, DRIVE_DETOUR = 1.3, BUS_DETOUR = 1.3;
    private static final long BUS_WAIT_S = 300; // for each line boarded
    private static final double STOP_SPACING_M = 800;

    private interface StepMaker<S> {
        S make(String action, String instruction, float distance, List<LatLonPoint> polyline);
    }

    private RoutePlanner() {
    }

    static WalkRouteResult walk(LatLonPoint from, LatLonPoint to) {
        if (from == null || to == null)
            return null;
        List<WalkPath> paths = new ArrayList<>();
        if (!from.equals(to)) {
            double distance = meters(from, to) * WALK_DETOUR;
            paths.add(new WalkPath((float) distance, Math.round(distance / WALK_SPEED),
                    steps(from, to, distance, "步行", WalkStep::new)));
        }
        return new WalkRouteResult(paths);
    }

    static DriveRouteResult drive(LatLonPoint from, LatLonPoint to) {
        if (from == null || to == null)
            return null;
        List<DrivePath> paths = new ArrayList<>();
        if (!from.equals(to)) {
            double distance = meters(from, to) * DRIVE_DETOUR;
            paths.add(new DrivePath((float) distance, Math.round(distance / DRIVE_SPEED),
                    steps(from, to, distance, "行驶", DriveStep::new)));
        }
        return new DriveRouteResult(paths);
    }

    /**
     * One path: a walk to a stop 5% of the way along, line "12路" to the turn of the route, line
     * "K5路" from the same stop (no walk) to 95% of the way, and a walk to the end. Each walk to
     * or from a stop is 5% of the way plus 20 m, so never under 20 m.
     */
    static BusRouteResult bus(LatLonPoint from, LatLonPoint to) {
        if (from == null || to == null)
            return null;
        List<BusPath> paths = new ArrayList<>();
        if (!from.equals(to)) {
            double distance = meters(from, to) * BUS_DETOUR;
            LatLonPoint turn = turnPoint(from, to);
            double share = share(from, turn, to);
            LatLonPoint board = along(from, turn, to, 0.05), alight = along(from, turn, to, 0.95);
            double walk = 0.05 * distance + 20;
            double ride1 = (share - 0.05) * distance, ride2 = (0.95 - share) * distance;
            BusStationItem first = new BusStationItem("和平路");
            BusStationItem transfer = new BusStationItem("泉城广场");
            BusStationItem last = new BusStationItem("文化西路");
            List<BusStep> steps = new ArrayList<>();
            steps.add(new BusStep(new RouteBusWalkItem((float) walk),
                    new RouteBusLineItem("12路(东站-西站)", first, transfer, passed(ride1)),
                    Arrays.asList(from, board, turn)));
            steps.add(new BusStep(new RouteBusWalkItem(0),
                    new RouteBusLineItem("K5路(北园-南郊)", transfer, last, passed(ride2)),
                    Arrays.asList(turn, alight)));
            steps.add(new BusStep(new RouteBusWalkItem((float) walk), null,
                    Arrays.asList(alight, to)));
            long duration = Math.round(2 * walk / WALK_SPEED + (ride1 + ride2) / BUS_SPEED)
                    + 2 * BUS_WAIT_S;
            paths.add(new BusPath((float) (2 * walk + ride1 + ride2), duration, steps));
        }
        return new BusRouteResult(paths);
    }

    /** Two steps: along the first arm (no action), then a turn and the second arm to the end. */
    private static <S> List<S> steps(LatLonPoint from, LatLonPoint to, double distance,
            String verb, StepMaker<S> maker) {
        LatLonPoint turn = turnPoint(from, to);
        double first = distance * share(from, turn, to), second = distance - first;
        List<S> steps = new ArrayList<>();
        steps.add(maker.make("", "向" + heading(from, turn) + verb + text(first), (float) first,
                Arrays.asList(from, turn)));
        steps.add(maker.make(turnAction(from, turn, to),
                "向" + heading(turn, to) + verb + text(second) + "到达终点", (float) second,
                Arrays.asList(turn, to)));
        return steps;
    }

    private static LatLonPoint turnPoint(LatLonPoint from, LatLonPoint to) {
        LatLonPoint corner = new LatLonPoint(to.getLatitude(), from.getLongitude());
        double a = meters(from, corner), b = meters(corner, to);
        return Math.min(a, b) < 0.15 * (a + b) ? lerp(from, to, 0.5) : corner;
    }

    /** The first arm's part of the way from, via turn, to to. */
    private static double share(LatLonPoint from, LatLonPoint turn, LatLonPoint to) {
        double a = meters(from, turn);
        return a / (a + meters(turn, to));
    }

    /** The point a fraction of the way from, via turn, to to. */
    private static LatLonPoint along(LatLonPoint from, LatLonPoint turn, LatLonPoint to,
            double fraction) {
        double share = share(from, turn, to);
        return fraction <= share ? lerp(from, turn, fraction / share)
                : lerp(turn, to, (fraction - share) / (1 - share));
    }

    private static LatLonPoint lerp(LatLonPoint a, LatLonPoint b, double t) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
    }

    private static int passed(double ride) {
        return (int) Math.max(1, Math.round(ride / STOP_SPACING_M)) - 1;
    }

    private static String heading(LatLonPoint a, LatLonPoint b) {
        double[] v = offset(a, b);
        if (Math.abs(v[1]) >= Math.abs(v[0]))
            return v[1] >= 0 ? "北" : "南";
        return v[0] > 0 ? "东" : "西";
    }

    /** "直行", "左转" or "右转" at turn, by the angle between the two arms. */
    private static String turnAction(LatLonPoint from, LatLonPoint turn, LatLonPoint to) {
        double[] in = offset(from, turn), out = offset(turn, to);
        double cross = in[0] * out[1] - in[1] * out[0];
        if (Math.abs(cross) < 0.1 * Math.hypot(in[0], in[1]) * Math.hypot(out[0], out[1]))
            return "直行";
        return cross > 0 ? "左转" : "右转";
    }

    /** From a to b in degrees of latitude: {east, north}. */
    private static double[] offset(LatLonPoint a, LatLonPoint b) {
        double cos = Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        return new double[] {(b.getLongitude() - a.getLongitude()) * cos,
                b.getLatitude() - a.getLatitude()};
    }

    private static String text(double meters) {
        return meters < 1000 ? Math.round(meters) + "米"
                : String.format(Locale.ROOT, "%.1f公里", meters / 1000);
    }

    /** Great-circle (haversine) distance in metres. */
    private static double meters(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
