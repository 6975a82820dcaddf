/*
 * Stand-in for AMap's 2D map SDK's MapView (the served jar contacts AMap's servers and draws map
 * tiles from them; a map renderer is not rebuilt here): a plain view that draws the map's
 * circles, polygons, markers and "my location" around the camera, on a plain ground.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, as are the other lifecycle calls; AMap's MapView needs them forwarded to create,
     * run and free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Metres per pixel at the camera's zoom (web mercator at the equator). */
    private double metresPerPixel() {
        return 156543.03 * Math.cos(Math.toRadians(map.target.latitude)) / Math.pow(2, map.zoom);
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * 111320
                * Math.cos(Math.toRadians(map.target.latitude)) / metresPerPixel());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * 110540 / metresPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8F0E0);
        for (CircleOptions c : map.circles) {
            float r = (float) (c.radius / metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.fillColor);
            canvas.drawCircle(x(c.center), y(c.center), r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(c.strokeColor);
            paint.setStrokeWidth(c.strokeWidth);
            canvas.drawCircle(x(c.center), y(c.center), r, paint);
        }
        for (PolygonOptions p : map.polygons) {
            Path path = new Path();
            for (int i = 0; i < p.points.size(); i++) {
                if (i == 0) path.moveTo(x(p.points.get(i)), y(p.points.get(i)));
                else path.lineTo(x(p.points.get(i)), y(p.points.get(i)));
            }
            path.close();
            // Only the fill is drawn: stroke colour and width are ignored, unlike AMap, which
            // outlines polygons.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(p.fillColor);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MarkerOptions m : map.markers) {
            // A red dot; the title is ignored, unlike AMap's marker icon and info window.
            paint.setColor(0xFFE53935);
            canvas.drawCircle(x(m.position), y(m.position), 12, paint);
        }
        if (map.myLocation != null) {
            LatLng me = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x(me), y(me), 9, paint);
        }
    }
}
