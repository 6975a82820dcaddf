/*
 * Shows a paged list of outbound stock records fetched over HTTP, with a filter popup, a status
 * menu, three summary counters and a menu that opens the screens for creating each kind of
 * outbound order. Setup wires the views and popups, then initNav resets the shared query state and
 * calls http(), which sends the list request (loadData) and two count requests; a third request
 * fills the category spinner. All of these requests read the same fields (num, state,
 * comfirmedStr, sumTypeKey, currentItem, chukuSXModel, qrBusBean), so callers set those fields
 * first and then call http(). Filter queries travel through EventBus: the popup posts
 * chukuSXModel, and this activity's own subscriber receives it and reloads. When the intent bundle
 * "task" has type "sm", qrBusBean is set and the single-detail endpoint is used until a refresh
 * clears it.
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.solnorel.ProgressDialog;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.OutLibraryAdapter;
import com.elsanex.lawtree.cp.bean.AreaLocation;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.bean.OutLibrary;
import com.elsanex.lawtree.cp.busbean.OutLibraryEventBusBean;
import com.elsanex.lawtree.cp.busbean.QRBusBean;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.activity.chuku.GongXuChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuActivity;
import com.elsanex.lawtree.kotlin.activity.chuku.TongYongChukuActivity;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.local.ChukuSXModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.lawtreeactivity.OutOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.SpinnerBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.Lombok;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Registered on the default EventBus from onCreate until onDestroy. While registered it receives
 * String, ChukuSXModel, OutLibraryEventBusBean and YunXingModel events on the main thread, and
 * each of these can reset the query state and reload.
 */
public class OutOfStorageActivity2 extends BaseActivity {


    private TextView tv_title_right;

    private TextView tv_left_1;
    private TextView tv_right_1;
    private CommonPopupWindow window1;
    private TextView tv_left_2;
    private TextView tv_left_3;
    private TextView noDataTv;
    /**
     * 1-based page number used to compute the request offset as (num - 1) * size. For example, num
     * = 3 with size 5 gives offset 10 and limit 5. It is set back to 1 for a first-page load and
     * in scan mode, and it steps back by one after an empty page or a failed load-more.
     */
    private int num = 1;
    private SmartRefreshLayout orderRefreshLayout;
    private RecyclerView orderRecyclerView;
    private OutLibraryAdapter outLibraryAdapter;
    private TextView rkdh;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private LinearLayoutManager manager;
    private String materId;
    private String verId;
    /**
     * Static, so the parsed area/location data outlives this instance. It is rebuilt only from the
     * first page of an unconfirmed ("0") list response, at the same time as the AreaAdapter
     * tables.
     */
    public static AreaLocation areaLocation;
    /**
     * Read from the "task" bundle outside scan mode. A value of 0 means the businessType parameter
     * is left out of the request.
     */
    private int businessType;
    protected ProgressDialog dialog;


    private Spinner spinner;
    private Spinner spinner_status;
    private Spinner spinner_leibie;
    private EditText et_mater_name;
    private EditText et_mater_code;
    private EditText et_shop_order;
    private EditText et_bill_order;
    private EditText et_guanlian_order;
    private EditText et_model;
    private EditText et_norms;
    private EditText et_businessTarget;
    private TextView tv_query;

    private TextView tv_startTime;
    private TextView tv_endTime;
    private TimePickerView pvData;
    /**
     * startDate and endDate hold the picked dates only for the start/end order check in the
     * picker. Both are cleared after a query is sent.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Holds the tag of a tapped summary counter and is sent with the list and count requests.
     * onRefreshLoad sets it back to "".
     */
    private String sumTypeKey = "";

    /**
     * Backing list of the adapter. The same instance is handed to OutLibraryAdapter, so it is
     * cleared and appended in place and then followed by notifyDataSetChanged. It must not be
     * replaced with a new list.
     */
    public List<OutLibrary.DataNext.rows>   list = new ArrayList<OutLibrary.DataNext.rows>();

    // 指定某种类型
    private Bundle task ;


    /**
     * Holds the values entered in the filter popup. Requests read it only while currentItem is 1.
     * onRefreshLoad replaces it with a new instance, which drops the earlier query.
     */
    private ChukuSXModel chukuSXModel = new ChukuSXModel() ;
    /**
     * Full-width filter popup, shown from onClickTitleRight.
     */
    private CommonPopupWindow window ;

    /**
     * Set to 0 to ignore chukuSXModel and to 1 once the query button has been pressed, which makes
     * loadData and the count request add the filter parameters.
     */
    private int currentItem = 0;


    //二维码的传递的参数
    QRBusBean   qrBusBean  =  null ;


    @Override
    protected void bindView() {
        setContentView(R.layout.act_chuku);
    }

    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight1(v);
        loadStatus(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the exact string "刷新+OutOfStorageActivity2" triggers a reset and reload. Other String
     * events posted on the bus are ignored. qrBusBean is left as it is here, so in scan mode the
     * reload queries the scanned detail again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnRefreshLoad(String str ){
        if (str!=null&&str.equals("刷新+OutOfStorageActivity2")){
            onRefreshLoad();http();
        }
    }

    /**
     * 加载头部分类
     *
     * @param v
     */
    private void loadStatus(View v) {
        // A new status popup is built on every call and assigned to window1, which the item
        // listener uses to dismiss it.
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        window1 = new CommonPopupWindow(OutOfStorageActivity2.this, R.layout.listview_popupwindow_layout1, width, WindowManager.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listViewAdaptWidth = null;

            @Override
            protected void initView() {
                View view = getContentView();
                // The two entries are at positions 0 and 1, which the click listener maps to
                // comfirmedStr "0" and "1".
                String[] typeStatus = new String[2];
                for (int i = 0; i < typeStatus.length; i++) {
                    if (i == 0) {
                        typeStatus[i] = "未出库";
                    } else if (i == 1) {
                        typeStatus[i] = "已出库";
                    }
                }
                listViewAdaptWidth = (ListViewAdaptWidth) view.findViewById(R.id.listview);
                ArrayAdapter adapter = new ArrayAdapter(OutOfStorageActivity2.this, R.layout.simple_list_item1, typeStatus);
                listViewAdaptWidth.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listViewAdaptWidth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position selects the confirmed flag. newLoad then resets only the page
                        // state, so any filter values, counter key and currentItem stay in effect
                        // for the reload that http() starts.
                        if (position == 0) {
                            comfirmedStr = "0";
                        } else if (position == 1) {
                            comfirmedStr = "1";
                        }
                        newLoad();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow instance = getPopupWindow();
                // The dismiss listener undoes the dimming applied after the popup is shown by
                // restoring alpha to 1.0 and clearing FLAG_DIM_BEHIND.
                instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        // Dims the activity window behind the popup. Without the dismiss listener the screen would
        // stay dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }


    @Override
    protected void initView() {

        // Sets the title bar with a back arrow and the label "筛选" on the right. BaseActivity
        // dispatches taps there to onClickTitleRight.
        initTitle(R.drawable.ic_left_jt, "出库管理", "筛选", "");

        // Stores "0" under "comfirmed" in the values kept by GetUserInfo each time this screen is
        // set up.
        GetUserInfo.putData(this,"comfirmed", "0");

        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        ly_tongji = (LinearLayout) findViewById(R.id.ly_tongji);
        tv_left_1 = (TextView) findViewById(R.id.tv_left_1);
        tv_left_2 = (TextView) findViewById(R.id.tv_left_2);
        tv_left_3 = (TextView) findViewById(R.id.tv_left_3);
        tv_right_1 = (TextView) findViewById(R.id.tv_right_1);

        // All three counters share shuaxin. It does nothing until the category-summary response
        // has put a type key in the counter's tag.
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
        tv_left_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuaxin(v);
            }
        });

        noDataTv = (TextView) findViewById(R.id.noDataTv);
        orderRefreshLayout = (SmartRefreshLayout) findViewById(R.id.orderRefreshLayout);

        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);

        // 扫码后的传递的数据
        if (this.getTask() != null) {
            // Scan mode: getTask has already stored the bundle in task, so task is non-null here.
            // The counter row is hidden and qrBusBean is filled from the bundle's scanned ids.
            ly_tongji.setVisibility(View.GONE);
            qrBusBean = new QRBusBean();
            qrBusBean.setInOutType(task.getString("inOutType"));
            qrBusBean.setDetailID(task.getString("detailID"));
            qrBusBean.setMaterId(task.getString("materId"));
            qrBusBean.setVerId(task.getString("verId"));
            qrBusBean.setBusinessType(task.getInt("businessType"));

            // 不允许刷新
            orderRefreshLayout.setEnableRefresh(false);
        } else {
            // Outside scan mode the bundle may still narrow the list to one material, version or
            // business type. Each value is sent only when set.
            task = getIntent().getBundleExtra("task");
            if (task != null) {
                verId = task.getString("verId");
                materId = task.getString("materId");
                businessType = task.getInt("businessType");
            }
        }

        // The pull indicator is finished at once and the reload runs in the background. Because
        // http() passes qrBusBean to loadData before it is set to null, this reload still uses the
        // scan query when one is set, and later loads use the paged list.
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
                onRefreshLoad();
                http();
                qrBusBean = null ;
            }

        });
        //加载更多
        orderRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more applies only to the paged list. state 1 makes loadData advance num by
                // one instead of restarting at page 1. The indicator is finished in both branches.
                if (qrBusBean == null) {
                    refreshlayout.finishLoadMore(true);
                    state = 1;
                    loadData(state, null);
                }
                refreshlayout.finishLoadMore(true);
            }
        });

        // The popup's initView binds the filter inputs and spinners stored in the activity fields.
        // getEvent and materialAppgetSelectList then read spinner_status and spinner_leibie
        // through those fields.
        window = new CommonPopupWindow(this, R.layout.outof_storage_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
                et_mater_name = (EditText) view.findViewById(R.id.et_mater_name);
                et_mater_code = (EditText) view.findViewById(R.id.et_mater_code);
                et_bill_order = (EditText) view.findViewById(R.id.et_bill_order);
                et_model = (EditText) view.findViewById(R.id.et_model);
                et_norms = (EditText) view.findViewById(R.id.et_norms);
                et_businessTarget = (EditText) view.findViewById(R.id.et_businessTarget);
                tv_query = (TextView) view.findViewById(R.id.tv_query);
                rkdh = (TextView) view.findViewById(R.id.rkdh);
                rkdh.setText("出库单号");

                tv_startTime.setText("");
                tv_endTime.setText("");
                et_shop_order = (EditText) view.findViewById(R.id.et_shop_order);
                et_guanlian_order = (EditText) view.findViewById(R.id.et_guanlian_order);

                spinner = (Spinner) view.findViewById(R.id.spinner);

                spinner_status  = (Spinner)view.findViewById(R.id.spinner_status) ;
                spinner_leibie  = (Spinner)view.findViewById(R.id.spinner_leibie) ;

                // The chosen entry decides whether the start/end date fields fill befDate/aftDate
                // ("提交日期") or startOperationDate/endOperationDate ("出库日期").
                String[] arr =  new String[]{"提交日期", "出库日期"} ;
                LinkedList<String > c = new LinkedList<String>(Arrays.asList(arr));

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(OutOfStorageActivity2.this,R.layout.spinner_item, c);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                // Any selection, including the first one made when the adapter is set, clears all
                // four date values in chukuSXModel. This stops a date pair picked under the other
                // type from lingering.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        chukuSXModel.setBefDate("");
                        chukuSXModel.setAftDate("");
                        chukuSXModel.setStartOperationDate("");
                        chukuSXModel.setEndOperationDate("");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });



                // These entries are matched by text in getEvent: "未出库" gives "0", "已出库" gives "1",
                // and "全部" gives "", which omits the confirmed parameter.
                String[] arrStatus =  new String[]{"未出库", "已出库","全部"} ;
                LinkedList<String > cStatus = new LinkedList<String>(Arrays.asList(arrStatus));

                ArrayAdapter<String> adapter_status = new ArrayAdapter<String>(OutOfStorageActivity2.this,R.layout.spinner_item_2, cStatus);
                adapter_status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_status.setAdapter(adapter_status);

            }

            @Override
            protected void initEvent() {
                // Each tap builds a fresh picker tied to the tapped field, so the pvData null
                // check only guards the first show.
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
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns on the filter parameters for every following request until
                        // onRefreshLoad sets it back to 0.
                        currentItem = 1;
                            // Only the pair that matches the date-type spinner is written. The
                            // other pair keeps whatever chukuSXModel already held, which is ""
                            // after a spinner change or a reset.
                            switch (spinner.getSelectedItem().toString()) {
                                case "提交日期":
                                    chukuSXModel.setBefDate(tv_startTime.getText().toString());
                                    chukuSXModel.setAftDate(tv_endTime.getText().toString());
                                    break;
                                case "出库日期":
                                    chukuSXModel.setStartOperationDate(tv_startTime.getText().toString());
                                    chukuSXModel.setEndOperationDate(tv_endTime.getText().toString());
                                    break;
                            }
                            chukuSXModel.setAddOrSubRepertoryCode(et_bill_order.getText().toString());
                            chukuSXModel.setMaterCode(et_mater_code.getText().toString());
                            chukuSXModel.setMaterName(et_mater_name.getText().toString());
                            chukuSXModel.setNorms(et_norms.getText().toString());
                            chukuSXModel.setModel(et_model.getText().toString());
                            // The category comes from the spinner tag, which is set once the
                            // category list has loaded, or to "" (no category) when it fails.
                            chukuSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());

                            chukuSXModel.setBusinessTarget(et_businessTarget.getText().toString());
                            chukuSXModel.setPlanCode(et_shop_order.getText().toString());
                            chukuSXModel.setBusinessCode(et_guanlian_order.getText().toString());
                            // The posted object is the chukuSXModel field itself. When posted from
                            // the main thread to a MAIN-mode subscriber, EventBus calls getEvent
                            // directly, so the reload starts before the popup is dismissed and the
                            // fields are cleared.
                            EventBus.getDefault().post(chukuSXModel);
                            window.getPopupWindow().dismiss();
                            // The text inputs, and the dates kept for the range check, are cleared
                            // after the values have been copied into chukuSXModel. The order and
                            // linked-order fields (et_shop_order, et_guanlian_order) are not cleared.
                            et_mater_name.setText("");
                            et_mater_code.setText("");
                            et_businessTarget.setText("");
                            et_bill_order.setText("");
                            et_model.setText("");
                            et_norms.setText("");
                            tv_startTime.setText("");
                            tv_endTime.setText("");
                            startDate = null;
                            endDate = null;
                    }
                });
            }
            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow instance = getPopupWindow();

                instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });

                // Any touch inside the popup hides the soft keyboard. Returning false lets the
                // touch carry on to the popup's views as usual.
                instance.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                        return false;
                    }
                });
            }
        };

        layoutGravity = new CommonPopupWindow.LayoutGravity(129);


         iv_add = (ImageView)findViewById(R.id.iv_add) ;

        // The order of these titles matters. The click handler compares s with "0" to "6" in this
        // same order, and each case passes the matching title as the "title" extra.
        ArrayList<String > typeTitle = new ArrayList<String>();
        typeTitle.add("销售出库") ;typeTitle.add("生产出库") ;typeTitle.add("委外出库") ;
        typeTitle.add("废品出库") ;typeTitle.add("工序出库") ;typeTitle.add("销售出库(新增)") ;typeTitle.add("其他出库") ;

        final OutOfStorageActivity2  activity  = OutOfStorageActivity2.this ;
        // Index "0" opens SaleChukuActivity and "4" opens GongXuChukuActivity. All other entries
        // open TongYongChukuActivity, which is told apart only by the "title" extra.
        iv_add.setOnClickListener(view -> DialogKit.INSTANCE.getNewListDialog(activity, typeTitle, new DialogKit.OnDialogClickListener() {
            @Override
            public void onClick(@NotNull String s, @NotNull View view) {
                switch (s){
                    case "0":
                        // 销售出库
                        startActivity(new Intent(activity, SaleChukuActivity.class).putExtra("title", "销售出库"));
                        break ;
                    case "1":
                        // 生产出库
                        startActivity(new Intent(activity, TongYongChukuActivity.class).putExtra("title", "生产出库"));
                        break ;
                    case "2":
                        // 委外出库
                        startActivity(new Intent(activity, TongYongChukuActivity.class).putExtra("title", "委外出库"));
                        break ;
                    case "3":
                        // 废品出库
                        startActivity(new Intent(activity, TongYongChukuActivity.class).putExtra("title", "废品出库"));
                        break ;
                    case "4":
                        // 工序出库
                        startActivity(new Intent(activity, GongXuChukuActivity.class).putExtra("title", "工序出库"));
                        break ;
                    case "5":
                        // 销售出库(新增)
                        startActivity(new Intent(activity, TongYongChukuActivity.class).putExtra("title", "销售出库(新增)"));
                        break ;
                    case "6":
                        // 其他出库
                        startActivity(new Intent(activity, TongYongChukuActivity.class).putExtra("title", "其他出库"));
                        break ;
                }
            }
        }).show());

    }

    /**
     * The parameter is not read. The field chukuSXModel, which is the same object the query button
     * posted, supplies the filters. state 0 reloads from page 1, and sumTypeKey and qrBusBean are
     * left untouched, so a counter selection or scan query stays combined with the new filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChukuSXModel chukuSXModel ){
        state = 0 ;
        // The status spinner text sets comfirmedStr. For example, "全部" gives "", so loadData sends
        // no confirmed parameter and the count request sends no isConfirm.
        switch (spinner_status.getSelectedItem().toString()){
            case "未出库":
                comfirmedStr  = "0" ;
                break ;
            case "已出库":
                comfirmedStr  = "1" ;
                break ;
            case "全部":
                comfirmedStr  = "" ;
                break ;
        }
        http();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initNav() {
        // The first load resets the query state, then requests the list and both counters, then
        // requests the category list that fills spinner_leibie.
        onRefreshLoad();
        http();
        materialAppgetSelectList();
    }

    @Override
    protected void bindListener() {

    }

    /**
     * 设置筛选下拉框的数据(暂用不到)
     * @param list
     */
    private void setAdapter(List<SpinnerBean > list) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, list);
        spinner .setAdapter(adapter);
    }

    /**
     * Reaches the TabLayout's internal "mTabStrip" LinearLayout by reflection. It gives every tab
     * equal weight, full height, zero padding and the given side margins. The dp values are
     * converted with the system display metrics; for example, 10 dip at density 2.0 becomes 20 px.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }


    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Shows the filter popup under the title's right text and dims the window. The popup's
        // dismiss listener restores it.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a date-only picker. type chooses which field and which stored Date the selection
     * updates.
     */
    private void initTimePicker(final String type) {
        //控制时间范围
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type.equals("startTime")) {
                    // Each check uses the date just picked and the other stored date. When the
                    // order is wrong neither the label nor the stored date changes.
                    if (date != null & endDate != null) {
                        if (endDate.getTime() < date.getTime()) {
                            Toast.makeText(OutOfStorageActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    if (startDate != null & date != null) {
                        if (date.getTime() < startDate.getTime()) {
                            Toast.makeText(OutOfStorageActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2010 - 1900, 3 - 1, 3, 0, 0, 0), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900,
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                        Calendar.getInstance().get(Calendar.HOUR),
                        Calendar.getInstance().get(Calendar.MINUTE),
                        Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true)
                .build();

    }

    /**
     * Formats as yyyy-MM-dd. This text goes into the start/end fields and from there into the date
     * filter parameters.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    // 扫码传递的数据
    public Bundle getTask() {
        // Returns the bundle only when its "type" is "sm". Any exception, such as a missing
        // bundle, yields null. Either way the task field is overwritten with the intent's bundle.
        try {
            task = this.getIntent().getBundleExtra("task");

            return "sm".equals(task.getString("type", "")) ? task : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts two refresh events, one with isComfirm "0" and one with "1". Both are received by
     * getEvent(OutLibraryEventBusBean) in this activity, which ignores their contents, so the list
     * is reset and reloaded twice.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OutLibraryEventBusBean outLibraryEventBusBean = new OutLibraryEventBusBean();
        outLibraryEventBusBean.setState(0);
        outLibraryEventBusBean.setIsComfirm("0");
        outLibraryEventBusBean.setFinish(1);
        EventBus.getDefault().post(outLibraryEventBusBean);

        OutLibraryEventBusBean outLibraryEventBusBean1 = new OutLibraryEventBusBean();
        outLibraryEventBusBean1.setState(0);
        outLibraryEventBusBean1.setIsComfirm("1");
        outLibraryEventBusBean1.setFinish(1);
        EventBus.getDefault().post(outLibraryEventBusBean1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. Events posted before this call
        // are not delivered to this instance.
        EventBus.getDefault().register(this);
    }


    /**
     * Confirmed filter: "0" for not yet shipped, "1" for shipped, and "" for all, in which case
     * the parameter is omitted. onRefreshLoad sets it back to "0".
     */
    private String comfirmedStr = "0";
    /**
     * 0 loads the first page and 1 loads the next page. It stays 1 after a load-more until
     * something sets it back to 0.
     */
    private int state =0 ;
    /**
     * Page size sent as limit.
     */
    private int size = 5;

    private LinearLayout ly_tongji ;
    private ImageView iv_add ;

    /**
     * 加载数据
     */
    private void loadData(int state,QRBusBean qrBusBean2) {

        // For a first page the list scrolls to the top and num restarts at 1. For the next page
        // num is incremented before the request is built.
        if (state == 0) {
            orderRecyclerView.scrollToPosition(0);
            num = 1;
        } else if (state == 1) {
            num++;
        }

        GetBuilder builder = null ;

        String    url = Constants.baseUrl + "repertory/out/detail/list";
        if (qrBusBean2!=null){
            // Scan mode always asks for page 1 from the single-detail endpoint, so the response
            // handler clears the list first.
            num = 1 ;
            url = Constants.baseUrl + "repertory/getInOutDetailById";
        }
            builder = OkHttpUtils
                    .get()
                    .url(url)
            ;
        if (qrBusBean2==null){

            // Paging example: num = 2 gives offset "5" and limit "5".
            builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                    .addParams("offset", (num - 1) * size + "")
                    .addParams("limit", String.valueOf(size));
            if (!comfirmedStr.isEmpty())
                builder.addParams("confirmed", comfirmedStr);

            // inOutType is fixed at "0" for the paged list. In scan mode it comes from the scanned
            // bean instead.
            builder.addParams("sumTypeKey", sumTypeKey)
                    .addParams("inOutType", "0");

            if (materId != null && !materId.isEmpty()) {
                builder.addParams("materId", materId);
            }
            if (verId != null && !verId.isEmpty()) {
                builder.addParams("verId", verId);
            }
            if (businessType != 0) {
                builder.addParams("businessType", businessType + "");
            }
            // Filter values are sent only after a query has set currentItem to 1, and each one
            // only when it is non-empty.
            if (currentItem == 1) {
                if (!chukuSXModel.getAddOrSubRepertoryCode().isEmpty())
                    builder.addParams("addOrSubRepertoryCode", chukuSXModel.getAddOrSubRepertoryCode());
                if (!chukuSXModel.getBefDate().isEmpty())
                    builder.addParams("befDate", chukuSXModel.getBefDate());
                if (!chukuSXModel.getAftDate().isEmpty())
                    builder.addParams("aftDate", chukuSXModel.getAftDate());
                if (!chukuSXModel.getStartOperationDate().isEmpty())
                    builder.addParams("startOperationDate", chukuSXModel.getStartOperationDate());
                if (!chukuSXModel.getEndOperationDate().isEmpty())
                    builder.addParams("endOperationDate", chukuSXModel.getEndOperationDate());
                if (!chukuSXModel.getMaterCode().isEmpty())
                    builder.addParams("materCode", chukuSXModel.getMaterCode());
                if (!chukuSXModel.getMaterName().isEmpty())
                    builder.addParams("materName", chukuSXModel.getMaterName());

                if (!chukuSXModel.getNorms().isEmpty())
                    builder.addParams("norms", chukuSXModel.getNorms());
                if (!chukuSXModel.getModel().isEmpty())
                    builder.addParams("model", chukuSXModel.getModel());
                if (!chukuSXModel.getCategory().isEmpty())
                    builder.addParams("category", chukuSXModel.getCategory());

                if (!chukuSXModel.getBusinessTarget().isEmpty())
                    builder.addParams("businessTarget", chukuSXModel.getBusinessTarget());
                if (!chukuSXModel.getPlanCode().isEmpty())
                    builder.addParams("planCode", chukuSXModel.getPlanCode());
                if (!chukuSXModel.getBusinessCode().isEmpty())
                    builder.addParams("businessCode", chukuSXModel.getBusinessCode());

            }
        }else{
            // 二维码传递的参数的参数
            if (qrBusBean2.getDetailID()!=null) builder .addParams("detailId", qrBusBean2.getDetailID())  ;
            // In scan mode the scanned ids replace materId/verId/businessType from the activity
            // fields. The confirmed flag, sumTypeKey and active filters are still added.
            if (qrBusBean2.getMaterId()!=null) builder .addParams("materId", qrBusBean2.getMaterId())  ;
            if (qrBusBean2.getVerId()!=null)  builder .addParams("verId", qrBusBean2.getVerId())  ;
            if (qrBusBean2.getBusinessType()!=0)  builder.addParams("businessType", qrBusBean2.getBusinessType() + "");
            builder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
            builder.addParams("inOutType",qrBusBean2.getInOutType()) ;
            if (!comfirmedStr.isEmpty())
                builder.addParams("confirmed", comfirmedStr);
            builder.addParams("sumTypeKey", sumTypeKey);

            if (currentItem == 1) {
                if (!chukuSXModel.getAddOrSubRepertoryCode().isEmpty())
                    builder.addParams("addOrSubRepertoryCode", chukuSXModel.getAddOrSubRepertoryCode());
                if (!chukuSXModel.getBefDate().isEmpty())
                    builder.addParams("befDate", chukuSXModel.getBefDate());
                if (!chukuSXModel.getAftDate().isEmpty())
                    builder.addParams("aftDate", chukuSXModel.getAftDate());
                if (!chukuSXModel.getStartOperationDate().isEmpty())
                    builder.addParams("startOperationDate", chukuSXModel.getStartOperationDate());
                if (!chukuSXModel.getEndOperationDate().isEmpty())
                    builder.addParams("endOperationDate", chukuSXModel.getEndOperationDate());
                if (!chukuSXModel.getMaterCode().isEmpty())
                    builder.addParams("materCode", chukuSXModel.getMaterCode());
                if (!chukuSXModel.getMaterName().isEmpty())
                    builder.addParams("materName", chukuSXModel.getMaterName());

                if (!chukuSXModel.getNorms().isEmpty())
                    builder.addParams("norms", chukuSXModel.getNorms());
                if (!chukuSXModel.getModel().isEmpty())
                    builder.addParams("model", chukuSXModel.getModel());
                if (!chukuSXModel.getCategory().isEmpty())
                    builder.addParams("category", chukuSXModel.getCategory());

                if (!chukuSXModel.getBusinessTarget().isEmpty())
                    builder.addParams("businessTarget", chukuSXModel.getBusinessTarget());
                if (!chukuSXModel.getPlanCode().isEmpty())
                    builder.addParams("planCode", chukuSXModel.getPlanCode());
                if (!chukuSXModel.getBusinessCode().isEmpty())
                    builder.addParams("businessCode", chukuSXModel.getBusinessCode());
            }

        }

        builder.build()
                .execute(new UserCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The activity and the title text are set on the callback before
                        // super.onBefore runs, so the base callback has them when it runs.
                        super.ac = OutOfStorageActivity2.this;
                        super.title = "正在刷新";
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A first-page response replaces the list rather than appending to it. The
                        // adapter is notified straight away so it does not show the old rows.
                        if (num == 1) {
                            list.clear();
                            if (outLibraryAdapter != null) outLibraryAdapter.notifyDataSetChanged();
                        }

                        if (qrBusBean2!=null){
                            // Reshapes the scan endpoint's body to the list layout. For example,
                            // {"code":1,"status":[...]} becomes {"code":1,"data":{"rows":[...]}},
                            // which parses as OutLibrary.
                            response = response.replace("\"status\":","\"data\":{\"rows\":");
                            response = response+"}";
                        }

                        // Rebuilds the static area and location choice tables. Each table ends
                        // with a "请选择"/"-1" entry. For example, two areas give first a length of 3
                        // with the placeholder at index 2, and an area with four locations gets a
                        // location array of length 5.
                        if (num == 1 && comfirmedStr.equals("0")) {
                            areaLocation = JSON.parseObject(response.toString(), AreaLocation.class);
                            int size1 = areaLocation.getAreaAndLocationList().size();
                            AreaAdapter.first = new KeyValue[size1 + 1];
                            AreaAdapter.second.clear();
                            for (int i = 0; i < size1; i++) {
                                String areaName1 = areaLocation.getAreaAndLocationList().get(i).getAreaName();
                                String id1 = areaLocation.getAreaAndLocationList().get(i).getId() + "";
                                AreaAdapter.first[i] = new KeyValue(areaName1, id1);
                                int size2 = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().size();
                                KeyValue[] typeTemp = new KeyValue[size2+1];
                                for (int i1 = 0; i1 < size2; i1++) {
                                    String locationName = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(i1).getLocationName();
                                    String id2 = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(i1).getId() + "";
                                    typeTemp[i1] = new KeyValue(locationName, id2);
                                }
                                typeTemp[size2] = new KeyValue("请选择", "-1");
                                // second is cleared before each rebuild, so index i matches area i.
                                AreaAdapter.second.add(typeTemp);
                            }
                            AreaAdapter.first[size1] = new KeyValue("请选择", "-1");
                        }

                        OutLibrary mOutLibrary = JSON.parseObject(response.toString(), OutLibrary.class);

                        // code is compared as text, so a numeric 1 and a string "1" both count as
                        // success.
                        if ("1".equals("" + mOutLibrary.getCode())) {
                            ToastKit.INSTANCE.showMessageToast(OutOfStorageActivity2.this, "刷新成功");
                            // An empty page shows the no-data view only when nothing is listed
                            // yet. Otherwise num steps back, so if page 3 comes back empty, num
                            // returns to 2 and the next load-more asks for page 3 again.
                            if (mOutLibrary.getData().getRows().size() <= 0) {
                                if (list.size() <= 0) {
                                    showNoMore();
                                } else {
                                    num--;
                                    showMore();
                                }

                            } else {
                                // Rows are appended to the shared list. The adapter is created on
                                // the first successful non-empty response and only notified
                                // afterwards.
                                list.addAll(mOutLibrary.getData().getRows());
                                //刷新列表
                                if (outLibraryAdapter == null) {
                                    setAdapter();
                                } else {
                                    outLibraryAdapter.notifyDataSetChanged();
                                }
                                showMore();
                            }
                        } else {
                            showToast("请求失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A failed load-more steps the page back, so the next one asks for it again.
                        if (state == 1 && qrBusBean2 == null) {
                            num--;
                        }
                        // finishRefresh(false) marks the pull indicator as failed. The list
                        // already shown is kept.
                        orderRefreshLayout.finishRefresh(false);
                    }

                });
    }


    private void setAdapter() {
        // Binds the shared list to a new adapter and a vertical layout manager.
        manager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(manager);
        outLibraryAdapter = new OutLibraryAdapter(list, this);
        orderRecyclerView.setAdapter(outLibraryAdapter);
        outLibraryAdapter.setOnItemClickListener(new OutLibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OutOfStorageActivity2.this, OutOfStorageDetailActivity.class);
                // Records the row's index on the row before it is serialized.
                list.get(position).setPosition(position);

                OutLibrary temp;
                StringBuilder sb = new StringBuilder() ;
                // Wraps the single tapped row in the same code/data/rows layout as a list
                // response. The detail screen then parses the "data" extra the same way as the
                // list, with a row count of one.
                sb  = sb.append("{\"code\":1,\"data\":{\"total\":0,\"rows\":[") .append(JSON.toJSON(list.get(position))).append("]}}") ;
                temp  =  JSON.parseObject(sb.toString(), OutLibrary.class) ;
                intent.putExtra("data",JSON.toJSON(temp)+"");
                // 换算类型
                intent.putExtra("huansuan",view.getTag().toString()) ;
                startActivity(intent);


            }
        });
    }

    /**
     * 显示没有更多
     */
    public void showNoMore() {

        // The list is made INVISIBLE rather than GONE, so it keeps its space while the no-data
        // text shows.
        orderRecyclerView.setVisibility(View.INVISIBLE);
        noDataTv.setVisibility(View.VISIBLE);
    }

    public void showMore() {
        orderRecyclerView.setVisibility(View.VISIBLE);
        noDataTv.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新
     *
     */
    private void shuaxin(View v) {

        // A counter without a tag, meaning one whose summary has not loaded, does nothing.
        if (v.getTag()==null) return;

        onRefreshLoad();
        // Picking a counter lists records of every status for that category. The "0" set by
        // onRefreshLoad is overwritten with "", and the counter's type key becomes sumTypeKey.
        comfirmedStr = "";
        sumTypeKey = v.getTag().toString();

        http();
    }


    /**
     * 刷新的参数的回复状态
     */
    private void onRefreshLoad() {
        // Full reset: first page, a new empty filter model, unconfirmed status, no counter key,
        // and filters turned off. qrBusBean is not touched here.
        state = 0;
        chukuSXModel = new ChukuSXModel() ;
        comfirmedStr = "0";
        sumTypeKey = "";
        currentItem = 0 ;
        orderRecyclerView.removeAllViews();
    }

    private void http() {
        // The list request reads qrBusBean and the query fields at this moment, so assignments
        // made after http() returns, such as clearing qrBusBean, affect only later loads.
        loadData(state,qrBusBean);
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    private void newLoad() {
        // Restarts paging only. Filters, counter key and status are left as set.
        state = 0;
        orderRecyclerView.removeAllViews();
    }


    /**
     * 加载统计数量
     */
    private void orderSumApigetOrderNumSumByOrderType() {

        // Sends the same counter key, status (as isConfirm) and filter values as the list request.
        // The total shown in the counter therefore matches the current list query.
        HashMap map = new HashMap();
        map.put("orderSumType", OrderWarnType.Chukuguanli.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", GetUserInfo.getData(this, "compId", ""));
        map.put("sumTypeKey", sumTypeKey);
        map.put("flag", "0");

        if (!comfirmedStr.isEmpty())
            map.put("isConfirm", comfirmedStr);


        if (currentItem == 1) {
            if (!chukuSXModel.getAddOrSubRepertoryCode().isEmpty())
                map.put("addOrSubRepertoryCode", chukuSXModel.getAddOrSubRepertoryCode());
            if (!chukuSXModel.getBefDate().isEmpty())
                map.put("befDate", chukuSXModel.getBefDate());
            if (!chukuSXModel.getAftDate().isEmpty())
                map.put("aftDate", chukuSXModel.getAftDate());
            if (!chukuSXModel.getStartOperationDate().isEmpty())
                map.put("startOperationDate", chukuSXModel.getStartOperationDate());
            if (!chukuSXModel.getEndOperationDate().isEmpty())
                map.put("endOperationDate", chukuSXModel.getEndOperationDate());
            if (!chukuSXModel.getMaterCode().isEmpty())
                map.put("materCode", chukuSXModel.getMaterCode());
            if (!chukuSXModel.getMaterName().isEmpty())
                map.put("materName", chukuSXModel.getMaterName());

            if (!chukuSXModel.getNorms().isEmpty())
                map.put("norms", chukuSXModel.getNorms());
            if (!chukuSXModel.getModel().isEmpty())
                map.put("model", chukuSXModel.getModel());
            if (!chukuSXModel.getCategory().isEmpty())
                map.put("category", chukuSXModel.getCategory());

            if (!chukuSXModel.getBusinessTarget().isEmpty())
                map.put("businessTarget", chukuSXModel.getBusinessTarget());
            if (!chukuSXModel.getPlanCode().isEmpty())
                map.put("planCode", chukuSXModel.getPlanCode());
            if (!chukuSXModel.getBusinessCode().isEmpty())
                map.put("businessCode", chukuSXModel.getBusinessCode());
        }

        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderNumSumByOrderType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            // A body containing this text is ignored, leaving the counter text as
                            // it was.
                            if (json.contains("没有更多数据")) return;
                            com.elsanex.lawtree.kotlin.model.api.OrderTypeModel r =  new Gson().fromJson(json,com.elsanex.lawtree.kotlin.model.api.OrderTypeModel.class);
                            com.elsanex.lawtree.kotlin.model.api.OrderTypeModel.TempModel data =   r.getStatus() ;

                            // Both counts are parsed as doubles and floored. For example, "12.0"
                            // and "30" are shown as "订单数量:12/30".
                            tv_right_1.setText("订单数量:" + (int)Math.floor(Double.parseDouble(data.getOrderCount())) + "/" + (int)Math.floor(Double.parseDouble(data.getOrderNum())));
                            tv_right_1.setVisibility(View.VISIBLE);

                        } catch (Throwable e) {
                            // This Observer's onError is empty, so a malformed body leaves the
                            // counter unchanged with no message.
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
     * 加载分类统计
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {


        HashMap map = new HashMap();
        map.put("orderSumType", OrderWarnType.Chukuguanli.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", GetUserInfo.getData(this, "compId", ""));
        // Asks for three category summaries, joined with commas. The handler reads results 0, 1
        // and 2 into the three counters in that order.
        map.put("sumTypeArr", SumTypeArr.Xinzeng.getI()+","+SumTypeArr.Chuku.getI()+","+SumTypeArr.KeChuOrder.getI());

        map.put("flag", "0");
        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            if (json.contains("没有更多数据")) return;

                            SaleTypeModel r = new Gson().fromJson(json, SaleTypeModel.class) ;
                            List<SaleTypeModel.TempModel> data = r.getStatus() ;

                            // Each counter reads "<type name><count>/<total>", with both counts
                            // floored. If the response has fewer than three items, the
                            // out-of-range read goes to the empty onError, and only the counters
                            // already set keep their new text.
                            tv_left_1.setText(data.get(0).getTypeVal() + (int)Math.floor(Double.parseDouble(data.get(0).getOrderCount())) + "/" + (int)Math.floor(Double.parseDouble(data.get(0).getAllOrderCount())));
                            // The type key stored as the tag becomes sumTypeKey when this counter
                            // is tapped.
                            tv_left_1.setTag((data.get(0).getTypeKey()));
                            tv_left_1.setVisibility(View.VISIBLE);

                            tv_left_2.setText(data.get(1).getTypeVal() + (int)Math.floor(Double.parseDouble(data.get(1).getOrderCount()))+ "/" + (int)Math.floor(Double.parseDouble(data.get(1).getAllOrderCount())));
                            tv_left_2.setTag((data.get(1).getTypeKey()));
                            tv_left_2.setVisibility(View.VISIBLE);

                            tv_left_3.setText(data.get(2).getTypeVal() + (int)Math.floor(Double.parseDouble(data.get(2).getOrderCount()))  + "/" + (int)Math.floor(Double.parseDouble(data.get(2).getAllOrderCount())));
                            tv_left_3.setTag((data.get(2).getTypeKey()));
                            tv_left_3.setVisibility(View.VISIBLE);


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
     * 物料类别列表
     */
    private void materialAppgetSelectList() {
        // compId is read through the application instance rather than this activity.
        HttpKit3.getInstance().create(Api.class).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LeiBieModel t) {
                        List<IDModel> sortList  = new ArrayList<>();
                        List<String > sortList_1 = new ArrayList<>();
                        // The placeholder with code "" is at index 0 of both lists. This keeps
                        // spinner positions aligned with sortList, so choosing "请选择" leaves the
                        // category parameter out.
                        sortList.add(new IDModel("请选择","")) ;
                        sortList_1.add("请选择") ;
                        for (int i = 0; i < t.getCategoryList().size(); i++) {
                            com.elsanex.lawtree.kotlin.model.api.LeiBieModel.UnitModel temp =t.getCategoryList().get(i);
                            sortList.add(new IDModel(temp.getDicname(),temp.getDicid())) ;
                            sortList_1.add(temp.getDicname()) ;
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OutOfStorageActivity2.this,R.layout.spinner_item_2, sortList_1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(adapter);

                        if (!sortList.isEmpty()){
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // The spinner position maps directly to a sortList index. The tag
                                // carries the category code that the query button copies into
                                // chukuSXModel.
                                spinner_leibie.setTag(sortList.get(arg2).getCode());
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the tag becomes "", so a later query sends no category.
                        spinner_leibie.setTag("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 工单刷新
     *
     * @param outLibraryEventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(OutLibraryEventBusBean outLibraryEventBusBean) {
        // Any OutLibraryEventBusBean causes a full reset and reload. qrBusBean is cleared only
        // after http() has used it, so the scan query is repeated once before paged loading
        // resumes.
        Log.e("event", "收到数据");
        onRefreshLoad();
        http();
        qrBusBean = null  ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel model) {
        // Only stop/start requests for outbound orders, those whose order string equals
        // OrderTypeArr.ChukuStop, are handled here. Other YunXingModel events are ignored.
        if (model != null && model.getOrderString().equals(OrderTypeArr.ChukuStop.getString()))
            orderStopApiorderStop(model);
    }

    /**
     * 订单 暂停或者启动
     *
     * @param model
     */
    private void orderStopApiorderStop(YunXingModel model) {

        // Sends the order id, type and requested state with the current user and company.
        HashMap map = new HashMap();
        map.put("orderId", model.getOrderId());
        map.put("orderType", model.getOrderType());
        map.put("orderState", model.getOrderState());
        map.put("userId", GetUserInfo.getData(this, "userId", ""));
        map.put("userName", GetUserInfo.getData(this, "userName", ""));
        map.put("compId", GetUserInfo.getData(this, "compId", ""));

        HttpKit3.getInstance().create(Api.class).orderStopApiorderStop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            // Success is detected by the text "成功" in the body. In that case the
                            // list and counters are reset and reloaded; any other body changes
                            // nothing.
                            if (json.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }
                        } catch (Throwable e) {
                            // Here onError shows the "请求失败，请重试" toast, so an unreadable body is
                            // reported the same way as a failed request.
                            onError(e);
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

}
