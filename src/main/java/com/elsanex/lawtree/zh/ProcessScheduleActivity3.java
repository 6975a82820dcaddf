package com.elsanex.lawtree.zh;

import android.content.Intent;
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
import com.solnorel.HttpKit;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.datepick.wheel.widget.DatePickerDialog;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.activity.PaiGongActivity;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.GongXuCloseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.ProcessSXModel;
import com.elsanex.lawtree.kotlin.model.local.TempModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreeadapter.ProcessScheduleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean;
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
import java.io.Serializable;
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
 * Serves as the swipe-refresh listener registered in bindListener and as the adapter's done and
 * done-time listener registered in setAdapter, so onRefresh, onDone and onDoneTime are driven from
 * those widgets.
 */
public class ProcessScheduleActivity3 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProcessScheduleAdapter.onDoneClickListener,ProcessScheduleAdapter.onDoneTimeClickListener {

    private TextView tvTitleRight;
    private TextView tvTitleRight1;
    private TextView tvTitleRight2;
    private TextView tvTitleRight3;
    private TextView tv_title_right;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout orderRefreshLayout;
    private TextView noDataTv;
    private TextView tv_deliveryEndTime;
    private TextView tv_endTime;
    private EditText et_mater_name;
    private EditText et_plan_order;
    private EditText et_norms;
    private EditText et_model;
    private TextView tv_reset;
    private TextView tv_query;
    private TextView tv_deliveryStartTime;
    private TextView tv_startTime;
    private EditText et_mater_code;
    private EditText et_processName;
    private EditText et_compName;
    private EditText et_order_code;
    private TextView tv_confirm;// 批量派工
    private TextView tv_cancel;// 取消派工
    private TextView tv_left_1;
    private TextView tv_right_1;
    private TextView tv_left_2;
    private TextView tv_right_2;
    private TextView tv_left_3;
    private TextView tv_right_3;
    private TextView tv_title_right4;
    private TextView tv_title_right5;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private View view_1;
    private View view_2;
    private View view_3;
    private View view_4;
    private LinearLayout ly_tongji;
    private ImageView iv_add;
    private PopupWindow bottomWindow;
    private CommonPopupWindow window;
    private CommonPopupWindow window1;//筛选加归类弹出框
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private TimePickerView pvData;
    /**
     * Parses list responses in loadData. The other responses in this class are parsed with a plain
     * new Gson(), without the registered factory.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ProcessScheduleBean>()).create();
    private ProcessScheduleBean processScheduleBean;
    /**
     * Rows on screen, in display order. loadData empties it on page 1 and appends each page, and
     * the drag callback reorders it in place. onClickTitleRight2 posts its task ids in this order,
     * and onDoneTime looks up a row's task id by position, so its order must always match the
     * screen.
     */
    private List<ProcessScheduleBean.Status> list = new ArrayList<>();
    /**
     * Filled from getOrderSortMap on each successful list load. Each entry's sortVal becomes a
     * label in the sort popup, and its sortType becomes sortId when that label is tapped.
     */
    private List<ProcessScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    private ProcessScheduleAdapter processScheduleAdapter;
    /**
     * Page number for loadData. It is set back to 1 whenever state is 0, advanced when state is 1,
     * and stepped back by one when the server replies that there is no more data. A response
     * empties list only while this equals 1.
     */
    private int num = 1;//用于分页
    /**
     * onRefreshLoad and onClickTitleRight3 set it to 0, which makes loadData show the refresh
     * spinner and restart from page 1.
     */
    private int state = 0;//0：刷新操作  1：加载更多
    private int size = 10;
    /**
     * Set by getEvent and cleared by onRefreshLoad. While true, loadData and
     * orderSumApigetOrderNumSumByOrderType add every non-empty field of processSXModel to their
     * requests. While false those fields are left out, even if they hold values.
     */
    private boolean isSelect = false;//是否选择  ture 有筛选条件
    /**
     * Replaced by each successful orderWarnApigetOrderWarnByType response and handed to MyAdapter
     * when the warning popup opens. Before the first response the popup lists no buckets.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();//逾期预警数据源
    private FloatingActionButton fa;
    private LinearLayoutManager manager;
    /**
     * Null until the first onRefreshLoad, which sets "-1". The sort popup then stores the chosen
     * entry's sortType as text. loadData sends it as sortType whenever it is set, so after any
     * reset the server receives -1.
     */
    private String sortId;
    private int selectType;
    /**
     * Start and end of the work-date range as picked. They only guard the picker order in
     * initTimePicker; the request reads the label text instead. Cleared by onRefreshLoad, by the
     * filter window's initData and after a query.
     */
    private Date startDate;//开始时间
    private Date endDate;//结束时间
    /**
     * Same role for the second pair of pickers. Their text goes into whichever date pair the
     * spinner names when the query runs.
     */
    private Date startDate1;//开始时间(交货时间)
    private Date endDate1;//结束时间（交货时间）
    /**
     * Filter criteria shared by the filter window, the sort popup, loadData and the count request.
     * The query button fills this model and posts it. onRefreshLoad replaces it with a new model,
     * dropping all criteria.
     */
    private ProcessSXModel processSXModel = new ProcessSXModel();
    /**
     * Tab code "1" to "4", set by the tab listeners in bindView, which start it at "1". loadData
     * and both statistics calls send it, and http() uses it to pick which statistics to fetch.
     * orderSumApigetOrderSumByOrderTypeAndSumType also uses it to choose sumTypeArr and the labels
     * to fill.
     */
    private String dayType = "";
    /**
     * Type key of the tapped statistics label, taken from that label's tag in shuaxin. loadData
     * always sends it, and it is empty after onRefreshLoad.
     */
    private String sumTypeKey = "";
    private Spinner spinner;
    private Spinner spinner_leibie;
    /**
     * Warning bucket chosen in the warning popup: "-1" for a self-created bucket, the bucket's
     * value otherwise, and empty after onRefreshLoad. loadData sends it only when it is neither
     * null nor empty.
     */
    private String warnDateCount;
    private boolean isshow = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnRefreshLoad(String type) {
        if (type != null && type.equals("刷新+ProcessScheduleActivity3")) {
            onRefreshLoad();
            http();
        } else if (type != null && type.contains("ProcessScheduleActivity3|")) {

            type.split("\\|");
            // The task id is the piece after the first '|'. For example,
            // "ProcessScheduleActivity3|42" gives "42", which productionTaskRESTdelNum sends; on
            // code 1 it follows with a full reload.
            String id = type.split("\\|")[1];
            productionTaskRESTdelNum(id);
        }
    }
    // 暂停或者开启
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel model) {
        if (model != null && model.getOrderType() == OrderTypeArr.GongxuStop.getI()) {
            orderStopApiorderStop(model);
        }
    }
    // 关闭工单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGongXuClose(GongXuCloseModel model) {
        if (model != null) {
            productionTaskRESTcloseProductionTask(model);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ProcessSXModel processSXModel) {
        Log.e("event", "收到数据");
        isSelect = true;
        loadData();
    }

    /**
     * Gate for batch dispatch. It walks the adapter's selection and stops at the first task whose
     * orderState is not 0, showing a dialog and returning false. An empty selection returns true,
     * but the confirm button checks for that case before calling this.
     */
    private Boolean checkYunxing() {
        List<ProcessScheduleBean.Status> taskIds = processScheduleAdapter.getSelectList();
        for (int i = 0; i < taskIds.size(); i++) {
            if (taskIds.get(i).getOrderState() != 0) {//0运行   1暂停
                DialogKit.INSTANCE.getOneDialog(this, "选中的计划中有运行状态为暂停的情况,不能提交");
                return false;
            }
        }
        return true;
    }

    /**
     * Leaves batch mode. It brings back the four title items, hides confirm and cancel, calls
     * setIsshow(false) on the adapter and clears the adapter's selection. onRefreshLoad calls it
     * too, so every reset also leaves batch mode; callers restore the add button themselves.
     */
    private void initCancel() {
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tv_title_right4.setVisibility(View.VISIBLE);
        tv_title_right5.setVisibility(View.VISIBLE);
        tv_confirm.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        if (processScheduleAdapter != null) {
            processScheduleAdapter.setIsshow(false);
            processScheduleAdapter.getSelectList().clear();//清除选中的任务
            processScheduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    private void shuaxin(View view) {
        if (view.getTag() == null) {
            return;
        }

        onRefreshLoad();
        // This must follow onRefreshLoad, which empties sumTypeKey. Set any earlier, the key would
        // be wiped before http() sends it.
        sumTypeKey = view.getTag().toString();
        http();
    }

    /**
     * 逾期预警弹窗使用数据(接口)
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.GongxuPCWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(YujingModel model) {
                        // 将所有逾期单满足时间段的逾期xx单加起来
                        int warnOrderCount = 0;
                        // For example, bucket counts 2, 5 and 1 give a badge of "8", and an empty
                        // status list gives "0".
                        for (int m = 0; m < model.getStatus().size(); m++) {
                            warnOrderCount += model.getStatus().get(m).getWarnOrderCount();
                        }
                        tv_title_right5.setText("" + warnOrderCount);
                        // Keeping the list lets the popup open without a new request; it shows the
                        // buckets from the last successful reply.
                        modellist = model.getStatus();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the warning-bucket list below v. A tapped row passes its model to windowKit and the
     * window closes; tapping the blank area also closes it.
     */
    private void showWindow2(final View v, final WindowKit.WindowKitListener2 windowKit) {
        //窗口布局
        View bottomView = LayoutInflater.from(ProcessScheduleActivity3.this)
                .inflate(R.layout.window_xiaodan, null, true);
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(bottomView,
                    ViewGroup.LayoutParams.MATCH_PARENT, //显示宽度
                    ViewGroup.LayoutParams.MATCH_PARENT, //显示高度
                    new WindowKit.WindowDismissListener() {//消失事件
                        @Override
                        public void dismiss() {
                            // Clearing the field on dismiss makes the null check above build a new
                            // window on the next call.
                            bottomWindow = null;
                        }
                    });
        }
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//监听器设置 窗体消失事件
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });

        final ListView lv = (ListView) bottomView.findViewById(R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyAdapter.getView stores each row's model as the view tag, because its getItem
                // returns null. That tag is what reaches the listener.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        RelativeLayout rl_kongbai = (RelativeLayout) bottomView.findViewById(R.id.rl_kongbai);
        MyAdapter flexAdapter = new MyAdapter();//引入适配器
        flexAdapter.setList(modellist);
        lv.setAdapter(flexAdapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        //监听打开的软键盘隐藏
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch inside the window hides the soft keyboard. Returning false lets the
                // touch be handled normally.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, v);
        }
        bottomWindow.update();
    }

    /**
     * Sizes pop to fill the screen below v and shows it there.
     */
    private void showAsDropDown(PopupWindow pop, View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        // Screen height minus the anchor's visible bottom edge. With a 1920-pixel screen and an
        // anchor ending at 200, for example, the window is 1720 pixels tall.
        int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        pop.setHeight(h);
        pop.showAsDropDown(v);
    }

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_process_schedule_3);
        tv_left_1 = (TextView) findViewById(R.id.tv_left_1);
        tv_right_1 = (TextView) findViewById(R.id.tv_right_1);
        tv_left_2 = (TextView) findViewById(R.id.tv_left_2);
        tv_right_2 = (TextView) findViewById(R.id.tv_right_2);
        tv_left_3 = (TextView) findViewById(R.id.tv_left_3);
        tv_right_3 = (TextView) findViewById(R.id.tv_right_3);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                // With nothing selected, a dialog is shown instead of opening the dispatch screen.
                if (processScheduleAdapter.getSelectList().isEmpty()) {
                    DialogKit.INSTANCE.getOneDialog(ProcessScheduleActivity3.this, "请选择需要批量派工的计划");
                    return;
                }
                if (checkYunxing()) {
                    // The selected tasks go to PaiGongActivity under the extra "paigong"; the cast
                    // selects the Serializable overload of putExtra.
                    PaiGongActivity.start(ProcessScheduleActivity3.this, new Intent().putExtra("paigong", (Serializable) processScheduleAdapter.getSelectList()));
                }
            }
        });
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {//退出派工
                // Leaving batch mode also restores the add button, which initCancel does not
                // touch.
                initCancel();
                iv_add.setVisibility(View.VISIBLE);
            }
        });
        // Every statistics label that carries a type key routes to shuaxin. tv_right_1 shows the
        // total count, gets no tag and has no listener.
        tv_left_1.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        tv_left_2.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        tv_left_3.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        tv_right_2.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        tv_right_3.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {
                shuaxin(view);
            }
        });
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View view) {//批量操作
                // Enters batch mode. The title items and the add button are hidden, confirm and
                // cancel are shown, and the adapter gets setIsshow(true) and a full rebind.
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tv_title_right4.setVisibility(View.GONE);
                tv_title_right5.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.GONE);

                processScheduleAdapter.setIsshow(true);
                processScheduleAdapter.notifyDataSetChanged();
            }
        });

        ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        tv_title_right4.setVisibility(View.VISIBLE);
        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a bucket in the warning popup resets all state, then sets warnDateCount
                // and reloads both the list and the bucket counts.
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel model) {
                        // onRefreshLoad clears warnDateCount, so the bucket value has to be
                        // assigned after it.
                        onRefreshLoad();
                        YujingModel.TempModel tempModel = (YujingModel.TempModel) model;
                        // A self-created bucket is sent as "-1"; any other bucket sends its own
                        // value, for example "3" for the row MyAdapter labels 3天预警.
                        if (tempModel.isSelfCreate()) {
                            warnDateCount = "-1";
                        } else {
                            warnDateCount = tempModel.getValue();
                        }
                        loadData();
                        orderWarnApigetOrderWarnByType();//逾期预警数据源
                    }
                });

            }
        });
        tv_title_right5 = (TextView) findViewById(R.id.tv_title_right5);
        tv_title_right5.setVisibility(View.VISIBLE);

        fa = (FloatingActionButton) findViewById(R.id.fab);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.ic_left_jt);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });
        tv_title_content.setVisibility(View.VISIBLE);
        tv_title_content.setText("工序排产");

        // The floating button scrolls back to the top. bindListener shows it only once the list
        // has scrolled past the fourth row.
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });


        // "归类" opens the sort popup through onClickTitleRight1, while "筛选" opens the filter window
        // through onClickTitleRight.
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


        // Save and cancel for a drag reorder. A drag start or onDone makes them visible; the
        // handler and onClickTitleRight3 hide them again.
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
        // Tab layout from configuration. Each tab listener moves the underline view, sets dayType,
        // and calls onRefreshLoad and then http(). Tabs 3 and 4 also hide the warning badge, tab 4
        // hides the statistics strip, and in the four-tab layout tabs 3 and 4 also hide the batch
        // button.
        if (SwitchUtil.Companion.isGongXuPaichanOpen(ProcessScheduleActivity3.this)//导航栏 显示逻辑（参数配置）
                ) {
            if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                //显示派工加排产
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.VISIBLE);
                rl_3.setVisibility(View.VISIBLE);
                rl_4.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.VISIBLE);
                tv_4.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.VISIBLE);
                // Tabs 1 and 2 show the statistics strip, warning badge and batch button again,
                // undoing what tabs 3 and 4 hid.
                rl_1.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                        view_3.setVisibility(View.GONE);
                        view_4.setVisibility(View.GONE);
                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.VISIBLE);
                        iv_add.setVisibility(View.VISIBLE);
                        dayType = "1";
                        onRefreshLoad();
                        http();
                    }
                });
                rl_2.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.VISIBLE);
                        view_3.setVisibility(View.GONE);
                        view_4.setVisibility(View.GONE);
                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.VISIBLE);
                        iv_add.setVisibility(View.VISIBLE);
                        dayType = "2";
                        onRefreshLoad();
                        http();
                    }
                });
                // Tab 3 hides the warning badge and the batch button. For this tab http() fetches
                // only the per-type counts and hides the total.
                rl_3.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.GONE);
                        view_3.setVisibility(View.VISIBLE);
                        view_4.setVisibility(View.GONE);
                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.GONE);
                        iv_add.setVisibility(View.GONE);
                        dayType = "3";
                        onRefreshLoad();
                        http();
                    }
                });
                // Tab 4 hides the whole statistics strip, and http() requests no statistics for
                // it.
                rl_4.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.GONE);
                        view_3.setVisibility(View.GONE);
                        view_4.setVisibility(View.VISIBLE);
                        ly_tongji.setVisibility(View.GONE);
                        tv_title_right5.setVisibility(View.GONE);
                        iv_add.setVisibility(View.GONE);
                        dayType = "4";
                        onRefreshLoad();
                        http();
                    }
                });
                // The default tab matches the underline shown on view_1.
                dayType = "1";
            } else {
                //不显示派工显示排产
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.VISIBLE);
                rl_4.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                tv_4.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                rl_1.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                        view_4.setVisibility(View.GONE);
                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.VISIBLE);
                        dayType = "1";
                        onRefreshLoad();
                        http();
                    }
                });
                rl_2.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.VISIBLE);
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
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.GONE);
                        view_4.setVisibility(View.VISIBLE);
                        ly_tongji.setVisibility(View.GONE);
                        tv_title_right5.setVisibility(View.GONE);
                        dayType = "4";
                        onRefreshLoad();
                        http();
                    }
                });
                dayType = "1";

            }
        } else {
            // Without the process-scheduling switch there is no tab 2; with dispatch on, tabs 1
            // and 3 are offered.
            if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                //显示派工加排产
                rl_1.setVisibility(View.VISIBLE);
                rl_3.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);

                rl_1.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.VISIBLE);
                        view_3.setVisibility(View.GONE);

                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.VISIBLE);
                        dayType = "1";
                        onRefreshLoad();
                        http();
                    }
                });
                rl_3.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_3.setVisibility(View.VISIBLE);
                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.GONE);
                        dayType = "3";
                        onRefreshLoad();
                        http();
                    }
                });
                dayType = "1";
            } else {
                //不显示派工显示排产
                rl_1.setVisibility(View.VISIBLE);
                rl_4.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_4.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                rl_1.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.VISIBLE);
                        view_4.setVisibility(View.GONE);

                        ly_tongji.setVisibility(View.VISIBLE);
                        tv_title_right5.setVisibility(View.VISIBLE);
                        dayType = "1";
                        onRefreshLoad();
                        http();
                    }
                });
                rl_4.setOnClickListener(new SingleClickUtil() {
                    @Override
                    protected void onSingleClick(View view) {
                        view_1.setVisibility(View.GONE);
                        view_4.setVisibility(View.VISIBLE);
                        ly_tongji.setVisibility(View.GONE);
                        tv_title_right5.setVisibility(View.GONE);
                        dayType = "4";
                        onRefreshLoad();
                        http();
                    }
                });
                dayType = "1";

            }
        }
    }

    @Override
    protected void initView() {
        // 获取到标题右边控件
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        //绑定控件
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // helper is a field initialised when the activity object is built, so it already exists
        // here. Attaching it enables long-press drag on the list.
        helper.attachToRecyclerView(recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);

        // Filter window, built once and reused. Its date pickers, reset and query buttons write
        // into processSXModel, and the query posts that model to getEvent.
        window = new CommonPopupWindow(this, R.layout.act_process_sx_window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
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
                et_processName = (EditText) view.findViewById(R.id.et_processName);
                et_order_code = (EditText) view.findViewById(R.id.et_order_code);
                et_compName = (EditText) view.findViewById(R.id.et_compName);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
                spinner = (Spinner) view.findViewById(R.id.spinner);
                spinner_leibie = (Spinner) view.findViewById(R.id.spinner_leibie);

                // The spinner text chooses which date pair the second pair of pickers fills when
                // querying. The switch in the query listener matches these exact strings.
                LinkedList<String> data = new LinkedList<>(Arrays.asList("交付日期", "下单日期", "建单日期"));
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProcessScheduleActivity3.this, R.layout.spinner_item, data);
                //为适配器设置下拉列表下拉时的菜单样式。
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Any spinner change empties all four date pairs in the model, so a range
                        // set under one date kind is not sent under another.
                        processSXModel.setStartWorkDate("");
                        processSXModel.setEndWorkDate("");

                        processSXModel.setStartDeliverDate("");
                        processSXModel.setEndDeliverDate("");

                        processSXModel.setStartCreateOrderDate("");
                        processSXModel.setEndCreateOrderDate("");

                        processSXModel.setStartOrderDate("");
                        processSXModel.setEndOrderDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // The window opens with every field empty.
                tv_startTime.setText("");
                tv_endTime.setText("");
                tv_deliveryStartTime.setText("");
                tv_deliveryEndTime.setText("");
                et_mater_name.setText("");
                et_plan_order.setText("");
                et_model.setText("");
                et_norms.setText("");
                et_mater_code.setText("");
                et_processName.setText("");
            }

            @Override
            public void initData() {
                // Clears only the work-date bounds. The delivery pair is cleared after a query and
                // by onRefreshLoad.
                startDate = null;
                endDate = null;

            }

            @Override
            protected void initEvent() {
                // Each date label is cleared first, then a new picker for that label is built and
                // shown. A rejected pick therefore leaves the label empty.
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

                // Reset empties the text of the inputs. The Date bounds used for validation keep
                // their values until a query or onRefreshLoad clears them.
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


                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chosen string decides which model pair receives the second pair of
                        // dates. The work-date pair is always taken from the first pair of
                        // pickers.
                        String sectedItem = spinner.getSelectedItem().toString();
                        switch (sectedItem) {
                            case "交付日期":
                                processSXModel.setStartDeliverDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndDeliverDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case "下单日期":
                                processSXModel.setStartOrderDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case "建单日期":
                                processSXModel.setStartCreateOrderDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndCreateOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                        }

                        // Text fields are copied as typed, some of them trimmed. loadData later
                        // skips any empty string through its isEmpty checks.
                        processSXModel.setCompName(et_compName.getText().toString().trim());

                        processSXModel.setStartWorkDate(tv_startTime.getText().toString().trim());
                        processSXModel.setEndWorkDate(tv_endTime.getText().toString().trim());


                        processSXModel.setPlanCode(et_plan_order.getText().toString().trim());
                        processSXModel.setOrderCodeNick(et_order_code.getText().toString().trim());
                        processSXModel.setMaterCode(et_mater_code.getText().toString().trim());
                        processSXModel.setMaterName(et_mater_name.getText().toString());
                        processSXModel.setNorms(et_norms.getText().toString());
                        processSXModel.setModel(et_model.getText().toString());
                        // The category code comes from spinner_leibie's tag, set by
                        // materialAppgetSelectList. The placeholder row's code is empty, so no
                        // category is sent while it is selected.
                        processSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());


                        processSXModel.setProcedureName(et_processName.getText().toString().trim());
                        // Posting delivers the model to getEvent on the main thread, which sets
                        // isSelect and reloads the list; the window is then dismissed.
                        EventBus.getDefault().post(processSXModel);
                        window.getPopupWindow().dismiss();

                        // After posting, the inputs and Date bounds are emptied so the next
                        // opening starts blank. The model keeps the posted values.
                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");
                        et_processName.setText("");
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
                //窗口消失时恢复背景亮度
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });

                //监听打开的软键盘隐藏
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);

    }
    /**
     * 控制条目拖拽效果
     **/
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Drag-only behaviour for the list. A long press starts a drag, which is vertical under
        // LinearLayoutManager; moved rows are reordered in list, and the title bar switches to
        // save and cancel.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags;
            // GridLayoutManager extends LinearLayoutManager, so it is tested first; in the other
            // order a grid would get only up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            // Swipe flags are 0, so rows cannot be swiped, and onSwiped is left empty.
            return makeMovementFlags(dragFlags, 0);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged row by adjacent swaps so that the other rows keep their order. For
            // example, a move from 1 to 4 swaps (1,2), (2,3) and (3,4): the row at 1 ends at 4 and
            // rows 2 to 4 shift up by one.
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
            // notifyItemMoved animates just this move; clearView rebinds everything once the drag
            // ends.
            processScheduleAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //是否允许拖动
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, pull-to-refresh is disabled so the gesture cannot trigger a
            // reload. The row turns red, the title shows save and cancel, and the device vibrates
            // for 70 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//拖动时调用
                orderRefreshLayout.setEnabled(false);
                viewHolder.itemView.setBackgroundColor(Color.RED);
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tvTitleRight2.setVisibility(View.VISIBLE);
                tvTitleRight3.setVisibility(View.VISIBLE);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // When a drag ends, the row colour and pull-to-refresh are restored, and the adapter
            // is fully rebound to the reordered list.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            orderRefreshLayout.setEnabled(true);
            processScheduleAdapter.notifyDataSetChanged();//拖动完成，回调

        }
    });
    /**
     * Restores the normal title buttons after a successful save. The message's what and obj are
     * not read.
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

    @Override
    protected void bindListener() {
        // Pull-to-refresh calls onRefresh, and changes in scroll state decide whether the floating
        // button shows.
        orderRefreshLayout.setOnRefreshListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A last visible position above 3 shows the button. With rows 0 to 4 visible, 4
                // shows it; with rows 0 to 3 it is hidden.
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                if (visibleItemCount > 3) {
                    fa.setVisibility(View.VISIBLE);
                } else {
                    fa.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new date-only picker each time a label is tapped. type selects which label and Date
     * field get the result, and which bound it is checked against. A start later than the end, or
     * an end earlier than the start, is rejected with a toast; equal dates pass.
     */
    private void initTimePicker(final String type) {
        //时间配置器
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                if (type.equals("startTime")) {
                    // A rejected date is kept neither in startDate nor in the label. Both sides of
                    // the single & are always evaluated.
                    if (date != null & endDate != null && endDate.getTime() < date.getTime()) {
                        Toast.makeText(ProcessScheduleActivity3.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    // End-side check: an end earlier than the stored start is refused, and with no
                    // start stored any end is accepted.
                    if (startDate != null & date != null && date.getTime() < startDate.getTime()) {
                        Toast.makeText(ProcessScheduleActivity3.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("deliveryEndTime")) {
                    if (startDate1 != null & date != null && date.getTime() < startDate1.getTime()) {
                        Toast.makeText(ProcessScheduleActivity3.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate1 = date;
                    tv_deliveryEndTime.setText(getTime(date));
                } else if (type.equals("deliveryStartTime")) {
                    if (date != null & endDate1 != null && endDate1.getTime() < date.getTime()) {
                        Toast.makeText(ProcessScheduleActivity3.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate1 = date;
                    tv_deliveryStartTime.setText(getTime(date));
                }

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();
    }

    private String getTime(Date date) {
        // Labels and requests use the yyyy-MM-dd format in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void initData() {
        // Initial load: the list, the categories and, for the starting tab, the statistics.
        http();

    }

    /**
     * 加载生产中的数据
     */
    private void loadData() {
        // Builds the list request from shared state, then replaces or extends list with the reply.
        if (state == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            num++;
        }
        GetBuilder builder = HttpKit.get().url(Constants.baseUrl + "productionTaskREST/getProcedureSortList");
        builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        builder.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        // The sort type is omitted while sortId is null, which is the case before the first reset.
        if (sortId != "null" && sortId != null) {
            builder.addParams("sortType", sortId);
        }
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            builder.addParams("warnDateCount", warnDateCount);
        }

        builder.addParams("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        builder.addParams("button_two", (String) GetUserInfo.getData(this, "button_two", ""));
        builder.addParams("button_three", (String) GetUserInfo.getData(this, "button_three", ""));

        if (dayType != null) {
            builder.addParams("dayType", dayType);
        }
        // sumTypeKey is sent even when empty, unlike the filter fields.
        builder.addParams("sumTypeKey", sumTypeKey);

        // Each filter field is sent only when non-empty, so blank inputs do not narrow the result.
        if (isSelect) {
            if (!processSXModel.getCompName().isEmpty())
                builder.addParams("compName", processSXModel.getCompName());

            if (!processSXModel.getStartWorkDate().isEmpty())
                builder.addParams("startWorkDate", processSXModel.getStartWorkDate());
            if (!processSXModel.getEndWorkDate().isEmpty())
                builder.addParams("endWorkDate", processSXModel.getEndWorkDate());
            if (!processSXModel.getStartDeliverDate().isEmpty())
                builder.addParams("startDeliverDate", processSXModel.getStartDeliverDate());
            if (!processSXModel.getEndDeliverDate().isEmpty())
                builder.addParams("endDeliverDate", processSXModel.getEndDeliverDate());
            if (!processSXModel.getStartCreateOrderDate().isEmpty())
                builder.addParams("startCreateOrderDate", processSXModel.getStartCreateOrderDate());
            if (!processSXModel.getEndCreateOrderDate().isEmpty())
                builder.addParams("endCreateOrderDate", processSXModel.getEndCreateOrderDate());
            if (!processSXModel.getStartOrderDate().isEmpty())
                builder.addParams("startOrderDate", processSXModel.getStartOrderDate());
            if (!processSXModel.getEndOrderDate().isEmpty())
                builder.addParams("endOrderDate", processSXModel.getEndOrderDate());
            if (!processSXModel.getPlanCode().isEmpty())
                builder.addParams("planCode", processSXModel.getPlanCode());

            if (!processSXModel.getOrderCodeNick().isEmpty())
                builder.addParams("orderCodeNick", processSXModel.getOrderCodeNick());
            if (!processSXModel.getMaterCode().isEmpty())
                builder.addParams("materCode", processSXModel.getMaterCode());
            if (!processSXModel.getMaterName().isEmpty())
                builder.addParams("materName", processSXModel.getMaterName());
            if (!processSXModel.getNorms().isEmpty())
                builder.addParams("norms", processSXModel.getNorms());
            if (!processSXModel.getModel().isEmpty())
                builder.addParams("model", processSXModel.getModel());
            if (!processSXModel.getCategory().isEmpty())
                builder.addParams("category", processSXModel.getCategory());
            if (!processSXModel.getProcedureName().isEmpty())
                builder.addParams("procedureName", processSXModel.getProcedureName());
        }

        builder.build().execute(new UserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                ac = ProcessScheduleActivity3.this;
                title = "正在刷新";
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the spinner stops and list is left as it was.
                orderRefreshLayout.setRefreshing(false);//刷新失败是停止刷新
            }

            @Override
            public void onResponse(final String s, int i) {
                orderRefreshLayout.setRefreshing(false);
                // The first page replaces the list: list is emptied and the adapter notified
                // before the new rows arrive.
                if (num == 1) {
                    list.clear();
                    if (processScheduleAdapter != null) {
                        processScheduleAdapter.notifyDataSetChanged();
                    }
                }
                // The server's "没有更多数据" text is checked before any JSON parsing. On page 1 the
                // list has just been emptied, so the empty message shows.
                if (s.contains("没有更多数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Keeps num on the last page that had data.
                    num--;
                    Toast.makeText(ProcessScheduleActivity3.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code "1" counts as success. Any other code keeps the cleared or partial
                // list and shows a retry toast.
                processScheduleBean = gson.fromJson(s, ProcessScheduleBean.class);
                if ("1".equals(processScheduleBean.getCode())) {
                    ToastKit.INSTANCE.showMessageToast(ProcessScheduleActivity3.this, "刷新成功");
                    list.addAll(processScheduleBean.getStatus());
                    if (list.size() > 0) {
                        // The adapter and layout manager are created on the first non-empty
                        // result; after that only notifications are sent. If the first result is
                        // empty, no adapter exists yet.
                        if (processScheduleAdapter == null) {
                            setAdapter(list);
                        } else {
                            processScheduleAdapter.notifyDataSetChanged();
                        }
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Sort options are replaced on each successful load and are read by index when
                    // the "归类" popup is built.
                    orderSortList.clear();
                    orderSortList.addAll(processScheduleBean.getOrderSortMap());
                } else {
                    showToast("请求失败，请重试");
                }
            }
        });
    }

    private void setAdapter(List<ProcessScheduleBean.Status> list) {
        // A LinearLayoutManager gives vertical drag in getMovementFlags, and it is the type the
        // scroll listener casts to.
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        processScheduleAdapter = new ProcessScheduleAdapter(this, list);
        processScheduleAdapter.setOnDoneClickListener(this);
        processScheduleAdapter.setOnDoneTimeClickListener(this);
        recyclerview.setAdapter(processScheduleAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops all filters, the sort, the warning bucket and the statistics key
        // before reloading.
        onRefreshLoad();
        http();
    }

    /**
     * 筛选
     */
    @Override
    protected void onClickTitleRight(View v) {
        // Clears the filter inputs, shows the filter window under the title, and dims the activity
        // to half opacity. The window's dismiss listener restores full opacity.
        super.onClickTitleRight(v);
        tv_deliveryStartTime.setText("");
        tv_deliveryEndTime.setText("");
        tv_endTime.setText("");
        tv_startTime.setText("");
        et_mater_name.setText("");
        et_plan_order.setText("");
        et_norms.setText("");
        et_model.setText("");
        et_mater_code.setText("");
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 保存排序
     */
    private void onClickTitleRight2(View v) {
        // Saves the dragged order. Every row's task id is added as a repeated taskIds form field
        // in display order, so rows A, B and C post taskIds=A, taskIds=B, taskIds=C. The request
        // runs on OkHttp's own thread, and all UI work is sent back to the main thread.
        String url = Constants.baseUrl + "productionTaskREST/saveProcedureSortList";
        OkHttpClient mOkHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();

        String userId = (String) GetUserInfo.getData(this, "userId", "");
        builder.add("uuid", userId);

        List<ProcessScheduleBean.Status> list1 = list;
        for (int i = 0; i < list1.size(); i++) {
            builder.add("taskIds", list1.get(i).getTaskId());
        }

        final FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast. The reordered list and the save buttons
                // stay, so the user can retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProcessScheduleActivity3.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                JSONObject responseBody = null;
                try {
                    // The body is read once and parsed as JSON; a body that is not JSON is only
                    // logged.
                    responseBody = new JSONObject(response.body().string());
                    String code = responseBody.optString("code");
                    if ("1".equals(code)) {
                        // This callback runs on an OkHttp worker thread, so the toast is shown
                        // from the main thread.
                        // The handler was created on the main thread when the activity was built,
                        // so the title buttons are switched back there rather than on this worker
                        // thread.
                        handler.sendMessage(handler.obtainMessage(22, ""));
                        // The list is reset and reloaded on the main thread: this callback runs on OkHttp's.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProcessScheduleActivity3.this, "保存成功", Toast.LENGTH_SHORT).show();
                                onRefreshLoad();
                                loadData();
                            }
                        });
                    } else if ("0".equals(code)) {
                        final String status = responseBody.optString("status");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProcessScheduleActivity3.this, status, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 取消排序
     */
    private void onClickTitleRight3(View v) {
        // Cancelling discards the local order: it reloads page 1 from the server and restores the
        // normal title buttons.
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

        // Labels are filled in orderSortList order, so a tapped position indexes the same entry
        // there.
        final String[] cities = new String[orderSortList.size()];
        for (int i = 0; i < orderSortList.size(); i++) {
            cities[i] = orderSortList.get(i).getSortVal();
        }


        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {

                View view = getContentView();

                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProcessScheduleActivity3.this, R.layout.simple_list_item2, cities);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen sort type, then reuses the filter event so that
                        // getEvent reloads with it and with the current filter model.
                        sortId = orderSortList.get(position).getSortType() + "";
                        EventBus.getDefault().post(processSXModel);
                        recyclerview.smoothScrollToPosition(0);
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                //窗口消失时恢复背景亮度
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
        window1.showBashOfAnchor(v, layoutGravity,
                0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    @Override
    public void onDone(View doneView, int position) {
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDoneTime(final View doneView, final int position, final View  evnentView) {
        final DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setDialogMode(1);
        dialog.show();

        dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                // Month and day are zero-padded to two digits. Month 3 and day 9 give ...-03-09,
                // while month 11 and day 20 give ...-11-20.
                final String time = "" + year + "-" + (month<10? "0"+month:month) + "-" + (day<10? "0"+day:day);
                String date = "";

                TextView startTime = (TextView) evnentView.findViewById(R.id.tv_time);
                TextView endTime = (TextView) evnentView.findViewById(R.id.tv_finishTime);
                final TextView view;

                // Finish date: a start date must already be set, and a finish strictly before the
                // start is refused while the same day is accepted. If either text fails to parse,
                // compareDate returns false and the finish is accepted.
                if(doneView.getId() == R.id.tv_finishTime){     //结束日期
                    view = (TextView) doneView.findViewById(R.id.tv_finishTime);
                    date = "end";
                    if("请选择".equals(startTime.getText().toString())){
                        Toast.makeText(ProcessScheduleActivity3.this, "请先选择开工日期", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(!"请选择".equals(startTime.getText().toString())){
                        if(compareDate(time,startTime.getText().toString())){
                            Toast.makeText(ProcessScheduleActivity3.this, "完工日期要大于开工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if(doneView.getId() == R.id.tv_time){            //开工日期
                    // Start date: when a finish exists, the start must be strictly earlier. The
                    // same day, or a parse failure, is refused.
                    view = (TextView) doneView.findViewById(R.id.tv_time);
                    date = "start";
                    if(!"请选择".equals(endTime.getText().toString())){
                        if(!compareDate(time,endTime.getText().toString())){
                            Toast.makeText(ProcessScheduleActivity3.this, "开工日期要小于完工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else{
                    view = null;
                }

                view.setText(time);
                // The row's task id comes from list by adapter position, so list must be in
                // display order.
                updateDate(time, list.get(position).getTaskId(), date,startTime.getText().toString(),endTime.getText().toString());
            }
        });
    }

    //开始日期小于结束日期
    private boolean compareDate(String curDate, String defaultDate) {
        // Returns true only when curDate is strictly before defaultDate, with both parsed as
        // yyyy-MM-dd; text that cannot be parsed returns false.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long start;
        long end;
        try {
            start = f.parse(curDate).getTime();
            end = f.parse(defaultDate).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Equal dates give false, because both parse to the same millisecond.
        return start < end;

    }

    private void updateDate(String date, String taskId, String dateType,String startDate, String endDate){
        // Sends one row's dates. The newly picked date is always sent; the other side is sent only
        // when its label is not the "请选择" placeholder.
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.baseUrl + "productionTaskREST/updateProcedureSortDate");
        builder.addParams("taskId", taskId);
        if ("start".equals(dateType)) {
            builder.addParams("beginDate", date);
            if (!"请选择".equals(endDate)) {
                builder.addParams("endDate", endDate);
            }
        } else if ("end".equals(dateType)) {
            if (!"请选择".equals(startDate)) {
                builder.addParams("beginDate", startDate);
            }
            builder.addParams("endDate", date);
        }
        builder.build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("action",response);
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            String code = result.optString("code");
                            // Only code "1" counts as saved; a reply that is not JSON is only
                            // logged.
                            if ("1".equals(code)) {
                                Toast.makeText(ProcessScheduleActivity3.this, "保存成功", Toast.LENGTH_SHORT).show();
                            } else{
                                Toast.makeText(ProcessScheduleActivity3.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 刷新是变量复原
     */
    private void onRefreshLoad() {
        // Returns every shared query setting to its default: sortId "-1", empty warning and
        // statistics keys, no filters, page 1 and cleared date bounds, with batch mode off.
        // Callers assign any new setting after calling this.
        sortId = "-1";
        warnDateCount = "";
        sumTypeKey = "";
        isSelect = false;
        state = 0;
        recyclerview.removeAllViews();
        processSXModel = new ProcessSXModel();
        isshow = false;
        startDate = null;
        endDate = null;

        startDate1 = null;
        endDate1 = null;
        initCancel();
    }

    /**
     * Loads the category options for the filter window's second spinner. A "请选择" entry with an
     * empty code goes first, so spinner positions line up with sortList.
     */
    private void materialAppgetSelectList() {

        HttpKit3.getInstance().create(Api.class)
                .materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LeiBieModel model) {

                        final List<IDModel> sortList = new ArrayList<>();
                        List<String> strList = new ArrayList<>();
                        sortList.add(new IDModel("请选择", ""));
                        strList.add("请选择");
                        for (int i = 0; i < model.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel unitModel = model.getCategoryList().get(i);
                            sortList.add(new IDModel(unitModel.getDicname(), unitModel.getDicid()));
                            strList.add(unitModel.getDicname());
                        }

                        // 单位类别
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProcessScheduleActivity3.this, R.layout.spinner_item_2, strList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(adapter);

                        if (!sortList.isEmpty()) {
                            // The tag holds the selected category code. It starts at the
                            // placeholder's empty code, so no category is sent until one is
                            // picked.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }

                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes sortList directly, because the placeholder sits
                                // at index 0 in both lists.
                                spinner_leibie.setTag(sortList.get(position).getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reloads the list and categories, then the statistics for the current tab. Tab 3 gets only
     * the per-type counts and hides the total, and tab 4 gets no statistics. Every other tab gets
     * the warning badge, the total and the per-type counts.
     */
    private void http() {
        loadData();
        materialAppgetSelectList();
        switch (dayType) {
            case "3":
                orderSumApigetOrderSumByOrderTypeAndSumType();
                tv_right_1.setVisibility(View.GONE);
                break;
            case "4":

                break;
            default:
                orderWarnApigetOrderWarnByType();//逾期预警数据源
                orderSumApigetOrderNumSumByOrderType();// 总数量
                orderSumApigetOrderSumByOrderTypeAndSumType();// 各个类数量
                break;
        }


    }

    /**
     * 获取数量统计
     */
    private void orderSumApigetOrderNumSumByOrderType() {

        // Fetches the total order count for the statistics strip, sending the same tab, statistics
        // key and filters as the list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.GongxuPCWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(ProcessScheduleActivity3.this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        map.put("button_two", (String) GetUserInfo.getData(this, "button_two", ""));
        map.put("button_three", (String) GetUserInfo.getData(this, "button_three", ""));

        if (dayType != null) {
            map.put("dayType", dayType);
        }

        if (sumTypeKey != null) {
            map.put("sumTypeKey", sumTypeKey);
        }

        if (isSelect) {
            if (!processSXModel.getCompName().isEmpty())
                map.put("compName", processSXModel.getCompName());

            if (!processSXModel.getStartWorkDate().isEmpty())
                map.put("startWorkDate", processSXModel.getStartWorkDate());
            if (!processSXModel.getEndWorkDate().isEmpty())
                map.put("endWorkDate", processSXModel.getEndWorkDate());
            if (!processSXModel.getStartDeliverDate().isEmpty())
                map.put("startDeliverDate", processSXModel.getStartDeliverDate());
            if (!processSXModel.getEndDeliverDate().isEmpty())
                map.put("endDeliverDate", processSXModel.getEndDeliverDate());

            if (!processSXModel.getStartCreateOrderDate().isEmpty())
                map.put("startCreateOrderDate", processSXModel.getStartCreateOrderDate());
            if (!processSXModel.getEndCreateOrderDate().isEmpty())
                map.put("endCreateOrderDate", processSXModel.getEndCreateOrderDate());
            if (!processSXModel.getStartOrderDate().isEmpty())
                map.put("startOrderDate", processSXModel.getStartOrderDate());
            if (!processSXModel.getEndOrderDate().isEmpty())
                map.put("endOrderDate", processSXModel.getEndOrderDate());

            if (!processSXModel.getPlanCode().isEmpty())
                map.put("planCode", processSXModel.getPlanCode());
            if (!processSXModel.getOrderCodeNick().isEmpty())
                map.put("orderCodeNick", processSXModel.getOrderCodeNick());
            if (!processSXModel.getMaterCode().isEmpty())
                map.put("materCode", processSXModel.getMaterCode());
            if (!processSXModel.getMaterName().isEmpty())
                map.put("materName", processSXModel.getMaterName());
            if (!processSXModel.getNorms().isEmpty())
                map.put("norms", processSXModel.getNorms());
            if (!processSXModel.getModel().isEmpty())
                map.put("model", processSXModel.getModel());
            if (!processSXModel.getCategory().isEmpty())
                map.put("category", processSXModel.getCategory());
            if (!processSXModel.getProcedureName().isEmpty())
                map.put("procedureName", processSXModel.getProcedureName());

        }
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderNumSumByOrderType(map)//底部统计
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            if (s.contains("没有更多数据")) {
                                return;
                            }
                            // Counts arrive as numeric text and are floored to whole numbers. For
                            // example, orderCount "12.0" and orderNum "30.5" show 订单数量:12/30.
                            // Parse failures go to the empty onError.
                            OrderTypeModel osmModel = new Gson().fromJson(s, OrderTypeModel.class);
                            OrderTypeModel.TempModel status = osmModel.getStatus();
                            tv_right_1.setText("订单数量:" +
                                    (int) Math.floor(Double.parseDouble(status.getOrderCount())) + "/"
                                    + (int) Math.floor(Double.parseDouble(status.getOrderNum())));
                            tv_right_1.setVisibility(View.VISIBLE);

                        } catch (Throwable t) {
                            // Exceptions from reading or parsing the body go to onError, because
                            // one thrown from onNext would crash the app.
                            onError(t);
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
     * Fetches per-type counts for the statistics labels. sumTypeArr lists the requested types,
     * comma-separated, and depends on both switches and dayType. The reply is read by position, so
     * each label gets the type in the same slot.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.GongxuPCWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(ProcessScheduleActivity3.this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));

        // With both switches on, tabs 1 and 2 request three types, tab 3 only the new type, and
        // tab 4 none.
        if (SwitchUtil.Companion.isGongXuPaichanOpen(ProcessScheduleActivity3.this)//导航栏 显示逻辑（参数配置）
                ) {
            if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                //显示派工加排产
                switch (dayType) {
                    case "1":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.WeiPaidan.getI() + "," + SumTypeArr.YjPaidan.getI());
                        break;
                    case "2":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.WeiPaidan.getI() + "," + SumTypeArr.YjPaidan.getI());
                        break;
                    case "3":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "");// 新增
                        break;
                    case "4":
                        break;
                }
            } else {
                //不显示派工显示排产
                switch (dayType) {
                    case "1":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "");// 新增
                        break;
                    case "2":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "");// 新增
                        break;
                }
            }
        } else {
            if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                //显示派工加排产
                switch (dayType) {
                    case "1":
                        // Dispatch without process scheduling, tab 1: five types, mapped in onNext
                        // to tv_left_1, tv_left_2, tv_left_3, tv_right_2 and tv_right_3.
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.WeiPaichan.getI() + "," + SumTypeArr.YjPaichan.getI() + "," + SumTypeArr.WeiPaidan.getI() + "," + SumTypeArr.YjPaidan.getI());
                        break;
                    case "3":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "");// 新增
                        break;
                    case "4":
                        break;
                }
            } else {
                //不显示派工显示排产
                switch (dayType) {
                    case "1":
                        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.WeiPaichan.getI() + "," + SumTypeArr.YjPaichan.getI());
                        break;
                }
            }
        }


        map.put("button_one", (String) GetUserInfo.getData(this, "button_one", ""));
        map.put("button_two", (String) GetUserInfo.getData(this, "button_two", ""));
        map.put("button_three", (String) GetUserInfo.getData(this, "button_three", ""));

        if (dayType != null) {
            map.put("dayType", dayType);
        }

        // No filter fields and no sumTypeKey are sent, so the per-type counts ignore the current
        // filter.
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(map)//底部统计
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();

                            if (s.contains("没有更多数据")) {
                                return;
                            }

                            // The same switch and dayType branches as the request decide how many
                            // reply entries are read and which labels show them. A tab with no
                            // matching case leaves the labels untouched.
                            SaleTypeModel saleTypeModel = new Gson().fromJson(s, SaleTypeModel.class);
                            List<SaleTypeModel.TempModel> lm = saleTypeModel.getStatus();

                            if (SwitchUtil.Companion.isGongXuPaichanOpen(ProcessScheduleActivity3.this)//导航栏 显示逻辑（参数配置）
                                    ) {
                                if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                                    //显示派工加排产
                                    switch (dayType) {
                                        case "1":
                                            // This code relies on the server returning at least
                                            // three entries in the requested order. A shorter list
                                            // throws, and the exception goes to onError below.
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_2.setText(lm.get(1).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(1).getAllOrderCount())));
                                            tv_right_2.setText(lm.get(2).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(2).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(2).getAllOrderCount())));
                                            // Each label's tag is the type key that shuaxin sends
                                            // as sumTypeKey when that label is tapped.
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_2.setTag(lm.get(1).getTypeKey());
                                            tv_right_2.setTag(lm.get(2).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.VISIBLE);
                                            tv_right_2.setVisibility(View.VISIBLE);
                                            break;
                                        case "2":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_2.setText(lm.get(1).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(1).getAllOrderCount())));
                                            tv_right_2.setText(lm.get(2).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(2).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(2).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_2.setTag(lm.get(1).getTypeKey());
                                            tv_right_2.setTag(lm.get(2).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.VISIBLE);
                                            tv_right_2.setVisibility(View.VISIBLE);
                                            break;
                                        case "3":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            // Single-type tabs hide the other labels, so values
                                            // left from a previous tab can be neither seen nor
                                            // tapped.
                                            tv_left_2.setVisibility(View.GONE);
                                            tv_right_2.setVisibility(View.GONE);
                                            break;
                                    }
                                } else {
                                    //不显示派工显示排产
                                    switch (dayType) {
                                        case "1":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.GONE);
                                            tv_right_2.setVisibility(View.GONE);
                                            break;
                                        case "2":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.GONE);
                                            tv_right_2.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            } else {
                                if (SwitchUtil.Companion.isPaiGoneOpen(ProcessScheduleActivity3.this)) {
                                    //显示派工加排产
                                    switch (dayType) {
                                        case "1":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_2.setText(lm.get(1).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(1).getAllOrderCount())));
                                            tv_left_3.setText(lm.get(2).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(2).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(2).getAllOrderCount())));
                                            tv_right_2.setText(lm.get(3).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(3).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(3).getAllOrderCount())));
                                            tv_right_3.setText(lm.get(4).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(4).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(4).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_2.setTag(lm.get(1).getTypeKey());
                                            tv_left_3.setTag(lm.get(2).getTypeKey());
                                            tv_right_2.setTag(lm.get(3).getTypeKey());
                                            tv_right_3.setTag(lm.get(4).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.VISIBLE);
                                            tv_left_3.setVisibility(View.VISIBLE);
                                            tv_right_2.setVisibility(View.VISIBLE);
                                            tv_right_3.setVisibility(View.VISIBLE);
                                            break;
                                        case "3":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.GONE);
                                            tv_left_3.setVisibility(View.GONE);
                                            tv_right_2.setVisibility(View.GONE);
                                            tv_right_3.setVisibility(View.GONE);
                                            break;
                                    }
                                } else {
                                    //不显示派工显示排产
                                    switch (dayType) {
                                        case "1":
                                            tv_left_1.setText(lm.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(0).getAllOrderCount())));
                                            tv_left_2.setText(lm.get(1).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(1).getAllOrderCount())));
                                            tv_right_2.setText(lm.get(2).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(lm.get(2).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(lm.get(2).getAllOrderCount())));
                                            tv_left_1.setTag(lm.get(0).getTypeKey());
                                            tv_left_2.setTag(lm.get(1).getTypeKey());
                                            tv_right_2.setTag(lm.get(2).getTypeKey());
                                            tv_left_1.setVisibility(View.VISIBLE);
                                            tv_left_2.setVisibility(View.VISIBLE);
                                            tv_right_2.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                            }

                        } catch (Throwable t) {
                            onError(t);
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
     * 工序暂停和开启
     *
     * @param model
     */
    private void orderStopApiorderStop(YunXingModel model) {
        // Sends a pause or resume for one order. A reply containing "成功" resets and reloads the
        // page. Errors, including failures reading the reply, show a retry toast.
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
                    public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            if (s.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }

                        } catch (Throwable t) {
                            onError(t);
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

    // 关闭工单
    private void productionTaskRESTcloseProductionTask(GongXuCloseModel model) {
        // Closes a work order with the remark from the event; the operator sent is the current
        // user's id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", model.getTaskId());
        map.put("closeRemark", model.getCloseRemark());
        map.put("operate", GetUserInfo.getUserId(getApplicationContext()));

        HttpKit3.getInstance().create(Api.class)
                .productionTaskRESTcloseProductionTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            // Success is detected by "成功" anywhere in the reply text. Otherwise
                            // nothing happens, and errors are silent.
                            if (s.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }

                        } catch (Throwable t) {
                            onError(t);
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


    //  刷新自己
    private void productionTaskRESTdelNum(String taskId) {

        // Calls productionTaskRESTdelNum for one task id taken from a string event. Code 1 resets
        // and reloads the page, and any other code shows the reply's status text. Read or parse
        // errors are dropped.
        HttpKit3.getInstance().create(Api.class)
                .productionTaskRESTdelNum(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            TempModel temp = new Gson().fromJson(s, TempModel.class);
                            if (temp.getCode() == 1) {
                                onRefreshLoad();
                                http();
                            } else {
                                ToastKit.INSTANCE.showMessageToast(ProcessScheduleActivity3.this, temp.getStatus());
                            }
                        } catch (Throwable t) {
                            onError(t);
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

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Rows for the warning popup. Each row shows a bucket label and its count and carries its
     * model as the view tag, which showWindow2 passes to the listener.
     */
    class MyAdapter extends BaseAdapter {
        List<YujingModel.TempModel> list = new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list1) {
            // Keeps the given list itself; showWindow2 passes in modellist.
            list = list1;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so item clicks read the model from the row's tag instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View convertView1 = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel tempModel = list.get(position);
            TextView tv_warm = (TextView) convertView1.findViewById(R.id.tv_left_1);
            TextView tv_content = (TextView) convertView1.findViewById(R.id.tv_right_1);

            // The bucket named "超时预警" keeps that label, and any other shows its value followed by
            // 天预警. For example, value "3" shows 3天预警.
            if (tempModel.getName().equals("超时预警")) {
                tv_warm.setText("超时预警");
                tv_content.setText("" + tempModel.getWarnOrderCount());
            } else {
                tv_warm.setText(tempModel.getValue() + "天预警");
                tv_content.setText("" + tempModel.getWarnOrderCount());
            }
            convertView1.setTag(tempModel);
            return convertView1;
        }
    }
}
