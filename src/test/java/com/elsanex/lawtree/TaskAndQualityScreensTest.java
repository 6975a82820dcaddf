/*
 * Drives the production task list, the work report list, the scanned plan detail and the quality
 * inspection screens under Robolectric against an ErpServer after signing in. The open helper
 * builds a screen and waits for a row; texts reads one field of every row through rowAt; and
 * served counts the server's logged request paths. reload taps, then waits for a new task list
 * request and for the refresh spinner to stop, so assertions read the list that answered. pickDate
 * and check drive the date dialog and the quality popup. Tests read and edit the server's task,
 * dispatch and report rows directly.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.kotlin.activity.ZhijianActivity;
import com.elsanex.lawtree.lawtreeactivity.QualityDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.ScTaskManagerDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.TaskManageActivity;
import com.elsanex.lawtree.zh.TaskManageActivity2;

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
import java.util.List;

import erpstub.ErpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskAndQualityScreensTest {
    /**
     * Not reloaded in this class's signIn, so a test that adds rows removes them again in a
     * finally block.
     */
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent, int list) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Returns only once the given list shows at least one row.
        TestEnv.idleUntil(() -> rowCount(activity, list) > 0);
        return activity;
    }

    /** One text of each row, each scrolled into view. */
    private static List<String> texts(Activity activity, int list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rowCount(activity, list); i++) {
            texts.add(text(rowAt(activity, list, i), id));
        }
        return texts;
    }

    private int served(String path) {
        int n = 0;
        // Iterates a copy of served, so entries the server appends during the count cannot disturb
        // the loop.
        for (String s : new ArrayList<>(server.served)) if (s.endsWith(path)) n++;
        return n;
    }

    /** Taps and waits until the task list has shown its next answer. */
    private void reload(Activity screen, Runnable tap) throws Exception {
        // Counts before the tap; the wait needs both a new request and refreshing to be over,
        // otherwise the rows could be read before the new answer is shown.
        int asked = served("productionTaskREST/productionTaskList");
        tap.run();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.orderRefreshLayout);
        TestEnv.idleUntil(() -> served("productionTaskREST/productionTaskList") > asked && !refresh.isRefreshing());
    }

    @Test
    public void taskListShowsTheUsersTasksThenAllThenOneProcedureAndOpensTheTaskWithItsReports() throws Exception {
        TaskManageActivity screen = open(TaskManageActivity.class, new Intent(), R.id.recyclerview);
        // the tasks dispatched to the user
        List<String> mine = texts(screen, R.id.recyclerview, R.id.tv_order_procedureName);
        assertTrue(mine.contains("车削") && !mine.contains("下料"));
        TestEnv.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.tv_right_1).length() > 0);
        // Fetched separately from the rows, so the test waits for any text before comparing it.
        assertEquals("订单数量:4/660", text(screen.getWindow().getDecorView(), R.id.tv_right_1));

        screen.findViewById(R.id.tv_title_right).performClick();
        ((RadioButton) popup().findViewById(R.id.all_plan)).setChecked(true);
        reload(screen, () -> popup().findViewById(R.id.tv_query).performClick());
        assertEquals("[下料, 车削, 电镀, 冲压]", texts(screen, R.id.recyclerview, R.id.tv_order_procedureName).toString());

        screen.findViewById(R.id.tv_title_right1).performClick();
        // The procedure popup may open later than the click, so the test waits for a PopupWindow
        // before choosing from it.
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Position 3 of the procedure list leaves only the 冲压 task (605).
        reload(screen, () -> choose((ListView) popup().findViewById(R.id.listview), 3));
        assertEquals(1, rowCount(screen, R.id.recyclerview));
        View row = rowAt(screen, R.id.recyclerview, 0);
        assertEquals("冲压", text(row, R.id.tv_order_procedureName));
        assertEquals("物料备注：弯曲半径1.5D", text(row, R.id.tv_materMemo));

        tap(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A tapped task row passes type "TaskNoOption" in the "task" bundle.
        assertEquals("TaskNoOption", next.getBundleExtra("task").getString("type"));
        // Waits on the report list, since its rows arrive after the task's.
        ScTaskManagerDetailActivity detail = open(ScTaskManagerDetailActivity.class, next, R.id.recycler_record);
        assertEquals("工序名称：冲压", text(rowAt(detail, R.id.recycler_task, 0), R.id.tv_order_procedureName));
        View report = rowAt(detail, R.id.recycler_record, 0);
        assertEquals("提报数量：10件", text(report, R.id.tv_finish_num));
        assertEquals("工序单价:0.8元", text(report, R.id.tv_perPrice));
    }

    @Test
    public void overdueWarningListsTheTasksPastTheirDeliveryDate() throws Exception {
        TaskManageActivity screen = open(TaskManageActivity.class, new Intent(), R.id.recyclerview);
        screen.findViewById(R.id.tv_title_right).performClick();
        ((RadioButton) popup().findViewById(R.id.all_plan)).setChecked(true);
        reload(screen, () -> popup().findViewById(R.id.tv_query).performClick());
        // The overdue count shows "1" only after the all-tasks answer has loaded.
        TestEnv.idleUntil(() -> "1".equals(text(screen.getWindow().getDecorView(), R.id.tv_title_right3)));

        screen.findViewById(R.id.tv_title_right2).performClick();
        ListView warnings = (ListView) popup().findViewById(R.id.list);
        shadowOf(warnings).populateItems();
        assertEquals("超时预警", text(warnings.getChildAt(0), R.id.tv_left_1));
        assertEquals("3天预警", text(warnings.getChildAt(1), R.id.tv_left_1));
        // Choosing the first entry, 超时预警, leaves the single task past its delivery date.
        reload(screen, () -> choose(warnings, 0));
        assertEquals(1, rowCount(screen, R.id.recyclerview));
        View row = rowAt(screen, R.id.recyclerview, 0);
        assertEquals("生产计划号：SC-2024-002", text(row, R.id.tv_order_code));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_yujing).getVisibility());
    }

    /** Picks a date in the open date dialog and confirms it. */
    private static void pickDate(int year, int month, int day) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(year, month - 1, day);
            }
        }
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void startDateRangeMustRunForwardAndFiltersByTheDayWorkStarts() throws Exception {
        TaskManageActivity screen = open(TaskManageActivity.class, new Intent(), R.id.recyclerview);
        screen.findViewById(R.id.tv_title_right).performClick();
        View filter = popup();
        filter.findViewById(R.id.tv_startTime).performClick();
        pickDate(2099, 2, 1);
        filter.findViewById(R.id.tv_endTime).performClick();
        // An end of January 1 before the February 1 start is refused with a toast, and the end
        // field stays empty (665).
        pickDate(2099, 1, 1);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(filter, R.id.tv_endTime));
        filter.findViewById(R.id.tv_endTime).performClick();
        pickDate(2099, 3, 31);
        // a refused start does not replace the accepted one: the same end is taken again
        filter.findViewById(R.id.tv_startTime).performClick();
        // A start of April 15 after the accepted March 31 end is refused.
        pickDate(2099, 4, 15);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.tv_endTime).performClick();
        pickDate(2099, 3, 31);
        assertEquals("2099-03-31", text(filter, R.id.tv_endTime));
        filter.findViewById(R.id.tv_startTime).performClick();
        pickDate(2099, 2, 1);
        ((RadioButton) filter.findViewById(R.id.all_plan)).setChecked(true);
        reload(screen, () -> filter.findViewById(R.id.tv_query).performClick());
        // Only the three tasks whose work starts between February 1 and March 31, 2099 remain.
        assertEquals("[下料, 车削, 电镀]", texts(screen, R.id.recyclerview, R.id.tv_order_procedureName).toString());
    }

    @Test
    public void workReportListFiltersByProcedureAndShowsNoDataWhenNothingMatches() throws Exception {
        TaskManageActivity2 screen = open(TaskManageActivity2.class, new Intent(), R.id.recyclerview);
        assertEquals("生产报工", text(screen.getWindow().getDecorView(), R.id.tv_title_content));

        screen.findViewById(R.id.tv_title_right).performClick();
        Spinner procedures = popup().findViewById(R.id.spinner_status);
        for (int i = 0; i < procedures.getCount(); i++) {
            // Selects by the item's text rather than a fixed position; idling the main looper at
            // 692 lets the spinner deliver its selection before the query is sent.
            if ("冲压".equals(procedures.getItemAtPosition(i))) procedures.setSelection(i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((RadioButton) popup().findViewById(R.id.all_plan)).setChecked(true);
        reload(screen, () -> popup().findViewById(R.id.tv_query).performClick());
        assertEquals("[冲压]", texts(screen, R.id.recyclerview, R.id.tv_order_procedureName).toString());

        screen.findViewById(R.id.tv_title_right).performClick();
        ((EditText) popup().findViewById(R.id.et_shop_order)).setText("SC-2099");
        reload(screen, () -> popup().findViewById(R.id.tv_query).performClick());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataTv).getVisibility());
    }

    @Test
    public void aFilteredWorkReportListKeepsItsFilterOnTheNextPage() throws Exception {
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten clones of task t4 with new ids are put at the front of the task table, so the
            // filtered list spans more than one page.
            JSONObject task = (JSONObject) server.find("task", "taskId", "t4").clone();
            task.put("taskId", "t4-" + i);
            added.add(task);
        }
        server.table("task").addAll(0, added);
        try {
            TaskManageActivity2 screen = open(TaskManageActivity2.class, new Intent(), R.id.recyclerview);
            screen.findViewById(R.id.tv_title_right).performClick();
            ((EditText) popup().findViewById(R.id.et_shop_order)).setText("SC-2024-002");
            ((RadioButton) popup().findViewById(R.id.all_plan)).setChecked(true);
            reload(screen, () -> popup().findViewById(R.id.tv_query).performClick());
            RecyclerView rows = screen.findViewById(R.id.recyclerview);
            // Jumps near the end and then scrolls by a full list height; idleFor lets the scroll
            // finish so the screen asks for the next page.
            rows.scrollToPosition(9);
            layOut(rows.getRootView());
            // scrolled on at the end of the list, it comes to rest there
            reload(screen, () -> {
                rows.smoothScrollBy(0, rows.getHeight());
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            });
            // 11 rows are the 10 clones plus t4, so the second page arrived under the same plan
            // filter.
            assertEquals(11, rowCount(screen, R.id.recyclerview));
            // The TreeSet collapses the names to distinct ones, so a single "冲压" shows that no
            // unfiltered task slipped in.
            assertEquals("[冲压]", new java.util.TreeSet<>(texts(screen, R.id.recyclerview, R.id.tv_order_procedureName)).toString());
        } finally {
            // Removing the clones restores the task table for later tests, since this class never
            // reloads the server.
            server.table("task").removeAll(added);
        }
    }

    @Test
    public void scannedPlanOpensAllItsTasksWithTheirReports() throws Exception {
        // Scanning a plan code on a fresh scan screen yields the Intent that
        // ScTaskManagerDetailActivity is built from.
        Intent scanned = scan(Robolectric.buildActivity(SaoMaActivity.class).setup(), "com.lvshu.planDetail/p1", null);
        ScTaskManagerDetailActivity detail = open(ScTaskManagerDetailActivity.class, scanned, R.id.recycler_record);
        assertEquals("[工序名称：下料, 工序名称：车削, 工序名称：电镀]", texts(detail, R.id.recycler_task, R.id.tv_order_procedureName).toString());
        assertTrue(texts(detail, R.id.recycler_record, R.id.tv_finish_num).contains("提报数量：40件"));
    }

    @Test
    public void inspectionListFiltersByStatusAndWorker() throws Exception {
        ZhijianActivity screen = open(ZhijianActivity.class, new Intent(), R.id.lrecycleview);
        assertEquals(4, rowCount(screen, R.id.lrecycleview));

        int asked = served("taskQuality/listTaskQuality");
        screen.findViewById(R.id.tv_right_2).performClick();
        // Picks the first status entry; the wait needs a new inspection request and at least one
        // row.
        popup().findViewById(R.id.tv_left_1).performClick();
        TestEnv.idleUntil(() -> served("taskQuality/listTaskQuality") > asked && rowCount(screen, R.id.lrecycleview) > 0);
        screen.findViewById(R.id.tv_right).performClick();
        ((EditText) popup().findViewById(R.id.et_right_1)).setText("李四");
        popup().findViewById(R.id.tv_sure).performClick();
        // The worker filter sends a second request, hence asked + 1.
        TestEnv.idleUntil(() -> served("taskQuality/listTaskQuality") > asked + 1 && rowCount(screen, R.id.lrecycleview) > 0);
        assertEquals(1, rowCount(screen, R.id.lrecycleview));
        View row = rowAt(screen, R.id.lrecycleview, 0);
        assertEquals("员工名称:李四", text(row, R.id.tv_left_2));
        assertEquals("工序名称:冲压", text(row, R.id.tv_right_2));
        assertEquals("未完成", text(row, R.id.tv_status));
    }

    /** The report rows of the operator's list, expanded. */
    private static View report(QualityDetailActivity screen, String num) {
        // populateItems creates the ExpandableListView's child views so the rows can be searched;
        // the report is found by the quantity shown in tv_num.
        ExpandableListView list = screen.findViewById(R.id.list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_num) != null && num.equals(text(row, R.id.tv_num))) {
                return row;
            }
        }
        throw new AssertionError("no report of " + num);
    }

    private void check(QualityDetailActivity screen, String num, String qualified, String workWaste) throws Exception {
        // Opens the quality popup on that report and enters the qualified and work-waste counts.
        report(screen, num).findViewById(R.id.tv_qualitycheck).performClick();
        ((EditText) popup().findViewById(R.id.et_hegenum)).setText(qualified);
        ((EditText) popup().findViewById(R.id.et_gongfei)).setText(workWaste);
        int asked = served("productionTaskREST/qualityTest");
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_query).performClick();
        // Waits for the qualityTest request and for the popup to close; the window is captured
        // before submitting so its later state can be checked.
        TestEnv.idleUntil(() -> served("productionTaskREST/qualityTest") > asked && !window.isShowing());
    }

    @Test
    public void qualityCheckAddsTheQualifiedQuantityToTheTaskOnceAndFinishesItAtItsQuantity() throws Exception {
        QualityDetailActivity screen = Robolectric.buildActivity(QualityDetailActivity.class,
                new Intent().putExtra("userName", "张三").putExtra("operator", "u1")).setup().get();
        TestEnv.idleUntil(() -> ((ExpandableListView) screen.findViewById(R.id.list)).getAdapter() != null);
        assertEquals("张三", text(screen.getWindow().getDecorView(), R.id.tv_title_content));
        JSONObject task = server.find("task", "taskId", "t2");
        JSONObject dispatch = server.find("dispatch", "disId", "d1");

        // Qualifying 18 of the report of 20 makes the task's finishNum 58, so it was 40 before;
        // the dispatch gets the same 58 and 2 as work waste, and report r2 turns to type 2.
        check(screen, "20", "18", "2");
        assertEquals("58", task.getString("finishNum"));
        assertEquals(58, dispatch.getIntValue("qualityNum"));
        assertEquals(2, dispatch.getIntValue("workWaste"));
        assertEquals(2, server.find("report", "id", "r2").getIntValue("type"));

        // the same report a second time is refused
        check(screen, "20", "18", "0");
        assertEquals("58", task.getString("finishNum"));

        int asked = served("productionTaskREST/qualityTestListByUser");
        // Pull-to-refresh reloads the operator's list; the wait ends on a new list request with
        // the refresh over.
        Views.pull(screen.findViewById(R.id.refreshlayout));

        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshlayout);
        TestEnv.idleUntil(() -> served("productionTaskREST/qualityTestListByUser") > asked && !refresh.isRefreshing());
        assertTrue(served("productionTaskREST/qualityTestListByUser") > asked);
        check(screen, "62", "62", "");
        // The report of 62, all qualified, brings finishNum to 58 + 62 = 120, the task's quantity,
        // and the task's state becomes 2.
        assertEquals("120", task.getString("finishNum"));
        assertEquals(2, task.getIntValue("state"));
    }
}
