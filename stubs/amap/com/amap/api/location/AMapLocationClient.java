// Stand-in for the AMap location SDK: locates through the device's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int NO_PERMISSION = 12, NO_FIX = 4;
    private final Context context;
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override public void onLocationChanged(Location location) { deliver(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void startLocation() {
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            post(new AMapLocation(NO_PERMISSION));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean listening = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) continue;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                // A last known fix is reported once and no updates are requested, so this stub
                // then stays silent; AMap's client by default keeps reporting at its option's
                // interval until stopLocation.
                deliver(last);
                return;
            }
            manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            listening = true;
        }
        if (!listening) post(new AMapLocation(NO_FIX));
    }

    public void stopLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    private void deliver(Location fix) {
        Address where = null;
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) where = found.get(0);
        } catch (Exception ignored) {
        }
        post(where == null ? new AMapLocation(NO_FIX) : new AMapLocation(fix, where));
    }

    private void post(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
