/*
 * Shows a paged list of sales orders with status, summary-tile, warning and field filters, and
 * keeps the counters above the list in step with it. Nearly every user action writes shared filter
 * fields (statusType, sumTypeKey, warnDateCount, currentItem and the e_* values) and then calls
 * http(). http() sends one paged list request and three counter requests, and each of them reads
 * those fields at the moment it is sent. The list request goes through loadData, where the page
 * counter num and the mode field state decide whether the list is replaced or appended. The
 * counter responses fill the warning badge, the warning popup entries and the tag on each summary
 * tile. Tapping a tile feeds its tag back as sumTypeKey, and the filter form's query button
 * reaches the reload through an EventBus event that this activity both posts and receives.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Context;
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
import com.elsanex.lawtree.kotlin.activity.xiaoshou.XinjianXiaoAcitivity;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.XiaoDanSXModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreeadapter.SalesOrderAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean;
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean2;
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
 * Implements the swipe-refresh callback through onRefresh below, but setAdapter later installs its
 * own listener on the same layout, which takes over from this one.
 */
@Deprecated
public class SalesOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshlayout;
    /**
     * One-based page number of the last list request. loadData resets it to 1 or increments it
     * before sending, and steps it back by one when the server reports that there is no more data.
     */
    private int num = 1;
    private int size = 10;
    private EditText compName;
    private EditText mt_norms;
    private EditText mt_model;
    private TextView tv_endTime;
    private TextView tv_startTime;
    private EditText et_shop_name;
    private EditText et_shop_order;
    /**
     * Filter values captured from the filter form when its query button is pressed. loadData and
     * two of the counter requests send them only while currentItem is 1. onRefreshLoad leaves them
     * stored but turns that flag off.
     */
    private String e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model, e_mt_norms, e_compName, e_mt_code;
    /**
     * Warning-day filter chosen in the warning popup. Empty means no warning filter, and the
     * parameter is then left out of the request. "-1" marks a custom entry, and any other value is
     * the chosen entry's own value.
     */
    private String warnDateCount;
    private int state = 0;// 0 = 刷新 1 = 加载下一页
    /**
     * Rebuilt by initTimePicker on every tap on a date field, so it always carries the callback
     * for the field that was tapped last.
     */
    private TimePickerView pvData;
    private TextView tv_query, select_time, select_code;
    private EditText et_shop_code;
    /**
     * window holds the filter form. window1 starts as a six-row status menu and is replaced by a
     * seven-entry status list each time onClickTitleRight1 runs.
     */
    private CommonPopupWindow window, window1;
    private RecyclerView recyclerview;
    private RelativeLayout plancode;
    private SalesOrderAdapter salesOrderAdapter;
    /**
     * Last page body parsed as a normal list page. Once it is set it stays non-null, so from then
     * on the add button passes it instead of listBean2.
     */
    private MarketingManagementBean listBean;
    private TextView tv_left_1,tv_left_2,tv_left_3;
    private TextView tv_right_1,tv_right_2,tv_right_3;
    private LinearLayout ll_salesType1, ll_salesType2, ll_salesType3;
    private LinearLayout ll_salesType5, ll_salesType6, ll_salesType4;
    private LinearLayout ll_beizhu, ll_search;
    private ImageView iv_add;
    private Date startDate;
    private Date endDate;
    /**
     * Built once in bindView and used for every popup anchored to tv_title_right.
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private Gson gson;
    private LinearLayout commentTitle;

    private FloatingActionButton upBtn;
    private TextView noDataTv;
    // 引用控件
    private View view_line;
    private View view_pline2;
    private View view_sline2;
    private View view_sline3;
    private View view_sline4;
    private View view_sline5;
    private View view_sline6;
    private XiaoDanSXModel xiaoDanSXModel;
    private TextView tv_title_right;
    private TextView tv_title_right2,tv_title_right3;
    /**
     * Warning popup. Its dismiss callbacks set the field back to null, so the next showWindow2
     * call builds a fresh window.
     */
    private PopupWindow bottomWindow;

    @Override
    protected void onResume() {
        // Every return to the screen drops the tile, status, warning and field filters through
        // onRefreshLoad before reloading, so filters chosen earlier are not kept after visiting
        // another screen.
        super.onResume();
        onRefreshLoad();
        http();
    }

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_repertory_2);
        initTitle(R.drawable.ic_left_jt, "销单管理", "筛选", "状态", true);

        /**
         * 三行消息
         */
        tv_left_1 = (TextView) findViewById(R.id.tv_left_1);
        tv_left_2 = (TextView) findViewById(R.id.tv_left_2);
        tv_left_3 = (TextView) findViewById(R.id.tv_left_3);
        tv_right_1 = (TextView) findViewById(R.id.tv_right_1);
        tv_right_2 = (TextView) findViewById(R.id.tv_right_2);
        tv_right_3 = (TextView) findViewById(R.id.tv_right_3);
        tv_left_1.setVisibility(View.VISIBLE);
        tv_left_2.setVisibility(View.VISIBLE);
        tv_left_3.setVisibility(View.VISIBLE);
        tv_right_1.setVisibility(View.VISIBLE);
        tv_right_2.setVisibility(View.VISIBLE);
        tv_right_3.setVisibility(View.VISIBLE);
        // Each summary tile reloads the list filtered by the type key stored in its tag. The tags
        // are set only when orderSumApigetOrderSumByOrderTypeAndSumType answers, and until then
        // shuaxin ignores the tap.
        tv_left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });
        tv_left_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });
        tv_left_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });
        tv_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });
        // tv_right_3 gets no listener because it shows the order count and quantity from
        // orderSumApigetOrderNumSumByOrderType, not a filterable type.
        tv_right_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuaxin(view);
            }
        });

        /**
         * 最右边
         */
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        /**
         * 预警
         */
        tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2);
        // tv_title_right2 opens the warning popup and tv_title_right3 is the badge with the summed
        // warning count. onRefreshLoad shows both, and choosing the sixth entry of the status list
        // hides them.
        tv_title_right3 = (TextView) findViewById(R.id.tv_title_right3);

        /**
         *添加
         */
        iv_add = (ImageView) findViewById(R.id.iv_add);
        // Opens the new-order screen with request code 88 and passes whichever page body is
        // available. A normally parsed page in listBean goes as "object1". Only while no such page
        // exists does the no-more-data body in listBean2 go as "object2", together with its
        // company names. If neither exists, the tap does nothing.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listBean != null) {
                    startActivityForResult(new Intent(SalesOrderActivity.this, XinjianXiaoAcitivity.class)
                            .putExtra("object1", listBean), 88);
                } else if (listBean2 != null) {
                    // Only the company names are passed, as a string list in the order of the
                    // body's company list.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < listBean2.getCompanyOutList().size(); i++) {
                        String compName = listBean2.getCompanyOutList().get(i).getCompname();
                        list.add(compName);
                    }
                    startActivityForResult(new Intent(SalesOrderActivity.this,
                            XinjianXiaoAcitivity.class)
                            .putStringArrayListExtra("listBean2", list)
                            .putExtra("object2", listBean2), 88);
                }
            }
        });

        // First status menu. Its divider lines and remark row are hidden, and all six status rows
        // are shown.
        window1 = new CommonPopupWindow(this, R.layout.more_popupwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();

                view_line = view.findViewById(R.id.view_line);
                view_pline2 = view.findViewById(R.id.view_pline2);
                view_line.setVisibility(View.GONE);
                view_pline2.setVisibility(View.GONE);
                ll_beizhu = (LinearLayout) view.findViewById(R.id.ll_beizhu);
                ll_beizhu.setVisibility(View.GONE);
                ll_salesType1 = (LinearLayout) view.findViewById(R.id.ll_salesType1);
                ll_salesType2 = (LinearLayout) view.findViewById(R.id.ll_salesType2);
                ll_salesType3 = (LinearLayout) view.findViewById(R.id.ll_salesType3);
                ll_salesType4 = (LinearLayout) view.findViewById(R.id.ll_salesType4);
                ll_salesType5 = (LinearLayout) view.findViewById(R.id.ll_salesType5);
                ll_salesType6 = (LinearLayout) view.findViewById(R.id.ll_salesType6);

                view_sline2 = view.findViewById(R.id.view_sline2);
                view_sline3 = view.findViewById(R.id.view_sline3);
                view_sline4 = view.findViewById(R.id.view_sline4);
                view_sline5 = view.findViewById(R.id.view_sline5);
                ll_salesType1.setVisibility(View.VISIBLE);
                ll_salesType2.setVisibility(View.VISIBLE);
                ll_salesType3.setVisibility(View.VISIBLE);
                ll_salesType4.setVisibility(View.VISIBLE);
                ll_salesType5.setVisibility(View.VISIBLE);
                ll_salesType6.setVisibility(View.VISIBLE);

            }

            @Override
            protected void initEvent() {
                // Each row writes its status code, with rows 1 to 6 sending "1" to "6". It then
                // clears the tile key and paging mode through deleteKey, reloads, and closes the
                // menu. The warning and field filters stay in force.
                ll_salesType1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "1";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_salesType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "2";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_salesType3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "3";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_salesType4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "4";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_salesType5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "5";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
                ll_salesType6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "6";
                        deleteKey();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Dismissing the popup undoes the dimming added when it was shown: alpha goes back
                // to 1.0 and FLAG_DIM_BEHIND is cleared.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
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
        // Filter form with date range, name, order number, model, norms, company and code fields.
        // Its query button is the only place that turns the field filter on.
        window = new CommonPopupWindow(this, R.layout.pop_all_xs_layout
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                et_shop_name = (EditText) view.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                mt_model = (EditText) view.findViewById(R.id.mt_model);
                mt_norms = (EditText) view.findViewById(R.id.mt_norms);
                tv_query = (TextView) view.findViewById(R.id.tv_query);

                select_code = (TextView) view.findViewById(R.id.select_code);
                select_time = (TextView) view.findViewById(R.id.select_time);
                plancode = (RelativeLayout) view.findViewById(R.id.planCode_tv);
                compName = (EditText) view.findViewById(R.id.compName);
                et_shop_code = (EditText) view.findViewById(R.id.et_shop_code);

                /**
                 * 换
                 */
                select_code.setText("订单编号");
                // The layout's code field and date range are relabelled here so they read as order
                // number and delivery date on this screen.
                et_shop_order.setHint("请输入订单编号");
                select_time.setText("交付日期");

            }

            @Override
            public void initData() {
                // Clears the kept date bounds that initTimePicker checks each new pick against.
                startDate = null;
                endDate = null;
            }

            @Override
            protected void initEvent() {
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new picker is built on each tap. The null check only guards the show
                        // call.
                        initTimePicker("startTime");
                        if (pvData != null)
                            pvData.show();
                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initTimePicker("endTime");
                        if (pvData != null)
                            pvData.show();
                    }
                });
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting currentItem to 1 turns the field filter on for every later
                        // request, until onRefreshLoad sets it back to 0.
                        currentItem = 1;
                        // Because the event uses ThreadMode.MAIN and is posted from the main
                        // thread, EventBus runs getEvent before post returns. getEvent therefore
                        // copies these values, resets paging and reloads while the fields still
                        // hold their text. The assignments below capture the same values again.
                        EventBus.getDefault().post(new ShenChanTaskEventBusBean(currentItem,
                                tv_startTime.getText().toString(), tv_endTime.getText().toString(),
                                et_shop_name.getText().toString().trim(), et_shop_order.getText().toString().trim(),
                                mt_model.getText().toString().trim(), mt_norms.getText().toString().trim(),
                                "", compName.getText().toString().trim(), 0, et_shop_code.getText().toString().trim()));
                        e_startTime = tv_startTime.getText().toString();
                        e_endTime = tv_endTime.getText().toString();
                        e_materName = et_shop_name.getText().toString().trim();
                        e_orderCodeNick = et_shop_order.getText().toString().trim();
                        e_mt_model = mt_model.getText().toString().trim();
                        e_mt_norms = mt_norms.getText().toString().trim();
                        e_compName = compName.getText().toString().trim();
                        e_mt_code = et_shop_code.getText().toString().trim();

                        window.getPopupWindow().dismiss();

                        // The inputs are cleared only after their values have been captured and
                        // sent, so the form opens blank next time while the filter stays active.
                        et_shop_name.setText("");
                        et_shop_order.setText("");
                        mt_norms.setText("");
                        mt_model.setText("");
                        compName.setText("");
                        et_shop_code.setText("");
                        tv_startTime.setText("");
                        tv_endTime.setText("");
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
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
                // Any touch inside the form hides the soft keyboard. Returning false lets the
                // touch reach the popup as usual.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                        return false;
                    }
                });
            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);

    }

    private void shuaxin(View v) {
        // Tile tags stay null until the summary response has been handled, so early taps are
        // ignored here.
        if (v.getTag() == null) {
            return;
        }
        // onRefreshLoad empties sumTypeKey, so it has to run before the tile's key is written, not
        // after. As a result, a tile tap also drops the status, warning and field filters.
        onRefreshLoad();
        sumTypeKey = v.getTag().toString();
        http();

    }

    /**
     * "10" is the status sent when nothing has been chosen. onRefreshLoad restores it, and the
     * last entry of the seven-entry status list also selects it.
     */
    private String statusType = "10";
    /**
     * Type key of the tapped summary tile, empty when no tile filter applies. It is sent with the
     * list request and the order-count request.
     */
    private String sumTypeKey = "";

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // Shows the filter form under the title and dims the activity window to half alpha. The
        // form's dismiss listener restores full alpha.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onClickTitleRight33(View view) {
        super.onClickTitleRight33(view);

        // Opens the warning list built from modellist. Choosing an entry resets the tile key and
        // paging, sets warnDateCount and reloads. The status and field filters are kept.
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {
                deleteKey();
                YujingModel.TempModel tempModel = ((YujingModel.TempModel) model);

                if (tempModel.isSelfCreate()) {//判断是否自定义
                    // A custom entry is sent as "-1" instead of its value, so the server can tell
                    // it apart from a fixed number of days.
                    warnDateCount = "-1";
                } else {
                    warnDateCount = (tempModel.getValue());
                }
                http();

            }
        });

    }

    private void http() {
        // Sends four independent requests, and none of them waits for another. Their answers can
        // arrive in any order, and each request reads the shared filter fields as they are at this
        // moment.
        loadData(state, e_startTime, e_endTime, e_materName, e_orderCodeNick,
                e_mt_model, e_mt_norms, e_compName, e_mt_code, warnDateCount);

        // The warning counts follow statusType and the field filter. The order count also follows
        // sumTypeKey and warnDateCount. The five tile counts follow none of these.
        orderWarnApigetOrderWarnByType();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();

    }

    private void onRefreshLoad() {

        // Returns every filter to its default: status "10", no tile key, no warning, field filter
        // off and refresh mode. The e_* values stay stored but are not sent while currentItem is
        // 0. The method does not load anything itself, so its callers follow it with http().
        statusType = "10";
        sumTypeKey = "";

        warnDateCount = "";
        currentItem = 0;
        state = 0;
        // Drops the list's current child views at once, before the refreshed page arrives.
        recyclerview.removeAllViews();

        // Shows the warning button and badge again, since the sixth status entry may have hidden
        // them.
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickTitleRight1(View view) {
        super.onClickTitleRight(view);

        // Builds a fresh seven-entry status list on every call and stores it in window1, replacing
        // the six-row menu created in bindView.
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                String arr[] = new String[7];
                // The label at index i is shown at list position i, and onItemClick maps that same
                // position to a status code.
                for (int i = 0; i < 7; i++) {
                    if (i == 0) {
                        arr[i] = "待审核";
                    } else if (i == 1) {
                        arr[i] = "待转生产";
                    } else if (i == 2) {
                        arr[i] = "待生产";
                    } else if (i == 3) {
                        arr[i] = "生产中";
                    } else if (i == 4) {
                        arr[i] = "待出库";
                    } else if (i == 5) {
                        arr[i] = "已完成";
                    } else if (i == 6) {
                        arr[i] = "未完成";
                    }
                }
                listView = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter adapter = new ArrayAdapter(SalesOrderActivity.this, R.layout.simple_list_item1, arr);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_title_right2.setVisibility(View.VISIBLE);
                        tv_title_right3.setVisibility(View.VISIBLE);
                        // Positions 0 to 5 send codes "1" to "6" and position 6 sends "10"; for
                        // example, tapping position 2 sends "3". Position 5 also hides the warning
                        // button and badge.
                        switch (position) {
                            case 0:
                                statusType = "1";
                                break;
                            case 1:
                                statusType = "2";
                                break;
                            case 2:
                                statusType = "3";
                                break;
                            case 3:
                                statusType = "4";
                                break;
                            case 4:
                                statusType = "5";
                                break;
                            case 5:
                                statusType = "6";
                                tv_title_right2.setVisibility(View.GONE);
                                tv_title_right3.setVisibility(View.GONE);
                                break;
                            case 6:
                                statusType = "10";
                                break;
                        }

                        // Only the paging mode is reset here, so a tile key chosen earlier stays
                        // in force together with the new status.
                        state = 0;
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
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }
                });
            }
        };
        // Shows the status list under the title and dims the window. The list's dismiss listener
        // restores full alpha.
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Body of a page whose text carried the no-more-data marker. The add button uses its company
     * list only while listBean is still null.
     */
    private MarketingManagementBean2 listBean2;

    @Override
    protected void initView() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        commentTitle = (LinearLayout) findViewById(R.id.commentTitle);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        upBtn = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button jumps back to the first row. The scroll listener in setAdapter
        // decides whether the button is visible.
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerview.scrollToPosition(0);
            }
        });
        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected void bindListener() {
        // Until setAdapter replaces it, a pull on the layout only calls onRefresh below, which
        // stops the spinner without loading anything.
        refreshlayout.setOnRefreshListener(this);
        ll_search.setOnClickListener(this);

    }

    @Override
    protected void initNav() {

    }


    @Override
    protected void initData() {
        // Loads with the field defaults: status "10", an empty tile key, and no warning or field
        // filter.
        http();
    }

    /**
     * Requests one page of the list and merges it into saleOrderList. type 0 starts again at page
     * 1, and type 1 asks for the page after num; any other type reuses num unchanged. daoqirizhu
     * carries the warning-day value, and productCode is sent as materCode.
     */
    private void loadData(int type, String startTime, String endTime,
                          String materName, String orderCode, String model, String norms, String compName, String productCode,
                          String daoqirizhu) {
        if (type == 0) {
            refreshlayout.setRefreshing(true);  //设置刷新标志为开启
            recyclerview.scrollToPosition(0);
            num = 1;
        } else if (type == 1) {
            num++;
        }
        // A fresh Gson is stored in the field on each call, and the response callback reads it
        // from there.
        gson = new Gson();

        GetBuilder builder = HttpKit.get().url(Constants.baseUrl + "appsalesorder/selectList");

        // The company id comes from the stored user info, with an empty string as default.
        builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        builder.addParams("page", String.valueOf(num));
        builder.addParams("statusType", statusType);
        builder.addParams("sumTypeKey", sumTypeKey);
        // Left out when null or empty, so "no warning filter" is sent as no parameter at all.
        if (daoqirizhu != null && !daoqirizhu.isEmpty()) {
            builder.addParams("warnDateCount", daoqirizhu);
        }

        /**
         * 筛选后 (currentItem == 1) 才带上筛选条件
         */
        if (currentItem == 1) {
            // All eight field values are added once the filter is on, including fields the user
            // left blank, which go as empty strings.
            builder.addParams("startDate", startTime);
            builder.addParams("endDate", endTime);
            builder.addParams("materName", materName);
            builder.addParams("orderCode", orderCode);
            builder.addParams("model", model);
            builder.addParams("norms", norms);
            builder.addParams("compName", compName);
            builder.addParams("materCode", productCode);
        }
        builder.build().execute(new UserCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                // On failure only the spinner is stopped. num keeps the value it was given before
                // the request.
                refreshlayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaodan", response);

                refreshlayout.setRefreshing(false);
                // Page 1 replaces the list. The old rows stay visible until this response arrives
                // and are cleared only now.
                if (num == 1) {
                    saleOrderList.clear();
                    if (salesOrderAdapter != null) {
                        salesOrderAdapter.notifyDataSetChanged();
                    }
                }
                // The marker is checked in the raw text before any parsing, and a body that
                // contains it is read with the MarketingManagementBean2 shape instead.
                if (response.contains("没有更多数据")) {
                    listBean2 = gson.fromJson(response.toString(), MarketingManagementBean2.class);
                    // The page-1 clear above has already run, so a marker on page 1 leaves the
                    // list empty and shows the no-data text.
                    if (saleOrderList.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Undoes the increment from type 1 so the next scroll asks for the same page
                    // again; for example, num 3 falls back to 2, and the next scroll sends page 3
                    // once more. On a page-1 request it drops num to 0, and the next scroll then
                    // sends page 1.
                    num = num - 1;
                } else {
                    listBean = gson.fromJson(response.toString(), MarketingManagementBean.class);
                    // Code "1" appends the page. The adapter is built from saleOrderList on the
                    // first non-empty result and is only notified after that, because it was
                    // handed saleOrderList itself.
                    if ("1".equals(listBean.getCode())) {
                        List<MarketingManagementBean.Status> status = listBean.getStatus();
                        saleOrderList.addAll(status);
                        if (saleOrderList.size() > 0) {
                            if (salesOrderAdapter == null) {
                                setAdapter(saleOrderList);
                            } else {
                                salesOrderAdapter.notifyDataSetChanged();
                            }
                            recyclerview.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerview.setVisibility(View.INVISIBLE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(listBean.getCode())) {//没有更多数据
                        if (saleOrderList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerview.setVisibility(View.INVISIBLE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        // Same step back as for the marker, so a code "2" answer is retried as the
                        // same page on the next scroll.
                        num = num - 1;
                    } else if ("0".equals(listBean.getCode())) {
                        // Code "0" only shows a toast, and the rows and num stay as they were. Any
                        // other code is ignored.
                        showToast("请求失败，请重试");
                    }
                }
            }

        });

    }

    /**
     * Builds a day-precision picker whose callback writes either the start or the end bound,
     * depending on type, and refuses a pick that would put the start after the end. For example,
     * with an end already chosen, a start one day later is refused with a toast. The selectable
     * range runs from a fixed earliest day to the current moment a hundred years ahead.
     */
    private void initTimePicker(final String type) {
        //初始化
        pvData = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A rejected date changes neither the kept bound nor the label.
                        if (type.equals("startTime")) {
                            if (date != null & endDate != null && endDate.getTime() < date.getTime()) {
                                Toast.makeText(SalesOrderActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startDate = date;
                            tv_startTime.setText(getTime(date));
                        } else if (type.equals("endTime")) {
                            if (startDate != null & date != null && date.getTime() < startDate.getTime()) {
                                Toast.makeText(SalesOrderActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            endDate = date;
                            tv_endTime.setText(getTime(date));
                        }
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2018 - 1900, 3 - 1, 3, 00, 00, 00), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900,
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                        Calendar.getInstance().get(Calendar.HOUR),
                        Calendar.getInstance().get(Calendar.MINUTE),
                        Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true).build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats the date as year-month-day. These strings are read back from the labels and sent
        // as startDate and endDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Adapter及监听事件
     */
    private List<MarketingManagementBean.Status> saleOrderList = new ArrayList<>();//集合
    /**
     * Kept in a field so the scroll listener can read the item count and the last visible
     * position.
     */
    private LinearLayoutManager manager;//布局管理器
    /**
     * 0 means the field filter is off and 1 means it is on. loadData, the warning request, the
     * order-count request and getEvent all check for 1.
     */
    private int currentItem = 0;

    /**
     * Runs once, on the first non-empty page. It installs the adapter, the row click, the
     * reloading pull-to-refresh listener and the paging scroll listener, so none of these exist
     * before that page arrives.
     */
    private void setAdapter(final List<MarketingManagementBean.Status> list) {
        //创建默认的线性LayoutManager
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        salesOrderAdapter = new SalesOrderAdapter(this, getWindow(), commentTitle,
                list);
        recyclerview.setAdapter(salesOrderAdapter);
        salesOrderAdapter.setOnItemClickListener(new SalesOrderAdapter.
                OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(SalesOrderActivity.this, XiaoDanDetailActivity.class);
                // A null total price is set to "0" on the list item itself before the row is
                // serialised with fastjson for the detail screen.
                if (null == list.get(position).getTotalprice()) {
                    list.get(position).setTotalprice(0 + "");
                }
                intent1.putExtra("data", JSON.toJSONString(list.get(position)));
                SalesOrderActivity.this.startActivity(intent1);

            }
        });
        // Replaces the activity as refresh listener, so from now on a pull resets all filters and
        // reloads.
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
                // With fewer than 6 items the up button is hidden and paging by scroll is skipped,
                // so a first page with fewer than 6 rows never asks for page 2 this way.
                if (manager.getItemCount() < 6) {
                    upBtn.setVisibility(View.GONE);
                    return;
                } else {
                    upBtn.setVisibility(View.VISIBLE);
                }

                // Loads the next page once scrolling stops with the last item visible; for
                // example, with 10 items, a last visible position of 9 meets 9 >= 10 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1)) {
                    // state stays 1 after this. The tile, warning, status and query paths reset it
                    // to 0 through onRefreshLoad, deleteKey or the status list before they call
                    // http().
                    state = 1;
                    loadData(state, e_startTime, e_endTime, e_materName, e_orderCodeNick, e_mt_model,
                            e_mt_norms, e_compName, e_mt_code, warnDateCount);
                }
            }
        });
    }


    //刷新接口
    @Override
    public void onRefresh() {
        // Only stops the spinner; nothing is requested here.
        refreshlayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets getEvent receive the query event posted by the filter form, and
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 预警
     */
    List<YujingModel.TempModel> modellist = new ArrayList<YujingModel.TempModel>();

    /**
     * Requests per-entry warning counts for sales orders under the current status and, when it is
     * on, the field filter. The response entries become modellist for the warning popup, and their
     * counts are summed into the badge.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.SaleWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("status", statusType);
        if (currentItem == 1) {
            map.put("startDate", e_startTime);
            map.put("endDate", e_endTime);
            map.put("materName", e_materName);
            map.put("orderCode", e_orderCodeNick);
            map.put("model", e_mt_model);
            map.put("norms", e_mt_norms);
            map.put("compName", e_compName);
            map.put("materCode", e_mt_code);
        }

        // Runs on the io scheduler and delivers on the main thread, so onNext may update views
        // directly. The two counter requests below use the same arrangement.
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(
                map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YujingModel t) {
                        int total = 0;
                        // For example, counts 3, 0 and 2 give a badge of 5. A total of 0 hides the
                        // badge.
                        for (int i = 0; i < t.getStatus().size(); i++) {

                            total = total + t.getStatus().get(i).getWarnOrderCount();
                        }

                        tv_title_right3.setText("" + total);
                        // The response list replaces modellist, so a popup opened later shows
                        // these entries.
                        modellist = t.getStatus();
                        if (total == 0) {
                            tv_title_right3.setVisibility(View.GONE);
                        } else
                            tv_title_right3.setVisibility(View.VISIBLE);
                    }

                    // Errors are dropped, which leaves the badge and modellist from the previous
                    // answer.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Shows the warning entries from modellist in a full-width popup under v and reports the
     * tapped entry to listener.
     */
    private void showWindow2(View v, WindowKit.WindowKitListener2 listener) {

        // A new content view is inflated on every call.
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.window_xiaodan, null, true);

        // The kit's dismiss callback and the dismiss listener below both set the field to null, so
        // a call after a dismissal builds a new window.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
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
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag set by MyAdapter.getView carries the row's model, so the listener
                // receives the entry without an index lookup.
                listener.listener((BaseModel) view.getTag());

                bottomWindow.dismiss();
            }
        });
        // Tapping the blank area around the list closes the popup.
        RelativeLayout rl_kongbai = (RelativeLayout) view.findViewById(R.id.rl_kongbai);
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setList(modellist);
        listView.setAdapter(myAdapter);

        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomWindow.dismiss();
            }
        });

        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });

        if (bottomWindow != null) {
            // The popup is sized to the space below the anchor before it is shown.
            showAsDropDown(bottomWindow, v);
        }

        bottomWindow.update();
    }

    /**
     * Gives the popup all the screen height below the parent's visible bottom edge and drops it
     * from there; for example, a 1920-pixel screen with an anchor ending at 200 gives a height of
     * 1720.
     */
    private void showAsDropDown(PopupWindow window, View parent) {
        Rect visibleFrame = new Rect();
        parent.getGlobalVisibleRect(visibleFrame);
        int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        window.setHeight(height);
        window.showAsDropDown(parent);
    }

    /**
     * Rows for the warning popup. getItem and getItemId carry no data, so each row passes its
     * model through the view tag instead.
     */
    class MyAdapter extends BaseAdapter {
        List<YujingModel.TempModel> list = new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list) {
            // Keeps the given list itself, which here is modellist.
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
            // A fresh row is inflated every time, and the recycled view passed in is not used.
            view = getLayoutInflater().inflate(R.layout.item_window_,
                    viewGroup, false);
            YujingModel.TempModel model = list.get(i);
            TextView tv_l = (TextView) view.findViewById(R.id.tv_left_1);
            TextView tv_r = (TextView) view.findViewById(R.id.tv_right_1);
            // The overdue entry gets a fixed label. Other entries show their value followed by the
            // day-warning suffix, so value 3 reads as a 3-day warning.
            if (model.getName().equals("超时预警")) {
                tv_l.setText("超时预警");
                tv_r.setText(((model.getWarnOrderCount() + "")));
            } else {
                tv_l.setText(model.getValue() + "天预警");
                tv_r.setText(model.getWarnOrderCount() + "");
            }
            view.setTag(model);
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed screen no longer receives
        // query events.
        super.onDestroy();
        /**
         * 事件
         */
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ShenChanTaskEventBusBean event) {
        Log.e("event", "收到数据");
        // Acted on only while the field filter is on. The form sets currentItem to 1 before
        // posting, so its own query always passes this check.
        if (currentItem == 1) {
            e_startTime = event.getStartTime();
            e_endTime = event.getEndTime();
            e_materName = event.getProductName();
            e_orderCodeNick = event.getOrderNum();
            e_mt_model = event.getMt_model();
            e_mt_norms = event.getMt_norms();
            e_compName = event.getCompName();
            e_mt_code = event.getProductCode();

            // Resets the tile key and paging so the filtered list reloads from page 1.
            deleteKey();
            http();
        }
    }

    /**
     * Narrower than onRefreshLoad: the status, warning and field filters are kept, and only the
     * tile key and paging mode are reset. Callers follow it with http().
     */
    private void deleteKey() {
        sumTypeKey = "";
        state = 0;
        recyclerview.removeAllViews();
    }

    /**
     * 获取订单数量总和
     * 订单数量总和 (按订单状态)
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        // Requests the order count and quantity under the same status, tile, warning and field
        // filters as the list, then shows them in tv_right_3 as count/quantity.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderSumType", OrderWarnType.SaleWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("status", statusType);
        map.put("sumTypeKey", sumTypeKey);
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            map.put("warnDateCount", warnDateCount);
        }

        /**
         * 筛选后 (currentItem == 1) 才带上筛选条件
         */
        if (currentItem == 1) {
            map.put("startDate", e_startTime);
            map.put("endDate", e_endTime);
            map.put("materName", e_materName);
            map.put("orderCode", e_orderCodeNick);
            map.put("model", e_mt_model);
            map.put("norms", e_mt_norms);
            map.put("compName", e_compName);
            map.put("materCode", e_mt_code);
        }


        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderNumSumByOrderType(
                map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            // Read as raw text so that a body with the no-more-data marker can be
                            // skipped before parsing; in that case tv_right_3 keeps its previous
                            // text.
                            String str = t.string();

                            if (!str.contains("没有更多数据")) {

                                Gson gson = new Gson();
                                OrderTypeModel model = gson.fromJson(str, OrderTypeModel.class);
                                OrderTypeModel.TempModel temp = model.getStatus();
                                tv_right_3.setText("订单数量:"
                                        + temp.getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.getOrderNum()));

                            }
                        } catch (Throwable e) {
                            // Read and parse failures go to the empty onError, so the counter
                            // stays as it was.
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
     * Requests the five summary tile counts for the whole company's sales orders, without the
     * status, tile, warning or field filters.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.SaleWarn.getI());//单据类型
        map.put("uuid", GetUserInfo.getUserId(this));//用户id
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));

        int daishen_dingdan = SumTypeArr.DaishenOrder.getI();
        int xinzeng = SumTypeArr.Xinzeng.getI();
        int kechu = SumTypeArr.KeChuOrder.getI();
        int dzc = SumTypeArr.Ruku.getI();
        int ydc = SumTypeArr.Chuku.getI();

        // The five type ids are joined with commas in a fixed order. onNext reads entries 0 to 4
        // and assigns them to the tiles in that same order.
        StringBuilder builder = new StringBuilder();
        builder.append(daishen_dingdan);
        builder.append(",");
        builder.append(xinzeng);
        builder.append(",");
        builder.append(kechu);
        builder.append(",");
        builder.append(dzc);
        builder.append(",");
        builder.append(ydc);

        map.put("sumTypeArr", builder.toString());

        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderSumByOrderTypeAndSumType(
                map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            String str = t.string();
                            if (!str.contains("没有更多数据")) {

                                Gson gson = new Gson();
                                SaleTypeModel model = gson.fromJson(str, SaleTypeModel.class);
                                List<SaleTypeModel.TempModel> temp = model.getStatus();

                                // Entries 0 to 4 fill the five tiles in order, each shown as
                                // count/total.
                                tv_left_1.setText("待审订单:"
                                        + temp.get(0).getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.get(0).getAllOrderCount()));
                                tv_right_1.setText("今日新增:"
                                        + temp.get(1).getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.get(1).getAllOrderCount()));
                                tv_left_2.setText("可出订单:"
                                        + temp.get(2).getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.get(2).getAllOrderCount()));
                                tv_right_2.setText("今日入库:"
                                        + temp.get(3).getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.get(3).getAllOrderCount()));
                                tv_left_3.setText("今日出库:"
                                        + temp.get(4).getOrderCount() + "/"
                                        + DoubleUtil.INSTANCE.replace(temp.get(4).getAllOrderCount()));

                                // Tags are set only after all five texts. If the body holds fewer
                                // than five entries, a get call throws and the texts already set
                                // stay. No tag changes, so tiles without an earlier tag keep
                                // ignoring taps.
                                tv_left_1.setTag(temp.get(0).getTypeKey());
                                tv_right_1.setTag(temp.get(1).getTypeKey());
                                tv_left_2.setTag(temp.get(2).getTypeKey());
                                tv_right_2.setTag(temp.get(3).getTypeKey());
                                tv_left_3.setTag(temp.get(4).getTypeKey());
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
