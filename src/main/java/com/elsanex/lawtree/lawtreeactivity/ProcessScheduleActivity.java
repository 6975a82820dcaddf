/*
 * Shows a list of production tasks fetched from a REST endpoint. The user can filter it, pick a
 * category, reorder rows by long-press drag, and save either the new order or one task's start and
 * end dates. Filter and category choices made in popups are posted as a
 * ProcessScheduleEventBusBean on EventBus; getEvent receives it on the main thread, copies the
 * values into the filter fields that loadData reads, and reloads. Pull-to-refresh and choosing a
 * warning option clear those fields instead. The list field is shared by the adapter, the drag
 * helper and the save request, and is only changed in place. A separate request totals the warning
 * counts into tv_title_right5 and keeps the options in modellist for the warning popup.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Context;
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
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.lawtreeadapter.ProcessScheduleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean;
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
 * Description : 工序排产
 */

public class ProcessScheduleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProcessScheduleAdapter.onDoneClickListener, ProcessScheduleAdapter.onDoneTimeClickListener {
    /**
     * Parses list responses. The registered NullStringToEmptyAdapterFactory is offered every type
     * Gson builds, so it decides how null strings in the JSON are read.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
    private RecyclerView recyclerview;
    private SwipeRefreshLayout orderRefreshLayout;
    /**
     * Rows behind the adapter. They are handed over once in setAdapter and afterwards only
     * cleared, appended or swapped in place, each time followed by an adapter notification. Save
     * posts their taskIds in this order, and onDoneTime indexes it by row position.
     */
    private List<ProcessScheduleBean.Status> list = new ArrayList<>();
    private ProcessScheduleBean processScheduleBean;
    private ProcessScheduleAdapter processScheduleAdapter;
    /**
     * Page counter. A reload (state 0) sets it to 1 and state 1 increments it. onResponse clears
     * list only while it is 1, and steps it back by one when the server answers with its
     * no-more-data text.
     */
    private int num = 1;
    private TextView noDataTv;
    /**
     * Chooses between a reload from the top (0) and a following page (1). Every assignment in this
     * class sets it to 0.
     */
    private int state = 0;
    private int size = 10;
    private TextView tv_title_right, tv_startTime;
    private TextView tv_endTime, tv_query, tv_reset, tv_deliveryStartTime, tv_deliveryEndTime;
    /**
     * Rebuilt by initTimePicker on every tap of a date field, so its callback knows which of the
     * four fields the picked date belongs to.
     */
    private TimePickerView pvData;
    /**
     * Work-date range used only to validate picks in initTimePicker. The filter popup's initData,
     * the query button, refresh and warning selection set both to null.
     */
    private Date startDate;
    private Date endDate;
    private String startTime;
    private String endTime;
    private EditText et_mater_name, et_plan_order, et_model, et_norms, et_mater_code, et_process_name;
    private String materName;
    private String planOrder;
    private String mt_model;
    private String mt_norms;
    private String materCode;
    /**
     * Set to true by the first filter event, and no code in this class sets it back. While it is
     * true, loadData sends every filter parameter, including empty ones.
     */
    private boolean isSelect = false;
    private LinearLayoutManager manager;
    /**
     * Delivery-date strings copied from the filter event and sent as endDeliverDate and
     * startDeliverDate.
     */
    private String endDeliverDate;
    private String startDeliverDate;
    /**
     * Delivery-date pair validated in initTimePicker the same way as startDate and endDate.
     */
    private Date startDate1;
    private Date endDate1;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private CommonPopupWindow window;
    private CommonPopupWindow window1;//排序规则弹框
    /**
     * Sort options from the last successful load. onClickTitleRight1 lists their sortVal values,
     * and maps the clicked position back to the option's sortType.
     */
    private List<ProcessScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    /**
     * Sent as sortType. It is null until first set. Refresh and warning selection set it to "-1",
     * the category popup sets it from the chosen option, and filter events overwrite it with the
     * event's value.
     */
    private String sortId;
    private String processName;
    private TextView tvTitleRight;
    private TextView tvTitleRight1;
    private TextView tvTitleRight2;
    private TextView tvTitleRight3;
    private String procedureId;
    private int selectType;


    //订单预警
    private TextView tv_title_right4;
    private TextView tv_title_right5;
    private FloatingActionButton fa;
    /**
     * Sent as warnDateCount whenever it is non-empty. It holds the chosen option's value, or "-1"
     * for an option whose isSelfCreate is true. Refresh leaves it unchanged.
     */
    private String warnDateCount;
    /**
     * Warning options from the latest orderWarnApigetOrderWarnByType response. The popup reads
     * them when it opens, so it is empty before the first response arrives.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();

    //长按拖拽排序
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // GridLayoutManager is tested first because it extends LinearLayoutManager. A grid may
            // drag in four directions, a list only vertically, and anything else not at all. Swipe
            // flags are 0, so rows cannot be swiped away.
            int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions are read before any swap, because the loops below move the item
            // one slot at a time.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps shift every row between the two positions by one. Example: moving
            // from 1 to 4 swaps (1,2), (2,3), (3,4); the dragged item ends at 4 and the old items
            // 2 to 4 move to 1 to 3.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Only the move is announced while dragging. Returning true tells ItemTouchHelper the
            // move was accepted, so it keeps reporting further moves during the same drag.
            processScheduleAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Swipes are disabled, so any non-idle state is a drag that has just started. The held
            // row turns red, the category and filter buttons give way to save and cancel, and the
            // device vibrates for 70 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Pull-to-refresh is turned off while an item is held, so a downward drag is not
                // taken as a refresh. clearView turns it back on.
                orderRefreshLayout.setEnabled(false);
                viewHolder.itemView.setBackgroundColor(Color.RED);
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tvTitleRight2.setVisibility(View.VISIBLE);
                tvTitleRight3.setVisibility(View.VISIBLE);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the red set when the drag started.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            orderRefreshLayout.setEnabled(true);
            // Rebinds every row once the drop is finished, so each row is bound again against its
            // final position in list.
            processScheduleAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts on a long press anywhere on a row; there is no separate handle.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    });


    @Override
    protected void bindView() {
        // Wires the title bar: back, category, filter, save, cancel and the two warning views.
        // Save and cancel only get text and listeners here. Their visibility is switched by a drag
        // start, onDone, cancel and the save handler.
        setContentView(R.layout.activity_process_schedule);
        ImageView tvLeft = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvContent = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);

        //订单预警
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        // Warning button. It opens showWindow2 with the options from modellist, and reloads when
        // one is picked.
        tv_title_right4.setVisibility(View.VISIBLE);
        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel ywModelWrapper) {
                        // Each row in the warning popup carries its TempModel as the view tag (see
                        // MyAdapter.getView), so this cast matches what showWindow2 passes.
                        YujingModel.TempModel ywModel = (YujingModel.TempModel) ywModelWrapper;
                        if (ywModel.isSelfCreate()) {
                            warnDateCount = "-1";
                        } else {
                            warnDateCount = ywModel.getValue();
                        }
                        //刷新数据
                        state = 0;
                        // Picking a warning clears every filter, the category (back to "-1") and
                        // the stored dates, as onRefresh does. It then reloads the list and also
                        // refreshes the warning counts.
                        endDeliverDate = "";
                        startDeliverDate = "";
                        startTime = "";
                        endTime = "";
                        materName = "";
                        planOrder = "";
                        mt_model = "";
                        mt_norms = "";
                        materCode = "";
                        sortId = "-1";
                        processName = "";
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

        // The floating button scrolls back to the top. The scroll listener in bindListener decides
        // when it is visible.
        fa = (FloatingActionButton) findViewById(R.id.fab);


        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setImageResource(R.drawable.ic_left_jt);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText("工序排产");
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });
        tvTitleRight.setVisibility(View.VISIBLE);
        // The category button calls onClickTitleRight1 and the filter button calls
        // onClickTitleRight. Keep this pairing in mind when changing either handler.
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
        // Save sends the dragged order to the server; cancel reloads the list from the server and
        // drops the unsaved order.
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


    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        // Same view id as tvTitleRight. This reference is the anchor used when onClickTitleRight
        // shows the filter popup.
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //绑定ItemTouchHelper
        helper.attachToRecyclerView(recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);

        // Filter popup, built once. Its initView stores the popup's fields into activity fields.
        // onClickTitleRight and the category popup read those fields later, so they hold whatever
        // is currently typed in the popup.
        window = new CommonPopupWindow(this, R.layout.activity_process_schedule_search_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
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
                et_process_name = (EditText) view.findViewById(R.id.et_processName);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
                // Every field starts empty. Empty text is what the query sends for a criterion the
                // user did not set.
                tv_startTime.setText("");
                tv_endTime.setText("");
                tv_deliveryStartTime.setText("");
                tv_deliveryEndTime.setText("");
                et_mater_name.setText("");
                et_plan_order.setText("");
                et_model.setText("");
                et_norms.setText("");
                et_mater_code.setText("");
                et_process_name.setText("");
            }

            @Override
            public void initData() {
                // Clears the stored work-date range so the first picks are not checked against an
                // old range.
                startDate = null;
                endDate = null;
            }

            @Override
            protected void initEvent() {
                tv_startTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Empties the shown date before opening the picker. The field stays blank
                        // unless a date passes the range check in initTimePicker.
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
                //完工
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
                //开工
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

                // Reset only empties the fields on screen. Nothing is sent until the query button
                // is pressed.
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
                    public void onClick(View view) {
                        // The query does not call loadData itself; it posts the field values on
                        // EventBus. The arguments are, in order: work start, work end, plan order,
                        // delivery start, delivery end, material code, material name, model,
                        // norms, sortId and process name.
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean(
                                tv_startTime.getText().toString(),
                                tv_endTime.getText().toString(),
                                et_plan_order.getText().toString().trim(),
                                tv_deliveryStartTime.getText().toString(),
                                tv_deliveryEndTime.getText().toString(),
                                et_mater_code.getText().toString().trim(),
                                et_mater_name.getText().toString().trim(),
                                et_model.getText().toString().trim(),
                                et_norms.getText().toString().trim(),
                                sortId,
                                et_process_name.getText().toString().trim()));
                        // The post above happens on the main thread and getEvent uses
                        // ThreadMode.MAIN, so EventBus has already delivered it. That is why
                        // clearing the fields and dates here does not affect the query just sent.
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
                        et_process_name.setText("");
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
                // Undoes the half-opacity dim that onClickTitleRight applies when it shows this
                // popup.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                // Hides the soft keyboard on any touch in the popup. Returning false lets the
                // touch still reach the popup's views.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v,
                                           MotionEvent event) {
                        //隐藏软键盘
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // 弹框相对锚点的位置
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }


    /**
     * Warning popup. Every dismiss sets it to null, so reopening builds a new window around
     * freshly inflated content.
     */
    private PopupWindow bottomWindow;

    /**
     * Requests this screen's warning counts on an IO thread and handles the reply on the main
     * thread. The total is shown in tv_title_right5 and the options are kept for the popup. Errors
     * are ignored, so the previous count and options stay.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.GongxuPCWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YujingModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YujingModel model) {
                int total = 0;
                // Sums warnOrderCount over every option. Example: counts 3, 0 and 4 show "7".
                for (int i = 0; i < model.getStatus().size(); i++) {
                    total = total + model.getStatus().get(i).getWarnOrderCount();
                }
                tv_title_right5.setText(total + "");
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

    /**
     * Inflates new content on each call. A window is built only when bottomWindow is null, which
     * each dismiss ensures.
     */
    private void showWindow2(View anchorView, final WindowKit.WindowKitListener2 windowKit) {

        final View contentView = LayoutInflater.from(this).inflate(R.layout
                .window_xiaodan, null, true);

        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        }
        // A PopupWindow holds a single dismiss listener, so this replaces any listener already set
        // and clears the field in the same way.
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                bottomWindow = null;
            }
        });

        ListView list = (ListView) contentView.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the TempModel tagged on the row before the popup is
                // dismissed.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        // Tapping rl_kongbai closes the popup without choosing an option.
        RelativeLayout rl_kongbai = (RelativeLayout) contentView.findViewById(R.id.rl_kongbai);
        MyAdapter adapter = new MyAdapter();
        adapter.setList(modellist);
        list.setAdapter(adapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {
                //隐藏软键盘
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        //展示
        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, anchorView);
        }
        bottomWindow.update();
    }

    /**
     * Row adapter for the warning popup. Each row shows an option's label and count and is tagged
     * with its TempModel. The click listener reads that tag, so getItem and getItemId are not
     * needed.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * setList stores modellist itself rather than a copy.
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
            View view = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel tempModel = list.get(position);
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            // The option named "超时预警" is shown under that name. Every other option is labelled
            // with its value followed by "天预警". Example: value "3" gives "3天预警".
            if (tempModel.getName().equals("超时预警")) {
                tv1.setText("超时预警");
                tv2.setText(tempModel.getWarnOrderCount() + "");
            } else {
                tv1.setText(tempModel.getValue() + "天预警");
                tv2.setText(tempModel.getWarnOrderCount() + "");
            }
            view.setTag(tempModel);
            return view;
        }
    }

    /**
     * Sizes the popup to fill the space from the anchor's visible bottom edge to the bottom of the
     * display, then shows it below the anchor.
     */
    private void showAsDropDown(PopupWindow popupWindow, View anchorView) {
        Rect visibleFrame = new Rect();
        anchorView.getGlobalVisibleRect(visibleFrame);
        // Example: a display 1920 pixels high with the anchor's visible bottom at 200 gives a
        // popup 1720 pixels tall.
        int height = anchorView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    protected void bindListener() {
        // Pull-to-refresh calls onRefresh on this activity.
        orderRefreshLayout.setOnRefreshListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int findLastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // The layout manager is the LinearLayoutManager installed in setAdapter. The
                // button shows once the last visible row's position is above 3, for example when
                // row 4 is on screen, and hides again nearer the top.
                if (findLastVisibleItemPosition > 3) {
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
     * Builds a date-only picker whose callback sends the chosen date by type to one of four
     * fields. A date that would put a start after its end in the same pair is refused with a
     * toast. Otherwise it is stored and shown as yyyy-MM-dd. Example: with endDate on the 10th,
     * picking the 12th as startTime is refused.
     */
    private void initTimePicker(final String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    // The check applies only when the other end of the pair is already set; the
                    // first pick of a pair is always accepted.
                    if (date != null & endDate != null && (endDate.getTime() < date.getTime())) {

                        Toast.makeText(ProcessScheduleActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    if (startDate != null & date != null && (date.getTime() < startDate.getTime())) {
                        Toast.makeText(ProcessScheduleActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));

                } else if (type.equals("deliveryEndTime")) {
                    // Delivery dates form their own pair in startDate1 and endDate1, independent
                    // of the work-date pair.
                    if (startDate1 != null & date != null && (date.getTime() < startDate1.getTime())) {

                        Toast.makeText(ProcessScheduleActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate1 = date;
                    tv_deliveryEndTime.setText(getTime(date));

                } else if (type.equals("deliveryStartTime")) {
                    if (date != null & endDate1 != null && (endDate1.getTime() < date.getTime())) {

                        Toast.makeText(ProcessScheduleActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate1 = date;
                    tv_deliveryStartTime.setText(getTime(date));

                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("年", "月", "日", "时", "分", "秒").isDialog(true).build();
    }

    /**
     * Uses the same yyyy-MM-dd pattern that compareDate parses, so dates written into rows can be
     * compared later.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(date);
    }

    @Override
    protected void initData() {
        // The list and the warning counts are requested independently; neither waits for the
        // other.
        loadData();
        orderWarnApigetOrderWarnByType();

    }


    /**
     * Requests the task list with company and user ids, plus sortType, warnDateCount and, after
     * any filter event, every filter field. On a reply it clears list when num is 1 and checks for
     * the no-more-data text. Otherwise it parses the JSON; when code is "1" it appends the rows,
     * creates or notifies the adapter, toggles the empty view and replaces the sort options.
     */
    private void loadData() {
        if (state == 0) {
            // Only a reload shows the spinner and restarts num at 1.
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            num++;
        }

        // The user id here comes from the stored "userId" value, while the warning request uses
        // GetUserInfo.getUserId.
        GetBuilder builder = OkHttpUtils.get().url(Constants.baseUrl + "productionTaskREST/getProcedureSortList");
        builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        builder.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        // sortType is left out while sortId is null, which is the case until a refresh, a warning
        // choice, a category choice or a filter event sets it.
        if (sortId != "null" && sortId != null) {
            builder.addParams("sortType", sortId);
        }
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            builder.addParams("warnDateCount", warnDateCount);
        }
        // Once isSelect is true, every filter is sent, with empty strings for criteria left blank.
        if (isSelect) {
            builder.addParams("endDeliverDate", endDeliverDate);
            builder.addParams("startDeliverDate", startDeliverDate);
            builder.addParams("procedureName", "");
            builder.addParams("startWorkDate", startTime);
            builder.addParams("endWorkDate", endTime);
            builder.addParams("materName", materName);
            builder.addParams("planCode", planOrder);
            builder.addParams("model", mt_model);
            builder.addParams("norms", mt_norms);
            builder.addParams("materCodeNike", materCode);
            builder.addParams("procedureName", processName);
        }
        builder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("===", response);
                orderRefreshLayout.setRefreshing(false);
                // num is 1 on every reload, so old rows are dropped before anything is appended.
                // The adapter is told straight away, so it never binds rows that have left list.
                if (num == 1) {
                    list.clear();
                    if (processScheduleAdapter != null) {
                        processScheduleAdapter.notifyDataSetChanged();
                    }
                }
                // The no-more-data reply is recognised by a substring, not a code. num is stepped
                // back so a following page request asks for the same number again. The empty view
                // appears only if list is also empty.
                if (response.contains("没有更多数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    num--;
                    Toast.makeText(ProcessScheduleActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    processScheduleBean = gson.fromJson(response.toString(), ProcessScheduleBean.class);
                    if ("1".equals(processScheduleBean.getCode())) {
                        list.addAll(processScheduleBean.getStatus());
                        if (list.size() > 0) {
                            // The adapter is created on the first non-empty result. Later loads
                            // only notify it, which relies on list being changed in place.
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

                        // The sort options are replaced on every successful load, so orderSortList
                        // holds one set.
                        orderSortList.clear();
                        orderSortList.addAll(processScheduleBean.getOrderSortMap());
                    } else {
                        showToast("请求失败，请重试");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request only the spinner is stopped; list and the views keep their
                // previous contents.
                super.onError(call, e, id);
                orderRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * setAdapter
     */
    private void setAdapter(List<ProcessScheduleBean.Status> list) {
        // The vertical LinearLayoutManager set here is what the drag helper's getMovementFlags and
        // the scroll listener's cast depend on. This activity receives the adapter's done and date
        // callbacks.
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        processScheduleAdapter = new ProcessScheduleAdapter(this, list);
        processScheduleAdapter.setOnDoneClickListener(this);
        processScheduleAdapter.setOnDoneTimeClickListener(this);
        recyclerview.setAdapter(processScheduleAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops every filter, the category (sortId back to "-1") and the stored
        // dates, then reloads from the top. isSelect and warnDateCount stay as they were, so after
        // a filter has been used the now-empty fields are still sent.
        state = 0;
        endDeliverDate = "";
        startDeliverDate = "";
        startTime = "";
        endTime = "";
        materName = "";
        planOrder = "";
        mt_model = "";
        mt_norms = "";
        materCode = "";
        sortId = "-1";
        processName = "";
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        loadData();
    }

    //注册事件
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. getEvent receives only events posted while the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    //重写onDestroy方法
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ProcessScheduleEventBusBean event) {
        // Receives events from the filter query, the category popup and a successful save. It
        // turns on full filter sending, copies every value into the fields loadData reads and
        // reloads without changing state. The empty event posted after a save reloads with all
        // filters empty and an empty sortType.
        Log.e("event", "收到数据");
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
        sortId = event.getSortId();
        processName = event.getProcessName();
        loadData();
    }

    @Override
    protected void onClickTitleRight(View view) {//筛选
        super.onClickTitleRight(view);
        tv_deliveryStartTime.setText("");
        tv_deliveryEndTime.setText("");
        tv_endTime.setText("");
        tv_startTime.setText("");
        et_mater_name.setText("");
        et_plan_order.setText("");
        et_norms.setText("");
        et_model.setText("");
        et_mater_code.setText("");
        window.showBashOfAnchor(tv_title_right, layoutGravity,
                0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 保存
     *
     * @param view
     */
    private void onClickTitleRight2(View view) {//保存
        // Posts the user id and one taskIds form field per row, in the current order of list,
        // through a new OkHttpClient. Example: rows a, b, c with c dragged to the top become c, a,
        // b, so taskIds is sent as c, a, b.
        String url = Constants.baseUrl + "productionTaskREST/saveProcedureSortList";
        OkHttpClient client = new OkHttpClient();
        //构建请求参数
        FormBody.Builder formBodybuilder = new FormBody.Builder();
        formBodybuilder.add("uuid", (String) GetUserInfo.getData(ProcessScheduleActivity.this, "userId", ""));
        for (int i = 0; i < list.size(); i++) {
            formBodybuilder.add("taskIds", list.get(i).getTaskId());
        }
        FormBody formBody = formBodybuilder.build();
        //构建请求对象
        Request request = new Request.Builder().url(url).post(formBody).build();
        //提交请求发送数据
        Call call = client.newCall(request);
        //获取响应结果
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(ProcessScheduleActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading body().string() consumes the body. A code other than "1" or "0"
                    // shows nothing.
                    JSONObject json = new JSONObject(response.body().string());
                    String code = json.optString("code");
                    // The handler was created on the main thread with the activity, so the message
                    // restores the category and filter buttons on that thread.
                    if ("1".equals(code)) {
                        // This callback runs on a background thread, so the Toast is shown from
                        // the UI thread.
                        /**
                         * 发送消息
                         */
                        handler.sendMessage(handler.obtainMessage(22, ""));
                        runOnUiThread(() -> Toast.makeText(ProcessScheduleActivity.this, "保存成功", Toast.LENGTH_SHORT).show());
                        // The empty event makes getEvent reload the list with all filters empty.
                        // EventBus switches it to the main thread, because this callback runs on a
                        // background thread.
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean("", "", "", "", "", "", "", "", "", "", ""));
                    } else if ("0".equals(code)) {
                        // On code "0" the server's status text is shown as the toast.
                        runOnUiThread(() -> Toast.makeText(ProcessScheduleActivity.this, json.optString("status"), Toast.LENGTH_SHORT).show());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads from the top with the current filters, which replaces the locally dragged order,
     * then puts the category and filter buttons back.
     */
    private void onClickTitleRight3(View view) {//取消
        state = 0;
        loadData();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight2.setVisibility(View.GONE);
        tvTitleRight3.setVisibility(View.GONE);
    }

    @Override
    protected void onClickTitleRight1(View view) {//归类
        // Calls the same base hook that the filter button's handler calls.
        super.onClickTitleRight(view);
        // Labels are built in orderSortList order, so a clicked row's position indexes the same
        // option. Before the first successful load the popup lists nothing.
        final String[] sortNames = new String[orderSortList.size()];
        for (int i = 0; i < orderSortList.size(); i++) {
            sortNames[i] = orderSortList.get(i).getSortVal();
        }
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                listView = (ListViewAdaptWidth) getContentView().findViewById(R.id.listview);
                ArrayAdapter adapter = new ArrayAdapter(ProcessScheduleActivity.this, R.layout.simple_list_item2, sortNames);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen option's sortType becomes sortId. It is posted together with
                        // whatever the filter popup's fields currently hold, so getEvent reloads
                        // with this category and those values.
                        sortId = orderSortList.get(position).getSortType() + "";
                        EventBus.getDefault().post(new ProcessScheduleEventBusBean(
                                tv_startTime.getText().toString(),
                                tv_endTime.getText().toString(),
                                et_plan_order.getText().toString().trim(),
                                tv_deliveryStartTime.getText().toString(),
                                tv_deliveryEndTime.getText().toString(),
                                et_mater_code.getText().toString().trim(),
                                et_mater_name.getText().toString().trim(),
                                et_model.getText().toString().trim(),
                                et_norms.getText().toString().trim(),
                                sortId,
                                et_process_name.getText().toString().trim()));
                        recyclerview.smoothScrollToPosition(0);
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
        // Anchored to the tapped category button with the same layoutGravity as the filter popup,
        // then the activity is dimmed; the dismiss listener above undoes it.
        window1.showBashOfAnchor(view, layoutGravity,
                0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDone(View view, int position) {
        // Adapter callback. It switches the title bar to save and cancel, as the start of a drag
        // does.
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);
    }


    /**
     * Created on the main thread together with the activity, so handleMessage runs there. It
     * ignores the message contents and restores the category and filter buttons after a save.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object ma = msg.obj;
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight1.setVisibility(View.VISIBLE);
            tvTitleRight2.setVisibility(View.GONE);
            tvTitleRight3.setVisibility(View.GONE);
        }
    };

    /**
     * Saves one task's dates. With flag "start", dateTime becomes beginDate and the row's end text
     * becomes endDate. With "end", the row's start text becomes beginDate and dateTime becomes
     * endDate. A side whose text is still "请选择" is left out. No onError override is given here.
     */
    private void updateDate(final String dateTime, String taskId, final String flag, final String startTime, final String endTime) {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.baseUrl + "productionTaskREST/updateProcedureSortDate");
        builder.addParams("taskId", taskId);

        if ("start".equals(flag)) {
            builder.addParams("beginDate", dateTime);
            if (!"请选择".equals(endTime)) {
                builder.addParams("endDate", endTime);
            }
        } else if ("end".equals(flag)) {
            if (!"请选择".equals(startTime)) {
                builder.addParams("beginDate", startTime);
            }
            builder.addParams("endDate", dateTime);
        }
        builder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("action", response);
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String code = json.optString("code");
                    if ("1".equals(code)) {
                        Toast.makeText(ProcessScheduleActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProcessScheduleActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDoneTime(final View v, final int position, final View view) {
        // v is the tapped date view, view is the row holding both date views, and position indexes
        // list to find the task id. The picked day is padded into yyyy-MM-dd, checked against the
        // row's other date, shown in v and saved through updateDate.
        DatePickerDialog datePickerView = new DatePickerDialog(this);
        //设置后默认显示时分
        datePickerView.setDialogMode(1);
        datePickerView.show();
        datePickerView.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                String mouth = null;
                String days = null;
                String do_flag = "";
                String tvTime = "";
                String tvfinishTime = "";
                // Single-digit parts get a leading zero so the string matches the yyyy-MM-dd
                // pattern compareDate parses. Example: month 3 and day 7 become "03" and "07".
                if (month < 10) {
                    mouth = "0" + month;
                } else {
                    mouth = month + "";
                }
                if (day < 10) {
                    days = "0" + day;
                } else {
                    days = day + "";
                }
                // 回调函数,根据需要自行添加数据的格式化
                String dateTime = year + "-" + mouth + "-" + days;
                final TextView tvTime0 = (TextView) view.findViewById(R.id.tv_time);
                final TextView tvFinishTime0 = (TextView) view.findViewById(R.id.tv_finishTime);
                TextView tv_time = null;
                // A completion date needs a start date first and must not come before it.
                // compareDate(new, start) is true only when new is earlier, so an equal day
                // passes.
                if (v.getId() == R.id.tv_finishTime) {
                    tv_time = (TextView) v.findViewById(R.id.tv_finishTime);
                    do_flag = "end";
                    if ("请选择".equals(tvTime0.getText().toString())) {
                        Toast.makeText(ProcessScheduleActivity.this, "请先选择开工日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!"请选择".equals(tvTime0.getText().toString()) && compareDate(dateTime, tvTime0.getText().toString())) {
                        Toast.makeText(ProcessScheduleActivity.this, "完工日期要大于开工日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (v.getId() == R.id.tv_time) {
                    tv_time = (TextView) v.findViewById(R.id.tv_time);
                    do_flag = "start";
                    // When a completion date exists, the start must be earlier. compareDate(new,
                    // finish) is false when new is on or after it, so a day equal to the
                    // completion date is refused.
                    if (!"请选择".equals(tvFinishTime0.getText().toString()) && !compareDate(dateTime, tvFinishTime0.getText().toString())) {
                        Toast.makeText(ProcessScheduleActivity.this, "开工日期要小于完工日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Both texts are read after the new date is displayed, so the side just picked
                // equals dateTime and the other side holds the row's current value.
                tv_time.setText(dateTime);
                tvTime = tvTime0.getText().toString();
                tvfinishTime = tvFinishTime0.getText().toString();
                updateDate(dateTime, list.get(position).getTaskId(), do_flag, tvTime, tvfinishTime);
            }
        });
    }

    /**
     * Returns true only when the first yyyy-MM-dd date is strictly earlier than the second.
     * Example: the 5th against the 9th of the same month gives true, and the 9th against the 5th
     * gives false. Text that does not parse, such as "请选择", also yields false.
     */
    private boolean compareDate(String dateDo, String DateDoEd) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long a = sdf.parse(dateDo).getTime();
            long b = sdf.parse(DateDoEd).getTime();
            if (a < b) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
