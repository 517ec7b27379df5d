// Plain stand-in for AMap's DrivePath, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.List;

/**
 * Unlike AMap's DrivePath, no tolls or driving strategy are kept.
 */
public class DrivePath extends RoutePath<DriveStep> {
    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        @Override
        public DrivePath createFromParcel(Parcel in) {
            return new DrivePath(in.readFloat(), in.readLong(), in.createTypedArrayList(DriveStep.CREATOR));
        }

        @Override
        public DrivePath[] newArray(int size) {
            return new DrivePath[size];
        }
    };
}
