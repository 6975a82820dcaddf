/*
 * An Android screen for managing inbound stock detail rows. It loads them page by page from the
 * server into a RecyclerView, and shows two groups of order counters above the list. Most
 * refreshes go through http(), which sends one list request and two count requests built from
 * shared fields: the page number, the load state, the confirmed-status string, the counter key,
 * the filter model and the optional scan bean. A filter popup fills rukuModel and posts it on
 * EventBus; the matching subscriber picks the status from the popup and reloads. Other EventBus
 * events trigger row updates, list reloads or an order-stop request. The static helpers open the
 * inbound form for a row or force-close a detail through a reason dialog.
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.activity.InActivity;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.InLibraryAdapter;
import com.elsanex.lawtree.cp.bean.AreaLocation;
import com.elsanex.lawtree.cp.bean.InLibrary;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.busbean.InLibraryEventBusBean;
import com.elsanex.lawtree.cp.busbean.QRBusBean;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.activity.ruku.GongXuRuKuActivity;
import com.elsanex.lawtree.kotlin.activity.ruku.ShenChanRuKuActivity;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.RukuModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.lawtreeactivity.InOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.SpinnerBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.Lombok;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class InOfStorageActivity2 extends BaseActivity {
    private TextView tv_title_right;
    /**
     * Backing list shared with InLibraryAdapter: a page-1 response clears it and later pages
     * append to it. Row clicks and memo events use indexes into this list.
     */
    public List<InLibrary.DataNext.rows> list = new ArrayList<>();
    /**
     * Static, so it outlives this activity. It is parsed from the first not-yet-stocked page, only
     * when AreaAdapter.first is still null.
     */
    public static AreaLocation areaLocation;
    /**
     * 0 means the filter values in rukuModel are ignored; 1 means loadData and the count request
     * send every non-empty filter. The query button sets it to 1 and onRefreshLoad sets it back to
     * 0.
     */
    private int currentItem = 0;
    private RecyclerView orderRecyclerView;
    private TextView noDataTv;
    private InLibraryAdapter inLibraryAdapter;
    private LinearLayoutManager manager;
    private SmartRefreshLayout orderRefreshLayout;
    /**
     * 1-based page number, so offset = (num - 1) * size; for example num 3 with size 5 asks for
     * offset 10, limit 5.
     */
    private int num = 1;
    /**
     * 0 reloads from page 1; 1 loads the next page. It stays 1 after a load-more until newLoad,
     * onRefreshLoad or the filter event set it back to 0.
     */
    private int state = 0;
    private int size = 5;
    /**
     * When non-null, loadData calls the by-id endpoint with no paging. It is filled from a task
     * bundle of type "sm" and set to null after a pull-to-refresh.
     */
    public QRBusBean qrBusBean;
    /**
     * window is the filter popup built once in initView; window1 is the status popup, rebuilt each
     * time loadStatus runs.
     */
    private CommonPopupWindow window, window1;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private EditText et_shop_order, et_guanlian_order, et_mater_name, et_mater_code, et_bill_order, et_model, et_norms, et_businessTarget;
    private TextView tv_startTime, tv_endTime, tv_query;
    private TimePickerView pvData;
    /**
     * Only used to check that the picked start date is not after the picked end date. Both are
     * reset when the filter popup initialises and after each query.
     */
    private Date startDate, endDate;
    private Spinner spinner, spinner_status, spinner_leibie;
    private String comfirmedStr = "0";//0未入库  1已入库  ""全部
    /**
     * Filter values sent when currentItem is 1. onRefreshLoad replaces it with a new instance,
     * which drops every filter at once; loadData calls isEmpty() on each getter, so none may
     * return null.
     */
    private RukuModel rukuModel = new RukuModel();
    /**
     * Counter key taken from the tag of the tapped counter view in shuaxin. It is sent with both
     * the list and the order-number requests, and is "" after onRefreshLoad.
     */
    private String sumTypeKey = "";

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_ruku);
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The second title action opens the two-entry status popup.
     */
    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight1(v);
        loadStatus(v);
    }

    private Bundle task;

    /**
     * Returns the "task" bundle only when its "type" is "sm", and null otherwise. The bundle is
     * still stored in the field whenever it exists.
     */
    public Bundle getTask() {
        try {
            // With no such extra this is null, so getString throws a NullPointerException; the
            // empty catch turns that into a null return.
            task = getIntent().getBundleExtra("task");
            String type = task.getString("type", "");
            if ("sm".equals(type)) {
                return task;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a fresh status popup and shows it under the title's right text view. It dims the
     * activity window to alpha 0.5; the popup's dismiss listener sets alpha back to 1.0.
     */
    private void loadStatus(View view) {
        window1 = new CommonPopupWindow(InOfStorageActivity2.this, R.layout.listview_popupwindow_layout1,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                // Index 0 holds the not-yet-stocked label and index 1 the stocked label. The click
                // handler below maps position 0 to "0" and 1 to "1", so the array order and that
                // mapping must change together.
                String[] sss = new String[2];
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        sss[i] = "未入库";
                    } else if (i == 1) {
                        sss[i] = "已入库";
                    }
                }
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(InOfStorageActivity2.this, R.layout.simple_list_item1, sss);
                listView.setAdapter(arrayAdapter);

            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the status changes here: sumTypeKey and the rukuModel filters stay
                        // as they were.
                        if (position == 0) {
                            comfirmedStr = "0";
                        } else if (position == 1) {
                            comfirmedStr = "1";
                        }
                        // newLoad must run before http so that loadData sees state 0, scrolls to
                        // the top and restarts at page 1 rather than appending.
                        newLoad();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                // Undoes the dimming applied by loadStatus, whichever way the popup is closed.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
        // layoutGravity is created in initView, which must have run before the title action can
        // open this popup.
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = 0.5f;
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void bindListener() {

    }

    private TextView tv_left_1, tv_left_2, tv_right_1;
    private LinearLayout ly_tongji;
    private ImageView iv_add;

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_left_jt, "入库管理", "筛选", "");

        GetUserInfo.putData(this, "comfirmed", "0");
        ly_tongji = findViewById(R.id.ly_tongji);
        tv_left_1 = findViewById(R.id.tv_left_1);
        tv_left_2 = findViewById(R.id.tv_left_2);
        tv_right_1 = findViewById(R.id.tv_right_1);
        // The counter views get a tag only when the sum response arrives; until then shuaxin
        // returns without doing anything.
        tv_left_1.setOnClickListener((v) -> {
            shuaxin(v);
        });

        tv_left_2.setOnClickListener((v) -> {
            shuaxin(v);
        });

        noDataTv = findViewById(R.id.noDataTv);
        orderRefreshLayout = findViewById(R.id.orderRefreshLayout);
        // Two modes. With an "sm" task the counters are hidden, qrBusBean drives a by-id lookup
        // and pull-to-refresh is off. Otherwise the same extra, if present, supplies verId,
        // materId and businessType as extra list filters.
        Bundle task = getTask();
        if (task != null) {
            ly_tongji.setVisibility(View.GONE);
            qrBusBean = new QRBusBean();
            qrBusBean.setInOutType(task.getString("inOutType"));
            qrBusBean.setDetailID(task.getString("detailID"));
            qrBusBean.setMaterId(task.getString("materId"));
            qrBusBean.setVerId(task.getString("verId"));
            // getInt gives 0 when the key is missing, and loadData leaves businessType out when it
            // is 0.
            qrBusBean.setBusinessType((task.getInt("businessType")));
            orderRefreshLayout.setEnableRefresh(false);
        } else {
            // Reached when there is no task bundle or its type is not "sm"; the bundle is read
            // again here without the type check.
            task = getIntent().getBundleExtra("task");
            if (task != null) {
                verId = task.getString("verId");
                materId = task.getString("materId");
                businessType = task.getInt("businessType");
            }
        }

        orderRecyclerView = findViewById(R.id.orderRecyclerView);
        // The spinner is closed at once and the filters reset before reloading. http() runs before
        // qrBusBean is cleared, so this request still uses the current mode; later requests go to
        // the paged list.
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                onRefreshLoad();
                http();

                qrBusBean = null;
            }
        });
        // Paging only applies to the list mode. In by-id mode the load-more indicator is just
        // closed.
        orderRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (qrBusBean == null) {
                    refreshLayout.finishLoadMore(true);
                    state = 1;
                    // Calls loadData directly rather than http, so the counters are not refreshed
                    // when paging. loadData bumps num because state is 1.
                    loadData(state, null);
                }
                refreshLayout.finishLoadMore(true);
            }
        });

        tv_title_right = findViewById(R.id.tv_title_right);

        // The filter popup. Its views go into activity fields that the query button, the time
        // picker, the status subscriber and the category loader read later.
        window = new CommonPopupWindow(this, R.layout.inof_storage_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                et_shop_order = view.findViewById(R.id.et_shop_order);
                et_guanlian_order = view.findViewById(R.id.et_guanlian_order);
                tv_endTime = view.findViewById(R.id.tv_endTime);
                tv_startTime = view.findViewById(R.id.tv_startTime);
                et_mater_name = view.findViewById(R.id.et_mater_name);
                et_mater_code = view.findViewById(R.id.et_mater_code);
                et_bill_order = view.findViewById(R.id.et_bill_order);
                et_model = view.findViewById(R.id.et_model);
                et_norms = view.findViewById(R.id.et_norms);
                et_businessTarget = view.findViewById(R.id.et_businessTarget);
                tv_query = view.findViewById(R.id.tv_query);
                tv_startTime.setText("");
                tv_endTime.setText("");
                spinner = view.findViewById(R.id.spinner);
                spinner_status = view.findViewById(R.id.spinner_status);
                spinner_leibie = view.findViewById(R.id.spinner_leibie);
                // The query handler switches on these exact labels to choose which date pair to
                // fill, so the labels and its cases must match.
                String[] sss = {"提交日期", "入库日期"};
                List<String> list = new LinkedList<>(Arrays.asList(sss));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(InOfStorageActivity2.this, R.layout.spinner_item, list);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(arrayAdapter);
                // Selecting either date type clears both date pairs, so at query time only the
                // pair chosen there carries values.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        rukuModel.setBefDate("");
                        rukuModel.setAftDate("");
                        rukuModel.setStartOperationDate("");
                        rukuModel.setEndOperationDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // getEvent(RukuModel) maps these exact labels to "0", "1" and "" for comfirmedStr.
                String[] sss1 = {"未入库", "已入库", "全部"};
                List<String> list1 = new LinkedList<>(Arrays.asList(sss1));
                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(InOfStorageActivity2.this, R.layout.spinner_item_2, list1);
                arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_status.setAdapter(arrayAdapter1);
            }

            @Override
            public void initData() {
                startDate = null;
                endDate = null;
            }

            @Override
            protected void initEvent() {
                // Each tap builds a new picker tagged with the field it fills; the tag decides
                // which ordering check runs on selection.
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initTimePicker("startTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initTimePicker("endTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });

                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes loadData and the order-number request include the rukuModel
                        // filters until the next onRefreshLoad.
                        currentItem = 1;
                        // The dates are the picker's yyyy-MM-dd text, or "" when none was picked,
                        // which loadData then leaves out.
                        switch (spinner.getSelectedItem().toString()) {
                            case "提交日期":
                                rukuModel.setBefDate(tv_startTime.getText().toString());
                                rukuModel.setAftDate(tv_endTime.getText().toString());
                                break;

                            case "入库日期":
                                rukuModel.setStartOperationDate(tv_startTime.getText().toString());
                                rukuModel.setEndOperationDate(tv_endTime.getText().toString());
                                break;
                        }
                        rukuModel.setAddOrSubRepertoryCode(et_bill_order.getText().toString());
                        rukuModel.setMaterCode(et_mater_code.getText().toString());
                        rukuModel.setMaterName(et_mater_name.getText().toString());
                        rukuModel.setNorms(et_norms.getText().toString());
                        rukuModel.setModel(et_model.getText().toString());
                        // The category spinner's tag holds the code of the selected entry, set by
                        // materialAppgetSelectList. The placeholder entry's code "" and a missing
                        // tag both give an empty category, which is not sent.
                        rukuModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());
                        rukuModel.setBusinessTarget(et_businessTarget.getText().toString());
                        // The first order field is sent as planCode and the second as
                        // businessCode.
                        rukuModel.setPlanCode(et_shop_order.getText().toString());
                        rukuModel.setBusinessCode(et_guanlian_order.getText().toString());
                        // The post reaches this activity's getEvent(RukuModel), which reloads.
                        // Because the subscriber uses MAIN mode and the post happens on the main
                        // thread, EventBus runs it before the clearing below.
                        EventBus.getDefault().post(rukuModel);
                        window.getPopupWindow().dismiss();

                        // Clears the inputs for the next query. The values already copied into
                        // rukuModel stay in place for paging.
                        et_mater_name.setText("");
                        et_mater_code.setText("");
                        et_businessTarget.setText("");
                        et_bill_order.setText("");
                        et_model.setText("");
                        et_norms.setText("");
                        tv_startTime.setText("");
                        tv_endTime.setText("");
                        startDate = null;
                        endDate = null;
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                // Any touch inside the popup hides the soft keyboard. Returning false lets the
                // touch still reach the popup's own views.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // Shared by both popups when they are anchored under the title's right text view.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
        iv_add = findViewById(R.id.iv_add);
        // The switch below maps tags "0" to "5" to these entries in order, so the list and the
        // cases must change together.
        ArrayList<String> mData = new ArrayList<>();
        mData.add("生产入库");
        mData.add("委外入库");
        mData.add("其他入库");
        mData.add("废品入库");
        mData.add("工序入库");
        mData.add("采购入库(新增)");

        iv_add.setOnClickListener((view) -> {
            DialogKit.INSTANCE.getNewListDialog(this, mData, new DialogKit.OnDialogClickListener() {
                @Override
                public void onClick(@NotNull String tag, @NotNull View view) {
                    // Every entry opens ShenChanRuKuActivity with its label as the "title" extra,
                    // except tag "4", which opens GongXuRuKuActivity.
                    switch (tag) {
                        case "0":
                            startActivity(new Intent(InOfStorageActivity2.this, ShenChanRuKuActivity.class).putExtra("title", "生产入库"));
                            break;
                        case "1":
                            startActivity(new Intent(InOfStorageActivity2.this, ShenChanRuKuActivity.class).putExtra("title", "委外入库"));
                            break;
                        case "2":
                            startActivity(new Intent(InOfStorageActivity2.this, ShenChanRuKuActivity.class).putExtra("title", "其他入库"));
                            break;
                        case "3":
                            startActivity(new Intent(InOfStorageActivity2.this, ShenChanRuKuActivity.class).putExtra("title", "废品入库"));
                            break;
                        case "4":
                            startActivity(new Intent(InOfStorageActivity2.this, GongXuRuKuActivity.class).putExtra("title", "工序入库"));
                            break;
                        case "5":
                            startActivity(new Intent(InOfStorageActivity2.this, ShenChanRuKuActivity.class).putExtra("title", "采购入库（新增）"));
                            break;
                        default:
                            break;
                    }
                }

            })
                    .show();
        });
    }

    @Override
    protected void initData() {
        // The first load runs the list and both counters, then fills the category spinner in the
        // filter popup.
        http();
        materialAppgetSelectList();

    }

    private void setAdapter(List<SpinnerBean> spinnerBeanList) {
        ArrayAdapter<SpinnerBean> arrayAdapter = new ArrayAdapter<SpinnerBean>(this, R.layout.support_simple_spinner_dropdown_item, spinnerBeanList);
        spinner.setAdapter(arrayAdapter);
    }


    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Shows the filter popup and dims the window; the popup's dismiss listener restores the
        // dimming.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * The selection callback rejects a date that breaks the start/end order: it shows a toast and
     * keeps the old value. For example, with the end on the 10th of a month, picking the 12th as
     * start is refused.
     */
    private void initTimePicker(final String type) {

        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    // The check only runs when the other end has already been picked; the first
                    // date chosen is always accepted.
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(InOfStorageActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(InOfStorageActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                }

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY) //年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2010 - 1900, 3, 3, 0, 0, 0), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900, Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true)
                .build();
    }

    private String getTime(Date date) {
        // This yyyy-MM-dd text is what ends up in the date filter parameters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Extra list filters from a non-scan task bundle. They are sent only when non-empty, or
     * non-zero for businessType, and no reset clears them.
     */
    private String verId, materId;
    private int businessType;

    /**
     * Posts one reload event for each status, "0" and "1". getEvent(InLibraryEventBusBean) only
     * acts on the one matching the current comfirmedStr. For example, if it is "1", the second
     * event matches, onRefreshLoad sets it to "0" and the list reloads as not-yet-stocked. When
     * comfirmedStr is "" neither event matches.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        InLibraryEventBusBean inLibraryEventBusBean = new InLibraryEventBusBean();
        inLibraryEventBusBean.setState(0);
        inLibraryEventBusBean.setIsComfirm("0");
        inLibraryEventBusBean.setFinish(1);
        EventBus.getDefault().post(inLibraryEventBusBean);
        InLibraryEventBusBean inLibraryEventBusBean1 = new InLibraryEventBusBean();
        inLibraryEventBusBean1.setState(0);
        inLibraryEventBusBean1.setIsComfirm("1");
        inLibraryEventBusBean1.setFinish(1);
        EventBus.getDefault().post(inLibraryEventBusBean1);
    }

    /**
     * Builds and sends one request. In list mode it fetches a page of entries, and in scan mode it
     * looks up one detail by id. The callback merges the rows into list and keeps the empty-state
     * view in step.
     */
    private void loadData(final int state, QRBusBean qrBusBean) {
        // state 0 restarts at page 1 and scrolls to the top; state 1 asks for the next page. Any
        // other value keeps num.
        if (state == 0) {
            orderRecyclerView.scrollToPosition(0);
            num = 1;
        } else if (state == 1) {
            num++;
        }

        String url = Constants.baseUrl + "repertory/entry/detail/list";
        if (qrBusBean != null) {
            url = Constants.baseUrl + "repertory/getInOutDetailById";
        }

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);
        // List mode. Offset and limit come from num and size; for example num 2 sends offset 5,
        // limit 5.
        if (qrBusBean == null) {
            getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                    .addParams("offset", (num - 1) * size + "")
                    .addParams("limit", size + "");
            // An empty status means all statuses, so the confirmed parameter is left out
            // altogether.
            if (!comfirmedStr.isEmpty()) {
                getBuilder.addParams("confirmed", comfirmedStr);
            }

            // sumTypeKey is sent even when empty; inOutType is always "1" in this mode.
            getBuilder.addParams("sumTypeKey", sumTypeKey);
            getBuilder.addParams("inOutType", "1");
            if(materId!=null&&!materId.isEmpty()) {
                getBuilder.addParams("materId", materId);
            }
            if(verId!=null&&!verId.isEmpty()) {
                getBuilder.addParams("verId", verId);
            }
            if (businessType != 0) {
                getBuilder.addParams("businessType", businessType + "");
            }
            // Only non-empty filters are sent, and only after a query has set currentItem to 1.
            if (currentItem == 1) {
                if (!rukuModel.getAddOrSubRepertoryCode().isEmpty()) {
                    getBuilder.addParams("addOrSubRepertoryCode", rukuModel.getAddOrSubRepertoryCode());
                }
                if (!rukuModel.getBefDate().isEmpty()) {
                    getBuilder.addParams("befDate", rukuModel.getBefDate());
                }
                if (!rukuModel.getAftDate().isEmpty()) {
                    getBuilder.addParams("aftDate", rukuModel.getAftDate());
                }
                if (!rukuModel.getStartOperationDate().isEmpty()) {
                    getBuilder.addParams("startOperationDate", rukuModel.getStartOperationDate());
                }
                if (!rukuModel.getEndOperationDate().isEmpty()) {
                    getBuilder.addParams("endOperationDate", rukuModel.getEndOperationDate());
                }
                if (!rukuModel.getMaterCode().isEmpty()) {
                    getBuilder.addParams("materCode", rukuModel.getMaterCode());
                }
                if (!rukuModel.getMaterName().isEmpty()) {
                    getBuilder.addParams("materName", rukuModel.getMaterName());
                }
                if (!rukuModel.getNorms().isEmpty()) {
                    getBuilder.addParams("norms", rukuModel.getNorms());
                }
                if (!rukuModel.getModel().isEmpty()) {
                    getBuilder.addParams("model", rukuModel.getModel());
                }
                if (!rukuModel.getCategory().isEmpty()) {
                    getBuilder.addParams("category", rukuModel.getCategory());
                }
                if (!rukuModel.getBusinessTarget().isEmpty()) {
                    getBuilder.addParams("businessTarget", rukuModel.getBusinessTarget());
                }
                if (!rukuModel.getPlanCode().isEmpty()) {
                    getBuilder.addParams("planCode", rukuModel.getPlanCode());
                }
                if (!rukuModel.getBusinessCode().isEmpty()) {
                    getBuilder.addParams("businessCode", rukuModel.getBusinessCode());
                }
            }
        } else {
            // By-id mode: no offset or limit, and inOutType comes from the scanned bean rather
            // than being fixed.
            if (qrBusBean.getDetailID() != null) {
                getBuilder.addParams("detailId", qrBusBean.getDetailID());
            }
            if (qrBusBean.getMaterId() != null) {
                getBuilder.addParams("materId", qrBusBean.getMaterId());
            }
            if (qrBusBean.getVerId() != null) {
                getBuilder.addParams("verId", qrBusBean.getVerId());
            }
            if (qrBusBean.getBusinessType() != 0) {
                getBuilder.addParams("businessType", qrBusBean.getBusinessType() + "");
            }
            getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
            getBuilder.addParams("inOutType", qrBusBean.getInOutType());

            if (!comfirmedStr.isEmpty()) {
                getBuilder.addParams("confirmed", comfirmedStr);
            }

            getBuilder.addParams("sumTypeKey", sumTypeKey);
            if (currentItem == 1) {
                if (!rukuModel.getAddOrSubRepertoryCode().isEmpty()) {
                    getBuilder.addParams("addOrSubRepertoryCode", rukuModel.getAddOrSubRepertoryCode());
                }
                if (!rukuModel.getBefDate().isEmpty()) {
                    getBuilder.addParams("befDate", rukuModel.getBefDate());
                }
                if (!rukuModel.getAftDate().isEmpty()) {
                    getBuilder.addParams("aftDate", rukuModel.getAftDate());
                }
                if (!rukuModel.getStartOperationDate().isEmpty()) {
                    getBuilder.addParams("startOperationDate", rukuModel.getStartOperationDate());
                }
                if (!rukuModel.getEndOperationDate().isEmpty()) {
                    getBuilder.addParams("endOperationDate", rukuModel.getEndOperationDate());
                }
                if (!rukuModel.getMaterCode().isEmpty()) {
                    getBuilder.addParams("materCode", rukuModel.getMaterCode());
                }
                if (!rukuModel.getMaterName().isEmpty()) {
                    getBuilder.addParams("materName", rukuModel.getMaterName());
                }
                if (!rukuModel.getNorms().isEmpty()) {
                    getBuilder.addParams("norms", rukuModel.getNorms());
                }
                if (!rukuModel.getModel().isEmpty()) {
                    getBuilder.addParams("model", rukuModel.getModel());
                }
                if (!rukuModel.getCategory().isEmpty()) {
                    getBuilder.addParams("category", rukuModel.getCategory());
                }
                if (!rukuModel.getBusinessTarget().isEmpty()) {
                    getBuilder.addParams("businessTarget", rukuModel.getBusinessTarget());
                }
                if (!rukuModel.getPlanCode().isEmpty()) {
                    getBuilder.addParams("planCode", rukuModel.getPlanCode());
                }
                if (!rukuModel.getBusinessCode().isEmpty()) {
                    getBuilder.addParams("businessCode", rukuModel.getBusinessCode());
                }
            }
        }
        getBuilder.build()
                .execute(new UserCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        // Set on the callback before super.onBefore runs, so they are in place
                        // when it does.
                        ac = InOfStorageActivity2.this;
                        title = "正在刷新";
                        super.onBefore(request, id);
                    }


                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A page-1 response replaces the list: it is cleared before the new rows
                        // are added, and the adapter is told at once so it never shows the removed
                        // rows.
                        if (num == 1) {
                            list.clear();
                            if (inLibraryAdapter != null) {
                                inLibraryAdapter.notifyDataSetChanged();
                            }
                        }
                        // Moves the by-id payload under data.rows so it parses like a list page.
                        // For example, {"code":1,"status":[r]} becomes
                        // {"code":1,"data":{"rows":[r]}}.
                        if (qrBusBean != null) {
                            response = response.replace("\"status\":", "\"data\":{\"rows\":") + "}";
                        }
                        InLibrary inLibrary = JSON.parseObject(response, InLibrary.class);

                        // Builds the static area cache once, from the first not-yet-stocked page.
                        // first gets one entry per area plus a trailing placeholder with value -1;
                        // second gets one location array per area, each with the same trailing
                        // placeholder. For example, two areas with 3 and 0 locations give first
                        // length 3 and arrays of length 4 and 1.
                        if (num == 1 && "0".equals(comfirmedStr)) {
                            if (AreaAdapter.first == null) {
                                areaLocation = JSON.parseObject(response, AreaLocation.class);
                                int i = areaLocation.getAreaAndLocationList().size();
                                AreaAdapter.first = new KeyValue[i + 1];
                                for (int x = 0; x < i; x++) {
                                    String key = areaLocation.getAreaAndLocationList().get(x).getAreaName();
                                    String value = areaLocation.getAreaAndLocationList().get(x).getId() + "";
                                    AreaAdapter.first[x] = new KeyValue(key, value);

                                    int y = areaLocation.getAreaAndLocationList().get(x).getLocalInfoList().size();
                                    KeyValue[] area_second = new KeyValue[y + 1];
                                    for (int yy = 0; yy < y; yy++) {
                                        String key1 = areaLocation.getAreaAndLocationList().get(x).getLocalInfoList().get(yy).getLocationName();
                                        String value1 = areaLocation.getAreaAndLocationList().get(x).getLocalInfoList().get(yy).getId() + "";
                                        area_second[yy] = new KeyValue(key1, value1);
                                    }
                                    area_second[y] = new KeyValue("请选择", "-1");
                                    // second is appended to, never cleared, so its indexes line up
                                    // with first only if it was empty when this loop began.
                                    AreaAdapter.second.add(area_second);
                                }
                                AreaAdapter.first[i] = new KeyValue("请选择", "-1");
                            }
                        }

                        // The code is compared as a string, so any code other than 1, including a
                        // missing one, takes the failure branch.
                        switch (inLibrary.getCode() + "") {
                            case "1": {
                                ToastKit.INSTANCE.showMessageToast(InOfStorageActivity2.this, "刷新成功");
                                // An empty page with rows already shown means there is no more
                                // data. num is stepped back so the next load-more asks for the
                                // same page again; for example, an empty page 3 sets num back to
                                // 2.
                                if (inLibrary.getData().getRows().size() <= 0) {
                                    if (list.size() <= 0) {
                                        showNoMore();
                                    } else {
                                        num--;
                                        showMore();
                                    }
                                } else {
                                    list.addAll(inLibrary.getData().getRows());
                                    // The adapter is created on the first non-empty page; after
                                    // that only notifications are needed because it wraps the same
                                    // list.
                                    if (null == inLibraryAdapter) {
                                        setAdapter();
                                    } else {
                                        inLibraryAdapter.notifyDataSetChanged();
                                    }
                                    showMore();
                                }
                                break;
                            }
                            default:
                                showToast("请求失败，请重试");
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Only a failed load-more undoes the page increment; state here is the
                        // parameter captured when the request was built.
                        if (state == 1) {
                            num--;
                        }
                        orderRefreshLayout.finishRefresh(false);
                    }
                });
    }

    public void showNoMore() {
        orderRecyclerView.setVisibility(View.INVISIBLE);
        noDataTv.setVisibility(View.VISIBLE);
    }

    public void showMore() {
        orderRecyclerView.setVisibility(View.VISIBLE);
        noDataTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Attaches the layout manager and an adapter over the shared list. A row click opens the
     * detail screen with that row wrapped in a one-row InLibrary envelope.
     */
    private void setAdapter() {
        manager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(manager);
        inLibraryAdapter = new InLibraryAdapter(list, this);
        orderRecyclerView.setAdapter(inLibraryAdapter);
        inLibraryAdapter.setOnItemClickListener((v, poi) -> {
            Intent intent = new Intent(this, InOfStorageDetailActivity.class);

            // Stores the index on the row before it is serialised, so the copy sent to the detail
            // screen carries it.
            list.get(poi).setPosition(poi);
            // The row is placed in a {"code":1,"data":{"total":0,"rows":[...]}} envelope and
            // parsed into InLibrary, then serialised again as the "data" extra.
            intent.putExtra("data", JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":[" + JSON.toJSON(list.get(poi)) + "]}}", InLibrary.class)) + "");
            // The clicked view must carry a tag, since toString() is called on it without a null
            // check.
            intent.putExtra("huansuan", v.getTag().toString());
            startActivity(intent);
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static entry used to stock one row. Types "1" and "2" are checked on the server first: code
     * 1 opens the form directly, any other code asks for confirmation first, and cancel does
     * nothing. Other types open the form at once.
     */
    public static void in(Context context, InLibrary.DataNext.rows inLibrary, String inWarehouseType, String checkData, String huansuan) {
        if ("1".equals(inWarehouseType) || "2".equals(inWarehouseType)) {
            OkHttpUtils.post()
                    .url(Constants.baseUrl + "repertory/checkInWarehouse")
                    .addParams("checkData", checkData)
                    .addParams("inWarehouseType", inWarehouseType + "")
                    .build()
                    .execute(new UserCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // getString returns the code as text, so a numeric 1 and the string
                            // "1" both pass.
                            JSONObject jsonObject = JSON.parseObject(response.toString());
                            if ("1".equals(jsonObject.getString("code"))) {
                                start(context, inLibrary);
                            } else {
                                MyAlertDialog myAlertDialog = new MyAlertDialog(context).builder()
                                        .setMsg("存在相关配料未出库，确定继续入库?")
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                start(context, inLibrary);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                myAlertDialog.show();
                            }
                        }
                    });
        } else {
            start(context, inLibrary);
        }

    }

    /**
     * Wraps the row in the same one-row envelope used by row clicks and starts InActivity. On
     * Android a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which is not added
     * here.
     */
    public static final void start(Context context, InLibrary.DataNext.rows inLibrary) {
        Intent intent2 = new Intent();
        intent2.putExtra("data", JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":[" + JSON.toJSON(inLibrary) + "]}}", InLibrary.class)) + "");
        intent2.setClass(context, InActivity.class);
        context.startActivity(intent2);
    }

    /**
     * Asks for a close reason and posts the close request for one detail id. The dialog is
     * dismissed as soon as the request is sent, without waiting for the reply. On code 1 it posts
     * a state-0 event for the given status so a list showing that status reloads; otherwise it
     * shows the server's msg.
     */
    public static void inClose(Context context, int detailId, String isComfirm) {
        final MyAlertInputDialog myAlertDialog = new MyAlertInputDialog(context).builder()
                .setTitle("入库强制关闭").setEditText("请输入关闭理由");
        myAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post()
                        .url(Constants.baseUrl + "repertory/closeOrder")
                        .addParams("closeRemark", myAlertDialog.getResult() + "")
                        .addParams("detailIds", detailId + "")
                        .addParams("compId", (String) GetUserInfo.getData(context, "compId", ""))
                        .addParams("uuid", GetUserInfo.getUserId(context))
                        .addParams("operate", GetUserInfo.getOperate(context))
                        .build()
                        .execute(new UserCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject = JSON.parseObject(response.toString());
                                if ("1".equals(jsonObject.getString("code"))) {
                                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                                    InLibraryEventBusBean inLibraryEventBusBean = new InLibraryEventBusBean();

                                    inLibraryEventBusBean.setState(0);
                                    inLibraryEventBusBean.setIsComfirm(isComfirm);
                                    inLibraryEventBusBean.setFinish(1);
                                    EventBus.getDefault().post(inLibraryEventBusBean);
                                } else {
                                    // Assumes the failure reply has a msg field; without it get()
                                    // returns null and toString() throws.
                                    Toast.makeText(context, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                myAlertDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Runs after the filter query. The posted object is this activity's own rukuModel, which
     * loadData reads from the field. The status comes from the popup spinner and state is set to 0
     * so the list restarts at page 1; sumTypeKey is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(RukuModel rukuModel) {
        Log.e("event", "收到数据");
        state = 0;
        String status = spinner_status.getSelectedItem().toString();
        switch (status) {
            case "未入库":
                comfirmedStr = "0";
                break;
            case "已入库":
                comfirmedStr = "1";
                break;
            case "全部":
                comfirmedStr = "";
                break;
        }
        http();
    }

    /**
     * Sets the next load to page 1 and removes the row views at once; list itself is replaced when
     * the page-1 response arrives.
     */
    private void newLoad() {
        state = 0;
        orderRecyclerView.removeAllViews();
    }

    /**
     * Ignores events for a status other than the one shown. A non-empty memo updates one row in
     * place: the position must be a valid index into list and the adapter must exist. A state-0
     * event without a memo resets everything and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(InLibraryEventBusBean inLibraryEventBusBean) {
        Log.e("event", "收到数据");
        if (comfirmedStr.equals(inLibraryEventBusBean.getIsComfirm())) {

            if (!StringUtil.isEmpty(inLibraryEventBusBean.getMemo())) {
                list.get(inLibraryEventBusBean.getPosition()).setMemo(inLibraryEventBusBean.getMemo());
                inLibraryAdapter.notifyItemChanged(inLibraryEventBusBean.getPosition());
            } else if (inLibraryEventBusBean.getState() == 0) {
                onRefreshLoad();
                http();
            }
        }

    }


    /**
     * 根据角色获取订单数量
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        // Sends the same filters as the list request, except that the status key here is
        // isConfirm. The reply fills the order-number counter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.Rukuguanli.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("sumTypeKey", sumTypeKey);
        map.put("flag", "1");
        if (!comfirmedStr.isEmpty()) {
            map.put("isConfirm", comfirmedStr);
        }
        if (currentItem == 1) {
            if (!rukuModel.getAddOrSubRepertoryCode().isEmpty()) {
                map.put("addOrSubRepertoryCode", rukuModel.getAddOrSubRepertoryCode());
            }
            if (!rukuModel.getBefDate().isEmpty()) {
                map.put("befDate", rukuModel.getBefDate());
            }
            if (!rukuModel.getAftDate().isEmpty()) {
                map.put("aftDate", rukuModel.getAftDate());
            }
            if (!rukuModel.getStartOperationDate().isEmpty()) {
                map.put("startOperationDate", rukuModel.getStartOperationDate());
            }
            if (!rukuModel.getEndOperationDate().isEmpty()) {
                map.put("endOperationDate", rukuModel.getEndOperationDate());
            }
            if (!rukuModel.getMaterCode().isEmpty()) {
                map.put("materCode", rukuModel.getMaterCode());
            }
            if (!rukuModel.getMaterName().isEmpty()) {
                map.put("materName", rukuModel.getMaterName());
            }
            if (!rukuModel.getNorms().isEmpty()) {
                map.put("norms", rukuModel.getNorms());
            }
            if (!rukuModel.getModel().isEmpty()) {
                map.put("model", rukuModel.getModel());
            }
            if (!rukuModel.getCategory().isEmpty()) {
                map.put("category", rukuModel.getCategory());
            }
            if (!rukuModel.getBusinessTarget().isEmpty()) {
                map.put("businessTarget", rukuModel.getBusinessTarget());
            }
            if (!rukuModel.getPlanCode().isEmpty()) {
                map.put("planCode", rukuModel.getPlanCode());
            }
            if (!rukuModel.getBusinessCode().isEmpty()) {
                map.put("businessCode", rukuModel.getBusinessCode());
            }
        }

        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderNumSumByOrderType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            // A body containing the no-more-data text leaves the counter
                            // unchanged.
                            if (!result.contains("没有更多数据")) {
                                OrderTypeModel.TempModel saleTypeModels = new Gson().fromJson(result, OrderTypeModel.class).getStatus();
                                // The server sends the numbers as decimal strings, which are
                                // floored to whole numbers; for example "3.0" and "10.0" give the
                                // counts 3/10.
                                tv_right_1.setText("订单数量:" + (int) Math.floor(Double.parseDouble(saleTypeModels.getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(saleTypeModels.getOrderNum())));
                                tv_right_1.setVisibility(View.VISIBLE);
                            }

                        } catch (Throwable e) {
                            // Parse errors go to onError, which does nothing, so the counter keeps
                            // its previous text.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 根据角色获取订单状态对应的订单数量
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        // Asks for the two counter groups named in sumTypeArr. Filters, status and sumTypeKey are
        // not sent, so these counts ignore the current selection.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.Rukuguanli.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.Ruku.getI());
        map.put("flag", "1");
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            if (!result.contains("没有更多数据")) {
                                List<SaleTypeModel.TempModel> saleTypeModels = new Gson().fromJson(result, SaleTypeModel.class).getStatus();
                                // Entry 0 fills the first counter and entry 1 the second. Each
                                // shows its label followed by the floored count and total, for
                                // example a label with "2.0" and "7.0" shows the label then 2/7. A
                                // reply with fewer than two entries throws, and the catch ignores
                                // it.
                                tv_left_1.setText(saleTypeModels.get(0).getTypeVal() + (int) Math.floor(Double.parseDouble(saleTypeModels.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(saleTypeModels.get(0).getAllOrderCount())));
                                // The type key stored as a tag becomes sumTypeKey when this
                                // counter is tapped.
                                tv_left_1.setTag(saleTypeModels.get(0).getTypeKey());
                                tv_left_1.setVisibility(View.VISIBLE);
                                tv_left_2.setText(saleTypeModels.get(1).getTypeVal() + (int) Math.floor(Double.parseDouble(saleTypeModels.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(saleTypeModels.get(1).getAllOrderCount())));
                                tv_left_2.setTag(saleTypeModels.get(1).getTypeKey());
                                tv_left_2.setVisibility(View.VISIBLE);
                            }

                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Switches the list to one counter group across all statuses. The two assignments must come
     * after onRefreshLoad, which would otherwise set comfirmedStr back to "0" and sumTypeKey back
     * to "".
     */
    private void shuaxin(View v) {
        if (v.getTag() == null) {
            return;
        }
        onRefreshLoad();
        comfirmedStr = "";
        sumTypeKey = v.getTag().toString();
        http();
    }

    /**
     * Returns every selection to its default: page 1, not-yet-stocked status, no counter key, and
     * a new empty filter model that is not sent. The scan bean and the task-bundle ids are not
     * touched.
     */
    private void onRefreshLoad() {
        state = 0;
        rukuModel = new RukuModel();
        comfirmedStr = "0";
        sumTypeKey = "";
        currentItem = 0;
        orderRecyclerView.removeAllViews();
    }

    /**
     * The three requests are independent and asynchronous, so their replies can arrive in any
     * order.
     */
    private void http() {
        loadData(state, qrBusBean);
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    private void materialAppgetSelectList() {
        HttpKit3.getInstance().create(Api.class)
                .materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull LeiBieModel leiBieModel) {
                        // Two parallel lists: display names for the spinner and code pairs, both
                        // starting with the placeholder whose code is "". Spinner position i
                        // therefore maps to sortList[i]; for example, position 2 selects the
                        // second category's id.
                        List<IDModel> sortList = new ArrayList<IDModel>();
                        List<String> list1 = new ArrayList<>();
                        sortList.add(new IDModel("请选择", ""));
                        list1.add("请选择");
                        for (int i = 0; i < leiBieModel.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel unitModel = leiBieModel.getCategoryList().get(i);
                            sortList.add(new IDModel(unitModel.getDicname(), unitModel.getDicid()));
                            list1.add(unitModel.getDicname());
                        }
                        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(InOfStorageActivity2.this, R.layout.spinner_item_2, list1);
                        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(arrayAdapter1);
                        if (!sortList.isEmpty()) {
                            // Starts with the placeholder's code, which the query treats as no
                            // category.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                                spinner_leibie.setTag(sortList.get(position).getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the tag is set to "", so the query still sends no category.
                        spinner_leibie.setTag("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 收到入库停止的订单状态时提交状态修改
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel yunXingModel) {
        // Only order-stop events for inbound orders are handled; the model's order string must not
        // be null because equals is called on it.
        if (yunXingModel != null && yunXingModel.getOrderString().equals(OrderTypeArr.RuKuStop.getString())) {
            orderStopApiorderStop(yunXingModel);
        }
    }

    /**
     * 入库订单状态修改
     */
    private void orderStopApiorderStop(YunXingModel yunXingModel) {
        // Sends the stop request with the event's order fields and the stored user and company
        // values. A reply containing the success text resets all filters and reloads the list and
        // both counters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", yunXingModel.getOrderId());
        map.put("orderType", yunXingModel.getOrderType());
        map.put("orderState", yunXingModel.getOrderState());
        map.put("userId", GetUserInfo.getData(this, "userId", ""));
        map.put("userName", GetUserInfo.getData(this, "userName", ""));
        map.put("compId", GetUserInfo.getData(this, "compId", ""));
        HttpKit3.getInstance().create(Api.class)
                .orderStopApiorderStop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            if (string.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure is reported; a reply without the success text changes
                        // nothing.
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
