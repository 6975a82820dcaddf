/*
 * Drives the sales order screens against the ErpServer stub and checks both what they show and
 * what the server stores. The screens are the old and new lists, the new-order header
 * XinjianXiaoAcitivity and the line detail XiaoDanDetailActivity. Each test reloads the server and
 * signs in, opens a list through open, which waits for rows, and reaches a line's detail through
 * detail by tapping its row. Server rows are read and changed directly through line and table.
 * This lets tests check the fields written by submitting to production or shipping, and change
 * stock behind a screen that is already open.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.AddWuliaoActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.XinjianXiaoAcitivity;
import com.elsanex.lawtree.lawtreeactivity.SalesOrderActivity;
import com.elsanex.lawtree.lawtreeactivity.XiaoDanDetailActivity;
import com.elsanex.lawtree.zh.SalesOrderActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import erpstub.ErpServer;

/** Sales orders: the two list screens, the new-order header and the detail of one order line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SalesOrderScreensTest {
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        // reload runs before sign-in in every test, because tests here change server rows both
        // directly and through the screens.
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDialogs() {
        // Every dialog shown during the test is dismissed, not only the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // Returns only once the list has a row, so callers use it for screens whose first answer
        // holds rows.
        TestEnv.idleUntil(() -> rowCount(activity, R.id.recyclerview) > 0);
        return activity;
    }

    private static List<String> codes(Activity activity) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            // The 订单编号： prefix is stripped, so the codes compare to bare order codes.
            codes.add(text(rowAt(activity, R.id.recyclerview, i), R.id.tv_order_num).replace("订单编号：", ""));
        }
        return codes;
    }

    /** The row of the order, scrolled into view. */
    private static View row(Activity activity, String code) {
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            View row = rowAt(activity, R.id.recyclerview, i);
            // The first row whose label ends with the code is returned; if none does, the
            // AssertionError names the code.
            if (text(row, R.id.tv_order_num).endsWith(code)) {
                return row;
            }
        }
        throw new AssertionError("no row " + code);
    }

    private static View popup() {
        // Only the latest popup is returned, so each call must come right after the tap that opens
        // the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps 确定 of the question shown last. */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JSONObject line(ErpServer server, String salesOrderId) {
        // Finds the salesOrder row by salesOrderId and returns the first of its lines, the object
        // the tests read and put values into.
        return server.find("salesOrder", "salesOrderId", salesOrderId).getJSONArray("lines").getJSONObject(0);
    }

    /** The detail of a row, opened by tapping it as a user does. */
    private static XiaoDanDetailActivity detail(Activity list, String code) {
        row(list, code).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        // The tap must have started XiaoDanDetailActivity; the detail is then built from that same
        // intent, so it gets the row's extras.
        assertEquals(XiaoDanDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(XiaoDanDetailActivity.class, started).setup().get();
    }

    @Test
    public void listShowsTheUnfinishedLinesTheServerHoldsWithTheirCounters() throws Exception {
        SalesOrderActivity2 screen = open(SalesOrderActivity2.class);
        // Only the two unfinished lines are listed; XS-2025-103 is finished.
        assertEquals(Arrays.asList("XS-2025-101", "XS-2025-102"), codes(screen));
        View first = row(screen, "XS-2025-101");
        assertEquals("不锈钢法兰盘", text(first, R.id.tv_good_name));
        assertEquals("往来单位：华东机械有限公司", text(first, R.id.tv_name));
        assertEquals("待审核", text(first, R.id.tv_order_status));
        assertEquals("待生产", text(row(screen, "XS-2025-102"), R.id.tv_order_status));
        View decor = screen.getWindow().getDecorView();
        // The header counter is awaited by its 待审订单 prefix before the full text is compared.
        TestEnv.idleUntil(() -> text(decor, R.id.tv_left_1).startsWith("待审订单"));
        assertEquals("待审订单:1/3", text(decor, R.id.tv_left_1));
        // the overdue line is warned of
        assertEquals(View.VISIBLE, row(screen, "XS-2025-102").findViewById(R.id.iv_yujing).getVisibility());
        assertEquals(View.GONE, row(screen, "XS-2025-101").findViewById(R.id.iv_yujing).getVisibility());
    }

    @Test
    public void statusPopupOfTheOldListShowsTheLinesInThatState() throws Exception {
        // The first line of s3 gets an outDate, so the finished line has a ship date to compare
        // with its delivery date.
        line(server, "s3").put("outDate", "2024-03-05");
        SalesOrderActivity screen = open(SalesOrderActivity.class);
        // find locates the TextView whose text is 状态 in the window, so the old list's status
        // button is reached by its label, not by an id.
        find(screen.getWindow().getDecorView(), TextView.class, "状态").performClick();
        ListView states = popup().findViewById(R.id.listview);
        shadowOf(states).populateItems();
        // populateItems builds the rows; child 5 of the status list is 已完成, and item 5 is the one
        // tapped.
        assertEquals("已完成", ((TextView) states.getChildAt(5)).getText().toString());
        shadowOf(states).performItemClick(5);
        // Waits for exactly the one finished line, not just for any change.
        TestEnv.idleUntil(() -> codes(screen).equals(Arrays.asList("XS-2025-103")));
        assertEquals(Arrays.asList("XS-2025-103"), codes(screen));
        assertEquals("已完成", text(row(screen, "XS-2025-103"), R.id.tv_order_status));
        // shipped after its delivery date of 2024-03-01: it ended late
        assertEquals(View.VISIBLE, row(screen, "XS-2025-103").findViewById(R.id.iv_yujing).getVisibility());
    }

    @Test
    public void filterByOrderCodeNarrowsTheList() throws Exception {
        // The same filter steps run on both list screens, which share the form's view ids.
        for (Class<? extends Activity> type : Arrays.asList(SalesOrderActivity2.class, SalesOrderActivity.class)) {
            Activity screen = open(type);
            find(screen.getWindow().getDecorView(), TextView.class, "筛选").performClick();
            View form = popup();
            ((EditText) form.findViewById(R.id.et_shop_order)).setText("102");
            form.findViewById(R.id.tv_query).performClick();
            // Waiting for one row keeps the unfiltered answer from being read.
            TestEnv.idleUntil(() -> codes(screen).size() == 1);
            assertEquals(Arrays.asList("XS-2025-102"), codes(screen));
        }
    }

    @Test
    public void newOrderHeaderGoesOnToTheMaterialsWithTheChosenCustomer() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        list.findViewById(R.id.iv_add).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        XinjianXiaoAcitivity header = Robolectric.buildActivity(XinjianXiaoAcitivity.class, started).setup().get();
        ((EditText) header.findViewById(R.id.et_wanglai)).setText("江南管业有限公司");
        // The picked date must reach the materials screen as 2099-07-01.
        pickDate(header.findViewById(R.id.tv_jiaofu_riqi), 2099, 7, 1);
        ((EditText) header.findViewById(R.id.et_order_code)).setText("XS-NEW-1");
        header.findViewById(R.id.tv_submit).performClick();

        // Submitting leads straight to AddWuliaoActivity, with the customer's o2, the date and the
        // typed code as extras.
        Intent next = shadowOf(header).getNextStartedActivity();
        assertEquals(AddWuliaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o2", next.getStringExtra("outCompId"));
        assertEquals("2099-07-01", next.getStringExtra("performDate"));
        assertEquals("XS-NEW-1", next.getStringExtra("orderCode"));
    }

    @Test
    public void deliveryBeforeTheOrderDateIsRefused() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        list.findViewById(R.id.iv_add).performClick();
        XinjianXiaoAcitivity header = Robolectric.buildActivity(XinjianXiaoAcitivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) header.findViewById(R.id.et_wanglai)).setText("华东机械有限公司");
        // A delivery date of 2020-01-01 is before the form's order date, so submit shows the
        // refusal dialog.
        pickDate(header.findViewById(R.id.tv_jiaofu_riqi), 2020, 1, 1);
        header.findViewById(R.id.tv_submit).performClick();
        assertEquals("交付日期不能小于下单日期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        // Nothing is started after the refusal.
        assertEquals(null, shadowOf(header).getNextStartedActivity());
    }

    @Test
    public void submittingALineToProductionTakesStockAndPlansTheRest() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        XiaoDanDetailActivity screen = detail(list, "XS-2025-101");
        // 120 件 is the usable stock shown for the line.
        assertEquals("120 件", text(screen.getWindow().getDecorView(), R.id.userable));
        // The plan table size is taken first, so the new plan can be found at that index.
        int plans = server.table("plan").size();
        screen.findViewById(R.id.subchan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_shiyong_kucun)).setText("15");
        ((EditText) dialog.findViewById(R.id.et_kezhuan_count)).setText("");
        // With an empty amount to convert, tap shows a note on the detail screen. Nothing reaches
        // the server, as useStockNum stays null.
        tap(dialog.findViewById(R.id.tv_affirm));
        assertNotNull(find(screen.getWindow().getDecorView(), TextView.class, "本次转产量不能为空"));
        assertEquals(null, line(server, "s1").getString("useStockNum"));
        ((EditText) dialog.findViewById(R.id.et_kezhuan_count)).setText("5");
        dialog.findViewById(R.id.tv_affirm).performClick();
        // The detail finishes once the submit is done, so the line is read after that.
        TestEnv.idleUntil(screen::isFinishing);

        JSONObject line = line(server, "s1");
        assertEquals("15", line.getString("useStockNum"));
        assertEquals("5", line.getString("toProductionNum"));
        assertEquals("3", line.getString("status"));
        assertEquals(plans + 1, server.table("plan").size());
        // The new plan sits at index plans, the old size, since exactly one row was added at the
        // end.
        assertEquals("5", server.table("plan").getJSONObject(plans).getString("planNum"));
    }

    @Test
    public void stockTakenSinceTheScreenOpenedIsRefusedWithTheServersReason() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        XiaoDanDetailActivity screen = detail(list, "XS-2025-101");
        // After the detail has opened showing 120, the stock rows of material m1 drop to 5 on the
        // server only.
        for (Object row : server.table("stock")) {
            if ("m1".equals(((JSONObject) row).getString("materId"))) ((JSONObject) row).put("number", "5");
        }
        screen.findViewById(R.id.subchan).performClick();
        // The dialog is confirmed as it opens, so any refusal has to come from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's reason, and the line keeps no useStockNum.
        assertEquals("可用库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, line(server, "s1").getString("useStockNum"));
    }

    @Test
    public void shippingFromStockRecordsTheRequestedQuantity() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        XiaoDanDetailActivity screen = detail(list, "XS-2025-101");
        ((EditText) screen.findViewById(R.id.chu_num)).setText("10");
        // 10 is within the 120 usable, so the request goes out after the confirm.
        screen.findViewById(R.id.subchu).performClick();
        confirm();
        TestEnv.idleUntil(screen::isFinishing);
        JSONObject line = line(server, "s1");
        // The server records the 10 as outReqNum and sets status 5.
        assertEquals("10", line.getString("outReqNum"));
        assertEquals("5", line.getString("status"));
    }

    @Test
    public void shippingMoreThanTheStockIsNotSent() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        XiaoDanDetailActivity screen = detail(list, "XS-2025-101");
        ((EditText) screen.findViewById(R.id.chu_num)).setText("150");
        screen.findViewById(R.id.subchu).performClick();
        confirm();
        // Idling the main looper runs the posted work, so the refusal toast is shown; outReqNum
        // then stays null on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, line(server, "s1").getString("outReqNum"));
    }

    @Test
    public void pausedLineCannotBeSubmitted() throws Exception {
        SalesOrderActivity2 list = open(SalesOrderActivity2.class);
        // The line is paused from its list row, as a user would do it.
        row(list, "XS-2025-101").findViewById(R.id.tv_zanting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        // Waits for the reloaded row whose status label ends with 暂停.
        TestEnv.idleUntil(() -> text(row(list, "XS-2025-101"), R.id.tv_yunxing_status).endsWith("暂停"));
        // The server's line now holds orderState 1.
        assertEquals(1, line(server, "s1").getIntValue("orderState"));
        assertEquals(View.VISIBLE, row(list, "XS-2025-101").findViewById(R.id.tv_yunxing).getVisibility());

        XiaoDanDetailActivity screen = detail(list, "XS-2025-101");
        // The detail of the paused line refuses submit with a dialog, and the line gets no
        // toProductionNum.
        screen.findViewById(R.id.subchan).performClick();
        assertEquals("运行状态为暂停,不能提交", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        assertNotNull(line(server, "s1"));
        assertEquals(null, line(server, "s1").getString("toProductionNum"));
    }
}
