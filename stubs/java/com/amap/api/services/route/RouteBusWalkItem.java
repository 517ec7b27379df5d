// Plain stand-in for AMap's RouteBusWalkItem, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/** The walk of a bus step, in metres (0 when the step needs none). */
public class RouteBusWalkItem implements Parcelable {
    private final float distance;

    RouteBusWalkItem(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
    }

    public static final Creator<RouteBusWalkItem> CREATOR = new Creator<RouteBusWalkItem>() {
        @Override
        public RouteBusWalkItem createFromParcel(Parcel in) {
            return new RouteBusWalkItem(in.readFloat());
        }

        @Override
        public RouteBusWalkItem[] newArray(int size) {
            return new RouteBusWalkItem[size];
        }
    };
}
