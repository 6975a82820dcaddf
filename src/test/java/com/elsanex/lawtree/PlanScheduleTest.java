/*
 * Drives the plan-scheduling screens (PlanScheduleActivity and the PlanScheduleActivity2 and
 * PlanScheduleActivity3 variants) under Robolectric against the ErpServer that TestEnv supplies,
 * with the app signed in before each test. Each test opens a screen through open, which waits
 * until the list shows rows. It then finds rows by plan code, taps their views or the title-bar
 * buttons, and checks the result in two places: the codes and texts the list shows, and the
 * records the server holds, read with server.find. Checks that depend on a server reply first poll
 * with TestEnv.idleUntil until the expected state appears.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.lawtreeactivity.PlanScheduleActivity;
import com.elsanex.lawtree.lawtreeactivity.PlanScheduleDetailActivity;
import com.elsanex.lawtree.zh.PlanScheduleActivity2;
import com.elsanex.lawtree.zh.PlanScheduleActivity3;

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

/**
 * The qualifiers fix a 360 by 640 dp screen, so the rows that fit without scrolling depend on this
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlanScheduleTest {

    /**
     * Runs before each test, so every screen opens for a signed-in user set up by TestEnv.
     */
    @Before
    public void signIn() throws Exception {
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the activity with an empty Intent and takes it through setup to a resumed, visible
     * state. It then waits until the R.id.recyclerview list has at least one row, so callers can
     * read rows at once; a screen that never gets rows leaves the outcome to idleUntil.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        TestEnv.idleUntil(() -> rowCount(activity, R.id.recyclerview) > 0);
        return activity;
    }

    /**
     * Gives the plan code of each row in the order the list shows them; rowAt is asked for every
     * position up to rowCount, so rows below the screen are read as well.
     */
    private static List<String> codes(Activity activity) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            // Strips the label prefix, so a cell reading "生产计划号：SC-2024-001" yields "SC-2024-001".
            codes.add(text(rowAt(activity, R.id.recyclerview, i), R.id.tv_order_code).replace("生产计划号：", ""));
        }
        return codes;
    }

    /** The row of the plan, scrolled into view. */
    private static View row(Activity activity, String code) {
        for (int i = 0; i < rowCount(activity, R.id.recyclerview); i++) {
            View row = rowAt(activity, R.id.recyclerview, i);
            // Matched with endsWith because the cell holds the label prefix before the code; the
            // first row whose text ends with the code is returned.
            if (text(row, R.id.tv_order_code).endsWith(code)) {
                return row;
            }
        }
        // A missing plan fails the test with its code in the message, rather than handing a null
        // row to the caller.
        throw new AssertionError("no row " + code);
    }

    /** Picks a date in the open date dialog and confirms it. */
    private static void pickDate(int year, int month, int day) {
        // Takes the most recently shown dialog to be the date dialog, and flattens its content
        // tree into views with collect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(year, month - 1, day);
            }
        }
        // Confirms only after every DatePicker has been set, so the confirm handler reads the new
        // date; each TextView labelled "确定" is clicked.
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void movedUpPlanIsSavedAsTheUsersOrderAndTheListComesBackInIt() throws Exception {
        ErpServer server = TestEnv.server();
        PlanScheduleActivity screen = open(PlanScheduleActivity.class);
        assertEquals("生产排单", text(screen.getWindow().getDecorView(), R.id.tv_title_content));
        List<String> order = codes(screen);
        assertEquals(3, order.size());

        row(screen, order.get(2)).findViewById(R.id.ic_up).performClick();
        List<String> moved = Arrays.asList(order.get(2), order.get(0), order.get(1));
        assertEquals(moved, codes(screen));
        // The save button in the title bar must be visible once the order has changed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title_right2).getVisibility());
        screen.findViewById(R.id.tv_title_right2).performClick();
        List<String> saved = new ArrayList<>();
        // The planSort record of user u1 is re-read on each poll, and its planIds are mapped to
        // plan codes. The list is cleared first because the lambda runs repeatedly, and a missing
        // record counts as an empty order.
        TestEnv.idleUntil(() -> {
            saved.clear();
            JSONObject sort = server.find("planSort", "userId", "u1");
            for (Object id : sort == null ? new JSONArray() : sort.getJSONArray("planIds")) {
                saved.add(server.find("plan", "planId", (String) id).getString("planCode"));
            }
            return moved.equals(saved);
        });
        assertEquals(moved, saved);

        // A newly opened screen must load the plans in the saved order, not the server's default
        // order.
        PlanScheduleActivity again = open(PlanScheduleActivity.class);
        assertEquals(moved, codes(again));
    }

    @Test
    public void versionThreeShowsConvertedAmountsAndReloadsTheListAfterSavingTheOrder() throws Exception {
        ErpServer server = TestEnv.server();
        // PlanScheduleActivity3 rows carry a converted-amount line; plan SC-2024-001 must show 300
        // in kilograms.
        PlanScheduleActivity3 screen = open(PlanScheduleActivity3.class);
        assertEquals("换算量：300千克", text(row(screen, "SC-2024-001"), R.id.tv_huansuan));
        List<String> order = codes(screen);
        // Up on the second of three rows gives B, A, C, as checked after the reload.
        row(screen, order.get(1)).findViewById(R.id.ic_up).performClick();
        // The number of requests served so far, so that only requests made after the save count
        // below.
        int served = server.served.size();
        screen.findViewById(R.id.tv_title_right2).performClick();
        // Waits both for a productionSortBillList request after the save and for the list to hold
        // its three rows again, so codes is not read from a half-filled list.
        TestEnv.idleUntil(() -> server.served.subList(served, server.served.size()).stream()
                .anyMatch(s -> s.endsWith("productionSortBillList")) && rowCount(screen, R.id.recyclerview) == 3);
        assertEquals(Arrays.asList(order.get(1), order.get(0), order.get(2)), codes(screen));
        // the reload after the save does not list the sort options a second time
        screen.findViewById(R.id.tv_title_right).performClick();
        // The sort popup must hold exactly as many options as the server's orderSort table, so a
        // second listing after the reload would show up as a larger count.
        assertEquals(server.table("orderSort").size(), ((ListView) popup().findViewById(R.id.listview)).getCount());
    }

    @Test
    public void planRowOpensTheProcedureScheduleOfThatPlan() throws Exception {
        PlanScheduleActivity screen = open(PlanScheduleActivity.class);
        // Tapping a row's detail area must start PlanScheduleDetailActivity; the same Intent is
        // used to build that screen, so its extras reach it as the app sends them.
        row(screen, "SC-2024-001").findViewById(R.id.ll_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlanScheduleDetailActivity.class.getName(), next.getComponent().getClassName());

        PlanScheduleDetailActivity detail = Robolectric.buildActivity(PlanScheduleDetailActivity.class, next).setup().get();
        // The detail screen must list the plan's three procedures with their name, status,
        // finished count and a visible mark on the third.
        TestEnv.idleUntil(() -> rowCount(detail, R.id.recyclerview) > 0);
        assertEquals(3, rowCount(detail, R.id.recyclerview));
        assertEquals("下料", text(rowAt(detail, R.id.recyclerview, 0), R.id.tv_processName));
        assertEquals("已完成", text(rowAt(detail, R.id.recyclerview, 0), R.id.tv_status));
        assertEquals("完成数量：40", text(rowAt(detail, R.id.recyclerview, 1), R.id.tv_finishNum));
        assertEquals(View.VISIBLE, rowAt(detail, R.id.recyclerview, 2).findViewById(R.id.tv_mark).getVisibility());
    }

    @Test
    public void filterPopupNarrowsTheListByNameAndCategory() throws Exception {
        // The filter popup of PlanScheduleActivity2 is opened from the tv_title_right1 button.
        PlanScheduleActivity2 screen = open(PlanScheduleActivity2.class);
        screen.findViewById(R.id.tv_title_right1).performClick();
        View form = popup();
        Spinner category = form.findViewById(R.id.spinner_leibie);
        // The category spinner gets its adapter only after the categories load, so the test waits
        // for it before selecting.
        TestEnv.idleUntil(() -> category.getAdapter() != null);
        ((EditText) form.findViewById(R.id.et_mater_name)).setText("钢");
        // A name alone narrows the list to the two plans whose material matches "钢".
        form.findViewById(R.id.tv_query).performClick();
        TestEnv.idleUntil(() -> codes(screen).size() == 2);
        assertTrue(codes(screen).containsAll(Arrays.asList("SC-2024-001", "SC-2024-002")));

        // The form and spinner found at the first opening are used again, so this relies on the
        // popup showing the same views each time.
        screen.findViewById(R.id.tv_title_right1).performClick();
        category.setSelection(2);
        // Idling lets the spinner's selection listener run before the query is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_mater_name)).setText("钢");
        form.findViewById(R.id.tv_query).performClick();
        // Category at position 2 together with the same name leaves only SC-2024-002.
        TestEnv.idleUntil(() -> codes(screen).size() == 1);
        assertEquals(Arrays.asList("SC-2024-002"), codes(screen));
    }

    @Test
    public void pausingAPlanChangesItsStateAndTheCountersCountWhatTheServerHolds() throws Exception {
        ErpServer server = TestEnv.server();
        PlanScheduleActivity3 screen = open(PlanScheduleActivity3.class);
        // The header counters are filled after a server reply, so the test waits for text before
        // comparing.
        TestEnv.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.tv_right).length() > 0);
        assertEquals("订单数量:3/500", text(screen.getWindow().getDecorView(), R.id.tv_right));
        assertEquals("今日新增:0/3", text(screen.getWindow().getDecorView(), R.id.tv_left));

        // Pausing asks for confirmation first; tv_affirm in that dialog sends the change.
        row(screen, "SC-2024-003").findViewById(R.id.tv_zanting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        // The plan record is fetched once and then polled, so the test relies on the server
        // changing this object in place.
        JSONObject plan = server.find("plan", "planId", "p3");
        // The wait covers both the stored state 1 and the row's status text, since the list
        // updates after the server replies.
        TestEnv.idleUntil(() -> plan.getIntValue("orderState") == 1 && text(row(screen, "SC-2024-003"), R.id.tv_yunxing_status).endsWith("暂停"));
        View paused = row(screen, "SC-2024-003");
        // A paused row swaps its pause button for a run button.
        assertEquals(View.VISIBLE, paused.findViewById(R.id.tv_yunxing).getVisibility());
        assertEquals(View.GONE, paused.findViewById(R.id.tv_zanting).getVisibility());

        // A paused plan's dates cannot be changed; running it again allows that.
        paused.findViewById(R.id.tv_time).performClick();
        assertEquals("运行状态为暂停,不能操作", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Running the plan again also needs confirmation, and it resets orderState to 0.
        paused.findViewById(R.id.tv_yunxing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        TestEnv.idleUntil(() -> plan.getIntValue("orderState") == 0);
        assertEquals(0, plan.getIntValue("orderState"));
    }

    @Test
    public void startAndFinishDatesAreStoredAndAFinishBeforeTheStartIsRefused() throws Exception {
        // The record of plan p2 is fetched before the screen opens and read again after each pick.
        JSONObject plan = TestEnv.server().find("plan", "planId", "p2");
        PlanScheduleActivity3 screen = open(PlanScheduleActivity3.class);
        row(screen, "SC-2024-002").findViewById(R.id.tv_time).performClick();
        // The first pick on tv_time sets the start date, which must reach the server as beginTime.
        pickDate(2099, 6, 10);
        TestEnv.idleUntil(() -> "2099-06-10".equals(plan.getString("beginTime")));
        assertEquals("2099-06-10", plan.getString("beginTime"));

        // The start pick leads on to the finish pick: a finish before the start is not sent.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // A finish earlier than the start must be refused with a toast, and nothing is stored as
        // endTime.
        pickDate(2099, 6, 1);
        assertEquals("完工日期要大于开工日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", plan.getString("endTime"));
    }

    @Test
    public void groupingAndOverdueWarningChooseWhatTheListShows() throws Exception {
        PlanScheduleActivity screen = open(PlanScheduleActivity.class);
        // The grouping popup is opened from tv_title_right; option 0 moves SC-2024-002 to the head
        // of the list.
        screen.findViewById(R.id.tv_title_right).performClick();
        choose(popup().findViewById(R.id.listview), 0);
        TestEnv.idleUntil(() -> codes(screen).get(0).equals("SC-2024-002"));
        assertEquals(Arrays.asList("SC-2024-002", "SC-2024-001", "SC-2024-003"), codes(screen));

        // The warning counter must show 1 before the warning popup is opened.
        TestEnv.idleUntil(() -> "1".equals(text(screen.getWindow().getDecorView(), R.id.tv_title_right5)));
        screen.findViewById(R.id.tv_title_right4).performClick();
        ListView warnings = popup().findViewById(R.id.list);
        // populateItems makes the ListView create its rows, so getChildAt returns the two warning
        // entries.
        shadowOf(warnings).populateItems();
        assertEquals("超时预警", text(warnings.getChildAt(0), R.id.tv_2));
        assertEquals("3天预警", text(warnings.getChildAt(1), R.id.tv_2));
        // The overdue warning keeps the single late plan.
        choose(warnings, 0);
        TestEnv.idleUntil(() -> codes(screen).size() == 1);
        assertEquals(Arrays.asList("SC-2024-002"), codes(screen));

        screen.findViewById(R.id.tv_title_right4).performClick();
        // The second warning matches no plan, so the list is replaced by noDataTv.
        choose(popup().findViewById(R.id.list), 1);
        TestEnv.idleUntil(() -> screen.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataTv).getVisibility());
    }
}
