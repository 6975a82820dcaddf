/*
 * Robolectric tests that drive the office screens (clock-in and its map, attendance calendars,
 * pending items with their pickers, the data manager and the attendance fragments) against the
 * ErpServer stub. Each test checks both what the screens show and what the stub's tables hold
 * afterwards. Before every test, TestEnv gives the server, signs a user in and sets a location.
 * Background replies are awaited with TestEnv.idleUntil conditions rather than fixed sleeps. Tests
 * that edit stub rows put them back in a finally block or call reload. The helpers text, rows,
 * tapDay and show, together with the Views helpers, find and tap views the way a user would.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.lawtreeactivity.AddPendingActivity;
import com.elsanex.lawtree.lawtreeactivity.AttenceActivity;
import com.elsanex.lawtree.lawtreeactivity.AttenceCalendarActivity;
import com.elsanex.lawtree.lawtreeactivity.AttenceMapActivity;
import com.elsanex.lawtree.lawtreeactivity.AttenceModifyActivity;
import com.elsanex.lawtree.lawtreeactivity.DataManagerActivity;
import com.elsanex.lawtree.lawtreeactivity.DataManagerAuthUserActivity;
import com.elsanex.lawtree.lawtreeactivity.DataManagerResetModuleActivity;
import com.elsanex.lawtree.lawtreeactivity.PendingActivity;
import com.elsanex.lawtree.lawtreeactivity.PendingListActivity;
import com.elsanex.lawtree.lawtreeactivity.SelectListActivity;
import com.elsanex.lawtree.lawtreeactivity.SelectUserActivity;
import com.elsanex.lawtree.lawtreefragment.attence.AttenceAnalysisFragment;
import com.elsanex.lawtree.lawtreefragment.attence.AttenceLogFragment;
import com.elsanex.lawtree.lawtreefragment.attence.MainFragment;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.wightView.CheckBox;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import erpstub.ErpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OfficeScreensTest {
    /**
     * Handle to the stub, whose tables the tests read and edit directly to set up cases and check
     * what the screens stored.
     */
    private ErpServer server;

    /**
     * Runs before each test. The location set here is the one the first clock-in test expects to
     * be inside the company area.
     */
    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
        TestEnv.setLocation(30.2745, 120.1555, "厂区办公楼");
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view exists.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 while the list has no adapter, so idleUntil conditions can poll a list that has
     * not been filled yet.
     */
    private static int rows(View recycler) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recycler).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Taps the day on the calendar, first going back a month at a time (its left arrow) to the day's month. */
    private static void tapDay(MaterialCalendarView calendar, CalendarDay day) {
        // Laid out first, so the arrow and the day cells have positions that tap can use.
        layOut(calendar.getRootView());
        // Months are compared as year*12+month: showing 2019/3 with a day in 2019/1 gives a gap of
        // two, so the first ImageView in the calendar is tapped twice. A day in a later month
        // leaves the loop at once and ends in the AssertionError below.
        while (calendar.getCurrentDate().getYear() * 12 + calendar.getCurrentDate().getMonth() > day.getYear() * 12 + day.getMonth()) {
            tap(find(calendar, ImageView.class, null));
        }
        // the month pager slides while it is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The whole tree is drawn once into a throwaway 360 by 640 bitmap so the pager's slide
        // runs through. It is then laid out again before the day cells' positions are read.
        calendar.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        layOut(calendar.getRootView());
        // the day's label as the calendar writes it (its formatter keeps the time zone it was made in)
        String label = DayFormatter.DEFAULT.format(day);
        List<View> views = new ArrayList<>();
        collect(calendar, views);
        for (View v : views) {
            // A label such as 19 appears on every month page the pager keeps. Only an enabled cell
            // lying inside the visible rect is taken, so the day is tapped on the page the user
            // sees.
            if (v instanceof CheckedTextView && v.isEnabled() && ((TextView) v).getText().toString().equals(label) && v.getGlobalVisibleRect(new Rect())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError(day + " is not shown");
    }

    /**
     * Counts the attendance rows in the stub, which the clock-in tests compare before and after.
     */
    private int records() {
        return server.table("attendanceRecord").size();
    }

    @Test
    public void clockInInsideTheCompanyAreaIsStoredAndListed() throws Exception {
        AttenceActivity attence = Robolectric.buildActivity(AttenceActivity.class).setup().get();
        // The button text changes to this once the screen is ready for a clock-in, and the area
        // label is read only after that.
        TestEnv.idleUntil(() -> text(attence, R.id.tv_attence).equals("点击打卡"));
        assertEquals("已进入打卡范围", text(attence, R.id.tv_maplabel));
        int before = records();
        attence.findViewById(R.id.btn_attence).performClick();
        // Waiting for the list to gain a row shows that the screen listed the new record, not just
        // that the server stored it.
        TestEnv.idleUntil(() -> rows(attence.findViewById(R.id.recyclerview)) == before + 1);
        assertEquals(before + 1, records());
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

        attence.findViewById(R.id.tv_map).performClick();
        // getNextStartedActivity consumes the recorded intent. The map screen is then built with
        // that same intent, so it gets whatever extras the tap passed.
        Intent started = shadowOf(attence).getNextStartedActivity();
        assertEquals(AttenceMapActivity.class.getName(), started.getComponent().getClassName());
        AttenceMapActivity map = Robolectric.buildActivity(AttenceMapActivity.class, started).setup().get();
        // The radius label fills once the area has loaded. Only then is the address compared and
        // the map's own button pressed, which adds a second record.
        TestEnv.idleUntil(() -> text(map, R.id.tv_addressRaduis).length() > 0);
        assertEquals("厂区办公楼", text(map, R.id.tv_address));
        map.findViewById(R.id.btn_attence).performClick();
        TestEnv.idleUntil(() -> records() == before + 2);
        assertEquals(before + 2, records());
    }

    @Test
    public void clockInOutsideTheAreaIsRefused() throws Exception {
        // These coordinates are away from the company area, so the screen's own check shows the
        // outside label.
        TestEnv.setLocation(31.2304, 121.4737, "别处");
        AttenceActivity away = Robolectric.buildActivity(AttenceActivity.class).setup().get();
        TestEnv.idleUntil(() -> text(away, R.id.tv_maplabel).equals("未进入打卡范围"));
        assertEquals("未进入打卡范围", text(away, R.id.tv_maplabel));

        // The area is taken away after the screen's check passed: the server refuses the clock-in.
        TestEnv.setLocation(30.2745, 120.1555, "厂区办公楼");
        AttenceActivity attence = Robolectric.buildActivity(AttenceActivity.class).setup().get();
        TestEnv.idleUntil(() -> text(attence, R.id.tv_attence).equals("点击打卡"));
        // remove returns the area row, and the finally block puts it back at index 0 so later
        // tests see the table as it was. Only the server's check is left to refuse the clock-in.
        Object area = server.table("attendanceArea").remove(0);
        try {
            int before = records();
            attence.findViewById(R.id.btn_attence).performClick();
            TestEnv.idleUntil(() -> "打卡失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("打卡失败", ShadowToast.getTextOfLatestToast());
            // A refused clock-in must leave the record count unchanged.
            assertEquals(before, records());
        } finally {
            server.table("attendanceArea").add(0, area);
        }
    }

    @Test
    public void attendanceCalendarShowsTodaysRecords() throws Exception {
        JSONObject record = new JSONObject();
        record.put("uuid", "u1");
        record.put("compId", "1");
        record.put("type", 0);
        // The record time is stored as a string of milliseconds, so the record falls on today.
        record.put("recordtime", String.valueOf(System.currentTimeMillis()));
        server.table("attendanceRecord").add(record);
        // With no work days stored, the day that has a clock-in is listed all the same.
        JSONObject company = server.find("company", "compId", "1");
        // put returns the old work days, which the finally block restores.
        Object workDays = company.put("workDays", new JSONArray());
        try {
            AttenceCalendarActivity calendar = Robolectric.buildActivity(AttenceCalendarActivity.class).setup().get();
            TestEnv.idleUntil(() -> rows(calendar.findViewById(R.id.recyclerview)) > 0);
            assertTrue(rows(calendar.findViewById(R.id.recyclerview)) >= 1);
            assertEquals(View.VISIBLE, calendar.findViewById(R.id.recyclerview).getVisibility());
        } finally {
            company.put("workDays", workDays);
        }
    }

    @Test
    public void newPendingItemIsSavedShownOnItsDayAndDeleted() throws Exception {
        AddPendingActivity add = Robolectric.buildActivity(AddPendingActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("周会");
        ((EditText) add.findViewById(R.id.address)).setText("三楼会议室");
        add.findViewById(R.id.tv_title_right).performClick();
        TestEnv.idleUntil(add::isFinishing);
        // 1001 is the result code the add screen sets when a save succeeds.
        assertEquals(1001, shadowOf(add).getResultCode());
        JSONObject saved = server.find("pending", "pending", "周会");
        assertEquals("三楼会议室", saved.getString("location"));
        // The stored reminder is in seconds: 1800 is 30 minutes, which compares with the 54000
        // worked out below.
        assertEquals("1800", saved.getString("remind"));

        PendingActivity calendar = Robolectric.buildActivity(PendingActivity.class).setup().get();
        TestEnv.idleUntil(() -> rows(calendar.findViewById(R.id.recyclerview)) > 0);
        // Exactly one row is expected. This holds because the other test that saves a pending item
        // removes its row at once.
        assertEquals(1, rows(calendar.findViewById(R.id.recyclerview)));
        calendar.findViewById(R.id.iv_title_right).performClick();
        // Taking the add-screen intent off the queue here leaves the day tap's intent as the next
        // one read.
        assertEquals(AddPendingActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        tapDay(calendar.findViewById(R.id.calendarView), CalendarDay.today());
        Intent day = shadowOf(calendar).getNextStartedActivity();
        assertEquals(PendingListActivity.class.getName(), day.getComponent().getClassName());

        // The list screen receives today's date as yyyy-MM-dd under selectTime.
        assertEquals(DateTimeUtil.formatDateTime(new Date(), "yyyy-MM-dd"), day.getStringExtra("selectTime"));
        PendingListActivity list = Robolectric.buildActivity(PendingListActivity.class, day).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        TestEnv.idleUntil(() -> rows(rv) > 0);
        tap(rowAt(list, R.id.recyclerview, 0));
        // Each call acts on the latest dialog: the first clicks item 0 of the row's dialog, and
        // the second clicks item 0 of whatever dialog is latest after that click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deletion happens on the server, so the test waits until the row is gone from the stub.
        TestEnv.idleUntil(() -> server.find("pending", "pending", "周会") == null);
        assertEquals(null, server.find("pending", "pending", "周会"));
    }

    @Test
    public void reminderAndParticipantPickersReturnTheChoice() throws Exception {
        AddPendingActivity add = Robolectric.buildActivity(AddPendingActivity.class).setup().get();
        add.findViewById(R.id.reminditem).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        SelectListActivity remind = Robolectric.buildActivity(SelectListActivity.class, asked.intent).setup().get();
        remind.findViewById(R.id.wuline).performClick();
        // receiveResult hands the picker's result code and intent to the add screen's result
        // handling, as a real return would.
        shadowOf(add).receiveResult(asked.intent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        assertEquals("无", text(add, R.id.remind));

        add.findViewById(R.id.reminderitem).performClick();
        asked = shadowOf(add).getNextStartedActivityForResult();
        SelectUserActivity users = Robolectric.buildActivity(SelectUserActivity.class, asked.intent).setup().get();
        ExpandableListView lv = users.findViewById(R.id.lv_content);
        TestEnv.idleUntil(() -> lv.getExpandableListAdapter() != null);
        // The seeded colleagues fall into two letter groups.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        layOut(users.getWindow().getDecorView());
        // The name label is found first, then the walk climbs to the list's direct child so the
        // tap lands on the whole row.
        View liSi = find(lv, TextView.class, "李四");
        while (liSi.getParent() != lv) liSi = (View) liSi.getParent();
        tap(liSi);
        users.findViewById(R.id.tv_title_right).performClick();
        shadowOf(add).receiveResult(asked.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // One colleague is chosen, and the label counts the user as well.
        assertEquals("已选择：1人+自己", text(add, R.id.reminder));
        assertEquals("u2", shadowOf(users).getResultIntent().getStringExtra("result"));

        // all day, the reminder is at 9:00 the day before: 15 hours before the day begins
        ((Switch) add.findViewById(R.id.all_day)).setChecked(true);
        // For an all-day item, 9:00 on the day before is 24 minus 9 = 15 hours before the day
        // starts.
        assertEquals("1天前(9:00)", text(add, R.id.remind));
        ((EditText) add.findViewById(R.id.title)).setText("盘点");
        add.findViewById(R.id.tv_title_right).performClick();
        TestEnv.idleUntil(add::isFinishing);
        JSONObject saved = server.find("pending", "pending", "盘点");
        // The row is removed before the assert, so a failing check still leaves the pending table
        // with no leftover item.
        server.table("pending").remove(saved);
        // 15 hours times 3600 seconds is 54000.
        assertEquals("54000", saved.getString("remind"));
    }

    @Test
    public void aPreselectedUserUntickedStaysUntickedWhenRedrawnAndIsReturnedOnceWhenTickedAgain() throws Exception {
        // The reminder extra preselects u2 before the list is shown.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), SelectUserActivity.class).putExtra("reminder", "u2");
        SelectUserActivity users = Robolectric.buildActivity(SelectUserActivity.class, asked).setup().get();
        ExpandableListView lv = users.findViewById(R.id.lv_content);
        TestEnv.idleUntil(() -> lv.getExpandableListAdapter() != null);
        layOut(users.getWindow().getDecorView());
        View liSi = find(lv, TextView.class, "李四");
        while (liSi.getParent() != lv) liSi = (View) liSi.getParent();
        tap(liSi);
        // invalidateViews makes the list rebind its rows from the adapter, so the checkbox read
        // next reflects stored state rather than the old view.
        lv.invalidateViews();
        layOut(users.getWindow().getDecorView());
        View redrawn = find(lv, TextView.class, "李四");
        while (redrawn.getParent() != lv) redrawn = (View) redrawn.getParent();
        assertFalse(((android.widget.CheckBox) redrawn.findViewById(R.id.checkbox)).isChecked());
        tap(redrawn);
        users.findViewById(R.id.tv_title_right).performClick();
        // The exact value "u2" proves that ticking the user again returns them once, not once for
        // the preselection and once for the tick.
        assertEquals("u2", shadowOf(users).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aColleagueWhoseNameStartsWithNoLetterIsListedLastUnderHash() throws Exception {
        // The copy keeps the fields of an existing user but gets a new id and a name starting with
        // a digit.
        JSONObject colleague = (JSONObject) server.find("user", "userId", "u2").clone();
        colleague.put("userId", "u9");
        colleague.put("realName", "3号仓管");
        server.table("user").add(colleague);
        try {
            SelectUserActivity users = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
            ExpandableListView lv = users.findViewById(R.id.lv_content);
            TestEnv.idleUntil(() -> lv.getExpandableListAdapter() != null);
            // The last group index is count minus 1. That group must be "#" and hold only the
            // added colleague.
            int last = lv.getExpandableListAdapter().getGroupCount() - 1;
            assertEquals("#", lv.getExpandableListAdapter().getGroup(last));
            assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(last));
        } finally {
            // The added colleague is removed so later group counts are unaffected.
            server.table("user").remove(colleague);
        }
    }

    @Test
    public void aCheckedModuleStaysCheckedWhenTheListRedrawsItsRows() throws Exception {
        List<Map<String, Object>> modules = new ArrayList<>();
        // Seven modules, with ids and names numbered 1 to 7.
        for (int id = 1; id <= 7; id++) {
            Map<String, Object> module = new HashMap<>();
            module.put("id", id);
            module.put("modelName", "模块" + id);
            modules.add(module);
        }
        // a reset run by another test leaves its module list sticky, and the screen would take either
        EventBus.getDefault().removeAllStickyEvents();
        // The list is posted sticky before the screen is built, so the screen can read it while it
        // is created.
        EventBus.getDefault().postSticky(modules);
        DataManagerResetModuleActivity reset = Robolectric.buildActivity(DataManagerResetModuleActivity.class).setup().get();
        // The list is taken off once setup is done, so no later test starts with it.
        EventBus.getDefault().removeStickyEvent(modules);
        tap(rowAt(reset, R.id.recyclerview, 0));
        for (int i = 0; i < modules.size(); i++) {
            // Only row 0 was tapped, so only row 0 may be checked; the message names the row that
            // fails.
            assertEquals("row " + i, i == 0, ((CheckBox) rowAt(reset, R.id.recyclerview, i).findViewById(R.id.cb_module)).isChecked());
        }
    }

    @Test
    public void dataManagerPausesAndRestartsWithTheSmsCode() throws Exception {
        // Each data-manager test sets this flag itself, so none depends on what an earlier test
        // left.
        server.find("user", "userId", "u1").put("dataAuthorized", 1);
        DataManagerActivity manager = Robolectric.buildActivity(DataManagerActivity.class).setup().get();
        manager.findViewById(R.id.ll_stop).performClick();
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pause is stored on the company row as "paused".
        TestEnv.idleUntil(() -> "paused".equals(server.find("company", "compId", "1").getString("dataState")));
        assertEquals("paused", server.find("company", "compId", "1").getString("dataState"));

        manager.findViewById(R.id.ll_start).performClick();
        // The start tap first makes the stub store a code, then shows a dialog whose view is the
        // code field.
        TestEnv.idleUntil(() -> server.table("verifyCode").size() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = (EditText) shadowOf(input).getView();
        // A code the stub did not issue must leave the state paused and show the error toast.
        code.setText("000000x");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paused", server.find("company", "compId", "1").getString("dataState"));

        manager.findViewById(R.id.ll_start).performClick();
        TestEnv.idleUntil(() -> server.table("verifyCode").size() > 0);
        input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(server.table("verifyCode").getJSONObject(0).getString("code"));
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(() -> "started".equals(server.find("company", "compId", "1").getString("dataState")));
        assertEquals("started", server.find("company", "compId", "1").getString("dataState"));
    }

    @Test
    public void unauthorisedUserCannotPause() throws Exception {
        server.find("user", "userId", "u1").put("dataAuthorized", 0);
        DataManagerActivity manager = Robolectric.buildActivity(DataManagerActivity.class).setup().get();
        manager.findViewById(R.id.ll_stop).performClick();
        TestEnv.idleUntil(() -> "未授权".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        // Without authorisation, the company must keep the "started" state.
        assertEquals("started", server.find("company", "compId", "1").getString("dataState"));
    }

    @Test
    public void resetClearsTheModulesChosenAfterTheSmsCodeAndAuthorisingAColleagueEndsAuthorisation() throws Exception {
        server.find("user", "userId", "u1").put("dataAuthorized", 1);
        DataManagerActivity manager = Robolectric.buildActivity(DataManagerActivity.class).setup().get();
        // The auth row is checked only after the stub has served the screen's authorisation-state
        // request, since the row's visibility depends on that answer.
        TestEnv.idleUntil(() -> server.served.contains("POST /dataManagerApi/validateFinishAuthorizationState"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_auth).getVisibility());
        try {
            manager.findViewById(R.id.ll_reset).performClick();
            TestEnv.idleUntil(() -> server.table("verifyCode").size() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(input).getView()).setText(server.find("verifyCode", "operate", "reset").getString("code"));
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // peekNextStartedActivity polls without consuming, so the following get still returns
            // the reset screen's intent.
            TestEnv.idleUntil(() -> shadowOf(manager).peekNextStartedActivity() != null);
            Intent next = shadowOf(manager).getNextStartedActivity();
            assertEquals(DataManagerResetModuleActivity.class.getName(), next.getComponent().getClassName());

            DataManagerResetModuleActivity reset = Robolectric.buildActivity(DataManagerResetModuleActivity.class, next).setup().get();
            RecyclerView modules = reset.findViewById(R.id.recyclerview);
            // The stub offers four modules to reset.
            assertEquals(4, rows(modules));
            // one tap on a row checks it, as a tap on its box does
            View sales = rowAt(reset, R.id.recyclerview, 1);
            tap(sales);
            assertTrue(((CheckBox) sales.findViewById(R.id.cb_module)).isChecked());
            tap(rowAt(reset, R.id.recyclerview, 2).findViewById(R.id.cb_module));
            reset.findViewById(R.id.tv_title_right).performClick();
            // The first click picks item 0 of the confirm dialog, and the second picks item 0 of
            // whichever dialog is latest after it.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Once plan is empty, tasks, reports and plan materials must be empty too, backup.plan
            // must hold 4 rows, sales orders must be cleared and users must be kept.
            TestEnv.idleUntil(() -> server.table("plan").isEmpty());
            assertEquals(0, server.table("task").size() + server.table("report").size() + server.table("planMateriel").size());
            assertEquals(4, server.table("backup.plan").size());
            assertEquals(0, server.table("salesOrder").size());
            assertTrue(server.table("user").size() > 0);

            DataManagerAuthUserActivity auth = Robolectric.buildActivity(DataManagerAuthUserActivity.class).setup().get();
            RecyclerView users = auth.findViewById(R.id.recyclerview);
            TestEnv.idleUntil(() -> rows(users) == 2);
            View colleague = rowAt(auth, R.id.recyclerview, 1).findViewById(R.id.sb_auth);
            Rect shown = new Rect();
            // The colleague's switch must lie fully inside the 360-pixel width of this config and
            // have a width, so a tap can reach it.
            assertTrue(colleague.getGlobalVisibleRect(shown) && shown.right <= 360 && shown.width() > 0);
            tap(colleague);
            // Authorising the colleague makes the manager screen hide its auth row and sets the
            // colleague's flag to 1.
            TestEnv.idleUntil(() -> manager.findViewById(R.id.ll_auth).getVisibility() == View.GONE);
            assertEquals(1, server.find("user", "userId", "u2").getIntValue("dataAuthorized"));
            assertEquals(View.GONE, manager.findViewById(R.id.ll_auth).getVisibility());
        } finally {
            // reload puts back the many tables this test cleared or changed.
            server.reload();
        }
    }

    /**
     * Hosts the fragment in a bare FragmentActivity. commitNow attaches it at once, so getView is
     * not null on return.
     */
    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void attendanceTabsShowTheirPages() throws Exception {
        // The day's times come from the fragment's own records, kept as China's midnight in seconds.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The zone is set before the fragment and its calendar are made, because the calendar's
        // formatter keeps the zone it was made in. The finally block restores the previous zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            View main = show(new MainFragment());
            tapDay(main.findViewById(R.id.calendarView), CalendarDay.from(2019, 1, 19));
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_showtime).getVisibility());
            // The stored record for that day gives times one hour apart.
            assertEquals("10:01:38", ((TextView) main.findViewById(R.id.start_time)).getText().toString());
            assertEquals("11:01:38", ((TextView) main.findViewById(R.id.end_time)).getText().toString());
            tapDay(main.findViewById(R.id.calendarView), CalendarDay.from(2019, 1, 21));
            // A day with no record hides the times and shows the no-record row instead.
            assertEquals(View.GONE, main.findViewById(R.id.ll_showtime).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_attence_time).getVisibility());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // The log and analysis fragments are shown after the zone is restored, so they run in the
        // default zone.
        View log = show(new AttenceLogFragment());
        TestEnv.idleUntil(() -> rows(log.findViewById(R.id.recycler_view)) > 0);
        assertTrue(rows(log.findViewById(R.id.recycler_view)) > 0);

        View analysis = show(new AttenceAnalysisFragment());
        android.support.design.widget.TabLayout tabs = analysis.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        // There are four tabs, and the one at index 3 carries this label.
        assertEquals("旷工", tabs.getTabAt(3).getText().toString());
        Activity host = (Activity) analysis.getContext();
        layOut(host.getWindow().getDecorView());
        // The analysis list is created after the tabs' pages are set up, so the test waits for it
        // before tapping a row.
        TestEnv.idleUntil(() -> analysis.findViewById(R.id.recycler_view) != null);
        tap(rowAt(host, R.id.recycler_view, 0).findViewById(R.id.tv_done));
        Intent modify = shadowOf(host).getNextStartedActivity();
        assertEquals(AttenceModifyActivity.class.getName(), modify.getComponent().getClassName());
        // The modify screen must stay open when built from the row's intent.
        assertFalse(Robolectric.buildActivity(AttenceModifyActivity.class, modify).setup().get().isFinishing());
    }
}
