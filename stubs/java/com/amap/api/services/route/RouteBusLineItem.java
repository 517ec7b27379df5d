// Plain stand-in for AMap's RouteBusLineItem, written for this project.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/** The ride of a bus step: the line, where it is boarded and left, and the stops passed between. */
public class RouteBusLineItem implements Parcelable {
    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    /**
     * Only a count in this stub; AMap's RouteBusLineItem also lists the passed stations
     * themselves.
     */
    private final int passStationNum;

    RouteBusLineItem(String busLineName, BusStationItem departureBusStation,
            BusStationItem arrivalBusStation, int passStationNum) {
        this.busLineName = busLineName;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.passStationNum = passStationNum;
    }

    private RouteBusLineItem(Parcel in) {
        this(in.readString(), in.readTypedObject(BusStationItem.CREATOR),
                in.readTypedObject(BusStationItem.CREATOR), in.readInt());
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    /** Stops passed between departure and arrival, neither counted. */
    public int getPassStationNum() {
        return passStationNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeTypedObject(departureBusStation, flags);
        dest.writeTypedObject(arrivalBusStation, flags);
        dest.writeInt(passStationNum);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel in) {
            return new RouteBusLineItem(in);
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
