package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.core.EngineBinder;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.solnorel.AppManager;
import com.solnorel.HttpKit;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startBindsTheEngineAndHttpKitReachesTheHostWithTheUserAgent() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FlutterEngine engine = activity.getFlutterEngine();
        assertSame(engine, FlutterEngineCache.getInstance().get(EngineBinder.ENGINE_ID));
        assertSame(activity, engine.getActivityControlSurface().getActivity());
        assertSame(activity, AppManager.getAppManager().currentActivity());

        URI host = URI.create(Constants.baseUrl);
        assertEquals("127.0.0.1", host.getHost());
        final AtomicReference<String> userAgent = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            userAgent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = "{\"code\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        try {
            HttpKit.get().url("http://127.0.0.1:" + server.getAddress().getPort() + "/ping").build().execute(new HttpKit.HttpCallBack() {
                @Override
                protected boolean hasProgress() {
                    return false;
                }

                @Override
                public void onResponse(JSONObject json, int id) {
                    answer.set(json);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    throw new AssertionError(e);
                }
            });
            for (int i = 0; i < 250 && answer.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertNotNull(answer.get());
        assertEquals(1, answer.get().getIntValue("code"));
        String expected = String.format(activity.getString(R.string.header),
                Build.VERSION.RELEASE, Build.MODEL, activity.getPackageName(), "1.0");
        assertEquals(expected, userAgent.get());
        assertTrue(userAgent.get().contains("com.elsanex.lawtree"));

        controller.destroy();
        assertEquals(null, engine.getActivityControlSurface().getActivity());
    }
}
