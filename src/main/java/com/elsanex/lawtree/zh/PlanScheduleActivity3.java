/*
 * Shows the production scheduling list fetched from the server and lets the user filter it, group
 * it, reorder it by dragging, save that order, and edit each item's start and finish dates. http()
 * starts five separate requests: the paged list (loadData), the warning counts, the category list
 * for the filter form, and two summary counts shown in the header. Shared fields hold the current
 * query: the dayType tab, sortId, warnDateCount, sumTypeKey, and the filter model, which is only
 * sent when isSelect is set. onRefreshLoad resets all of them, so tabs, header counters and
 * pull-to-refresh call it before setting their own value and reloading. The filter and sort popups
 * post planScheduleSXModel over EventBus, and getEvent turns that into a filtered reload of the
 * list.
 */
package com.elsanex.lawtree.zh;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.datepick.wheel.widget.DatePickerDialog;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.PlanScheduleSXModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.myinterface.MyListener;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreeadapter.PlanScheduleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.PlanScheduleBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.Lombok;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    生产排单Activity
 */

public class PlanScheduleActivity3 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PlanScheduleAdapter.onDoneClickListener, PlanScheduleAdapter.onDoneTimeClickListener {
    /**
     * window is the filter form popup and is built once in initView. window1 is the grouping menu,
     * and it is rebuilt on every 归类 tap so that it lists the current orderSortList.
     */
    private CommonPopupWindow window, window1;
    /**
     * Built once at the end of initView and shared by both popups when they are shown next to
     * their anchor.
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private Spinner spinner_leibie;
    private TextView tvTitleRight, tvTitleRight1, tvTitleRight2, tvTitleRight3, tv_title_right5, tv_left_1, tv_right_1, tv_startTime, tv_endTime, tv_query, tv_reset, tv_1, tv_2, tv_3, tv_4, noDataTv, tv_deliveryStartTime, tv_deliveryEndTime, tv_title_right4, tv_title_right;
    private FloatingActionButton fa;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout orderRefreshLayout;
    private PlanScheduleAdapter planScheduleAdapter;
    private Spinner spinner;
    private EditText et_compName, et_plan_order, et_mater_name, et_model, et_order_code, et_norms, et_mater_code;
    /**
     * Used only to parse the list response in loadData. The count and summary requests parse with
     * a plain new Gson() instead.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
            .create();
    private PlanScheduleBean planScheduleBean;
    /**
     * One list instance backs the adapter, the drag handler, the save request and the date edits.
     * loadData clears and refills it in place, so the adapter never needs a new list, and its
     * current order is exactly what the save button sends.
     */
    private List<PlanScheduleBean.Status> list = new ArrayList<>();
    /**
     * The grouping options from the last successful list response. Index i of the 归类 menu maps to
     * entry i here, which is how a tapped row is turned into a sortId.
     */
    private List<PlanScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    private View view_1, view_2, view_3, view_4;
    /**
     * Page counter for loadData. It is set back to 1 whenever state is 0. A response read while it
     * is 1 clears the list before appending, and a "no data" response decrements it.
     */
    private int num = 1;
    /**
     * Only onRefreshLoad and the cancel button write this field, and both set it to 0. So every
     * loadData call shown here is a first-page refresh.
     */
    private int state = 0;    //0:点击刷新； 1.下拉加载更多
    private int size = 10;
    /**
     * These are query parameters carried between requests. warnDateCount comes from the warning
     * popup, sortId from the grouping menu, and dayType from the tab row. onRefreshLoad resets
     * sortId and warnDateCount but leaves dayType alone, so the selected tab survives other
     * refreshes.
     */
    private String warnDateCount, sortId, dayType;
    /**
     * Controls whether the filter model's fields are added to the list and order-count requests.
     * getEvent sets it to true, and onRefreshLoad sets it back to false.
     */
    private boolean isSelect = false;

    private RelativeLayout rl_1, rl_2, rl_3, rl_4;
    /**
     * The warning popup. Its dismiss listener sets this back to null, so each new tap after a
     * dismiss builds a new window around freshly inflated content.
     */
    private PopupWindow bottomWindow;
    /**
     * The warning entries from the last warning-count response. It stays empty until that response
     * arrives, so a popup opened earlier shows no rows.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    private LinearLayoutManager manager;
    private TimePickerView pvData;      //条件筛选时间
    /**
     * startDate and endDate validate the work-date pair (tv_startTime and tv_endTime). startDate1
     * and endDate1 validate the second pair (tv_deliveryStartTime and tv_deliveryEndTime).
     */
    private Date startDate, endDate, startDate1, endDate1; //条件筛选所选日期
    /**
     * The filter values that loadData and the order-count request read when isSelect is true.
     * onRefreshLoad replaces it with a new instance. The query button fills this same instance and
     * posts it.
     */
    private PlanScheduleSXModel planScheduleSXModel = new PlanScheduleSXModel();
    private LinearLayout ly_tongji;
    private int selectType;
    /**
     * Sent as sumTypeKey on every list request. It is filled from tv_left_1's tag in shuaxin, and
     * onRefreshLoad sets it back to "".
     */
    private String sumTypeKey = "";  //销售类型

    /**
     * Pairs with the register call in onCreate. After this, getEvent and getYunXingStatus stop
     * receiving posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a posted model whose orderType equals ShenchanStop leads to a stop request. Any other
     * order type, or a null post, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel yunXingModel) {
        if (yunXingModel != null) {
            if (yunXingModel.getOrderType() == OrderTypeArr.ShenchanStop.getI()) {
                orderStopApiorderStop(yunXingModel);
            }
        }
    }


    @Override
    protected void bindView() {
        // Wires the title bar, the header counters and the tab row. It also picks the starting
        // dayType, which the first http() call then sends.
        setContentView(R.layout.activity_plan_schedule_3);
        ImageView back = (ImageView) findViewById(R.id.iv_title_left);
        tv_left_1 = (TextView) findViewById(R.id.tv_left);
        // tv_left_1 gets its tag from the sum-by-type response. Until that response has set a tag,
        // shuaxin returns without doing anything.
        tv_left_1.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View v) {
                shuaxin(v);
            }
        });
        tv_right_1 = (TextView) findViewById(R.id.tv_right);
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        tv_title_right4.setVisibility(View.VISIBLE);
        // Opens the warning popup under tv_title_right4. Picking a row narrows the list to that
        // warning bucket.
        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel model) {
                        // onRefreshLoad has to run before warnDateCount is assigned, because it
                        // clears warnDateCount to "". In the reverse order the chosen bucket would
                        // be wiped before loadData read it.
                        onRefreshLoad();
                        YujingModel.TempModel temp = (YujingModel.TempModel) model;
                        // A self-created entry is sent as "-1" rather than its value. Any other
                        // entry sends its value, which MyAdapter also shows as the day count in
                        // "N天预警".
                        if(temp.isSelfCreate()) {
                            warnDateCount = "-1";
                        } else {
                            warnDateCount = temp.getValue();
                        }
                        // Only the list and the warning counts are reloaded here. The category
                        // list and the two header summaries keep their previous values.
                        loadData();
                        orderWarnApigetOrderWarnByType();
                    }
                });
            }
        });
        tv_title_right5 = (TextView) findViewById(R.id.tv_title_right5);
        tv_title_right5.setVisibility(View.VISIBLE);
        fa = (FloatingActionButton) findViewById(R.id.fab);

        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.ic_left_jt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });
        tv_title_content.setVisibility(View.VISIBLE);
        tv_title_content.setText("生产排单");
        // Scrolls back to the top. The scroll listener in bindListener decides whether this button
        // is visible at all.
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("归类");
        // 归类 opens the grouping menu through onClickTitleRight1. The 筛选 button below opens the
        // filter form through onClickTitleRight.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight1(v);
            }
        });
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight1.setText("筛选");
        tvTitleRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight(v);
            }
        });
        // Save and cancel are only made visible by a drag start or an adapter onDone callback.
        // Save and the handler hide them again.
        tvTitleRight2.setText("保存");
        tvTitleRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight2(v);
            }
        });
        tvTitleRight3.setText("取消");
        tvTitleRight3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight3(v);
            }
        });
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        ly_tongji = (LinearLayout) findViewById(R.id.ly_tongji);
        // With the switch on, three tabs map to dayType "1", "2" and "3". With it off, two tabs
        // map to "0" and "3". Each branch sets its own default dayType at the end.
        if (SwitchUtil.Companion.isShenChanPaichanOpen(this)) {
            rl_2.setVisibility(View.VISIBLE);
            rl_3.setVisibility(View.VISIBLE);
            rl_4.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.VISIBLE);
            tv_3.setVisibility(View.VISIBLE);
            tv_4.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.VISIBLE);
            // Each tab moves the underline to itself, clears all query state through
            // onRefreshLoad, sets its dayType and then reloads everything. So filters, grouping
            // and warning selections never carry over from one tab to another.
            rl_2.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    view_2.setVisibility(View.VISIBLE);
                    view_3.setVisibility(View.GONE);
                    view_4.setVisibility(View.GONE);
                    ly_tongji.setVisibility(View.VISIBLE);
                    tv_title_right5.setVisibility(View.VISIBLE);
                    dayType = "1";
                    onRefreshLoad();
                    http();
                }
            });
            rl_3.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    view_3.setVisibility(View.VISIBLE);
                    view_2.setVisibility(View.GONE);
                    view_4.setVisibility(View.GONE);
                    ly_tongji.setVisibility(View.VISIBLE);
                    tv_title_right5.setVisibility(View.VISIBLE);
                    dayType = "2";
                    onRefreshLoad();
                    http();
                }
            });
            rl_4.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    view_4.setVisibility(View.VISIBLE);
                    view_2.setVisibility(View.GONE);
                    view_3.setVisibility(View.GONE);
                    // The dayType "3" tab hides the statistics row and the warning count. Its data
                    // is still requested, because http() runs in full.
                    ly_tongji.setVisibility(View.GONE);
                    tv_title_right5.setVisibility(View.GONE);
                    dayType = "3";
                    onRefreshLoad();
                    http();
                }
            });
            // This default is already in place when initData makes the first http() call.
            dayType = "1";
        } else {
            rl_1.setVisibility(View.VISIBLE);
            rl_4.setVisibility(View.VISIBLE);
            tv_1.setVisibility(View.VISIBLE);
            tv_4.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);
            rl_1.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    view_1.setVisibility(View.VISIBLE);
                    view_4.setVisibility(View.GONE);
                    ly_tongji.setVisibility(View.VISIBLE);
                    tv_title_right5.setVisibility(View.VISIBLE);
                    dayType = "0";
                    onRefreshLoad();
                    http();
                }
            });
            rl_4.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    view_4.setVisibility(View.VISIBLE);
                    view_1.setVisibility(View.GONE);
                    ly_tongji.setVisibility(View.GONE);
                    tv_title_right5.setVisibility(View.GONE);
                    dayType = "3";
                    onRefreshLoad();
                    http();
                }
            });
            // This default is already in place when initData makes the first http() call.
            dayType = "0";
        }

    }

    /**
     * Runs when the sales-type counter is tapped. The tag holds the type key from the last
     * sum-by-type response. After the reset, that key is the only extra filter on the reload.
     */
    private void shuaxin(View v) {
        if (v.getTag() == null) {
            return;
        }
        onRefreshLoad();
        sumTypeKey = v.getTag().toString();
        http();
    }

    /**
     * Starts five independent asynchronous requests with no ordering between their responses. Each
     * handler only touches its own views. loadData runs first because it sets the refreshing
     * indicator and resets the page.
     */
    private void http() {
        loadData();
        orderWarnApigetOrderWarnByType();
        materialAppgetSelectList();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        // This looks up the same view id as tvTitleRight in bindView. It is used as the anchor for
        // the filter popup.
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // helper is initialized where it is declared, so it already exists here. Attaching it
        // enables the long-press drag handled further down.
        helper.attachToRecyclerView(recyclerview);    //绑定拖拽事件
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);

        // The form's views are looked up inside this popup's initView and stored in activity
        // fields. onClickTitleRight and the query handler use those fields later.
        window = new CommonPopupWindow(this, R.layout.shengchan_paidan_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                tv_deliveryStartTime = (TextView) view.findViewById(R.id.tv_deliveryStartTime);
                tv_deliveryEndTime = (TextView) view.findViewById(R.id.tv_deliveryEndTime);
                et_mater_name = (EditText) view.findViewById(R.id.et_mater_name);
                et_plan_order = (EditText) view.findViewById(R.id.et_plan_order);
                et_model = (EditText) view.findViewById(R.id.et_model);
                et_order_code = (EditText) view.findViewById(R.id.et_order_code);
                et_norms = (EditText) view.findViewById(R.id.et_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                et_mater_code = (EditText) view.findViewById(R.id.et_mater_code);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
                et_compName = (EditText) view.findViewById(R.id.et_compName);
                spinner = (Spinner) view.findViewById(R.id.spinner);
                spinner_leibie = (Spinner) view.findViewById(R.id.spinner_leibie);


                // The selected text decides which of the three date pairs in the model receives
                // the second date range when the query is run.
                LinkedList<String> info = new LinkedList<String>(Arrays.asList("交付日期", "下单日期", "建单日期"));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(PlanScheduleActivity3.this, R.layout.spinner_item, info);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Switching the date type clears all eight date fields in the model. A
                        // range chosen under another date type is therefore dropped and not sent.
                        planScheduleSXModel.setStartWorkDate("");
                        planScheduleSXModel.setEndWorkDate("");
                        planScheduleSXModel.setStartDeliverDate("");
                        planScheduleSXModel.setEndDeliverDate("");
                        planScheduleSXModel.setStartCreateOrderDate("");
                        planScheduleSXModel.setEndCreateOrderDate("");
                        planScheduleSXModel.setStartOrderDate("");
                        planScheduleSXModel.setEndOrderDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // Starts the form with empty date and text fields. Company name, order code and
                // category are not reset here.
                tv_startTime.setText("");
                tv_endTime.setText("");
                tv_deliveryStartTime.setText("");
                tv_deliveryEndTime.setText("");
                et_mater_name.setText("");
                et_plan_order.setText("");
                et_model.setText("");
                et_norms.setText("");
                et_mater_code.setText("");
            }

            @Override
            protected void initEvent() {
                // Each tap builds a new picker with its own type string, so the callback knows
                // which text field and which Date to update. The text is cleared first, so the
                // field stays empty if the pick fails validation.
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_startTime.setText("");
                        initTimePicker("startTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_endTime.setText("");
                        initTimePicker("endTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_deliveryEndTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_deliveryEndTime.setText("");
                        initTimePicker("deliveryEndTime");
                        if (pvData != null) {
                            pvData.show();
                        }

                    }
                });

                tv_deliveryStartTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_deliveryStartTime.setText("");
                        initTimePicker("deliveryStartTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                // Clears the visible fields only. The Date objects used for range checks keep
                // their values until a query or onRefreshLoad.
                tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");
                    }
                });
                // Copies the form into planScheduleSXModel, posts it to start the filtered reload,
                // then closes and clears the form.
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pair that matches the selected date type is written. The other
                        // two pairs keep whatever the spinner listener last set, which is "" after
                        // any selection.
                        switch (spinner.getSelectedItem().toString()) {
                            case "交付日期":
                                planScheduleSXModel.setStartDeliverDate(tv_deliveryStartTime.getText().toString());
                                planScheduleSXModel.setEndDeliverDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case "下单日期":
                                planScheduleSXModel.setStartOrderDate(tv_deliveryStartTime.getText().toString());
                                planScheduleSXModel.setEndOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case "建单日期":
                                planScheduleSXModel.setStartCreateOrderDate(tv_deliveryStartTime.getText().toString());
                                planScheduleSXModel.setEndCreateOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                        }

                        // These fields are trimmed before storing. Material name, norms and model
                        // are stored as typed, spaces included.
                        planScheduleSXModel.setCompName(et_compName.getText().toString().trim());
                        planScheduleSXModel.setStartWorkDate(tv_startTime.getText().toString().trim());
                        planScheduleSXModel.setEndWorkDate(tv_endTime.getText().toString().trim());
                        planScheduleSXModel.setPlanCode(et_plan_order.getText().toString().trim());
                        planScheduleSXModel.setOrderCodeNick(et_order_code.getText().toString().trim());
                        planScheduleSXModel.setMaterCodeNike(et_mater_code.getText().toString().trim());
                        planScheduleSXModel.setMaterName(et_mater_name.getText().toString());
                        planScheduleSXModel.setNorms(et_norms.getText().toString());
                        planScheduleSXModel.setModel(et_model.getText().toString());
                        // The tag holds the category code chosen in the category spinner. The
                        // "请选择" placeholder's code is "", which loadData then leaves out.
                        planScheduleSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());
                        // The same instance is posted and kept in the field. getEvent ignores its
                        // argument and loadData reads the field, so both refer to the values set
                        // just above.
                        EventBus.getDefault().post(planScheduleSXModel);

                        // Dismissing triggers the window's dismiss listener, which removes the
                        // dimming that onClickTitleRight applied.
                        window.getPopupWindow().dismiss();

                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");

                        // Clearing these Dates means the next picker session checks a new range
                        // without comparing against the last query's dates.
                        startDate = null;
                        endDate = null;
                        startDate1 = null;
                        endDate1 = null;
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the 0.5 alpha and dim flag set when the popup was opened. Without it the
                // activity would stay dimmed after the popup closes.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
                // Any touch inside the popup hides the soft keyboard. Returning false lets the
                // touch continue to the popup's own views.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // Used by both popups when they are shown next to their anchor.
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }

    /**
     * Fetches the production warning buckets. Their counts are summed into the header badge, and
     * the list is kept for the warning popup.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderWarnType", OrderWarnType.ProducePCWarn.getI());
        hashMap.put("uuid", GetUserInfo.getUserId(this));
        hashMap.put("roleName", (String) GetUserInfo.getData(PlanScheduleActivity3.this, "roleName", ""));
        hashMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        HttpKit3.getInstance().create(Api.class)
                .orderWarnApigetOrderWarnByType(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel response) {
                        // Adds warnOrderCount across all buckets. For example, counts 2, 5 and 0
                        // make the badge show "7".
                        int c = 0;
                        for (int i = 0; i < response.getStatus().size(); i++) {
                            c += response.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right5.setText(c + "");
                        // Replaces the list read by the next showWindow2 call. A popup that is
                        // already open keeps the list it was built with.
                        modellist = response.getStatus();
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
     * Inflates the row list and binds it to modellist. A picked row's model is passed back through
     * windowKit, and the window is dismissed. Tapping the blank area also dismisses it.
     */
    private void showWindow2(final View view, final WindowKit.WindowKitListener2 windowKit) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);
        // A window is only created when none exists. After a dismiss the field is null again, so a
        // new tap gets a new window built around the freshly inflated content.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        }
        // This sets the field back to null on dismiss, which the next call relies on to build a
        // new window.
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag holds its TempModel, set in MyAdapter.getView. The listener uses
                // that tag because getItem always returns null.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_kongbai);
        MyAdapter adapter = new MyAdapter();
        adapter.setList(modellist);
        listView.setAdapter(adapter);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (bottomWindow != null) {
            // Sizes the popup to fill the space under the anchor, then shows it there.
            showAsDropDown(bottomWindow, view);
        }
        bottomWindow.update();
    }

    /**
     * Sets the popup height to the space below the anchor on screen. For example, with a 1920 px
     * tall display and an anchor ending at y 200, the height becomes 1720.
     */
    private void showAsDropDown(PopupWindow pw, View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int h = v.getResources().getDisplayMetrics().heightPixels;
        pw.setHeight(h - r.bottom);
        pw.showAsDropDown(v);
    }


    @Override
    protected void bindListener() {
        // Pull-to-refresh calls onRefresh. A drag disables the refresh layout, and save or cancel
        // enables it again.
        orderRefreshLayout.setOnRefreshListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见的item
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Runs only when the scroll state changes. For example, when the last visible row
                // is at position 4 or later the to-top button appears, and at position 3 or
                // earlier it is hidden.
                if (lastVisibleItem > 3) {
                    fa.setVisibility(View.VISIBLE);
                } else {
                    fa.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


    }

    /**
     * Builds a date-only picker bound to one of four fields. A pick that would put a start after
     * its end is rejected with a toast before anything is stored.
     */
    private void initTimePicker(final String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The type string chooses the text field and Date to update. "startTime" and
                // "endTime" belong to the work-date pair. The delivery names belong to the second
                // pair.
                if (type.equals("startTime")) {
                    // When the range would be reversed, neither the picked field's Date nor its
                    // text is updated.
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(PlanScheduleActivity3.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    // Equal start and end days pass this check. Only an end strictly earlier than
                    // the start is rejected.
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(PlanScheduleActivity3.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("deliveryEndTime")) {
                    if (startDate1 != null & date != null) {
                        if (date.getTime() < startDate1.getTime()) {
                            Toast.makeText(PlanScheduleActivity3.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate1 = date;
                    tv_deliveryEndTime.setText(getTime(date));
                } else if (type.equals("deliveryStartTime")) {
                    if (date != null & endDate1 != null) {
                        if (endDate1.getTime() < date.getTime()) {
                            Toast.makeText(PlanScheduleActivity3.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate1 = date;
                    tv_deliveryStartTime.setText(getTime(date));
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)//是否显示为对话框样式
                .build();
    }

    /**
     * Formats a Date as year-month-day with the device's default time zone. compareDate parses the
     * same pattern back.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Loads everything once, with the dayType that bindView chose.
     */
    @Override
    protected void initData() {
        http();
    }


    /**
     * Builds the list request from the shared query fields and replaces or extends list with the
     * result. An empty or optional value is usually left out, except sumTypeKey, which is always
     * sent.
     */
    private void loadData() {
        // State 0 shows the spinner and goes back to the first page. State 1 would move on to the
        // next page, but no code shown here sets it.
        if (state == 0) {      //点击刷新
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {   //加载更多
            num = num + 1;
        }

        GetBuilder builder = OkHttpUtils.get()
                .url(Constants.baseUrl + "productionPlan/productionSortBillList");
        builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        builder.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        builder.addParams("userId", (String) GetUserInfo.getData(this, "userId", ""));

        // After onRefreshLoad, sortId is "-1". That passes these checks, so a plain refresh still
        // sends sortType=-1. Only a null or empty sortId leaves the parameter out.
        if (sortId != "null" && sortId != null && !"".equals(sortId)) {
            builder.addParams("sortType", sortId);
        }

        // onRefreshLoad sets this to "", so the parameter is only sent after a warning bucket has
        // been picked.
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            builder.addParams("warnDateCount", warnDateCount);
        }
        if (dayType != null) {
            builder.addParams("dayType", dayType);
        }

        builder.addParams("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        // Sent on every request, even when it is empty after a reset.
        builder.addParams("sumTypeKey", sumTypeKey);
        // Each filter field is only added when it is non-empty, so a form left blank adds nothing.
        // The order-count request repeats this same block so that its totals match the filtered
        // list.
        if (isSelect) {   //有筛选条件
            if (!planScheduleSXModel.getCompName().isEmpty()) {
                builder.addParams("compName", planScheduleSXModel.getCompName());
            }

            if (!planScheduleSXModel.getStartWorkDate().isEmpty()) {
                builder.addParams("startWorkDate", planScheduleSXModel.getStartWorkDate());
            }

            if (!planScheduleSXModel.getEndWorkDate().isEmpty()) {
                builder.addParams("endWorkDate", planScheduleSXModel.getEndWorkDate());
            }

            if (!planScheduleSXModel.getStartDeliverDate().isEmpty()) {
                builder.addParams("startDeliverDate", planScheduleSXModel.getStartDeliverDate());
            }

            if (!planScheduleSXModel.getEndDeliverDate().isEmpty()) {
                builder.addParams("endDeliverDate", planScheduleSXModel.getEndDeliverDate());
            }

            if (!planScheduleSXModel.getStartCreateOrderDate().isEmpty()) {
                builder.addParams("startCreateOrderDate", planScheduleSXModel.getStartCreateOrderDate());
            }

            if (!planScheduleSXModel.getEndCreateOrderDate().isEmpty()) {
                builder.addParams("endCreateOrderDate", planScheduleSXModel.getEndCreateOrderDate());
            }

            if (!planScheduleSXModel.getStartOrderDate().isEmpty()) {
                builder.addParams("startOrderDate", planScheduleSXModel.getStartOrderDate());
            }

            if (!planScheduleSXModel.getEndOrderDate().isEmpty()) {
                builder.addParams("endOrderDate", planScheduleSXModel.getEndOrderDate());
            }

            if (!planScheduleSXModel.getPlanCode().isEmpty()) {
                builder.addParams("planCode", planScheduleSXModel.getPlanCode());
            }

            if (!planScheduleSXModel.getOrderCodeNick().isEmpty()) {
                builder.addParams("orderCodeNick", planScheduleSXModel.getOrderCodeNick());
            }
            if (!planScheduleSXModel.getMaterCodeNike().isEmpty()) {
                builder.addParams("materCodeNike", planScheduleSXModel.getMaterCodeNike());
            }
            if (!planScheduleSXModel.getMaterName().isEmpty()) {
                builder.addParams("materName", planScheduleSXModel.getMaterName());
            }
            if (!planScheduleSXModel.getNorms().isEmpty()) {
                builder.addParams("norms", planScheduleSXModel.getNorms());
            }
            if (!planScheduleSXModel.getModel().isEmpty()) {
                builder.addParams("model", planScheduleSXModel.getModel());
            }
            if (!planScheduleSXModel.getCategory().isEmpty()) {
                builder.addParams("category", planScheduleSXModel.getCategory());
            }
        }
        // The refresh title and activity fields are set before the parent onBefore runs, so the
        // parent can use them.
        builder.build().execute(new UserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                title = "正在刷新";
                ac = PlanScheduleActivity3.this;
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", response);
                orderRefreshLayout.setRefreshing(false);
                // On a first-page response the old rows are cleared and the adapter is notified
                // before the new rows are added. Otherwise the adapter could briefly show rows
                // that have already been removed from the list.
                if (num == 1) {
                    list.clear();
                    if (planScheduleAdapter != null) {
                        planScheduleAdapter.notifyDataSetChanged();
                    }
                }
                // The server signals an empty result by text in the body, not by a code. The list
                // is shown or hidden depending on whether earlier pages left rows in it.
                if (response.contains("没有数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Undoes the page step for an empty result. After a first-page refresh, num
                    // drops from 1 to 0.
                    num--;
                } else {
                    planScheduleBean = gson.fromJson(response.toString(), PlanScheduleBean.class);
                    // Only code "1" appends rows and refreshes the sort options. Any other code
                    // shows a failure toast and leaves list and orderSortList unchanged.
                    if ("1".equals(planScheduleBean.getCode())) {
                        ToastKit.INSTANCE.showMessageToast(PlanScheduleActivity3.this, "刷新成功");
                        list.addAll(planScheduleBean.getStatus());
                        if (list.size() > 0) {
                            // The adapter is created on the first non-empty result and kept after
                            // that. Later results only notify it, because it holds this same list
                            // instance.
                            if (planScheduleAdapter == null) {
                                setAdapter(list);
                            } else {
                                planScheduleAdapter.notifyDataSetChanged();
                            }
                            recyclerview.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerview.setVisibility(View.INVISIBLE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        // Sort options are replaced on each successful response. The 归类 popup
                        // builds its menu from what is held here.
                        orderSortList.clear();
                        orderSortList.addAll(planScheduleBean.getOrderSortMap());
                    } else {
                        showToast("请求失败，请重试");
                    }
                }
            }

            // Stops the spinner after a network or callback error. The list keeps what it had.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                orderRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds a vertical LinearLayoutManager, which makes the drag callback allow only up and down
     * moves. This activity receives the adapter's done and date callbacks.
     */
    private void setAdapter(List<PlanScheduleBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        planScheduleAdapter = new PlanScheduleAdapter(this, list);
        planScheduleAdapter.setOnDoneClickListener(this);
        planScheduleAdapter.setOnDoneTimeClickListener(this);
        recyclerview.setAdapter(planScheduleAdapter);
    }


    @Override
    public void onRefresh() {
        onRefreshLoad();
        http();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any post, because the filter and grouping popups deliver
        // their requests through EventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the model posted by the query button and the grouping menu. It enables the filters
     * and reloads only the list, so the header counts keep their previous values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(PlanScheduleSXModel planScheduleSXModel) {
        Log.e("event", "收到数据");
        isSelect = true;
        loadData();
    }

    //生产排单筛选Title
    @Override
    protected void onClickTitleRight(View v) {
        // Clears the form fields before opening the popup, so each time it opens empty. It then
        // dims the activity window to half alpha until the popup is dismissed.
        super.onClickTitleRight(v);
        tv_startTime.setText("");
        tv_endTime.setText("");
        tv_deliveryStartTime.setText("");
        tv_deliveryEndTime.setText("");
        et_mater_name.setText("");
        et_plan_order.setText("");
        et_model.setText("");
        et_norms.setText("");
        et_mater_code.setText("");
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.50f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    //保存排序点击事件
    private void onClickTitleRight2(View v) {
        // Posts the plan ids in their current on-screen order to the save endpoint. On success the
        // title bar is reset, a toast is shown and the list is reloaded from the server.
        String url = Constants.baseUrl + "productionPlan/saveProductionSortBill";
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", (String) GetUserInfo.getData(this, "userId", ""));
        // Adds one "params" field per row in list order. For example, rows A, B and C after a drag
        // are sent as params=A, params=B, params=C, so their order is the saved order.
        for (int i = 0; i < list.size(); i++) {
            formBody.add("params", list.get(i).getPlanId());
        }

        FormBody body = formBody.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread. So any UI work below goes through
        // runOnUiThread or the handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(PlanScheduleActivity3.this, "保存失败，请重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        // This callback runs on an OkHttp worker thread, so the toast is shown
                        // from the UI thread.
                        // Message 22 goes to handler, which was created on the main thread with
                        // the Activity, so the title buttons are reset on the UI thread.
                        handler.sendMessage(handler.obtainMessage(22, ""));
                        runOnUiThread(() -> {
                            Toast.makeText(PlanScheduleActivity3.this, "保存成功", Toast.LENGTH_SHORT).show();
                            onRefreshLoad();
                            loadData();
                        });
                    } else if ("0".equals(code)) {
                        runOnUiThread(() -> Toast.makeText(PlanScheduleActivity3.this, jsonObject.optString("status"), Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消排序点击事件
    private void onClickTitleRight3(View v) {
        // Drops the local drag order by reloading page one from the server, then switches the
        // title bar back to normal mode. Filters, grouping and tab stay as they were.
        state = 0;
        orderRefreshLayout.setEnabled(true);
        loadData();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight2.setVisibility(View.GONE);
        tvTitleRight3.setVisibility(View.GONE);
    }

    //归类标题点击事件
    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight(v);
        // The menu labels come from orderSortList. Before a successful list response it is empty,
        // so the menu has no rows.
        final String[] str = new String[orderSortList.size()];
        for (int i = 0; i < orderSortList.size(); i++) {
            str[i] = orderSortList.get(i).getSortVal();
        }
        // The popup captures str, so it always shows the options that existed when it was opened.
        window1 = new CommonPopupWindow(PlanScheduleActivity3.this, R.layout.listview_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(PlanScheduleActivity3.this, R.layout.simple_list_item2, str);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes orderSortList, just as it indexes str.
                        // sortType is turned into a string for the request.
                        sortId = orderSortList.get(position).getSortType() + "";   //根据sortId请求接口
                        // Posting the model makes getEvent set isSelect and reload, so the chosen
                        // grouping is applied together with any filters still in the model.
                        EventBus.getDefault().post(planScheduleSXModel);
                        recyclerview.smoothScrollToPosition(0);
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
                        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };
        // Opens the menu next to the tapped view and dims the activity, the same way as the filter
        // popup. The dismiss listener above removes the dim.
        window1.showBashOfAnchor(v, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.50f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

    }

    /**
     * Created with the activity on the main thread, so handleMessage can touch views even though
     * the save callback sends from a worker thread. Any message leaves drag mode and re-enables
     * pull-to-refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object ob = msg.obj;
            orderRefreshLayout.setEnabled(true);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight1.setVisibility(View.VISIBLE);
            tvTitleRight2.setVisibility(View.GONE);
            tvTitleRight3.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDone(View v, int position) {
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);

    }


    @Override
    public void onDoneTime(final View view, final int position, final View v, final MyListener successListener, final MyListener cancelListener, final int flag) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        // Cancelling reports back through cancelListener, so the adapter can undo whatever it did
        // for the pending edit.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelListener.event(new BaseModel());
            }
        });
        dialog.setDialogMode(1);
        dialog.show();
        dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                // Pads month and day to two digits, so 3 becomes "03" while 11 stays "11". The
                // text then matches the yyyy-MM-dd pattern that compareDate parses.
                String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                TextView tv_finishTime = (TextView) v.findViewById(R.id.tv_finishTime);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                TextView tv1 = null;
                String type = "";
                // A finish-date tap sends "end" and is checked against the start field. A
                // start-date tap sends "start" and is checked against the finish field. "请选择"
                // marks an unset field, which is not compared.
                if (view.getId() == R.id.tv_finishTime) {
                    tv1 = (TextView) view.findViewById(R.id.tv_finishTime);
                    type = "end";
                    if (!"请选择".equals(tv_time.getText().toString())) {
                        if (!compareDate(tv_time.getText().toString(), date)) {
                            Toast.makeText(PlanScheduleActivity3.this, "完工日期要大于开工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (view.getId() == R.id.tv_time) {
                    tv1 = (TextView) view.findViewById(R.id.tv_time);
                    type = "start";
                    if (!"请选择".equals(tv_finishTime.getText().toString())) {
                        if (!compareDate(date, tv_finishTime.getText().toString())) {
                            Toast.makeText(PlanScheduleActivity3.this, "开工日期要小于完工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // tv1 stays null unless the tapped view is one of the two date fields.
                tv1.setText(date);
                // The plan id is looked up by adapter position in list, so list has to be in the
                // order the adapter shows. The other field's text is passed along, so the request
                // can send both dates.
                updateDate(date, list.get(position).getPlanId(), type, tv_time.getText().toString(), tv_finishTime.getText().toString(), successListener, flag);
            }
        });

    }

    /**
     * Returns true when date1 is on or before date2. Equal days count as valid.
     */
    private boolean compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long millis1;
        long millis2;
        try {
            millis1 = df.parse(date1).getTime();
            millis2 = df.parse(date2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed counts as a bad ordering, so the caller shows its toast
            // and leaves the date unchanged.
            return false;
        }
        return millis1 <= millis2;
    }

    /**
     * Enables reordering by long press. Moves are applied to list right away, and save sends the
     * new order.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // Grid layouts could move in four directions, but setAdapter always installs a
            // LinearLayoutManager, so only vertical moves apply here. A swipe flag of 0 turns
            // swiping off.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged item one step at a time, so the rows in between shift by one. For
            // example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4): item 1 lands at 4 and
            // items 2 to 4 move up to 1 to 3.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Only the moved range is animated here. clearView rebinds every row when the drag
            // ends.
            planScheduleAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A drag start turns off pull-to-refresh, so the vertical gesture is not taken as a
            // refresh. It also switches the title bar to save and cancel.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                orderRefreshLayout.setEnabled(false);
                //长按后设置item背景和震动效果
                viewHolder.itemView.setBackgroundColor(Color.RED);
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tvTitleRight2.setVisibility(View.VISIBLE);
                tvTitleRight3.setVisibility(View.VISIBLE);
                Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // A 70 ms vibration confirms that the drag has started.
                vib.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the red highlight set when the drag started.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            // Rebinds all rows after the drop, so every row reflects its new place in list.
            planScheduleAdapter.notifyDataSetChanged();
        }
    });

    /**
     * Saves one item's production start and finish dates. type says which date was just picked,
     * and the other date is only sent when it is not the "请选择" placeholder.
     */
    private void updateDate(String date, String planId, String type, String start, String end, final MyListener successListener, final int type1) {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.baseUrl + "productionPlan/updateBeginAndEndDateOnProduct");
        builder.addParams("planId", planId);
        // For example, picking a start while the finish shows a date sends both. Picking a start
        // while the finish shows "请选择" sends only beginProductDate.
        if ("start".equals(type)) {
            builder.addParams("beginProductDate", date);
            if (!"请选择".equals(end)) {
                builder.addParams("endProductDate", end);
            }
        } else if ("end".equals(type)) {
            if (!"请选择".equals(start)) {
                builder.addParams("beginProductDate", start);
            }
            builder.addParams("endProductDate", date);
        }
        builder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("action", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        Toast.makeText(PlanScheduleActivity3.this, "保存成功", Toast.LENGTH_SHORT).show();
                        successListener.event(new BaseModel());
                        // A flag of 0 reloads everything after a successful save. Any other flag
                        // relies only on successListener to update the row.
                        if (type1 == 0) {
                            onRefreshLoad();
                            http();
                        }
                    } else {
                        Toast.makeText(PlanScheduleActivity3.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Resets the query and the date-range checks to an unfiltered first page. It does not send
     * anything itself, so callers follow it with http() or loadData, and must set their own
     * parameter after this call.
     */
    private void onRefreshLoad() {
        // "-1" is not empty, so the next list request still sends sortType=-1.
        sortId = "-1";
        warnDateCount = "";
        sumTypeKey = "";
        isSelect = false;
        state = 0;
        // Removes the RecyclerView's current child views. The backing list itself is only cleared
        // when the next first-page response arrives.
        recyclerview.removeAllViews();
        // A new model also clears the form values held by getEvent's earlier posts, because
        // loadData reads this field.
        planScheduleSXModel = new PlanScheduleSXModel();
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Holds the warning buckets passed in by showWindow2, which is the same list instance as
         * modellist.
         */
        List<YujingModel.TempModel> list = new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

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
            // Inflates a new row every time without reusing convertView. The model is stored as
            // the tag, and the item click reads it back.
            View view = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel model = list.get(position);
            TextView tv_left_1 = (TextView) view.findViewById(R.id.tv_left);
            TextView tv_right_1 = (TextView) view.findViewById(R.id.tv_right);
            // The timeout bucket is labelled by its name. Any other bucket shows its value as the
            // day count, so a value of 3 shows "3天预警".
            if (model.getName().equals("超时预警")) {
                tv_left_1.setText("超时预警");
                tv_right_1.setText(model.getWarnOrderCount() + "");
            } else {
                tv_left_1.setText(model.getValue() + "天预警");
                tv_right_1.setText(model.getWarnOrderCount() + "");
            }
            view.setTag(model);
            return view;
        }
    }

    /**
     * Loads the category options into the filter form's spinner. The selected category's code is
     * kept in the spinner's tag, and the query button copies it into the model.
     */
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
                    public void onNext(LeiBieModel response) {
                        final List<IDModel> sortList = new ArrayList<>();
                        List<String> sortStrList = new ArrayList<>();
                        // The placeholder at index 0 has code "", so leaving it selected sends no
                        // category. sortList and sortStrList grow together, so a spinner position
                        // indexes both.
                        sortList.add(new IDModel("请选择", ""));
                        sortStrList.add("请选择");


                        for (int i = 0; i < response.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel tmp = response.getCategoryList().get(i);
                            sortList.add(new IDModel(tmp.getDicname(), tmp.getDicid()));
                            sortStrList.add(tmp.getDicname());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(PlanScheduleActivity3.this, R.layout.spinner_item_2, sortStrList);
                        //设置下拉列表的风格
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        //将adapter 添加到spinner中
                        spinner_leibie.setAdapter(adapter);
                        // Sets the tag to the placeholder's code, so a query run before any
                        // selection reads "" and not a stale code.
                        if (!sortList.isEmpty()) {
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spinner_leibie.setTag(sortList.get(position).getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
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
     * Requests the order count and total for the current tab, sales type and filters. The result
     * is shown as 订单数量 in tv_right_1.
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderSumType", OrderWarnType.ProducePCWarn.getI());
        hashMap.put("uuid", GetUserInfo.getUserId(this));
        hashMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        hashMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        hashMap.put("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        if (dayType != null) {
            hashMap.put("dayType", dayType);
        }
        // onRefreshLoad sets this to "", so in practice it is always sent, usually empty.
        if (sumTypeKey != null) {
            hashMap.put("sumTypeKey", sumTypeKey);
        }
        if (isSelect) {   //有筛选条件
            if (!planScheduleSXModel.getCompName().isEmpty()) {
                hashMap.put("compName", planScheduleSXModel.getCompName());
            }

            if (!planScheduleSXModel.getStartWorkDate().isEmpty()) {
                hashMap.put("startWorkDate", planScheduleSXModel.getStartWorkDate());
            }

            if (!planScheduleSXModel.getEndWorkDate().isEmpty()) {
                hashMap.put("endWorkDate", planScheduleSXModel.getEndWorkDate());
            }

            if (!planScheduleSXModel.getStartDeliverDate().isEmpty()) {
                hashMap.put("startDeliverDate", planScheduleSXModel.getStartDeliverDate());
            }

            if (!planScheduleSXModel.getEndDeliverDate().isEmpty()) {
                hashMap.put("endDeliverDate", planScheduleSXModel.getEndDeliverDate());
            }

            if (!planScheduleSXModel.getStartCreateOrderDate().isEmpty()) {
                hashMap.put("startCreateOrderDate", planScheduleSXModel.getStartCreateOrderDate());
            }

            if (!planScheduleSXModel.getEndCreateOrderDate().isEmpty()) {
                hashMap.put("endCreateOrderDate", planScheduleSXModel.getEndCreateOrderDate());
            }

            if (!planScheduleSXModel.getStartOrderDate().isEmpty()) {
                hashMap.put("startOrderDate", planScheduleSXModel.getStartOrderDate());
            }

            if (!planScheduleSXModel.getEndOrderDate().isEmpty()) {
                hashMap.put("endOrderDate", planScheduleSXModel.getEndOrderDate());
            }

            if (!planScheduleSXModel.getPlanCode().isEmpty()) {
                hashMap.put("planCode", planScheduleSXModel.getPlanCode());
            }

            if (!planScheduleSXModel.getOrderCodeNick().isEmpty()) {
                hashMap.put("orderCodeNick", planScheduleSXModel.getOrderCodeNick());
            }
            if (!planScheduleSXModel.getMaterCodeNike().isEmpty()) {
                hashMap.put("materCodeNike", planScheduleSXModel.getMaterCodeNike());
            }
            if (!planScheduleSXModel.getMaterName().isEmpty()) {
                hashMap.put("materName", planScheduleSXModel.getMaterName());
            }
            if (!planScheduleSXModel.getNorms().isEmpty()) {
                hashMap.put("norms", planScheduleSXModel.getNorms());
            }
            if (!planScheduleSXModel.getModel().isEmpty()) {
                hashMap.put("model", planScheduleSXModel.getModel());
            }
            if (!planScheduleSXModel.getCategory().isEmpty()) {
                hashMap.put("category", planScheduleSXModel.getCategory());
            }
        }
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderNumSumByOrderType(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            // A "no more data" text leaves the counter as it was and hidden until
                            // its first success.
                            if (!response.contains("没有更多数据")) {
                                OrderTypeModel.TempModel temp = new Gson().fromJson(response, OrderTypeModel.class).getStatus();
                                // Both values are parsed as doubles and rounded down. For example,
                                // "12.0" and "30.7" show "订单数量:12/30".
                                tv_right_1.setText("订单数量:" + (int) Math.floor(Double.parseDouble(temp.getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(temp.getOrderNum())));
                                tv_right_1.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable e) {
                            // A parse or read error goes to onError, which does nothing, so the
                            // counter keeps its last text.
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
     * Requests the per-sales-type counts for the current tab and shows the first type in
     * tv_left_1. Filters and sumTypeKey are not sent, so the values ignore the current filter.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderSumType", OrderWarnType.ProducePCWarn.getI());
        hashMap.put("uuid", GetUserInfo.getUserId(this));
        hashMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        hashMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        hashMap.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "");  //新增
        hashMap.put("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        if (dayType != null) {
            hashMap.put("dayType", dayType);
        }
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            if (!response.contains("没有更多数据")) {
                                List<SaleTypeModel.TempModel> temp = new Gson().fromJson(response, SaleTypeModel.class).getStatus();
                                // Only the first entry is shown. An empty list makes get(0) throw,
                                // the catch passes that to onError, and the counter keeps its last
                                // text.
                                tv_left_1.setText(temp.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(temp.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(temp.get(0).getAllOrderCount())));
                                // The tag holds the type key that shuaxin reads when tv_left_1 is
                                // tapped. This response has to arrive before that tap does
                                // anything.
                                tv_left_1.setTag(temp.get(0).getTypeKey());
                                tv_left_1.setVisibility(View.VISIBLE);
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
     * Sends a stop request for the order described by the posted model, together with the current
     * user and company.
     */
    private void orderStopApiorderStop(YunXingModel yunXingModel) {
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
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            // Success is detected by text in the body. On success all query state
                            // is reset and all five requests run again for the current tab.
                            if (result.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on network errors and also on errors passed on from onNext, so
                        // both show the same toast.
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
