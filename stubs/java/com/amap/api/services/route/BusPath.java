// Plain stand-in for AMap's BusPath, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusPath implements Parcelable {
    private final float distance;
    private final long duration;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, List<BusStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    private BusPath(Parcel in) {
        this(in.readFloat(), in.readLong(), in.createTypedArrayList(BusStep.CREATOR));
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public List<BusStep> getSteps() {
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

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
