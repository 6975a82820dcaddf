/*
 * Checks the app's start in one Robolectric test. The Application is the app's own class and
 * NimApplication.instance returns it. MainActivity sets up a Flutter engine, and AppManager
 * reports it as the current page until it is destroyed. The download folder appears under
 * getExternalFilesDir. The test then reloads the server, signs in and opens SalesOrderActivity2,
 * checking that its list fills and that the HTTP client logs the GET under the tag "TAG".
 */
package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elsanex.lawtree.lawtreeutils.Constant;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.zh.SalesOrderActivity2;
import com.solnorel.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {

    /** Application's start: the globals, the page stack, the download folder and HttpKit, with which a screen then asks the server. */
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
        // The folder is SD_PATH and then DOWNLOAD under the app's external files directory; it is
        // made asynchronously, hence the wait at 314.
        File download = new File(app.getExternalFilesDir(null), Constant.SD_PATH + File.separator + Constant.DOWNLOAD);
        TestEnv.idleUntil(download::isDirectory);
        assertTrue(download.isDirectory());
        controller.destroy();
        // After destroy, AppManager no longer reports this activity as current.
        assertNotSame(activity, AppManager.getAppManager().currentActivity());

        // a screen's request goes to the stand-in server through the client that the start set up, which logs it
        TestEnv.server().reload();
        TestEnv.signIn(app);
        RecyclerView orders = Robolectric.buildActivity(SalesOrderActivity2.class, new Intent()).setup().get().findViewById(R.id.recyclerview);
        TestEnv.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        assertEquals(2, orders.getAdapter().getItemCount());
        // ShadowLog keeps the app's Log output; the client writes a "--> GET " line with the full
        // URL for each request.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("--> GET " + Constants.baseUrl + "appsalesorder/selectList")));
    }
}
