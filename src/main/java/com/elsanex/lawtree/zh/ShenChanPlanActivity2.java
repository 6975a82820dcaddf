/*
 * Shows a paged list of production plans that can be narrowed by a filter popup, a
 * completion-status popup, a warning-bucket bottom window and a summary-type label, and opens a
 * plan's detail screen on tap. Every reload goes through http(), which fires the list request plus
 * three count requests; all of them read shared fields (num, state, statusType, sumTypeKey,
 * warnDateCount, currentItem, shenchanModel) when they are called, so callers set or reset those
 * fields first. The list arrives in pages: num is the page number, and a scroll to the end asks
 * for the next page. The screen registers with EventBus in onCreate and unregisters in onDestroy.
 * A stop-type YunXingModel event posts a stop request and, when the reply reports success, resets
 * the state and reloads.
 */
package com.elsanex.lawtree.zh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.ShenchanModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreeactivity.ScPlanDetailActivity;
import com.elsanex.lawtree.lawtreeadapter.ScPlanAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ShenChanPlanBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

public class ShenChanPlanActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last accepted start pick in the filter popup. The picker callback compares each new end pick
     * against it, and the popup's initData sets it back to null.
     */
    Date startDate;
    /**
     * Last accepted end pick. The picker callback compares each new start pick against it.
     */
    Date endDate;
    /**
     * Filter popup, built once in initView. onClickTitleRight shows it, and its query button
     * writes into shenchanModel and statusType before reloading.
     */
    CommonPopupWindow window;
    private TextView tv_title_right;
    private TextView tv_left_1, tv_right_1;
    private TextView tv_title_right1;
    private TextView tv_title_right2;

    RelativeLayout shop_layout;
    Spinner spinner;
    Spinner spinner_status;
    EditText et_order_code;
    EditText et_shop_code;
    EditText et_shop_name;
    EditText et_shop_order;
    EditText mt_model;
    EditText mt_norms;
    EditText compName;
    TextView tv_startTime;
    TextView tv_endTime;
    TextView tv_query;

    /**
     * Positioning passed to showBashOfAnchor for both the filter popup and the status popup. It is
     * built in initView.
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private SwipeRefreshLayout orderRefreshLayout;
    private RecyclerView orderRecyclerView;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    private TextView tv_title_right3;
    private ShenChanPlanBean shenChanPlanBean;
    TimePickerView pvData;

    /**
     * Parses only the list response in loadData. The count responses further down use a plain new
     * Gson() instead.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    /**
     * Page number sent as "page". A type-0 load sets it to 1 and a type-1 load adds one. A "no
     * more data" reply or code "2" subtracts one again, so the next scroll to the end asks for the
     * same page again.
     */
    private int num = 1;
    /**
     * 0 means load page 1 and 1 means load the next page. The scroll listener sets 1 and only
     * newLoad or onRefreshLoad puts it back to 0, so any other caller of http() has to reset it
     * first or it pages forward.
     */
    private int state = 0;
    private ScPlanAdapter scPlanAdapter;
    /**
     * Rows shown in the RecyclerView. ScPlanAdapter is built on this list, so it is cleared in
     * place when page 1 arrives and appended to for later pages, followed by notifyDataSetChanged.
     */
    private List<ShenChanPlanBean.Status> list = new ArrayList<>();
    /**
     * "0" for not finished and "1" for finished, chosen in either popup. It is sent as finishstate
     * and also selects orderSumType and sumTypeArr in the count requests.
     */
    String statusType = "0";
    /**
     * Warning buckets from the last warn-count response. showWindow2 hands this list to MyAdapter,
     * and it stays empty until that response arrives.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    private CommonPopupWindow window1;
    /**
     * Null at start and empty after onRefreshLoad. It is "-1" for a self-created bucket and
     * otherwise the bucket's value. It is sent only when non-empty.
     */
    private String warnDateCount;
    /**
     * Type key taken from tv_left_1's tag. It is sent with the list and order-count requests, and
     * onRefreshLoad clears it.
     */
    private String sumTypeKey = "";
    /**
     * Set to 1 by a filter query and to 0 by onRefreshLoad. The shenchanModel fields are added to
     * requests only while it is 1.
     */
    int currentItem = 0;
    /**
     * Holds the filter values. onRefreshLoad replaces the whole object, which drops every filter
     * at once.
     */
    ShenchanModel shenchanModel = new ShenchanModel();
    /**
     * Null whenever the warning window is not showing, because both dismiss listeners clear it.
     * showWindow2 creates a new one only when it is null.
     */
    private PopupWindow bottomWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel model) {
        // Only events whose order type equals the production-stop type trigger the stop request.
        // Null events and other types are ignored.
        if (model != null && model.getOrderType() == OrderTypeArr.ShenchanStop.getI()) {
            orderStopApiorderStop(model);
        }
    }


    @Override
    protected void bindView() {
        setContentView(R.layout.activity_shen_chan_plan2);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_left_jt, "生产计划", "筛选", "", true);
        // These title-bar views are looked up by id after initTitle. The count responses later
        // write their text and visibility.
        tv_left_1 = (TextView) findViewById(R.id.tv_title_left1);
        tv_right_1 = (TextView) findViewById(R.id.tv_right_1);
        // A tap runs shuaxin, which does nothing until the type-sum response has stored a tag on
        // this label.
        tv_left_1.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        tv_title_right2 = findViewById(R.id.tv_title_right2);
        tv_title_right3 = findViewById(R.id.tv_title_right3);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right1 = (TextView) findViewById(R.id.tv_title_right1);
        noDataTv = (TextView) findViewById(R.id.noDataTv1);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        // The refresh spinner cycles through these four colours.
        orderRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The filter popup subclasses CommonPopupWindow with its own initView, initData, initEvent
        // and initWindow. The EditText and TextView fields used by the query button are assigned
        // only inside this initView.
        window = new CommonPopupWindow(this, R.layout.shenchan_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                et_shop_name = (EditText) view.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                shop_layout = (RelativeLayout) view.findViewById(R.id.shop_layout);
                compName = (EditText) view.findViewById(R.id.compName);
                mt_model = (EditText) view.findViewById(R.id.mt_model);
                mt_norms = (EditText) view.findViewById(R.id.mt_norms);
                et_shop_code = (EditText) view.findViewById(R.id.et_shop_code);
                et_order_code = (EditText) view.findViewById(R.id.et_order_code);
                et_shop_order.setHint("请输入生产计划号");
                spinner = (Spinner) view.findViewById(R.id.spinner);
                spinner_status = (Spinner) view.findViewById(R.id.spinner_status);
                List<String> dataList;
                // The query button compares the selected text with these exact labels, so renaming
                // one here silently stops its date pair from being set.
                dataList = new LinkedList<String>(Arrays.asList("建单日期", "交付日期", "完成日期"));
                //2.适配器
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(ShenChanPlanActivity2.this, R.layout.spinner_item, dataList);
                //设置下拉列表的风格
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //3.加载适配器
                spinner.setAdapter(arr_adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Changing the date type clears all six date fields. Only the chosen pair
                        // is filled on query, so without this a range from an earlier type would
                        // still be sent.
                        shenchanModel.setStartDeliveryOrderDate("");
                        shenchanModel.setEndDeliveryOrderDate("");
                        shenchanModel.setStartFinishDate("");
                        shenchanModel.setEndFinishDate("");
                        shenchanModel.setStartCreateOrderDate("");
                        shenchanModel.setEndCreateOrderDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                List<String> dataList2;
                // The query button maps these labels to statusType "0" and "1" by text.
                dataList2 = new LinkedList<String>(Arrays.asList("未完成", "已完成"));
                //2.适配器
                ArrayAdapter<String> arr_adapter2 = new ArrayAdapter<String>(ShenChanPlanActivity2.this, R.layout.spinner_item_2, dataList2);
                //设置下拉列表的风格
                arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //3.加载适配器
                spinner_status.setAdapter(arr_adapter2);
            }

            @Override
            public void initData() {
                // Resets both bounds so the first pick after this runs is not checked against an
                // older range.
                startDate = null;
                endDate = null;
            }

            @Override
            protected void initEvent() {
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a new picker on every tap. The type string decides which label
                        // and which bound the callback writes.
                        initTimePicker("startTime");
                        if (pvData != null) {
                            pvData.show(); //弹出时间选择器
                        }

                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initTimePicker("endTime");
                        if (pvData != null) {
                            pvData.show(); //弹出时间选择器
                        }
                    }
                });
                tv_query.setOnClickListener(v -> {
                    // Turns on the filter parameters in loadData and in the order-count request.
                    currentItem = 1;
                    // Only the pair for the selected date type is written. For example, with
                    // "完成日期" selected, the two labels go into the finish-date fields and the other
                    // pairs stay as cleared by the spinner listener.
                    switch (spinner.getSelectedItem().toString()) {
                        case "交付日期": {
                            shenchanModel.setStartDeliveryOrderDate(tv_startTime.getText().toString());
                            shenchanModel.setEndDeliveryOrderDate(tv_endTime.getText().toString());
                            break;
                        }
                        case "完成日期": {
                            shenchanModel.setStartFinishDate(tv_startTime.getText().toString());
                            shenchanModel.setEndFinishDate(tv_endTime.getText().toString());
                            break;
                        }
                        case "建单日期": {
                            shenchanModel.setStartCreateOrderDate(tv_startTime.getText().toString());
                            shenchanModel.setEndCreateOrderDate(tv_endTime.getText().toString());
                            break;
                        }
                    }
                    // Copies every text field into the model. An empty field becomes an empty
                    // string, which loadData skips, so that filter is left out of the request.
                    shenchanModel.setPlanCode(et_shop_order.getText().toString());
                    shenchanModel.setOrderCodeNick(et_order_code.getText().toString());
                    shenchanModel.setMaterCode(et_shop_code.getText().toString());
                    shenchanModel.setMaterName(et_shop_name.getText().toString());
                    shenchanModel.setNorms(mt_norms.getText().toString());
                    shenchanModel.setModel(mt_model.getText().toString());
                    shenchanModel.setCompName(compName.getText().toString());
                    // Mirrors the status popup: "未完成" gives "0" and "已完成" gives "1".
                    switch (spinner_status.getSelectedItem().toString()) {
                        case "未完成":
                            statusType = "0";
                            break;
                        case "已完成":
                            statusType = "1";
                            break;
                    }
                    // newLoad sets state to 0 first, so http() loads page 1 with the new filters.
                    newLoad();
                    http();
                    window.getPopupWindow().dismiss();
                    // The values are already in shenchanModel, so clearing the inputs here does
                    // not change the request just sent.
                    et_shop_name.setText("");
                    et_shop_order.setText("");
                    mt_model.setText("");
                    mt_norms.setText("");
                    compName.setText("");
                    et_shop_code.setText("");
                    tv_endTime.setText("");
                    tv_startTime.setText("");
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the dimming that onClickTitleRight applies when it shows this popup,
                // restoring alpha 1 and clearing FLAG_DIM_BEHIND.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ShenChanPlanActivity2.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        ShenChanPlanActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ShenChanPlanActivity2.this.getWindow().setAttributes(lp);
                    }
                });
                // Hides the soft keyboard on any touch inside the popup. It returns false so the
                // touch is still delivered normally.
                getPopupWindow().setTouchInterceptor((v, event) -> {
                    InputMethodManager imm = (InputMethodManager) ShenChanPlanActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                });
            }

        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    @Override
    protected void bindListener() {
        // The activity's own onRefresh is empty, so pull-to-refresh does nothing until setAdapter
        // replaces this listener after the first non-empty page.
        orderRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // First load, with state 0, so it asks for page 1 with no filters.
        http();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the YunXingModel events handled by getYunXingStatus.
        EventBus.getDefault().register(this);
    }

    /**
     * Leaves num alone, because loadData with type 0 sets it back to 1.
     */
    final void newLoad() {
        state = 0;
        orderRecyclerView.removeAllViews();
    }

    // 刷新
    private void loadData(int type, String warnDateCount) {
        // Type 0 restarts at page 1 and shows the spinner, and type 1 moves to the next page. For
        // example, after page 2 a scroll load sends page 3.
        if (type == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (type == 1) {
            num++;
        }
        GetBuilder builder = OkHttpUtils.get().url(Constants.baseUrl + "productionPlan/selectProductionPlanList");
        // The same company id is sent under both "compid" and "compId".
        builder.addParams("compid", (String) GetUserInfo.getData(this,"compId",""));
        builder.addParams("compId", (String) GetUserInfo.getData(this,"compId",""));
        builder.addParams("uuid", GetUserInfo.getUserId(getApplicationContext()));
        builder.addParams("page", String.valueOf(num));
        builder.addParams("finishstate", statusType);
        builder.addParams("sumTypeKey", sumTypeKey);
        // An empty or null warnDateCount leaves the parameter out, so no warning bucket filters
        // the list.
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            builder.addParams("warnDateCount", warnDateCount);
        }
        // The filter values are sent only after a query from the filter popup has set currentItem
        // to 1. Each field is added only when it is non-empty.
        if (currentItem == 1) {
            if (!shenchanModel.getModel().isEmpty()) {
                builder.addParams("model", shenchanModel.getModel());
            }
            if (!shenchanModel.getNorms().isEmpty()) {
                builder.addParams("norms", shenchanModel.getNorms());
            }
            if (!shenchanModel.getPlanCode().isEmpty()) {
                builder.addParams("planCode", shenchanModel.getPlanCode());
            }
            if (!shenchanModel.getMaterName().isEmpty()) {
                builder.addParams("materName", shenchanModel.getMaterName());
            }
            if (!shenchanModel.getMaterCode().isEmpty()) {
                builder.addParams("materCode", shenchanModel.getMaterCode());
            }
            if (!shenchanModel.getOrderCodeNick().isEmpty()) {
                builder.addParams("orderCodeNick", shenchanModel.getOrderCodeNick());
            }
            if (!shenchanModel.getCompName().isEmpty()) {
                builder.addParams("compName", shenchanModel.getCompName());
            }
            if (!shenchanModel.getStartCreateOrderDate().isEmpty()) {
                builder.addParams("startCreateOrderDate", shenchanModel.getStartCreateOrderDate());
            }
            if (!shenchanModel.getEndCreateOrderDate().isEmpty()) {
                builder.addParams("endCreateOrderDate", shenchanModel.getEndCreateOrderDate());
            }
            if (!shenchanModel.getStartDeliveryOrderDate().isEmpty()) {
                builder.addParams("startDeliveryOrderDate", shenchanModel.getStartDeliveryOrderDate());
            }
            if (!shenchanModel.getEndDeliveryOrderDate().isEmpty()) {
                builder.addParams("endDeliveryOrderDate", shenchanModel.getEndDeliveryOrderDate());
            }
            if (!shenchanModel.getStartFinishDate().isEmpty()) {
                builder.addParams("startFinishDate", shenchanModel.getStartFinishDate());
            }
            if (!shenchanModel.getEndFinishDate().isEmpty()) {
                builder.addParams("endFinishDate", shenchanModel.getEndFinishDate());
            }
        }
        builder.build().execute(new UserCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Sets the base callback's ac and title fields before its own onBefore
                        // runs.
                        ac = ShenChanPlanActivity2.this;
                        title = "正在刷新";
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner stops on every response, whatever its content.
                        orderRefreshLayout.setRefreshing(false);
                        // A page-1 response replaces the rows: the list is emptied before the new
                        // rows are appended.
                        if (num == 1) {
                            list.clear();
                            if (scPlanAdapter != null)
                                scPlanAdapter.notifyDataSetChanged();
                        }
                        // A text check runs before parsing. It keeps the current rows, shows the
                        // empty label only when there are none, and subtracts one from num so the
                        // page is asked for again next time.
                        if (response.contains("没有更多数据")) {
                            if (list.size() > 0) {
                                orderRecyclerView.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                orderRecyclerView.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            num--;
                            return;
                        }
                        // Code "1" appends the page, code "2" is treated like no more data, and
                        // code "0" shows an error toast. Any other code changes nothing beyond the
                        // stopped spinner.
                        shenChanPlanBean = gson.fromJson(response.toString(), ShenChanPlanBean.class);
                        if ("1".equals(shenChanPlanBean.getCode())) {
                            ToastKit.INSTANCE.showMessageToast(ShenChanPlanActivity2.this, "刷新成功");
                            list.addAll(shenChanPlanBean.getStatus());
                            if (list.size() > 0) {
                                // The adapter is created only for the first non-empty result.
                                // setAdapter also installs the scroll and refresh listeners, so
                                // paging and pull-to-refresh start working only after that.
                                if (scPlanAdapter == null) {
                                    setAdapter(list);
                                } else {
                                    scPlanAdapter.notifyDataSetChanged();
                                }
                                orderRecyclerView.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                orderRecyclerView.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(shenChanPlanBean.getCode())) {
                            if (list.size() > 0) {
                                orderRecyclerView.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                orderRecyclerView.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            // Same rollback as the "no more data" case, so the next load asks for
                            // this page again.
                            num--;
                        } else if ("0".equals(shenChanPlanBean.getCode())) {
                            showToast("请求失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // An error stops the spinner and leaves the current rows and num as they
                        // are.
                        orderRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Runs once, because scPlanAdapter is non-null afterwards. It wires the row taps, replaces the
     * refresh listener and adds the paging scroll listener.
     */
    private void setAdapter(List<ShenChanPlanBean.Status> list) {
        manager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(manager);
        scPlanAdapter = new ScPlanAdapter(list, this);
        orderRecyclerView.setAdapter(scPlanAdapter);
        scPlanAdapter.setOnItemClickListener(new ScPlanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ShenChanPlanActivity2.this, ScPlanDetailActivity.class);
                // The list parameter here is the field passed in by loadData. Rows are read at tap
                // time, so the position matches what is currently shown.
                intent.putExtra("productionid", list.get(position).getProductionid());
                intent.putExtra("planId", list.get(position).getPlanid());
                intent.putExtra("compid", list.get(position).getCompid());
                // The whole row is also passed to the detail screen as a fastjson string under
                // "data".
                intent.putExtra("data", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });
        orderRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops every filter, status and warning choice before reloading
                // page 1.
                onRefreshLoad();
                http();
            }
        });
        orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is true while content remains below and (-1) while
                // content remains above. Despite their names, both being true means the list is in
                // the middle.
                boolean isBottom = recyclerView.canScrollVertically(1);
                boolean isTop = recyclerView.canScrollVertically(-1);
                // still scrollable both ways: not at an edge
                if (isBottom && isTop) {
                    // In the middle of the list there is nothing to load.
                    return;
                }
                // With fewer than 4 items no next page is requested.
                if (manager.getItemCount() < 4)
                    return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads only when scrolling has stopped and the last item is visible. For
                    // example, with 10 items the last visible position must be at least 9.
                    if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        // state stays 1 after this, which is why every other reload path resets it
                        // before calling http().
                        state = 1;
                        loadData(state, warnDateCount);
                    }
                }
            }
        });
    }

    @Override
    protected void onClickTitleRight1(View view) {
        super.onClickTitleRight1(view);
        // Builds and shows a new status popup on every tap.
        loadStatus(view);

    }

    /**
     * Builds a two-entry status popup anchored to tv_title_right and dims the screen behind it. A
     * choice sets statusType, shows or hides the warning views, and reloads page 1.
     */
    private void loadStatus(View view) {
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {


            // Assigned in initView and read in initEvent, so initView has to run first.
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                String[] items = new String[2];
                // Fills the two labels in order: index 0 is not finished and index 1 is finished.
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        items[i] = "未完成";
                    } else if (i == 1) {
                        items[i] = "已完成";
                    }

                }
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                //绑定适配器
                ArrayAdapter arrayAdapter = new ArrayAdapter(ShenChanPlanActivity2.this,
                        R.layout.simple_list_item1, items);
                listView.setAdapter(arrayAdapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Not finished ("0") shows the warning label and count, and finished ("1")
                        // hides them.
                        if (position == 0) {
                            statusType = "0";

                            tv_title_right2.setVisibility(View.VISIBLE);
                            tv_title_right3.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            statusType = "1";
                            tv_title_right2.setVisibility(View.GONE);
                            tv_title_right3.setVisibility(View.GONE);
                        }
                        // newLoad resets state, so the reload starts at page 1 with the new
                        // status.
                        newLoad();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ShenChanPlanActivity2.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        ShenChanPlanActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ShenChanPlanActivity2.this.getWindow().setAttributes(lp);
                    }
                });

            }
        };
        // Shows the popup, then dims the background. The dismiss listener above undoes the
        // dimming.
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    // http 请求集合
    final void http() {
        // The four requests run independently and each finishes on the main thread in its own
        // time. The list uses state to choose between page 1 and the next page.
        loadData(state, warnDateCount);
        orderWarnApigetOrderWarnByType();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();

    }

    /**
     * 点击EditText之外隐藏键盘
     */
    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press, the keyboard is hidden if the focus is in an EditText and the touch lands
        // outside it. The press is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();  //获取当前获得焦点的View
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    //间接隐藏当前页面已打开的输入法
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Compares the touch point with the focused EditText's window rectangle. For example, a field
     * at (100,200) sized 300x50 covers x from 100 to 400 and y from 200 to 250. A touch at
     * (150,220) returns false, and one at (150,260) returns true. The comparisons are strict, so a
     * touch exactly on the border counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取当前的输入框的左上角坐标
            v.getLocationInWindow(leftTop);
            //通过左上角坐标，输入框有效高度  有效宽度 确定当前输入框范围
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //如果当前点击位置处于当前焦点输入框范围内，则表示是点击输入框
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //如果是点击输入框不用隐藏键盘
                return false;
            } else {
                return true;
            }
        }

        // When no EditText has focus there is no keyboard to hide here, so it returns false.
        return false;
    }


    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // Shows the filter popup and dims the activity. The popup's dismiss listener restores it.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a year-month-day picker for the start or end label. It rejects a start after the
     * chosen end, or an end before the chosen start, with a toast. The range runs from a fixed
     * lower bound to the current moment plus 100 years, and the -1900 and -1 offsets follow the
     * year and month bases of the Date constructor.
     */
    final void initTimePicker(final String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    // The single & still evaluates both null checks; the && chain then guards
                    // getTime. A rejected pick leaves startDate and the label unchanged.
                    if (date != null & endDate != null && endDate.getTime() < date.getTime()) {
                        Toast.makeText(ShenChanPlanActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An accepted pick is stored for later checks and shown in the same format
                    // that the date parameters are sent in.
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    // Same as the start branch: a rejected pick leaves endDate unchanged.
                    if (startDate != null & date != null && date.getTime() < startDate.getTime()) {
                        Toast.makeText(ShenChanPlanActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Stored so that later start picks are checked against this end.
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2010 - 1900, 3 - 1, 3, 0, 0, 0),
                        new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true)
                .build();
    }

    /**
     * Formats as year-month-day with a new formatter on each call. The label text produced here is
     * copied into the date filter fields.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onClickTitleRight33(View view) {
        super.onClickTitleRight33(view);
        // Opens the warning-bucket window below tv_title_right2. The chosen row's model comes back
        // through this listener.
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {
                // Every other filter is cleared before the bucket is applied, so warnDateCount has
                // to be set after this call, not before.
                onRefreshLoad();
                YujingModel.TempModel model1 = (YujingModel.TempModel) model;
                // A self-created bucket is sent as "-1", and any other bucket sends its own value.
                if (model1.isSelfCreate()) {
                    warnDateCount = "-1";
                } else {
                    warnDateCount = model1.getValue();
                }
                http();
            }
        });
    }

    /**
     * Fetches the production warning buckets. The sum of their counts becomes the badge in
     * tv_title_right3, and the buckets are kept for the warning window. For example, counts 2, 0
     * and 3 show "5", while a total of 0 hides the badge. Errors are ignored.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.ProduceWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        HttpKit3.getInstance().create(Api.class)
                .orderWarnApigetOrderWarnByType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel model) {
                        int warnCount = 0;
                        for (int i = 0; i < model.getStatus().size(); i++) {
                            warnCount += model.getStatus().get(i).getWarnOrderCount();
                        }

                        tv_title_right3.setText(warnCount + "");
                        // Replaces the list reference that the next showWindow2 call gives to
                        // MyAdapter.
                        modellist = model.getStatus();
                        if (warnCount == 0) {
                            tv_title_right3.setVisibility(View.GONE);
                        } else {
                            tv_title_right3.setVisibility(View.VISIBLE);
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
     * Inflates a new list layout on each call and binds MyAdapter to the latest warning buckets. A
     * row tap passes the row's tag model to the listener and dismisses the window. Touching the
     * blank area also dismisses it.
     */
    private void showWindow2(View view, WindowKit.WindowKitListener2 windowKit) {
        @SuppressLint("WrongViewCast") View inflate = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);
        // The window is created only when none exists. Both dismiss paths set the field back to
        // null so the next call builds a new one.
        if (bottomWindow == null)
            bottomWindow = WindowKit.getWindow(inflate, -1, -1, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });
        ListView listView = inflate.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyAdapter.getView puts each row's TempModel in its tag, which is why a tag is
                // read here instead of getItem, which returns null.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        RelativeLayout rlKongbai = inflate.findViewById(R.id.rl_kongbai);
        MyAdapter adapter = new MyAdapter();

        adapter.setList(modellist);
        listView.setAdapter(adapter);
        rlKongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        // Hides the keyboard on any touch in the window. It returns false so the touch still
        // reaches the list.
        bottomWindow.setTouchInterceptor((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        if (bottomWindow != null)
            showAsDropDown(bottomWindow, view);
        bottomWindow.update();
    }

    // 弹窗高度取锚点下方到屏幕底部的距离
    private void showAsDropDown(PopupWindow popupWindow, View v) {
        Rect frame = new Rect();
        v.getGlobalVisibleRect(frame);
        // For example, on a 1920-pixel-high screen with the anchor's bottom at 300, the window
        // gets a height of 1620.
        int height = v.getResources().getDisplayMetrics().heightPixels - frame.bottom;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(v);
    }


    /**
     * Asks for the order totals shown in tv_right_1, using the same status, type, warning and
     * filter parameters as the list. The orderSumType depends on statusType.
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        HashMap<String, Object> map = new HashMap<>();
        if (statusType.equals("0")) {
            map.put("orderSumType", OrderWarnType.ProduceWarn.getI());
        } else {
            map.put("orderSumType", OrderWarnType.Shengchanjihuawancheng.getI());
        }
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));

        //set请求参数
        map.put("finishstate", statusType);
        // The filter block mirrors loadData, so the totals match the rows being listed.
        map.put("sumTypeKey", sumTypeKey);
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            map.put("warnDateCount", warnDateCount);
        }
        if (currentItem == 1) {
            if (!shenchanModel.getModel().isEmpty()) {
                map.put("model", shenchanModel.getModel());
            }
            if (!shenchanModel.getNorms().isEmpty()) {
                map.put("norms", shenchanModel.getNorms());
            }
            if (!shenchanModel.getPlanCode().isEmpty()) {
                map.put("planCode", shenchanModel.getPlanCode());
            }
            if (!shenchanModel.getMaterName().isEmpty()) {
                map.put("materName", shenchanModel.getMaterName());
            }
            if (!shenchanModel.getMaterCode().isEmpty()) {
                map.put("materCode", shenchanModel.getMaterCode());
            }
            if (!shenchanModel.getOrderCodeNick().isEmpty()) {
                map.put("orderCodeNick", shenchanModel.getOrderCodeNick());
            }
            if (!shenchanModel.getCompName().isEmpty()) {
                map.put("compName", shenchanModel.getCompName());
            }
            if (!shenchanModel.getStartCreateOrderDate().isEmpty()) {
                map.put("startCreateOrderDate", shenchanModel.getStartCreateOrderDate());
            }
            if (!shenchanModel.getEndCreateOrderDate().isEmpty()) {
                map.put("endCreateOrderDate", shenchanModel.getEndCreateOrderDate());
            }
            if (!shenchanModel.getStartDeliveryOrderDate().isEmpty()) {
                map.put("startDeliveryOrderDate", shenchanModel.getStartDeliveryOrderDate());
            }
            if (!shenchanModel.getEndDeliveryOrderDate().isEmpty()) {
                map.put("endDeliveryOrderDate", shenchanModel.getEndDeliveryOrderDate());
            }
            if (!shenchanModel.getStartFinishDate().isEmpty()) {
                map.put("startFinishDate", shenchanModel.getStartFinishDate());
            }
            if (!shenchanModel.getEndFinishDate().isEmpty()) {
                map.put("endFinishDate", shenchanModel.getEndFinishDate());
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
                    public void onNext(ResponseBody body) {
                        try {
                            String string = body.string();
                            // A "no more data" reply leaves the label as it was.
                            if (!string.contains("没有更多数据")) {
                                OrderTypeModel orderTypeModel = new Gson().fromJson(string, OrderTypeModel.class);

                                OrderTypeModel.TempModel status = orderTypeModel.getStatus();
                                // Both values are parsed as doubles and floored. For example,
                                // "12.0" and "30.0" show "订单数量:12/30". A value that does not parse
                                // throws and goes to onError, which does nothing.
                                tv_right_1.setText("订单数量:" + (int) Math.floor(Double.parseDouble(status.getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(status.getOrderNum())));
                                tv_right_1.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable throwable) {
                            // A failed body read or parse goes to onError instead of being thrown
                            // from onNext.
                            onError(throwable);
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
     * Fetches per-type totals for the current status, with sumTypeArr "1" for not finished and "2"
     * for finished. Only the first entry is shown in tv_left_1, and its typeKey is stored as the
     * label's tag for shuaxin.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.ProduceWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("finishstate", statusType);
        if (statusType.equals("0")) {
            map.put("sumTypeArr", "1");
        } else {
            map.put("sumTypeArr", "2");
        }
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String string = body.string();
                            if (!string.contains("没有更多数据")) {
                                SaleTypeModel model = new Gson().fromJson(string, SaleTypeModel.class);
                                List<SaleTypeModel.TempModel> status = model.getStatus();
                                // The first entry gives the label, for example "<typeVal>:3/10"
                                // from counts "3.0" and "10.0". An empty list throws, and the
                                // catch sends it to the empty onError.
                                tv_left_1.setText(status.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(status.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(status.get(0).getAllOrderCount())));
                                // This tag is what lets a tap on the label filter the list by this
                                // type.
                                tv_left_1.setTag(status.get(0).getTypeKey());
                                tv_left_1.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable throwable) {
                            onError(throwable);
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


    // 上端左右的刷新 点击
    private void shuaxin(View view) {
        // Before the type-sum response has set a tag, the tap is ignored.
        if (view.getTag() == null) return;
        // The reset clears sumTypeKey, so the tag has to be assigned after it.
        onRefreshLoad();
        sumTypeKey = view.getTag().toString();
        http();
    }

    /**
     * Returns every filter to its starting value: page 1, not finished, no type, no warning
     * bucket, no popup filters. The rows are not cleared here; the page-1 response clears them.
     */
    private void onRefreshLoad() {
        num = 1;
        // statusType goes back to "0", so the warning views are shown again, as the status popup
        // does for not finished.
        statusType = "0";
        sumTypeKey = "";
        warnDateCount = "";
        currentItem = 0;
        state = 0;
        orderRecyclerView.removeAllViews();
        // A new model drops all popup filters at once. currentItem 0 also keeps them out of
        // requests.
        shenchanModel = new ShenchanModel();
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the stop request for the order in the event. When the reply text contains "成功", all
     * filters are reset and everything reloads. Both a failed read and a network error show a
     * retry toast.
     */
    private void orderStopApiorderStop(YunXingModel model) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", model.getOrderId());
        map.put("orderType", model.getOrderType());
        map.put("orderState", model.getOrderState());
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
                    public void onNext(ResponseBody body) {
                        try {
                            String string = body.string();
                            // Success is found by searching the raw text, so any other reply
                            // leaves the screen unchanged.
                            if (string.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }
                        } catch (Throwable throwable) {
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adapter for the warning window. Each row shows a bucket name and its order count, and the
     * row keeps its model in the view tag for the click listener.
     */
    class MyAdapter extends BaseAdapter {
        List<YujingModel.TempModel> list = new ArrayList<>();

        /**
         * Keeps the reference it is given. showWindow2 passes modellist as it is at that moment.
         */
        public void setList(List<YujingModel.TempModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns null and 0, so callers read the row's tag to get its model.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView.
            @SuppressLint("ViewHolder") View view = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel all = list.get(position);
            TextView tv_left_1 = view.findViewById(R.id.tv_title_left1);
            TextView tv_right_1 = view.findViewById(R.id.tv_right_1);
            // The overdue bucket keeps its own name. Any other bucket shows its value followed by
            // "天预警", so a value of "3" shows "3天预警".
            if (all.getName().equals("超时预警")) {
                tv_left_1.setText("超时预警");
                tv_right_1.setText(all.getWarnOrderCount() + "");
            } else {
                tv_left_1.setText(all.getValue() + "天预警");
                tv_right_1.setText(all.getWarnOrderCount() + "");
            }
            view.setTag(all);
            return view;
        }
    }
}
