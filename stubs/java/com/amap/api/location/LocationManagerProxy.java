// Plain stand-in for AMap's LocationManagerProxy, written for this project.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands location requests on to Android's LocationManager and passes every fix on as an
 * AMapLocation. The provider "lbs" means GPS.
 */
public class LocationManagerProxy {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> forwarders = new HashMap<>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Each call gives a new proxy, so one caller's destory() leaves the others' updates running. */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * Asking again with the same listener replaces its earlier request. The last known fix, if
     * any, is delivered at once (posted to the main thread). Without the location permission or
     * the provider, no fix ever comes.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        removeUpdates(listener);
        String androidProvider = "lbs".equals(provider) ? LocationManager.GPS_PROVIDER : provider;
        LocationListener forwarder = location -> listener.onLocationChanged(new AMapLocation(location));
        try {
            manager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder,
                    Looper.getMainLooper());
            forwarders.put(listener, forwarder);
            Location last = manager.getLastKnownLocation(androidProvider);
            if (last != null) {
                main.post(() -> {
                    if (forwarders.get(listener) == forwarder)
                        listener.onLocationChanged(new AMapLocation(last));
                });
            }
        } catch (SecurityException | IllegalArgumentException e) {
            manager.removeUpdates(forwarder);
            forwarders.remove(listener);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null)
            manager.removeUpdates(forwarder);
    }

    /** Removes every request; the proxy can still be asked again afterwards. */
    public void destory() {
        for (LocationListener forwarder : forwarders.values())
            manager.removeUpdates(forwarder);
        forwarders.clear();
    }
}
