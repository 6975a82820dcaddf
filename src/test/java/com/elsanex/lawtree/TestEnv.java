package com.elsanex.lawtree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.io.rx.interceptor.HttpKit3;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URI;
import java.util.function.BooleanSupplier;

import erpstub.ErpServer;
import okhttp3.OkHttpClient;

/** The host's part in tests: the stand-in server, the signed-in user, the main looper. */
public final class TestEnv {
    private static ErpServer server;

    private TestEnv() {
    }

    /** The stand-in server at the port that R.string.host names, started once. */
    public static synchronized ErpServer server() throws Exception {
        if (server == null) {
            server = ErpServer.start(URI.create(Constants.baseUrl).getPort());
        }
        return server;
    }

    /** Puts what a signed-in user has into the preferences, for the server's user u1. */
    public static void signIn(Context context) throws Exception {
        JSONObject user = server().find("user", "userId", "u1");
        JSONObject company = server().find("company", "compId", user.getString("compId"));
        for (String key : company.keySet()) {
            GetUserInfo.putData(context, key, company.getString(key));
        }
        for (String key : new String[]{"userId", "compId", "userName", "realName", "roleName", "jobNum"}) {
            GetUserInfo.putData(context, key, user.getString(key));
        }
    }

    /** Puts a position where Android's LocationManager holds it, with location permission granted. */
    public static void setLocation(double latitude, double longitude, String address) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("address", address);
        location.setExtras(extras);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /**
     * Runs the main looper until the condition holds (a request answered), at most 5 s, and then,
     * giving requests just started on background threads 20 ms to begin, until the app's requests in
     * flight have reached the screen.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !holds(condition); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int i = 0;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight() > 0 && i++ < 100);
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The condition, false while the screen it reads changes under it (a list that an answer empties meanwhile). */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static int inFlight() {
        return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount()
                + ((OkHttpClient) HttpKit3.getInstance().callFactory()).dispatcher().runningCallsCount();
    }
}
