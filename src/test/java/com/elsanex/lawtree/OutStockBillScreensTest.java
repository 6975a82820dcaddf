/*
 * Robolectric tests that drive the out-stock bill screens against the in-process ERP server and
 * check both what the screens show and what they write back to the server's tables. Each test
 * reloads the server and signs in first, and every shown dialog is dismissed afterwards. The tests
 * walk the screens in the order a user would: the hub lists pending bill lines, a tapped row opens
 * its detail, and the detail either closes the line or leads on to the confirm screen. The kitting
 * screen is opened directly with its extras, and the fragment form of the list is hosted in a bare
 * activity.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.InStockBillScreensTest.closeWithReason;
import static com.elsanex.lawtree.InStockBillScreensTest.list;
import static com.elsanex.lawtree.InStockBillScreensTest.row;
import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.cp.activity.OutActivity;
import com.elsanex.lawtree.lawtreeactivity.OutOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreeactivity.outOfStorageMaterReadyActivity;
import com.elsanex.lawtree.lawtreefragment.ToBeOutStoredFragment;
import com.elsanex.lawtree.zh.OutOfStorageActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** The out-stock bill screens (出库管理, 出库详情, 确认出库, 出库备料) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OutStockBillScreensTest {
    /**
     * The server the screens talk to; the assertions read its tables directly to see what each
     * screen sent.
     */
    private ErpServer server;

    /**
     * The server's data is reloaded before signing in, so every test begins signed in against the
     * data as loaded rather than what an earlier test changed.
     */
    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Dialogs left open by a test, such as close-reason prompts and refusal notes, are dismissed
     * here.
     */
    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /**
     * Bill lines are keyed by detailId on the server, which is matched as a string, so the int is
     * converted before the lookup.
     */
    private JSONObject line(int detailId) {
        return server.find("billDetail", "detailId", String.valueOf(detailId));
    }

    /**
     * The order list only gets an adapter once the load has returned, so waiting for it ensures
     * that the rows exist before a test counts or taps them.
     */
    private OutOfStorageActivity2 openHub() throws InterruptedException {
        OutOfStorageActivity2 hub = Robolectric.buildActivity(OutOfStorageActivity2.class, new Intent()).setup().get();
        TestEnv.idleUntil(() -> ((RecyclerView) hub.findViewById(R.id.orderRecyclerView)).getAdapter() != null);
        return hub;
    }

    @Test
    public void hubListsThePendingLinesWithTheirStock() throws Exception {
        OutOfStorageActivity2 hub = openHub();
        View screen = hub.getWindow().getDecorView();
        // The four pending lines of the data are all listed, and the row of CK-2024-001 shows 60
        // in its number field; tapping a row only records the started Intent, which the shadow
        // hands back without launching anything.
        assertEquals(4, list(screen).getAdapter().getItemCount());
        assertTrue(((TextView) row(screen, "CK-2024-001").findViewById(R.id.number)).getText().toString().contains("60"));
        tap(row(screen, "CK-2024-004"));
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(OutOfStorageDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void detailClosesItsLineWithTheReasonGiven() throws Exception {
        OutOfStorageActivity2 hub = openHub();
        tap(row(hub.getWindow().getDecorView(), "CK-2024-002"));
        // The Intent the hub recorded is fed to a new controller, so the detail screen receives
        // exactly the extras the hub put on it.
        OutOfStorageDetailActivity detail = Robolectric.buildActivity(OutOfStorageDetailActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The description text is filled only after the line has loaded, which makes it the signal
        // that the close button is ready.
        TestEnv.idleUntil(() -> ((TextView) detail.findViewById(R.id.des)).getText().length() > 0);
        tap(detail.findViewById(R.id.close));
        // The shared helper types the reason into the close prompt and confirms it.
        closeWithReason("客户取消");
        TestEnv.idleUntil(detail::isFinishing);

        assertTrue(detail.isFinishing());
        // The detail finishing is not enough on its own; the reason must also reach the server on
        // the bill line with detailId 202.
        assertEquals("客户取消", line(202).getString("closeRemark"));
    }

    @Test
    public void confirmingALineTakesItsPreparedGoodsOutOfStock() throws Exception {
        OutOfStorageActivity2 hub = openHub();
        tap(row(hub.getWindow().getDecorView(), "CK-2024-001"));
        OutOfStorageDetailActivity detail = Robolectric.buildActivity(OutOfStorageDetailActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        TestEnv.idleUntil(() -> ((TextView) detail.findViewById(R.id.des)).getText().length() > 0);
        // The in button starts the confirm screen instead of acting itself, so its Intent is taken
        // from the detail's shadow and built by hand.
        tap(detail.findViewById(R.id.in));
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        OutActivity out = Robolectric.buildActivity(OutActivity.class, confirm).setup().get();
        // The handler spinner gets its adapter after the confirm screen's load, so this wait
        // ensures that the needed quantity and the prefilled issue quantity are already set.
        TestEnv.idleUntil(() -> ((android.widget.Spinner) out.findViewById(R.id.spin_scry)).getAdapter() != null);
        assertEquals("需求数量:20", ((TextView) out.findViewById(R.id.needNumber)).getText().toString());
        assertEquals("20", ((EditText) out.findViewById(R.id.actualStockOutNumTF)).getText().toString());
        // Submitting before 执行备料 is refused with the quantity-changed note even though the field
        // already holds the needed 20.
        tap(out.findViewById(R.id.submit));
        assertEquals("出库数量有变动，请重新执行备料", dialogText());
        ((EditText) out.findViewById(R.id.actualStockOutNumTF)).setText("");
        tap(out.findViewById(R.id.submit));
        assertEquals("没有生成备料信息，请先执行备料", dialogText());
        ((EditText) out.findViewById(R.id.actualStockOutNumTF)).setText("20");

        // 执行备料 prepares the locations, and the kqkw view becomes visible only when they are ready,
        // so the second submit has a preparation to use.
        tap(out.findViewById(R.id.zxbl));
        TestEnv.idleUntil(() -> out.findViewById(R.id.kqkw).getVisibility() == View.VISIBLE);
        tap(out.findViewById(R.id.submit));
        TestEnv.idleUntil(out::isFinishing);

        assertTrue(out.isFinishing());
        // After a successful submit the screen finishes and starts the hub again, so the list is
        // shown afresh.
        assertEquals(OutOfStorageActivity2.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, line(201).getIntValue("isComfirm"));
        // The prepared goods leave stock: location row s5 ends at 40, and the line is marked
        // confirmed.
        assertEquals("40", server.find("stock", "id", "s5").getString("number"));
    }

    private outOfStorageMaterReadyActivity openKitting() throws InterruptedException {
        // The kitting screen is started with the out bill code, the in bill code and the ready
        // type; it loads the lines of CK-2024-004.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), outOfStorageMaterReadyActivity.class)
                .putExtra("outRepCode", "CK-2024-004").putExtra("ruKuCode", "RK-2024-004").putExtra("type", "ready");
        outOfStorageMaterReadyActivity ready = Robolectric.buildActivity(outOfStorageMaterReadyActivity.class, intent).setup().get();
        TestEnv.idleUntil(() -> ((RecyclerView) ready.findViewById(R.id.mRecyclerView1)).getAdapter() != null);
        // Laying out the window gives the RecyclerView a size, and without this getChildAt(0) has
        // no row to return.
        layOut(ready.getWindow().getDecorView());
        return ready;
    }

    @Test
    public void kittingKeepsTheReadyQuantityOfTheOutBill() throws Exception {
        outOfStorageMaterReadyActivity ready = openKitting();
        View item = ((RecyclerView) ready.findViewById(R.id.mRecyclerView1)).getChildAt(0);
        assertEquals("碳钢弯头", ((TextView) item.findViewById(R.id.tv_named)).getText().toString());
        assertEquals("40", ((TextView) item.findViewById(R.id.tv_numd)).getText().toString());
        // Before kitting, the row asks for 12 of the material, with 40 in stock.
        assertEquals("12", ((TextView) item.findViewById(R.id.needMaterNum)).getText().toString());
        ((EditText) item.findViewById(R.id.materNum)).setText("5");
        // The title's right button saves the kitting.
        tap(ready.findViewById(R.id.tv_title_right));
        TestEnv.idleUntil(ready::isFinishing);

        assertTrue(ready.isFinishing());
        assertEquals("5", line(204).getString("readyNumber"));
        assertEquals("RK-2024-004", server.table("readyInfo").getJSONObject(0).getString("rkCode"));

        View again = ((RecyclerView) openKitting().findViewById(R.id.mRecyclerView1)).getChildAt(0);
        // Reopening shows a need of 7, which is the earlier 12 minus the 5 already kept.
        assertEquals("7", ((TextView) again.findViewById(R.id.needMaterNum)).getText().toString());
    }

    @Test
    public void kittingKeepsTheQuantitiesOfRowsAboveAndBelowTheScreen() throws Exception {
        for (int i = 1; i <= 8; i++) {
            JSONObject more = (JSONObject) line(204).clone();
            more.put("detailId", 300 + i);
            server.table("billDetail").add(more);
        }
        outOfStorageMaterReadyActivity ready = openKitting();
        ((EditText) rowAt(ready, R.id.mRecyclerView1, 0).findViewById(R.id.materNum)).setText("4");
        ((EditText) rowAt(ready, R.id.mRecyclerView1, 8).findViewById(R.id.materNum)).setText("5");
        tap(ready.findViewById(R.id.tv_title_right));
        TestEnv.idleUntil(ready::isFinishing);
        // Both saved quantities are joined into one string, so a failure shows the first and the
        // last row together.
        assertEquals("4|5", line(204).getString("readyNumber") + "|" + line(308).getString("readyNumber"));
    }

    @Test
    public void kittingBeyondTheNeedIsRefused() throws Exception {
        outOfStorageMaterReadyActivity ready = openKitting();
        View item = ((RecyclerView) ready.findViewById(R.id.mRecyclerView1)).getChildAt(0);
        ((EditText) item.findViewById(R.id.materNum)).setText("13");
        tap(ready.findViewById(R.id.tv_title_right));
        // The toast arrives after the server answers, so the test waits for its prefix before
        // comparing the whole text.
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("配料提交失败"));
        assertEquals("配料提交失败请检查数据", ShadowToast.getTextOfLatestToast());
        // A refused kitting keeps no ready record at all.
        assertEquals(0, server.table("readyInfo").size());
    }

    @Test
    public void fragmentListsThePendingLines() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is built with "0" and null as its arguments and is hosted in a bare
        // FragmentActivity, outside the hub.
        ToBeOutStoredFragment fragment = new ToBeOutStoredFragment("0", null);
        // commitNow attaches the fragment and creates its view at once, so the list lookup that
        // follows can find the view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.idleUntil(() -> list(host.getWindow().getDecorView()).getAdapter() != null);
        // The fragment lists the same four pending lines that the hub shows.
        assertEquals(4, list(host.getWindow().getDecorView()).getAdapter().getItemCount());
    }
}
