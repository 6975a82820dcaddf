package com.elsanex.lawtree;

import static com.elsanex.lawtree.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.kotlin.activity.caigou.CaigouWuliaoActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.AddWuliaoActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateCaigouActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateWuliaoActivity;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.XinjianXiaoAcitivity;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.zh.PurchaseOrderActivity2;
import com.elsanex.lawtree.zh.SalesOrderActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import erpstub.ErpServer;

/** Order lines picked from the material catalogue (sales and purchase) and a material created on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WuliaoScreensTest {
    /**
     * The same server instance in every test. Records stored by earlier tests stay in its tables.
     */
    private ErpServer server;

    /**
     * Runs before each test and writes user u1's user and company keys into the preferences again.
     * This undoes the compId and userId that the thickness test puts there.
     */
    @Before
    public void signIn() throws Exception {
        server = TestEnv.server();
        TestEnv.signIn(RuntimeEnvironment.getApplication());
    }

    /** DialogKit's notes close themselves from a timer 1.5 s later; closed here, that comes to nothing. */
    @After
    public void closeDialogs() {
        // Also called in the middle of a test, before a second order is opened, so that the notes
        // left by the first order are dismissed first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /** 新建销单, opened from the sales-order list once that has answered, filled in and submitted: the intent it starts. */
    private Intent salesOrder(String orderCode, String customer) throws InterruptedException {
        // Counts the list requests already served before this screen opens, so that the wait below
        // ends only on this screen's own request.
        int asked = served("appsalesorder/selectList");
        SalesOrderActivity2 list = Robolectric.buildActivity(SalesOrderActivity2.class, new Intent()).setup().get();
        // The + is tapped only once the server has answered the list's request.
        TestEnv.idleUntil(() -> served("appsalesorder/selectList") > asked);
        tap(list.findViewById(R.id.iv_add));
        // getNextStartedActivityForResult takes the intent that the list started. The header is
        // built from exactly that intent, so any extras the list put on it reach the header.
        Activity header = Robolectric.buildActivity(XinjianXiaoAcitivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) header.findViewById(R.id.et_hetong_code)).setText("HT-" + orderCode);
        // Month 3 gives the delivery day 2099-03-20. A line added later with no day picked shows
        // this date, as the first sales test checks.
        return submit(header, orderCode, customer, 3);
    }

    /** 新建采购单, opened from the purchase-order list once that has answered, filled in and submitted: the intent it starts. */
    private Intent purchaseOrder(String orderCode, String supplier) throws InterruptedException {
        int asked = served("purchaseOrder/selectPurchaseOrderList");
        PurchaseOrderActivity2 list = Robolectric.buildActivity(PurchaseOrderActivity2.class, new Intent()).setup().get();
        TestEnv.idleUntil(() -> served("purchaseOrder/selectPurchaseOrderList") > asked);
        tap(list.findViewById(R.id.iv_add));
        Activity header = Robolectric.buildActivity(CreateCaigouActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Month 4 gives 2099-04-20, which the purchase test reads back as the order's performDate.
        return submit(header, orderCode, supplier, 4);
    }

    /** Types the counterpart and the order code into a new order's header, picks the delivery day (the 20th of the month in 2099) and submits. */
    private static Intent submit(Activity header, String orderCode, String counterpart, int month) {
        ((EditText) header.findViewById(R.id.et_wanglai)).setText(counterpart);
        // The month here counts from 1; pickDate subtracts 1 for DatePicker, which counts months
        // from 0.
        pickDate(header.findViewById(R.id.tv_jiaofu_riqi), 2099, month, 20);
        ((EditText) header.findViewById(R.id.et_order_code)).setText(orderCode);
        tap(header.findViewById(R.id.tv_submit));
        // The intent that the header started on submit is the picking screen's intent, and the
        // tests build that screen from it.
        return shadowOf(header).getNextStartedActivityForResult().intent;
    }

    /**
     * Idles the main looper before the lookup, so adapter updates already posted have run when the
     * caller reads the list.
     */
    private static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /** The catalogue once its first page has arrived. */
    private static RecyclerView catalogue(Activity activity) throws InterruptedException {
        // The lambda runs inside TestEnv.holds, which counts a RuntimeException as false, so a
        // null adapter early on only keeps the wait going.
        TestEnv.idleUntil(() -> list(activity, R.id.lrecycleview).getAdapter().getItemCount() > 0);
        return list(activity, R.id.lrecycleview);
    }

    /**
     * Reads tv_title. It serves both catalogue rows and order lines, since both layouts have that
     * id.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Scrolls the catalogue to the row of the named material and taps its 添加. */
    private static void add(Activity activity, String materName) {
        // Only rows that are laid out exist as children, so the loop scrolls one position at a
        // time and looks through whatever children the list has after idling.
        RecyclerView catalogue = list(activity, R.id.lrecycleview);
        for (int p = 0; p < catalogue.getAdapter().getItemCount(); p++) {
            catalogue.scrollToPosition(p);
            for (int i = 0; i < list(activity, R.id.lrecycleview).getChildCount(); i++) {
                // The first child whose title matches exactly is tapped, so with duplicate names
                // the one nearest the top wins.
                if (title(catalogue.getChildAt(i)).equals(materName)) {
                    catalogue.getChildAt(i).findViewById(R.id.tv_add).performClick();
                    return;
                }
            }
        }
        // Reached only when no scroll position showed the name.
        throw new AssertionError(materName + " not in the catalogue");
    }

    /**
     * Line i of the order's own list (lrecycleview2), not the catalogue, scrolled into view first.
     */
    private static View line(Activity activity, int i) {
        return rowAt(activity, R.id.lrecycleview2, i);
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** Waits for the answer that shows a note. */
    private static String noteAfterAnswer(String expected) throws InterruptedException {
        // Returns note() even when the wait runs out, so a failed assertion shows the text that
        // did appear instead of the expected one.
        TestEnv.idleUntil(() -> expected.equals(note()));
        return note();
    }

    /** Chooses an entry of the options picker that the tapped view opened. */
    private static void pickOption(View view, String option) {
        view.performClick();
        // Assumes the tap opened an AlertDialog with a list. Entries are matched by their
        // toString, and a missing one fails the test.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            if (option.equals(picker.getListView().getItemAtPosition(i).toString())) {
                shadowOf(picker).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(option + " not offered");
    }

    /**
     * Looks up the stored order by its orderCode in the given server table, "salesOrder" or
     * "purchaseOrder".
     */
    private JSONObject order(String table, String orderCode) {
        return server.find(table, "orderCode", orderCode);
    }

    @Test
    public void salesOrderLinesPickedFromTheCatalogueAreSavedWithTheirQuantitiesPricesDatesAndVersions() throws Exception {
        // The controller is kept so the screen's result can be read after it finishes.
        ActivityController<AddWuliaoActivity> controller = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T1", "华东机械有限公司")).setup();
        AddWuliaoActivity screen = controller.get();
        View first = catalogue(screen).getChildAt(0);
        // The first catalogue row shows the name and the code with its label, as the screen
        // formats them.
        assertEquals("不锈钢法兰盘|物料编号：WL-1001", title(first) + "|" + ((TextView) first.findViewById(R.id.tv_code)).getText());
        add(screen, "不锈钢法兰盘");
        // The hint view becomes INVISIBLE once a line has been added.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_tishi_2).getVisibility());
        View flange = line(screen, 0);
        // A new line comes with its unit price already filled in, 85 for this material.
        assertEquals("85", ((EditText) flange.findViewById(R.id.et_left_2)).getText().toString());
        type(flange, R.id.et_left_1, "10");
        type(flange, R.id.et_left_3, "加急");
        pickOption(flange.findViewById(R.id.tv_bom_version), "V2.0");
        pickDate(flange.findViewById(R.id.tv_right_4), 2099, 3, 18);

        add(screen, "碳钢弯头");
        View elbow = line(screen, 1);
        // The first line keeps the picked 18th. The second gets the header's day, the 20th, set in
        // submit with month 3.
        assertEquals("2099-03-18|2099-03-20", ((TextView) line(screen, 0).findViewById(R.id.tv_right_4)).getText() + "|"
                + ((TextView) elbow.findViewById(R.id.tv_right_4)).getText());
        type(elbow, R.id.et_left_1, "4");
        type(elbow, R.id.et_left_2, "12.5");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("提交成功", noteAfterAnswer("提交成功"));

        JSONObject saved = order("salesOrder", "XS-T1");
        // 900.0 = 10 × 85 + 4 × 12.5 = 850 + 50, the sum of both lines.
        assertEquals("HT-XS-T1|o1|华东机械有限公司|1|900.0", saved.getString("bargainNo") + "|" + saved.getString("outCompId") + "|"
                + saved.getString("compName") + "|" + saved.getString("status") + "|" + saved.getString("totalPrice"));
        JSONArray lines = saved.getJSONArray("lines");
        JSONObject l1 = lines.getJSONObject(0), l2 = lines.getJSONObject(1);
        // 850.0 = 10 × 85. The picked version V2.0 is stored as verId v2, and the remark typed
        // into et_left_3 goes to orderRemarks.
        assertEquals("m1|v2|10|85|850.0|2099-03-18|加急", l1.getString("materId") + "|" + l1.getString("verId") + "|" + l1.getString("num") + "|"
                + l1.getString("perPrice") + "|" + l1.getString("totalPrice") + "|" + l1.getString("deliveryDate") + "|" + l1.getString("orderRemarks"));
        // thickness is empty here, because this company has no thickness field.
        assertEquals("m2|v3|4|12.5|2099-03-20|", l2.getString("materId") + "|" + l2.getString("verId") + "|" + l2.getString("num") + "|"
                + l2.getString("perPrice") + "|" + l2.getString("deliveryDate") + "|" + l2.getString("thickness"));
        // The thickness block stays GONE for company 1. The thickness test shows it for company
        // 240.
        assertEquals(View.GONE, elbow.findViewById(R.id.ly_zhongbo).getVisibility());
        // The screen sets RESULT_OK and finishes only after the server's answer has been handled.
        TestEnv.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSalesOrderNeedsLinesWithQuantitiesAndEachMaterialOnceAndAnOrderCodeNotInUse() throws Exception {
        AddWuliaoActivity screen = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T2", "华东机械有限公司")).setup().get();
        catalogue(screen);
        // No line has been added yet, so this note shows at once, without any request.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先添加物料", note());
        add(screen, "铜阀门");
        // Adding the same material a second time is refused with a note and leaves a single line.
        add(screen, "铜阀门");
        assertEquals("请勿重复添加", note());
        assertEquals(1, list(screen, R.id.lrecycleview2).getAdapter().getItemCount());
        screen.findViewById(R.id.tv_submit).performClick();
        // A line with no quantity is refused before anything is sent.
        assertEquals("请输入数量", note());
        type(line(screen, 0), R.id.et_left_1, "3");
        // A price of "." is stored as 0.0 for both price and total, as asserted below.
        type(line(screen, 0), R.id.et_left_2, ".");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("提交成功", noteAfterAnswer("提交成功"));
        JSONObject valve = order("salesOrder", "XS-T2").getJSONArray("lines").getJSONObject(0);
        assertEquals("0.0|0.0", valve.getString("perPrice") + "|" + valve.getString("totalPrice"));
        // Dismisses the first order's notes before the same order code is tried again.
        closeDialogs();

        // Counted before submitting, because the table already holds orders from other tests.
        int orders = server.table("salesOrder").size();
        // XS-T2 again, which the first part of this test has just stored.
        AddWuliaoActivity again = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T2", "华东机械有限公司")).setup().get();
        catalogue(again);
        add(again, "铜阀门");
        type(line(again, 0), R.id.et_left_1, "5");
        again.findViewById(R.id.tv_submit).performClick();
        // The server refuses the order, adds nothing to the table, and the screen stays open.
        assertEquals("订单号已存在", noteAfterAnswer("订单号已存在"));
        assertEquals(orders, server.table("salesOrder").size());
        assertFalse(again.isFinishing());
    }

    @Test
    public void thicknessIsEnteredAndSentOnlyForTheCompanyThatKeepsIt() throws Exception {
        // Switches the preferences to company 240 and user u3. The next test's signIn puts u1
        // back.
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "compId", "240");
        GetUserInfo.putData(RuntimeEnvironment.getApplication(), "userId", "u3");
        AddWuliaoActivity screen = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T5", "宁波电器有限公司")).setup().get();
        // This company's catalogue has exactly one material.
        assertEquals(1, catalogue(screen).getAdapter().getItemCount());
        add(screen, "冷轧钢板");
        View sheet = line(screen, 0);
        // For this company the thickness block is shown, and its et_houdu value is sent as the
        // line's thickness.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ly_zhongbo).getVisibility());
        type(sheet, R.id.et_left_1, "2");
        type(sheet, R.id.et_houdu, "1.5");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("提交成功", noteAfterAnswer("提交成功"));
        JSONObject saved = order("salesOrder", "XS-T5");
        assertEquals("240|宁波电器有限公司|1.5", saved.getString("compId") + "|" + saved.getString("compName") + "|"
                + saved.getJSONArray("lines").getJSONObject(0).getString("thickness"));
    }

    @Test
    public void theFilterNarrowsTheCatalogueByNameSourceAndCustomerMaterials() throws Exception {
        AddWuliaoActivity screen = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T3", "华东机械有限公司")).setup().get();
        catalogue(screen);

        // tv_right opens the filter as a PopupWindow, and its content view holds the fields.
        screen.findViewById(R.id.tv_right).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.et_wuliao_name)).setText("不锈钢");
        ((Spinner) window.findViewById(R.id.spinner_status)).setSelection(1);
        window.findViewById(R.id.tv_submit).performClick();
        // Waits until the filtered answer has replaced the catalogue with its single row.
        TestEnv.idleUntil(() -> list(screen, R.id.lrecycleview).getAdapter().getItemCount() == 1);
        assertEquals("304不锈钢板", title(rowAt(screen, R.id.lrecycleview, 0)));

        screen.findViewById(R.id.tv_right).performClick();
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The filter is opened again and rb_left is chosen, which leaves two rows.
        window.findViewById(R.id.rb_left).performClick();
        window.findViewById(R.id.tv_submit).performClick();
        TestEnv.idleUntil(() -> list(screen, R.id.lrecycleview).getAdapter().getItemCount() == 2);
        assertEquals("不锈钢法兰盘|铜阀门", title(rowAt(screen, R.id.lrecycleview, 0)) + "|" + title(rowAt(screen, R.id.lrecycleview, 1)));
    }

    @Test
    public void purchaseOrderLinesAreSavedWithTheContractTermsAsOrderedPurchaseLines() throws Exception {
        ActivityController<CaigouWuliaoActivity> controller = Robolectric.buildActivity(CaigouWuliaoActivity.class, purchaseOrder("CG-T1", "江南管业有限公司")).setup();
        CaigouWuliaoActivity screen = controller.get();
        catalogue(screen);
        add(screen, "304不锈钢板");
        View plate = line(screen, 0);
        // On purchase lines ly_1 is hidden, and tv_right_3 shows the material's unit.
        assertEquals(View.GONE, plate.findViewById(R.id.ly_1).getVisibility());
        assertEquals("千克", ((TextView) plate.findViewById(R.id.tv_right_3)).getText().toString());
        type(plate, R.id.et_left_1, "200");
        type(plate, R.id.et_left_2, "18");
        type(plate, R.id.et_left_3, "分两批到货");
        pickDate(plate.findViewById(R.id.tv_right_4), 2099, 4, 10);
        add(screen, "碳钢弯头");
        type(line(screen, 1), R.id.et_left_1, "5");

        // tv_left opens the terms dialog. What is typed into et_content is stored as the order's
        // orderMemo.
        screen.findViewById(R.id.tv_left).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        ((EditText) terms.findViewById(R.id.et_content)).setText("货到付款");
        terms.findViewById(R.id.tv_affirm).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("提交成功", noteAfterAnswer("提交成功"));

        JSONObject saved = order("purchaseOrder", "CG-T1");
        // 3660.0 is the sum of the lines, of which 3600.0 is the first line's 200 × 18.
        // performDate is the header's 2099-04-20.
        assertEquals("o2|江南管业有限公司|货到付款|2099-04-20|3660.0", saved.getString("outCompId") + "|" + saved.getString("compName") + "|"
                + saved.getString("orderMemo") + "|" + saved.getString("performDate") + "|" + saved.getString("totalPrice"));
        JSONObject l = saved.getJSONArray("lines").getJSONObject(0);
        // Purchase lines are stored with demandConfirmationStatus 3, with the typed remark under
        // orderRemark.
        assertEquals("m5|200|18|2099-04-10|分两批到货|3", l.getString("materId") + "|" + l.getString("num") + "|" + l.getString("price") + "|"
                + l.getString("deliveryDate") + "|" + l.getString("orderRemark") + "|" + l.getString("demandConfirmationStatus"));
        TestEnv.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPurchaseOrderForASupplierNotOnFileIsRefusedAndTheScreenStays() throws Exception {
        // The supplier name matches no company on the server, so the order is refused when it is
        // submitted.
        CaigouWuliaoActivity screen = Robolectric.buildActivity(CaigouWuliaoActivity.class, purchaseOrder("CG-T2", "未登记的供应商")).setup().get();
        catalogue(screen);
        add(screen, "碳钢弯头");
        // A fractional quantity of 2.5 passes the screen's own checks. The refusal comes from the
        // answer.
        type(line(screen, 0), R.id.et_left_1, "2.5");
        int orders = server.table("purchaseOrder").size();
        screen.findViewById(R.id.tv_submit).performClick();
        // The count is unchanged and the screen stays open.
        assertEquals("请选择往来单位", noteAfterAnswer("请选择往来单位"));
        assertEquals(orders, server.table("purchaseOrder").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aMaterialCreatedFromTheOrderScreenIsStoredAddedAsALineAndListedInTheCatalogue() throws Exception {
        AddWuliaoActivity orderScreen = Robolectric.buildActivity(AddWuliaoActivity.class, salesOrder("XS-T4", "华东机械有限公司")).setup().get();
        catalogue(orderScreen);
        // The button to create a new material is visible on the sales picking screen.
        assertEquals(View.VISIBLE, orderScreen.findViewById(R.id.tv_right_2).getVisibility());
        orderScreen.findViewById(R.id.tv_right_2).performClick();
        Intent next = shadowOf(orderScreen).getNextStartedActivityForResult().intent;
        // tv_right_2 starts CreateWuliaoActivity for a result, and that intent is reused below to
        // deliver the result back.
        assertEquals(CreateWuliaoActivity.class.getName(), next.getComponent().getClassName());

        // Counted before the create screen opens, so the wait below ends on its own request for
        // the option lists.
        int asked = served("materialApp/getSelectList");
        ActivityController<CreateWuliaoActivity> controller = Robolectric.buildActivity(CreateWuliaoActivity.class, next).setup();
        CreateWuliaoActivity create = controller.get();
        TestEnv.idleUntil(() -> served("materialApp/getSelectList") > asked);
        // After the answer, sleeps 300 ms and idles again so that the pickers hold their options
        // before they are tapped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.et_wuliao_name)).setText("镀锌螺栓");
        ((EditText) create.findViewById(R.id.et_order_code)).setText("M12x50");
        ((EditText) create.findViewById(R.id.et_danjia_code)).setText("0.8");
        pickOption(create.findViewById(R.id.tv_laiyuan), "采购");
        pickOption(create.findViewById(R.id.tv_leibie), "管件");
        pickOption(create.findViewById(R.id.tv_shuxing), "配件");
        pickOption(create.findViewById(R.id.tv_jiliang), "件");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("创建成功", noteAfterAnswer("创建成功"));
        JSONObject stored = server.find("material", "materName", "镀锌螺栓");
        // The picked names are stored as ids: unit u1, category c2, property 3, source 2.
        // materStatus is 1 for this source and property.
        assertEquals("M12x50|u1|c2|3|2|1|0.8", stored.getString("norms") + "|" + stored.getString("unitId") + "|" + stored.getString("categoryType")
                + "|" + stored.getString("propertyType") + "|" + stored.getString("source") + "|" + stored.getString("materStatus")
                + "|" + stored.getString("unitPrice"));
        TestEnv.idleUntil(create::isFinishing);

        // Hands the create screen's result code and intent to the order screen, as the system
        // would once the screen has finished.
        shadowOf(orderScreen).receiveResult(next, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // The new material becomes the order's first line at once.
        assertEquals("镀锌螺栓", title(line(orderScreen, 0)));
        RecyclerView catalogue = list(orderScreen, R.id.lrecycleview);
        // Counts every material of company 1 on the server, including the one just stored and any
        // from earlier tests.
        long companyMaterials = server.table("material").stream().filter(m -> "1".equals(((JSONObject) m).getString("compId"))).count();
        // Waits until the catalogue has loaded and lists them all.
        TestEnv.idleUntil(() -> catalogue.getAdapter().getItemCount() == companyMaterials);
        catalogue.scrollToPosition(catalogue.getAdapter().getItemCount() - 1);
        View last = list(orderScreen, R.id.lrecycleview).getChildAt(catalogue.getChildCount() - 1);
        // The last row is the new material, showing the materCode that the server gave it.
        assertEquals("镀锌螺栓|物料编号：" + stored.getString("materCode"), title(last) + "|" + ((TextView) last.findViewById(R.id.tv_code)).getText());
    }

    @Test
    public void aMaterialNeedsItsNameAndItsSourceBeforeItsProperty() throws Exception {
        int asked = served("materialApp/getSelectList");
        CreateWuliaoActivity create = Robolectric.buildActivity(CreateWuliaoActivity.class, new Intent()).setup().get();
        // Tapping the property field before a source is picked only shows a note.
        create.findViewById(R.id.tv_shuxing).performClick();
        assertEquals("请先选择来源", note());
        // The checks on submit come in order: name first, then source.
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择物料名称", note());
        ((EditText) create.findViewById(R.id.et_wuliao_name)).setText("垫片");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择来源", note());

        // of other source, a process part is stored as one
        TestEnv.idleUntil(() -> served("materialApp/getSelectList") > asked);
        // Same settle as in the create test, so the option pickers are filled before they are
        // tapped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        pickOption(create.findViewById(R.id.tv_laiyuan), "其他");
        pickOption(create.findViewById(R.id.tv_leibie), "管件");
        pickOption(create.findViewById(R.id.tv_shuxing), "工序半成品");
        pickOption(create.findViewById(R.id.tv_jiliang), "件");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("创建成功", noteAfterAnswer("创建成功"));
        // With source 其他 and property 工序半成品 the material is stored with materStatus 4, not 1.
        assertEquals("4", server.find("material", "materName", "垫片").getString("materStatus"));
    }

    /**
     * Counts the logged request paths that end with the given path, so any prefix in front of it
     * does not matter.
     */
    private int served(String path) {
        int n = 0;
        // Iterates over a copy of the served list taken at the moment of the call.
        for (String s : new ArrayList<>(server.served)) if (s.endsWith(path)) n++;
        return n;
    }
}
