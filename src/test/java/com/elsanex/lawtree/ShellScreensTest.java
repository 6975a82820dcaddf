/*
 * Checks the app's shell screens under Robolectric after signing in. The privacy screen's first
 * entry opens WebViewActivity on the server's protocol page, and the user info screen shows its
 * title and closes from its back arrow. DistanceLoginReceiver starts DistanceLoginHandleActivity
 * in a new task with the message it received, and JPushActivity builds without a title bar. Each
 * follow-on screen is built from the Intent the step before it started, so the extras passed along
 * are what get checked.
 */
package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsanex.lawtree.kotlin.activity.WebViewActivity;
import com.elsanex.lawtree.kotlin.activity.YinsiActivity;
import com.elsanex.lawtree.lawtreeactivity.DistanceLoginHandleActivity;
import com.elsanex.lawtree.lawtreeactivity.UserInfoActivity;
import com.elsanex.lawtree.lawtreereceiver.DistanceLoginReceiver;
import com.elsanex.lawtree.lawtreereceiver.JPushActivity;
import com.elsanex.lawtree.lawtreeutils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Before
    public void signIn() throws Exception {
        // Only signs in; unlike the other screen tests this class does not reload the server,
        // since these tests only read from it.
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void privacyEntryOpensTheServersProtocolPageInTheWebView() throws Exception {
        YinsiActivity privacy = Robolectric.buildActivity(YinsiActivity.class).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_head)).getText().toString());
        privacy.findViewById(R.id.tv_1).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务协议", next.getStringExtra("title"));
        // Built from Constants.baseUrl, so the check holds for whatever host the build points at.
        String url = Constants.baseUrl + "protocol/index";
        assertEquals(url, next.getStringExtra("url"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.tv_head)).getText().toString());
        // The WebView shadow records the last URL passed to loadUrl, which must be the one carried
        // in the "url" extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void userInfoOpensUnderItsTitleAndItsBackArrowClosesIt() throws Exception {
        erpstub.ErpServer server = TestEnv.server();
        // Counts the requests served so far; the wait at 245 ends once the screen has made at
        // least one request of its own.
        int before = server.served.size();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("人员信息", ((TextView) info.findViewById(R.id.tv_title_content)).getText().toString());
        TestEnv.idleUntil(() -> server.served.size() > before);
        // The screen reads its fields under empty keys, so they stay empty.
        assertEquals("", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
        info.findViewById(R.id.iv_title_left).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void signedInElsewhereShowsTheMessageOnANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the Application as its context; starting an
        // activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which 258 checks.
        new DistanceLoginReceiver().onReceive(app, new Intent().putExtra("msg", "您的账号已在其他设备登录"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DistanceLoginHandleActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DistanceLoginHandleActivity handle = Robolectric.buildActivity(DistanceLoginHandleActivity.class, shown).setup().get();
        assertEquals("您的账号已在其他设备登录", ((TextView) handle.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming the message finishes the handling screen.
        handle.findViewById(R.id.bt_confirm).performClick();
        assertTrue(handle.isFinishing());

        JPushActivity push = Robolectric.buildActivity(JPushActivity.class).setup().get();
        assertTrue(push.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
    }
}
