// Plain stand-in for AMap's LatLonPoint, written for this project.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/** A latitude and longitude in degrees; equal when both are equal. */
public class LatLonPoint implements Parcelable {
    /**
     * Both fields are final in this stub, so a point cannot change once made, unlike AMap's
     * LatLonPoint, which has setters.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLonPoint && Double.compare(latitude, ((LatLonPoint) o).latitude) == 0
                && Double.compare(longitude, ((LatLonPoint) o).longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLonPoint> CREATOR = new Creator<LatLonPoint>() {
        @Override
        public LatLonPoint createFromParcel(Parcel in) {
            return new LatLonPoint(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLonPoint[] newArray(int size) {
            return new LatLonPoint[size];
        }
    };
}
