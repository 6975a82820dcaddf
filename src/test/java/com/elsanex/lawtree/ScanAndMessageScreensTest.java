/*
 * Drives the scan screen and the message list under Robolectric against an ErpServer that is
 * reloaded and signed into before each test. Most scan checks pass a code through Views.scan on
 * one SaoMaActivity controller, then read the Intent it started for its target class and extras.
 * One test feeds frames straight to the ZXingView and waits with TestEnv.idleUntil for a refusal
 * or a new screen. The message test flattens the list's rows with the private text helper, taps
 * one with tap, and reads the read flag back from the server's message table. The controller field
 * holds the activity a test built, so close can destroy it after dismissing the dialogs still
 * shown.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.layOut;
import static com.elsanex.lawtree.Views.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.MessageListActivity;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.lawtreeactivity.LianXiRenDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.OutOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.ScTaskManagerDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.outOfStorageMaterReadyActivity;
import com.elsanex.lawtree.zh.InOfStorageActivity2;
import com.elsanex.lawtree.zh.RepertoryActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import erpstub.ErpServer;

/** The scan screen (扫码) routes each kind of code; the message list (消息) marks read and opens the screen of a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScanAndMessageScreensTest {
    /**
     * Reloaded in signIn so each test starts from the same tables; tests read rows with find and
     * see the server's later changes to them.
     */
    private ErpServer server;
    /**
     * Every test in this class sets it; close destroys it only when it is not null.
     */
    private ActivityController<?> controller;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Dismisses each dialog ShadowDialog recorded as shown before the activity that showed it
        // is destroyed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        if (controller != null) controller.destroy();
    }

    /** Taps the last row of a list that shows the text. */
    private static void tap(RecyclerView list, String text) {
        // Lays out the whole window first so the RecyclerView has attached children; without it
        // getChildCount can be 0 and the search falls through to the AssertionError.
        layOut(list.getRootView());
        // Only laid-out children are searched, not adapter items off screen, and the loop runs
        // from the bottom up, so the lowest visible row containing the text is the one tapped.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (text(list.getChildAt(i)).contains(text)) {
                Views.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Flattens a view to text: a TextView gives its own text, a ViewGroup gives each child's
     * flattened text followed by '|', and any other view gives "". A row with TextViews "入库单" and
     * "未读" gives "入库单|未读|", which is what the check "入库单|未读" matches.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return all.toString();
    }

    @Test
    public void scannedCodesOpenThePlanTheContactTheBillsAndTheStockTheyName() throws Exception {
        // setup runs create, start and resume, so the ZXingView exists before any frame is fed to
        // it.
        ActivityController<SaoMaActivity> scanner = Robolectric.buildActivity(SaoMaActivity.class).setup();
        controller = scanner;

        // The last argument is null where the code opens a screen directly, and it names the entry
        // to choose where the scan shows a choice list, as at 116.
        Intent plan = scan(scanner, "com.lvshu.planDetail/p1", null);
        assertEquals(ScTaskManagerDetailActivity.class.getName(), plan.getComponent().getClassName());
        // The plan id travels inside the "task" bundle extra, while the contact's account at 99 is
        // a plain string extra.
        assertEquals("p1", plan.getBundleExtra("task").getString("planId"));
        // the scan screen stops spotting once a code is read: the same code held on opens nothing more
        ((ZXingView) scanner.get().findViewById(R.id.zxingview)).showFrame(Views.qr("com.lvshu.planDetail/p1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());

        Intent contact = scan(scanner, "com.lvshu.addFriend/u2", null);
        assertEquals(LianXiRenDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("u2", contact.getStringExtra("account"));

        // a bill's code opens its line, fetched by id, on the detail screen
        Intent in = scan(scanner, "com.lvshu.inStockBill/101", null);
        assertEquals(OutOfStorageDetailActivity.class.getName(), in.getComponent().getClassName());
        // Type "1" marks an in-stock bill and "2" (107) an out-stock one; the "data" extra carries
        // the bill fetched by id, which is checked by its code.
        assertEquals("1", in.getStringExtra("type"));
        assertTrue(in.getStringExtra("data"), in.getStringExtra("data").contains("RK-2024-001"));
        Intent out = scan(scanner, "com.lvshu.outStockBill/201", null);
        assertEquals("2", out.getStringExtra("type"));
        // Builds the detail screen from the out-stock Intent, to show that its data extra is
        // enough to fill the bill code field.
        OutOfStorageDetailActivity detail = Robolectric.buildActivity(OutOfStorageDetailActivity.class, out).setup().get();
        assertEquals("出库单号:CK-2024-001", ((TextView) detail.findViewById(R.id.addOrSubRepertoryCode)).getText().toString());
        // an in-stock bill's ready code opens the kitting screen for that bill
        Intent ready = scan(scanner, "com.lvshu.inStockBill.ready/101", null);
        assertEquals(outOfStorageMaterReadyActivity.class.getName(), ready.getComponent().getClassName());
        // The ready code hands over only the bill id, as "ruKuCode", and no fetched bill.
        assertEquals("101", ready.getStringExtra("ruKuCode"));

        // any other code offers what the user's role may do with it: 库存详情 opens the material's stock
        Intent stock = scan(scanner, "0#x#12#m1#000", "库存详情");
        // The choice dialog for this code lists 7 entries for the signed-in user; the entry "库存详情"
        // was picked inside scan.
        assertEquals(7, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(RepertoryActivity2.class.getName(), stock.getComponent().getClassName());
        assertEquals("sm", stock.getBundleExtra("task").getString("type"));
        assertEquals("m1", stock.getBundleExtra("task").getString("materId"));
        // Choosing an entry also finishes the scan screen.
        assertTrue(scanner.get().isFinishing());
    }

    @Test
    public void aBillCodeTheServerDoesNotKnowIsRefusedAndScanningGoesOn() throws Exception {
        ActivityController<SaoMaActivity> scanner = Robolectric.buildActivity(SaoMaActivity.class).setup();
        controller = scanner;
        ZXingView camera = scanner.get().findViewById(R.id.zxingview);
        // No bill with id 999 exists on the server; the refusal appears as dialog text once its
        // answer arrives, hence the wait.
        camera.showFrame(Views.qr("com.lvshu.inStockBill/999"));
        TestEnv.idleUntil(() -> "未找到该单据".equals(Views.dialogText()));
        assertEquals("未找到该单据", Views.dialogText());
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());

        // a code that is not one of the app's, such as a web address, is refused the same way
        camera.showFrame(Views.qr("https://example.com/a"));
        View screen = scanner.get().getWindow().getDecorView();
        // This refusal is shown as a TextView inside the scan screen's own window, so it is looked
        // up with Views.find rather than through dialogText.
        TestEnv.idleUntil(() -> Views.find(screen, TextView.class, "无法识别该二维码") != null);
        assertNotNull(Views.find(screen, TextView.class, "无法识别该二维码"));
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());

        camera.showFrame(Views.qr("com.lvshu.planDetail/p1"));
        // peekNextStartedActivity only looks, so the getNextStartedActivity at 143 still returns
        // the same Intent.
        TestEnv.idleUntil(() -> shadowOf(scanner.get()).peekNextStartedActivity() != null);
        assertEquals(ScTaskManagerDetailActivity.class.getName(), shadowOf(scanner.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactScreenShowsTheCompanyUserOfTheScannedAccount() throws Exception {
        ActivityController<SaoMaActivity> scanner = Robolectric.buildActivity(SaoMaActivity.class).setup();
        controller = scanner;
        // Builds the contact screen from the Intent the scan produced, so its account extra is
        // "u2".
        LianXiRenDetailActivity activity = Robolectric.buildActivity(LianXiRenDetailActivity.class,
                scan(scanner, "com.lvshu.addFriend/u2", null)).setup().get();
        // The name is filled only after the user is fetched; the wait ends when tv_name has any
        // text.
        TestEnv.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        assertEquals("姓名：李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("账号：u2", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());

        // another company's user is not found
        LianXiRenDetailActivity other = Robolectric.buildActivity(LianXiRenDetailActivity.class,
                scan(scanner, "com.lvshu.addFriend/u3", null)).setup().get();
        // For u3 the empty note turns visible and tv_name stays blank.
        TestEnv.idleUntil(() -> other.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.findViewById(R.id.noDataTv).getVisibility());
        assertEquals("", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void messagesOfATypeAreListedAndATapMarksReadAndOpensTheirScreen() throws Exception {
        // The "title" extra sets the header text (171), and the rows listed are only those of that
        // type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("title", "库存消息");
        ActivityController<MessageListActivity> list = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        controller = list;
        RecyclerView rows = list.get().findViewById(R.id.lrecycleview);
        // Waits for the first page of messages before reading the header or the rows.
        TestEnv.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("库存消息", ((TextView) list.get().findViewById(R.id.tv_head)).getText().toString());
        // u1's two 库存消息, the newest first and unread; 生产消息 and u2's message are not listed
        layOut(list.get().getWindow().getDecorView());
        String shown = text(rows);
        // The indexOf comparison checks the order: the 入库单 row comes before the 库存查询 row, and both
        // are unread.
        assertTrue(shown, shown.contains("入库单|未读") && shown.indexOf("入库单") < shown.indexOf("库存查询|未读"));
        assertTrue(shown, !shown.contains("生产计划") && !shown.contains("出库单"));
        tap(rows, "入库单");
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(InOfStorageActivity2.class.getName(), opened.getComponent().getClassName());
        // find returns the live server row, so the wait at 181 sees readStatus change once the
        // mark-read request has been handled.
        JSONObject message = server.find("message", "sendId", "2");
        TestEnv.idleUntil(() -> message.getIntValue("readStatus") == 1);
        assertEquals(1, message.getIntValue("readStatus"));
        // The other message stays unread, so the tap marks only the message that was tapped.
        assertEquals(0, server.find("message", "sendId", "1").getIntValue("readStatus"));
    }
}
