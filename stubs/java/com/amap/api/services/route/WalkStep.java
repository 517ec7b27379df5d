// Plain stand-in for AMap's WalkStep, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends RouteStep {
    WalkStep(String action, String instruction, float distance, List<LatLonPoint> polyline) {
        super(action, instruction, distance, polyline);
    }

    private WalkStep(Parcel in) {
        super(in);
    }

    public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
        @Override
        public WalkStep createFromParcel(Parcel in) {
            return new WalkStep(in);
        }

        @Override
        public WalkStep[] newArray(int size) {
            return new WalkStep[size];
        }
    };
}
