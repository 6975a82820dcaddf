/*
 * Runs one high-accuracy AMap location fix with address lookup. startLocate builds the client on
 * first use and starts it. onLocationChanged forwards a successful fix to the registered callback
 * and then destroys the client, so the next startLocate builds a fresh one.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 高德定位：单次定位，结果经 ILocationCallBack 回调
 */
public class LocationUtil implements AMapLocationListener {

    private AMapLocationClient client;
    private ILocationCallBack callBack;

    public void setLocationCallBack(ILocationCallBack callBack) {
        this.callBack = callBack;
    }

    public void startLocate(Context context) {
        // client is null on first use and after every stopLocate, so each locate after a result or
        // a stop configures a new client.
        if (client == null) {
            // The application context is used, so the client does not hold on to an Activity.
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location, a non-zero error code or no registered callback all drop the result
        // silently.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && callBack != null) {
            callBack.callBack(aMapLocation.getAddress(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation);
        }
        // Runs even when the fix fails, so a failure ends the session, and retrying needs another
        // startLocate call.
        stopLocate();
    }

    /** Ends a locate still waiting for its fix; its callback is not called after this. */
    public void stopLocate() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    /**
     * 当前位置的标记
     */
    public MarkerOptions getMarkerOption(String address, double lat, double lon) {
        // Only builds the marker options; the caller adds them to a map.
        return new MarkerOptions().position(new LatLng(lat, lon)).title(address);
    }

    public interface ILocationCallBack {
        void callBack(String address, double lat, double lon, AMapLocation aMapLocation);
    }
}
