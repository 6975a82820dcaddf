/*
 * Shows a paged stock list loaded over HTTP into a RecyclerView, with pull-to-refresh, loading of
 * the next page on scroll, a filter popup and a popup of stock-warning counts. Shared fields drive
 * every load: currentItem (whether filter fields are sent), state and num (which page), kucunModel
 * (filter values) and warnDateCount (chosen warning bucket). The filter query, a warning selection
 * and pull-to-refresh each reset or set those fields and then call http(). http() runs loadData
 * and re-fetches the warning counts. loadData builds the query from the fields and replaces or
 * appends rows in repertoryList, which the adapter reads directly.
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.KucunModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.lawtreeactivity.FindRepertoryActivity;
import com.elsanex.lawtree.lawtreeactivity.RepertoryDetailActivity;
import com.elsanex.lawtree.lawtreeadapter.RepertoryListAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.RepertoryListBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RepertoryActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonPopupWindow.LayoutGravity layoutGravity;

    private CommonPopupWindow window;

    private LinearLayout ll_search;

    private TextView noDataTv;
    private SwipeRefreshLayout refreshlayout;
    private RecyclerView recyclerview;
    /**
     * Current 1-based page; loadData turns it into an offset of (num - 1) * size, so page 3 with
     * size 10 requests offset 20.
     */
    private int num = 1;
    private int size = 10;
    /**
     * Page mode passed to loadData: 0 restarts at page 1 and clears noMore, 1 advances one page,
     * and any other value leaves num unchanged.
     */
    private int state = 0;
    /**
     * True from the start of loadData until the callback's onAfter, so the scroll listener cannot
     * start a second page request while one is pending.
     */
    private boolean loading = false;
    /**
     * Set when the server reports no more data or no data, which stops scroll paging until a
     * page-0 load clears it.
     */
    private boolean noMore = false;
    private Gson gson;
    private RepertoryListBean listBean;
    /**
     * This same list instance is handed to the adapter in setAdapter, so clearing and appending
     * here followed by notifyDataSetChanged updates the screen; replacing the reference would
     * detach it from the adapter.
     */
    private List<RepertoryListBean.LeaveList> repertoryList = new ArrayList<>();
    private RepertoryListAdapter examinendApproveListAdapter;
    private LinearLayoutManager manager;
    /**
     * 1 after a filter query, so loadData sends the kucunModel fields; 0 after a refresh, so they
     * are left out.
     */
    private int currentItem = 0;
    private EditText et_compName;
    private EditText et_materCode;
    private EditText et_materName;
    private EditText et_model;
    private EditText et_norms;
    private Spinner spinner_shuxing;
    private Spinner spinner_status;
    private Spinner spinner_leibie;

    private TextView tv_query;
    /**
     * Filter values captured from the popup; onRefreshLoad swaps in a fresh instance so a refresh
     * drops the previous filter.
     */
    private KucunModel kucunModel = new KucunModel();

    private TextView tv_title_right3;
    private TextView tv_title_right;
    private TextView tv_title_right2;

    /**
     * Set from the launching bundle in initView; when true, loadData adds materId and verId to
     * every request if they are non-empty.
     */
    private boolean isSaoMa = false;
    private String materId = "";
    private String verId = "";

    @Override
    protected void initNav() {

    }

    /**
     * Builds the filter popup once; its anonymous subclass wires the input fields into activity
     * fields that the query button and loadData later read.
     */
    @Override
    protected void bindView() {
        setContentView(R.layout.activity_repertory);
        initTitle(R.drawable.ic_left_jt, "库存查询", "筛选", true);
        tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2);
        tv_title_right3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        window = new CommonPopupWindow(this, R.layout.act_kucun_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                // The popup's fields are stored on the activity, so the query click handler and
                // materialAppgetSelectList can reach them after the popup is built.
                et_materCode = (EditText) view.findViewById(R.id.et_mater_code);
                et_materName = (EditText) view.findViewById(R.id.et_mater_name);
                et_model = (EditText) view.findViewById(R.id.et_model);
                et_norms = (EditText) view.findViewById(R.id.et_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);

                et_compName = (EditText) view.findViewById(R.id.et_compName);
                et_materCode.setText("");
                et_materName.setText("");
                et_model.setText("");
                et_norms.setText("");
                et_compName.setText("");


                spinner_shuxing = (Spinner) view.findViewById(R.id.spinner_shuxing);
                spinner_status = (Spinner) view.findViewById(R.id.spinner_status);
                spinner_leibie = (Spinner) view.findViewById(R.id.spinner_leibie);


                // The labels here must match the case strings in the query handler exactly,
                // because the handler maps the selected text, not its position, to a property
                // code.
                LinkedList<String> shuxingList = new LinkedList<String>(Arrays.asList("请选择", "原材料", "耗材", "配件", "废品", "工序半成品", "样品", "成品", "组件/半成品"));
                ArrayAdapter<String> sa2 = new ArrayAdapter<String>(RepertoryActivity2.this, R.layout.spinner_item_2, shuxingList);
                sa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner_shuxing.setAdapter(sa2);
                LinkedList<String> statusList = new LinkedList<String>(Arrays.asList("请选择", "有库存", "无库存"));
                ArrayAdapter<String> sa = new ArrayAdapter<String>(RepertoryActivity2.this, R.layout.spinner_item_2, statusList);
                sa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_status.setAdapter(sa);

            }

            @Override
            protected void initEvent() {
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Maps the selected label to the property code sent to the server, for
                        // example "成品" becomes "11"; the placeholder and any unmatched label give
                        // an empty string, which loadData skips.
                        switch (spinner_shuxing.getSelectedItem().toString()) {
                            case "原材料":
                                kucunModel.setProperty("1");
                                break;
                            case "耗材":
                                kucunModel.setProperty("2");
                                break;
                            case "配件":
                                kucunModel.setProperty("3");
                                break;
                            case "废品":
                                kucunModel.setProperty("4");
                                break;
                            case "工序半成品":
                                kucunModel.setProperty("5");
                                break;
                            case "样品":
                                kucunModel.setProperty("6");
                                break;
                            case "成品":
                                kucunModel.setProperty("11");
                                break;
                            case "组件/半成品":
                                kucunModel.setProperty("22");
                                break;
                            default:
                                kucunModel.setProperty("");
                        }
                        kucunModel.setCompName(et_compName.getText().toString().trim());
                        kucunModel.setMaterCode(et_materCode.getText().toString().trim());
                        kucunModel.setMaterName(et_materName.getText().toString().trim());
                        kucunModel.setModel(et_model.getText().toString().trim());
                        kucunModel.setNorms(et_norms.getText().toString().trim());
                        // The tag is set by materialAppgetSelectList. If the category request has
                        // not finished yet, the tag is null and no materType is sent.
                        kucunModel.setMaterType(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());


                        // Same label-to-code mapping for stock status: "有库存" gives "1", "无库存"
                        // gives "2", and anything else gives an empty string, which loadData
                        // leaves out.
                        switch (spinner_status.getSelectedItem().toString()) {
                            case "有库存":
                                kucunModel.setStatus("1");
                                break;
                            case "无库存":
                                kucunModel.setStatus("2");
                                break;
                            default:
                                kucunModel.setStatus("");
                        }


                        // currentItem 1 makes loadData include the filter fields, and newLoad sets
                        // state 0, so the filtered result starts again from page 1 instead of
                        // appending to the current page.
                        currentItem = 1;
                        newLoad();
                        http();
                        // The four text fields are cleared only after their values were copied
                        // into kucunModel, so the request just sent still uses them; the company
                        // name field keeps its text.
                        window.getPopupWindow().dismiss();
                        et_materName.setText("");
                        et_materCode.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                    }
                });
            }

            // The dismiss listener undoes the dimming that onClickTitleRight applies when the
            // popup opens, returning the window alpha to 1.0 and clearing the dim flag.
            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(layoutParams);
                    }
                });
                // Any touch on the popup hides the soft keyboard first; returning false lets the
                // touch carry on to the popup's own handling.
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
        // Gravity passed to showBashOfAnchor each time the filter popup is opened.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    /**
     * Resets to page-one mode so the next loadData sets num to 1, clears noMore and, through num
     * == 1 in the response, replaces the list rather than appending.
     */
    private void newLoad() {
        state = 0;
        recyclerview.removeAllViews();
    }

    /**
     * Opens the warning list under the title view. On a pick, onRefreshLoad runs first because it
     * clears warnDateCount and the filter; the chosen item's value is assigned after that, so only
     * the warning bucket applies to the reload.
     */
    @Override
    protected void onClickTitleRight33(View v) {
        super.onClickTitleRight33(v);
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {
                onRefreshLoad();
                warnDateCount = ((YujingModel.TempModel) model).getValue();
                http();
            }
        });
    }

    /**
     * Fetches warning counts for the stock warning type and stores the per-bucket list in
     * modellist for showWindow2. The counts are summed into the badge: for example 2, 0 and 3 show
     * "5", and a total of 0 hides the badge. Errors are ignored, so the badge and modellist keep
     * their previous values.
     */
    private void orderWarnApigetOrderWarnByType() {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderWarnType", OrderWarnType.KucunWarn.getI());//预警类型
        hashMap.put("uuid", GetUserInfo.getUserId(RepertoryActivity2.this));
        hashMap.put("roleName", (String) GetUserInfo.getData(RepertoryActivity2.this, "roleName", ""));
        hashMap.put("compId", (String) GetUserInfo.getData(RepertoryActivity2.this, "compId", ""));
        Api apiService = HttpKit3.getInstance().create(Api.class);
        apiService.orderWarnApigetOrderWarnByType(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel yujingModel) {
                        int num = 0;
                        for (int i = 0; i < yujingModel.getStatus().size(); i++) {
                            num += yujingModel.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right3.setText(num + "");

                        modellist = yujingModel.getStatus();
                        if (num == 0) {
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
     * Holds the warning popup while it is open; both dismiss paths set it back to null, so a later
     * call to showWindow2 builds a new window.
     */
    private PopupWindow bottomWindow;

    /**
     * Inflates new list content on each call and opens it as a full-height dropdown under the
     * anchor. A row click reads the TempModel that MyAdapter stored in the row's tag, hands it to
     * the caller's listener and dismisses the popup. A tap on the blank area only dismisses it.
     */
    private void showWindow2(View view, WindowKit.WindowKitListener2 windowKitListener) {
        View window_config = LayoutInflater.from(this).inflate(R.layout.window_kucun, null, true);
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(window_config, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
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
        ListView lv = (ListView) window_config.findViewById(R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                windowKitListener.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        RelativeLayout rl_kongbai = (RelativeLayout) window_config.findViewById(R.id.rl_kongbai);
        MyAdapter adapter = new MyAdapter();
        // The adapter keeps a reference to modellist, so it shows whatever the last warning
        // response stored; before any response it is empty and the list shows no rows.
        adapter.setList(modellist);
        lv.setAdapter(adapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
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
            showAsDropDown(bottomWindow, view);
        }
        bottomWindow.update();
    }

    /**
     * 用于PopupWindow的显示控制 实现下弹但不遮挡父布局（弹框是向下展开大小充满）
     */
    private void showAsDropDown(PopupWindow popupWindow, View parent) {
        // The height is the screen height minus the anchor's visible bottom edge, so the popup
        // fills exactly the space below the anchor; for example 1920 - 200 = 1720 pixels.
        Rect visibleFrame = new Rect();
        parent.getGlobalVisibleRect(visibleFrame);
        int height = parent.getResources().getDisplayMetrics().heightPixels
                - visibleFrame.bottom;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(parent);
    }

    /**
     * A "task" bundle whose type is "sm" marks a launch from scanning and supplies materId and
     * verId, which loadData sends with every request; without it the list is unrestricted.
     */
    @Override
    protected void initView() {
        //判断是否来自扫一扫
        Bundle bundle = getIntent().getBundleExtra("task");
        if (bundle != null && bundle.getString("type").equals("sm")) {
            isSaoMa = true;
            materId = bundle.getString("materId");
            verId = bundle.getString("verId");
        } else {
            isSaoMa = false;
        }


        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);


    }

    @Override
    protected void bindListener() {
        // The activity itself handles both swipe refresh (onRefresh) and the search row click
        // (onClick).
        refreshlayout.setOnRefreshListener(this);
        ll_search.setOnClickListener(this);

    }


    /**
     * Loads the first page and the warning badge through http, and separately fills the category
     * spinner; both requests run asynchronously, so their order of arrival is not fixed.
     */
    @Override
    protected void initData() {
        http();
        materialAppgetSelectList();

    }

    /**
     * Each list load is paired with a fresh warning-count request so the badge stays current after
     * filtering, refreshing or picking a warning bucket.
     */
    private void http() {
        loadData(state);
        orderWarnApigetOrderWarnByType();
    }

    /**
     * Opens the filter popup and dims the activity to half alpha; the popup's dismiss listener
     * restores full alpha.
     */
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(this, FindRepertoryActivity.class));
                break;
        }
    }


    /**
     * Works out the page from pageState, marks a request as pending, shows the refresh spinner and
     * sends a GET with offset, limit and compId plus any optional parameters. Page 0 after a
     * refresh sends offset 0, and a following scroll page (state 1, num 2) sends offset 10.
     */
    private void loadData(int pageState) {
        loading = true;
        if (pageState == 0) {
            num = 1;
            noMore = false;
        } else if (pageState == 1) {
            num++;
        }
        gson = new Gson();
        refreshlayout.setRefreshing(true);
        GetBuilder getBuilder = OkHttpUtils.get().url(Constants.baseUrl + "stockREST/stockList");
        getBuilder.addParams("offset", "" + (num - 1) * size).addParams("limit", String.valueOf(size) + "");
        getBuilder.addParams("compId", (String) GetUserInfo.getData(RepertoryActivity2.this, "compId", ""));
        if (isSaoMa) {
            if (materId != null && !materId.isEmpty()) {
                getBuilder.addParams("materId", materId);
            }
            if (verId != null && !verId.isEmpty()) {
                getBuilder.addParams("verId", verId);
            }
        }

        // The warning bucket is sent whether or not a filter is active; it is non-empty only after
        // a warning row was picked, because onRefreshLoad clears it.
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            getBuilder.addParams("warnDateCount", warnDateCount);
        }

        // Filter fields are added only in filter mode and only when non-empty, so blank inputs and
        // "please select" choices put no constraint on the query.
        if (currentItem == 1) {

            if (!kucunModel.getCompName().isEmpty()) {
                getBuilder.addParams("compName", kucunModel.getCompName());
            }

            if (!kucunModel.getMaterType().isEmpty()) {
                getBuilder.addParams("materType", kucunModel.getMaterType());
            }
            if (!kucunModel.getMaterCode().isEmpty()) {
                getBuilder.addParams("materCode", kucunModel.getMaterCode());
            }
            if (!kucunModel.getMaterName().isEmpty()) {
                getBuilder.addParams("materName", kucunModel.getMaterName());
            }
            if (!kucunModel.getModel().isEmpty()) {
                getBuilder.addParams("model", kucunModel.getModel());
            }
            if (!kucunModel.getNorms().isEmpty()) {
                getBuilder.addParams("norms", kucunModel.getNorms());
            }
            if (!kucunModel.getProperty().isEmpty()) {
                getBuilder.addParams("property", kucunModel.getProperty());
            }
            if (!kucunModel.getStatus().isEmpty()) {
                getBuilder.addParams("status", kucunModel.getStatus());
            }

        }

        getBuilder.build().execute(new UserCallback() {

            // ac and title are assigned on the callback before super.onBefore runs, so the base
            // class sees them when it starts.
            @Override
            public void onBefore(Request request, int id) {
                ac = RepertoryActivity2.this;
                title = "正在刷新";
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                // Clearing the flag here, after success or failure, re-enables paging from the
                // scroll listener.
                loading = false;
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("stocktrace", response);
                try {
                    // On page 1 the old rows are dropped before parsing, so a reload replaces the
                    // list; this happens before the status checks, so a page-1 "no data" answer
                    // also leaves the list empty.
                    if (num == 1) {
                        repertoryList.clear();
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // Both end-of-data statuses stop further scroll paging through noMore.
                    if ("没有更多数据".equals(jsonObject.optString("status")) || "没有数据".equals(jsonObject.optString("status"))) {
                        noMore = true;
                    }
                    // A filtered query that runs out of data stops the spinner and shows the empty
                    // view when nothing is loaded or this was page 1; later filtered pages keep
                    // their rows and show no message.
                    if (currentItem == 1 && "没有更多数据".equals(jsonObject.optString("status"))) {
                        refreshlayout.setRefreshing(false);
                        if (repertoryList != null && (repertoryList.size() <= 0 || num == 1)) {
                            recyclerview.setVisibility(View.INVISIBLE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if ("没有数据".equals(jsonObject.optString("status"))) {
                        refreshlayout.setRefreshing(false);
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                        return;
                    }

                    // An unfiltered first page that reports no more data shows the empty view and
                    // a toast; a later unfiltered page only shows the toast and keeps the rows
                    // already loaded.
                    if (currentItem == 0 && "没有更多数据".equals(jsonObject.optString("status")) && num == 1) {
                        refreshlayout.setRefreshing(false);
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                        Toast.makeText(RepertoryActivity2.this, "没有更多数据", Toast.LENGTH_LONG).show();
                        return;
                    } else if (currentItem == 0 && "没有更多数据".equals(jsonObject.optString("status")) && num != 1) {
                        refreshlayout.setRefreshing(false);
                        Toast.makeText(RepertoryActivity2.this, "没有更多数据", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Code "1" marks success: the page's rows are appended, and the adapter is
                    // created on the first non-empty result, while later pages only notify it. Any
                    // other code just stops the spinner and leaves the list as it is.
                    listBean = gson.fromJson(response, RepertoryListBean.class);
                    if ("1".equals(listBean.getCode())) {
                        ToastKit.INSTANCE.showMessageToast(RepertoryActivity2.this, "刷新成功");
                        refreshlayout.setRefreshing(false);
                        repertoryList.addAll(listBean.getStatus());
                        if (repertoryList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.INVISIBLE);
                            if (examinendApproveListAdapter == null) {
                                setAdapter(repertoryList);
                            } else {
                                examinendApproveListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        refreshlayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON stops the spinner and shows a parse-failure
                    // toast; the list keeps whatever it held before the request.
                    e.printStackTrace();
                    refreshlayout.setRefreshing(false);
                    Toast.makeText(RepertoryActivity2.this, "数据解析失败", Toast.LENGTH_LONG).show();
                }

            }

        });
    }

    /**
     * Runs once, on the first non-empty page. It receives repertoryList itself, so item positions
     * in the click handler index the current rows even after later pages are appended or the list
     * is reloaded.
     */
    private void setAdapter(List<RepertoryListBean.LeaveList> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        examinendApproveListAdapter = new RepertoryListAdapter(list);
        recyclerview.setAdapter(examinendApproveListAdapter);
        examinendApproveListAdapter.setOnItemClickListener(new RepertoryListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(RepertoryActivity2.this, RepertoryDetailActivity.class);
                // The row object is passed to the detail screen as a Serializable extra, which
                // requires LeaveList to be serializable.
                intent.putExtra("repertory", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe refresh is enabled only while the first visible row's top is at or below
                // the list's top; a top of -40 means the list is scrolled, so a downward swipe
                // scrolls instead of refreshing.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                refreshlayout.setEnabled(topRowVerticalPosition >= 0);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the last item while idle loads the next page, unless a request is
                // still in flight or the server reported no more data.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    state = 1;
                    loadData(state);
                }
            }
        });

    }


    /**
     * Pull-to-refresh clears all filters and the warning bucket, then reloads page 1 and the
     * badge.
     */
    @Override
    public void onRefresh() {
        onRefreshLoad();
        http();
    }

    /**
     * Empty unless a warning row was picked; when non-empty, loadData sends it as warnDateCount.
     */
    private String warnDateCount;

    /**
     * Puts every query input back to its unfiltered page-one state. The badge is made visible here
     * and hidden again by the warning response if the total is 0.
     */
    private void onRefreshLoad() {
        warnDateCount = "";
        currentItem = 0;
        state = 0;
        recyclerview.removeAllViews();
        kucunModel = new KucunModel();
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);
    }

    /**
     * Last per-bucket warning list from orderWarnApigetOrderWarnByType, shown by showWindow2.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();

    /**
     * List adapter for the warning popup. getItem returns null and getItemId returns 0, so the
     * click handler reads each row's TempModel from the view tag instead.
     */
    class MyAdapter extends BaseAdapter {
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
            // A fresh row is inflated for every position; the tag set below is what showWindow2's
            // item click handler passes to its listener.
            convertView = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel tempModel = list.get(position);

            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_date.setText(tempModel.getName());
            tv_num.setText(tempModel.getWarnOrderCount() + "");
            convertView.setTag(tempModel);
            return convertView;

        }
    }

    // 物料类别接口
    private void materialAppgetSelectList() {
        // Loads material categories into the category spinner and keeps the chosen category's code
        // in the spinner's tag, which the filter query reads as materType.
        Api apiService = HttpKit3.getInstance().create(Api.class);

        apiService.materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LeiBieModel leiBieModel) {
                        // sortList and nameList are filled in the same order with a placeholder
                        // first, so a spinner position indexes straight into sortList; position 0
                        // gives the placeholder's empty code.
                        final List<IDModel> sortList = new ArrayList<>();
                        List<String> nameList = new ArrayList<>();
                        sortList.add(new IDModel("请选择", ""));
                        nameList.add("请选择");
                        if (leiBieModel.getCategoryList() != null) {
                            for (int i = 0; i < leiBieModel.getCategoryList().size(); i++) {
                                LeiBieModel.UnitModel unitModel = leiBieModel.getCategoryList().get(i);
                                sortList.add(new IDModel(unitModel.getDicname(), unitModel.getDicid()));
                                nameList.add(unitModel.getDicname());
                            }
                        }

                        ArrayAdapter<String> sa = new ArrayAdapter<String>(RepertoryActivity2.this, R.layout.spinner_item_2, nameList);
                        sa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(sa);
                        if (!sortList.isEmpty()) {
                            // The tag starts as the placeholder's empty code, so a query run
                            // before any selection sends no materType.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }

                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Each selection replaces the tag with that category's code, for
                                // example position 2 gives the code of the second category
                                // returned by the server.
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

}
