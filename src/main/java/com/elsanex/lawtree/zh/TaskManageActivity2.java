/*
 * Shows a paged list of production tasks for the stored user and company, with pull-to-refresh,
 * infinite scroll, a filter popup, a warning-option popup and two summary counters. http() starts
 * four independent requests: the task page in loadData, the warning badge, the order-count summary
 * and the new-dispatch summary. The filter popup's query button posts a RenWuGLModel on EventBus.
 * getEvent in this same activity receives it, marks the filter active through currentItem and
 * reloads. Shared fields carry state between these paths: num, state, currentItem, sumTypeKey,
 * warnDateCount, procedureId and renWuGLModel. onRefreshLoad resets them, and callers must set any
 * new values after calling it and before calling http().
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Spinner;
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
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.RenWuGLModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.lawtreeactivity.ScTaskManagerDetailActivity;
import com.elsanex.lawtree.lawtreeadapter.TaskManageAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ShenChanTaskBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.Lombok;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManageActivity2 extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * tv_title_right2 anchors the warning-option popup. tv_title_right3 is the badge holding the
     * summed warning count, and it is hidden when that sum is zero.
     */
    private TextView tv_title_right2,tv_title_right3;
    private SwipeRefreshLayout orderRefreshLayout;
    private RecyclerView recyclerview;
    private PopupWindow bottomWindow;
    /**
     * Only loadData parses with this instance and its registered adapter factory; the summary
     * requests build their own plain Gson locals that shadow it.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    private ShenChanTaskBean shenChanTaskBean;
    private LinearLayoutManager manager;
    private TaskManageAdapter taskManageAdapter;
    private TextView noDataTv;
    /**
     * The same list object is handed to TaskManageAdapter in setAdapter, so clear/addAll followed
     * by notifyDataSetChanged is how pages reach the RecyclerView.
     */
    private List<ShenChanTaskBean.Status> list = new ArrayList<>();
    /**
     * Refilled from every list response, including later pages, and turned into spinner entries by
     * getGongxu.
     */
    private List<ShenChanTaskBean.ProcedureAry> procedureList = new ArrayList<>();
    /**
     * 1-based page counter; loadData sends offset (num - 1) * size, so num 3 with size 10 asks for
     * rows from offset 20.
     */
    private int num = 1;
    /**
     * 0 means the next loadData starts over at page 1 with the refresh spinner, 1 means append the
     * next page; only the scroll listener sets 1, and newLoad and onRefreshLoad set it back to 0.
     */
    private int state = 0;
    private int size = 10;//分页加载数量
    /**
     * One Bundle reused for every item click, so each click overwrites the "taskDetail" and "type"
     * keys before it is put into the Intent.
     */
    private Bundle bundle = new Bundle();
    private TextView tv_query;
    /**
     * The field is restored from stored user data, but loadData sends the stored value directly
     * rather than this field.
     */
    private int selectType = 0;//0为未下达，1为全部
    private String procedureid = null;
    private RelativeLayout re_selectType;
    private RadioButton start_plan, all_plan;
    private TextView tv_endTime, tv_title_right,tv_title_right1,tv_left_1,tv_right_1 ;
    /**
     * Picked plan start and end dates, kept only so initTimePicker can reject an out-of-order
     * choice; the text fields hold what is actually sent.
     */
    private Date startDate;
    private Date endDate;
    private TextView tv_startTime;
    /**
     * Procedure filter taken from the posted filter model; it is sent with the list and
     * order-count requests only when set, and every refresh path clears it to null.
     */
    private String procedureId;
    private TextView tv_finishEndTime;

    private EditText et_shop_code;
    private EditText et_shop_name;
    private EditText et_shop_order;
    private EditText et_model;
    private EditText et_order_code;
    private EditText et_norms;
    private TextView tv_reset;

    private RadioGroup radioGroup;
    private Spinner spinner_status;
    /**
     * Completion-date counterparts of startDate/endDate, used by the finishStartTime/finishEndTime
     * picker checks.
     */
    private Date startDate1;
    private Date endDate1;
    private TextView tv_finishStartTime;
    /**
     * Rebuilt on every date-field tap, so its selection listener always knows which field it is
     * filling.
     */
    private TimePickerView pvData;

    /**
     * 1 while a filter query is applied: set by the query button and getEvent, cleared by
     * onRefreshLoad. It decides whether the renWuGLModel fields are sent and which "code 2" branch
     * runs in loadData.
     */
    private int currentItem=0;
    /**
     * "-1" for a self-created warning option, otherwise that option's value; null or empty means
     * the parameter is left out of the requests.
     */
    private String warnDateCount;
    /**
     * Warning entries from the latest warning response; showWindow2 lists these, so the popup is
     * empty until that response has arrived.
     */
    List<YujingModel.TempModel> modellist=new ArrayList<YujingModel.TempModel>();
    @Override
    protected void bindView() {
        // Title set up with a right-hand "筛选" button whose tap reaches onClickTitleRight;
        // selectType falls back to 0 when nothing is stored.
        setContentView(R.layout.activity_task_manage);
        initTitle(R.drawable.ic_left_jt, "生产报工", "筛选", "", true);
        tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2) ;
        tv_title_right3 = (TextView) findViewById(R.id.tv_title_right3) ;
        selectType = (int) GetUserInfo.getData(this, "selectType", 0);
    }

    @Override
    protected void initView() {
        // tv_left_1 gets its tag from the new-dispatch summary response; until then shuaxin
        // returns at once because the tag is null.
        tv_left_1  = (TextView) findViewById(R.id.tv_left_1) ;
       tv_right_1  = (TextView) findViewById(R.id.tv_right_1) ;
        tv_left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right1 = (TextView) findViewById(R.id.tv_title_right1) ;
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        // The filter popup's views are bound into activity fields only inside this subclass's
        // initView, so those fields stay null until it runs; onClickTitleRight, the query handler
        // and getGongxu depend on them.
        window = new CommonPopupWindow(this, R.layout.act_task_manage_sx_window,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {

                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                tv_finishStartTime = (TextView) view.findViewById(R.id.tv_finishStartTime);
                tv_finishEndTime = (TextView) view.findViewById(R.id.tv_finishEndTime);
                et_shop_name = (EditText) view.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                et_model = (EditText) view.findViewById(R.id.et_model);
                et_norms = (EditText) view.findViewById(R.id.et_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                spinner_status = (Spinner) view.findViewById(R.id.spinner_status);
                et_order_code = (EditText) view.findViewById(R.id.et_order_code);
                et_shop_code = (EditText) view.findViewById(R.id.et_shop_code);
                radioGroup = (RadioGroup) view.findViewById(R.id.radio_selectType);
                re_selectType = (RelativeLayout) view.findViewById(R.id.re_selectType);
                all_plan = (RadioButton) view.findViewById(R.id.all_plan);
                start_plan = (RadioButton) view.findViewById(R.id.start_plan);
                tv_reset = (TextView) view.findViewById(R.id.tv_reset);
                // Every input starts blank and neither radio button is checked; initData then
                // checks the one matching selectType.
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
                // A stored selectType other than 0 or 1 leaves both radio buttons unchecked, and
                // the query then treats it as 0.
                startDate=null;
                endDate=null;
                if (selectType == 0) {
                    start_plan.setChecked(true);
                } else if (selectType == 1) {
                    all_plan.setChecked(true);
                }

            }

            @Override
            protected void initEvent() {
                // Each date field is blanked before a fresh picker is built for its key. If the
                // pick is rejected, the field stays empty and its value is left out of the query.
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

                // Reset blanks the text inputs and all four stored dates, but it leaves the
                // order-code field, the radio group and the spinner selection as they are.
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

                // The query copies every input into the shared renWuGLModel as strings, where an
                // empty string means "not set", and posts that same object; loadData and the
                // order-count request later read the fields back from it.
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int type=radioGroup.getCheckedRadioButtonId()== R.id.all_plan?1:0;//0为未下达，所有计划为1
                        // Dates are sent as the yyyy-MM-dd text written by getTime, or as an empty
                        // string when no date was picked.
                        renWuGLModel.setStartDate(tv_startTime.getText().toString());
                        renWuGLModel.setEndDate(tv_endTime.getText().toString());
                        renWuGLModel.setStartCompletionDate(tv_finishStartTime.getText().toString());
                        renWuGLModel.setEndCompletionDate(tv_finishEndTime.getText().toString());
                        renWuGLModel.setProductName( et_shop_name.getText().toString());
                        renWuGLModel.setOrderCode(et_order_code.getText().toString());
                        // The spinner tag holds the selected procedure code. getGongxu sets it,
                        // and it is empty for the "请选择" entry. If the spinner was never populated,
                        // the tag is null and an empty code is used.
                        renWuGLModel.setProcedureId(spinner_status.getTag() == null ? "" : spinner_status.getTag().toString());
                        renWuGLModel.setModel( et_model.getText().toString());
                        renWuGLModel.setNorms( et_norms.getText().toString());
                        renWuGLModel.setSelectType(type+"");
                        renWuGLModel.setPlanCode(et_shop_order.getText().toString());
                        renWuGLModel.setMaterIds( et_shop_code.getText().toString());
                        // getEvent subscribes in MAIN mode, and EventBus calls such subscribers
                        // directly when posting from the main thread. The reload therefore begins
                        // here, before the inputs below are cleared.
                        EventBus.getDefault().post(renWuGLModel);
                        // Dismissing runs the listener installed in initWindow, which removes the
                        // dim set when the popup was opened.
                        window.getPopupWindow().dismiss();    //使该程序框消失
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
                        currentItem=1;
                    }
                });

            }

            @Override
            protected void initWindow() {
                // The dismiss listener undoes the half-alpha dim that onClickTitleRight applies.
                // The touch interceptor hides the keyboard on any touch and returns false so the
                // popup still handles the touch.
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = TaskManageActivity2.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        TaskManageActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        TaskManageActivity2.this.getWindow().setAttributes(params);
                    }
                });
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager im = (InputMethodManager) TaskManageActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // gravity flags for placing the filter popup under the title button
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }

    @Override
    protected void bindListener() {
        // Pull-to-refresh calls onRefresh, which runs the full reset and reload.
        orderRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // First load after view setup uses empty filters and an empty summary key.
        http();
    }
    /**
     * The four requests run independently and their responses can arrive in any order. Each
     * request reads the shared filter fields at the moment it is built, so those fields must be
     * set before this call.
     */
    private void http(){
        loadData();
        orderWarnApigetOrderWarnByType();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    private CommonPopupWindow window;

    @Override
    public void onClick(View view) {
    }

    /**
     * Clears the popup inputs and stored dates, then shows the popup under the title button and
     * dims the activity to 0.5 alpha. renWuGLModel is not cleared here, so the previously applied
     * filter stays in effect until a new query or a refresh.
     */
    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        tv_finishStartTime.setText("");
        tv_finishEndTime.setText("");
        tv_endTime.setText("");
        tv_startTime.setText("");
        et_shop_name.setText("");
        et_shop_order.setText("");
        et_norms.setText("");
        et_model.setText("");
        et_shop_code.setText("");
        startDate=null;
        endDate=null;
        startDate1 = null;
        endDate1 = null;
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
    /**
     * Picking a warning option first runs onRefreshLoad, which empties warnDateCount, then sets
     * warnDateCount and reloads; reversing those steps would send no warning filter.
     */
    @Override
    protected void onClickTitleRight33(View view) {
        super.onClickTitleRight33(view);

        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {//预警
                onRefreshLoad();
                YujingModel.TempModel model1 = (YujingModel.TempModel) model;
                if (model1.isSelfCreate()){//自定义查询
                    warnDateCount="-1";
                }else{
                    warnDateCount=model1.getValue();
                }
                http();
            }
        });
    }
    private CommonPopupWindow window1;

    @Override
    protected synchronized void onClickTitleRight1(View view) {
        super.onClickTitleRight(view);
        // Until window1 exists, the tap does nothing. The
        // synchronized modifier serializes repeated taps.
        if (window1 == null) {


        } else {
            window1.showBashOfAnchor(tv_title_right1, layoutGravity, 0, 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
    }

    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * Restarts paging at page 1 without touching the filter model, summary key or warning filter,
     * unlike onRefreshLoad.
     */
    private void newLoad(){
        state=0;
        // removeAllViews drops the RecyclerView's child views only; the backing list is cleared
        // later, when the page-1 response arrives.
        recyclerview.removeAllViews();
    }
    //预警
    private void orderWarnApigetOrderWarnByType() {
        // The badge total is the sum of warnOrderCount over every returned entry: counts 2, 0 and
        // 5 show "7". Those entries are also kept for the warning popup.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderWarnType",  OrderWarnType.YuangongWarn.getI());//员工
        requestMap.put("uuid",GetUserInfo.getUserId(this));
        requestMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        requestMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        HttpKit3.getInstance().create(Api.class)
                .orderWarnApigetOrderWarnByType(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel responseBody) {
                        int sum_code=0;
                        for (int i=0;i<responseBody.getStatus().size();i++){
                            sum_code=sum_code+responseBody.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right3.setText(sum_code+"");
                        // Replacing modellist makes the next showWindow2 call list these entries.
                        modellist=responseBody.getStatus();
                        if (sum_code==0){
                            tv_title_right3.setVisibility(View.GONE);
                        }else{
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
     * Content is inflated on every call. The window is created only when bottomWindow is null, and
     * both dismiss paths set it back to null so the next call creates it again.
     */
    private void showWindow2(View view, WindowKit.WindowKitListener2 windowKit) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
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
        ListView list=  contentView.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row view's tag is the TempModel that MyAdapter.getView attached, so the
                // listener receives the clicked warning option.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        // Tapping the blank area outside the list closes the popup without a selection.
        RelativeLayout rl_kongbai=  contentView.findViewById(R.id.rl_kongbai);
        TaskManageActivity2.MyAdapter adapter =new TaskManageActivity2.MyAdapter();
        adapter.setList(modellist);
        list.setAdapter(adapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomWindow.dismiss();
            }
        });
        // Hides the keyboard on any touch and returns false so normal popup touch handling
        // continues.
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (null != bottomWindow) {
            showAsDropDown(bottomWindow, view);
        }
        bottomWindow.update();
    }

    /**
     * Adapter for the warning options. getItem returns null and getItemId returns 0, so click
     * handling depends on the model stored as each row's tag. Each getView inflates a new row
     * instead of reusing the recycled view.
     */
    class MyAdapter extends BaseAdapter {
        List<YujingModel.TempModel> list=new ArrayList<YujingModel.TempModel>();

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
            View v=getLayoutInflater().inflate(R.layout.item_window_, viewGroup,false);
            YujingModel.TempModel model=list.get(i);
            TextView tv_left = v.findViewById(R.id.tv_left_1);
            TextView tv_right = v.findViewById(R.id.tv_right_1);
            // The entry named "超时预警" shows that label as is; any other entry shows its value
            // followed by "天预警", so value "3" becomes "3天预警". Both show the entry's count on the
            // right.
            if (model.getName().equals("超时预警")){
                tv_left.setText("超时预警");
                tv_right.setText(""+model.getWarnOrderCount());
            }else{
                tv_left.setText(model.getValue()+"天预警");
                tv_right.setText(""+model.getWarnOrderCount());
            }
            v.setTag(model);
            return v;
        }
    }
    /**
     * Sizes the popup to fill the screen below the anchor. With a screen 1920 px high and an
     * anchor whose visible bottom is at 300 px, the height is 1620.
     */
    private void showAsDropDown(PopupWindow window, View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        window.setHeight(h);
        window.showAsDropDown(anchor);
    }

    /**
     * Computes the page from state. A fresh load (state 0) shows the spinner and sets num to 1. An
     * append (state 1) increments num, so after page 2 the next scroll asks for num 3, offset 20,
     * limit 10.
     */
    private void loadData() {
        if (state == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        }
        if (state == 1) {
            num++;
        }
        GetBuilder g = OkHttpUtils.get().url(Constants.baseUrl + "productionTaskREST/productionTaskList");
        g.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        g.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        // Sends the stored selectType, which getEvent writes, not the selectType field.
        g.addParams("selectType", GetUserInfo.getData(this, "selectType", 0)+"");
        // A fresh filtered load restarts at offset 0 and forces num back to 1. This way the first
        // page of a new filter replaces the list rather than appending to it. Later pages of a
        // filter fall through to the offset arithmetic and still carry the filter fields.
        if (currentItem==1 && state==0){
            g.addParams("offset", "0");
            num=1;
        }else{
            g.addParams("offset", (num - 1) * size+"");
        }
        g.addParams("limit", String.valueOf(size));
        if (procedureId != ""&&procedureId != null){
            g.addParams("procedureId", procedureId);
        }
        // Always sent, as an empty string when no summary tag has been chosen through shuaxin.
        g.addParams("sumTypeKey", sumTypeKey);
        if (warnDateCount!=null&&!warnDateCount.isEmpty()){
            g.addParams("warnDateCount", warnDateCount);
        }
        // Filter values from the applied query are added only while currentItem is 1, and each
        // only when non-empty, so blank inputs impose no condition.
        if (currentItem==1){
            if (!renWuGLModel.getStartCompletionDate().isEmpty())
                g.addParams("startCompletionDate", renWuGLModel.getStartCompletionDate());
            if (!renWuGLModel.getEndCompletionDate().isEmpty())
                g.addParams("endCompletionDate",renWuGLModel.getEndCompletionDate());
            if (!renWuGLModel.getStartDate().isEmpty())
                g.addParams("startDate",  renWuGLModel.getStartDate());
            if (!renWuGLModel.getEndDate().isEmpty())
                g.addParams("endDate", renWuGLModel.getEndDate());
            if (!renWuGLModel.getProductName().isEmpty())
                g.addParams("productName",  renWuGLModel.getProductName());
            if (!renWuGLModel.getOrderCode().isEmpty())
                g.addParams("orderCode", renWuGLModel.getOrderCode());
            if (!renWuGLModel.getPlanCode().isEmpty())
                g.addParams("planCode",  renWuGLModel.getPlanCode());
            if (!renWuGLModel.getModel().isEmpty())
                g.addParams("model",  renWuGLModel.getModel());
            if (!renWuGLModel.getNorms().isEmpty())
                g.addParams("norms",  renWuGLModel.getNorms());
            if (!renWuGLModel.getMaterIds().isEmpty())
                g.addParams("materIds", renWuGLModel.getMaterIds());
        }
        g.build().execute(new UserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // ac and title belong to the UserCallback base and are assigned before its
                // onBefore runs; ac is also the context for the success toast below.
                ac = TaskManageActivity2.this;
                title = "正在刷新";
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("任务管理待处理", response);
                // The spinner is stopped before parsing, so it stops even when the parse result is
                // null and the method returns early.
                orderRefreshLayout.setRefreshing(false);

                // On page 1 the old rows are removed and the adapter is notified at once, so a new
                // filter or refresh replaces the list rather than appending to it.
                if (1 == num) {
                    list.clear();
                    if (taskManageAdapter != null) {
                        taskManageAdapter.notifyDataSetChanged();
                    }
                }

                shenChanTaskBean = gson.fromJson(response.toString(), ShenChanTaskBean.class);
                if (null != shenChanTaskBean) {
                    procedureList.clear();
                    // The procedure list is rebuilt from every response. getGongxu then resets the
                    // spinner and its tag to the "请选择" entry, so a chosen procedure shows as
                    // unselected after any page load.
                    procedureList.addAll(shenChanTaskBean.getProcedureAry()) ;
                    getGongxu();
                } else {
                    return;
                }

                // This marker is checked in the raw response text before the code field. num is
                // stepped back so the next scroll asks for the same page again: a marker on num 3
                // leaves num 2, and the next scroll sends num 3 again.
                if (response.contains("没有更多数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    num--;
                }else{//code =2 没有数据
                        // Code 1 appends the page. The adapter is created on the first non-empty
                        // result and only notified after that, because setAdapter keeps a
                        // reference to this same list.
                        if ("1".equals(shenChanTaskBean.getCode() + "")) {
                            ToastKit.INSTANCE.showMessageToast(ac,"刷新成功");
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
                        } else if ("2".equals(shenChanTaskBean.getCode() + "")&&currentItem==0) {
                            if (!(list.size() > 0) && num == 1) {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }else{
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            }
                        } else if ("2".equals(shenChanTaskBean.getCode() + "")&&currentItem==1&&num==1) {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                        } else if ("0".equals(shenChanTaskBean.getCode() + "")) {
                            showToast("请求失败，请重试");
                        }
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // The base callback handles the error first; the spinner is then stopped so the
                // refresh indicator does not stay on.
                super.onError(call, e, id);
                orderRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Runs once per activity instance, when the first non-empty page arrives, because
     * taskManageAdapter is never reset to null. The adapter and the click handler share the list
     * passed in, which is the activity's list field.
     */
    private void setAdapter(final List<ShenChanTaskBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        taskManageAdapter = new TaskManageAdapter(list);
        recyclerview.setAdapter(taskManageAdapter);

        taskManageAdapter.setOnItemClickListener(new TaskManageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskManageActivity2.this, ScTaskManagerDetailActivity.class);
                // The task at the clicked position goes into the shared bundle with type
                // "TaskNoOption" and is passed to the detail screen under the "task" extra.
                bundle.putSerializable("taskDetail", list.get(position));
                bundle.putString("type","TaskNoOption");
                intent.putExtra("task", bundle);
                startActivity(intent);
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取最后一个可见view的位置
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // The next page loads only when the list cannot scroll further down, scrolling has
                // stopped, and the last visible position is the last item; with 20 items that
                // means position 19 is visible.
                if (!recyclerView.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (lastItemPosition >= manager.getItemCount() - 1)) {
                    // Loading the next page keeps the filter flag, and the offset follows num
                    // instead of restarting at 0.
                    state = 1;
                    loadData();
                }
            }
        });
    }

    /**
     * Runs the same reset-and-reload sequence as onRefresh and the string refresh event, then
     * scrolls back to the top.
     */
    @Override
    protected void initNav() {
        onRefreshLoad();
        procedureId = null;
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        selectType = (int) GetUserInfo.getData(this, "selectType", 0);
        http();
        recyclerview.scrollToPosition(0);
    }
    /**
     * Clears the summary key, warning filter, filter flag and paging state, and swaps in a fresh
     * RenWuGLModel, so loadData and the order-count request stop sending the old query.
     * procedureId and the dates are cleared by the callers, not here.
     */
    private void onRefreshLoad(){
        sumTypeKey="";
        warnDateCount="";
        currentItem=0;
        state=0;
        recyclerview.removeAllViews();
        renWuGLModel = new RenWuGLModel();
    }
    /**
     * Pull-to-refresh drops every filter, re-reads the stored selectType and reloads the first
     * page.
     */
    @Override
    public void onRefresh() {
        onRefreshLoad();
        procedureId = null;
        startDate = null;
        endDate = null;
        startDate1 = null;
        endDate1 = null;
        selectType = (int) GetUserInfo.getData(this, "selectType", 0);
        http();
        recyclerview.scrollToPosition(0);
    }

    //时间选择器
    private void initTimePicker(final String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                if (type.equals("startTime")) {
                    if ((date != null) & (endDate != null)) {
                        // A start date later than the chosen end date is rejected and not stored.
                        // The text field stays blank because it was cleared before the picker
                        // opened.
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(TaskManageActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    // Plan end date: rejected only when a start date is stored and the pick is
                    // earlier than it; equal dates pass.
                    if ((startDate != null) & (date != null)) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(TaskManageActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("finishEndTime")) {
                    // Completion end date: checked against the stored completion start date in the
                    // same way.
                    if ((startDate1 != null) & (date != null)) {
                        if (date.getTime() < startDate1.getTime()) {
                            Toast.makeText(TaskManageActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate1 = date;
                    tv_finishEndTime.setText(getTime(date));
                } else if (type.equals("finishStartTime")) {
                    // Completion start date: rejected only when it is later than an already stored
                    // completion end date; equal dates pass.
                    if ((date != null) & (endDate1 != null)) {
                        if (endDate1.getTime() < date.getTime()) {
                            Toast.makeText(TaskManageActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate1 = date;
                    tv_finishStartTime.setText(getTime(date));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();
    }

    /**
     * Formats as zero-padded year-month-day using a new formatter each call; this text is what the
     * filter sends.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * The filter last applied by the query button. The query handler writes it and posts it,
     * loadData and the order-count request read it while currentItem is 1, and onRefreshLoad
     * replaces it with a new instance.
     */
    private RenWuGLModel renWuGLModel=new RenWuGLModel();
    /**
     * Applies a posted filter. newLoad restarts paging, currentItem turns the filter fields on,
     * and selectType is parsed and stored so loadData sends it. The query handler always posts "0"
     * or "1", which parse cleanly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(RenWuGLModel model){
        Log.e("event", "收到数据");
        newLoad();
        currentItem=1;
        procedureId = model.getProcedureId();
        selectType=Integer.parseInt(model.getSelectType());
        GetUserInfo.putData(this,"selectType",selectType);
        http();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so both subscriber methods
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnRefreshLoad(String eventName){
        if (null!= eventName) {
            if (eventName.equals("刷新+TaskManageActivity2")) {
                onRefreshLoad();
                procedureId = null;
                startDate = null;
                endDate = null;
                startDate1 = null;
                endDate1 = null;
                selectType = (int) GetUserInfo.getData(this, "selectType", 0);
                http();
                recyclerview.scrollToPosition(0);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Summary category chosen by tapping tv_left_1; it is sent with the list and order-count
     * requests, and onRefreshLoad empties it.
     */
    private String sumTypeKey = "";
    /**
     * onRefreshLoad empties sumTypeKey, so the tag must be assigned after it; the reload then
     * shows only the tapped summary category.
     */
    private void shuaxin(View view) {
        if (view.getTag()==null) {
            return;
        }
        onRefreshLoad();
        recyclerview.removeAllViews();
        this.sumTypeKey = view.getTag().toString();
        http();
    }

    //查询当前所有订单数量
    private void orderSumApigetOrderNumSumByOrderType() {
        // Sends the same identity, procedure, summary-key, warning and filter parameters as
        // loadData, so the count follows the current list. The result is shown as "订单数量:" followed
        // by count/num.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderSumType", OrderWarnType.YuangongWarn.getI());//员工
        requestMap.put("uuid",GetUserInfo.getUserId(this));
        requestMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        requestMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        if (procedureId != ""&&procedureId != null){
            requestMap.put("procedureId", procedureId);
        }
        requestMap.put("sumTypeKey", sumTypeKey);
        if (warnDateCount!=null&&!warnDateCount.isEmpty()){
            requestMap.put("warnDateCount", warnDateCount);
        }
        if (currentItem==1){
            if (!renWuGLModel.getStartCompletionDate().isEmpty())
                requestMap.put("startCompletionDate", renWuGLModel.getStartCompletionDate());
            if (!renWuGLModel.getEndCompletionDate().isEmpty())
                requestMap.put("endCompletionDate",renWuGLModel.getEndCompletionDate());
            if (!renWuGLModel.getStartDate().isEmpty())
                requestMap.put("startDate",  renWuGLModel.getStartDate());
            if (!renWuGLModel.getEndDate().isEmpty())
                requestMap.put("endDate", renWuGLModel.getEndDate());
            if (!renWuGLModel.getProductName().isEmpty())
                requestMap.put("productName",  renWuGLModel.getProductName());
            if (!renWuGLModel.getOrderCode().isEmpty())
                requestMap.put("orderCode", renWuGLModel.getOrderCode());
            if (!renWuGLModel.getPlanCode().isEmpty())
                requestMap.put("planCode",  renWuGLModel.getPlanCode());
            if (!renWuGLModel.getModel().isEmpty())
                requestMap.put("model",  renWuGLModel.getModel());
            if (!renWuGLModel.getNorms().isEmpty())
                requestMap.put("norms",  renWuGLModel.getNorms());
            if (!renWuGLModel.getMaterIds().isEmpty())
                requestMap.put("materIds", renWuGLModel.getMaterIds());
        }
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderNumSumByOrderType(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try{
                            String s = responseBody.string();
                            if (!s.contains("没有更多数据")){
                                Gson gson=new Gson();
                                OrderTypeModel model=gson.fromJson(s,OrderTypeModel.class);
                                OrderTypeModel.TempModel status=model.getStatus();
                                if (status !=null){
                                    // The counts arrive as decimal strings and are floored to
                                    // ints. For example, "12.0" and "30.7" show as 12/30. A
                                    // non-numeric string throws, and the exception goes to
                                    // onError.
                                    tv_right_1.setText("订单数量:"+(int)Math.floor(Double.parseDouble(status.getOrderCount()))+"/"+(int)Math.floor(Double.parseDouble(status.getOrderNum())) );
                                    tv_right_1.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Throwable e){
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

    //查询 新派工订单
   private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        // Uses a fixed summary type and no filter, procedure or warning parameters, so this
        // counter does not change when the list is filtered.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderSumType", OrderWarnType.YuangongWarn.getI());//员工
        requestMap.put("uuid",GetUserInfo.getUserId(this));
        requestMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        requestMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        requestMap.put("sumTypeArr",SumTypeArr.Xinzeng.getI()+"");
        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try{
                            String s = responseBody.string();
                            if (!s.contains("没有更多数据")){
                                Gson gson=new Gson();
                                SaleTypeModel model=gson.fromJson(s,SaleTypeModel.class);
                                List<SaleTypeModel.TempModel> status=model.getStatus();
                                if (status !=null && !status.isEmpty()){
                                    // Only the first summary entry is shown, and an empty status
                                    // list is skipped. Its typeKey becomes the tag that shuaxin
                                    // uses as sumTypeKey.
                                    tv_left_1.setText(status.get(0).getTypeVal()+":"+(int)Math.floor(Double.parseDouble(status.get(0).getOrderCount()))+"/"+(int)Math.floor(Double.parseDouble(status.get(0).getAllOrderCount())) );
                                    tv_left_1.setTag(status.get(0).getTypeKey());
                                    tv_left_1.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Throwable e){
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
     * Builds two parallel lists where index 0 is the "请选择" placeholder with an empty code and
     * index i+1 is procedure i. For procedures A (id 7) and B (id 9), the names are [请选择, A, B]
     * and the codes are ["", "7", "9"], so selecting position 2 sets the tag to "9".
     */
    private void getGongxu() {
        //编号和名称一一对应
        List<IDModel> sortList = new ArrayList<>();
        List<String> sortName = new ArrayList<>();
        String name = "请选择";
        String code = "";
        sortList.add(new IDModel(name,code));
        sortName.add(name);

        for (int i = 0; i < procedureList.size(); i++) {
            ShenChanTaskBean.ProcedureAry workshopModel = procedureList.get(i);
            sortList.add(new IDModel(workshopModel.getProcedureName(),workshopModel.getProcedureId()+""));
            sortName.add(workshopModel.getProcedureName());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item_2, sortName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(adapter);
        if (!sortList.isEmpty()) {
            // The placeholder is always present, so each rebuild sets the tag back to the empty
            // code until the user picks again.
            spinner_status.setTag(sortList.get(0).getCode());
        }
        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes sortList directly because both lists were filled in
                // the same order.
                spinner_status.setTag(sortList.get(position).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
