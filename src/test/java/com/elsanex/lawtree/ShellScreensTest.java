package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.WebViewActivity;
import com.elsanex.lawtree.kotlin.activity.YinsiActivity;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.lawtreeactivity.DistanceLoginHandleActivity;
import com.elsanex.lawtree.lawtreeactivity.UserInfoActivity;
import com.elsanex.lawtree.lawtreereceiver.DistanceLoginReceiver;
import com.elsanex.lawtree.lawtreereceiver.JPushActivity;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.solnorel.HttpKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Before
    public void signIn() throws Exception {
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
        String url = Constants.baseUrl + "protocol/index";
        assertEquals(url, next.getStringExtra("url"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.tv_head)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void userInfoAsksTheServerForTheSignedInUserUnderItsTitle() throws Exception {
        erpstub.ErpServer server = TestEnv.server();
        int before = server.served.size();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("人员信息", ((TextView) info.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_title_left).getVisibility());
        TestEnv.idleUntil(() -> server.served.size() > before);
        assertEquals("GET /", server.served.get(before));
        // The unfinished screen reads empty keys, so its fields stay empty.
        assertEquals("", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void signedInElsewhereShowsTheMessageOnANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        new DistanceLoginReceiver().onReceive(app, new Intent().putExtra("msg", "您的账号已在其他设备登录"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DistanceLoginHandleActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DistanceLoginHandleActivity handle = Robolectric.buildActivity(DistanceLoginHandleActivity.class, shown).setup().get();
        assertEquals("您的账号已在其他设备登录", ((TextView) handle.findViewById(R.id.tv_msg)).getText().toString());
        handle.findViewById(R.id.bt_confirm).performClick();
        assertTrue(handle.isFinishing());

        JPushActivity push = Robolectric.buildActivity(JPushActivity.class).setup().get();
        assertTrue(push.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
    }

    @Test
    public void httpCallbackShowsTheProgressDialogOverTheCurrentScreenUntilTheAnswer() throws Exception {
        Robolectric.buildActivity(YinsiActivity.class).setup();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        HttpKit.get().url(Constants.baseUrl).addParams("userId", "u2").build().execute(new HttpKit.HttpCallBack() {
            @Override
            public void onResponse(JSONObject json, int id) {
                answer.set(json);
            }
        });
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("请稍后...", ((TextView) progress.findViewById(com.solnorel.R.id.progress_message)).getText().toString());
        TestEnv.idleUntil(() -> answer.get() != null);
        assertEquals("李四", answer.get().getString("realName"));
        assertNull(answer.get().get("password"));
        assertTrue(!progress.isShowing());
    }

    @Test
    public void dialogKitReportsTheTypedTextAndTheChosenRow() {
        YinsiActivity activity = Robolectric.buildActivity(YinsiActivity.class).setup().get();
        AtomicReference<String> typed = new AtomicReference<>();
        Dialog two = DialogKit.INSTANCE.getTwoDialog(activity, "备注", "", (n, v) -> { }, (n, v) -> typed.set(n),
                true, true, true, "取消", "确定");
        two.show();
        ((EditText) two.findViewById(R.id.et_content)).setText("  加急  ");
        two.findViewById(R.id.tv_affirm).performClick();
        assertEquals("加急", typed.get());
        assertTrue(!two.isShowing());

        AtomicReference<String> chosen = new AtomicReference<>();
        Dialog list = DialogKit.INSTANCE.getNewListDialog(activity, new ArrayList<>(Arrays.asList("A", "B", "C")), (n, v) -> chosen.set(n));
        list.show();
        ListView lv = list.findViewById(R.id.lv);
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(2);
        assertEquals("2", chosen.get());
    }
}
