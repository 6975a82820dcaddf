/*
 * Robolectric tests of the dispatch screens that are reached from the process schedule:
 * dispatching a task's quantity to workers, listing and revoking dispatch records, and changing
 * one dispatch's quantity. Each test opens the schedule, taps a button on a procedure's row and
 * builds the started screen by hand from its intent. The worker screen and the edit screen load
 * their data asynchronously. The tests therefore wait either on the stub's log of served requests
 * or on the screen's text. Results are checked in the stub's dispatch table as well as on the
 * screens.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.PaiGongActivity;
import com.elsanex.lawtree.kotlin.activity.PaiGongDetailActivity;
import com.elsanex.lawtree.kotlin.activity.ShenChanYuanActivity;
import com.elsanex.lawtree.kotlin.activity.XiugaiPaiGongActivity;
import com.elsanex.lawtree.lawtreeactivity.ProcessScheduleActivity;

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

import erpstub.ErpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DispatchScreensTest {
    /**
     * Reloaded before each test, so dispatch records added or changed by one test do not carry
     * over.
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
        // Dismisses every shown dialog after the test, so none is left open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /** Opens the process schedule (工序排产) of a company that dispatches, taps the button on the procedure's row: the intent it starts. */
    private static Intent fromSchedule(String procedure, int button) throws InterruptedException {
        // Prepares the stub so that its schedule rows offer the dispatch buttons these tests tap.
        ProcessScheduleTest.switchOnSchedulingAndDispatch();
        ProcessScheduleActivity schedule = Robolectric.buildActivity(ProcessScheduleActivity.class, new Intent()).setup().get();
        TestEnv.idleUntil(() -> rowCount(schedule, R.id.recyclerview) > 0);
        tap(ProcessScheduleTest.row(schedule, procedure).findViewById(button));
        // The test taps the button on the procedure's row; the screen that tap starts is returned
        // as its intent and is built by the caller.
        return shadowOf(schedule).getNextStartedActivity();
    }

    private static View row(Activity activity, int i) {
        return rowAt(activity, R.id.lrecycleview, i);
    }

    private static String dialogText() {
        // Reads the latest dialog even if it has already been closed, so it fails only when no
        // dialog was ever shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    private static void affirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_affirm).performClick();
    }

    private int served(String path) {
        int n = 0;
        // Iterates over a copy of the stub's log, so requests added while counting do not disturb
        // the loop.
        for (String s : new ArrayList<>(server.served)) if (s.endsWith(path)) n++;
        return n;
    }

    @Test
    public void dispatchSplitsTheRemainingQuantityAmongWorkersAndSavesOneRecordEach() throws Exception {
        ActivityController<PaiGongActivity> paigong = Robolectric.buildActivity(PaiGongActivity.class, fromSchedule("电镀", R.id.tv_paigong)).setup();
        View row = row(paigong.get(), 0);
        // 120 in the task, 20 outsourced, none dispatched yet
        assertEquals("100", ((EditText) row.findViewById(R.id.et_left_1)).getText().toString());
        row.findViewById(R.id.tv_shenchan_yuan).performClick();

        Intent next = shadowOf(paigong.get()).getNextStartedActivity();
        // The count is taken before the worker screen is built, so the wait below sees the request
        // that this screen makes.
        int asked = served("productionTaskREST/userBytaskId");
        ActivityController<ShenChanYuanActivity> workers = Robolectric.buildActivity(ShenChanYuanActivity.class, next).setup();
        ShenChanYuanActivity screen = workers.get();
        assertEquals("本次派工数量:100件", ((TextView) screen.findViewById(R.id.tv_paigong_count)).getText().toString());
        // The converted amount for 100 pieces, as carried into the worker screen.
        assertEquals("本次派工换算量：300千克", ((TextView) screen.findViewById(R.id.tv_huansuan)).getText().toString());
        TestEnv.idleUntil(() -> served("productionTaskREST/userBytaskId") > asked);
        // Adds a second worker row. The quantities typed below then split the 100 as 60 + 40.
        screen.findViewById(R.id.tv_add_shenchan).performClick();
        ((EditText) row(screen, 0).findViewById(R.id.et_left_1)).setText("60");
        ((EditText) row(screen, 1).findViewById(R.id.et_left_1)).setText("40");
        ((Spinner) row(screen, 1).findViewById(R.id.spinner)).setSelection(1);
        TestEnv.idleUntil(() -> true);
        screen.findViewById(R.id.tv_confirm).performClick();
        // The worker split is accepted only when the shares add up to the dispatched quantity,
        // here 60 + 40 = 100.
        assertTrue(screen.isFinishing());
        workers.destroy();

        int saved = server.table("dispatch").size();
        paigong.get().findViewById(R.id.tv_confirm).performClick();
        affirm();
        TestEnv.idleUntil(() -> paigong.get().isFinishing());
        paigong.destroy();
        JSONArray records = server.table("dispatch");
        // One record is saved for each worker, so the table grows by two.
        assertEquals(saved + 2, records.size());
        JSONObject first = records.getJSONObject(saved), second = records.getJSONObject(saved + 1);
        // The first record carries task t3, worker u1, the quantity 60 and status 1.
        assertEquals("t3|u1|60|1", first.getString("taskId") + "|" + first.getString("uuid") + "|" + first.get("disNum") + "|" + first.get("status"));
        assertEquals("t3|u2|40", second.getString("taskId") + "|" + second.getString("uuid") + "|" + second.get("disNum"));
    }

    @Test
    public void dispatchIsRefusedWithoutWorkersBeyondTheRemainingQuantityOrAWrongSplit() throws Exception {
        ActivityController<PaiGongActivity> paigong = Robolectric.buildActivity(PaiGongActivity.class, fromSchedule("电镀", R.id.tv_paigong)).setup();
        PaiGongActivity screen = paigong.get();
        screen.findViewById(R.id.tv_confirm).performClick();
        // The first dialog is a confirmation; affirming it brings up the refusal for a task with
        // no workers assigned.
        affirm();
        assertEquals("请先维护生产员", dialogText());
        View row = row(screen, 0);
        ((EditText) row.findViewById(R.id.et_left_1)).setText("101");
        row.findViewById(R.id.tv_shenchan_yuan).performClick();
        assertEquals("输入派工量超过最大可派工数量", dialogText());
        ((EditText) row.findViewById(R.id.et_left_1)).setText("0");
        row.findViewById(R.id.tv_shenchan_yuan).performClick();
        assertEquals("输入派工量不能为0", dialogText());
        ((EditText) row.findViewById(R.id.et_left_1)).setText("40");
        row.findViewById(R.id.tv_shenchan_yuan).performClick();
        int asked = served("productionTaskREST/userBytaskId");
        ActivityController<ShenChanYuanActivity> workers = Robolectric.buildActivity(ShenChanYuanActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        TestEnv.idleUntil(() -> served("productionTaskREST/userBytaskId") > asked);
        ((EditText) row(workers.get(), 0).findViewById(R.id.et_left_1)).setText("30");
        workers.get().findViewById(R.id.tv_confirm).performClick();
        assertEquals("派工数量与工序派工总量不符", dialogText());
        workers.destroy();
        paigong.destroy();
    }

    @Test
    public void aTypedDispatchQuantityOutlastsItsRowBeingRedrawn() throws Exception {
        PaiGongActivity screen = Robolectric.buildActivity(PaiGongActivity.class, fromSchedule("电镀", R.id.tv_paigong)).setup().get();
        ((EditText) row(screen, 0).findViewById(R.id.et_left_1)).setText("40");
        ((RecyclerView) screen.findViewById(R.id.lrecycleview)).getAdapter().notifyDataSetChanged();
        View row = row(screen, 0);
        assertEquals("40|100", ((EditText) row.findViewById(R.id.et_left_1)).getText() + "|" + ((EditText) row.findViewById(R.id.et_right_1)).getText());
    }

    @Test
    public void aTaskWithoutAnOutsourcedCountOffersItsWholeQuantity() throws Exception {
        // With no outsourced count, nothing is subtracted, so all 120 are offered.
        server.find("task", "taskId", "t3").remove("outsourceNum");
        PaiGongActivity screen = Robolectric.buildActivity(PaiGongActivity.class, fromSchedule("电镀", R.id.tv_paigong)).setup().get();
        assertEquals("120", ((EditText) row(screen, 0).findViewById(R.id.et_left_1)).getText().toString());
    }

    @Test
    public void dispatchDetailListsTheTasksRecordsAndRevokesOne() throws Exception {
        ActivityController<PaiGongDetailActivity> detail = Robolectric.buildActivity(PaiGongDetailActivity.class, fromSchedule("冲压", R.id.rl_detail)).setup();
        PaiGongDetailActivity screen = detail.get();
        // Waits for the adapter to have items, because the records arrive after the screen is set
        // up.
        TestEnv.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.lrecycleview)).getAdapter().getItemCount() > 0);
        View row = row(screen, 0);
        assertEquals("生产员工姓名:李四", ((TextView) row.findViewById(R.id.tv_plan_man_name_2)).getText().toString());
        assertEquals("派工数量:20", ((TextView) row.findViewById(R.id.tv_paigong_count_2)).getText().toString());

        row.findViewById(R.id.tv_xiugai_2).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(XiugaiPaiGongActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the record id, the task id and the record's quantity as string
        // extras.
        assertEquals("d2|t4|20", edit.getStringExtra("disId") + "|" + edit.getStringExtra("taskId") + "|" + edit.getStringExtra("pgsum"));

        row.findViewById(R.id.tv_chexiao_2).performClick();
        affirm();
        // Waits for both the stub's record and the redrawn row. The row can be null while the list
        // is being rebuilt.
        TestEnv.idleUntil(() -> "0".equals(server.find("dispatch", "disId", "d2").getString("status"))
                && row(screen, 0) != null && ((TextView) row(screen, 0).findViewById(R.id.tv_shenchan_status_2)).getText().toString().endsWith("已撤销"));
        assertEquals("生产状态：已撤销", ((TextView) row(screen, 0).findViewById(R.id.tv_shenchan_status_2)).getText().toString());
        // A revoked record no longer shows its edit and revoke buttons.
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.rl_paigong_caozuo_2).getVisibility());
        detail.destroy();
    }

    @Test
    public void changingADispatchIsBoundByWhatIsLeftAndSavesTheNewQuantity() throws Exception {
        PaiGongDetailActivity detail = Robolectric.buildActivity(PaiGongDetailActivity.class, fromSchedule("车削", R.id.rl_detail)).setup().get();
        TestEnv.idleUntil(() -> rowCount(detail, R.id.lrecycleview) > 0);
        tap(row(detail, 0).findViewById(R.id.tv_xiugai_2));
        XiugaiPaiGongActivity screen;
        // The screen is built, filled and confirmed while the test holds the stub's monitor, so
        // the confirm finds no dispatched count yet. The field is cleared before leaving the
        // block, so the later checks start empty.
        synchronized (server) { // a confirm before the server has answered the dispatched count is held back
            screen = Robolectric.buildActivity(XiugaiPaiGongActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_paigong_count)).setText("45");
            screen.findViewById(R.id.tv_confirm).performClick();
            assertEquals("派工数量未获取，请稍后重试", dialogText());
            ((EditText) screen.findViewById(R.id.et_paigong_count)).setText("");
        }
        TextView left = screen.findViewById(R.id.tv_weipaigong_count);
        // Waits until a number follows the label, which shows that the count has been fetched.
        TestEnv.idleUntil(() -> left.getText().length() > "未派工数量：".length());
        assertEquals("已派工数量：60", ((TextView) screen.findViewById(R.id.tv_yi_paigong_count)).getText().toString());
        // 60 are dispatched and 60.0 are not.
        assertEquals("未派工数量：60.0", left.getText().toString());

        EditText count = screen.findViewById(R.id.et_paigong_count);
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入本次派工量", dialogText());
        count.setText("121");
        screen.findViewById(R.id.tv_confirm).performClick();
        // The edit is capped at 120.0, so 121 is one over the limit.
        assertEquals("本次最大派工量不能大于120.0", dialogText());
        count.setText("45");
        screen.findViewById(R.id.tv_confirm).performClick();
        affirm();
        // The confirmed edit replaces the record's quantity with 45 on the server.
        TestEnv.idleUntil(() -> server.find("dispatch", "disId", "d1").getIntValue("disNum") == 45);
        assertEquals(45, server.find("dispatch", "disId", "d1").getIntValue("disNum"));
    }
}
