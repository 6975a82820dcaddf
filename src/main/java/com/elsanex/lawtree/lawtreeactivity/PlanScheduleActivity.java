/*
 * Shows a paged, drag-reorderable list of production plans fetched from the server, with popups
 * for filtering, choosing a sort type and choosing a warning-day category, all of which feed back
 * into the same list request. Filter and sort choices are posted as ProcessScheduleEventBusBean
 * events and received by getEvent on the main thread, which copies them into the shared query
 * fields and calls loadData. The warning popup and pull-to-refresh reset those fields directly
 * instead. Dragging a row reorders the backing list in place and switches the title bar to
 * save/cancel buttons: save posts the plan ids in the new order, and cancel reloads from the
 * server. Start and finish dates on a row are checked against each other and sent individually.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Service;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.datepick.wheel.widget.DatePickerDialog;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.myinterface.MyListener;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.lawtreeadapter.PlanScheduleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.PlanScheduleBean;
import com.elsanex.lawtree.lawtreebusbean.ProcessScheduleEventBusBean;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the adapter's two row callbacks: onDone switches
 * the title bar into save/cancel mode, and onDoneTime opens a date picker for a row.
 */
public class PlanScheduleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PlanScheduleAdapter.onDoneClickListener, PlanScheduleAdapter.onDoneTimeClickListener {

    /**
     * Parses list responses into PlanScheduleBean, built with the project's
     * NullStringToEmptyAdapterFactory registered.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    private RecyclerView recyclerview;
    private SwipeRefreshLayout orderRefreshLayout;
    private TextView noDataTv;
    private PlanScheduleAdapter planScheduleAdapter;
    /**
     * Backing rows handed to the adapter in setAdapter; loads clear and append to it, drags swap
     * entries in it, and save reads plan ids from it in its current order.
     */
    private List<PlanScheduleBean.Status> list = new ArrayList<>();
    /**
     * Sort options from the last successful load; row i of the sort popup corresponds to entry i
     * here.
     */
    private List<PlanScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    private PlanScheduleBean planScheduleBean;
    /**
     * In the response callback, num == 1 means the list is cleared before the new rows are
     * appended; a "no data" reply decrements it again.
     */
    private int num = 1;// 请求数，初始为1
    /**
     * loadData resets num to 1 when this is 0 and increments it when this is 1; any other value
     * leaves num unchanged.
     */
    private int state = 0;// 状态  0  1  2
    private String startTime;
    private String endTime;
    private int size = 10;
    private int selectType;
    private String materName;
    private String planOrder;
    private String mt_model;
    private String mt_norms;
    private String endDeliverDate;
    private String startDeliverDate;
    private String materCode;
    /**
     * Sent as sortType unless it is null, empty or the text "null"; the reset value "-1" is still
     * sent, while the empty value from save's reload event is not.
     */
    private String sortId;
    /**
     * Chosen in the warning popup, "-1" for self-created entries; sent as warnDateCount whenever
     * it is non-empty, and not cleared by refresh or filtering.
     */
    private String warnDateCount;
    private String procedureId;
    /**
     * Set true by the first filter or sort event and not reset in this class, so every later
     * loadData sends all filter parameters, including empty ones.
     */
    private boolean isSelect = false;
    private LinearLayoutManager manager;
    private TimePickerView pvData;
    /**
     * Bounds for the work-date pickers; used only by initTimePicker to keep start no later than
     * end.
     */
    private Date startDate, endDate;
    /**
     * Same role as startDate and endDate, for the delivery-date pickers.
     */
    private Date startDate1, endDate1;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_deliveryStartTime;
    private TextView tv_deliveryEndTime;
    private EditText et_mater_name;
    private EditText et_mater_code;
    private EditText et_plan_order;
    private EditText et_model;
    private EditText et_norms;
    private TextView tv_query, tv_title_right4, tv_title_right5;
    private TextView tv_reset;
    /**
     * window is the filter popup created once in initView; window1 is the sort popup, rebuilt on
     * each open.
     */
    private CommonPopupWindow window, window1;
    CommonPopupWindow.LayoutGravity layoutGravity;
    private TextView tv_title_right;
    FloatingActionButton fa;
    private TextView tvTitleRight;
    private TextView tvTitleRight1;
    private TextView tvTitleRight2;
    private TextView tvTitleRight3;

    @Override
    protected void initNav() {

    }

    @Override
    protected void bindView() {
        // Only sets up the title bar and floating button; the list views are looked up later in
        // initView.
        setContentView(R.layout.activity_plan_schedule);

        ImageView ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvTitleContent = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        // The warning button opens a popup listing modellist, which orderWarnApigetOrderWarnByType
        // fills; before that call returns, the popup is empty.
        tv_title_right4.setVisibility(View.VISIBLE);
        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel baseModel) {
                        YujingModel.TempModel model = (YujingModel.TempModel) baseModel;
                        //预警天数
                        if (model.isSelfCreate()) {
                            warnDateCount = "-1";
                        } else {
                            warnDateCount = model.getValue();
                        }

                        // Clears every filter field and the picker bounds the same way onRefresh
                        // does, but keeps isSelect, then reloads page 1 and refetches the warning
                        // counts.
                        state = 0;
                        startTime = "";
                        endTime = "";
                        materName = "";
                        planOrder = "";
                        mt_model = "";
                        mt_norms = "";
                        endDeliverDate = "";
                        startDeliverDate = "";
                        materCode = "";
                        sortId = "-1";
                        startDate = null;
                        endDate = null;
                        startDate1 = null;
                        endDate1 = null;
                        loadData();
                        orderWarnApigetOrderWarnByType();
                    }
                });
            }
        });

        tv_title_right5 = (TextView) findViewById(R.id.tv_title_right5);
        tv_title_right5.setVisibility(View.VISIBLE);
        // The floating button starts hidden or shown by layout; the scroll listener in
        // bindListener toggles it.
        fa = (FloatingActionButton) findViewById(R.id.fab);

        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setImageResource(R.drawable.ic_left_jt);
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });
        tvTitleContent.setVisibility(View.VISIBLE);
        tvTitleContent.setText("生产排单");

        //给浮动按钮设置点击监听，回到顶部
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });

        // The button labelled 归类 opens the sort popup through onClickTitleRight1, while 筛选 opens
        // the filter popup through onClickTitleRight.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("归类");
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
        // Save and cancel stay hidden until a drag starts or onDone runs; both then hide them
        // again.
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
    }

    /**
     * Created on the main thread with the activity, so its messages run there; save uses it to
     * restore the title bar from the OkHttp worker thread. The message contents do not affect what
     * it does.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight1.setVisibility(View.VISIBLE);
            tvTitleRight2.setVisibility(View.GONE);
            tvTitleRight3.setVisibility(View.GONE);
        }
    };

    /**
     * Fetches the production-order warning categories for the current user and company, then shows
     * their total warnOrderCount on tv_title_right5. For example, counts 3, 0 and 5 display "8".
     * Errors are ignored and leave the previous count shown.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.ProducePCWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(PlanScheduleActivity.this));
        map.put("roleName", (String) GetUserInfo.getData(PlanScheduleActivity.this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(PlanScheduleActivity.this, "compId", ""));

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
                        int intvalue = 0;
                        for (int i = 0; i < model.getStatus().size(); i++) {
                            intvalue = intvalue + model.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right5.setText("" + intvalue);
                        // Replaces the list read by showWindow2 on its next open.
                        modellist = model.getStatus();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private PopupWindow bottomWindow;

    /**
     * Inflates fresh content on each call; bottomWindow is nulled on dismiss, so the next call
     * normally builds a new window around that content.
     */
    private void showWindow2(View view, WindowKit.WindowKitListener2 windowKitListener2) {
        View list = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);

        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        }

        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });


        // Each row's tag is the TempModel set in MyAdapter.getView, which is what the click
        // handler passes to the listener before dismissing.
        final ListView listView = (ListView) list.findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                windowKitListener2.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });

        // Tapping the blank area around the list closes the popup without a choice.
        final RelativeLayout rlKongbai = (RelativeLayout) list.findViewById(R.id.rl_kongbai);
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setList(modellist);
        listView.setAdapter(myAdapter);

        rlKongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        // Returning false after hiding the keyboard lets the popup handle the touch as usual.
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸弹窗时收起软键盘
                ((InputMethodManager) (getSystemService(Service.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, view);
        }
        bottomWindow.update();
    }

    /**
     * Sizes the popup to fill from the anchor's bottom edge to the bottom of the screen. For
     * example, with a display height of 1920 and an anchor bottom at 200, the height is 1720.
     */
    private void showAsDropDown(PopupWindow popupWindow, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        popupWindow.setHeight(h);
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected void initView() {
        // Same view id as tvTitleRight; used as the anchor for the filter popup.
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // helper is a field initializer, so it already exists when this runs.
        helper.attachToRecyclerView(recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        // The filter inputs are stored in activity fields here; onClickTitleRight and the sort
        // popup read them, so both depend on this popup being created first.
        window = new CommonPopupWindow(this, R.layout.activity_plan_schedule_search_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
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
                et_norms = (EditText) view.findViewById(R.id.et_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                et_mater_code = (EditText) view.findViewById(R.id.et_mater_code);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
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
                // Each date label clears itself, then builds a new picker bound to its own field
                // before showing it.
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


                //查询条件按钮点击事件
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //订阅发布 发送筛选条件到主页面
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean(tv_startTime.getText().toString(),
                                tv_endTime.getText().toString(),
                                et_plan_order.getText().toString().trim(),
                                tv_deliveryStartTime.getText().toString(),
                                tv_deliveryEndTime.getText().toString(),
                                et_mater_code.getText().toString().trim(),
                                et_mater_name.getText().toString().trim(),
                                et_model.getText().toString().trim(),
                                et_norms.getText().toString().trim(),
                                sortId,
                                ""));
                        //然后销毁弹框
                        window.getPopupWindow().dismiss();
                        //清空条件为下一次做准备
                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");
                        // Clearing the bounds stops old picks from blocking dates in the next
                        // filter session.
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
                // Undoes the 0.5 alpha and dim flag that onClickTitleRight applies when showing
                // this popup.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 触摸弹窗时收起软键盘
                        ((InputMethodManager) (getSystemService(Service.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });

            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }


    @Override
    protected void bindListener() {
        //下拉刷新监听
        orderRefreshLayout.setOnRefreshListener(this);
        //RecyclerView滚动监听
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on setAdapter having installed a LinearLayoutManager. For
                // example, a last visible position of 4 shows the button, while 3 hides it.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItem > 3) {
                    fa.setVisibility(View.VISIBLE);//显示浮动按钮
                } else {
                    fa.setVisibility(View.GONE);//隐藏浮动按钮
                }
            }
        });
    }


    /**
     * Builds a new date-only picker each time; type chooses which label and which bound the picked
     * date updates.
     */
    private void initTimePicker(final String type) {//Dialog 模式
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date that breaks the start/end order is neither stored nor written to the
                // label.
                if (type.equals("startTime")) {
                    // Only a start strictly later than the set end is rejected, so a start on the
                    // same day as the end is accepted; with no end set, any start is taken.
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(PlanScheduleActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        } else {
                            startDate = date;
                            tv_startTime.setText(getTime(date));
                        }
                    } else {
                        startDate = date;
                        tv_startTime.setText(getTime(date));
                    }
                } else if (type.equals("endTime")) {
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(PlanScheduleActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            endDate = date;
                            tv_endTime.setText(getTime(date));
                        }
                    } else {
                        endDate = date;
                        tv_endTime.setText(getTime(date));
                    }
                } else if (type.equals("deliveryEndTime")) {
                    // The delivery pair follows the same rule as the work pair, using startDate1
                    // and endDate1.
                    if (startDate1 != null & date != null) {
                        if (date.getTime() < startDate1.getTime()) {
                            Toast.makeText(PlanScheduleActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            endDate1 = date;
                            tv_deliveryEndTime.setText(getTime(date));
                        }
                    } else {
                        endDate1 = date;
                        tv_deliveryEndTime.setText(getTime(date));
                    }
                } else if (type.equals("deliveryStartTime")) {
                    if (date != null & endDate1 != null) {
                        if (endDate1.getTime() < date.getTime()) {
                            Toast.makeText(PlanScheduleActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            startDate1 = date;
                            tv_deliveryStartTime.setText(getTime(date));
                        }
                    } else {
                        startDate1 = date;
                        tv_deliveryStartTime.setText(getTime(date));
                    }
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();

    }


    /**
     * yyyy-MM-dd matches the format compareDate parses and the format the row dates use.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    protected void initData() {
        loadData();
        orderWarnApigetOrderWarnByType();
    }

    /**
     * Requests the production sort list for the current company and user, adding sortType,
     * warnDateCount and the filter fields as the rules below allow. On a refresh it shows the
     * spinner and starts from page 1.
     */
    private void loadData() {
        if (state == 0) {//下拉刷新
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {//上拉加载更多
            num++;
        }
        final String url = Constants.baseUrl + "productionPlan/productionSortBillList";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        // The same stored userId is sent as both uuid and userId.
        getBuilder.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        getBuilder.addParams("userId", (String) GetUserInfo.getData(this, "userId", ""));

        if (!"null".equals(sortId) && sortId != null && !"".equals(sortId)) {
            getBuilder.addParams("sortType", sortId);
        }

        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            getBuilder.addParams("warnDateCount", warnDateCount);
        }


        // Once isSelect is true, all nine filter values are sent even when they are empty strings.
        if (isSelect) {
            getBuilder.addParams("endDeliverDate", endDeliverDate);
            getBuilder.addParams("startDeliverDate", startDeliverDate);
            getBuilder.addParams("startWorkDate", startTime);
            getBuilder.addParams("endWorkDate", endTime);
            getBuilder.addParams("materName", materName);
            getBuilder.addParams("planCode", planOrder);
            getBuilder.addParams("model", mt_model);
            getBuilder.addParams("norms", mt_norms);
            getBuilder.addParams("materCodeNike", materCode);
        }

        getBuilder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String s, int id) {
                Log.e("===", s);
                orderRefreshLayout.setRefreshing(false);
                // Clearing before appending makes a page-1 load replace the rows instead of adding
                // duplicates.
                if (num == 1) {
                    list.clear();
                    if (planScheduleAdapter != null) {
                        planScheduleAdapter.notifyDataSetChanged();
                    }
                }
                // A reply containing "没有数据" is not parsed; the list or the empty message is shown
                // depending on rows already held.
                if (s.contains("没有数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Steps the page counter back so the next load-more asks for the same page
                    // again; for example, 3 after a load-more returns to 2.
                    num--;
                } else {
                    planScheduleBean = gson.fromJson(s.toString(), PlanScheduleBean.class);
                    // Any code other than "1" only shows a toast; after a page-1 load the list
                    // stays cleared.
                    if (!"1".equals(planScheduleBean.getCode())) {
                        showToast("请求失败，请重试");
                    } else {
                        list.addAll(planScheduleBean.getStatus());
                        if (list.size() > 0) {
                            // The adapter is created on the first load that yields rows; later
                            // loads only notify it.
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
                        // Sort options are replaced on every successful load, and the sort popup
                        // is built from this list.
                        orderSortList.clear();
                        orderSortList.addAll(planScheduleBean.getOrderSortMap());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only stops the spinner; num is not stepped back here.
                super.onError(call, e, id);
                orderRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setAdapter(List<PlanScheduleBean.Status> list) {
        // A LinearLayoutManager limits dragging to up and down and satisfies the cast in the
        // scroll listener.
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        planScheduleAdapter = new PlanScheduleAdapter(this, list);
        planScheduleAdapter.setOnDoneClickListener(this);
        planScheduleAdapter.setOnDoneTimeClickListener(this);
        recyclerview.setAdapter(planScheduleAdapter);
    }

    @Override
    public void onRefresh() {
        // Resets all filter fields and picker bounds to their defaults and reloads page 1;
        // warnDateCount and isSelect are kept.
        state = 0;
        startTime = "";
        endTime = "";
        materName = "";
        planOrder = "";
        mt_model = "";
        mt_norms = "";
        endDeliverDate = "";
        startDeliverDate = "";
        materCode = "";
        sortId = "-1";
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must match the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives filter, sort and save-reload events on the main thread; state is not changed here,
     * so the reload follows the last state set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ProcessScheduleEventBusBean event) {
        Log.e("event", "收到数据");
        //1.获取筛选条件
        //2.将筛选条件传递给数据请求接口作为参数
        isSelect = true;
        startTime = event.getStartTime();
        endTime = event.getEndTime();
        materName = event.getMaterName();
        planOrder = event.getPlanOrder();
        mt_model = event.getModel();
        mt_norms = event.getNorms();
        endDeliverDate = event.getDeliveryEndTime();
        startDeliverDate = event.getDeliveryStartTime();
        materCode = event.getMaterCode();
        // The sort popup sends the chosen sortType, the filter popup resends the current sortId,
        // and save's reload sends an empty one, which loadData then omits.
        sortId = event.getSortId();
        //3.重新发出数据请求
        loadData();
    }

    //筛选
    @Override
    protected void onClickTitleRight(View v) {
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
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }


    //保存
    private void onClickTitleRight2(View v) {
        String url = Constants.baseUrl + "productionPlan/saveProductionSortBill";
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userId", (String) GetUserInfo.getData(PlanScheduleActivity.this, "userId", ""));
        for (int i = 0; i < list.size(); i++) {
            builder.add("params", list.get(i).getPlanId());
        }
        FormBody body = builder.build();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure toast has to be posted to the UI thread because OkHttp calls back on
                // a worker thread.
                runOnUiThread(() -> Toast.makeText(PlanScheduleActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    String code = object.optString("code");
                    if ("1".equals(code)) {
                        // This callback runs on an OkHttp worker thread, so the Toast is shown
                        // from the UI thread.
                        String status = "";
                        handler.sendMessage(handler.obtainMessage(22, status));
                        runOnUiThread(() -> Toast.makeText(PlanScheduleActivity.this, "保存成功", Toast.LENGTH_SHORT).show());
                        // Posting an all-empty event reloads the list through getEvent with empty
                        // filters and no sortType.
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean("", "", "", "", "", "", "", "", "", "", ""));
                    } else if ("0".equals(code)) {
                        // For code "0" the server's status text is shown; any other code, or a
                        // body that is not JSON, produces no message.
                        runOnUiThread(() -> Toast.makeText(PlanScheduleActivity.this, object.optString("status"), Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消
    private void onClickTitleRight3(View v) {
        // Discards the local drag order by reloading page 1 from the server; the current filter
        // fields are kept.
        state = 0;
        loadData();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight2.setVisibility(View.GONE);
        tvTitleRight3.setVisibility(View.GONE);
    }

    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight(v);
        // Labels come from the last successful load, so the popup is empty before any load
        // succeeds.
        String[] sortVals = new String[orderSortList.size()];
        for (int i = 0; i < orderSortList.size(); i++) {
            sortVals[i] = orderSortList.get(i).getSortVal();
        }
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter adapter = new ArrayAdapter<>(PlanScheduleActivity.this, R.layout.simple_list_item2, sortVals);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position maps straight into orderSortList because the adapter was built
                        // from the same list in the same order.
                        sortId = orderSortList.get(position).getSortType() + "";
                        // Sends the filter popup's current inputs along with the new sortId, then
                        // scrolls to the top so the reordered list is seen from its first row.
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean(tv_startTime.getText().toString(),
                                tv_endTime.getText().toString(),
                                et_plan_order.getText().toString().trim(),
                                tv_deliveryStartTime.getText().toString(),
                                tv_deliveryEndTime.getText().toString(),
                                et_mater_code.getText().toString().trim(),
                                et_mater_name.getText().toString().trim(),
                                et_model.getText().toString().trim(),
                                et_norms.getText().toString().trim(),
                                sortId,
                                ""));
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
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };
        // Dims the activity while the sort popup is open; its dismiss listener restores alpha 1.
        window1.showBashOfAnchor(v, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Enters the same save/cancel title mode that starting a drag does.
     */
    @Override
    public void onDone(View view, int position) {
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);
    }

    /**
     * Warning categories from the last successful warning fetch; MyAdapter shows them in the
     * warning popup.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();

    /**
     * Opens a date dialog for one row and treats clickedView as either the start label (tv_time)
     * or the finish label (tv_finishTime) inside itemView. The placeholder "请选择" means a date is
     * not set. A valid pick updates the label and is saved for that row's planId.
     */
    @Override
    public void onDoneTime(View clickedView, int position, View itemView, MyListener listener1, MyListener listener2, int sign) {
        final int position1 = position;
        final View view = clickedView;
        final View view2 = itemView;
        final String[] dateType = {""};
        final DatePickerDialog dialog = new DatePickerDialog(PlanScheduleActivity.this);
        dialog.setDialogMode(1);//设置显示方式
        dialog.show();
        dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                TextView tvTarget = null;
                TextView tvFinishDate = null;
                TextView tvStartDate = null;
                // Month and day are zero-padded to match yyyy-MM-dd; for example, month 3 and day
                // 7 give the year followed by "-03-07".
                String desc = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);

                tvStartDate = (TextView) view2.findViewById(R.id.tv_time);
                tvFinishDate = (TextView) view2.findViewById(R.id.tv_finishTime);
                // A finish date requires a start date, and only a finish strictly earlier than the
                // start is rejected, so the same day passes.
                if (view.getId() == R.id.tv_finishTime) {//完工时间
                    tvTarget = (TextView) view.findViewById(R.id.tv_finishTime);
                    dateType[0] = "end";
                    //如果开工时间为空
                    if ("请选择".equals(tvStartDate.getText().toString())) {
                        Toast.makeText(PlanScheduleActivity.this, "请先选择开工日期", Toast.LENGTH_SHORT).show();
                        return;
                        //如果开工时间不为空
                    } else if (!"请选择".equals(tvStartDate.getText().toString())) {
                        //完工日期早于开工日期时提示
                        if (compareDate(desc, tvStartDate.getText().toString())) {
                            //给个悬浮提示，请选择正确的日期
                            Toast.makeText(PlanScheduleActivity.this, "完工日期要大于开工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (view.getId() == R.id.tv_time) {//开工时间
                    tvTarget = (TextView) view.findViewById(R.id.tv_time);
                    dateType[0] = "start";
                    if ("请选择".equals(tvFinishDate.getText().toString())) {

                    } else if (!"请选择".equals(tvFinishDate.getText().toString())) {
                        if (!compareDate(desc, tvFinishDate.getText().toString())) {
                            Toast.makeText(PlanScheduleActivity.this, "开工日期要小于完工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The label is updated before the save call, so the matching start or finish text
                // passed to updateDate already holds the new date.
                tvTarget.setText(desc);
                //保存修改后的日期
                updateDate(desc, list.get(position1).getPlanId(), dateType[0], tvStartDate.getText().toString(), tvFinishDate.getText().toString());
            }
        });
    }

    /**
     * 比较日期，strDate1 早于 strDate2 时返回 true，解析失败返回 false
     */
    private boolean compareDate(String strDate1, String strDate2) {
        // Both strings must parse as yyyy-MM-dd; a parse failure returns false, which lets a
        // finish date through in onDoneTime but rejects a start date.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long pre = 0;
        long next = 0;
        try {
            pre = df.parse(strDate1).getTime();
            next = df.parse(strDate2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return pre < next;
    }

    /**
     * 修改开工或完工日期
     *
     * @param desc      日期
     * @param materId   计划id
     * @param dateType  要修改的日期类型
     * @param startDate 当前开工日期
     * @param endDate   当前完工日期
     */
    private void updateDate(String desc, String materId, final String dateType, String startDate, String endDate) {
        // Sends the edited date together with the other date when it is set. For example, editing
        // the finish while the start still shows "请选择" sends only planId and endProductDate.
        String url = Constants.baseUrl + "productionPlan/updateBeginAndEndDateOnProduct";
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.addParams("planId", materId);
        if ("start".equals(dateType)) {
            postFormBuilder.addParams("beginProductDate", desc);
            if (!"请选择".equals(endDate)) {
                postFormBuilder.addParams("endProductDate", endDate);
            }
        } else if ("end".equals(dateType)) {
            if (!"请选择".equals(startDate)) {
                postFormBuilder.addParams("beginProductDate", startDate);
            }
            postFormBuilder.addParams("endProductDate", desc);
        }
        postFormBuilder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String s, int id) {
                Log.i("action", s);
                // Any code other than "1" shows the failure toast; a reply that is not JSON is
                // only logged.
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        Toast.makeText(PlanScheduleActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PlanScheduleActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 拖动效果的实现（上下拖动）
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = 0;
            // Grids may drag in all four directions, linear lists only up and down, and swiping is
            // disabled with 0.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Moves the dragged entry one adjacent swap at a time, so the rows in between shift by
            // one. For example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4), which puts the
            // dragged row at 4 and moves the rows from 2 through 4 up one place.
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            planScheduleAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * 选中Item时候回调
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            // While a row is held, pull-to-refresh is disabled so vertical drags cannot start a
            // reload; the row turns red, save/cancel appear and the device vibrates for 70 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                orderRefreshLayout.setEnabled(false);
                viewHolder.itemView.setBackgroundColor(Color.RED);
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tvTitleRight2.setVisibility(View.VISIBLE);
                tvTitleRight3.setVisibility(View.VISIBLE);

                Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vib.vibrate(70);

            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 手指松开的时候还原颜色
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the row is released and undoes the drag state.
            super.clearView(recyclerView, viewHolder);
            // Removes the red drag highlight.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            orderRefreshLayout.setEnabled(true);
            // Rebinds every row so each one reflects its new position in the list.
            planScheduleAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

    });


    /**
     * Lists the warning categories in the warning popup, building a new row view for each position
     * and tagging it with its TempModel for the click handler in showWindow2.
     */
    class MyAdapter extends BaseAdapter {

        List<YujingModel.TempModel> list = new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list) {
            // Keeps the caller's list object, so the popup shows modellist as it was when the
            // popup opened.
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
            View view = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel model = list.get(position);

            TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv_3);

            // The "超时预警" entry shows its name; every other entry shows its value followed by the
            // day-warning suffix.
            if (model.getName().equals("超时预警")) {
                tv2.setText("超时预警");
                tv3.setText(model.getWarnOrderCount() + "");

            } else {
                tv2.setText(model.getValue() + "天预警");
                tv3.setText(model.getWarnOrderCount() + "");
            }

            view.setTag(model);
            return view;
        }
    }
}
