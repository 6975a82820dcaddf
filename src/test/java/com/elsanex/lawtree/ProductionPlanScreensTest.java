/*
 * Drives the production plan screens in Robolectric against the ErpServer stub and checks what
 * they show and what the server stores. Each test first counts the plan list requests already
 * served. It then waits through planCodes until the screen's own first load, or the reload after
 * an action, has been answered before reading row texts. count scans the paths the server records,
 * so every wait is measured from a baseline taken at the start of the test. Actions go through the
 * real views: row buttons, the confirm dialog's tv_affirm, and the popups opened from the title
 * bar.
 */
package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsanex.lawtree.lawtreeactivity.ScPlanDetailActivity;
import com.elsanex.lawtree.lawtreefragment.ShengChanPlan.CompletFragment2;
import com.elsanex.lawtree.zh.ShenChanPlanActivity2;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProductionPlanScreensTest {
    /**
     * The stub server from TestEnv; the tests read its recorded request paths and its stored plan
     * rows through it.
     */
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** The plan codes the list shows, once the answer to the n-th list request is in. */
    private List<String> planCodes(Activity screen, int listRequests) throws Exception {
        // The count must reach listRequests before rows are read. With before+1 that is the
        // screen's first load, with before+2 the reload after the first action, and so on.
        TestEnv.idleUntil(() -> count("productionPlan/selectProductionPlanList") >= listRequests);
        // Screens without orderRecyclerView fall back to lrecycleview, so the same helper can also
        // read the fragment host in the last test.
        int list = screen.findViewById(R.id.orderRecyclerView) != null ? R.id.orderRecyclerView : R.id.lrecycleview;
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < Views.rowCount(screen, list); i++) {
            // Each code is the full tv_orderd text, prefix included, because the assertions
            // compare it that way.
            codes.add(((TextView) Views.rowAt(screen, list, i).findViewById(R.id.tv_orderd)).getText().toString());
        }
        return codes;
    }

    private static View first(Activity screen, int list) {
        return Views.rowAt(screen, list, 0);
    }

    private int count(String path) {
        int n = 0;
        // Iterates a copy of server.served and counts every entry ending with the path, so each
        // repeated request adds one.
        for (String s : new ArrayList<>(server.served)) if (s.endsWith(path)) n++;
        return n;
    }

    private static String text(ShenChanPlanActivity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void planListShowsUnfinishedPlansWithCountersAndPausesAPlan() throws Exception {
        // served can already hold requests from earlier tests, so waits are counted from this
        // baseline rather than from zero.
        int before = count("productionPlan/selectProductionPlanList");
        ActivityController<ShenChanPlanActivity2> controller = Robolectric.buildActivity(ShenChanPlanActivity2.class).setup();
        ShenChanPlanActivity2 screen = controller.get();
        assertEquals("[生产计划号:SC-2024-001, 生产计划号:SC-2024-002, 生产计划号:SC-2024-003]", planCodes(screen, before + 1).toString());
        // The three header counters are checked separately from the rows, so all three must have
        // text before they are compared.
        TestEnv.idleUntil(() -> text(screen, R.id.tv_title_right3).length() > 0 && text(screen, R.id.tv_right_1).length() > 0
                && text(screen, R.id.tv_title_left1).length() > 0);
        assertEquals("今日新增:0/3", text(screen, R.id.tv_title_left1));
        assertEquals("订单数量:3/500", text(screen, R.id.tv_right_1));
        assertEquals("1", text(screen, R.id.tv_title_right3));

        // 暂停 on the first plan: the server stores the state and the reloaded list shows it
        first(screen, R.id.orderRecyclerView).findViewById(R.id.tv_zanting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        // The reload is awaited only after the server's p1 row has orderState 1, so the rows read
        // next reflect the paused state.
        TestEnv.idleUntil(() -> server.find("plan", "planId", "p1").getIntValue("orderState") == 1);
        // Called only to wait for the second list answer; its codes are not checked.
        planCodes(screen, before + 2);
        assertEquals("运行状态：暂停", ((TextView) first(screen, R.id.orderRecyclerView).findViewById(R.id.tv_yunxing_status)).getText().toString());
        assertEquals(View.VISIBLE, first(screen, R.id.orderRecyclerView).findViewById(R.id.tv_yunxing).getVisibility());

        first(screen, R.id.orderRecyclerView).performClick();
        // The first row opens the detail with planId p1, which ties SC-2024-001 to that id.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("planId"));
        // Destroying the controller ends the activity's lifecycle before the next test runs.
        controller.destroy();
    }

    @Test
    public void planProgressShowsWhereTheDecimalMarkIsAComma() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // In Germany the decimal mark is a comma, yet the expected text keeps a dot, so the
        // progress label must not follow the default locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            int before = count("productionPlan/selectProductionPlanList");
            ShenChanPlanActivity2 screen = Robolectric.buildActivity(ShenChanPlanActivity2.class).setup().get();
            // Called only to wait for the first answer. One done out of three is 33.333…%,
            // expected rounded to two places as 33.33%.
            planCodes(screen, before + 1);
            // one of SC-2024-001's three procedures is done
            assertEquals("33.33%", ((TextView) first(screen, R.id.orderRecyclerView).findViewById(R.id.progressData)).getText().toString());
        } finally {
            // Restored in finally, so a failed assertion does not leave GERMANY as the default for
            // later tests.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void planListFiltersByStatusSearchAndWarning() throws Exception {
        int before = count("productionPlan/selectProductionPlanList");
        ActivityController<ShenChanPlanActivity2> controller = Robolectric.buildActivity(ShenChanPlanActivity2.class).setup();
        ShenChanPlanActivity2 screen = controller.get();
        planCodes(screen, before + 1);

        // 状态 → 已完成: the plan finished after its delivery date carries the warning icon
        assertTrue(screen.findViewById(R.id.tv_title_right1).getWidth() > 0);
        screen.findViewById(R.id.tv_title_right1).performClick();
        PopupWindow status = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = status.getContentView().findViewById(R.id.listview);
        // Item 1 of the status list is 已完成; the list then reloads, which is the second list
        // request.
        shadowOf(items).performItemClick(1);
        assertEquals("[生产计划号:SC-2024-004]", planCodes(screen, before + 2).toString());
        View late = first(screen, R.id.orderRecyclerView).findViewById(R.id.iv_yujing);
        assertEquals(View.VISIBLE, late.getVisibility());

        // 筛选: plan code part, unfinished
        screen.findViewById(R.id.tv_title_right).performClick();
        // The 筛选 popup is the latest one the application shows; its query button starts the third
        // list request.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.et_shop_order)).setText("003");
        filter.findViewById(R.id.tv_query).performClick();
        assertEquals("[生产计划号:SC-2024-003]", planCodes(screen, before + 3).toString());

        // 预警 → 超时预警: the overdue plan only
        TestEnv.idleUntil(() -> text(screen, R.id.tv_title_right3).length() > 0);
        screen.findViewById(R.id.tv_title_right2).performClick();
        ListView buckets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // populateItems makes the ListView build its rows, so getChildAt(0) returns a view instead
        // of null.
        shadowOf(buckets).populateItems();
        assertEquals("超时预警", ((TextView) buckets.getChildAt(0).findViewById(R.id.tv_title_left1)).getText().toString());
        shadowOf(buckets).performItemClick(0);
        // The 超时预警 bucket is the fourth list request and narrows the list to the one overdue plan.
        assertEquals("[生产计划号:SC-2024-002]", planCodes(screen, before + 4).toString());
        controller.destroy();
    }

    @Test
    public void planDetailShowsThePlanAndItsOrdersFromTheServer() throws Exception {
        int before = count("productionPlan/selectProductionPlanList");
        ShenChanPlanActivity2 list = Robolectric.buildActivity(ShenChanPlanActivity2.class).setup().get();
        planCodes(list, before + 1);
        first(list, R.id.orderRecyclerView).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The detail is built from the intent captured from the list tap, so it receives planId
        // p1.
        ScPlanDetailActivity screen = Robolectric.buildActivity(ScPlanDetailActivity.class, intent).setup().get();
        assertEquals("生产计划号:SC-2024-001", ((TextView) screen.findViewById(R.id.tv_orderd)).getText().toString());
        // The detail's order rows are not there right after setup, hence the wait.
        TestEnv.idleUntil(() -> Views.rowCount(screen, R.id.recycler_view) > 0);
        assertEquals("订单号：XS-2024-001", ((TextView) first(screen, R.id.recycler_view).findViewById(R.id.sc_orderCode)).getText().toString());
        assertEquals("订单数量：100件", ((TextView) first(screen, R.id.recycler_view).findViewById(R.id.sc_dd_num)).getText().toString());
    }

    @Test
    public void finishedPlansTabListsOnlyFinishedPlans() throws Exception {
        int before = count("productionPlan/selectProductionPlanList");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches CompletFragment2 at once, so its view and its first list request
        // exist before planCodes waits.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CompletFragment2()).commitNow();
        assertEquals("[生产计划号:SC-2024-004]", planCodes(host, before + 1).toString());
    }
}
