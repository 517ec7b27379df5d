// Plain stand-in for what AMap's BusPath, DrivePath and WalkPath share, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

abstract class RoutePath<S extends Parcelable> implements Parcelable {
    private final float distance;
    private final long duration;
    private final List<S> steps;

    RoutePath(float distance, long duration, List<S> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public List<S> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
        dest.writeTypedList(steps);
    }
}
