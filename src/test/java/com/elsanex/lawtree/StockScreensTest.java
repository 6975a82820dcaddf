/*
 * Exercises the stock list, its detail screen and the stock search under Robolectric against an
 * ErpServer that is reloaded and signed into before each test. The open helper builds an activity
 * from an Intent and idles. The rows helper walks every adapter position through Views.rowAt and
 * flattens each row with texts into one string, and the tests match parts of that string. Filters
 * and warnings are driven through the latest PopupWindow, and a scanned code's Intent is opened on
 * the stock list to show that it narrows the list to one material.
 */
package com.elsanex.lawtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.lawtreeactivity.FindRepertoryActivity;
import com.elsanex.lawtree.lawtreeactivity.RepertoryDetailActivity;
import com.elsanex.lawtree.zh.RepertoryActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

/** The stock screens (库存查询, 库存详情, 库存搜索) against the stand-in server's stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StockScreensTest {
    /**
     * Reloaded in signIn, which undoes the outReqNum edit one test makes to sales order s1.
     */
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        server.reload();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The condition is always true, so this waits no longer than TestEnv.idleUntil's first
        // check; it lets queued work run before the caller reads the screen.
        TestEnv.idleUntil(() -> true);
        return activity;
    }

    /**
     * An Intent with no extras opens the full, unfiltered list, unlike the scanned Intent at 474.
     */
    private static Intent stock() {
        return new Intent(RuntimeEnvironment.getApplication(), RepertoryActivity2.class);
    }

    /** The texts of the list's rows, each row's texts joined, scrolling each into view on the 360x640 screen. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        // Counts adapter items, not attached children, so rows off screen are read too; the loop
        // stops at once when the list is hidden or has no adapter, giving an empty result, which
        // 461 and 496 rely on.
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(Views.rowAt(activity, R.id.recyclerview, i)));
        }
        return rows;
    }

    /**
     * Each TextView gives its text plus one space, and a ViewGroup gives its children's results
     * joined in order. A TextView reading "sn码：" with an empty number therefore yields "sn码： ",
     * which is what 441 matches for the row without a serial number.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        TestEnv.idleUntil(() -> true);
    }

    @Test
    public void listShowsTheStockHeldPerMaterialAndOpensItsDetailByAreaAndLocation() throws Exception {
        // a shipment of 5 asked from stock for the sales line of 不锈钢法兰盘
        server.find("salesOrder", "salesOrderId", "s1").getJSONArray("lines").getJSONObject(0).put("outReqNum", "5");
        // The outReqNum of 5 set just above on s1's first line shows on the first row as 发货占有量：5.
        RepertoryActivity2 activity = open(RepertoryActivity2.class, stock());
        List<String> rows = rows(activity);
        int materials = 0;
        // Counts the server's materials with compId "1"; the list has exactly one row per material
        // of the signed-in company.
        for (Object m : server.table("material")) materials += "1".equals(((JSONObject) m).getString("compId")) ? 1 : 0;
        assertEquals(materials, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("不锈钢法兰盘") && rows.get(0).contains("库存数量：120件")
                && rows.get(0).contains("可用库存量：90") && rows.get(0).contains("发货占有量：5") && rows.get(0).contains("BOM版本：V1.0,V2.0"));
        // 碳钢弯头 lies below its least stock, 304不锈钢板 above its most: two warnings
        TextView warnings = activity.findViewById(R.id.tv_title_right3);
        // The warning count is filled after its own answer arrives, so the test waits for any text
        // before comparing it.
        TestEnv.idleUntil(() -> warnings.getText().length() > 0);
        assertEquals("2", warnings.getText().toString());

        // Tapping the first row starts RepertoryDetailActivity, which is then built from that
        // Intent.
        tap(Views.rowAt(activity, R.id.recyclerview, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepertoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        RepertoryDetailActivity screen = open(RepertoryDetailActivity.class, detail);
        assertEquals("库存数量：120", ((TextView) screen.findViewById(R.id.tv_repertory_num)).getText().toString());
        // on its way: the open purchase line's 10 less the 4 received; in production: plan SC-2024-001's 120 less the 40 made
        assertEquals("6", ((TextView) screen.findViewById(R.id.tv_in_road)).getText().toString());
        assertEquals("80", ((TextView) screen.findViewById(R.id.tv_add_num)).getText().toString());
        List<String> lines = rows(screen);
        // Five stock lines for the material, each by area and location; index 3 has no serial
        // number and holds 75 at A-01.
        assertEquals(5, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("sn码：SN0001") && lines.get(0).contains("库区名称：原料库")
                && lines.get(0).contains("库位名称：A-01") && lines.get(0).contains("数量：10"));
        String loose = lines.get(3), last = lines.get(4);
        assertTrue(loose, loose.contains("sn码： ") && loose.contains("数量：75") && loose.contains("A-01"));
        assertTrue(last, last.contains("SN0204") && last.contains("成品库") && last.contains("B-01") && last.contains("数量：20"));
    }

    @Test
    public void filterWarningAndScanNarrowTheList() throws Exception {
        RepertoryActivity2 activity = open(RepertoryActivity2.class, stock());
        tap(activity.findViewById(R.id.tv_title_right));
        // The filter is the latest PopupWindow; the same content view is filled in again after the
        // popup is reopened at 457.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.et_mater_name)).setText("弯头");
        tap(filter.findViewById(R.id.tv_query));
        List<String> rows = rows(activity);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("碳钢弯头") && rows.get(0).contains("库存数量：300件"));

        // a filter that nothing matches shows the empty note
        tap(activity.findViewById(R.id.tv_title_right));
        ((EditText) filter.findViewById(R.id.et_mater_name)).setText("不存在的物料");
        tap(filter.findViewById(R.id.tv_query));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTv).getVisibility());
        assertEquals(0, rows(activity).size());

        // the warning "高于最大库存" keeps the material above its most stock
        tap(activity.findViewById(R.id.tv_title_right2));
        // populateItems on the ListView shadow creates the child views, so getChildAt(0) is not
        // null.
        ListView warnings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        shadowOf(warnings).populateItems();
        // The test does not rely on the order of the warning entries, so it picks the index whose
        // first entry reads "高于最大库存".
        Views.choose(warnings, texts(warnings.getChildAt(0)).contains("高于最大库存") ? 0 : 1);
        // The list reloads after the choice, so the wait ends once exactly one row remains.
        TestEnv.idleUntil(() -> rows(activity).size() == 1);
        rows = rows(activity);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("304不锈钢板"));

        // scanned: the material of the code alone
        Intent scanned = Views.scan(Robolectric.buildActivity(SaoMaActivity.class).setup(), "0#x#12#2#000", "库存详情");
        rows = rows(open(RepertoryActivity2.class, scanned));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("碳钢弯头"));
    }

    @Test
    public void searchScreenFindsTheStockOfAMaterialByName() throws Exception {
        RepertoryActivity2 list = open(RepertoryActivity2.class, stock());
        // Tapping the search bar starts FindRepertoryActivity, which is built from that Intent at
        // 485.
        tap(list.findViewById(R.id.ll_search));
        Intent search = shadowOf(list).getNextStartedActivity();
        FindRepertoryActivity activity = open(FindRepertoryActivity.class, search);
        ((EditText) activity.findViewById(R.id.et_search)).setText("法兰");
        tap(activity.findViewById(R.id.tv_search));
        List<String> rows = rows(activity);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("不锈钢法兰盘") && rows.get(0).contains("库存数量：120件"));
        tap(Views.rowAt(activity, R.id.recyclerview, 0));
        assertEquals(RepertoryDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.et_search)).setText("无此物料");
        tap(activity.findViewById(R.id.tv_search));
        // A name nothing matches leaves no rows and shows the empty note.
        assertEquals(0, rows(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTv).getVisibility());
    }
}
