// Plain stand-in for what AMap's DriveStep and WalkStep share, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

abstract class RouteStep implements Parcelable {
    private final String action;
    private final String instruction;
    private final float distance;
    private final List<LatLonPoint> polyline;

    RouteStep(String action, String instruction, float distance, List<LatLonPoint> polyline) {
        this.action = action;
        this.instruction = instruction;
        this.distance = distance;
        this.polyline = polyline;
    }

    RouteStep(Parcel in) {
        this(in.readString(), in.readString(), in.readFloat(), in.createTypedArrayList(LatLonPoint.CREATOR));
    }

    /** The turn that starts the step, such as "左转"; empty for the first step. */
    public String getAction() {
        return action;
    }

    public String getInstruction() {
        return instruction;
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(instruction);
        dest.writeFloat(distance);
        dest.writeTypedList(polyline);
    }
}
