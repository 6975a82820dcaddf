/*
 * Drives the procedure-scheduling screens (ProcessScheduleActivity and its zh variants) and the
 * dispatch screens they start, under Robolectric against the ErpServer from TestEnv. Before each
 * test the server is reloaded and the app signed in; after it, all shown dialogs are dismissed and
 * every controller kept in opened is destroyed. Tests find rows by position or procedure name, act
 * on them, and check both the list and the server's task, procedureSort and dispatch tables,
 * polling with TestEnv.idleUntil where a server reply must arrive first. Tests that need the
 * dispatch tab and buttons call switchOnSchedulingAndDispatch before opening a screen.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.PaiGongActivity;
import com.elsanex.lawtree.kotlin.activity.PaiGongDetailActivity;
import com.elsanex.lawtree.kotlin.activity.XiugaiPaiGongActivity;
import com.elsanex.lawtree.lawtreeactivity.ProcessScheduleActivity;
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.zh.ProcessScheduleActivity2;
import com.elsanex.lawtree.zh.ProcessScheduleActivity3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import erpstub.ErpServer;

/**
 * The qualifiers fix a 360 by 640 dp screen; the drag test and the filter-form check depend on
 * this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProcessScheduleTest {
    /**
     * Every controller built in a test goes here, so close can destroy it afterwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set in signIn and shared by the helpers that read server records.
     */
    private ErpServer server;

    /**
     * Reloading first means every test starts from the server's loaded tables, whatever an earlier
     * test changed.
     */
    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** The screens leave EventBus; DialogKit's notes that close from a timer are closed here. */
    @After
    public void close() {
        // Dialogs are dismissed before the activities are destroyed, so none outlives its screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    /** A company with procedure scheduling (button_two) and dispatch (button_three) switched on. */
    static void switchOnSchedulingAndDispatch() {
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "button_two", "1");
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "button_three", "1");
    }

    /**
     * Unlike a bare build, the controller is kept in opened for close. The method waits until the
     * list has rows, so it is unfit for a screen that is meant to stay empty.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent()).setup();
        opened.add(controller);
        T activity = controller.get();
        TestEnv.idleUntil(() -> rowCount(activity, R.id.recyclerview) > 0);
        return activity;
    }

    /** The row at the position, scrolled into view. */
    private static View row(Activity activity, int position) {
        return rowAt(activity, R.id.recyclerview, position);
    }

    /** The procedure name of each row (of a dispatch row in the dispatch tab). */
    private static List<String> procedures(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            View row = row(activity, i);
            // A dispatch row shows include_ly_layout_2 and keeps its procedure name in a different
            // view, so the view to read is chosen per row.
            boolean dispatch = row.findViewById(R.id.include_ly_layout_2).getVisibility() == View.VISIBLE;
            names.add(text(row, dispatch ? R.id.tv_order_procedureName_2 : R.id.tv_order_procedureName));
        }
        return names;
    }

    /** The row of the procedure, scrolled into view. */
    static View row(Activity activity, String procedure) {
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            // Names are compared exactly, and the first matching row wins.
            if (text(row(activity, i), R.id.tv_order_procedureName).equals(procedure)) {
                // The row is fetched again at the match, so the returned view is the one rowAt
                // scrolled into place.
                return row(activity, i);
            }
        }
        throw new AssertionError("no row " + procedure);
    }

    /**
     * Reads a text from anywhere in the window's decor view, used for the title bar and the
     * counters.
     */
    private static String title(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The message of the most recent dialog, read from its tv_title.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Confirms the most recent dialog through its tv_affirm button.
     */
    private static void affirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
    }

    /** Picks a date in the open date dialog and confirms it. */
    private static void pickDate(int year, int month, int day) {
        List<View> views = new ArrayList<>();
        // Takes the most recently shown dialog to be the date dialog.
        collect(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), views);
        for (View v : views) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(year, month - 1, day);
            }
        }
        // Confirms only after the date is set, so the confirm handler reads the new date.
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    /** The procedures in the order the user saved, as the server holds it. */
    private List<String> savedOrder() {
        List<String> saved = new ArrayList<>();
        // The procedureSort record of user u1 lists taskIds; each is mapped to its task's
        // procedureName, and a missing record gives an empty list.
        JSONObject sort = server.find("procedureSort", "userId", "u1");
        for (Object id : sort == null ? new ArrayList<>() : sort.getJSONArray("taskIds")) {
            saved.add(task((String) id).getString("procedureName"));
        }
        return saved;
    }

    /** How often the list was asked for. */
    private int loads() {
        int n = 0;
        // Counts over a copy of served, so the loop does not walk the live list.
        for (String request : new ArrayList<>(server.served)) {
            // Only getProcedureSortList requests count, so other requests between two calls do not
            // change the result.
            n += request.endsWith("getProcedureSortList") ? 1 : 0;
        }
        return n;
    }

    private JSONObject task(String taskId) {
        return server.find("task", "taskId", taskId);
    }

    @Test
    public void movedUpTaskIsSavedAsTheUsersOrderAndTheListComesBackInIt() throws Exception {
        ProcessScheduleActivity screen = open(ProcessScheduleActivity.class);
        assertEquals("工序排产", title(screen, R.id.tv_title_content));
        List<String> order = procedures(screen);
        assertTrue(order.size() >= 2);
        List<String> moved = new ArrayList<>(order);
        // The last procedure goes to the front: A, B, C becomes C, A, B, matching what the up
        // arrow does.
        moved.add(0, moved.remove(order.size() - 1));

        row(screen, order.size() - 1).findViewById(R.id.ic_up).performClick();
        assertEquals(moved, procedures(screen));
        screen.findViewById(R.id.tv_title_right2).performClick();
        TestEnv.idleUntil(() -> moved.equals(savedOrder()));
        assertEquals(moved, savedOrder());

        // A newly opened screen must come back in the saved order.
        assertEquals(moved, procedures(open(ProcessScheduleActivity.class)));
    }

    /**
     * A row is taller than the list of a 640 dp screen under Robolectric's text metrics: the dragged row is held at the
     * bottom of the list while it scrolls under the finger, and let go once it has passed the next row.
     */
    @Test
    public void draggedTaskIsSavedInTheRowItWasDroppedOn() throws Exception {
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> order = procedures(screen);
        View first = row(screen, 0);
        // Frames come as the clock moves, as a phone's do, so that the held row scrolls the list in time.
        ShadowChoreographer.setPaused(true);
        // Long press on the first row, drag it down to the bottom of the list and hold it there.
        float x = list.getWidth() / 2f, y = 100, to = list.getHeight() - 20;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second of clock time makes the press a long press, which starts the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Twenty moves 16 ms apart step y evenly from 100 to the target; at i = 20 the finger is
        // on the target.
        for (int i = 1; i <= 20; i++) {
            long now = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 20, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        // Holds the finger still for up to 600 frames of 16 ms, about 9.6 s of clock time,
        // stopping once the dragged row's adapter position is at least 1.
        for (int frame = 0; frame < 600 && list.getChildAdapterPosition(first) < 1; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        long up = android.os.SystemClock.uptimeMillis();
        // Lifting at the target drops the row where it has been held.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, to, 0));
        // The row settles into its place once frames come at once again.
        ShadowChoreographer.setPaused(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The first procedure swaps with the second: A, B, C becomes B, A, C.
        List<String> moved = new ArrayList<>(order);
        moved.add(1, moved.remove(0));
        assertEquals(moved, procedures(screen));
        // The save button must be shown once the drag has changed the order.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title_right2).getVisibility());
        // Requests for the list before the save, so the wait below sees the reload that follows
        // it.
        int loads = loads();
        screen.findViewById(R.id.tv_title_right2).performClick();
        // Saved, and the list is loaded again in the saved order.
        TestEnv.idleUntil(() -> loads() > loads && rowCount(screen, R.id.recyclerview) > 0);
        assertEquals(moved, savedOrder());
        assertEquals(moved, procedures(screen));
        // Pull-to-refresh must be enabled again once the drag and the reload are over.
        assertTrue(screen.findViewById(R.id.orderRefreshLayout).isEnabled());
    }

    @Test
    public void secondVersionReloadsTheListAfterSavingTheOrder() throws Exception {
        ProcessScheduleActivity2 screen = open(ProcessScheduleActivity2.class);
        // The expected order is built the same way as the tap: the last procedure moved to the
        // front.
        List<String> moved = procedures(screen);
        moved.add(0, moved.remove(moved.size() - 1));
        row(screen, moved.size() - 1).findViewById(R.id.ic_up).performClick();
        int loads = loads();
        screen.findViewById(R.id.tv_title_right2).performClick();
        TestEnv.idleUntil(() -> loads() > loads && rowCount(screen, R.id.recyclerview) > 0);
        assertEquals(moved, savedOrder());
        assertEquals(moved, procedures(screen));
        // The filter button must still be shown after the reload.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title_right1).getVisibility());
    }

    @Test
    public void startAndFinishDatesAreStoredAndAFinishBeforeTheStartIsRefused() throws Exception {
        ProcessScheduleActivity2 screen = open(ProcessScheduleActivity2.class);
        // The 车削 row belongs to task t2; its tv_time sets the start date.
        row(screen, "车削").findViewById(R.id.tv_time).performClick();
        pickDate(2099, 6, 10);
        // The start is stored as onstreamTime, and the row must show the picked day.
        TestEnv.idleUntil(() -> "2099-06-10".equals(task("t2").getString("onstreamTime")));
        assertEquals("2099-06-10", text(row(screen, "车削"), R.id.tv_time));

        row(screen, "车削").findViewById(R.id.tv_finishTime).performClick();
        // A finish earlier than the start is refused with a toast, and nothing is sent.
        pickDate(2099, 6, 1);
        assertEquals("完工日期要大于开工日期", ShadowToast.getTextOfLatestToast());
        row(screen, "车削").findViewById(R.id.tv_finishTime).performClick();
        // A finish after the start is stored as completionTime while onstreamTime keeps the start.
        pickDate(2099, 6, 20);
        TestEnv.idleUntil(() -> "2099-06-20".equals(task("t2").getString("completionTime")));
        assertEquals("2099-06-10", task("t2").getString("onstreamTime"));
        // A fresh ProcessScheduleActivity must show the stored finish date in the row.
        assertEquals("2099-06-20", text(row(open(ProcessScheduleActivity.class), "车削"), R.id.tv_finishTime));
    }

    @Test
    public void filterPopupNarrowsTheListByProcedureAndCategory() throws Exception {
        ProcessScheduleActivity2 screen = open(ProcessScheduleActivity2.class);
        screen.findViewById(R.id.tv_title_right1).performClick();
        View form = popup();
        // on a 640 dp screen the rows scroll, and 重置/查询 stay in reach
        Views.layOut(form);
        // The row holding the query button must end within 640, so it stays on screen.
        assertTrue(((View) form.findViewById(R.id.tv_query).getParent()).getBottom() <= 640);
        Spinner category = form.findViewById(R.id.spinner_leibie);
        // The category spinner gets its adapter only after the categories load.
        TestEnv.idleUntil(() -> category.getAdapter() != null);
        ((EditText) form.findViewById(R.id.et_processName)).setText("车削");
        form.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> procedures(screen).equals(Arrays.asList("车削")));
        assertEquals(Arrays.asList("车削"), procedures(screen));

        screen.findViewById(R.id.tv_title_right1).performClick();
        // Category position 2 is chosen, and idling lets the selection listener run before the
        // query.
        category.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> procedures(screen).equals(Arrays.asList("冲压")));
        assertEquals(Arrays.asList("冲压"), procedures(screen));
    }

    @Test
    public void groupingAndOverdueWarningChooseWhatTheListShows() throws Exception {
        ProcessScheduleActivity screen = open(ProcessScheduleActivity.class);
        screen.findViewById(R.id.tv_title_right).performClick();
        // Grouping option 0 must put 冲压 at the head of the list.
        choose(popup().findViewById(R.id.listview), 0);
        TestEnv.idleUntil(() -> procedures(screen).get(0).equals("冲压"));
        assertEquals("冲压", procedures(screen).get(0));

        // The warning counter must read 1 before the warning popup is opened.
        TestEnv.idleUntil(() -> "1".equals(title(screen, R.id.tv_title_right5)));
        screen.findViewById(R.id.tv_title_right4).performClick();
        ListView warnings = popup().findViewById(R.id.list);
        // populateItems makes the ListView create its rows, so getChildAt returns the two entries.
        shadowOf(warnings).populateItems();
        assertEquals("超时预警", text(warnings.getChildAt(0), R.id.tv1));
        assertEquals("3天预警", text(warnings.getChildAt(1), R.id.tv1));
        choose(warnings, 0);
        TestEnv.idleUntil(() -> procedures(screen).size() == 1);
        assertEquals(Arrays.asList("冲压"), procedures(screen));
        // The row kept by the overdue warning must show its warning icon.
        assertEquals(View.VISIBLE, row(screen, "冲压").findViewById(R.id.iv_yujing).getVisibility());

        screen.findViewById(R.id.tv_title_right4).performClick();
        // The second warning matches no task, so the list is replaced by noDataTv.
        choose(popup().findViewById(R.id.list), 1);
        TestEnv.idleUntil(() -> screen.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataTv).getVisibility());
    }

    @Test
    public void rowButtonsOpenTheDispatchScreensWithTheirTask() throws Exception {
        // Without these flags the dispatch button and tab are hidden, as the counters test checks.
        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity screen = open(ProcessScheduleActivity.class);
        View row = row(screen, "冲压");
        // The dispatch button starts PaiGongActivity with the row's task in the "paigong" extra, a
        // list of ProcessScheduleBean.Status.
        row.findViewById(R.id.tv_paigong).performClick();
        Intent dispatch = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaiGongActivity.class.getName(), dispatch.getComponent().getClassName());
        List<?> tasks = (List<?>) dispatch.getSerializableExtra("paigong");
        assertEquals("t4", ((ProcessScheduleBean.Status) tasks.get(0)).getTaskId());
        // Built from the same Intent, so the dispatch screen receives the list as sent; the
        // controller is kept for close.
        ActivityController<PaiGongActivity> paigong = Robolectric.buildActivity(PaiGongActivity.class, dispatch).setup();
        opened.add(paigong);
        // Idling lets the dispatch list bind its first row before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View task = ((RecyclerView) paigong.get().findViewById(R.id.lrecycleview)).getChildAt(0);
        assertEquals("冲压|碳钢弯头", text(task, R.id.tv_order_procedureName_2) + "|" + text(task, R.id.tv_order_materName_2));

        // The detail area starts PaiGongDetailActivity, passing the task id and quantity as string
        // extras.
        row.findViewById(R.id.rl_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaiGongDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t4|300", detail.getStringExtra("taskId") + "|" + detail.getStringExtra("taskNum"));
    }

    @Test
    public void batchDispatchHandsTheSelectedTasksToTheDispatchScreen() throws Exception {
        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        // iv_add opens batch selection, and confirming with nothing selected must show the prompt
        // dialog.
        screen.findViewById(R.id.iv_add).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择需要批量派工的计划", dialogText());

        // Tapping include_ly_layout_1 selects a row; 车削 and 冲压 are tasks t2 and t4.
        row(screen, "车削").findViewById(R.id.include_ly_layout_1).performClick();
        row(screen, "冲压").findViewById(R.id.include_ly_layout_1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaiGongActivity.class.getName(), next.getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        for (Object status : (List<?>) next.getSerializableExtra("paigong")) {
            ids.add(((ProcessScheduleBean.Status) status).getTaskId());
        }
        // The handed-over tasks come in list order, t2 before t4.
        assertEquals(Arrays.asList("t2", "t4"), ids);
    }

    @Test
    public void pausedTaskCanNeitherBeRescheduledNorSelectedUntilItRunsAgain() throws Exception {
        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        row(screen, "冲压").findViewById(R.id.tv_zanting).performClick();
        affirm();
        // The wait also requires rows again and the row's paused status, since the list reloads
        // after the change.
        TestEnv.idleUntil(() -> task("t4").getIntValue("orderState") == 1 && rowCount(screen, R.id.recyclerview) > 0
                && text(row(screen, "冲压"), R.id.tv_yunxing_status).endsWith("暂停"));
        View paused = row(screen, "冲压");
        // A paused task loses its dispatch button.
        assertEquals(View.GONE, paused.findViewById(R.id.tv_paigong).getVisibility());
        paused.findViewById(R.id.tv_time).performClick();
        assertEquals("运行状态为暂停,不能操作", dialogText());
        // Selecting a paused task in batch mode is refused with its own message, distinct from the
        // one for date changes.
        screen.findViewById(R.id.iv_add).performClick();
        row(screen, "冲压").findViewById(R.id.include_ly_layout_1).performClick();
        assertEquals("运行状态为暂停,不能提交", dialogText());
        // tv_cancel leaves batch selection before the task is run again.
        screen.findViewById(R.id.tv_cancel).performClick();

        // Running again also needs confirmation, and it resets orderState to 0.
        row(screen, "冲压").findViewById(R.id.tv_yunxing).performClick();
        affirm();
        TestEnv.idleUntil(() -> task("t4").getIntValue("orderState") == 0);
        assertEquals(0, task("t4").getIntValue("orderState"));
    }

    @Test
    public void closedWorkOrderKeepsItsReasonAndMovesToTheFinishedTab() throws Exception {
        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        row(screen, "冲压").findViewById(R.id.tv_gongxu_guanbi).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("外协厂停产");
        affirm();
        // The close sets state 2 on the task and removes it from the open list.
        TestEnv.idleUntil(() -> task("t4").getIntValue("state") == 2 && !procedures(screen).contains("冲压"));
        assertEquals("外协厂停产", task("t4").getString("closeRemark"));
        assertFalse(procedures(screen).contains("冲压"));

        // The rl_4 tab lists closed tasks, where the row shows its reason.
        screen.findViewById(R.id.rl_4).performClick();
        TestEnv.idleUntil(() -> procedures(screen).contains("冲压"));
        View closed = row(screen, "冲压");
        assertEquals(View.VISIBLE, closed.findViewById(R.id.rl_guanbi_liyou).getVisibility());
        assertEquals("外协厂停产", text(closed, R.id.tv_guanbi_liyou));
        // its plan was due on 2020-01-10: it ended late
        assertEquals(View.VISIBLE, closed.findViewById(R.id.iv_yujing).getVisibility());
    }

    @Test
    public void dispatchTabListsTheRecordsAndRevokesOne() throws Exception {
        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        // The rl_3 tab lists dispatch records, shown in include_ly_layout_2.
        screen.findViewById(R.id.rl_3).performClick();
        // Waits until the rows have switched to the dispatch layout, not just until 冲压 appears.
        TestEnv.idleUntil(() -> procedures(screen).contains("冲压") && row(screen, 0).findViewById(R.id.include_ly_layout_2).getVisibility() == View.VISIBLE);
        View record = null;
        // Scans the rows until one shows a dispatch count of 30; that record is d3 for task t4.
        for (int i = 0; record == null; i++) {
            record = text(row(screen, i), R.id.tv_paigong_count_2).equals("派工数量：30") ? row(screen, i) : null;
        }
        assertEquals("生产员工姓名：张三", text(record, R.id.tv_plan_man_name_2));
        assertEquals("生产状态：生产中", text(record, R.id.tv_shenchan_status_2));

        record.findViewById(R.id.tv_xiugai_2).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(XiugaiPaiGongActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the record id, task id and count as string extras.
        assertEquals("d3|t4|30", edit.getStringExtra("disId") + "|" + edit.getStringExtra("taskId") + "|" + edit.getStringExtra("pgsum"));

        // Revoking needs confirmation and sets the record's status to "0".
        record.findViewById(R.id.tv_chexiao_2).performClick();
        affirm();
        TestEnv.idleUntil(() -> "0".equals(server.find("dispatch", "disId", "d3").getString("status")) && rowCount(screen, R.id.recyclerview) > 0);
        boolean revoked = false;
        for (int i = 0; i < rowCount(screen, R.id.recyclerview); i++) {
            View row = row(screen, i);
            // Some row with count 30 must now show the revoked status.
            revoked |= text(row, R.id.tv_paigong_count_2).equals("派工数量：30") && text(row, R.id.tv_shenchan_status_2).equals("生产状态：已撤销");
        }
        assertTrue(revoked);
    }

    @Test
    public void aCompanyWithoutTasksCanPullToRefresh() throws Exception {
        // With the task table empty the screen has nothing to list; the finally block reloads it
        // for later tests.
        server.table("task").clear();
        try {
            // Built directly, since open would wait for rows that never come.
            ActivityController<ProcessScheduleActivity3> controller = Robolectric.buildActivity(ProcessScheduleActivity3.class, new Intent()).setup();
            opened.add(controller);
            ProcessScheduleActivity3 screen = controller.get();
            TestEnv.idleUntil(() -> screen.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
            int served = server.served.size();
            // Pulling must send a new request, and the empty notice stays after the reply.
            pull(screen.findViewById(R.id.orderRefreshLayout));
            TestEnv.idleUntil(() -> server.served.size() > served);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataTv).getVisibility());
        } finally {
            server.reload();
        }
    }

    @Test
    public void filterByProcedureNarrowsTheList() throws Exception {
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        screen.findViewById(R.id.tv_title_right1).performClick();
        View form = popup();
        // The spinner adapter is awaited before querying, as the query reads the form after
        // categories load.
        TestEnv.idleUntil(() -> ((Spinner) form.findViewById(R.id.spinner_leibie)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.et_processName)).setText("冲压");
        form.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> procedures(screen).equals(Arrays.asList("冲压")));
        assertEquals(Arrays.asList("冲压"), procedures(screen));
    }

    @Test
    public void countersCountTheTabsTasksAndATapListsThoseTheyCount() throws Exception {
        ProcessScheduleActivity3 plain = open(ProcessScheduleActivity3.class);
        // Without the flags, the rl_2 and rl_3 tabs are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.rl_2).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rl_3).getVisibility());

        switchOnSchedulingAndDispatch();
        ProcessScheduleActivity3 screen = open(ProcessScheduleActivity3.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_3).getVisibility());
        // Both counter lines fill after server replies, so the test waits for text in each.
        TestEnv.idleUntil(() -> title(screen, R.id.tv_left_2).length() > 0 && title(screen, R.id.tv_right_1).length() > 0);
        int tasks = procedures(screen).size();
        // The totals after the slash equal the number of listed tasks; none is new today.
        assertEquals("今日新增:0/" + tasks, title(screen, R.id.tv_left_1));
        assertTrue(title(screen, R.id.tv_right_1).startsWith("订单数量:" + tasks + "/"));
        String notDispatched = title(screen, R.id.tv_left_2);
        assertTrue(notDispatched, notDispatched.startsWith("未派单:") && notDispatched.endsWith("/" + tasks));

        screen.findViewById(R.id.tv_left_2).performClick();
        // Skips the four-character label "未派单:", so "未派单:2/5" gives 2.
        int count = Integer.parseInt(notDispatched.substring(4, notDispatched.indexOf('/')));
        // With a count of zero the list is replaced by noDataTv; otherwise it must show exactly
        // that many tasks.
        TestEnv.idleUntil(() -> count == 0 ? screen.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE : procedures(screen).size() == count);
        // Each listed procedure must have no dispatch record with a status other than 0, so
        // revoked records count as not dispatched.
        for (String listed : procedures(screen)) {
            int dispatched = 0;
            for (int i = 0; i < server.table("dispatch").size(); i++) {
                JSONObject d = server.table("dispatch").getJSONObject(i);
                String procedure = task(d.getString("taskId")).getString("procedureName");
                dispatched += procedure.equals(listed) && d.getIntValue("status") != 0 ? 1 : 0;
            }
            assertEquals(0, dispatched);
        }
    }
}
