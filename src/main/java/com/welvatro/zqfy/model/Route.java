/*
 * Carries one route result as a Parcelable: a label, time and distance as strings, three path
 * slots (bus, drive, walk), and the start and end points. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order. Android rebuilds the object from a Parcel
 * through CREATOR.
 */
package com.welvatro.zqfy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;

/**
 * One route of the route search: its label, time and distance, the one path it holds (bus, drive or
 * walk) and its two ends. It travels to RouteMapActivity in an Intent.
 */
public class Route implements Parcelable {
	private String name;
	private String time;
	private String distance;
	private BusPath busPath;
	private DrivePath drivePath;
	private WalkPath walkPath;
	private LatLonPoint fromPoint;
	private LatLonPoint toPoint;

	public Route(String name, String time, String distance, BusPath busPath, DrivePath drivePath,
			WalkPath walkPath, LatLonPoint fromPoint, LatLonPoint toPoint) {
		this.name = name;
		this.time = time;
		this.distance = distance;
		this.busPath = busPath;
		this.drivePath = drivePath;
		this.walkPath = walkPath;
		this.fromPoint = fromPoint;
		this.toPoint = toPoint;
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote; swapping two reads would put values
	 * into the wrong fields. The class's own loader is passed so that the map SDK's Parcelable
	 * classes can be found.
	 */
	private Route(Parcel in) {
		ClassLoader loader = Route.class.getClassLoader();
		name = in.readString();
		time = in.readString();
		distance = in.readString();
		busPath = in.readParcelable(loader);
		drivePath = in.readParcelable(loader);
		walkPath = in.readParcelable(loader);
		fromPoint = in.readParcelable(loader);
		toPoint = in.readParcelable(loader);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(time);
		dest.writeString(distance);
		// writeParcelable accepts null and readParcelable then returns null, so empty path slots
		// come back as null.
		dest.writeParcelable(busPath, flags);
		dest.writeParcelable(drivePath, flags);
		dest.writeParcelable(walkPath, flags);
		dest.writeParcelable(fromPoint, flags);
		dest.writeParcelable(toPoint, flags);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public static final Creator<Route> CREATOR = new Creator<Route>() {
		@Override
		public Route createFromParcel(Parcel in) {
			return new Route(in);
		}

		@Override
		public Route[] newArray(int size) {
			return new Route[size];
		}
	};

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getDistance() {
		return distance;
	}

	public BusPath getBusPath() {
		return busPath;
	}

	public DrivePath getDrivePath() {
		return drivePath;
	}

	public WalkPath getWalkPath() {
		return walkPath;
	}

	public LatLonPoint getFromPoint() {
		return fromPoint;
	}

	public LatLonPoint getToPoint() {
		return toPoint;
	}
}
