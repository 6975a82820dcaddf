/*
 * Drives the purchase order screens against the ErpServer stub: the old and new lists, the header
 * form CreateCaigouActivity, the line picker CaigouWuliaoActivity and the line detail. Creating an
 * order walks from the list to the header to the picker. Each of these is built separately, so the
 * test hands RESULT_OK back by hand, first from picker to header and then from header to list.
 * Rows are found through their tv_order_code labels in R.id.recyclerview, and popups are taken as
 * the latest one the application showed.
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.elsanex.lawtree.kotlin.activity.caigou.CaigouWuliaoActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateCaigouActivity;
import com.elsanex.lawtree.lawtreeactivity.PurchaseOrderActivity;
import com.elsanex.lawtree.lawtreeactivity.PurchaseOrderDetailActivity;
import com.elsanex.lawtree.zh.PurchaseOrderActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

/** Purchase orders: the two list screens, the new order's header, and an order line's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PurchaseOrderScreensTest {
    private ErpServer server;

    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** DialogKit's notes close themselves from a timer 1.5 s later; closed here, that comes to nothing. */
    @After
    public void closeDialogs() {
        // Dismisses every dialog shown during the test, not only the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /** The order codes of the rows shown, once the screen shows rows of which one holds the expected text. */
    private static List<String> codes(Activity screen, String expected) throws InterruptedException {
        // Waits until the expected label is among the rows, then reads them again, so the result
        // is the list at that moment.
        TestEnv.idleUntil(() -> codesNow(screen).contains(expected));
        return codesNow(screen);
    }

    private static List<String> codesNow(Activity screen) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rowCount(screen, R.id.recyclerview); i++) {
            // Each entry keeps the 订单编号： prefix the row shows.
            codes.add(text(rowAt(screen, R.id.recyclerview, i), R.id.tv_order_code));
        }
        return codes;
    }

    /** The row of the order, scrolled into view. */
    private static View row(Activity screen, String orderCode) {
        // codesNow holds prefixed labels, so the code is prefixed before its index is looked up.
        // Callers wait for the code to be listed before calling.
        return rowAt(screen, R.id.recyclerview, codesNow(screen).indexOf("订单编号：" + orderCode));
    }

    private static View popup() {
        // Only the latest popup window is returned, so each call must follow the tap that opens
        // the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aNewPurchaseOrderIsHeadedPickedAndListed() throws Exception {
        // An empty Intent is passed, so the activity starts with no extras.
        PurchaseOrderActivity2 screen = Robolectric.buildActivity(PurchaseOrderActivity2.class, new Intent()).setup().get();
        // Waiting for an order that already exists ensures the first list answer is in before add
        // is tapped.
        codes(screen, "订单编号：CG-2020-001");
        screen.findViewById(R.id.iv_add).performClick();
        // The header is started for a result; create is kept so that the result can be delivered
        // to the list at the end.
        Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;

        CreateCaigouActivity header = Robolectric.buildActivity(CreateCaigouActivity.class, create).setup().get();
        AutoCompleteTextView supplier = header.findViewById(R.id.et_wanglai);
        // The supplier field offers two names once the header is set up.
        assertEquals(2, supplier.getAdapter().getCount());
        supplier.setText("江南管业有限公司");
        pickDate(header.findViewById(R.id.tv_jiaofu_riqi), 2099, 12, 31);
        ((EditText) header.findViewById(R.id.et_order_code)).setText("CG-T8");
        // Submitting the header with supplier, delivery date and code starts the picker for a
        // result rather than finishing the header.
        header.findViewById(R.id.tv_submit).performClick();
        Intent lines = shadowOf(header).getNextStartedActivityForResult().intent;
        assertEquals(CaigouWuliaoActivity.class.getName(), lines.getComponent().getClassName());
        // The three extras are joined so that one comparison checks them all: both company extras
        // are o2, and the picked date arrives as 2099-12-31.
        assertEquals("o2|o2|2099-12-31", lines.getStringExtra("outCompId") + "|" + lines.getStringExtra("relOutCompId") + "|" + lines.getStringExtra("performDate"));

        // the order's line, picked and saved on the next screen
        CaigouWuliaoActivity picker = Robolectric.buildActivity(CaigouWuliaoActivity.class, lines).setup().get();
        TestEnv.idleUntil(() -> rowCount(picker, R.id.lrecycleview) > 0);
        for (int i = 0; i < rowCount(picker, R.id.lrecycleview); i++) {
            // Only the row titled 碳钢弯头 gets its tv_add tapped, so no other material joins the
            // order.
            if (text(rowAt(picker, R.id.lrecycleview, i), R.id.tv_title).equals("碳钢弯头")) tap(rowAt(picker, R.id.lrecycleview, i).findViewById(R.id.tv_add));
        }
        ((EditText) rowAt(picker, R.id.lrecycleview2, 0).findViewById(R.id.et_left_1)).setText("30");
        picker.findViewById(R.id.tv_submit).performClick();
        // The picker must finish after its save before the results are handed back.
        TestEnv.idleUntil(picker::isFinishing);

        // Robolectric does not pass results between activities built separately, so the header's
        // onActivityResult gets RESULT_OK here, after which the header must be finishing.
        shadowOf(header).receiveResult(lines, Activity.RESULT_OK, null);
        assertTrue(header.isFinishing());
        // The same is done for the list, using the intent it started the header with; the list
        // must then show CG-T8.
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, null);
        // The new order must be the first row.
        assertEquals("订单编号：CG-T8", codes(screen, "订单编号：CG-T8").get(0));
        View row = row(screen, "CG-T8");
        // One string joins five labels: the material from the picker, the supplier from the
        // header, the 30 typed as the quantity, the picked delivery date and the unfinished state.
        assertEquals("碳钢弯头|江南管业有限公司|订单数量：0/30件|交付日期：2099-12-31|未完成", text(row, R.id.tv_good_name) + "|"
                + text(row, R.id.tv_namec) + "|" + text(row, R.id.tv_order_num) + "|" + text(row, R.id.tv_date_time) + "|" + text(row, R.id.tv_status));
    }

    @Test
    public void theHeaderIsRefusedWithoutSupplierOrWithADeliveryBeforeTheOrderDate() throws Exception {
        PurchaseOrderActivity list = Robolectric.buildActivity(PurchaseOrderActivity.class, new Intent()).setup().get();
        codes(list, "订单编号：CG-2020-001");
        list.findViewById(R.id.iv_add).performClick();
        // The old list opens the same header form; getNextStartedActivity returns its intent as
        // well.
        CreateCaigouActivity header = Robolectric.buildActivity(CreateCaigouActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        header.findViewById(R.id.tv_submit).performClick();
        // A wholly empty form is refused with the supplier note.
        assertEquals("请选择往来单位", note());

        ((AutoCompleteTextView) header.findViewById(R.id.et_wanglai)).setText("华东机械有限公司");
        pickDate(header.findViewById(R.id.tv_xiadan_riqi), 2030, 5, 2);
        // An order date of 2030-05-02 with a delivery of 2030-05-01 puts delivery one day early,
        // which must be refused.
        pickDate(header.findViewById(R.id.tv_jiaofu_riqi), 2030, 5, 1);
        header.findViewById(R.id.tv_submit).performClick();
        assertEquals("交付日期不能小于下单日期", note());
        // Neither refused submit started a next screen.
        assertEquals(null, shadowOf(header).getNextStartedActivity());
    }

    @Test
    public void theOldListFiltersByStatusAndSearchAndOpensAnOrderLineWithItsMergedNeeds() throws Exception {
        PurchaseOrderActivity screen = Robolectric.buildActivity(PurchaseOrderActivity.class, new Intent()).setup().get();
        // The default list holds unfinished lines, so the finished CG-2020-002 is absent.
        assertTrue(codes(screen, "订单编号：CG-2020-001").indexOf("订单编号：CG-2020-002") < 0);

        // 状态 → 已完成: the line finished after its delivery date carries the warning icon
        screen.findViewById(R.id.tv_title_right1).performClick();
        // Item 1 of the status list selects 已完成.
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(1);
        codes(screen, "订单编号：CG-2020-002");
        // In the finished view, the unfinished CG-2020-001 must be gone.
        assertTrue(codesNow(screen).indexOf("订单编号：CG-2020-001") < 0);
        assertEquals("已完成|" + View.VISIBLE, text(row(screen, "CG-2020-002"), R.id.tv_status) + "|"
                + row(screen, "CG-2020-002").findViewById(R.id.iv_yujing).getVisibility());

        // 筛选: order code and supplier, among the unfinished
        screen.findViewById(R.id.tv_title_right1).performClick();
        // Item 0 switches back to unfinished before filtering, so the filter applies within that
        // state.
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(0);
        codes(screen, "订单编号：CG-2020-001");
        screen.findViewById(R.id.tv_title_right).performClick();
        View filter = popup();
        ((EditText) filter.findViewById(R.id.et_shop_order)).setText("2020");
        ((EditText) filter.findViewById(R.id.compName)).setText("华东");
        filter.findViewById(R.id.tv_query).performClick();
        // Waits for the single row and the header counter together, so neither is read from an
        // earlier answer.
        TestEnv.idleUntil(() -> codesNow(screen).size() == 1 && text(screen.getWindow().getDecorView(), R.id.tv_right_1).equals("订单数量:1/10"));
        assertEquals("[订单编号：CG-2020-001]", codesNow(screen).toString());

        row(screen, "CG-2020-001").performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        PurchaseOrderDetailActivity detail = Robolectric.buildActivity(PurchaseOrderDetailActivity.class, open).setup().get();
        // The detail lists two needs under mRecyclerView1.
        TestEnv.idleUntil(() -> rowCount(detail, R.id.mRecyclerView1) == 2);
        View need = rowAt(detail, R.id.mRecyclerView1, 0);
        assertEquals("订单编号：CG-2020-001|订单数量：4/10件|下单日期：2020-06-01|未完成", text(detail.getWindow().getDecorView(), R.id.tv_order_code) + "|"
                + text(detail.getWindow().getDecorView(), R.id.tv_order_num2) + "|" + text(detail.getWindow().getDecorView(), R.id.tv_time1) + "|"
                + text(detail.getWindow().getDecorView(), R.id.tv_status));
        // The first need is plan SC-2020-011 asking for 6 pieces.
        assertEquals("SC-2020-011 计划数量：6 单位：件", text(need, R.id.businessCode_tv) + " " + text(need, R.id.num_tv) + " " + text(need, R.id.dicName_tv));
    }

    @Test
    public void theNewListPausesAndRunsAnOrderLineAndListsTheOverdueOnes() throws Exception {
        PurchaseOrderActivity2 screen = Robolectric.buildActivity(PurchaseOrderActivity2.class, new Intent()).setup().get();
        codes(screen, "订单编号：CG-2020-001");
        // Pausing goes through the row's tv_zanting and then the confirm dialog.
        row(screen, "CG-2020-001").findViewById(R.id.tv_zanting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        // contains is checked first because row() looks up an index that exists only once the code
        // is listed.
        TestEnv.idleUntil(() -> codesNow(screen).contains("订单编号：CG-2020-001")
                && text(row(screen, "CG-2020-001"), R.id.tv_yunxing_status).equals("运行状态：暂停"));
        assertEquals(View.VISIBLE, row(screen, "CG-2020-001").findViewById(R.id.tv_yunxing).getVisibility());

        // tv_yunxing on the paused row runs the line again through the same confirm dialog.
        row(screen, "CG-2020-001").findViewById(R.id.tv_yunxing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        TestEnv.idleUntil(() -> codesNow(screen).contains("订单编号：CG-2020-001")
                && text(row(screen, "CG-2020-001"), R.id.tv_yunxing_status).equals("运行状态：运行"));

        // 预警 → 超时预警: only unfinished lines past their delivery date
        screen.findViewById(R.id.tv_title_right2).performClick();
        ListView buckets = popup().findViewById(R.id.list);
        // populateItems builds the bucket rows, so child 0 can be read.
        shadowOf(buckets).populateItems();
        assertEquals("超时预警", text(buckets.getChildAt(0), R.id.tv_left_1));
        shadowOf(buckets).performItemClick(0);
        // CG-T8, the order created with delivery 2099-12-31 in another test, is not overdue.
        // Waiting for it to be absent while CG-2020-001 is present marks the filtered answer.
        TestEnv.idleUntil(() -> codesNow(screen).contains("订单编号：CG-2020-001") && !codesNow(screen).contains("订单编号：CG-T8"));
        for (int i = 0; i < rowCount(screen, R.id.recyclerview); i++) {
            assertEquals("未完成", text(rowAt(screen, R.id.recyclerview, i), R.id.tv_status));
            // The labels share the 交付日期： prefix and use yyyy-MM-dd, so string order equals date
            // order. Each row's date must come before today's LocalDate label.
            assertTrue(text(rowAt(screen, R.id.recyclerview, i), R.id.tv_date_time).compareTo("交付日期：" + java.time.LocalDate.now()) < 0);
        }
    }
}
