/*
 * Shows a paged list of production schedule entries, with filtering, sorting, warning-based views,
 * drag reordering that can be saved, and editing of each entry's start and finish dates. initData
 * starts three requests: the list through loadData, warning counts for the title-bar badge and
 * popup, and material categories for the filter spinner. Title and popup actions set shared fields
 * such as sortId, warnDateCount, isSelect and planScheduleSXModel, often right after onRefreshLoad
 * resets them, and loadData builds its query from those fields. The filter and sort popups reach
 * loadData by posting on EventBus to getEvent, which is registered from onCreate to onDestroy.
 */
package com.elsanex.lawtree.zh;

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
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.PlanScheduleSXModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.myinterface.MyListener;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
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
 * Serves as the pull-to-refresh listener for its own SwipeRefreshLayout and as the adapter's
 * callback for a row's done action and date taps; setAdapter registers it for both callbacks.
 */
public class PlanScheduleActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PlanScheduleAdapter.onDoneClickListener , PlanScheduleAdapter.onDoneTimeClickListener{

    private LinearLayoutManager manager;
    /**
     * Filter popup, built once in initView and reused. Its query button writes planScheduleSXModel
     * and posts it.
     */
    private CommonPopupWindow window;
    /**
     * Sort popup, rebuilt on every tap of the sort title so that it lists the current
     * orderSortList.
     */
    private CommonPopupWindow window1;
    /**
     * Last parsed list response. Its status entries are appended to list and its sort map replaces
     * orderSortList.
     */
    private PlanScheduleBean planScheduleBean;
    private SwipeRefreshLayout orderRefreshLayout;
    /**
     * Text fields in the filter popup. tv_startTime and tv_endTime hold the work-date range; the
     * delivery pair holds whichever date type the filter spinner names.
     */
    private TextView tv_startTime,tv_endTime,tv_query,tv_reset,tv_deliveryStartTime,tv_deliveryEndTime;
    private RecyclerView recyclerview;
    private PlanScheduleAdapter planScheduleAdapter;
    private TextView tv_title_right;
    /**
     * tv_title_right4 opens the warning popup and tv_title_right5 shows the summed warning count.
     */
    private TextView tv_title_right4, tv_title_right5;
    private EditText et_mater_name,et_plan_order,et_norms,et_model,et_mater_code,et_order_code,et_compName;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private TimePickerView pvData;
    private FloatingActionButton fa;
    private TextView noDataTv;//暂无数据提示控件

    /**
     * Parser for list responses in loadData, with NullStringToEmptyAdapterFactory registered on
     * it.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();

    /**
     * Rows in display order. Drag moves swap entries here, and save sends the planIds in this
     * order.
     */
    private List<PlanScheduleBean.Status> list = new ArrayList<>();
    /**
     * Sort choices from the last successful list response, shown by the sort popup.
     */
    private List<PlanScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    /**
     * When num is 1, onResponse clears list before appending; num is not among the request
     * parameters.
     */
    private int num = 1;//页码
    /**
     * A value of 0 makes the next loadData show the spinner and start again at num 1; a value of 1
     * moves num forward by one.
     */
    private int state = 0;//刷新
    /**
     * Sent as sortType. Null, empty or the literal "null" leave the parameter out, while the "-1"
     * set by onRefreshLoad is sent.
     */
    private String sortId;
    private int size = 10;
    /**
     * Sent as warnDateCount when non-empty: either a warning category's value, or "-1" for a
     * self-created category.
     */
    private String warnDateCount;

    /**
     * Last accepted picks for the work-date pair (startDate, endDate) and the second filter pair
     * (startDate1, endDate1). They are used only to refuse reversed ranges, and are reset to null
     * after each query or refresh.
     */
    private java.util.Date startDate,endDate,startDate1,endDate1;

    /**
     * When true, loadData adds each non-empty field of planScheduleSXModel as a request parameter.
     */
    private boolean isSelect=false;

    /**
     * Warning categories from the last warning response, handed to the popup adapter when the
     * popup opens.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();

    /**
     * Filter values read by loadData. onRefreshLoad replaces it with a fresh instance, and the
     * query and sort actions post it as the EventBus event.
     */
    private PlanScheduleSXModel planScheduleSXModel = new PlanScheduleSXModel();

    private Spinner spinner;
    private Spinner spinner_leibie;


    /**
     * tvTitleRight and tvTitleRight1 are the browse-mode sort and filter actions. tvTitleRight2
     * and tvTitleRight3 are save and cancel, made visible when a reorder begins.
     */
    private TextView tvTitleRight, tvTitleRight1, tvTitleRight2, tvTitleRight3;

    /**
     * Warning popup. It is set back to null on dismiss, so the next open builds a new one.
     */
    private PopupWindow bottomWindow;

    @Override
    protected void bindListener() {
        // The pull gesture is handled by this activity's onRefresh.
        orderRefreshLayout.setOnRefreshListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The back-to-top button appears once the last visible row is past index 3, that
                // is, at the fifth row or later. It is rechecked only when the scroll state
                // changes, not on every scrolled pixel.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItemPosition > 3) {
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


    @Override
    protected void initData() {
        // loadData uses orderRefreshLayout and recyclerview, so initView must have assigned them
        // before this runs.
        loadData();
        orderWarnApigetOrderWarnByType();
        materialAppgetSelectList();
    }
    private void orderWarnApigetOrderWarnByType(){
        // Asks for counts of the production warning type, scoped by user id, role name and company
        // id.
        HashMap<String,Object> map = new HashMap<>();
        map.put("orderWarnType",OrderWarnType.ProducePCWarn.getI());
        map.put("uuid",GetUserInfo.getUserId(this));
        map.put("roleName",(String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId",(String) GetUserInfo.getData(this, "compId", ""));
        // The request runs on an IO thread and delivers on the main thread, so onNext can touch
        // views directly. onError is empty, so after a failure the badge keeps its last value.
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel main) {
                        // Sums every category's warning count for the badge; counts of 2, 0 and 5
                        // make the badge read 7.
                        int count =0;
                        for (int i = 0; i< main.getStatus().size();i++){
                            count += main.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right5.setText(""+count);
                        // The popup reads modellist when it opens, so it shows the categories from
                        // the most recent response.
                        modellist = main.getStatus();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //  自定义pop
    private void showWindow2(View anchor,WindowKit.WindowKitListener2 windowKit) {
        // 1.加载布局，
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh content view is inflated on every call, and the list and click handlers below
        // are attached to it.
        View contentView = inflater.inflate(R.layout.window_xiaodan, null, true);
        // An existing window is reused only while the field still holds one; the dismiss handling
        // below clears the field.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        }
        // Clears the field on dismiss, so a dismissed window is not shown again by the next call.
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });

        //2.加载列表
        ListView listView = contentView.findViewById(R.id.list);


        // getView tags each row with its TempModel, so the tag is the clicked category. The
        // listener runs before the window closes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        RelativeLayout relativeLayout = contentView.findViewById(R.id.rl_kongbai);

        // The adapter takes modellist as it stands now. A later warning response assigns a new
        // list to modellist and leaves this adapter's list unchanged.
        MyAdapter adapter = new MyAdapter();
        adapter.list = modellist;
        listView.setAdapter(adapter);

        //设置点击空白关掉
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        // Hides the soft keyboard on any touch and returns false, so the touch still reaches the
        // popup as usual.
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // Sizes the popup to fill the screen below the anchor before showing it.
        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, anchor);
        }
        bottomWindow.update();
    }

    /**
     * Lists warning categories for the warning popup. The popup's click path reads each row's tag
     * rather than getItem or getItemId.
     */
    class MyAdapter extends BaseAdapter{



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
            // Inflates a new row on each call and fills it from the category at position.
            View inflate = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel tempModel = list.get(position);
            TextView tv_tips = inflate.findViewById(R.id.tv_tips);
            TextView tv_count = inflate.findViewById(R.id.tv_count);
            // The timeout category keeps its name as its label. Any other category shows its value
            // followed by the days-warning suffix, so a value of 3 reads 3天预警.
            if (tempModel.getName().equals("超时预警")){
                tv_tips.setText("超时预警");
                tv_count.setText(""+tempModel.getWarnOrderCount());
            }else {
                tv_tips.setText(tempModel.getValue()+"天预警");
                tv_count.setText(""+tempModel.getWarnOrderCount());
            }

            // The tag carries the model to the popup's item click.
            inflate.setTag(tempModel);
            return inflate;
        }
    }
    private void showAsDropDown(PopupWindow pop, View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // The height is the screen height minus the anchor's on-screen bottom edge. With a
        // 1920-pixel screen and an anchor ending at 200, the popup is 1720 pixels tall and reaches
        // the bottom.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        pop.setHeight(height);
        pop.showAsDropDown(anchor);
    }
    /**
     * Builds the list request from the shared fields, then appends to or replaces list from the
     * response.
     */
    private void loadData() {
        // State 0 shows the refresh spinner and restarts at page 1; state 1 moves num forward by
        // one.
        if (state == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            num++;
        }

        GetBuilder build = OkHttpUtils.get().url(Constants.baseUrl + "productionPlan/productionSortBillList");
        build.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));

        // The same stored user id is sent under both uuid and userId.
        build.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        build.addParams("userId", (String) GetUserInfo.getData(this, "userId", ""));
        // The literal "null" is what "" + x gives when x is null, as in the sort popup's click
        // handler, so it is treated like no sort.
        if (!"null".equals(sortId)&&sortId!=null&&!"".equals(sortId))
        build.addParams("sortType", sortId);
        if (warnDateCount!=null&&!warnDateCount.isEmpty())
        build.addParams("warnDateCount", warnDateCount);
        // Only filter fields with non-empty text are sent, so a blank field does not narrow the
        // list.
        if(isSelect){//多条件搜索
            if (!planScheduleSXModel.getCompName().isEmpty())
                build.addParams("compName", planScheduleSXModel.getCompName());
            if (!planScheduleSXModel.getStartWorkDate().isEmpty())
                build.addParams("startWorkDate", planScheduleSXModel.getStartWorkDate());
            if (!planScheduleSXModel.getEndWorkDate().isEmpty())
                build.addParams("endWorkDate", planScheduleSXModel.getEndWorkDate());
            if (!planScheduleSXModel.getStartDeliverDate().isEmpty())
                build.addParams("startDeliverDate", planScheduleSXModel.getStartDeliverDate());
            if (!planScheduleSXModel.getEndDeliverDate().isEmpty())
                build.addParams("endDeliverDate", planScheduleSXModel.getEndDeliverDate());
            if (!planScheduleSXModel.getStartCreateOrderDate().isEmpty())
                build.addParams("startCreateOrderDate", planScheduleSXModel.getStartCreateOrderDate());
            if (!planScheduleSXModel.getEndCreateOrderDate().isEmpty())
                build.addParams("endCreateOrderDate", planScheduleSXModel.getEndCreateOrderDate());
            if (!planScheduleSXModel.getStartOrderDate().isEmpty())
                build.addParams("startOrderDate", planScheduleSXModel.getStartOrderDate());
            if (!planScheduleSXModel.getEndOrderDate().isEmpty())
                build.addParams("endOrderDate", planScheduleSXModel.getEndOrderDate());
            if (!planScheduleSXModel.getPlanCode().isEmpty())
                build.addParams("planCode", planScheduleSXModel.getPlanCode());
            if (!planScheduleSXModel.getOrderCodeNick().isEmpty())
                build.addParams("orderCodeNick", planScheduleSXModel.getOrderCodeNick());
            if (!planScheduleSXModel.getMaterCodeNike().isEmpty())
                build.addParams("materCodeNike", planScheduleSXModel.getMaterCodeNike());
            if (!planScheduleSXModel.getMaterName().isEmpty())
                build.addParams("materName", planScheduleSXModel.getMaterName());
            if (!planScheduleSXModel.getNorms().isEmpty())
                build.addParams("norms", planScheduleSXModel.getNorms());
            if (!planScheduleSXModel.getModel().isEmpty())
                build.addParams("model", planScheduleSXModel.getModel());
            if (!planScheduleSXModel.getCategory().isEmpty())
                build.addParams("category", planScheduleSXModel.getCategory());
        }
        build.build().execute(new UserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // ac and title are fields of UserCallback, assigned before super.onBefore runs.
                ac = PlanScheduleActivity2.this;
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
                // Stops the spinner on failure; list and num stay as they were.
                orderRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", response);
                orderRefreshLayout.setRefreshing(false);

                // A first-page response replaces the rows: list is cleared and the adapter is
                // notified before any new rows are added.
                if (num == 1) {
                    list.clear();
                    if (planScheduleAdapter != null) {
                        planScheduleAdapter.notifyDataSetChanged();
                    }
                }
                // The server's no-data reply is detected by its text rather than by parsing. Rows
                // already loaded stay, and the empty view shows only when none are loaded.
                if (response.contains("没有数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Steps num back for the page that returned nothing; after a first-page load
                    // this leaves num at 0.
                    num--;
                } else {
                    // Any other reply is parsed as a list response, and a code of "1" means
                    // success.
                    planScheduleBean = gson.fromJson(response.toString(), PlanScheduleBean.class);
                    if ("1".equals(planScheduleBean.getCode())) {
                        ToastKit.INSTANCE.showMessageToast(PlanScheduleActivity2.this, "刷新成功");
                        list.addAll(planScheduleBean.getStatus());
                        if (list.size() > 0) {
                            // The adapter is created on the first non-empty result and only
                            // notified after that.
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
                        // Sort options are replaced on every successful load, so repeated loads do
                        // not repeat entries in the sort popup.
                        orderSortList.clear();
                        orderSortList.addAll(planScheduleBean.getOrderSortMap());
                    } else {
                        showToast("请求失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Installs a vertical linear layout, which makes the drag helper allow only up and down moves,
     * and registers this activity for the row callbacks.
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
        // Resets sort, warning, filter and page state before the reload, then drops the date picks
        // that guard range order.
        onRefreshLoad();
        startDate=null;endDate=null;startDate1=null;endDate1=null;
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for every posted PlanScheduleSXModel, from the filter query and the sort popup alike.
     * loadData reads the field planScheduleSXModel, which is the same object both posters send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(PlanScheduleSXModel planScheduleSXModel) {
        Log.e("event", "收到数据");
        // Filter parameters stay on for this and later loads until onRefreshLoad clears the flag.
        isSelect = true;
        loadData();
    }

    /**
     * Clears the date texts and most inputs before showing the popup, so earlier text does not
     * carry into the next query.
     */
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
        //改变背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup shows; the popup's dismiss listener in
        // initView restores full opacity.
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

    }
    @Override
    protected void initView() {

        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // helper is a field initializer, so it already exists when initView attaches it to the
        // list.
        helper.attachToRecyclerView(recyclerview);

        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);

        noDataTv = (TextView) findViewById(R.id.noDataTv);

        // Filter popup: initView looks up its views, initEvent sets their listeners, and
        // initWindow handles dimming and the keyboard. The listeners in initEvent use the view
        // fields assigned in initView.
        window = new CommonPopupWindow(PlanScheduleActivity2.this, R.layout.shengchan_paidan_sx_window,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();

                tv_endTime = view.findViewById(R.id.tv_endTime);
                tv_startTime = view.findViewById(R.id.tv_startTime);
                tv_deliveryStartTime = view.findViewById(R.id.tv_deliveryStartTime);
                tv_deliveryEndTime = view.findViewById(R.id.tv_deliveryEndTime);
                et_mater_name = view.findViewById(R.id.et_mater_name);
                et_plan_order = view.findViewById(R.id.et_plan_order);
                et_model = view.findViewById(R.id.et_model);
                et_order_code = view.findViewById(R.id.et_order_code);
                et_norms = view.findViewById(R.id.et_norms);
                tv_query = view.findViewById(R.id.tv_query);
                et_mater_code = view.findViewById(R.id.et_mater_code);
                tv_reset = view.findViewById(R.id.tv_reset);
                et_compName = view.findViewById(R.id.et_compName);

                spinner = view.findViewById(R.id.spinner);

                spinner_leibie = view.findViewById(R.id.spinner_leibie);

                // Offered date types. tv_query matches these exact strings to choose which model
                // fields the second date pair fills, so a changed label here needs the same change
                // in that switch.
                LinkedList<String> objects = new LinkedList<>(Arrays.asList("交付日期", "下单日期", "建单日期"));
                ArrayAdapter adapter = new ArrayAdapter<>(PlanScheduleActivity2.this, R.layout.spinner_item, objects);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Clears every date range in the model when the date type changes, so a
                        // range stored under the previous type is not sent with the new one.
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
                // Each date field clears its text and builds a fresh picker bound to that field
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
                        // Clears the form texts only; planScheduleSXModel and the stored date
                        // picks keep their values.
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
                        // The second date pair goes to the delivery, order or creation range,
                        // depending on the selected type. The other two ranges keep what they
                        // held, which the spinner listener cleared at the last type change.
                        switch (spinner.getSelectedItem().toString()) {
                            case "交付日期":
                                //交付日期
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
                        // Work dates, company, plan code, order code and material code are
                        // trimmed; material name, norms and model are sent as typed.
                        planScheduleSXModel.setCompName(et_compName.getText().toString().trim());
                        planScheduleSXModel.setStartWorkDate(tv_startTime.getText().toString().trim());
                        planScheduleSXModel.setEndWorkDate(tv_endTime.getText().toString().trim());
                        planScheduleSXModel.setPlanCode(et_plan_order.getText().toString().trim());
                        planScheduleSXModel.setOrderCodeNick(et_order_code.getText().toString().trim());
                        planScheduleSXModel.setMaterCodeNike(et_mater_code.getText().toString().trim());
                        planScheduleSXModel.setMaterName(et_mater_name.getText().toString());
                        planScheduleSXModel.setNorms(et_norms.getText().toString());
                        planScheduleSXModel.setModel(et_model.getText().toString());
                        // The category comes from the tag kept by the category spinner's listener:
                        // the empty code for the placeholder entry, or "" if no tag was set.
                        planScheduleSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());
                        //发送事件
                        EventBus.getDefault().post(planScheduleSXModel);
                        // EventBus delivers the post to getEvent, which sets isSelect and reloads.
                        // The form and the range-guard dates are then cleared for the next
                        // opening.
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
                        startDate=null;endDate=null;startDate1=null;endDate1=null;
                     }
                });
            }

            @Override

            protected void initWindow() {
                // Restores full opacity on dismiss, undoing the dimming applied in
                // onClickTitleRight.
                super.initWindow();
                //监听
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //恢复状态
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);

                    }
                });
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }

        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);

    }
    /**
     * Builds a new date-only picker on each call; type selects which text field and stored Date
     * the selection updates.
     */
    private void initTimePicker(String type) {
        pvData = new TimePickerView.Builder(PlanScheduleActivity2.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type.equals("startTime")) {
                    // An out-of-order pick is refused: neither the stored date nor its text field
                    // changes.
                    boolean bothSelected = date != null & endDate != null;
                    if (bothSelected && endDate.getTime() < date.getTime()) {
                        Toast.makeText(PlanScheduleActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));

                } else if (type.equals("endTime")) {
                    // An end earlier than the stored start is refused. An equal time passes,
                    // because only a strictly smaller time fails.
                    boolean bothSelected = startDate != null & date != null;
                    if (bothSelected && date.getTime() < startDate.getTime()) {
                        Toast.makeText(PlanScheduleActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("deliveryEndTime")) {

                    // The second pair applies the same checks against startDate1 and endDate1.
                    boolean bothSelected = startDate1 != null & date != null;
                    if (bothSelected && date.getTime() < startDate1.getTime()) {
                        Toast.makeText(PlanScheduleActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate1 = date;
                    tv_deliveryEndTime.setText(getTime(date));
                } else if (type.equals("deliveryStartTime")) {

                    boolean bothSelected = date != null & endDate1 != null;
                    if (bothSelected && endDate1.getTime() < date.getTime()) {
                        Toast.makeText(PlanScheduleActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate1 = date;
                    tv_deliveryStartTime.setText(getTime(date));
                }


            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("年", "月", "日", "时", "分", "秒").isDialog(true).build();
    }
    /**
     * Uses the yyyy-MM-dd pattern, the same one compareDate parses.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void bindView() {
        // The layout set here is what the view lookups in initView and bindListener search, so
        // those lookups depend on this call.
        setContentView(R.layout.activity_plan_schedule);

        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        tv_title_right4.setVisibility(View.VISIBLE);

        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel model) {
                        // Clears sort, filter and page state first, so the reload keeps only the
                        // chosen warning window.
                        onRefreshLoad();
                        YujingModel.TempModel tempModel = (YujingModel.TempModel) model;
                        // A self-created category is sent as warnDateCount "-1"; any other
                        // category sends its value.
                        if (tempModel.isSelfCreate()){
                            warnDateCount= "-1";
                        }else {
                            warnDateCount = ((YujingModel.TempModel) model).getValue();
                        }
                        startDate=null;endDate=null;startDate1=null;endDate1=null;
                        loadData();
                        // Also refreshes the warning counts, which replaces modellist before the
                        // popup next opens.
                        orderWarnApigetOrderWarnByType();
                    }
                });

            }
        });
        tv_title_right5 = (TextView) findViewById(R.id.tv_title_right5);
        tv_title_right5.setVisibility(View.VISIBLE);
        fa = (FloatingActionButton) findViewById(R.id.fab);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setImageResource(R.drawable.ic_left_jt);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("生产排单");
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });


        // Sort action. It is shown in browse mode and hidden while a reorder waits for save or
        // cancel.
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

        // Save and cancel get no visibility call here; onDone and a drag start make them visible.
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
     * Posts the current row order as userId plus one params field per row holding its planId,
     * repeated in list order. Rows A, B and C, after C is dragged to the top, send params C, A, B.
     */
    private void onClickTitleRight2(View v) {
        //保存
        String url = Constants.baseUrl+"productionPlan/saveProductionSortBill";

        // Sends a raw form body through a plain OkHttpClient, outside the OkHttpUtils path the
        // other requests use.
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        //加入数据
        builder.add("userId", (String) GetUserInfo.getData(this, "userId", ""));
        for (int i = 0;i<list.size();i++){
            builder.add("params",list.get(i).getPlanId());
        }

        FormBody body = builder.build();
        Request request = new Request.Builder().url(url)
                .post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the reordered rows and the save and cancel
                // buttons stay as they are.
                runOnUiThread(() -> Toast.makeText(PlanScheduleActivity2.this, "保存失败，请重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read as one JSON object. A body that is not JSON is printed and
                    // ignored, with no toast.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        // The OkHttp callback runs on a background thread, so the toast and reload
                        // are run on the UI thread.
                        // The title bar change is posted to the main-thread handler because views
                        // cannot be touched from this callback thread.
                        handler.sendMessage(handler.obtainMessage(22, ""));
                        runOnUiThread(() -> {
                            Toast.makeText(PlanScheduleActivity2.this, "保存成功", Toast.LENGTH_SHORT).show();
                            onRefreshLoad();
                            loadData();
                        });
                    }else if ("0".equals(code)){
                        String status = jsonObject.optString("status");
                        runOnUiThread(() -> Toast.makeText(PlanScheduleActivity2.this, status, Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Discards the local order by reloading page one from the server, turns pull-to-refresh back
     * on after a drag disabled it, and returns the title bar to browse mode.
     */
    private void onClickTitleRight3(View v) {
        //取消保存
        state = 0;
        orderRefreshLayout.setEnabled(true);
        loadData();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight2.setVisibility(View.GONE);
        tvTitleRight3.setVisibility(View.GONE);
    }

    /**
     * Builds the sort popup fresh from orderSortList, so it lists the options from the last
     * successful load; before any load succeeds, the list is empty.
     */
    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight(v);
        String[] str = new String[orderSortList.size()];
        for (int i = 0; i < orderSortList.size(); i++) {
            str[i] = orderSortList.get(i).getSortVal();
        }
        window1 = new CommonPopupWindow(PlanScheduleActivity2.this, R.layout.listview_popupwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PlanScheduleActivity2.this,
                        R.layout.simple_list_item2, str);
                listView.setAdapter(arrayAdapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // String concatenation stores the sort type as text. Posting the model
                        // then triggers getEvent to reload with that sort.
                        sortId = "" + orderSortList.get(position).getSortType();
                        EventBus.getDefault().post(planScheduleSXModel);
                        // Scrolls to the top so the first rows of the new sort are in view.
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
        // Dims the screen the same way as the filter popup; the dismiss listener above restores
        // it.
        window1.showBashOfAnchor(v, layoutGravity, 0, 0);
        //改变背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
    @Override
    protected void initNav() {

    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Called by the adapter; switches the title bar to save and cancel, the same change a drag
     * start makes.
     */
    @Override
    public void onDone(View view, int position) {
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a date dialog for the tapped start or finish field of a row; views is the row, used to
     * read both of its current dates.
     */
    @Override
    public void onDoneTime(View view, int position,View views,MyListener myListener,MyListener myListener2, int time) {


        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setDialogMode(1);
        datePickerDialog.show();
        datePickerDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                // Zero-pads month and day to match yyyy-MM-dd, so month 3 and day 5 become -03-05.
                // The dialog's month is used as given.
                String time = year+"-"+(month<10?("0"+month):month)+"-"+(day<10?("0"+day):day);
               TextView  tv_finishTime = (TextView) views.findViewById(R.id.tv_finishTime);
                TextView  tv_time = (TextView) views.findViewById(R.id.tv_time);
                TextView text = null;
                String updateTime="";
                // A finish date needs a start date already picked and is refused if it is earlier
                // than that start. The same day is accepted, because compareDate is false for
                // equal days.
                if (view.getId()==R.id.tv_finishTime){
                    text = (TextView) view.findViewById(R.id.tv_finishTime);
                    updateTime="end";
                    if ("请选择".equals(tv_time.getText().toString())){
                        Toast.makeText(PlanScheduleActivity2.this,"请先选择开工日期",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!"请选择".equals(tv_time.getText().toString())&&compareDate(time,tv_time.getText().toString())){
                        Toast.makeText(PlanScheduleActivity2.this,"完工日期要大于开工日期",Toast.LENGTH_SHORT).show();
                        return;
                    }

                }else if (view.getId()==R.id.tv_time){
                    text = (TextView) view.findViewById(R.id.tv_time);
                    updateTime="start";
                    // A start date is refused unless it is strictly earlier than an already picked
                    // finish, so a start on the finish day is refused.
                    if (!"请选择".equals(tv_finishTime.getText().toString())&&!compareDate(time,tv_finishTime.getText().toString())){
                        Toast.makeText(PlanScheduleActivity2.this,"开工日期要小于完工日期",Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // The new text shows before the server replies. updateDate takes time for the
                // edited field and uses the row texts only for the other field.
                text.setText(time);
                updateDate(time,list.get(position).getPlanId(),updateTime,tv_time.getText().toString(),tv_finishTime.getText().toString());

            }
        });

    }

    // true when time1 is an earlier day than time2; false on parse failure
    private boolean compareDate(String time1, String time2) {
        // Parses each string to the start of its day in the default time zone, so only the day
        // matters.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long time = df.parse(time1).getTime();
            long time2a = df.parse(time2).getTime();
            return time < time2a;
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns false. The finish check treats that as not earlier and
            // accepts the pick; the start check treats it as a refusal.
            return false;
        }
    }

    /**
     * Sends the edited date with planId and adds the other date only once it is no longer the
     * placeholder. A start edit on a row with no finish sends only planId and beginProductDate.
     */
    private void updateDate(String time, String planId, String updateTime, String tv_time, String tv_finishTime) {
        PostFormBuilder post = OkHttpUtils.post();
        post.url(Constants.baseUrl + "productionPlan/updateBeginAndEndDateOnProduct");
        post.addParams("planId", planId);
        if ("start".equals(updateTime)){
            post.addParams("beginProductDate", time);
            if (!"请选择".equals(tv_finishTime))
            post.addParams("endProductDate", tv_finishTime);
        }else if ("end".equals(updateTime)){
            if (!"请选择".equals(tv_time))
            post.addParams("beginProductDate", tv_time);
            post.addParams("endProductDate", time);
        }

        post.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("action", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = jsonObject.optString("code");
                    // Any code other than "1" is reported as a failure; the row text keeps the new
                    // date either way.
                    if (!"1".equals(code)) {
                        Toast.makeText(PlanScheduleActivity2.this,"保存失败，请重试",Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        Toast.makeText(PlanScheduleActivity2.this,"保存成功",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drag-only helper: a long press starts a drag, swiping is off through zero swipe flags, and
     * onSwiped is empty.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlag;
            // GridLayoutManager is checked first because it is a subclass of LinearLayoutManager
            // and would otherwise match the linear case.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlag = 0;
            }
            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged row one step at a time by adjacent swaps, so the rows in between
            // shift by one. A move from 1 to 4 swaps (1,2), (2,3) and (3,4), leaving the old rows
            // 2 to 4 at 1 to 3.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Only the move is signalled here; clearView rebinds every row when the drag ends.
            planScheduleAdapter.notifyItemMoved(from, to);
            return true;
        }
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // On drag start, pull-to-refresh is disabled so a pull gesture cannot start a reload
            // during the reorder. The row also turns red, save and cancel appear, and the device
            // vibrates for 70 ms.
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

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag end restores the row background and rebinds all rows. Pull-to-refresh stays off
            // until a save succeeds or cancel is tapped.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            planScheduleAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Main-thread handler used by the save success path. Every message, whatever it carries,
     * returns the title bar to browse mode and re-enables pull-to-refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object message = msg.obj;
            orderRefreshLayout.setEnabled(true);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight1.setVisibility(View.VISIBLE);
            tvTitleRight2.setVisibility(View.GONE);
            tvTitleRight3.setVisibility(View.GONE);
        }
    };
    /**
     * Resets query state before a reload: sort "-1", which loadData still sends as sortType, no
     * warning window, no filter parameters, the first page, and a new empty filter model.
     */
    private void onRefreshLoad(){
        sortId = "-1";
        warnDateCount="";
        isSelect=false;
        state = 0;
        recyclerview.removeAllViews();
        planScheduleSXModel =new PlanScheduleSXModel();
    }
    /**
     * Loads material categories for the category spinner in the filter popup. That spinner is
     * assigned in the popup's initView, so the popup must already be built.
     */
    private void materialAppgetSelectList(){
        HttpKit3.getInstance().create(Api.class).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LeiBieModel value) {
                        // sortList and list run in parallel. Index 0 is the placeholder with code
                        // "", and each later index pairs a category name with its id.
                        List<IDModel> sortList = new ArrayList<>();
                        List<String> list = new ArrayList<>();
                        sortList.add(new IDModel("请选择", ""));
                        list.add("请选择");

                        for (int i = 0; i < value.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel sort = value.getCategoryList().get(i);
                            sortList.add(new IDModel(sort.getDicname(), sort.getDicid()));
                            list.add(sort.getDicname());
                        }

                        ArrayAdapter adapter = new ArrayAdapter<>(PlanScheduleActivity2.this, R.layout.spinner_item_2, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(adapter);
                        if (!sortList.isEmpty()) {
                            // Starts the tag at the placeholder's empty code, so an untouched
                            // spinner sends no category.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }

                        // Keeps the tag in step with the selection, because tv_query reads the
                        // code from the tag rather than from the adapter.
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                //设置标签
                                spinner_leibie.setTag(sortList.get(arg2).getCode());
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
}
