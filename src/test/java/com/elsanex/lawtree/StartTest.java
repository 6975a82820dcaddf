package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.lawtreeutils.Constant;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.solnorel.AppManager;
import com.solnorel.HttpKit;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Application's start: the globals, the page stack, the download folder and HttpKit's user agent. */
    @Test
    public void startTracksThePagesMakesTheDownloadFolderAndSetsUpHttp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertSame(app, NimApplication.instance());
        assertEquals("127.0.0.1", URI.create(Constants.baseUrl).getHost());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.getFlutterEngine());
        assertSame(activity, AppManager.getAppManager().currentActivity());
        File download = new File(app.getExternalFilesDir(null), Constant.SD_PATH + File.separator + Constant.DOWNLOAD);
        TestEnv.idleUntil(download::isDirectory);
        assertTrue(download.isDirectory());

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
            TestEnv.idleUntil(() -> answer.get() != null);
        } finally {
            server.stop(0);
        }
        assertEquals(1, answer.get().getIntValue("code"));
        assertEquals(String.format(activity.getString(R.string.header), Build.VERSION.RELEASE, Build.MODEL,
                activity.getPackageName(), "1.0"), userAgent.get());

        controller.destroy();
        assertNotSame(activity, AppManager.getAppManager().currentActivity());
    }
}
