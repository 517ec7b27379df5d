// Plain stand-in for AMap's BusStep, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A walk (never null, maybe 0 m) then, except for the last step, a bus ride. */
public class BusStep implements Parcelable {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;
    private final List<LatLonPoint> polyline;

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine, List<LatLonPoint> polyline) {
        this.walk = walk;
        this.busLine = busLine;
        this.polyline = polyline;
    }

    private BusStep(Parcel in) {
        this(in.readTypedObject(RouteBusWalkItem.CREATOR),
                in.readTypedObject(RouteBusLineItem.CREATOR),
                in.createTypedArrayList(LatLonPoint.CREATOR));
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    /** null for the final walk to the destination. */
    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    /** The points the step goes through: walk then ride. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(walk, flags);
        dest.writeTypedObject(busLine, flags);
        dest.writeTypedList(polyline);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel in) {
            return new BusStep(in);
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
