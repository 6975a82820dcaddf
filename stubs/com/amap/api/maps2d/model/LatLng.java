/*
 * Stand-in for AMap's 2D map SDK (the served jar contacts AMap's servers and draws map tiles
 * from them; a map renderer is not rebuilt here): a position.
 */
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
