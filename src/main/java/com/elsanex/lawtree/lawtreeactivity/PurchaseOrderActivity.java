/*
 * Drives a purchase-order screen: a paged list of orders from a GET request, plus three summary
 * requests that fill a warning badge, an order-count label and two daily-total labels. Nearly
 * every user action (status menu, warning picker, filter form, daily-total labels,
 * pull-to-refresh, a result from the create screen) first resets shared query fields through
 * deleteKey or onRefreshLoad and then calls http, which starts all four requests. The requests
 * read statusType, sumTypeKey, warnDateCount, currentItem and the e_ filter fields, so these must
 * be set before http runs. Paging lives in num and state: state 0 restarts at page 1, and state 1
 * asks for the next page when the list is scrolled to its end.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.solnorel.HttpKit;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateCaigouActivity;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreeadapter.PurchaseOrderAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.OrderBean;
import com.elsanex.lawtree.lawtreebusbean.ShenChanTaskEventBusBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 采购订单
 */
@Deprecated
public class PurchaseOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * window is the filter form opened from the right title view. window1 starts as a status menu
     * built in bindView, but loadStatus assigns a new list-based menu to it on each call.
     */
    private CommonPopupWindow window, window1;
    private EditText et_shop_name, et_shop_order, compName, mt_model, mt_norms;
    private TextView select_code, select_time, et_shop_code;   //可以更改的
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private TextView tv_title_right, tv_startTime, tv_endTime, noDataTv, tv_query;
    private Date startDate, endDate;
    private TimePickerView pvData;
    /**
     * size is not read anywhere in this class. state keeps its last value, so after a
     * scroll-triggered load it stays 1 until deleteKey or onRefreshLoad sets it back to 0.
     */
    private int num = 1, size = 10, state = 0;//num=page,state=0刷新，1加载
    private PurchaseOrderAdapter purchaseOrderAdapter;
    private SwipeRefreshLayout refreshlayout;
    private FloatingActionButton upBtn;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private Gson gson;
    /**
     * Holds the last reply that parsed as a normal list. iv_add checks it first, so once any
     * normal reply has arrived, the create screen gets this bean rather than purchaseOrderBean2.
     */
    private OrderBean purchaseOrderBean;
    /**
     * Holds the last reply that contained the no-more-data text. iv_add only uses it while
     * purchaseOrderBean is still null.
     */
    private OrderBean purchaseOrderBean2;
    private LinearLayout ll_search, commentTitle, ll_purchaseStatus, ll_beizhu, ll_purchaseStatus2;
    /**
     * This one list instance is handed to PurchaseOrderAdapter, so rows are changed in place
     * (clear and addAll) and the adapter is then notified, never replaced.
     */
    private List<OrderBean.Status> purchaseOrderList = new ArrayList<>();
    /**
     * 0 means no filter is sent. 1 is set by the filter form's query button and makes every
     * request except the daily-total one add the e_ filter fields. onRefreshLoad sets it back to 0
     * but leaves the e_ values as they are.
     */
    private int currentItem = 0;
    private View view_line;
    /**
     * Filter values copied from the form or from a ShenChanTaskEventBusBean. They are only sent
     * while currentItem is 1.
     */
    private String e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model, e_mt_norms, e_compName, e_materCode;
    private TextView tv_title_right2, tv_title_right3;
    /**
     * "3" is sent for the first status choice (未完成) and "4" for the second (已完成). It goes to the
     * list as statusType and to the summary requests as demandConfirmationStatus.
     */
    String statusType = "3";
    private ImageView iv_add;
    private PopupWindow bottomWindow;
    /**
     * Replaced by the warning request's status list on each response. It stays empty until the
     * first response, so the warning picker shows no rows before then.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    /**
     * Empty or null means the list and count requests leave out the warnDateCount parameter. "-1"
     * is used for a self-created warning entry, otherwise the entry's value.
     */
    private String warnDateCount;
    /**
     * Set from the tag of tv_left_1 or tv_left_2 when one of them is tapped. deleteKey and
     * onRefreshLoad clear it back to an empty string, which the list and count requests still
     * send.
     */
    private String sumTypeKey = "";
    private TextView tv_right_1, tv_left_1, tv_left_2;

    /**
     * Any request code is accepted here, including 88 from both create-screen launches. Only
     * RESULT_OK resets the query state and reloads; cancel leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onRefreshLoad();
            http();
        }
    }

    /**
     * Returns the screen to its default query: unfinished status, no daily-total key, no warning
     * filter, no form filter and page restart. It also shows the two warning title views again,
     * which loadStatus hides for the finished status.
     */
    private void onRefreshLoad() {
        statusType = "3";
        sumTypeKey = "";
        warnDateCount = "";
        currentItem = 0;
        state = 0;
        // This only removes the RecyclerView's current child views. Rows are replaced later, when
        // loadData sees num == 1 and clears purchaseOrderList.
        recyclerview.removeAllViews();
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);

    }

    /**
     * Starts four independent asynchronous requests with no ordering between their replies. Each
     * reads the shared fields at call time, so callers change those fields first.
     */
    private void http() {
        loadData(state, e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model, e_mt_norms, e_compName, statusType, e_materCode, warnDateCount);
        orderWarnApigetOrderWarnByType();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    /**
     * Builds the title bar, the daily-total labels, the add button and both popup windows. Their
     * click handlers all end by resetting state and calling http.
     */
    @Override
    protected void bindView() {
        setContentView(R.layout.activity_repertory_2);
        initTitle(R.drawable.ic_left_jt, "采购管理", "筛选", "状态", true);

        tv_left_1 = findViewById(R.id.tv_left_1);
        tv_left_2 = findViewById(R.id.tv_left_2);
        tv_right_1 = findViewById(R.id.tv_right_1);

        // Both labels go through shuaxin, which only reloads once the daily-total response has set
        // the label's tag to a type key.
        tv_left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuaxin(v);
            }
        });
        tv_left_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuaxin(v);
            }
        });

        tv_title_right2 = findViewById(R.id.tv_title_right2);
        tv_title_right3 = findViewById(R.id.tv_title_right3);
        tv_title_right = findViewById(R.id.tv_title_right);
        iv_add = findViewById(R.id.iv_add);
        // Opens the create screen with request code 88. Because purchaseOrderBean is tested first,
        // the company-name list is only built while every reply so far has been a no-more-data
        // reply.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseOrderBean != null) {
                    startActivityForResult(new Intent(PurchaseOrderActivity.this, CreateCaigouActivity.class).putExtra("object1", purchaseOrderBean), 88);
                } else if (purchaseOrderBean2 != null) {
                    ArrayList<String> listBean = new ArrayList<>();
                    // Collects each company name from purchaseOrderBean2 in list order and sends
                    // them under "listBean2" alongside the bean itself.
                    for (int i = 0; i < purchaseOrderBean2.getCompanyOutList().size(); i++) {
                        String compname = purchaseOrderBean2.getCompanyOutList().get(i).getCompname();
                        listBean.add(compname);
                    }
                    startActivityForResult(new Intent(PurchaseOrderActivity.this, CreateCaigouActivity.class).putStringArrayListExtra("listBean2", listBean).putExtra("object2", purchaseOrderBean2), 88);
                }
            }
        });

        // Status menu with two rows. Each row sets statusType, clears the key and page state,
        // reloads and dismisses itself.
        window1 = new CommonPopupWindow(this, R.layout.more_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                view_line = view.findViewById(R.id.view_line);
                view_line.setVisibility(View.GONE);
                ll_beizhu = view.findViewById(R.id.ll_beizhu);
                ll_purchaseStatus = (LinearLayout) view.findViewById(R.id.ll_purchaseStatus);
                ll_purchaseStatus2 = (LinearLayout) view.findViewById(R.id.ll_purchaseStatus2);
                ll_purchaseStatus.setVisibility(View.VISIBLE);
                ll_beizhu.setVisibility(View.GONE);
                ll_purchaseStatus2.setVisibility(View.VISIBLE);
            }

            @Override
            protected void initEvent() {
                ll_purchaseStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusType = "3";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_purchaseStatus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusType = "4";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow pop = getPopupWindow();
                // Undoes the dimming that a caller adds before showing the popup. Without this,
                // the activity window would stay at half alpha after the menu closes.
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };

        // Filter form anchored under the title. Its labels are overwritten so the generic layout
        // reads as order number and delivery date.
        window = new CommonPopupWindow(PurchaseOrderActivity.this, R.layout.pop_all_xs_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                et_shop_name = (EditText) view.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                mt_model = (EditText) view.findViewById(R.id.mt_model);
                mt_norms = (EditText) view.findViewById(R.id.mt_norms);
                select_code = (TextView) view.findViewById(R.id.select_code);
                select_time = (TextView) view.findViewById(R.id.select_time);
                tv_query = (TextView) view.findViewById(R.id.tv_query);

                //供应商 物料编码
                et_shop_code = (TextView) view.findViewById(R.id.et_shop_code);
                compName = (EditText) view.findViewById(R.id.compName);
                //交付日期 订单编号
                select_code.setText("订单编号");
                et_shop_order.setHint("请输入订单编号");
                select_time.setText("交付日期");
            }

            @Override
            protected void initEvent() {
                // A new picker is built on each tap, so its selection callback writes to the field
                // named by the type passed here.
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
                // Copies the form into the e_ fields, turns filtering on with currentItem = 1,
                // resets paging and reloads, then clears the form for the next use.
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With ThreadMode.MAIN and a post from the main thread, getEvent runs
                        // before the next lines. At that moment currentItem still has its old
                        // value, so getEvent only loads when an earlier query already set it to 1.
                        EventBus.getDefault().post(new ShenChanTaskEventBusBean(currentItem, tv_startTime.getText().toString(), tv_endTime.getText().toString(), et_shop_name.getText().toString().trim(), et_shop_order.getText().toString().trim(), mt_model.getText().toString().trim(), mt_norms.getText().toString().trim(), "", compName.getText().toString().trim(), 0, //物料编码
                                et_shop_code.getText().toString().trim()));
                        e_startTime = tv_startTime.getText().toString();
                        e_endTime = tv_endTime.getText().toString();
                        e_materName = et_shop_name.getText().toString().trim();
                        e_orderCodeNick = et_shop_order.getText().toString().trim();
                        e_mt_model = mt_model.getText().toString().trim();
                        e_mt_norms = mt_norms.getText().toString().trim();
                        e_compName = compName.getText().toString().trim();
                        e_materCode = et_shop_code.getText().toString().trim();
                        currentItem = 1;
                        deleteKey();
                        http();
                        window.getPopupWindow().dismiss();
                        tv_startTime.setText("");
                        tv_endTime.setText("");
                        et_shop_name.setText("");
                        et_shop_order.setText("");
                        mt_norms.setText("");
                        mt_model.setText("");
                        compName.setText("");
                        et_shop_code.setText("");
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow pop = getPopupWindow();
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
                // Hides the soft keyboard on any touch in the popup. Returning false lets the
                // popup handle the touch as usual.
                pop.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    /**
     * Opens the warning picker under tv_title_right2. A picked entry resets the key and page
     * state, sets warnDateCount from the entry and reloads all four requests.
     */
    @Override
    protected void onClickTitleRight33(View view) {
        super.onClickTitleRight33(view);
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {
                deleteKey();
                YujingModel.TempModel mo = (YujingModel.TempModel) model;
                // A self-created entry is sent as "-1" instead of its own value. For example, an
                // entry with value "7" that is not self-created sends "7".
                if (mo.isSelfCreate()) {
                    warnDateCount = "-1";
                } else {
                    warnDateCount = mo.getValue();
                }
                http();
            }
        });
    }

    /**
     * Lighter reset than onRefreshLoad: it keeps statusType, warnDateCount and currentItem, so the
     * caller's new filter choice survives.
     */
    private void deleteKey() {
        sumTypeKey = "";
        state = 0;
        recyclerview.removeAllViews();
    }

    /**
     * Asks for the purchase warning groups under the current status, with purchaseOrderType fixed
     * to "1". The filter keys here are startDate and endDate, while the list request uses
     * startTime and endTime.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.PurchaseWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("demandConfirmationStatus", statusType);
        map.put("purchaseOrderType", "1");
        if (currentItem == 1) {
            map.put("startDate", e_startTime);
            map.put("endDate", e_endTime);
            map.put("materName", e_materName);
            map.put("orderCode", e_orderCodeNick);
            map.put("model", e_mt_model);
            map.put("norms", e_mt_norms);
            map.put("compName", e_compName);
            map.put("materCode", e_materCode);
        }


        HttpKit3.getInstance().create(Api.class)
                .orderWarnApigetOrderWarnByType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel yujingModel) {
                        // The badge shows the sum of every group's count. For example, counts 2, 0
                        // and 5 show "7", and a sum of 0 hides the badge.
                        int warn = 0;
                        for (int i = 0; i < yujingModel.getStatus().size(); i++) {
                            warn = warn + yujingModel.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right3.setText("" + warn);
                        // The picker reads this list later in showWindow2, so it shows the groups
                        // from the latest reply.
                        modellist = yujingModel.getStatus();
                        if (warn == 0) {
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
                })
        ;


    }

    /**
     * Full-screen popup listing modellist through MyAdapter. Each row's tag is the model it shows,
     * and a click passes that tag to the caller's listener before dismissing.
     */
    private void showWindow2(View anchorView, WindowKit.WindowKitListener2 windowKit) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);

        // Both dismiss paths set bottomWindow to null, so the next call builds a new window around
        // the freshly inflated view.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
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

        ListView list = (ListView) inflate.findViewById(R.id.list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                windowKit.listener((BaseModel) view.getTag());

                bottomWindow.dismiss();
            }
        });
        RelativeLayout rl_kongbai = (RelativeLayout) inflate.findViewById(R.id.rl_kongbai);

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
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, anchorView);
        }
        bottomWindow.update();
    }

    /**
     * Makes the popup fill the screen below the anchor. For example, a display height of 1920
     * pixels and an anchor bottom at 200 gives a height of 1720.
     */
    private void showAsDropDown(PopupWindow popupWindow, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        popupWindow.setHeight(h);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Shows the filter form and dims the activity to alpha 0.5. The form's dismiss listener puts
     * alpha back to 1.0.
     */
    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Opens the status menu built in loadStatus.
     */
    @Override
    protected void onClickTitleRight1(View view) {
        super.onClickTitleRight(view);
        loadStatus(view);
    }

    @Override
    protected void initView() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        commentTitle = (LinearLayout) findViewById(R.id.commentTitle);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        upBtn = (FloatingActionButton) findViewById(R.id.fab);

        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.scrollToPosition(0);//滚动到第一条
            }
        });

        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Until setAdapter runs, swipes go to this class's onRefresh, which does nothing. setAdapter
     * then installs a listener that resets and reloads. Taps on ll_search go to onClick, which is
     * also empty.
     */
    @Override
    protected void bindListener() {
        refreshlayout.setOnRefreshListener(this);
        ll_search.setOnClickListener(this);
    }

    /**
     * First load for the screen: the default status "3", page 1 and no filters.
     */
    @Override
    protected void initData() {
        http();
    }

    @Override
    protected void initNav() {
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Each call creates a new popup, assigns it to window1 and shows it dimmed under
     * tv_title_right. Picking a row sets statusType, toggles the warning title views, resets
     * paging and reloads.
     */
    private void loadStatus(final View view) {
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                // Row 0 is the unfinished label and row 1 the finished label. The click handler
                // maps these positions to "3" and "4".
                String[] strings = new String[2];
                for (int i = 0; i < strings.length; i++) {
                    if (i == 0) {
                        strings[i] = "未完成";
                    } else if (i == 1) {
                        strings[i] = "已完成";
                    }

                }
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter adapter = new ArrayAdapter(PurchaseOrderActivity.this, R.layout.simple_list_item1, strings);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            statusType = "3";

                            tv_title_right2.setVisibility(View.VISIBLE);
                            tv_title_right3.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            statusType = "4";

                            // The warning views are hidden for the finished status. onRefreshLoad
                            // and the first row show them again.
                            tv_title_right2.setVisibility(View.GONE);
                            tv_title_right3.setVisibility(View.GONE);
                        }
                        deleteKey();
                        http();


                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow pop = getPopupWindow();
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };


        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * The parameters shadow the fields of the same names, but sumTypeKey and currentItem are still
     * read from the fields. Replies run in UserCallback on the main thread and either rebuild or
     * extend purchaseOrderList.
     */
    private void loadData(int state, final String e_startTime, String e_endTime, String e_materName, String e_orderCodeNick, String e_mt_model, String e_mt_norms, String e_compName, String statusType, String e_materCode, String warnDateCount) {


        // Any state other than 0 or 1 keeps num unchanged and asks for the same page again.
        if (state == 0) {
            refreshlayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            // With state 1 the next page is requested. A no-more-data or code "2" reply steps num
            // back, so for example asking for page 3 and getting nothing leaves num at 2, and the
            // next scroll asks for page 3 again.
            num++;
        }
        gson = new Gson();
        GetBuilder getBuilder = HttpKit.get()
                .url(Constants.baseUrl + "purchaseOrder/selectPurchaseOrderList");
        getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        getBuilder.addParams("page", String.valueOf(num));
        getBuilder.addParams("statusType", statusType);
        getBuilder.addParams("sumTypeKey", sumTypeKey);
        // An empty or null warnDateCount sends no parameter at all, which is different from
        // sending an empty value.
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            getBuilder.addParams("warnDateCount", warnDateCount);
        }
        if (currentItem == 1) {
            getBuilder.addParams("startTime", e_startTime);
            getBuilder.addParams("endTime", e_endTime);
            getBuilder.addParams("materName", e_materName);
            getBuilder.addParams("orderCode", e_orderCodeNick);
            getBuilder.addParams("model", e_mt_model);
            getBuilder.addParams("norms", e_mt_norms);
            getBuilder.addParams("compName", e_compName);
            getBuilder.addParams("materCode", e_materCode);//物料编码
        }

        getBuilder.build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("采购", response);
                        refreshlayout.setRefreshing(false);
                        // A first-page reply of any kind clears the old rows, even one that turns
                        // out to hold no data.
                        if (num == 1) {
                            purchaseOrderList.clear();
                            if (purchaseOrderAdapter != null) {
                                purchaseOrderAdapter.notifyDataSetChanged();
                            }
                        }

                        // A reply with this text is kept apart from the rows (status empty).
                        // purchaseOrderBean2 then decides which extras iv_add passes to
                        // CreateCaigouActivity.
                        if (response.contains("没有更多数据")) {
                            purchaseOrderBean2 = gson.fromJson(response.toString(), OrderBean.class);

                            if (purchaseOrderList.size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            // Undoes the num++ of a load-more that found nothing. The early return
                            // skips the normal bean parsing, so purchaseOrderBean keeps its
                            // earlier value.
                            num--;
                            return;
                        }

                        purchaseOrderBean = gson.fromJson(response.toString(), OrderBean.class);
                        // Code "1" appends rows, "2" is treated like the end of the list, and "0"
                        // only shows a toast. Any other code changes nothing but the spinner.
                        if ("1".equals(purchaseOrderBean.getCode())) {
                            purchaseOrderList.addAll(purchaseOrderBean.getStatus());
                            if (purchaseOrderList.size() > 0) {
                                // The adapter is created once, on the first reply that leaves the
                                // list non-empty. After that only notifyDataSetChanged is needed,
                                // because the adapter holds purchaseOrderList itself.
                                if (purchaseOrderAdapter == null) {
                                    setAdapter(purchaseOrderList);
                                } else {
                                    purchaseOrderAdapter.notifyDataSetChanged();
                                }
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                                // Only a fresh first page jumps to the top, so loading more pages
                                // keeps the user's scroll position.
                                if (num == 1) {
                                    recyclerview.scrollToPosition(0);//滚动到第一条
                                }
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(purchaseOrderBean.getCode())) {
                            if (purchaseOrderList.size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            num--;
                        } else if ("0".equals(purchaseOrderBean.getCode())) {
                            showToast("请求失败，请重试");
                        }

                    }

                    // Only stops the spinner. num keeps any increment made for a load-more, so the
                    // next scroll asks for the page after it.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        refreshlayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Runs once, when the first non-empty page arrives. It sets up the layout manager, the row
     * click that opens details, the working pull-to-refresh listener and the load-more scroll
     * listener.
     */
    private void setAdapter(final List<OrderBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        purchaseOrderAdapter = new PurchaseOrderAdapter(PurchaseOrderActivity.this, getWindow(), commentTitle, purchaseOrderList);
        recyclerview.setAdapter(purchaseOrderAdapter);
        purchaseOrderAdapter.setOnItemClickListener(new PurchaseOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //dorderdate 交付日期
                list.get(position).setDorderdateStr(list.get(position).getdOrderDate().toString());
                // Before the row is serialized with fastjson into the "data" extra, the click
                // handler copies the delivery date's toString into dorderdateStr.
                Intent intent = new Intent(PurchaseOrderActivity.this, PurchaseOrderDetailActivity.class);
                intent.putExtra("data", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });
        // Replaces the listener set in bindListener. A swipe now resets every query field,
        // including the filter flag, and reloads all four requests.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshLoad();
                http();
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With fewer than 6 items the back-to-top button is hidden and no load-more runs,
                // so a short first page never triggers paging by scrolling.
                if (manager.getItemCount() < 6) {
                    upBtn.setVisibility(View.GONE);
                } else {
                    upBtn.setVisibility(View.VISIBLE);
                    // Loads the next page when scrolling stops with the last item visible. For
                    // example, with 10 items the last visible position must reach 9.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        state = 1;
                        loadData(state, e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model, e_mt_norms, e_compName, statusType, e_materCode, warnDateCount);
                    }
                }
            }
        });
    }

    /**
     * Builds a day-only dialog picker. Its upper bound is today's month and day one hundred years
     * ahead, and java.util.Date takes the year minus 1900 and a zero-based month.
     */
    private void initTimePicker(final String type) {//Dialog 模式
        pvData = new TimePickerView.Builder(PurchaseOrderActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type.equals("startTime")) {
                    // A date is stored and written to its text field only when the start is not
                    // after the end. If the other side has not been picked yet, the date is
                    // accepted as it is.
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(PurchaseOrderActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        } else {
                            startDate = date;
                            tv_startTime.setText(getTime(date));
                        }
                    } else {
                        startDate = date;
                        tv_startTime.setText(getTime(date));
                    }
                } else if (type.equals("endTime")) {
                    // An end date earlier than the picked start is rejected with a toast and not
                    // stored. With no start picked yet, the end date is taken as it is.
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(PurchaseOrderActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            endDate = date;
                            tv_endTime.setText(getTime(date));
                        }
                    } else {
                        endDate = date;
                        tv_endTime.setText(getTime(date));
                    }
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2018 - 1900, 1 - 1, 1, 0, 0, 0), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true)//必须设置为true才能变成弹出dialog
                .build();
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens. The form
     * sends this text as the start or end filter.
     */
    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Registration lets getEvent receive the filter form's ShenChanTaskEventBusBean. onDestroy
     * unregisters to match.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only acts while currentItem is 1. It copies the event's fields into the e_ fields and loads
     * with the current state, so a state left at 1 asks for the next page rather than page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ShenChanTaskEventBusBean shenChanTaskEventBusBean) {
        Log.e("event", "收到数据");
        if (currentItem == 1) {
            e_startTime = shenChanTaskEventBusBean.getStartTime();
            e_endTime = shenChanTaskEventBusBean.getEndTime();
            e_materName = shenChanTaskEventBusBean.getProductName();
            e_orderCodeNick = shenChanTaskEventBusBean.getOrderNum();
            e_mt_model = shenChanTaskEventBusBean.getMt_model();
            e_mt_norms = shenChanTaskEventBusBean.getMt_norms();
            e_compName = shenChanTaskEventBusBean.getCompName();
            e_materCode = shenChanTaskEventBusBean.getProductCode();
            loadData(state, e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model, e_mt_norms, e_compName, statusType, e_materCode, warnDateCount);
        }
    }

    /**
     * A null tag means the daily-total reply has not arrived, so nothing happens. Otherwise the
     * full reset runs first and the tag is applied afterwards, because onRefreshLoad would
     * otherwise clear sumTypeKey.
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
     * List adapter for the warning picker. getItem and getItemId are not used, since the click
     * handler reads each row's model from its view tag.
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

        /**
         * Inflates a new row on each call without reusing convertView. The tag set at the end is
         * what the picker's click listener hands on.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel model = list.get(position);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_left_1);
            TextView tv_right = (TextView) v.findViewById(R.id.tv_right_1);
            // The group named 超时预警 keeps its name. Other groups show their value followed by 天预警,
            // so for example value "3" reads 3天预警, with the count on the right in both cases.
            if (model.getName().equals("超时预警")) {
                tv_title.setText("超时预警");
                tv_right.setText(model.getWarnOrderCount() + "");
            } else {
                tv_title.setText(model.getValue() + "天预警");
                tv_right.setText(model.getWarnOrderCount() + "");
            }

            v.setTag(model);
            return v;
        }
    }


    /**
     * Fetches the order count and amount for the current status, key, warning filter and form
     * filter, and writes them into tv_right_1. A no-more-data reply leaves the label as it was.
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.PurchaseWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("demandConfirmationStatus", statusType);
        map.put("sumTypeKey", sumTypeKey);
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            map.put("warnDateCount", warnDateCount);
        }
        if (currentItem == 1) {
            map.put("startDate", e_startTime);
            map.put("endDate", e_endTime);
            map.put("materName", e_materName);
            map.put("orderCode", e_orderCodeNick);
            map.put("model", e_mt_model);
            map.put("norms", e_mt_norms);
            map.put("compName", e_compName);
            map.put("materCode", e_materCode);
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
                    public void onNext(ResponseBody temBody) {
                        try {
                            // An exception while reading or parsing the body goes to onError.
                            String strTemp = temBody.string();
                            if (!strTemp.contains("没有更多数据")) {
                                Gson gson = new Gson();
                                OrderTypeModel orderTypeModel = gson.fromJson(strTemp, OrderTypeModel.class);
                                OrderTypeModel.TempModel tempModel = orderTypeModel.getStatus();

                                // The text joins the order count and the amount as passed through
                                // DoubleUtil.replace, separated by a slash.
                                tv_right_1.setText("订单数量:" + tempModel.getOrderCount() + "/" + DoubleUtil.INSTANCE.replace(tempModel.getOrderNum()));
                                tv_right_1.setVisibility(View.VISIBLE);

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
     * Fetches the two daily totals for the current status only. The key, the warning filter and
     * the form filter are not sent, so these labels do not follow the list's filters.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.PurchaseWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        // The two sum types are sent comma-separated, and the reply is read by position in that
        // order: index 0 for tv_left_1 and index 1 for tv_left_2.
        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.Ruku.getI());
        map.put("demandConfirmationStatus", statusType);

        HttpKit3.getInstance().create(Api.class)
                .orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody temBody) {
                        try {
                            String strTemp = temBody.string();
                            if (!strTemp.contains("没有更多数据")) {
                                Gson gson = new Gson();
                                SaleTypeModel orderTypeModel = gson.fromJson(strTemp, SaleTypeModel.class);
                                List<SaleTypeModel.TempModel> tempModel = orderTypeModel.getStatus();
                                // The reply must hold at least two entries. Fewer throws here, and
                                // the catch passes the exception to onError, so the labels keep
                                // their old text and tags.
                                tv_left_1.setText("今日新增:" + tempModel.get(0).getOrderCount() + "/" + DoubleUtil.INSTANCE.replace(tempModel.get(0).getAllOrderCount()));
                                tv_left_2.setText("今日入库:" + tempModel.get(1).getOrderCount() + "/" + DoubleUtil.INSTANCE.replace(tempModel.get(1).getAllOrderCount()));
                                // These tags become sumTypeKey when a label is tapped. Until they
                                // are set, shuaxin ignores taps on the labels.
                                tv_left_1.setTag(tempModel.get(0).getTypeKey());
                                tv_left_2.setTag(tempModel.get(1).getTypeKey());
                                tv_left_1.setVisibility(View.VISIBLE);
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

}
