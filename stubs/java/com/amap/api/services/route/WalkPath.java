// Plain stand-in for AMap's WalkPath, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

public class WalkPath extends RoutePath<WalkStep> {
    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        @Override
        public WalkPath createFromParcel(Parcel in) {
            return new WalkPath(in.readFloat(), in.readLong(), in.createTypedArrayList(WalkStep.CREATOR));
        }

        @Override
        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };
}
