/*
 * Opens each in-stock list reached from the InOfStorageActivity2 menu (工序入库, 生产入库, 废品入库, 其他入库,
 * 委外入库), submits the detail screen a row's 入库 starts, and checks stock and the last inStock bill
 * on the server. list checks that the menu starts the expected class and waits for its rows. add
 * finds a row by material name and starts its detail screen, and putAt and submit fill and send
 * it. Every activity is built through start, which records its controller so close can destroy
 * them. rows is shared with InStockDetailScreensTest.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.ruku.FeiPinRuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.GongXuRuKuActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.GongXuRuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.OtherRuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.ShenChanRuKuActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.ShenChanRuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.WeiWaiRuKuDetailActivity;
import com.elsanex.lawtree.zh.InOfStorageActivity2;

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

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

/** The in-stock lists (新增入库, 工序入库) and the detail screens they open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InStockListScreensTest {
    private ErpServer server;
    /**
     * Each controller built through start, in order. close destroys all of them after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        for (ActivityController<?> controller : controllers) controller.destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** A list screen as the in-stock menu starts it, with its rows loaded. */
    private <T extends Activity> T list(Class<T> type, String title) throws InterruptedException {
        Intent started = menu(InOfStorageActivity2.class, title);
        // The class is checked before the screen is built, so a menu entry opening another screen
        // fails here.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = start(type, started);
        TestEnv.idleUntil(() -> !rows(activity).isEmpty());
        return activity;
    }

    /** The rows of an in- or out-stock list screen (lrecycleview), laid out on the 360x640 screen. */
    static List<View> rows(Activity activity) {
        layOut(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.lrecycleview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without tv_name are not material rows and are left out.
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps 入库 on the row of the material and opens the screen that this starts. */
    private <T extends Activity> T add(Activity list, String materName, Class<T> expected) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.lrecycleview);
        // Only the rows visible after scrolling to the last position are searched, so the material
        // must be among them.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        for (View row : rows(list)) {
            if (text(row, R.id.tv_name).equals(materName)) {
                row.findViewById(R.id.tv_add).performClick();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(expected.getName(), started.getComponent().getClassName());
                T detail = start(expected, started);
                TestEnv.idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.orderRecyclerView)).getAdapter() != null);
                return detail;
            }
        }
        throw new AssertionError(materName + " is not listed");
    }

    /** Types the quantity, confirms it (tv_affirm, or the given button) and puts it all on one location's row. */
    private static void putAt(Activity detail, String quantity, int confirm, String area, String location) throws InterruptedException {
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText(quantity);
        tap(detail.findViewById(confirm));
        // The condition is always true, so this call is made for its idling after the confirm tap.
        TestEnv.idleUntil(() -> true);
        layOut(detail.getWindow().getDecorView());
        // When the confirm button made no location row, 添加库位 adds one.
        if (((RecyclerView) detail.findViewById(R.id.orderRecyclerView)).getChildCount() == 0) {
            tap(detail.findViewById(R.id.tv_add));
            layOut(detail.getWindow().getDecorView());
        }
        // The whole quantity goes on the first row.
        View row = ((RecyclerView) detail.findViewById(R.id.orderRecyclerView)).getChildAt(0);
        pick(row.findViewById(R.id.spin_first), area);
        pick(row.findViewById(R.id.spin_second), location);
        ((EditText) row.findViewById(R.id.et_shuliang)).setText(quantity);
    }

    /** Submits by the screen's bottom button and waits for the success note to close the screen. */
    private static void submit(Activity detail, int button) throws InterruptedException {
        tap(detail.findViewById(button));
        TestEnv.idleUntil(detail::isFinishing);
    }

    /** What the server holds of m7 V1.0 at location B-01. */
    private String stockOfM7() {
        return stockAtB01("m7");
    }

    private String stockAtB01(String materId) {
        for (Object o : server.table("stock")) {
            JSONObject row = (JSONObject) o;
            // Matches version "71" at location 21 for any material passed in, including the
            // material made by the procedure.
            if (materId.equals(row.getString("materId")) && "71".equals(row.getString("verId")) && row.getIntValue("locationId") == 21) {
                return row.getString("number");
            }
        }
        return null;
    }

    private JSONObject lastBill() {
        // An empty inStock table gives index -1, and the lookup fails.
        return server.table("inStock").getJSONObject(server.table("inStock").size() - 1);
    }

    @Test
    public void processInStockStocksThePlanLineAndTheListDropsIt() throws Exception {
        GongXuRuKuActivity list = list(GongXuRuKuActivity.class, "工序入库");
        assertEquals(1, rows(list).size());
        View line = rows(list).get(0);
        assertEquals("生产计划号：SC-2024-101", text(line, R.id.tv_plan_code));
        assertEquals("车削", text(line, R.id.tv_order_procedureName));
        // The plan line has 10 stocked already.
        assertEquals("已入库量：10", text(line, R.id.tv_ruku_liang));

        GongXuRuKuDetailActivity detail = add(list, "轴承座", GongXuRuKuDetailActivity.class);
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(R.id.spin_scry)).getAdapter() != null);
        pick(detail.findViewById(R.id.spin_scry), "李四");
        assertEquals("千克", text(detail.getWindow().getDecorView(), R.id.tv_huansuan_danwei));
        // a row filled in while the quantity above is still empty is not stocked before 执行入库
        tap(detail.findViewById(R.id.tv_add));
        layOut(detail.getWindow().getDecorView());
        View place = ((RecyclerView) detail.findViewById(R.id.orderRecyclerView)).getChildAt(0);
        pick(place.findViewById(R.id.spin_first), "成品库");
        pick(place.findViewById(R.id.spin_second), "B-01");
        ((EditText) place.findViewById(R.id.et_shuliang)).setText("40");
        tap(detail.findViewById(R.id.tv_zhixing));
        assertEquals("实际入库量或标包数量有变动，请执行入库", dialogText());
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("40");
        tap(detail.findViewById(R.id.tv_zhixing));
        assertFalse(detail.isFinishing());
        putAt(detail, "40", R.id.ly_left, "成品库", "B-01");
        // Submits only after the screen has asked for the procedure's material.
        TestEnv.idleUntil(() -> server.served.contains("POST /repertoryOutAndIn/getProcedureMater"));
        submit(detail, R.id.tv_zhixing);

        // what is stocked is the material after the procedure; 轴承座 itself stays at 40
        String turned = server.find("material", "materName", "轴承座-车削").getString("materId");
        assertEquals("40|40", stockAtB01(turned) + "|" + stockOfM7());
        // Task 601's finishNum reaches 50, the 10 already stocked plus 40.
        assertEquals("50", server.find("planMateriel", "taskId", "601").getString("finishNum"));
        assertEquals("u2", lastBill().getString("businessOperator"));
        // After the submit the list shows its tv_tishi_1 note and has no rows.
        TestEnv.idleUntil(() -> list.findViewById(R.id.tv_tishi_1).getVisibility() == View.VISIBLE);
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void productionInStockOpensFromTheListAndBooksTheStock() throws Exception {
        ShenChanRuKuActivity list = list(ShenChanRuKuActivity.class, "生产入库");
        ShenChanRuKuDetailActivity detail = add(list, "轴承座", ShenChanRuKuDetailActivity.class);
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(R.id.spin_scry)).getAdapter() != null);
        pick(detail.findViewById(R.id.spin_scry), "张三");
        putAt(detail, "5", R.id.tv_affirm, "成品库", "B-01");
        submit(detail, R.id.tv_zhixing);

        // 40 before, as the process test shows, plus the 5 booked gives 45.
        assertEquals("45", stockOfM7());
        assertEquals("1", lastBill().getString("businessType"));
        assertEquals("u1", lastBill().getString("businessOperator"));
    }

    @Test
    public void scrapInStockBooksTheStock() throws Exception {
        ShenChanRuKuActivity list = list(ShenChanRuKuActivity.class, "废品入库");
        assertEquals(1, rows(list).size());
        FeiPinRuKuDetailActivity detail = add(list, "不锈钢边角料", FeiPinRuKuDetailActivity.class);
        // On this screen tv_zhixing confirms the quantity and tv_affirm submits, the reverse of
        // 生产入库.
        putAt(detail, "2", R.id.tv_zhixing, "成品库", "B-01");
        submit(detail, R.id.tv_affirm);

        // Stock row s9 reads 82 after the 2 are stored.
        assertEquals("82", server.find("stock", "id", "s9").getString("number"));
        assertEquals("5", lastBill().getString("businessType"));
    }

    @Test
    public void otherInStockNamesTheCounterpart() throws Exception {
        ShenChanRuKuActivity list = list(ShenChanRuKuActivity.class, "其他入库");
        OtherRuKuDetailActivity detail = add(list, "轴承座", OtherRuKuDetailActivity.class);
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(R.id.spinner_wanglai)).getAdapter() != null);
        putAt(detail, "3", R.id.tv_zhixing, "成品库", "B-01");
        pick(detail.findViewById(R.id.spinner_wanglai), "苏州钢材贸易有限公司");
        submit(detail, R.id.tv_affirm);

        // 40 plus the 3 booked gives 43.
        assertEquals("43", stockOfM7());
        assertEquals("苏州钢材贸易有限公司", lastBill().getString("businessTarget"));
    }

    @Test
    public void outsourcedInStockNamesThePartner() throws Exception {
        ShenChanRuKuActivity list = list(ShenChanRuKuActivity.class, "委外入库");
        WeiWaiRuKuDetailActivity detail = add(list, "轴承座", WeiWaiRuKuDetailActivity.class);
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(R.id.spinner_wanglai)).getAdapter() != null);
        pick(detail.findViewById(R.id.spinner_wanglai), "无锡五金供应有限公司");
        putAt(detail, "4", R.id.tv_zhixing, "成品库", "B-01");
        submit(detail, R.id.tv_affirm);

        // 40 plus the 4 booked gives 44, and the bill has business type "2".
        assertEquals("44", stockOfM7());
        assertEquals("2", lastBill().getString("businessType"));
        assertEquals("无锡五金供应有限公司", lastBill().getString("businessTarget"));
    }
}
