/*
 * Robolectric tests for the out-stock list screens and the detail screens they open, checking the
 * stock, plan lines and out bills that the server keeps afterwards. Each test reaches a list
 * through the out-stock menu, finds a row by its text, taps 出库 on it, and drives the detail screen
 * through the same steps: type a quantity, tap 执行备料 to prepare locations, then confirm. The
 * helpers share that flow, and every activity they start is recorded so that it can be destroyed
 * once the test ends. Refusal cases check the shown note and that the server kept no changes.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.chuku.FeiPinChuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.GongXuChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.GongXuChukuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.OtherChuKuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuNewDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.ShenChanChukuDetailActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.TongYongChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.WeiwaiChukuDetailActivtiy;
import com.elsanex.lawtree.zh.OutOfStorageActivity2;
import com.io.rx.interceptor.HttpKit3;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The out-stock lists (销售出库, 工序出库, the general 新增出库 list) and the detail screens they open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OutStockScreensTest {
    private ErpServer server;
    /**
     * Controllers of every activity that start() launched, kept so that close() can destroy them
     * after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The server's data is reloaded before signing in, so each test starts from the data as
        // loaded.
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // The activities are destroyed after the dialogs are dismissed, so no screen from one test
        // is left running into the next.
        for (ActivityController<?> controller : controllers) controller.destroy();
    }

    /**
     * All of the tests launch screens through this method so that close() can destroy them.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** A list screen as the out-stock menu starts it, with its rows loaded. */
    private <T extends Activity> T list(Class<T> type, String title) throws InterruptedException {
        // The menu helper taps the entry with this title on the hub and returns the Intent it
        // started; the assertion checks that the menu entry leads to the expected screen class.
        Intent started = menu(OutOfStorageActivity2.class, title);
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = start(type, started);
        // The wait ends once at least one row is showing, so lists whose data is empty would never
        // return from here.
        TestEnv.idleUntil(() -> !rows(activity).isEmpty());
        return activity;
    }

    /** Taps 出库 on the row that shows the text and opens the screen that this starts. */
    private <T extends Activity> T open(Activity list, int field, String shown, Class<T> expected) throws InterruptedException {
        RecyclerView all = list.findViewById(R.id.lrecycleview);
        // The loop scrolls to each adapter position in turn, so rows below the screen get bound
        // and can be matched too; only rows attached at that moment are searched.
        for (int at = 0; at < all.getAdapter().getItemCount(); at++) {
            all.scrollToPosition(at);
            for (View row : rows(list)) {
                if (text(row, field).equals(shown)) {
                    // 出库 on the matching row starts the detail screen through the application, so
                    // the Intent is read from the application's shadow and not from the list's.
                    row.findViewById(R.id.tv_add).performClick();
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    assertEquals(expected.getName(), started.getComponent().getClassName());
                    T detail = start(expected, started);
                    TestEnv.idleUntil(() -> true);
                    return detail;
                }
            }
        }
        // If no row at any position shows the text, the test fails here.
        throw new AssertionError(shown + " is not listed");
    }

    /** Types the quantity to issue and taps 执行备料, waiting for the prepared locations. */
    private static void prepare(Activity detail, String quantity) throws InterruptedException {
        // The dialog count is taken before the tap, so a refusal note raised by 执行备料 ends the wait
        // just as prepared rows do; without it, a refused preparation would leave the wait with no
        // condition that could ever hold.
        int notes = ShadowDialog.getShownDialogs().size();
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText(quantity);
        tap(detail.findViewById(R.id.tv_zhixing));
        TestEnv.idleUntil(() -> prepared(detail).size() > 0 || ShadowDialog.getShownDialogs().size() > notes);
    }

    /** The prepared locations as the screen lists them: "库区:area 库位:location 本次出库量:number" each. */
    private static List<String> prepared(Activity detail) {
        // Laying out first lets the RecyclerView attach its rows, and only attached rows are read,
        // so locations scrolled off screen are not returned.
        layOut(detail.getWindow().getDecorView());
        RecyclerView list = detail.findViewById(R.id.orderRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry joins the area, location and quantity texts with single spaces, e.g.
            // "库区:原料库 库位:A-01 本次出库量:15".
            rows.add(text(row, R.id.areaId) + " " + text(row, R.id.locationId) + " " + text(row, R.id.sjkcl));
        }
        return rows;
    }

    /** What the server holds of a material at a location. */
    private String stockAt(String materId, int locationId) {
        // The scan returns the first stock row that matches both the material and the location,
        // and null when there is none.
        for (Object o : server.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (materId.equals(row.getString("materId")) && row.getIntValue("locationId") == locationId) {
                return row.getString("number");
            }
        }
        return null;
    }

    /**
     * The first line of sales order s1 is the one the sales list shows.
     */
    private JSONObject salesLine() {
        return server.find("salesOrder", "salesOrderId", "s1").getJSONArray("lines").getJSONObject(0);
    }

    @Test
    public void salesOutStockShipsTheLineFromThePreparedLocation() throws Exception {
        SaleChukuActivity list = list(SaleChukuActivity.class, "销售出库");
        assertEquals(1, rows(list).size());
        // The one sales row shows 120 available, which sets the upper limit tried in the refusal
        // test.
        assertEquals("可用库存量：120", text(rows(list).get(0), R.id.tv_kucun_count));
        SaleChukuDetailActivity detail = open(list, R.id.tv_order_code, "订单编号：XS-2025-101", SaleChukuDetailActivity.class);
        assertEquals("不锈钢法兰盘", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        prepare(detail, "15");
        // The 15 comes entirely from one location, A-01.
        assertEquals(java.util.Collections.singletonList("库区:原料库 库位:A-01 本次出库量:15"), prepared(detail));
        tap(detail.findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(detail::isFinishing);

        assertTrue(detail.isFinishing());
        assertEquals("85", stockAt("m1", 11));
        assertEquals("15", salesLine().getString("productNum"));
        // The temporary preparation rows for the material are gone once the bill is confirmed.
        assertTrue(server.table("outstockTemp").stream().noneMatch(o -> "m1".equals(((JSONObject) o).getString("materId"))));
        // The list refreshes after the detail closes, so the test waits for the shipped count to
        // show 15.
        TestEnv.idleUntil(() -> "已出库量：15".equals(text(rows(list).get(0), R.id.tv_chuku_count)));
        assertEquals("已出库量：15", text(rows(list).get(0), R.id.tv_chuku_count));
    }

    @Test
    public void salesOutStockRefusesMoreThanTheStockAndAStalePreparation() throws Exception {
        SaleChukuActivity list = list(SaleChukuActivity.class, "销售出库");
        SaleChukuDetailActivity detail = open(list, R.id.tv_order_code, "订单编号：XS-2025-101", SaleChukuDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("121");
        tap(detail.findViewById(R.id.tv_zhixing));
        assertEquals("本次出库量不能大于库存数量", dialogText());
        // The refused preparation leaves the location view hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_kuqu_weihu).getVisibility());

        prepare(detail, "110");
        // 110 is more than one location can give, so it is split as 100 from A-01 and 10 from
        // B-01.
        assertEquals(java.util.Arrays.asList("库区:原料库 库位:A-01 本次出库量:100", "库区:成品库 库位:B-01 本次出库量:10"), prepared(detail));
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("100");
        tap(detail.findViewById(R.id.tv_affirm));
        assertEquals("实际入库量或标包数量有变动，请执行入库", dialogText());

        prepare(detail, "20");
        // Stock row s1 is lowered on the server behind the screen's back, so the preparation of 20
        // no longer fits when it is submitted.
        server.find("stock", "id", "s1").put("number", "5");
        tap(detail.findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(() -> "库存不足，请重新执行备料".equals(dialogText()));
        assertEquals("库存不足，请重新执行备料", dialogText());
        assertFalse(detail.isFinishing());
        // After the refusal, the stock and the line's shipped quantity are left unchanged, and the
        // line's quantity may be absent or zero.
        assertEquals("20", stockAt("m1", 21));
        assertEquals("0", salesLine().getString("productNum") == null ? "0" : salesLine().getString("productNum"));
        ((EditText) detail.findViewById(R.id.et_huansuan)).setText(".");
        assertEquals("20", ((EditText) detail.findViewById(R.id.et_shuliang)).getText().toString());
    }

    @Test
    public void salesOutStockSendsTheTypedQuantityAsTheLinesOutboundQuantity() throws Exception {
        List<String> sent = new ArrayList<>();
        // HttpKit3 keeps its Retrofit in a static field, so the test swaps in a copy whose client
        // records every form field named dataList.
        Field shared = HttpKit3.class.getDeclaredField("retrofit");
        shared.setAccessible(true);
        Retrofit retrofit = HttpKit3.getInstance();
        shared.set(null, retrofit.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().body() instanceof FormBody) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) if (form.name(i).equals("dataList")) sent.add(form.value(i));
            }
            // Each request still proceeds, so the screen gets its usual answers from the server.
            return chain.proceed(chain.request());
        }).build()).build());
        try {
            SaleChukuDetailActivity detail = open(list(SaleChukuActivity.class, "销售出库"), R.id.tv_order_code, "订单编号：XS-2025-101", SaleChukuDetailActivity.class);
            prepare(detail, "15");
            tap(detail.findViewById(R.id.tv_affirm));
            TestEnv.idleUntil(detail::isFinishing);
        } finally {
            // The original Retrofit is put back even when the test fails, so later tests are not
            // affected by the recording client.
            shared.set(null, retrofit);
        }
        // The first dataList sent carries the typed 15 as outRepNum on its first entry.
        assertEquals("15", JSON.parseArray(sent.get(0)).getJSONObject(0).getString("outRepNum"));
    }

    @Test
    public void salesOutStockFilterSendsTheChosenAvailability() throws Exception {
        SaleChukuActivity list = list(SaleChukuActivity.class, "销售出库");
        // The right title button opens the filter popup, where the availability is chosen and
        // confirmed.
        tap(list.findViewById(R.id.tv_right));
        pick(popup().findViewById(R.id.spinner_kechu), "不可出");
        tap(popup().findViewById(R.id.tv_confirm));
        // every line of the seed can ship
        TestEnv.idleUntil(() -> rows(list).isEmpty());
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void processOutStockIssuesThePlatedPartAndCountsItOnThePlanLine() throws Exception {
        GongXuChukuActivity list = list(GongXuChukuActivity.class, "工序出库");
        assertEquals(1, rows(list).size());
        GongXuChukuDetailActivity detail = open(list, R.id.tv_order_procedureName, "电镀", GongXuChukuDetailActivity.class);
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(R.id.spin_scry)).getAdapter() != null);
        // The detail shows 30 as available, so 31 is refused before any preparation.
        assertEquals("可出库存:30", ((TextView) detail.findViewById(R.id.tv_kechu_kucun)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("31");
        tap(detail.findViewById(R.id.tv_zhixing));
        assertEquals("本次出库量不能大于库存数量", dialogText());

        prepare(detail, "20");
        assertEquals(java.util.Collections.singletonList("库区:原料库 库位:A-01 本次出库量:20"), prepared(detail));
        tap(detail.findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(detail::isFinishing);

        assertEquals("10", stockAt("m7g3", 11));
        assertEquals("40", server.find("planMateriel", "taskId", "602").getString("actualOutNum"));
        // The out bill is kept with business type 7.
        assertEquals("7", server.table("outStock").getJSONObject(0).getString("businessType"));
    }

    @Test
    public void processOutStockOfAPartNotInStockIsNotPrepared() throws Exception {
        GongXuChukuActivity list = list(GongXuChukuActivity.class, "工序出库");
        GongXuChukuDetailActivity detail = open(list, R.id.tv_order_procedureName, "电镀", GongXuChukuDetailActivity.class);
        // The stock is zeroed after the screen has loaded, so the screen still shows a quantity
        // but the server has none.
        server.find("stock", "id", "s8").put("number", "0");
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("5");
        tap(detail.findViewById(R.id.tv_zhixing));
        // the menu's list of out-stock kinds is a dialog with a title row too, so wait for the note itself
        TestEnv.idleUntil(() -> "库存数量不能为0".equals(dialogText()));

        assertEquals("库存数量不能为0", dialogText());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_kuqu_weihu).getVisibility());
        // No preparation is shown and no out bill is kept.
        assertTrue(server.table("outStock").isEmpty());
    }
    /** Opens the general out-stock list with the title and the detail screen of the material's row. */
    private <T extends Activity> T fromTheList(String title, String materName, Class<T> expected) throws InterruptedException {
        TongYongChukuActivity list = list(TongYongChukuActivity.class, title);
        // The general list shows the menu title in its header, so one screen class can serve all
        // of the kinds that follow.
        assertEquals(title, ((TextView) list.findViewById(R.id.tv_head)).getText().toString());
        return open(list, R.id.tv_name, materName, expected);
    }

    /** Submits the prepared bill and waits for the success note to close the screen; returns the bill the server keeps. */
    private JSONObject submit(Activity detail) throws InterruptedException {
        tap(detail.findViewById(R.id.tv_affirm));
        TestEnv.idleUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The bill that was just submitted is taken to be the last row in the out bill table.
        return server.table("outStock").getJSONObject(server.table("outStock").size() - 1);
    }

    private static void waitForSpinner(Activity detail, int id) throws InterruptedException {
        // Spinner adapters arrive only after their load, so selections made before this point
        // would have nothing to pick.
        TestEnv.idleUntil(() -> ((Spinner) detail.findViewById(id)).getAdapter() != null);
    }

    @Test
    public void newSalesOutStockNamesTheCustomerAndLowersTheStock() throws Exception {
        SaleChukuNewDetailActivity detail = fromTheList("销售出库(新增)", "碳钢弯头", SaleChukuNewDetailActivity.class);
        waitForSpinner(detail, R.id.spinner_wanglai);
        ((Spinner) detail.findViewById(R.id.spinner_wanglai)).setSelection(1, false);
        prepare(detail, "50");
        assertEquals(java.util.Collections.singletonList("库区:原料库 库位:A-02 本次出库量:50"), prepared(detail));
        JSONObject bill = submit(detail);

        // The 50 comes from A-02, leaving 250 of m2 at location 12, and the bill is kept with type
        // 8.
        assertEquals("250", stockAt("m2", 12));
        assertEquals("8", bill.getString("businessType"));
        assertEquals("无锡五金供应有限公司", bill.getString("businessTarget"));
    }

    @Test
    public void productionOutStockNamesTheHandler() throws Exception {
        ShenChanChukuDetailActivity detail = fromTheList("生产出库", "碳钢弯头", ShenChanChukuDetailActivity.class);
        waitForSpinner(detail, R.id.spin_scry);
        ((Spinner) detail.findViewById(R.id.spin_scry)).setSelection(1, false);
        prepare(detail, "30");
        JSONObject bill = submit(detail);

        assertEquals("270", stockAt("m2", 12));
        assertEquals("2", bill.getString("businessType"));
        assertEquals("u2", bill.getString("businessOperator"));
    }

    @Test
    public void otherOutStockNamesTheCounterpart() throws Exception {
        OtherChuKuDetailActivity detail = fromTheList("其他出库", "轴承座", OtherChuKuDetailActivity.class);
        waitForSpinner(detail, R.id.spinner_wanglai);
        ((Spinner) detail.findViewById(R.id.spinner_wanglai)).setSelection(0, false);
        ((EditText) detail.findViewById(R.id.et_shuliang)).setText("41");
        tap(detail.findViewById(R.id.tv_zhixing));
        assertEquals("本次出库量不能大于库存数量", dialogText());
        prepare(detail, "4");
        JSONObject bill = submit(detail);

        // After 4 are issued, 36 of m7 are left at location 21, and the bill is kept with type 4.
        assertEquals("36", stockAt("m7", 21));
        assertEquals("4", bill.getString("businessType"));
        assertEquals("苏州钢材贸易有限公司", bill.getString("businessTarget"));
    }

    @Test
    public void otherOutStockWithoutCounterpartsIsRefused() throws Exception {
        // With the counterpart table emptied, the spinner has nothing to offer, so confirming is
        // refused and no bill is kept.
        server.table("companyOut").clear();
        OtherChuKuDetailActivity detail = fromTheList("其他出库", "轴承座", OtherChuKuDetailActivity.class);
        prepare(detail, "4");
        tap(detail.findViewById(R.id.tv_affirm));
        assertEquals("往来单位加载失败，请重试", dialogText());
        assertTrue(server.table("outStock").isEmpty());
    }

    @Test
    public void outsourcedOutStockNamesThePartner() throws Exception {
        WeiwaiChukuDetailActivtiy detail = fromTheList("委外出库", "轴承座", WeiwaiChukuDetailActivtiy.class);
        waitForSpinner(detail, R.id.spinner_wanglai);
        ((Spinner) detail.findViewById(R.id.spinner_wanglai)).setSelection(1, false);
        prepare(detail, "6");
        JSONObject bill = submit(detail);

        assertEquals("34", stockAt("m7", 21));
        assertEquals("3", bill.getString("businessType"));
        assertEquals("302", bill.getString("outCompId"));
    }

    @Test
    public void scrapOutStockListsScrapOnly() throws Exception {
        TongYongChukuActivity list = list(TongYongChukuActivity.class, "废品出库");
        // Only the scrap material is listed under 废品出库.
        assertEquals(1, rows(list).size());
        FeiPinChuKuDetailActivity detail = open(list, R.id.tv_name, "不锈钢边角料", FeiPinChuKuDetailActivity.class);
        prepare(detail, "2");
        JSONObject bill = submit(detail);

        // After 2 are issued, 78 are left at location 21, and the bill is kept with type 5.
        assertEquals("78", stockAt("m8", 21));
        assertEquals("5", bill.getString("businessType"));
    }
}
