/*
 * Stand-in for AMap's 2D map SDK (see model.LatLng): the map's state, that MapView draws.
 * Enabling "my location" activates the location source, which then reports positions.
 */
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private LocationSource locationSource;
    LatLng target = new LatLng(0, 0);
    float zoom = 10;
    Location myLocation;
    final List<CircleOptions> circles = new ArrayList<>();
    final List<PolygonOptions> polygons = new ArrayList<>();
    final List<MarkerOptions> markers = new ArrayList<>();

    AMap(MapView view) {
        this.view = view;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom >= 0) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    /**
     * Unlike AMap's SDK, whose addCircle, addPolygon and addMarker return the Circle, Polygon or
     * Marker drawn, these return nothing and only keep the options in lists for MapView to draw.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }
}
