/*
 * Shows a paged list of production tasks with pull-to-refresh and scroll-to-end paging, plus a
 * filter popup, a procedure-picker popup, a warning-type popup and two count labels in the header.
 * Every reload goes through http(), which starts four requests: the task page via loadData() and
 * three RxJava calls that fill the warning badge, the order-count label and the summary label.
 * Three of these read the shared filter fields (isSelect, the date and material strings,
 * procedureId, sumTypeKey, warnDateCount), so entry points set those fields before calling http().
 * The filter and procedure popups don't write the fields themselves: they post a
 * TaskManageEventBusBean that getEvent handles. Paging is driven by state, num and currentItem
 * together.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreeadapter.TaskManageAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ShenChanTaskBean;
import com.elsanex.lawtree.lawtreebusbean.TaskManageEventBusBean;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.Lombok;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen hooks bindView, initView, bindListener and initData override BaseActivity; the class also
 * serves as the pull-to-refresh listener, so a pull gesture lands in onRefresh.
 */
@Deprecated
public class TaskManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout orderRefreshLayout;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    private RecyclerView recyclerview;
    private TaskManageAdapter taskManageAdapter;
    /**
     * Parses each task page in loadData with NullStringToEmptyAdapterFactory registered;
     * loadProduceData builds its own local instance instead of using this one.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ShenChanTaskBean>())
            .create();
    /**
     * Holds only the most recently parsed page; each response overwrites it.
     */
    private ShenChanTaskBean shenChanTaskBean;
    /**
     * Rows gathered across pages. setAdapter hands this same list to the adapter, so clearing or
     * appending here and then calling notifyDataSetChanged is how the view is updated.
     */
    private List<ShenChanTaskBean.Status> list = new ArrayList<>();
    private List<ShenChanTaskBean.ProcedureAry> procedureList = new ArrayList<>();
    /**
     * 1-based page number; the request offset is (num - 1) * size, so with num 3 and size 10 the
     * offset is 20.
     */
    private int num = 1;
    /**
     * 0 means reload from page 1 with the spinner, 1 means fetch the next page; only the scroll
     * listener sets 1, and deleteKey and onRefreshLoad set it back to 0.
     */
    private int state = 0;
    /**
     * Page size, sent as the limit parameter and used to compute the offset.
     */
    private int size = 10;
    /**
     * Rebuilt by initTimePicker on every date-field tap, so it is always bound to the field that
     * was tapped last.
     */
    private TimePickerView pvData;
    /**
     * window is the filter popup built once in initView; window1 is the procedure popup, built
     * only after the procedure list has loaded.
     */
    private CommonPopupWindow window, window1;
    private TextView tv_endTime, tv_startTime, tv_finishEndTime, tv_finishStartTime, tv_query, tv_title_right, tv_title_right1, tv_reset;
    private EditText et_shop_name, et_shop_order, et_model, et_norms, et_shop_code;

    /**
     * Filter values copied from the last TaskManageEventBusBean; the date and material ones are
     * sent only while isSelect is true, and onRefresh resets them all to empty.
     */
    private String startTime, endTime, finishStartTime, finishEndTime, materName, orderCodeNick, mt_norms, mt_model, procedureId, materCode;
    private RadioGroup radioGroup;
    private RadioButton all_plan, start_plan;
    private RelativeLayout re_selectType;
    /**
     * startDate/endDate bound the plan date range and startDate1/endDate1 the completion range;
     * they only validate picks in initTimePicker and are never sent.
     */
    private Date startDate, endDate, startDate1, endDate1;
    /**
     * Set by getEvent and cleared by onRefreshLoad; gates whether the filter strings are added to
     * loadData and the warning and order-count requests.
     */
    private boolean isSelect = false;
    /**
     * One bundle is reused for every detail launch; its keys are overwritten each time.
     */
    private Bundle bundle = new Bundle();
    /**
     * Kept in step with the stored "selectType" value: read in bindView and onRefresh, written
     * back by getEvent.
     */
    private int selectType = 0;
    /**
     * Procedure id chosen in window1, as a string, posted inside the event.
     */
    private String procedureid = null;
    /**
     * Chosen warning window from the warning popup: "-1" for a self-created entry, otherwise the
     * entry's value; null or empty means the parameter is not sent.
     */
    private String warnDateCount;
    /**
     * Placement passed to showBashOfAnchor for both the filter and procedure popups.
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * 1 after a filter or procedure choice, which forces offset 0 and page 1 in loadData; the
     * paging scroll listener and onRefreshLoad set it back to 0.
     */
    private int currentItem = 0;

    /**
     * Warning-type popup; both dismiss paths set it to null so the next showWindow2 builds a fresh
     * one.
     */
    private PopupWindow bottomWindow;

    /**
     * Summary label; its tag holds the typeKey from the summary response and tapping it filters
     * the list by that key.
     */
    private TextView tv_left_1;
    /**
     * Order-count label filled by orderSumApigetOrderNumSumByOrderType.
     */
    private TextView tv_right_1;
    /**
     * Anchor under which the warning-type popup is shown.
     */
    private TextView tv_title_right2;
    /**
     * Badge with the total warning count, hidden when the total is zero.
     */
    private TextView tv_title_right3;

    /**
     * Warning entries from the latest warning response, listed by showWindow2; empty until that
     * response arrives.
     */
    List<YujingModel.TempModel> modellist=new ArrayList<>();

    /**
     * Category key always sent by loadData and the order-count request; empty means no category,
     * shuaxin sets it from the summary label's tag.
     */
    private String sumTypeKey = "";

    @Override
    protected void bindView() {

        // The layout must be set before any findViewById below can find the title views.
        setContentView(R.layout.activity_task_manage);
        initTitle(R.drawable.ic_left_jt, "任务管理", "筛选", "工序",true);

        tv_title_right2=findViewById(R.id.tv_title_right2);
        tv_title_right3=findViewById(R.id.tv_title_right3);

        // 选择的是计划任务还是全部任务 0:计划任务 1：全部
        selectType = (int) GetUserInfo.getData(this, "selectType", 0);

    }

    @Override
    protected void initView() {

        tv_left_1=findViewById(R.id.tv_left_1);
        tv_right_1=findViewById(R.id.tv_right_1);

        // Tapping the summary label reloads the list restricted to that label's category; shuaxin
        // ignores the tap until a response has set the tag.
        tv_left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });

        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right1 = (TextView) findViewById(R.id.tv_title_right1);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        // The filter popup is built once; CommonPopupWindow calls back into initView, initData,
        // initEvent and initWindow of this anonymous subclass to wire its content.
        window = new CommonPopupWindow(this, R.layout.activity_task_manage_search_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                tv_finishStartTime = (TextView) view.findViewById(R.id.tv_finishStartTime);
                tv_finishEndTime = (TextView) view.findViewById(R.id.tv_finishEndTime);
                et_shop_name = (EditText) view.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                et_model = (EditText) view.findViewById(R.id.mt_model);
                et_norms = (EditText) view.findViewById(R.id.mt_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                et_shop_code = (EditText) view.findViewById(R.id.et_shop_code);
                radioGroup = (RadioGroup) view.findViewById(R.id.radio_selectType);
                re_selectType = (RelativeLayout) view.findViewById(R.id.re_selectType);
                // The plan-type radio group is hidden by default in this layout and switched on
                // for this screen.
                re_selectType.setVisibility(View.VISIBLE);
                all_plan = (RadioButton) view.findViewById(R.id.all_plan);
                start_plan = (RadioButton) view.findViewById(R.id.start_plan);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
                // Inputs start blank when the popup content is built.
                tv_finishStartTime.setText("");
                tv_finishEndTime.setText("");
                tv_endTime.setText("");
                tv_startTime.setText("");
                et_shop_name.setText("");
                et_shop_order.setText("");
                et_norms.setText("");
                et_model.setText("");
                et_shop_code.setText("");
                start_plan.setChecked(false);
                all_plan.setChecked(false);
            }

            @Override
            public void initData() {
                // 选择的是计划任务还是全部任务 0:计划任务 1：全部

                startDate = null;
                // Dropping the plan date bounds lets the first pick in a newly shown popup pass
                // the range check.
                endDate = null;

                // Reflects the saved plan type in the radio buttons; any value other than 0 or 1
                // leaves both unchecked.
                if (selectType == 0) {
                    start_plan.setChecked(true);
                } else if (selectType == 1) {
                    all_plan.setChecked(true);
                }

            }

            @Override
            protected void initEvent() {
                // Each of the four date fields clears its label, builds a picker bound to that
                // field's name, then shows it; the name picks the branch in onTimeSelect.
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_startTime.setText("");
                        initTimePicker("startTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_endTime.setText("");
                        initTimePicker("endTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_finishEndTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_finishEndTime.setText("");
                        initTimePicker("finishEndTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                tv_finishStartTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_finishStartTime.setText("");
                        initTimePicker("finishStartTime");
                        if (pvData != null) {
                            pvData.show();
                        }
                    }
                });
                // Reset also clears the four validation dates, so a new range is not rejected
                // against bounds from earlier picks.
                tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_finishStartTime.setText("");
                        tv_finishEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_shop_name.setText("");
                        et_shop_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_shop_code.setText("");
                        startDate = null;
                        endDate = null;
                        startDate1 = null;
                        endDate1 = null;
                    }
                });
                // Query packs the inputs into an event; the procedure slot gets an empty string,
                // so getEvent replaces any procedure chosen earlier.
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断用户选中了哪个计划类型
                        int radioBtnId = radioGroup.getCheckedRadioButtonId();
                        // Plan type is 1 only when the all-tasks button is checked; otherwise,
                        // including when neither is checked, it is 0.
                        int type = 0;
                        if (radioBtnId == R.id.all_plan) {
                            type = 1;
                        }

                        // The post is made on the main thread and getEvent uses ThreadMode.MAIN,
                        // so EventBus runs getEvent, and with it the reload, before post returns.
                        EventBus.getDefault().post(new TaskManageEventBusBean(tv_startTime.getText().toString(),
                                tv_endTime.getText().toString(),
                                et_shop_name.getText().toString().trim(),
                                et_shop_order.getText().toString().trim(),
                                et_model.getText().toString().trim(),
                                et_norms.getText().toString().trim(),
                                "",
                                et_shop_code.getText().toString().trim(),
                                tv_finishStartTime.getText().toString(),
                                tv_finishEndTime.getText().toString(),
                                type));
                        window.getPopupWindow().dismiss();
                        // The inputs can be cleared now because their values were already copied
                        // into the event.
                        tv_finishStartTime.setText("");
                        tv_finishEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_shop_name.setText("");
                        et_shop_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_shop_code.setText("");
                        startDate = null;
                        endDate = null;
                        startDate1 = null;
                        endDate1 = null;
                        // Repeats what getEvent already set, keeping the next loadData at offset
                        // 0.
                        currentItem = 1;
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the 0.5 alpha and dim flag that onClickTitleRight applies when the popup
                // opens.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                // Any touch in the popup hides the soft keyboard; returning false lets the touch
                // still reach the popup.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // Placement reused for both popups anchored to the title buttons.
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }

    @Override
    protected void bindListener() {
        // The pull gesture calls onRefresh, which resets every filter before reloading.
        orderRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // First load runs with no filter, no category and page 1, since state and currentItem
        // start at 0.
        http();
    }

    private void http() {
        // The task page comes first; the three counter requests run independently and each updates
        // its own view, so their completion order doesn't matter.
        loadData();

        // Warning total for the badge; also refreshes modellist for the warning popup.
        orderWarnApigetOrderWarnByType();

        //订单加载 接口
        orderSumApigetOrderNumSumByOrderType();


        // Summary label; this request ignores every filter field.
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }


    /**
     * Opens the warning popup under tv_title_right2; picking an entry resets category and paging,
     * stores its warning window and reloads everything.
     */
    @Override
    protected void onClickTitleRight33(View v) {
        super.onClickTitleRight33(v);

        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel baseModel) {


                // Clears the category and paging state so the reload starts at page 1; filters
                // stay in place.
                deleteKey();
                YujingModel.TempModel model = (YujingModel.TempModel) baseModel;
                // A self-created entry is sent as "-1" instead of its value.
                if (model.isSelfCreate()){
                    warnDateCount = "-1";
                }else {
                    warnDateCount = model.getValue();
                }

                http();

                // Jumps back to the top since page 1 replaces the rows.
                recyclerview.scrollToPosition(0);
            }
        });
    }


    /**
     * Resets only the category key and paging state; isSelect, the filter strings and
     * warnDateCount survive, so the filters still apply.
     */
    private void deleteKey() {
        sumTypeKey = "";
        state = 0;
        recyclerview.removeAllViews();
    }

    //生产的预警数量（超时预警与预警天数）
    private void orderWarnApigetOrderWarnByType() {
        // Same filter parameters as loadData, but without sumTypeKey or warnDateCount.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.YuangongWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));

        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));


        // The procedure is sent whenever one is set, whether or not isSelect is true.
        if (procedureId != null && procedureId != "") {
            map.put("procedureId", procedureId);
        }

        if (isSelect) {
            map.put("startCompletionDate", finishStartTime);
            map.put("endCompletionDate", finishEndTime);

            map.put("startDate", startTime);
            map.put("endDate", endTime);

            map.put("materName", materName);
            map.put("planCode", orderCodeNick);
            map.put("model", mt_model);
            map.put("norms", mt_norms);
            map.put("materCode", materCode);
        }



        // The request runs on the io scheduler and results arrive on the main thread, where the
        // badge can be updated.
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
                        // Badge total is the sum of warnOrderCount over all entries; entries with
                        // 3 and 5 show "8".
                        int count = 0;
                        for (int i = 0; i < model.getStatus().size(); i++) {
                            count=count+model.getStatus().get(i).getWarnOrderCount();
                        }

                        tv_title_right3.setText(""+count);
                        // Replaced by the response's list; the next showWindow2 lists these
                        // entries.
                        modellist=model.getStatus();

                        // A zero total hides the badge instead of showing "0".
                        if (count==0){
                            tv_title_right3.setVisibility(View.GONE);
                        }else {
                            tv_title_right3.setVisibility(View.VISIBLE);
                        }

                    }

                    // Errors are ignored, so the badge and modellist keep their previous values.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showWindow2(View anchor, final WindowKit.WindowKitListener2 windowKit2) {
        // A fresh content view is inflated on every call; the list, blank area and adapter below
        // are wired on this view.
        View vPopupWindow = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);
        // WindowKit builds the window only when none is held; both dismiss callbacks set the field
        // to null, so each opening normally starts fresh.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(vPopupWindow,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    new WindowKit.WindowDismissListener() {
                        @Override
                        public void dismiss() {
                            bottomWindow=null;
                        }
                    });
        }
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow=null;
            }
        });

        // 点击关闭弹窗
        ListView listView=vPopupWindow.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's tag carries the TempModel set in MyAdapter.getView, so the caller
                // receives the entry that was tapped; the popup closes after the callback has run.
                windowKit2.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });

        // Tapping the blank area outside the list closes the popup.
        RelativeLayout rl_kongbai=vPopupWindow.findViewById(R.id.rl_kongbai);

        // Adapter shows modellist as filled by the last warning response; before any response it
        // is empty.
        MyAdapter adapter=new MyAdapter();
        adapter.setList(modellist);
        listView.setAdapter(adapter);

        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomWindow.dismiss();
            }
        });

        // Same keyboard-hiding interceptor as the filter popup; returning false keeps touches
        // flowing to the list.
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        if (bottomWindow != null) {
            // Sized to the space below the anchor before showing, see showAsDropDown.
            showAsDropDown(bottomWindow, anchor);
        }
        bottomWindow.update();
    }

    /**
     * Lists warning entries; each row's tag carries its entry for the click handler.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount is 0 if setList is never called.
         */
        List<YujingModel.TempModel> list=new ArrayList<>();

        /**
         * Keeps the caller's list reference rather than a copy made here.
         */
        public void setList(List<YujingModel.TempModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new row from item_window_.
            View item=getLayoutInflater().inflate(R.layout.item_window_,viewGroup,false);
            YujingModel.TempModel model=list.get(i);

            TextView tv_title_right2,tv_title_right3;

            tv_title_right2=item.findViewById(R.id.tv_left_1);
            tv_title_right3=item.findViewById(R.id.tv_right_1);

            // The overtime entry shows its own name; other entries show their day value with a
            // suffix, so a value "3" reads "3天预警"; both show the entry's count.
            if (model.getName().equals("超时预警")) {
                tv_title_right2.setText("超时预警");
                tv_title_right3.setText(""+model.getWarnOrderCount());
            }else {
                tv_title_right2.setText(model.getValue()+"天预警");
                tv_title_right3.setText(""+model.getWarnOrderCount());
            }

            // The click listener in showWindow2 reads this tag back.
            item.setTag(model);
            return item;
        }
    }

    // 显示PopupWindow
    private void showAsDropDown(PopupWindow popupWindow, View anchor) {
        Rect anchorRect = new Rect();
        // 使用getGlobalVisibleRect方法, 否则这个x,y坐标会受到状态栏高度的影响.
        anchor.getGlobalVisibleRect(anchorRect);
        Resources resources = anchor.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int windowHeight = dm.heightPixels;
        // Height is the screen height minus the anchor's bottom edge; a 1920 px screen with the
        // anchor ending at 300 gives a 1620 px popup filling the rest of the screen.
        int paddingBottom = windowHeight - anchorRect.bottom;
        popupWindow.setHeight(paddingBottom);
        popupWindow.showAsDropDown(anchor);
    }



    /**
     * Fetches one page of tasks; state 0 restarts at page 1 with the spinner, state 1 advances to
     * the next page, and the callback either replaces or appends rows.
     */
    private void loadData() {
        if (state == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            num++;
        }

        // Every request carries the company and user ids read from stored user data.
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(Constants.baseUrl + "productionTaskREST/productionTaskList")
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));

        // A filter or procedure choice always starts at offset 0, and num is reset so the callback
        // clears the old rows.
        if (currentItem == 1) {
            getBuilder.addParams("offset", "0");
            num = 1;
        } else {
            // Paging offset; num 2 with size 10 gives offset 10.
            getBuilder.addParams("offset", (num - 1) * size + "");
        }

        getBuilder.addParams("limit", String.valueOf(size));

        // The procedure id is sent only when it is non-null and not the empty literal.
        if (procedureId != null && procedureId != "") {
            getBuilder.addParams("procedureId", procedureId);
        }
        // The category key is sent even when empty.
        getBuilder.addParams("sumTypeKey",sumTypeKey);
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            getBuilder.addParams("warnDateCount", warnDateCount);
        }

        // The plan type is read from stored data rather than the selectType field; getEvent writes
        // it there before reloading.
        String type = "" + GetUserInfo.getData(this, "selectType", 0);
        if (isSelect) {
            getBuilder.addParams("startCompletionDate", finishStartTime);
            getBuilder.addParams("endCompletionDate", finishEndTime);

            getBuilder.addParams("startDate", startTime);
            getBuilder.addParams("endDate", endTime);

            getBuilder.addParams("materName", materName);
            getBuilder.addParams("planCode", orderCodeNick);
            getBuilder.addParams("model", mt_model);
            getBuilder.addParams("norms", mt_norms);
            getBuilder.addParams("materCode", materCode);
        }

        getBuilder.addParams("selectType", type).build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Logs every raw page response.
                Log.e("任务管理待处理", response);
                orderRefreshLayout.setRefreshing(false);
                // Page 1 replaces the list: rows are cleared and the adapter notified before
                // anything is appended.
                if (num == 1) {
                    list.clear();
                    if (taskManageAdapter != null) {
                        taskManageAdapter.notifyDataSetChanged();
                    }
                }
                // The no-more-data marker skips parsing; the view shows rows if any remain, and
                // num is stepped back so the next scroll asks for the same page again, e.g. page 3
                // empty returns num to 2.
                if (response.contains("没有更多数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    num--;
                    return;
                }
                // Parsed with the field gson that has NullStringToEmptyAdapterFactory registered.
                shenChanTaskBean = gson.fromJson(response.toString(), ShenChanTaskBean.class);
                procedureList.addAll(shenChanTaskBean.getProcedureAry());
                // Code "1" appends the page; the adapter is created on first data and only
                // notified afterwards.
                if ("1".equals(shenChanTaskBean.getCode())) {
                    list.addAll(shenChanTaskBean.getStatus());
                    if (list.size() > 0) {
                        if (taskManageAdapter == null) {
                            setAdapter(list);
                        } else {
                            taskManageAdapter.notifyDataSetChanged();
                        }
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equals(shenChanTaskBean.getCode()) && currentItem == 0) {
                    if (list.size() > 0 || num != 1) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equals(shenChanTaskBean.getCode()) && currentItem == 1) {
                    recyclerview.setVisibility(View.INVISIBLE);
                    noDataTv.setVisibility(View.VISIBLE);
                } else if ("0".equals(shenChanTaskBean.getCode())) {
                    showToast("请求失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                orderRefreshLayout.setRefreshing(false);
                if (state == 1 && num > 1) {
                    num--;
                }
            }
        });
    }

    /**
     * Runs once, when the first non-empty page arrives; the adapter and the scroll listener are
     * attached only here.
     */
    private void setAdapter(final List<ShenChanTaskBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        taskManageAdapter = new TaskManageAdapter(list);
        recyclerview.setAdapter(taskManageAdapter);

        taskManageAdapter.setOnItemClickListener(new TaskManageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskManageActivity.this, ScTaskManagerDetailActivity.class);
                // The tapped row goes to the detail screen under "taskDetail" with type
                // "TaskNoOption", wrapped in the bundle under "task".
                bundle.putSerializable("taskDetail", (Serializable) list.get(position));
                bundle.putString("type", "TaskNoOption");
                intent.putExtra("task", bundle);
                startActivity(intent);
            }
        });

        // Loads the next page when scrolling stops at the bottom: with 10 items, the list unable
        // to scroll down and the last visible position 9, page 2 is requested.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean down = recyclerView.canScrollVertically(1); // true if the list can still scroll down
                boolean up = recyclerView.canScrollVertically(-1);
                if (!down && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    int itemCount = manager.getItemCount();
                    if (lastVisibleItemPosition >= itemCount - 1) {
                        // Paging must not use the filter path, which would force offset 0 and page
                        // 1.
                        currentItem = 0;
                        state = 1;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the filter gate, category, warning window and paging state so the next http() loads
     * an unfiltered page 1; procedureId and the filter strings are left to the caller.
     */
    private void onRefreshLoad() {
        isSelect = false;
        sumTypeKey = "";
        warnDateCount = "";
        currentItem = 0;
        state = 0;

        recyclerview.removeAllViews();
    }

    /**
     * Full reset for the pull gesture: besides onRefreshLoad it clears the procedure, validation
     * dates and filter strings, rereads the stored plan type, then reloads and scrolls to the top.
     */
    @Override
    public void onRefresh() {
        onRefreshLoad();
        procedureId = null;
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        finishStartTime = "";
        finishEndTime = "";

        startTime = "";
        endTime = "";
        materName = "";
        orderCodeNick = "";
        mt_model = "";
        mt_norms = "";
        materCode = "";

        selectType = (int) GetUserInfo.getData(this, "selectType", 0);
        http();

        recyclerview.scrollToPosition(0);

    }

    /**
     * Builds a new date picker whose callback writes the field named by type and rejects a pick
     * that would invert that field's range.
     */
    private void initTimePicker(String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A start later than the current end is refused with a toast; with no end set, any
                // start is accepted.
                if (type.equals("startTime")) {
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(TaskManageActivity.this, "开始时间不能大于结束时间",
                                    Toast.LENGTH_SHORT).show();
                            // startDate and the label keep their earlier values, so a rejected
                            // date is neither sent nor used by later checks.
                            return;
                        }
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    // An end earlier than the current start is refused; the label and endDate keep
                    // their old values.
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(TaskManageActivity.this, "结束时间不能小于开始时间",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("finishEndTime")) {
                    // Completion end is checked against the completion start, startDate1.
                    if (startDate1 != null & date != null) {
                        if (date.getTime() < startDate1.getTime()) {
                            Toast.makeText(TaskManageActivity.this, "结束时间不能小于开始时间",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate1 = date;
                    tv_finishEndTime.setText(getTime(date));
                } else if (type.equals("finishStartTime")) {
                    // Completion start is checked against the completion end, endDate1.
                    if (date != null & endDate1 != null) {
                        if (endDate1.getTime() < date.getTime()) {
                            Toast.makeText(TaskManageActivity.this, "结束时间不能小于开始时间",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate1 = date;
                    tv_finishStartTime.setText(getTime(date));
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();
    }

    //格式化日期
    private String getTime(Date date) {
        // Dates are sent as yyyy-MM-dd text in the default time zone; the picker only offers year,
        // month and day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //筛选
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);

        tv_finishStartTime.setText("");
        tv_finishEndTime.setText("");
        tv_endTime.setText("");
        tv_startTime.setText("");
        et_shop_name.setText("");
        et_shop_order.setText("");
        et_norms.setText("");
        et_model.setText("");
        et_shop_code.setText("");
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        // Shown under the filter title button using the placement built in initView.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected synchronized void onClickTitleRight1(View v) {
        super.onClickTitleRight(v);
        if (window1 == null) {
            loadProduceData();
        } else {
            // Same dimming as the filter popup, undone by window1's dismiss listener.
            window1.showBashOfAnchor(tv_title_right1, layoutGravity, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Handles events from both popups: resets category and paging, turns on the filter gate,
     * copies every value from the event, saves the plan type and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(TaskManageEventBusBean taskManageEventBusBean) {
        Log.e("event", "收到数据");
        // Clears the category so the filtered reload is not also restricted to a summary category.
        deleteKey();
        isSelect = true;
        // Forces the reload to start at offset 0 with the list cleared.
        currentItem = 1;
        finishStartTime = taskManageEventBusBean.getFinishStartTime();
        finishEndTime = taskManageEventBusBean.getFinishEndTime();

        startTime = taskManageEventBusBean.getStartTime();
        endTime = taskManageEventBusBean.getEndTime();
        materName = taskManageEventBusBean.getProductName();
        orderCodeNick = taskManageEventBusBean.getOrderNum();
        mt_model = taskManageEventBusBean.getMt_model();
        mt_norms = taskManageEventBusBean.getMt_norms();
        // The filter popup posts an empty procedure id, so a filter query clears the procedure
        // chosen earlier.
        procedureId = taskManageEventBusBean.getProcedureid();
        materCode = taskManageEventBusBean.getProductCode();
        // 保存选择的计划类型
        selectType = taskManageEventBusBean.getSelectType();
        // Saved so loadData, which reads the stored value, and later onRefresh calls use the new
        // plan type.
        GetUserInfo.putData(TaskManageActivity.this, "selectType", selectType);
        http();
    }

    /**
     * Loads procedures for window1 through its own gson and list, with fixed state 1, offset 0 and
     * limit 100, then builds and shows the popup.
     */
    private void loadProduceData() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ShenChanTaskBean>())
                .create();

        final List<ShenChanTaskBean.ProcedureAry> procedureList = new ArrayList<>();
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(Constants.baseUrl + "productionTaskREST/productionTaskList")
                .addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""))
                .addParams("state", "1")
                .addParams("offset", "0")
                .addParams("limit", "100");

        getBuilder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                ShenChanTaskBean shenChanTaskBean = gson.fromJson(response.toString(), ShenChanTaskBean.class);
                procedureList.addAll(shenChanTaskBean.getProcedureAry());
                // The names array is captured by the popup's adapter, so window1 keeps listing
                // these procedures for as long as it exists.
                String procedure[] = new String[procedureList.size()];
                for (int i = 0; i < procedureList.size(); i++) {
                    procedure[i] = procedureList.get(i).getProcedureName();
                }
                window1 = new CommonPopupWindow(TaskManageActivity.this, R.layout.listview_popupwindow_layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    ListViewAdaptWidth listView = null;

                    @Override
                    protected void initView() {
                        View view = getContentView();
                        listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(TaskManageActivity.this,
                                R.layout.simple_list_item2, procedure);
                        listView.setAdapter(arrayAdapter);
                    }

                    @Override
                    protected void initEvent() {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The chosen procedure's id becomes a string and is posted with
                                // the filter popup's current inputs and the current plan type.
                                procedureid = procedureList.get(position).getProcedureId() + "";
                                currentItem = 1;
                                EventBus.getDefault().post(new TaskManageEventBusBean(tv_startTime.getText().toString(),
                                        tv_endTime.getText().toString(),
                                        et_shop_name.getText().toString().trim(),
                                        et_shop_order.getText().toString().trim(),
                                        et_model.getText().toString().trim(),
                                        et_norms.getText().toString().trim(),
                                        procedureid,
                                        et_shop_code.getText().toString().trim(),
                                        tv_finishStartTime.getText().toString(),
                                        tv_finishEndTime.getText().toString(),
                                        selectType));
                                // Scrolls to the top since the filtered reload replaces the rows.
                                recyclerview.smoothScrollToPosition(0);
                                window1.getPopupWindow().dismiss();
                            }
                        });
                    }

                    @Override
                    protected void initWindow() {
                        super.initWindow();
                        // Restores the window alpha and dim flag set when window1 was shown.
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
                // First display happens here, inside the response, since the popup's content
                // depends on the loaded list.
                window1.showBashOfAnchor(tv_title_right1, layoutGravity, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure window1 stays null, so the next tap on the title button tries again.
                super.onError(call, e, id);

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets getEvent receive events posted by both popups.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //刷新 数量
    private void shuaxin(View v) {

        // The tag is set only after the summary response succeeds, so earlier taps do nothing.
        if(v.getTag()==null){
            return;
        }

        // Clears the filter gate and warning window; procedureId and the filter strings stay set.
        onRefreshLoad();

        recyclerview.removeAllViews();

        // The category key is the tag turned into text.
        sumTypeKey = v.getTag()+"";


        http();
    }


    //订单数量 数量
    private void orderSumApigetOrderNumSumByOrderType() {
        // Order-count request: uses sumTypeKey, warnDateCount and the filter fields, but not
        // procedureId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.YuangongWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));

        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));


        map.put("sumTypeKey", sumTypeKey);

        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            map.put("warnDateCount", warnDateCount);
        }


        if (isSelect) {
            map.put("startCompletionDate", finishStartTime);
            map.put("endCompletionDate", finishEndTime);

            map.put("startDate", startTime);
            map.put("endDate", endTime);

            map.put("materName", materName);
            map.put("planCode", orderCodeNick);
            map.put("model", mt_model);
            map.put("norms", mt_norms);
            map.put("materCode", materCode);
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
                    public void onNext(ResponseBody response) {
                        try {
                            String result=response.string();
                            // On the no-more-data marker the label is left unchanged.
                            if (!result.contains("没有更多数据")){
                                OrderTypeModel model = new Gson().fromJson(result, OrderTypeModel.class);
                                OrderTypeModel.TempModel tempModel= model.getStatus();

                                // Label shows the order count and the order amount after
                                // DoubleUtil.replace, separated by "/".
                                tv_right_1.setText("订单数量:" + tempModel.getOrderCount() + "/" + DoubleUtil.INSTANCE.replace(tempModel.getOrderNum()));
                                tv_right_1.setVisibility(View.VISIBLE);
                            }
                        }catch (Throwable throwable){
                            // response.string() throws a checked IOException. It goes to onError,
                            // as does a parse failure, instead of being thrown from onNext.
                            onError(throwable);
                        }
                    }

                    // Errors are ignored; the label keeps its previous text.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //现有订单 等数量  总的 数量
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        // Summary request takes no filter fields, so the label only reflects the category total
        // given by sumTypeArr.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.YuangongWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("sumTypeArr", ""+SumTypeArr.Xinzeng.getI());
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String result=response.string();
                            if (!result.contains("没有更多数据")){
                                SaleTypeModel model = new Gson().fromJson(result, SaleTypeModel.class);

                                List<SaleTypeModel.TempModel> status= model.getStatus();
                                // Only the first status entry is used; its typeVal, counts and
                                // typeKey fill and tag the summary label.
                                tv_left_1.setText(status.get(0).getTypeVal()+":"
                                        + status.get(0).getOrderCount() + "/" + DoubleUtil.INSTANCE.replace(status.get(0).getAllOrderCount()));
                                // The tag is what shuaxin later turns into sumTypeKey.
                                tv_left_1.setTag(status.get(0).getTypeKey());
                                tv_left_1.setVisibility(View.VISIBLE);
                            }
                        }catch (Throwable throwable){
                            // Any failure, including a status list with no entries, goes to
                            // onError and leaves the label as it was.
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


}
