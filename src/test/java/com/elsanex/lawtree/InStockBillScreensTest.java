/*
 * Drives the in-stock bill screens under Robolectric against an ErpServer that each test reloads,
 * then checks the server's tables after the taps. Each test opens the hub InOfStorageActivity2 (or
 * the detail screen, the confirm screen, the fragment or the pack dialog) and waits with
 * TestEnv.idleUntil for its data. It finds a bill row by the end of its code with row, taps
 * through the Views helpers, and asserts on the started intents and on rows of billDetail, stock,
 * plan and purchaseOrder. The server field is shared by the helpers, and close dismisses every
 * shown dialog after each test. The list and row helpers lay the screen out themselves, because
 * RecyclerView children exist only after layout.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.cp.activity.InActivity;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.lawtreeactivity.CustomDialog;
import com.elsanex.lawtree.lawtreeactivity.InOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreebusbean.StorageEventBusBean;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreefragment.ToBeStoredFragment;
import com.elsanex.lawtree.zh.InOfStorageActivity2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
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

import java.util.Collections;

import erpstub.ErpServer;

/** The in-stock bill screens (入库管理, 入库详情, 确认入库) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InStockBillScreensTest {
    /**
     * Set in signIn before every test and read by line, stockAt and the tests' own table lookups.
     */
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        // Reloaded and signed in before every test, so each test starts from the same server
        // tables.
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Dismisses every dialog recorded as shown, including ones left open by a failed
        // assertion.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    static RecyclerView list(View screen) {
        // Without this layout pass the RecyclerView has no bound children, and findViewById on the
        // rows would see nothing.
        layOut(screen);
        return screen.findViewById(R.id.orderRecyclerView);
    }

    /** The list row whose bill code reads so, scrolled into view. */
    static View row(View screen, String code) {
        RecyclerView list = list(screen);
        // Only the rows inside the 360x640 window are children. Each adapter position is scrolled
        // to and laid out again, and the visible children are searched each time.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            layOut(screen);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView bill = list.getChildAt(i).findViewById(R.id.addOrSubRepertoryCode);
                // The endsWith test lets a label in front of the code still match. The first
                // visible child whose code ends so is returned.
                if (bill.getText().toString().endsWith(code)) return list.getChildAt(i);
            }
        }
        // Reached when no position matched, and also when the adapter is empty.
        throw new AssertionError(code + " is not listed");
    }

    /** Types a close reason into the HBDialog input and confirms. */
    static void closeWithReason(String reason) {
        // Casts the latest shown dialog to AlertDialog, so this fails if the last dialog shown is
        // of another kind.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input is found by walking the dialog's view tree, not by an id.
        EditText input = findEdit(dialog.getWindow().getDecorView());
        input.setText(reason);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static EditText findEdit(View view) {
        // Depth-first search in child order. It returns the first EditText met, or null when the
        // tree holds none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    JSONObject line(int detailId) {
        // The detailId is compared as a string, so line(102) looks up the row whose detailId is
        // "102".
        return server.find("billDetail", "detailId", String.valueOf(detailId));
    }

    String stockAt(String materId, int locationId) {
        // Returns the number of the first stock row with both that materId and that locationId, or
        // null when none exists. theServerRefusesAPausedLine relies on that null to mean nothing
        // was booked.
        for (Object o : server.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (materId.equals(row.getString("materId")) && locationId == row.getIntValue("locationId")) return row.getString("number");
        }
        return null;
    }

    private InOfStorageActivity2 openHub(Intent intent) throws InterruptedException {
        // setup takes the hub through create, start and resume. The wait ends once the order list
        // has an adapter, so its rows can be counted right away.
        InOfStorageActivity2 hub = Robolectric.buildActivity(InOfStorageActivity2.class, intent).setup().get();
        TestEnv.idleUntil(() -> ((RecyclerView) hub.findViewById(R.id.orderRecyclerView)).getAdapter() != null);
        return hub;
    }

    @Test
    public void hubListsThePendingLinesAndOpensTheirDetail() throws Exception {
        InOfStorageActivity2 hub = openHub(new Intent());
        View screen = hub.getWindow().getDecorView();
        assertEquals(3, list(screen).getAdapter().getItemCount());
        assertEquals("订单数量:3/90", ((TextView) hub.findViewById(R.id.tv_right_1)).getText().toString());
        // the title's 状态 button, given no word by the screen, shows its placeholder word
        TextView state = hub.findViewById(R.id.tv_title_right1);
        assertEquals("状态|", state.getHint() + "|" + state.getText());
        tap(row(screen, "RK-2024-001"));
        // Pops the intent the row tap started. The detail screen is not built here; only its class
        // and its data extra are checked.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(InOfStorageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("data").contains("碳钢弯头"));
    }

    @Test
    public void hubPausesALineOnTheServer() throws Exception {
        InOfStorageActivity2 hub = openHub(new Intent());
        // Taps the pause button on the row of RK-2024-002 and confirms in the dialog it shows. The
        // test then polls the server until detail 102 has orderState 1.
        tap(row(hub.getWindow().getDecorView(), "RK-2024-002").findViewById(R.id.tv_zanting));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(() -> line(102).getIntValue("orderState") == 1);
        assertEquals(1, line(102).getIntValue("orderState"));
    }

    @Test
    public void aLineDoneSinceTheListWasReadIsNotPaused() throws Exception {
        InOfStorageActivity2 hub = openHub(new Intent());
        line(101).put("isComfirm", 1);
        // The request count before the tap. The wait below ends only when the last orderStop POST
        // has an index at or past this count, that is, one sent after the tap.
        int asked = server.served.size();
        tap(row(hub.getWindow().getDecorView(), "RK-2024-001").findViewById(R.id.tv_zanting));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(() -> server.served.lastIndexOf("POST /orderStopApi/orderStop") >= asked);
        assertEquals(0, line(101).getIntValue("orderState"));
    }

    @Test
    public void scannedMaterialListsItsLinesOfTheChosenKind() throws Exception {
        // The scanner screen's result for the kind 生产入库 becomes the hub's starting intent. The hub
        // then lists one line, RK-2024-003.
        Intent scanned = scan(Robolectric.buildActivity(SaoMaActivity.class).setup(), "0#x#12#m1#000", "生产入库");
        InOfStorageActivity2 hub = openHub(scanned);
        View screen = hub.getWindow().getDecorView();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertNotNull(row(screen, "RK-2024-003"));
    }

    /** A production line whose plan still has materials to issue asks before it opens the confirm screen. */
    @Test
    public void productionLineWithUnissuedMaterialsAsksFirst() throws Exception {
        InOfStorageActivity2 hub = openHub(new Intent());
        tap(row(hub.getWindow().getDecorView(), "RK-2024-003").findViewById(R.id.in));
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Nothing has been started while the question is open, so the confirm screen waits for the
        // answer.
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InActivity.class.getName(), confirm.getComponent().getClassName());

        // what is stored counts as made on its plan SC-2024-001 (40 of 120 before)
        InActivity in = Robolectric.buildActivity(InActivity.class, confirm).setup().get();
        TestEnv.idleUntil(() -> ((Spinner) in.findViewById(R.id.spin_scry)).getAdapter() != null);
        book(in, "30");
        // Booking 30 takes actualFinNum of plan p1 from 40 to 70 (40 + 30).
        assertEquals("70", server.find("plan", "planId", "p1").getString("actualFinNum"));
    }

    /** Taps 确认 on the hub's row of the bill and opens the confirm screen it starts. */
    private InActivity openConfirm(String code) throws InterruptedException {
        InOfStorageActivity2 hub = openHub(new Intent());
        tap(row(hub.getWindow().getDecorView(), code).findViewById(R.id.in));
        // The confirm screen is built from the intent the 确认 tap started. The wait is for the
        // operator spinner that book picks from.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        InActivity in = Robolectric.buildActivity(InActivity.class, intent).setup().get();
        TestEnv.idleUntil(() -> ((Spinner) in.findViewById(R.id.spin_scry)).getAdapter() != null);
        return in;
    }

    /** Books the quantity at 成品库 B-01 by 张三 and submits. */
    private static void book(InActivity in, String quantity) throws InterruptedException {
        // beginIn creates the location rows. The whole quantity goes on child 0, which exists only
        // after the layout pass.
        tap(in.findViewById(R.id.beginIn));
        layOut(in.getWindow().getDecorView());
        View place = ((RecyclerView) in.findViewById(R.id.orderRecyclerView)).getChildAt(0);
        pick(place.findViewById(R.id.spin_first), "成品库");
        pick(place.findViewById(R.id.spin_second), "B-01");
        ((EditText) place.findViewById(R.id.et_shuliang)).setText(quantity);
        pick(in.findViewById(R.id.spin_scry), "张三");
        tap(in.findViewById(R.id.submit));
        // A finishing activity is what the tests take as a successful submit.
        TestEnv.idleUntil(in::isFinishing);
    }

    @Test
    public void confirmingALinePutsItsGoodsIntoStock() throws Exception {
        InActivity in = openConfirm("RK-2024-001");
        // The bill needs 50, and all 50 are booked at 成品库 B-01, which is locationId 21.
        assertEquals("需求数量:50", ((TextView) in.findViewById(R.id.needNumber)).getText().toString());
        book(in, "50");

        assertTrue(in.isFinishing());
        assertEquals("50", stockAt("m2", 21));
        assertEquals(1, line(101).getIntValue("isComfirm"));
        assertEquals("张三", line(101).getString("businessOperator"));
        assertEquals(1, server.table("stockLog").size());
        // its purchase line CG-2024-003 has received all 50 it ordered, today
        JSONObject bought = server.find("purchaseOrder", "orderCode", "CG-2024-003").getJSONArray("lines").getJSONObject(0);
        // Joined with | so that one failing assertion shows all three fields. inDate must equal
        // the run's current date in ISO form.
        assertEquals("50|4|" + java.time.LocalDate.now(), bought.getString("actureNum") + "|"
                + bought.getString("demandConfirmationStatus") + "|" + bought.getString("inDate"));
    }

    /** A location row added by 添加库位 converts with the material's weight, and typing in the rows ends. */
    @Test
    public void anAddedLocationRowConvertsItsQuantity() throws Exception {
        InActivity in = openConfirm("RK-2024-002");
        ((EditText) in.findViewById(R.id.actualStockInNumTF)).setText("10");
        tap(in.findViewById(R.id.beginIn));
        layOut(in.getWindow().getDecorView());
        RecyclerView places = in.findViewById(R.id.orderRecyclerView);
        ((EditText) places.getChildAt(0).findViewById(R.id.et_shuliang)).setText("4");
        tap(in.findViewById(R.id.add));
        layOut(in.getWindow().getDecorView());
        // Row 0 still reads 4 after 添加库位 binds the rows again.
        assertEquals("4", text(places.findViewHolderForAdapterPosition(0).itemView, R.id.et_shuliang));
        String[][] where = {{"成品库", "B-01"}, {"原料库", "A-01"}};
        for (int i = 0; i < 2; i++) {
            // A position not laid out has no view holder, so each row is scrolled into view and
            // laid out before its holder is read.
            places.scrollToPosition(i);
            layOut(in.getWindow().getDecorView());
            View place = places.findViewHolderForAdapterPosition(i).itemView;
            pick(place.findViewById(R.id.spin_first), where[i][0]);
            pick(place.findViewById(R.id.spin_second), where[i][1]);
            ((EditText) place.findViewById(R.id.et_shuliang)).setText("5");
        }
        // Row 1's 5 converts to 12.5, that is 2.5 per unit of this material.
        assertEquals("12.5", text(places.findViewHolderForAdapterPosition(1).itemView, R.id.et_huansuan));
        pick(in.findViewById(R.id.spin_scry), "张三");
        tap(in.findViewById(R.id.submit));
        TestEnv.idleUntil(in::isFinishing);
        // Each row's 5 lands at its own location: B-01 is locationId 21 and A-01 is 11.
        assertEquals("25|105", stockAt("m1", 21) + "|" + stockAt("m1", 11));
    }

    /** With standard packages on, a material without a weight opens with its quantity as the one location row. */
    @Test
    public void aPackedLineOfAMaterialWithoutWeightOpens() throws Exception {
        // Stored before the confirm screen is built, so the screen reads the setting when it is
        // created.
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "standardPackageState", "1");
        InActivity in = openConfirm("RK-2024-001");
        layOut(in.getWindow().getDecorView());
        // Without a weight to convert by, the one location row holds the bill's full 50.
        assertEquals("50", text(((RecyclerView) in.findViewById(R.id.orderRecyclerView)).getChildAt(0), R.id.et_shuliang));
    }

    @Test
    public void theServerRefusesAPausedLine() throws Exception {
        InActivity in = openConfirm("RK-2024-001");
        line(101).put("orderState", 1);
        tap(in.findViewById(R.id.beginIn));
        layOut(in.getWindow().getDecorView());
        View place = ((RecyclerView) in.findViewById(R.id.orderRecyclerView)).getChildAt(0);
        pick(place.findViewById(R.id.spin_first), "成品库");
        pick(place.findViewById(R.id.spin_second), "B-01");
        ((EditText) place.findViewById(R.id.et_shuliang)).setText("50");
        tap(in.findViewById(R.id.submit));
        TestEnv.idleUntil(() -> dialogText() != null);
        // The refusal text shows in a dialog, and no stock row for m2 at location 21 is created.
        assertEquals("运行状态为暂停,不能提交", dialogText());
        assertEquals(null, stockAt("m2", 21));
    }

    @Test
    public void detailClosesItsLineWithTheReasonGiven() throws Exception {
        InOfStorageActivity2 hub = openHub(new Intent());
        tap(row(hub.getWindow().getDecorView(), "RK-2024-002"));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        InOfStorageDetailActivity detail = Robolectric.buildActivity(InOfStorageDetailActivity.class, intent).setup().get();
        // A non-empty des text is the sign that the detail has loaded.
        TestEnv.idleUntil(() -> ((TextView) detail.findViewById(R.id.des)).getText().length() > 0);
        assertEquals("入库单号:RK-2024-002", ((TextView) detail.findViewById(R.id.addOrSubRepertoryCode)).getText().toString());
        tap(detail.findViewById(R.id.close));
        // The reason typed into the close dialog is stored as closeRemark, and the line is marked
        // confirmed (isComfirm 1).
        closeWithReason("订单取消");
        TestEnv.idleUntil(detail::isFinishing);

        assertTrue(detail.isFinishing());
        assertEquals("订单取消", line(102).getString("closeRemark"));
        assertEquals(1, line(102).getIntValue("isComfirm"));
    }

    @Test
    public void fragmentListsTheStoredLines() throws Exception {
        // Hosts ToBeStoredFragment in a bare FragmentActivity. commitNow attaches it at once, so
        // the wait on fragment.list can start right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToBeStoredFragment fragment = new ToBeStoredFragment("1", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.idleUntil(() -> !fragment.list.isEmpty());
        View screen = host.getWindow().getDecorView();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        // The one stored line, RK-2024-004, shows its status as 已入库.
        assertEquals("状态：已入库", ((TextView) row(screen, "RK-2024-004").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void fragmentFilterKeepsTheLinesOfTheBusinessType() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ToBeStoredFragment fragment = new ToBeStoredFragment("0", null);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.idleUntil(() -> !fragment.list.isEmpty());
        StorageEventBusBean filter = new StorageEventBusBean();
        filter.setBusinessType("4");
        // The filter is posted on the default EventBus. The fragment narrows its list to the lines
        // of business type "4", which here is only RK-2024-002.
        EventBus.getDefault().post(filter);
        TestEnv.idleUntil(() -> fragment.list.size() == 1);
        // The host is destroyed before the checks, which read the fragment's list field directly.
        host.destroy();
        assertEquals(1, fragment.list.size());
        assertEquals("RK-2024-002", fragment.list.get(0).getAddOrSubRepertoryCode());
    }

    @Test
    public void packDialogStoresEveryPackOfTheSplitIntoTheLocationSet() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Status is an inner class of OutOfStorageBean, so an enclosing instance is needed to
        // create it.
        OutOfStorageBean.Status detail = new OutOfStorageBean().new Status();
        detail.setDetailId("101");
        detail.setMaterId("m2");
        detail.setNumber("50");
        detail.setId("b1");
        CustomDialog dialog = new CustomDialog(host);
        dialog.setMessage(Collections.singletonList(detail), new JSONArray().put(new org.json.JSONObject().put("id", "1").put("areaName", "原料库")), host, 50, 5, 0);
        dialog.setConfirm(shown -> { });
        dialog.show();
        View content = dialog.getWindow().getDecorView();
        layOut(content);
        View first = ((RecyclerView) content.findViewById(R.id.packList)).findViewHolderForAdapterPosition(0).itemView;
        pick(first.findViewById(R.id.areaSpinner), "原料库");
        // Picking the area loads its locations. A count above one means they have arrived.
        TestEnv.idleUntil(() -> ((Spinner) first.findViewById(R.id.locationSpinner)).getCount() > 1);
        pick(first.findViewById(R.id.locationSpinner), "A-01");
        tap(first.findViewById(R.id.btn_set));
        // The condition is always true, so this call is made for its idling and not to wait for
        // anything.
        TestEnv.idleUntil(() -> true);
        tap(content.findViewById(R.id.bt_confirm));
        TestEnv.idleUntil(() -> !dialog.isShowing());
        assertEquals("50", line(101).getString("actualNum"));
    }
}
