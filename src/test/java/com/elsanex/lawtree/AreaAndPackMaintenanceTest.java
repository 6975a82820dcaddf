/*
 * Robolectric tests for the location maintenance screen (KqKwActivity) and the pack screen
 * (BbWhActivity), both reached from the sales out-stock detail screen. Each test signs in,
 * prepares a quantity on the detail screen, then taps buttons and types into list rows. It checks
 * the texts, toasts and dialogs shown, plus the rows the server holds in its outstockTemp and
 * packTemp tables. Every controller built is recorded so that close can destroy it.
 */
package com.elsanex.lawtree;

import static com.elsanex.lawtree.InStockListScreensTest.rows;
import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.cp.activity.BbWhActivity;
import com.elsanex.lawtree.cp.activity.KqKwActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuDetailActivity;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.zh.OutOfStorageActivity2;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

/** 库区库位维护 (KqKwActivity) and 标包维护 (BbWhActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AreaAndPackMaintenanceTest {
    /**
     * Read directly by allocation and by the pack tests to see what the screens saved.
     */
    private ErpServer server;
    /**
     * Every controller built here is added, including those from repeated maintain calls, so that
     * close destroys them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** Closes the screens (they leave EventBus) and DialogKit's notes, which would close themselves from a timer. */
    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    /** 销售出库 of XS-2025-101 (不锈钢法兰盘, 20 ordered) with the quantity prepared (执行备料) on its detail screen. */
    private SaleChukuDetailActivity prepared(String quantity) throws InterruptedException {
        Intent menu = menu(OutOfStorageActivity2.class, "销售出库");
        ActivityController<SaleChukuActivity> list = Robolectric.buildActivity(SaleChukuActivity.class, menu).setup();
        opened.add(list);
        // The list screen fills its rows after setup, so the test waits for at least one row
        // before tapping the first.
        TestEnv.idleUntil(() -> !rows(list.get()).isEmpty());
        tap(rows(list.get()).get(0).findViewById(R.id.tv_add));
        // Under Robolectric a tap only records the started intent, so the detail screen has to be
        // built from that intent by hand.
        ActivityController<SaleChukuDetailActivity> detail = Robolectric.buildActivity(SaleChukuDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        opened.add(detail);
        TestEnv.idleUntil(() -> true);
        ((EditText) detail.get().findViewById(R.id.et_shuliang)).setText(quantity);
        tap(detail.get().findViewById(R.id.tv_zhixing));
        // The maintenance button becomes visible only after preparing succeeds, so its visibility
        // shows that the server has answered.
        TestEnv.idleUntil(() -> detail.get().findViewById(R.id.tv_kuqu_weihu).getVisibility() == View.VISIBLE);
        return detail.get();
    }

    /** Taps 库区库位维护 on the out-stock detail and opens the screen that this starts. */
    private KqKwActivity maintain(Activity detail) throws InterruptedException {
        tap(detail.findViewById(R.id.tv_kuqu_weihu));
        // The maintenance screen is started through the application here, so its intent is read
        // from the application's shadow.
        return open(KqKwActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        // The screen counts as ready once its top list has an adapter.
        TestEnv.idleUntil(() -> list(activity, R.id.top).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        // The main looper is run before each lookup so that posted work, such as adapter updates,
        // is done before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static View row(Activity activity, int list, int i) {
        // getChildAt counts the child views on screen, so i is the i-th visible row, not an
        // adapter position.
        return list(activity, list).getChildAt(i);
    }

    private static void type(View row, String quantity) {
        ((EditText) row.findViewById(R.id.blsl)).setText(quantity);
    }

    /** The user u1's allocation of m1 as "location:number:transNum:fillPackNum" rows. */
    private List<String> allocation() {
        // Example: "11:20:50:0" means location 11, number 20, transNum 50 and fillPackNum 0.
        List<String> rows = new ArrayList<>();
        for (Object o : server.table("outstockTemp")) {
            JSONObject row = (JSONObject) o;
            if ("u1".equals(row.getString("sessionId")) && "m1".equals(row.getString("materId"))) {
                rows.add(row.getString("locationId") + ":" + row.getString("number") + ":" + row.getString("transNum") + ":" + row.getString("fillPackNum"));
            }
        }
        return rows;
    }

    private static void confirm(Activity activity, int button) throws InterruptedException {
        tap(activity.findViewById(button));
        // The screen finishes itself after a successful save, so waiting for isFinishing shows
        // that the save went through.
        TestEnv.idleUntil(activity::isFinishing);
    }

    @Test
    public void locationsWithStockAreListedAndTheEditedAllocationIsSaved() throws Exception {
        // Preparing 30 puts all 30 on A-01, which appears as the first row of the bottom list.
        SaleChukuDetailActivity detail = prepared("30");
        KqKwActivity screen = maintain(detail);
        // Two locations with stock are listed in the top list: A-01 first and B-01 second.
        assertEquals(2, list(screen, R.id.top).getChildCount());
        View a01 = row(screen, R.id.top, 0);
        assertEquals("库区:原料库|库位:A-01|实际库存量:100|库存换算量：250", text(a01, R.id.areaId) + "|" + text(a01, R.id.locationId)
                + "|" + text(a01, R.id.sjkcl) + "|" + text(a01, R.id.tv_kucun_huansuan));
        View prepared = row(screen, R.id.bottom, 0);
        // In these asserts every conversion value is 2.5 times the quantity: 100 to 250, 30 to 75,
        // 20 to 50 and 10 to 25.
        assertEquals("库位:A-01|30|75", text(prepared, R.id.locationId) + "|" + text(prepared, R.id.blsl) + "|" + text(prepared, R.id.et_beiliao_huansuan));

        type(row(screen, R.id.bottom, 0), "20");
        tap(row(screen, R.id.top, 1).findViewById(R.id.add));
        // adding a location redraws the rows; what was typed above stays
        assertEquals("20|50", text(row(screen, R.id.bottom, 0), R.id.blsl) + "|" + text(row(screen, R.id.bottom, 0), R.id.et_beiliao_huansuan));
        View b01 = row(screen, R.id.bottom, 1);
        assertEquals("库位:B-01|实际库存量:20|库存换算量：50", text(b01, R.id.locationId) + "|" + text(b01, R.id.sjkcl)
                + "|" + text(b01, R.id.tv_kucun_huansuan));
        type(b01, "10");
        assertEquals("25", text(b01, R.id.et_beiliao_huansuan));
        confirm(screen, R.id.qrkqkw);
        // Locations are saved in row order, so 11 is A-01 and 21 is B-01; fillPackNum is 0 because
        // no packs were chosen in this test.
        assertEquals(java.util.Arrays.asList("11:20:50:0", "21:10:25:0"), allocation());

        // Reopening reads the saved allocation back, so both rows come back with their quantities.
        KqKwActivity again = maintain(detail);
        assertEquals("20", text(row(again, R.id.bottom, 0), R.id.blsl));
        assertEquals("库位:B-01|10", text(row(again, R.id.bottom, 1), R.id.locationId) + "|" + text(row(again, R.id.bottom, 1), R.id.blsl));
    }

    @Test
    public void aDeletedLocationLeavesTheAllocation() throws Exception {
        SaleChukuDetailActivity detail = prepared("20");
        KqKwActivity screen = maintain(detail);
        // B-01 is added, then the A-01 row is deleted, which leaves B-01 alone to take all 20.
        tap(row(screen, R.id.top, 1).findViewById(R.id.add));
        tap(row(screen, R.id.bottom, 0).findViewById(R.id.del));
        assertEquals(1, list(screen, R.id.bottom).getChildCount());
        type(row(screen, R.id.bottom, 0), "20");
        confirm(screen, R.id.qrkqkw);
        assertEquals(java.util.Collections.singletonList("21:20:50:0"), allocation());

        KqKwActivity again = maintain(detail);
        // The right title button opens a popup that sums up the material, found through the
        // application's latest popup window.
        tap(again.findViewById(R.id.tv_title_right1));
        View details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("不锈钢法兰盘|出库需求量:20|本次出库量:20|备料数量:20", text(details, R.id.materName) + "|" + text(details, R.id.ckxql)
                + "|" + text(details, R.id.ckl) + "|" + text(details, R.id.blsl));
    }

    @Test
    public void anAllocationIsRefusedWhenItDiffersFromTheQuantityOrExceedsTheStock() throws Exception {
        SaleChukuDetailActivity detail = prepared("110");
        KqKwActivity screen = maintain(detail);
        tap(row(screen, R.id.top, 0).findViewById(R.id.add));
        assertEquals("当前物料库区库位已存在,不能重复添加", ShadowToast.getTextOfLatestToast());
        // Preparing 110 gives two bottom rows, and the refused second add of A-01 leaves that
        // count unchanged.
        assertEquals(2, list(screen, R.id.bottom).getChildCount());

        View a01 = row(screen, R.id.bottom, 0);
        // B-01 was prepared with 10, as the allocation checked below shows, so 90 + 10 = 100
        // differs from 110 and saving is refused.
        type(a01, "90");
        tap(screen.findViewById(R.id.qrkqkw));
        assertEquals("备料数量和本次出库量不一致，请检查", dialogText());
        // An empty quantity and 0 both give the must-be-above-zero message.
        type(a01, "");
        tap(screen.findViewById(R.id.qrkqkw));
        assertEquals("备料数量必须大于0，请检查", dialogText());
        type(a01, "0");
        tap(screen.findViewById(R.id.qrkqkw));
        assertEquals("备料数量必须大于0，请检查", dialogText());
        // 105 + 5 = 110 passes the screen's checks, but the server refuses the save and the screen
        // stays open.
        type(a01, "105");
        type(row(screen, R.id.bottom, 1), "5");
        tap(screen.findViewById(R.id.qrkqkw));
        TestEnv.idleUntil(() -> "保存失败".equals(dialogText()));
        assertEquals("保存失败", dialogText());
        assertFalse(screen.isFinishing());
        // The failed save leaves the allocation from preparing in place: 100 on A-01 and 10 on
        // B-01.
        assertEquals(java.util.Arrays.asList("11:100:250:0", "21:10:25:0"), allocation());

        // With packs switched on, a reopened screen also compares each location with its chosen
        // packs, of which there are none yet.
        GetUserInfo.putData(screen, "standardPackageState", "1");
        KqKwActivity packed = maintain(detail);
        tap(packed.findViewById(R.id.qrkqkw));
        assertEquals("备料数量与已选标包数量不一致，请检查", dialogText());
    }

    @Test
    public void packsChosenForALocationFillItsAllocation() throws Exception {
        // Packs are switched on before preparing, so each location row shows its selected-pack
        // count, which starts at 0.
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "standardPackageState", "1");
        SaleChukuDetailActivity detail = prepared("20");
        KqKwActivity kqkw = maintain(detail);
        View a01 = row(kqkw, R.id.bottom, 0);
        assertEquals("已选标包数量:0", text(a01, R.id.yxbbsl));
        type(a01, "20");
        tap(a01.findViewById(R.id.bbwh));

        // The pack screen is started by the maintenance screen, so its intent is read from kqkw's
        // shadow.
        BbWhActivity bbwh = open(BbWhActivity.class, shadowOf(kqkw).getNextStartedActivity());
        assertEquals(3, list(bbwh, R.id.top).getChildCount());
        assertEquals("SN码:SN0001|标包数量:10", text(row(bbwh, R.id.top, 0), R.id.sn) + "|" + text(row(bbwh, R.id.top, 0), R.id.bbsl));
        // The visible placeholder shows that the bottom list starts empty.
        assertEquals(View.VISIBLE, bbwh.findViewById(R.id.noDataButtom).getVisibility());
        tap(row(bbwh, R.id.top, 0).findViewById(R.id.add));
        type(row(bbwh, R.id.bottom, 0), "10");
        tap(row(bbwh, R.id.top, 1).findViewById(R.id.add));
        // Adding the second pack redraws the bottom list, and the 10 typed into the first row
        // stays, with a pack conversion of 25.
        assertEquals("标包换算量：25|10", text(row(bbwh, R.id.bottom, 0), R.id.tv_biaobao_huansuan) + "|" + text(row(bbwh, R.id.bottom, 0), R.id.blsl));
        type(row(bbwh, R.id.bottom, 1), "10");
        assertEquals("25", text(row(bbwh, R.id.bottom, 1), R.id.et_beiliao_huansuan));
        // Two packs of 10 make the location's 20, so the save succeeds and the screen finishes.
        confirm(bbwh, R.id.qrbb);

        JSONArray packs = server.table("packTemp");
        assertEquals("bp1:10:25,bp2:10:25", packs.getJSONObject(0).getString("packId") + ":" + packs.getJSONObject(0).getString("number") + ":"
                + packs.getJSONObject(0).getString("transNum") + "," + packs.getJSONObject(1).getString("packId") + ":"
                + packs.getJSONObject(1).getString("number") + ":" + packs.getJSONObject(1).getString("transNum"));
        // fillPackNum now records the 20 covered by packs.
        assertEquals(java.util.Collections.singletonList("11:20:50:20"), allocation());
        // the maintenance screen reloads: the location now holds its packs, and the allocation saves
        TestEnv.idleUntil(() -> "已选标包数量:20".equals(text(row(kqkw, R.id.bottom, 0), R.id.yxbbsl)));
        assertEquals("已选标包数量:20", text(row(kqkw, R.id.bottom, 0), R.id.yxbbsl));
        confirm(kqkw, R.id.qrkqkw);

        KqKwActivity reopened = maintain(detail);
        tap(row(reopened, R.id.bottom, 0).findViewById(R.id.bbwh));
        BbWhActivity again = open(BbWhActivity.class, shadowOf(reopened).getNextStartedActivity());
        // Reopening the pack screen brings the saved packs back; the second pack returns as SN0002
        // with 10.
        assertEquals("SN码:SN0002|10", text(row(again, R.id.bottom, 1), R.id.sn) + "|" + text(row(again, R.id.bottom, 1), R.id.blsl));
    }

    @Test
    public void packsAreSearchedBySnAndRefusedUnlessTheyMakeTheLocationsQuantity() throws Exception {
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "standardPackageState", "1");
        // The pack screen is opened for the first prepared location, which holds 15.
        KqKwActivity kqkw = maintain(prepared("15"));
        tap(row(kqkw, R.id.bottom, 0).findViewById(R.id.bbwh));
        BbWhActivity screen = open(BbWhActivity.class, shadowOf(kqkw).getNextStartedActivity());
        tap(screen.findViewById(R.id.tv_title_right));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.sn_text)).setText("SN01");
        tap(filter.getContentView().findViewById(R.id.tv_query));
        TestEnv.idleUntil(() -> !filter.isShowing());
        // Filtering by SN01 leaves a single pack in the top list.
        assertEquals(1, list(screen, R.id.top).getChildCount());
        assertEquals("SN码:SN0103|标包数量:5", text(row(screen, R.id.top, 0), R.id.sn) + "|" + text(row(screen, R.id.top, 0), R.id.bbsl));

        View sn0103 = row(screen, R.id.top, 0);
        tap(sn0103.findViewById(R.id.add));
        // A second add of the same pack is refused with a toast, so the bottom list keeps one row.
        tap(sn0103.findViewById(R.id.add));
        assertEquals("当前物料该标包已经添加,不能重复添加", ShadowToast.getTextOfLatestToast());
        // Nothing has been typed yet, so the must-be-above-zero message comes first.
        tap(screen.findViewById(R.id.qrbb));
        assertEquals("备料数量必须大于0，请检查", dialogText());
        // 5 on the only pack row falls short of the location's 15, so the screen refuses.
        type(row(screen, R.id.bottom, 0), "5");
        tap(screen.findViewById(R.id.qrbb));
        assertEquals("已选标包数量和备料数量不一致\n请检查", dialogText());
        type(row(screen, R.id.bottom, 0), "");
        tap(screen.findViewById(R.id.qrbb));
        assertEquals("备料数量必须大于0，请检查", dialogText());
        // 15 matches the location and passes the screen, but the server refuses the save and
        // stores no pack row.
        type(row(screen, R.id.bottom, 0), "15");
        tap(screen.findViewById(R.id.qrbb));
        TestEnv.idleUntil(() -> "保存失败".equals(dialogText()));
        assertEquals("保存失败", dialogText());
        assertTrue(server.table("packTemp").isEmpty());
    }
}
