/*
 * Drives 采购入库 from the ShenChanRuKuActivity list through CaiGouRuKuDetailActivity, then checks
 * stock rows on the ErpServer. open starts the list from the in-stock menu, taps 入库 on the first
 * row, and builds the detail screen from the intent that tap started. Both controllers are kept in
 * fields so close can destroy them. The tests type a quantity, confirm it with tv_affirm to create
 * location rows, fill the rows with place, and submit with tv_zhixing. stockAt then reads the
 * result as "number/transNum".
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.InStockListScreensTest.rows;
import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.ruku.CaiGouRuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.ShenChanRuKuActivity;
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


import erpstub.ErpServer;

/** The in-stock detail screens (入库详情) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InStockDetailScreensTest {
    private ErpServer server;
    /**
     * Both controllers are set by open and destroyed in close after each test.
     */
    private ActivityController<ShenChanRuKuActivity> list;
    private ActivityController<CaiGouRuKuDetailActivity> controller;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Dialogs are dismissed first, then the detail screen and then the list are destroyed, the
        // reverse of the order they were opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        if (controller != null) controller.destroy();
        if (list != null) list.destroy();
    }

    /** Taps 入库 on the first row of 采购入库（新增）, 不锈钢法兰盘 V1.0, and opens the screen that this starts. */
    private CaiGouRuKuDetailActivity open() throws InterruptedException {
        Intent menu = menu(InOfStorageActivity2.class, "采购入库(新增)");
        list = Robolectric.buildActivity(ShenChanRuKuActivity.class, menu).setup();
        TestEnv.idleUntil(() -> !rows(list.get()).isEmpty());
        View first = rows(list.get()).get(0);
        // Joined with | so a mismatch shows both the name and the BOM version.
        assertEquals("不锈钢法兰盘|BOM版本：V1.0", text(first, R.id.tv_name) + "|" + text(first, R.id.tv_bom));
        tap(first.findViewById(R.id.tv_add));
        controller = Robolectric.buildActivity(CaiGouRuKuDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CaiGouRuKuDetailActivity activity = controller.get();
        // Tests pick from the location rows and from the 往来 spinner right after open, so the wait
        // covers both adapters.
        TestEnv.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.orderRecyclerView)).getAdapter() != null
                && ((Spinner) activity.findViewById(R.id.spinner_wanglai)).getAdapter() != null);
        return activity;
    }

    private static View row(CaiGouRuKuDetailActivity activity, int i) {
        layOut(activity.getWindow().getDecorView());
        return ((RecyclerView) activity.findViewById(R.id.orderRecyclerView)).getChildAt(i);
    }

    /** Picks the area and location on a row by their names, as a user does in its two spinners. */
    private static void place(View row, String area, String location) {
        pick((Spinner) row.findViewById(R.id.spin_first), area);
        pick((Spinner) row.findViewById(R.id.spin_second), location);
    }

    /** What the server holds of m1 V1.0 at a location, as "number/transNum", or null. */
    private String stockAt(int locationId) {
        for (Object o : server.table("stock")) {
            JSONObject row = (JSONObject) o;
            // Matches only m1 at version v1 and returns its first row at that location, or null.
            if ("m1".equals(row.getString("materId")) && "v1".equals(row.getString("verId")) && locationId == row.getIntValue("locationId")) {
                return row.getString("number") + "/" + row.getString("transNum");
            }
        }
        return null;
    }

    @Test
    public void purchaseInStockPutsTheGoodsAtTheChosenLocation() throws Exception {
        CaiGouRuKuDetailActivity activity = open();
        assertEquals("不锈钢法兰盘", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_shuliang)).setText("30");
        // 30 converts to 75, that is 2.5 per unit.
        assertEquals("75", ((EditText) activity.findViewById(R.id.et_huansuan)).getText().toString());
        pick(activity.findViewById(R.id.spinner_wanglai), "无锡五金供应有限公司");
        ((EditText) activity.findViewById(R.id.et_danjia)).setText("12");
        tap(activity.findViewById(R.id.tv_affirm));
        place(row(activity, 0), "成品库", "B-01");
        ((EditText) row(activity, 0).findViewById(R.id.et_shuliang)).setText("30");
        tap(activity.findViewById(R.id.tv_zhixing));
        TestEnv.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The location held 20/50 before, as aRefusedBillLeavesTheStockAsItWas shows, and 30/75 is
        // added, giving 50/125.
        assertEquals("50/125", stockAt(21));
        JSONObject bill = server.table("inStock").getJSONObject(0);
        assertEquals("无锡五金供应有限公司", bill.getString("businessTarget"));
        assertEquals("30", bill.getString("number"));
    }

    @Test
    public void rowsMustAddUpToTheQuantityAndTheConfirmedFigures() throws Exception {
        CaiGouRuKuDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_shuliang)).setText("30");
        tap(activity.findViewById(R.id.tv_zhixing));
        // Submitting before tv_affirm has made any rows is refused with this note.
        assertEquals("实际入库量或标包数量有变动，请执行入库", dialogText());

        tap(activity.findViewById(R.id.tv_affirm));
        // a location picked in the row's preselected area is kept when 添加库位 binds the rows again
        place(row(activity, 0), "原料库", "A-02");
        ((EditText) row(activity, 0).findViewById(R.id.et_shuliang)).setText("20");
        tap(activity.findViewById(R.id.tv_zhixing));
        // One row of 20 against a quantity of 30 is refused because the sum does not match.
        assertEquals("实际入库量与已填数量总和不一致", dialogText());

        // A second row of 10 brings the sum to 30. The converted figures 50 and 25 are typed by
        // hand.
        tap(activity.findViewById(R.id.tv_add));
        place(row(activity, 1), "原料库", "A-01");
        ((EditText) row(activity, 1).findViewById(R.id.et_shuliang)).setText("10");
        ((EditText) row(activity, 0).findViewById(R.id.et_huansuan)).setText("50");
        ((EditText) row(activity, 1).findViewById(R.id.et_huansuan)).setText("25");
        tap(activity.findViewById(R.id.tv_zhixing));
        TestEnv.idleUntil(activity::isFinishing);
        assertEquals("20/50", stockAt(12));
        assertEquals("110/275", stockAt(11));
    }

    @Test
    public void aRefusedBillLeavesTheStockAsItWas() throws Exception {
        CaiGouRuKuDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_shuliang)).setText("30");
        tap(activity.findViewById(R.id.tv_affirm));
        place(row(activity, 0), "成品库", "B-01");
        ((EditText) row(activity, 0).findViewById(R.id.et_shuliang)).setText("30");
        // With the companyOut table emptied, the server answers 采购入库失败. The screen stays open and
        // location 21 keeps 20/50.
        server.table("companyOut").clear();
        tap(activity.findViewById(R.id.tv_zhixing));
        TestEnv.idleUntil(() -> "采购入库失败".equals(dialogText()));

        assertEquals("采购入库失败", dialogText());
        assertFalse(activity.isFinishing());
        assertEquals("20/50", stockAt(21));
    }
}
