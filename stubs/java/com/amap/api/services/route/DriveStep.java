// Plain stand-in for AMap's DriveStep, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Unlike AMap's DriveStep, no road name, heading or tolls are kept.
 */
public class DriveStep extends RouteStep {
    DriveStep(String action, String instruction, float distance, List<LatLonPoint> polyline) {
        super(action, instruction, distance, polyline);
    }

    private DriveStep(Parcel in) {
        super(in);
    }

    public static final Creator<DriveStep> CREATOR = new Creator<DriveStep>() {
        @Override
        public DriveStep createFromParcel(Parcel in) {
            return new DriveStep(in);
        }

        @Override
        public DriveStep[] newArray(int size) {
            return new DriveStep[size];
        }
    };
}
