/*
 * Stand-in for AMap's 2D map SDK (see LatLng): a marker on the map.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {
    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
