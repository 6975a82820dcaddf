/*
 * Stand-in for AMap's location client (the served jar needs AMap's servers and a device's
 * radios): it reports the position that Android's LocationManager holds, on the main thread.
 * The address is the location's "address" extra when it has one, else its coordinates. Without
 * a position the listener gets error code 12 (no fix).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        final AMapLocation location;
        if (best == null) {
            location = new AMapLocation("lbs");
            location.setErrorCode(12);
        } else {
            location = new AMapLocation(best);
            String address = best.getExtras() == null ? null : best.getExtras().getString("address");
            location.setAddress(address != null ? address : best.getLatitude() + "," + best.getLongitude());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
