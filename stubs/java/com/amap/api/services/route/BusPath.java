// Plain stand-in for AMap's BusPath, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

/**
 * Unlike AMap's BusPath, no fare or walk distance is kept.
 */
public class BusPath extends RoutePath<BusStep> {
    BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.readFloat(), in.readLong(), in.createTypedArrayList(BusStep.CREATOR));
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
