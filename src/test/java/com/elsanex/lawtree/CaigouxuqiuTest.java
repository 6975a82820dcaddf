/*
 * Robolectric tests of the purchase-requirement list, its detail screen and the conversion screen,
 * run against the ErpServer stub. Before each test the stub is reloaded and the app is signed in.
 * Each test opens the list and waits until its rows and counters have loaded. The helpers find a
 * row by its quantity text, read and answer the dialog shown last, and lay out the filter popup.
 * Each test checks both what the screens show and the records in the stub's purchaseNeed and
 * purchaseOrder tables. A finished screen's result is handed back to the list with receiveResult,
 * so the test can watch the list reload.
 */
package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.caigou.CaigouDetailActivity;
import com.elsanex.lawtree.kotlin.activity.caigou.CaigouxuqiuActivity;
import com.elsanex.lawtree.kotlin.activity.caigou.ZhuanhuaOrderActivity;
import com.elsanex.lawtree.lawtreeactivity.PurchaseOrderActivity;
import com.elsanex.lawtree.lawtreeactivity.PurchaseOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

/** Purchase requirements: the list with its filter and run/pause, the detail's force close, conversion to a purchase order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CaigouxuqiuTest {
    /**
     * Taken from TestEnv and reloaded before each test, so records that one test changes or adds
     * do not reach the next.
     */
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** DialogKit's notes close themselves from a timer 1.5 s later; closed here, that comes to nothing. */
    @After
    public void closeDialogs() {
        // Dismisses every dialog still showing, so none is left open once the test ends.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /** The list as MessageListActivity starts it, once its rows and counters have arrived. */
    private static CaigouxuqiuActivity open() throws InterruptedException {
        CaigouxuqiuActivity activity = Robolectric.buildActivity(CaigouxuqiuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaigouxuqiuActivity.class)).setup().get();
        // Waiting only for rows is not enough: the counter fields are filled by a separate answer
        // that can come after the list.
        TestEnv.idleUntil(() -> rows(activity) > 0 && text(activity, R.id.tv_left_1).length() > 0);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        return Views.rowCount(activity, R.id.lrecycleview);
    }

    /** The row at the position, scrolled into view. */
    private static View row(Activity activity, int position) {
        return Views.rowAt(activity, R.id.lrecycleview, position);
    }

    /** Material name and quantity of each row. */
    private static List<String> shown(Activity activity) {
        List<String> out = new ArrayList<>();
        // Calls row() again for each field, because scrolling a RecyclerView can rebind a held row
        // view to another position.
        for (int i = 0; i < rows(activity); i++) out.add(text(row(activity, i), R.id.tv_name) + " " + text(row(activity, i), R.id.tv_caigou_count));
        return out;
    }

    /** The row of this quantity, scrolled into view. */
    private static View row(Activity activity, String count) {
        // Matches the whole text, prefix included, so "20件" does not also match a row of "120件".
        // An absent quantity fails the test at once rather than returning null.
        for (int i = 0; i < rows(activity); i++) if (text(row(activity, i), R.id.tv_caigou_count).equals("采购数量：" + count)) return row(activity, i);
        throw new AssertionError("no row with " + count);
    }

    /** The run state that the row of this quantity shows, "" while it is not listed. */
    private static String runState(Activity activity, String count) {
        // Unlike row(), an absent quantity gives "" instead of failing, so TestEnv.idleUntil can
        // keep polling while the list reloads.
        for (int i = 0; i < rows(activity); i++) if (text(row(activity, i), R.id.tv_caigou_count).equals("采购数量：" + count)) return text(row(activity, i), R.id.tv_yunxing_status);
        return "";
    }

    /** Closes the note shown last, as its timer or a tap outside does. */
    private static void closeNote() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog shown last. */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so isShowing is checked. With no dialog, or
        // only a closed one, the result is "", which never equals an expected title.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_title);
        return title == null ? "" : title.getText().toString();
    }

    /** Taps a button (tv_affirm, tv_cancel) of the dialog shown last. */
    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String waitForDialog(String expected) throws InterruptedException {
        // The return value lets callers assert the title they waited for, so a timeout shows up as
        // a plain mismatch.
        TestEnv.idleUntil(() -> dialogTitle().equals(expected));
        return dialogTitle();
    }

    private static View filter(Activity activity) {
        // tv_right_2 opens the filter popup only on this path. In conversion mode, convert() uses
        // the same id to save.
        activity.findViewById(R.id.tv_right_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // Lays the popup content out before it is returned, so its fields and spinners have a size
        // and position before they are tapped.
        layOut(window.getContentView());
        return window.getContentView();
    }

    /** A layout pass of the popup's content at the screen's width, as the device draws it. */
    private static void layOut(View content) {
        int width = content.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, width, content.getMeasuredHeight());
    }

    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item's toString with the label, so the spinner can be driven by
            // visible text whatever its item type.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Lays the whole popup out again, because a new selection can change which rows
                // show or how large they are.
                layOut(spinner.getRootView());
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static JSONObject need(ErpServer server, String id) {
        // Looks the requirement up in the stub by purchOrderId, so a test can check that a tap
        // reached the server record as well as the screen.
        return server.find("purchaseNeed", "purchOrderId", id);
    }

    /** Selects rows in conversion mode, saves, and answers the merge question; returns the intent started. */
    private static Intent convert(CaigouxuqiuActivity activity, int mergeAnswer, String... counts) {
        // tv_right switches the list into selection mode. Tapping a row then selects it instead of
        // opening its detail.
        activity.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String count : counts) row(activity, count).performClick();
        // If the merge question is not the dialog shown next, for example because no row could be
        // selected, the assertion fails here.
        activity.findViewById(R.id.tv_right_2).performClick();
        assertEquals("同样的物料是否合并采购？", dialogTitle());
        answer(mergeAnswer);
        // Returns null when answering the merge question starts no screen. With rows of different
        // suppliers, that happens until the supplier question is also affirmed.
        return started(activity);
    }

    /** The intent of the screen the list started for its result, if any. */
    private static Intent started(Activity activity) {
        // peekNextStartedActivityForResult leaves the intent in place, so calling started() again
        // returns the same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void listShowsTheOpenRequirementsWithTheirCounters() throws Exception {
        CaigouxuqiuActivity activity = open();
        assertEquals("采购需求", text(activity, R.id.tv_head));
        // The four loaded requirements. Their quantities, 20 + 15 + 40 + 100 = 175, give the
        // "4/175" counter below.
        assertEquals(4, rows(activity));
        View first = row(activity, "20件");
        assertEquals("生产计划号：原材料采购", text(first, R.id.tv_title));
        assertEquals("不锈钢法兰盘", text(first, R.id.tv_name));
        assertEquals("往来单位：华东机械有限公司", text(first, R.id.tv_wanglai));
        assertEquals("换算量：50千克", text(first, R.id.tv_huansuan));
        // The 100件 row is the paused one; aPausedRequirementIsNeitherClosedNorSelected relies on
        // this.
        assertEquals("运行状态：暂停", text(row(activity, "100件"), R.id.tv_yunxing_status));
        assertEquals("订单数量:4/175", text(activity, R.id.tv_right_1));
        assertEquals("今日新增0/4", text(activity, R.id.tv_left_1));
    }

    @Test
    public void filterByNameAndByBusinessTypeAndCategory() throws Exception {
        CaigouxuqiuActivity activity = open();
        View popup = filter(activity);
        ((EditText) popup.findViewById(R.id.et_shop_name)).setText("法兰");
        popup.findViewById(R.id.tv_query).performClick();
        // the counter answers after the list
        TestEnv.idleUntil(() -> rows(activity) == 2 && text(activity, R.id.tv_right_1).equals("订单数量:2/35"));
        // Only the two flange rows, 20 and 15, match the name, so the counter becomes 2 rows and
        // 20 + 15 = 35.
        assertEquals(List.of("不锈钢法兰盘 采购数量：20件", "不锈钢法兰盘 采购数量：15件"), shown(activity));
        assertEquals("订单数量:2/35", text(activity, R.id.tv_right_1));

        // with the business type row hidden no type is sent, so a name of another type is found
        popup = filter(activity);
        ((EditText) popup.findViewById(R.id.et_shop_name)).setText("弯头");
        popup.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> rows(activity) == 1);
        assertEquals(List.of("碳钢弯头 采购数量：100件"), shown(activity));

        popup = filter(activity);
        ((EditText) popup.findViewById(R.id.et_shop_name)).setText("");
        // select_code shows the business-type row, so the spinner value is sent with the query.
        popup.findViewById(R.id.select_code).performClick();
        choose(popup.findViewById(R.id.spinner), "委外加工");
        popup.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> rows(activity) == 2 && shown(activity).get(0).startsWith("铝合金支架"));
        // Choosing that type keeps the 40 and 100 rows and drops both flange rows.
        assertEquals(List.of("铝合金支架 采购数量：40件", "碳钢弯头 采购数量：100件"), shown(activity));

        popup = filter(activity);
        // The category narrows the same two rows down to the pipe fitting.
        choose(popup.findViewById(R.id.spinner_leibie), "管件");
        popup.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> rows(activity) == 1);
        assertEquals(List.of("碳钢弯头 采购数量：100件"), shown(activity));

        // back in date mode, the dates picked are delivery dates
        popup = filter(activity);
        Spinner category = popup.findViewById(R.id.spinner_leibie);
        // Choosing item 0 takes the category narrowing off again; the expected rows below are the
        // two of the business type.
        choose(category, category.getAdapter().getItem(0).toString());
        popup.findViewById(R.id.select_time).performClick();
        Views.pickDate(popup.findViewById(R.id.tv_startTime), 2026, 4, 1);
        Views.pickDate(popup.findViewById(R.id.tv_endTime), 2026, 4, 30);
        popup.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> rows(activity) == 2);
        assertEquals(List.of("铝合金支架 采购数量：40件", "碳钢弯头 采购数量：100件"), shown(activity));
    }

    @Test
    public void pauseAndRunARequirement() throws Exception {
        CaigouxuqiuActivity activity = open();
        // The pause button is on the 40件 row, whose server record is 2003.
        row(activity, "40件").findViewById(R.id.tv_zanting).performClick();
        assertEquals("提示\n是否确认暂停该计划", dialogTitle());
        answer(R.id.tv_affirm);
        // Waits on the row text, because the list redraws only after the server has answered.
        TestEnv.idleUntil(() -> runState(activity, "40件").equals("运行状态：暂停"));
        // In the stub, orderState 1 is paused and 0 is running, as the two asserts in this test
        // show.
        assertEquals(1, need(server, "2003").getIntValue("orderState"));
        // Once paused, the row offers the run button, which the second half of the test taps.
        assertEquals(View.VISIBLE, row(activity, "40件").findViewById(R.id.tv_yunxing).getVisibility());

        row(activity, "40件").findViewById(R.id.tv_yunxing).performClick();
        answer(R.id.tv_affirm);
        TestEnv.idleUntil(() -> runState(activity, "40件").equals("运行状态：运行"));
        assertEquals(0, need(server, "2003").getIntValue("orderState"));
    }

    @Test
    public void detailForceClosesARequirement() throws Exception {
        CaigouxuqiuActivity list = open();
        row(list, "40件").performClick();
        // Tapping a row outside selection mode starts the detail screen for a result. That intent
        // is reused below to hand the result back.
        Intent started = started(list);
        CaigouDetailActivity detail = Robolectric.buildActivity(CaigouDetailActivity.class, started).setup().get();
        assertEquals("采购详情", text(detail, R.id.tv_head));
        assertEquals("铝合金支架", text(detail, R.id.tv_name));
        assertEquals("订单总额：1200", text(detail, R.id.tv_dingdan_total));

        detail.findViewById(R.id.tv_submit).performClick();
        assertEquals("是否强制关闭该采购需求？", dialogTitle());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("客户取消");
        answer(R.id.tv_affirm);
        assertEquals("关闭成功", waitForDialog("关闭成功"));
        closeNote();
        // The detail screen ends only after the success note is closed, which closeNote does here
        // in place of its timer.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Status "4" is what a force close leaves on the record.
        assertEquals("4", need(server, "2003").getString("demandConfirmationStatus"));
        assertEquals("客户取消", need(server, "2003").getString("closeRemark"));

        // Hands RESULT_OK back to the list, which reloads and no longer lists the closed 40件 row:
        // 4 − 1 = 3 rows.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        TestEnv.idleUntil(() -> rows(list) == 3);
        assertTrue(shown(list).stream().noneMatch(s -> s.startsWith("铝合金支架")));
    }

    @Test
    public void aPausedRequirementIsNeitherClosedNorSelected() throws Exception {
        CaigouxuqiuActivity list = open();
        row(list, "100件").performClick();
        CaigouDetailActivity detail = Robolectric.buildActivity(CaigouDetailActivity.class, started(list)).setup().get();
        detail.findViewById(R.id.tv_submit).performClick();
        // The submit is refused in the app, so the server record keeps its status "1".
        assertEquals("运行状态为暂停,不能提交", dialogTitle());
        assertEquals("1", need(server, "2004").getString("demandConfirmationStatus"));

        list.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same paused row is refused in selection mode too, with the same note, and so it is
        // not selected.
        row(list, "100件").performClick();
        assertEquals("运行状态为暂停,不能提交", dialogTitle());
        // The note is closed so that the next dialog title is read from a showing dialog.
        closeNote();
        list.findViewById(R.id.tv_right_2).performClick();
        // Since the paused row was refused, nothing is selected and saving asks for a selection.
        assertEquals("请选择需要转化的订单", dialogTitle());
    }

    @Test
    public void convertMergedRequirementsToOnePurchaseOrder() throws Exception {
        CaigouxuqiuActivity list = open();
        // The table size before converting is also the index of the order that the submit appends.
        int orders = server.table("purchaseOrder").size();
        // Both rows are flange requirements. Answering yes to the merge question makes them one
        // line on the conversion screen.
        Intent started = convert(list, R.id.tv_affirm, "20件", "15件");
        assertEquals(ZhuanhuaOrderActivity.class.getName(), started.getComponent().getClassName());
        ZhuanhuaOrderActivity convert = Robolectric.buildActivity(ZhuanhuaOrderActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("转化订单", text(convert, R.id.tv_head));
        assertEquals(1, rows(convert));
        // The merged line's quantity is the sum of the two rows: 20 + 15 = 35.
        assertEquals("采购量:35", text(row(convert, 0), R.id.tv_caigou));

        convert.findViewById(R.id.tv_gongyingshang).performClick();
        ListView suppliers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // populateItems makes the popup's ListView create its item views before the click.
        // Position 1 is the second supplier offered.
        shadowOf(suppliers).populateItems();
        shadowOf(suppliers).performItemClick(1);
        assertEquals("江南管业有限公司", text(convert, R.id.tv_gongyingshang));
        ((EditText) row(convert, 0).findViewById(R.id.et_right_1)).setText("80");
        ((EditText) convert.findViewById(R.id.et_tiaokuan)).setText("货到付款");
        convert.findViewById(R.id.tv_right).performClick();
        assertEquals("提交成功", waitForDialog("提交成功"));
        closeNote();
        assertEquals(Activity.RESULT_OK, shadowOf(convert).getResultCode());

        // Exactly one order is appended, even though two requirements went into it.
        assertEquals(orders + 1, server.table("purchaseOrder").size());
        JSONObject order = server.table("purchaseOrder").getJSONObject(orders);
        assertEquals("江南管业有限公司", order.getString("compName"));
        assertEquals("货到付款", order.getString("orderMemo"));
        JSONArray orderLines = order.getJSONArray("lines");
        assertEquals(1, orderLines.size());
        assertEquals("m1", orderLines.getJSONObject(0).getString("materId"));
        // The order keeps the merged quantity of 35 in a single line for material m1.
        assertEquals(35.0, orderLines.getJSONObject(0).getDoubleValue("num"), 0);
        assertEquals("3", orderLines.getJSONObject(0).getString("demandConfirmationStatus"));
        // Both source requirements are marked "3", along with the order line, so neither shows on
        // the list again.
        assertEquals("3", need(server, "2001").getString("demandConfirmationStatus"));
        assertEquals("3", need(server, "2002").getString("demandConfirmationStatus"));

        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        // After the list receives the result, only the 40 and 100 rows remain.
        TestEnv.idleUntil(() -> rows(list) == 2);
        assertEquals(List.of("铝合金支架 采购数量：40件", "碳钢弯头 采购数量：100件"), shown(list));

        // the new order, first on the purchase-order list, lists both requirements in its detail
        PurchaseOrderActivity purchases = Robolectric.buildActivity(PurchaseOrderActivity.class, new Intent()).setup().get();
        RecyclerView newest = purchases.findViewById(R.id.recyclerview);
        TestEnv.idleUntil(() -> newest.getChildCount() > 0);
        // The test assumes the new order is the first row on this list.
        newest.getChildAt(0).performClick();
        RecyclerView needs = Robolectric.buildActivity(PurchaseOrderDetailActivity.class, shadowOf(purchases).getNextStartedActivity())
                .setup().get().findViewById(R.id.mRecyclerView1);
        TestEnv.idleUntil(() -> needs.getAdapter() != null);
        // The order's detail lists the two requirements that were merged into it.
        assertEquals(2, needs.getAdapter().getItemCount());
    }

    @Test
    public void threeRequirementsMergedIntoOneOrderAreAllMarkedOrdered() throws Exception {
        // Adds a third requirement, a copy of 2001 with its own id and a quantity of 5, before the
        // list loads, so the list shows it.
        JSONObject third = (JSONObject) need(server, "2001").clone();
        third.put("purchOrderId", "2005");
        third.put("num", "5");
        server.table("purchaseNeed").add(third);
        CaigouxuqiuActivity list = open();
        ZhuanhuaOrderActivity convert = Robolectric.buildActivity(ZhuanhuaOrderActivity.class,
                convert(list, R.id.tv_affirm, "20件", "15件", "5件")).setup().get();
        // All three rows merge into one line: 20 + 15 + 5 = 40.
        assertEquals("采购量:40", text(row(convert, 0), R.id.tv_caigou));
        convert.findViewById(R.id.tv_gongyingshang).performClick();
        ListView suppliers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(suppliers).populateItems();
        shadowOf(suppliers).performItemClick(0);
        convert.findViewById(R.id.tv_right).performClick();
        assertEquals("提交成功", waitForDialog("提交成功"));
        // Every one of the three source requirements must be marked ordered, not only the first
        // two.
        for (String id : List.of("2001", "2002", "2005")) assertEquals(id, "3", need(server, id).getString("demandConfirmationStatus"));
    }

    @Test
    public void rowsOfDifferentSuppliersAskFirstAndAConvertedRequirementIsNotOrderedTwice() throws Exception {
        CaigouxuqiuActivity list = open();
        // Declining the merge question starts no screen yet. With the flange and bracket rows on
        // different suppliers, a second question follows.
        assertEquals(null, convert(list, R.id.tv_cancel, "20件", "40件"));
        assertEquals("供应商不同是否继续？", dialogTitle());
        answer(R.id.tv_affirm);
        Intent started = started(list);
        // Two conversion screens are built from the same intent. The second stands in for a screen
        // opened again on requirements that the first one converts.
        ZhuanhuaOrderActivity first = Robolectric.buildActivity(ZhuanhuaOrderActivity.class, started).setup().get();
        ZhuanhuaOrderActivity again = Robolectric.buildActivity(ZhuanhuaOrderActivity.class, started).setup().get();
        // Without merging, each selected row is its own line.
        assertEquals(2, rows(first));

        first.findViewById(R.id.tv_right).performClick();
        // Submitting before a supplier is chosen is refused.
        assertEquals("请选择供应商", dialogTitle());
        for (ZhuanhuaOrderActivity screen : List.of(first, again)) {
            screen.findViewById(R.id.tv_gongyingshang).performClick();
            ListView suppliers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            shadowOf(suppliers).populateItems();
            shadowOf(suppliers).performItemClick(0);
        }
        ((EditText) row(first, 0).findViewById(R.id.et_right_1)).setText("");
        first.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入单价", dialogTitle());
        ((EditText) row(first, 0).findViewById(R.id.et_right_1)).setText("86");
        first.findViewById(R.id.tv_right).performClick();
        assertEquals("提交成功", waitForDialog("提交成功"));

        again.findViewById(R.id.tv_right).performClick();
        // The second screen's submit is refused by the server, because the same requirements are
        // already converted.
        assertEquals("采购需求已转化、关闭或暂停", waitForDialog("采购需求已转化、关闭或暂停"));
    }
}
