/*
 * Shows a paged list of sales orders from the server, with a filter popup, a status picker, a
 * warning list and a row of summary counters above the list. Every reload goes through http(),
 * which starts four independent requests: the list page (loadData), the warning counts, the order
 * quantity sum and the per-type sums. Their responses may arrive in any order. The query lives in
 * shared fields (statusType, sumTypeKey, warnDateCount, currentItem, xiaoDanSXModel), and paging
 * lives in state and num. Every caller first resets that state, through onRefreshLoad for a full
 * reset or newLoad for a paging-only reset, and then calls http(). EventBus is registered in
 * bindView and unregistered in onDestroy, so the two @Subscribe handlers receive events only while
 * the screen exists.
 */
package com.elsanex.lawtree.zh;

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
import android.widget.AutoCompleteTextView;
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

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.solnorel.HttpKit;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.SumTypeArr;
import com.elsanex.lawtree.kotlin.activity.xiaoshou.XinjianXiaoAcitivity;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.XiaoDanSXModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreeactivity.XiaoDanDetailActivity;
import com.elsanex.lawtree.lawtreeadapter.SalesOrderAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean;
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean2;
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

/**
 * Implements SwipeRefreshLayout.OnRefreshListener only so bindListener can register the activity
 * itself. That first listener just stops the spinner; setAdapter later replaces it with one that
 * resets and reloads everything.
 */
public class SalesOrderActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView               recyclerview;
    private SwipeRefreshLayout         refreshlayout;
    private LinearLayout               commentTitle;
    private SalesOrderAdapter salesOrderAdapter;
    /**
     * Current page number sent as the page parameter. loadData sets it to 1 when state is 0 and
     * increments it when state is 1. A response with no new rows decrements it again, so the next
     * scroll asks for the same page.
     */
    private int                        num   = 1;
    private int                        size  = 10;
    private LinearLayoutManager        manager;
    private FloatingActionButton       upBtn;
    private LinearLayout               ll_search;
    private TextView                   tv_query, select_code, select_time;
    private TimePickerView             pvData;
    private RelativeLayout             plancode;
    private TextView                   tv_startTime;
    private TextView                   tv_endTime;
    private Spinner spinner,spinner_status,spinner_leibie;
    private EditText                   et_shop_order, et_shop_code, et_shop_name, mt_model, mt_norms;
    private TextView                   noDataTv;
    private AutoCompleteTextView       compName;
    private CommonPopupWindow          window;
    /**
     * Package-visible and reassigned: bindView creates a sales-type popup here, and each
     * onClickTitleRight1 call replaces it with a freshly built list popup.
     */
    CommonPopupWindow                  window1;
    /**
     * Holds the filter values copied from the filter popup. loadData and
     * orderSumApigetOrderNumSumByOrderType read it only while currentItem is 1. onRefreshLoad
     * swaps in a fresh instance, which drops every filter at once.
     */
    private XiaoDanSXModel xiaoDanSXModel=new XiaoDanSXModel();
    /**
     * Last response parsed as a normal order page. iv_add prefers it over listBean2 when both are
     * set, because a later marker response does not clear it.
     */
    private MarketingManagementBean listBean ;
    /**
     * Set only when a list response contains the 没有更多数据 marker. The add button then uses its
     * company list instead of listBean.
     */
    private MarketingManagementBean2 listBean2 ;
    private Gson                       gson ;
    /**
     * Shared by both title-bar popups so they anchor to tv_title_right the same way.
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private TextView tv_left_1,tv_left_2,tv_left_3;
    private TextView tv_right_1,tv_right_2,tv_right_3;
    private TextView  tv_title_right,tv_title_right2,tv_title_right3;
    private ImageView iv_add;
    LinearLayout ll_beizhu;
    LinearLayout ll_salesType1;
    LinearLayout ll_salesType2;
    LinearLayout ll_salesType3;
    LinearLayout ll_salesType4;
    LinearLayout ll_salesType5;
    LinearLayout ll_salesType6;
    View view_line;
    View view_pline2;
    View view_sline2;
    View view_sline3;
    View view_sline4;
    View view_sline5;
    private View view_sline6;
    /**
     * The single backing list handed to SalesOrderAdapter. Rows are appended with addAll and
     * cleared when page 1 loads, so the adapter must keep this same list instance for
     * notifyDataSetChanged to show the changes.
     */
    private List<MarketingManagementBean.Status> saleOrderList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel eventBean) {
        // Only events whose order type equals SaleStop start the stop request; any other
        // YunXingModel event is ignored here.
        if (eventBean!=null&&eventBean.getOrderType() == OrderTypeArr.SaleStop.getI()) {
            orderStopApiorderStop(eventBean);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnRefreshLoad(String s) {
        // The string must match exactly, including the plus sign and class name; any other String
        // posted on the bus is ignored. A match resets all filters and paging before reloading.
        if (s!=null&&s.equals("刷新+SalesOrderActivity2")){
            onRefreshLoad();
            http();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        // The layout must be set before any findViewById below. Registering on the bus here means
        // events can arrive as soon as the views exist.
        setContentView(R.layout.activity_repertory_2);
        EventBus.getDefault().register(this);
        initTitle(R.drawable.ic_left_jt, "销单管理", "筛选", "", true);
        tv_left_1=findViewById(R.id.tv_left_1);
        tv_left_2=findViewById(R.id.tv_left_2);
        tv_left_3=findViewById(R.id.tv_left_3);
        tv_right_1=findViewById(R.id.tv_right_1);
        tv_right_2=findViewById(R.id.tv_right_2);
        tv_right_3=findViewById(R.id.tv_right_3);
        // Five of these six summary views get the same click handler below. tv_right_3 gets none
        // and only shows the quantity text set by orderSumApigetOrderNumSumByOrderType.
        tv_left_1.setVisibility(View.VISIBLE);
        tv_left_2.setVisibility(View.VISIBLE);
        tv_left_3.setVisibility(View.VISIBLE);
        tv_right_1.setVisibility(View.VISIBLE);
        tv_right_2.setVisibility(View.VISIBLE);
        tv_right_3.setVisibility(View.VISIBLE);
        // SingleClickUtil wraps the tap. shuaxin reads the view's tag, which
        // orderSumApigetOrderSumByOrderTypeAndSumType sets to a type key; before that response
        // arrives the tag is null and the tap does nothing.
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
        tv_right_1.setOnClickListener(new SingleClickUtil() {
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
        tv_title_right=findViewById(R.id.tv_title_right);
        tv_title_right2 = findViewById(R.id.tv_title_right2);
        tv_title_right3=findViewById(R.id.tv_title_right3);
        iv_add=findViewById(R.id.iv_add);
        // Opens the new-order screen for a result with request code 88. It passes listBean when a
        // normal page has been parsed; otherwise it passes listBean2 together with its company
        // names. If neither response has arrived, the tap does nothing, and iv_add is only made
        // visible after a list response anyway.
        iv_add.setOnClickListener(v -> {
            if (listBean!=null){
                Intent intent=new Intent(SalesOrderActivity2.this, XinjianXiaoAcitivity.class);
                intent.putExtra("object1", listBean);
                startActivityForResult(intent,88);
            }else if (listBean2!=null){
                // Flattens companyOutList into plain company names, in list order, so the next
                // screen receives them as a string array extra next to the full object.
                ArrayList<String> arrayList=new ArrayList<>();
                for (int j=0;j<listBean2.getCompanyOutList().size();j++){
                    arrayList.add(listBean2.getCompanyOutList().get(j).getCompname());
                }
                Intent intent=new Intent(SalesOrderActivity2.this, XinjianXiaoAcitivity.class);
                intent.putStringArrayListExtra("listBean2", arrayList);
                intent.putExtra("object2", listBean2);
                startActivityForResult(intent,88);
            }
        });
        // Popup with six sales-type rows. Each row sets statusType to its own code, from "1" for
        // the first row to "6" for the sixth.
        window1 = new CommonPopupWindow(this, R.layout.more_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                view_line=view.findViewById(R.id.view_line);
                view_pline2 = view.findViewById(R.id.view_pline2);
                // The divider lines and the remark row of this shared layout are hidden, leaving
                // only the sales-type rows.
                view_line.setVisibility(View.GONE);
                view_pline2.setVisibility(View.GONE);
                ll_beizhu=view.findViewById(R.id.ll_beizhu);
                ll_beizhu.setVisibility(View.GONE);
                ll_salesType1=view.findViewById(R.id.ll_salesType1);
                ll_salesType2=view.findViewById(R.id.ll_salesType2);
                ll_salesType3=view.findViewById(R.id.ll_salesType3);
                ll_salesType4=view.findViewById(R.id.ll_salesType4);
                ll_salesType5=view.findViewById(R.id.ll_salesType5);
                ll_salesType6=view.findViewById(R.id.ll_salesType6);
                view_sline2=view.findViewById(R.id.view_sline2);
                view_sline3=view.findViewById(R.id.view_sline3);
                view_sline4=view.findViewById(R.id.view_sline4);
                view_sline5=view.findViewById(R.id.view_sline5);
                ll_salesType1.setVisibility(View.VISIBLE);
                ll_salesType2.setVisibility(View.VISIBLE);
                ll_salesType3.setVisibility(View.VISIBLE);
                ll_salesType4.setVisibility(View.VISIBLE);
                ll_salesType5.setVisibility(View.VISIBLE);
                ll_salesType6.setVisibility(View.VISIBLE);
            }

            @Override
            protected void initEvent() {
                // Each row keeps the current filters and sum type and only changes statusType.
                // newLoad resets paging to a page-1 reload before http(), then the popup closes.
                ll_salesType1.setOnClickListener(v -> {
                    statusType="1";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
                ll_salesType2.setOnClickListener(v -> {
                    statusType="2";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
                ll_salesType3.setOnClickListener(v -> {
                    statusType="3";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
                ll_salesType4.setOnClickListener(v -> {
                    statusType="4";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
                ll_salesType5.setOnClickListener(v -> {
                    statusType="5";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
                ll_salesType6.setOnClickListener(v -> {
                    statusType="6";
                    newLoad();
                    http();
                    window1.getPopupWindow().dismiss();
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                //监听窗口消失（dismiss）事件
                //设置窗口dismiss监听器
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                });
            }
        };
        // Filter popup spanning the screen width. Its query button copies every field into
        // xiaoDanSXModel and turns filtering on through currentItem.
        window = new CommonPopupWindow(this,
                R.layout.sale_sx_window,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {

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
                compName = (AutoCompleteTextView) view.findViewById(R.id.compName);
                et_shop_code = (EditText) view.findViewById(R.id.et_shop_code);
                spinner = (Spinner) view.findViewById(R.id.spinner);
                spinner_status=view.findViewById(R.id.spinner_status);
                spinner_leibie=view.findViewById(R.id.spinner_leibie);
                select_code.setText("订单编号");
                et_shop_order.setHint("请输入订单编号");


                select_time.setText("交付日期");
                // The label chosen here decides which of the four start and end date pairs in
                // xiaoDanSXModel the query button fills. The labels must stay identical to the
                // case strings in the query handler.
                final List<String> timeList = new LinkedList<>(Arrays.asList(new String[]{"交付日期", "下单日期", "建单日期", "完工日期"}));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SalesOrderActivity2.this, R.layout.spinner_item, timeList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        //时间选择清空重来
                        xiaoDanSXModel.setCreateStartDate("");
                        xiaoDanSXModel.setCreateEndDate("");

                        xiaoDanSXModel.setStartDate("");
                        xiaoDanSXModel.setEndDate("");

                        xiaoDanSXModel.setCreateOrderStartDate("");
                        xiaoDanSXModel.setCreateOrderEndDate("");

                        xiaoDanSXModel.setFinishWorkStartDate("");
                        xiaoDanSXModel.setFinishWorkEndDate("");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });


                // Status labels for the filter. The query handler maps each exact label to a
                // status code, so renaming a label here without changing its case there makes it
                // fall to the default "10".
                final List<String> statusList = new LinkedList<>(Arrays.asList(new String[]{"未完成","待审核", "待转生产", "待生产", "生产中", "待出库", "已完成"}));
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(SalesOrderActivity2.this, R.layout.spinner_item_2, statusList);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_status.setAdapter(adapter2);

            }

            @Override
            public void initData() {
                // Clears the last accepted dates that the time picker uses to reject a start after
                // the end or an end before the start.
                startDate = null;
                endDate = null;
            }


            @Override
            protected void initEvent() {
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new picker is built on every tap so its callback knows which of the
                        // two text views to write. The null check only guards show().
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

                        // Turns the selected date label into an index from 0 to 3. A label
                        // matching no case leaves type at -1, and then no date pair is written.
                        int type=-1;

                        final String selected = spinner.getSelectedItem().toString();
                        switch (selected) {
                            case "交付日期":
                                type=0;
                                break;
                            case "下单日期":
                                type=1;
                                break;
                            case "建单日期":
                                type=2;
                                break;
                            case "完工日期":
                                type=3;
                                break;
                        }


                        // For example, choosing 下单日期 gives type 1, so the two time text views are
                        // copied into createStartDate and createEndDate. The other pairs stay
                        // empty from the spinner's clearing.
                        switch (type) {
                            case 0:
                                //交付时间
                                xiaoDanSXModel.setStartDate(tv_startTime.getText().toString());
                                xiaoDanSXModel.setEndDate(tv_endTime.getText().toString());
                                break;
                            case 1:
                                //下单
                                xiaoDanSXModel.setCreateStartDate(tv_startTime.getText().toString());
                                xiaoDanSXModel.setCreateEndDate(tv_endTime.getText().toString());
                                break;
                            case 2:
                                xiaoDanSXModel.setCreateOrderStartDate(tv_startTime.getText().toString());
                                xiaoDanSXModel.setCreateOrderEndDate(tv_endTime.getText().toString());
                                break;
                            case 3:
                                xiaoDanSXModel.setFinishWorkStartDate(tv_startTime.getText().toString());
                                xiaoDanSXModel.setFinishWorkEndDate(tv_endTime.getText().toString());
                                break;
                        }

                        // Text fields are trimmed, so input made only of spaces becomes empty and
                        // is later left out of the request.
                        xiaoDanSXModel.setE_materName(et_shop_name.getText().toString().trim());
                        xiaoDanSXModel.setE_orderCodeNick(et_shop_order.getText().toString().trim());
                        xiaoDanSXModel.setE_mt_model(mt_model.getText().toString().trim());
                        xiaoDanSXModel.setE_mt_norms(mt_norms.getText().toString().trim());
                        xiaoDanSXModel.setE_compName(compName.getText().toString().trim());
                        xiaoDanSXModel.setE_mt_code(et_shop_code.getText().toString().trim());
                        // The tag holds the category code set by materialAppgetSelectList. If the
                        // category request has not succeeded yet, the tag is null and no category
                        // is sent.
                        xiaoDanSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());

                        // Example: 待生产 becomes "3", and 已完成 becomes "6". Both 未完成 and any
                        // unmatched label give "10", the same value onRefreshLoad restores.
                        final String selected2 = spinner_status.getSelectedItem().toString();
                        switch (selected2) {
                            case "未完成":
                                statusType="10";
                                break;
                            case "待审核":
                                statusType="1";
                                break;
                            case "待转生产":
                                statusType="2";
                                break;
                            case "待生产":
                                statusType="3";
                                break;
                            case "生产中":
                                statusType="4";
                                break;
                            case "待出库":
                                statusType="5";
                                break;
                            case "已完成":
                                statusType="6";
                                break;
                            default:
                                statusType="10";
                                break;
                        }



                        // Switches on the filter parameters in loadData and in the order quantity
                        // request. It stays 1 until onRefreshLoad sets it back to 0.
                        currentItem=1;

                        // newLoad, unlike onRefreshLoad, keeps xiaoDanSXModel and currentItem, so
                        // the filters just copied are the ones sent.
                        newLoad();
                        http();

                        window.getPopupWindow().dismiss();



                        // The inputs are cleared only after their values were copied into
                        // xiaoDanSXModel, so later page loads keep filtering while the popup
                        // reopens empty.
                        et_shop_name.setText("");
                        et_shop_order.setText("");
                        mt_norms.setText("");//规格
                        mt_model.setText("");//型号
                        compName.setText("");//签收单位
                        et_shop_code.setText("");//物料编号
                        tv_startTime.setText("");//开始时间
                        tv_endTime.setText("");//结束时间


                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                //监听窗口消失（dismiss）事件
                //设置窗口dismiss监听器
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }

                });

                // Hides the soft keyboard on any touch inside the popup. Returning false lets the
                // popup go on handling the touch as usual.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
         layoutGravity= new CommonPopupWindow.LayoutGravity(129);

    }

    /**
     * Uses the tag that orderSumApigetOrderSumByOrderTypeAndSumType put on the tapped summary
     * view. onRefreshLoad clears sumTypeKey, so the key must be assigned after it; swapped, the
     * key would be wiped before http() runs.
     */
    private void shuaxin(View view) {
        if (view.getTag() == null) {
            return;
        }
        onRefreshLoad();
        sumTypeKey=view.getTag().toString();
        http();
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // Shows the filter popup and dims the activity to half alpha. The popup's dismiss listener
        // sets the alpha back to 1.0.
        window.showBashOfAnchor(tv_title_right,  layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onClickTitleRight33(View view) {
        super.onClickTitleRight33(view);
        // Opens the warning list. A chosen entry resets every filter, then sets warnDateCount to
        // "-1" for a self-created entry or to the entry's value otherwise. The reset must run
        // first because onRefreshLoad blanks warnDateCount.
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel model) {
                onRefreshLoad();
                if (((YujingModel.TempModel)model).isSelfCreate()){
                    warnDateCount="-1";
                }else {
                    warnDateCount=((YujingModel.TempModel)model).getValue();
                }
                http();
            }
        });

    }
    /**
     * Starts the four requests in sequence without waiting between them. Only the list request
     * depends on state and num, which every shown caller resets to a page-1 load before calling
     * this.
     */
    final void http() {
        loadData(state, warnDateCount);
        orderWarnApigetOrderWarnByType();
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }
    /**
     * Resets paging only: state 0 makes the next loadData go back to page 1 with the spinner.
     * statusType, sumTypeKey, warnDateCount and the filters stay as they are.
     */
    final void newLoad(){
        state = 0;//重置状态
        recyclerview.removeAllViews();
    }
    /**
     * Full reset to the default query: status "10", no sum type, an empty warning value, filters
     * off and a new empty filter model. It also reshows the two warning title views that choosing
     * 已完成 hides.
     */
    private void onRefreshLoad() {
        statusType="10";
        sumTypeKey="";
        warnDateCount="";
        currentItem=0;
        xiaoDanSXModel=new XiaoDanSXModel();
        state = 0;//重置状态
        recyclerview.removeAllViews();
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickTitleRight1(View view) {
        super.onClickTitleRight(view);
        // Builds a new list popup on every call and stores it in window1, replacing whatever popup
        // was there.
        window1 = new CommonPopupWindow(this, R.layout.listview_popupwindow_layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View view = getContentView();
                // Fills seven labels in a fixed order: the six statuses first, then 未完成 last at
                // index 6. onItemClick depends on this order by position.
                String[] statuss = new String[7];
                for (int i=0;i<7;i++){
                    if (i==0){
                        statuss[i]="待审核";
                    }else if (i==1){
                        statuss[i]="待转生产";
                    }else if (i==2){
                        statuss[i]="待生产";
                    }else if (i==3){
                        statuss[i]="生产中";
                    }else if (i==4){
                        statuss[i]="待出库";
                    }else if (i==5){
                        statuss[i]="已完成";
                    }  else if (i==6){
                        statuss[i]="未完成";
                    }
                }
                listView = ((ListViewAdaptWidth) view.findViewById(R.id.listview));
                ArrayAdapter adapter = new ArrayAdapter(SalesOrderActivity2.this, R.layout.simple_list_item1, statuss);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position maps to status code: positions 0 to 5 give "1" to "6", and
                        // position 6 gives "10". Only position 5, the 已完成 entry, hides the two
                        // warning title views; every other choice shows them again.
                        tv_title_right2.setVisibility(View.VISIBLE);
                        tv_title_right3.setVisibility(View.VISIBLE);
                        if (position==0){
                            statusType="1";
                        }else if (position==1){
                            statusType="2";
                        }else if (position==2){
                            statusType="3";
                        }else if (position==3){
                            statusType="4";
                        }else if (position==4){
                            statusType="5";
                        }else if (position==5){
                            statusType="6";
                            tv_title_right2.setVisibility(View.GONE);
                            tv_title_right3.setVisibility(View.GONE);
                        }else if (position==6){
                            statusType="10";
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
                //监听窗口消失（dismiss）事件
                //设置窗口dismiss监听器
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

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
        // Same half-alpha dimming as the filter popup; the dismiss listener above restores it.
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }


    @Override
    protected void initView() {
        ll_search = ((LinearLayout) findViewById(R.id.ll_search));
        noDataTv = ((TextView) findViewById(R.id.noDataTv));
        commentTitle = (LinearLayout) findViewById(R.id.commentTitle);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        upBtn = (FloatingActionButton) findViewById(R.id.fab);
        // Jumps straight back to the first row. The button is hidden or shown by the scroll
        // listener added in setAdapter.
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.scrollToPosition(0);
            }
        });
        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    protected void bindListener() {
        // Until setAdapter installs its own listener, a pull gesture only stops the spinner and
        // loads nothing.
        refreshlayout.setOnRefreshListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the category list into spinner_leibie. Until it succeeds, the spinner's tag stays
        // null and queries send an empty category.
        materialAppgetSelectList();

    }

    @Override
    protected void initNav() {
        // The first load uses the same full reset as pull-to-refresh, so the initial query has
        // status "10" and no filters.
        onRefreshLoad();
        http();

    }
    /**
     * Paging mode for loadData: 0 reloads page 1, and 1 fetches the next page. The scroll listener
     * sets 1; newLoad and onRefreshLoad set it back to 0.
     */
    private int state = 0;

    /**
     * Works out the page from state, then builds a GET request to appsalesorder/selectList from
     * the shared query fields. Example: after page 1, reaching the list end gives state 1, so num
     * becomes 2 and page=2 is sent. If that response has no rows, num drops back to 1.
     */
    private void loadData(final int state, String warnDate) {
        if (state == 0) {
            refreshlayout.setRefreshing(true);
            recyclerview.scrollToPosition(0);
            num = 1;
        } else if (state == 1) {
            num++;
        }
        gson = new Gson();
        GetBuilder getBuilder= HttpKit.get().url(Constants.baseUrl + "appsalesorder/selectList");
        // compId, page, statusType and sumTypeKey are always sent, even when sumTypeKey is empty.
        getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        getBuilder.addParams("page",  num+"");
        getBuilder.addParams("statusType",  statusType);
        getBuilder.addParams("sumTypeKey",  sumTypeKey);
        // Omitted when empty or null, which is the case after onRefreshLoad. The self-created
        // warning value "-1" is non-empty and is sent.
        if (warnDate!=null&&!warnDate.isEmpty()){
            getBuilder.addParams("warnDateCount",  warnDate);
        }


        // Filter parameters go out only after a filter query. Each is added only when its field is
        // non-empty, so blank inputs never reach the server.
        if (currentItem==1){

            if (!xiaoDanSXModel.getCreateStartDate().isEmpty()) {
                getBuilder.addParams("createStartDate", xiaoDanSXModel.getCreateStartDate());
            }
            if (!xiaoDanSXModel.getCreateEndDate().isEmpty()) {
                getBuilder.addParams("createEndDate", xiaoDanSXModel.getCreateEndDate());
            }

            if (!xiaoDanSXModel.getStartDate().isEmpty()) {
                getBuilder.addParams("startDate", xiaoDanSXModel.getStartDate());
            }
            if (!xiaoDanSXModel.getEndDate().isEmpty()) {
                getBuilder.addParams("endDate", xiaoDanSXModel.getEndDate());
            }

            if (!xiaoDanSXModel.getCreateOrderStartDate().isEmpty()) {
                getBuilder.addParams("createOrderStartDate", xiaoDanSXModel.getCreateOrderStartDate());
            }
            if (!xiaoDanSXModel.getCreateOrderEndDate().isEmpty()) {
                getBuilder.addParams("createOrderEndDate", xiaoDanSXModel.getCreateOrderEndDate());
            }

            if (!xiaoDanSXModel.getFinishWorkStartDate().isEmpty()) {
                getBuilder.addParams("finishWorkStartDate", xiaoDanSXModel.getFinishWorkStartDate());
            }
            if (!xiaoDanSXModel.getFinishWorkEndDate().isEmpty()) {
                getBuilder.addParams("finishWorkEndDate", xiaoDanSXModel.getFinishWorkEndDate());
            }

            if (!xiaoDanSXModel.getCategory().isEmpty()) {
                getBuilder.addParams("category", xiaoDanSXModel.getCategory());
            }
            if (!xiaoDanSXModel.getE_materName().isEmpty()) {
                getBuilder.addParams("materName", xiaoDanSXModel.getE_materName());
            }
            if (!xiaoDanSXModel.getE_orderCodeNick().isEmpty()) {
                // The order number typed in the filter is sent under the orderCode key.
                getBuilder.addParams("orderCode", xiaoDanSXModel.getE_orderCodeNick());
            }
            if (!xiaoDanSXModel.getE_mt_model().isEmpty()) {
                getBuilder.addParams("model", xiaoDanSXModel.getE_mt_model());
            }
            if (!xiaoDanSXModel.getE_mt_norms().isEmpty()) {
                getBuilder.addParams("norms", xiaoDanSXModel.getE_mt_norms());
            }
            if (!xiaoDanSXModel.getE_compName().isEmpty()) {
                getBuilder.addParams("compName", xiaoDanSXModel.getE_compName());
            }
            if (!xiaoDanSXModel.getE_mt_code().isEmpty()) {
                getBuilder.addParams("materCode", xiaoDanSXModel.getE_mt_code());
            }




        }
        getBuilder.build().execute(new UserCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // ac and title are assigned before super.onBefore runs, so the base callback
                // already sees this activity and the 正在刷新 text.
                this.ac = SalesOrderActivity2.this;
                this.title="正在刷新";
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("xiaodan", s);
                refreshlayout.setRefreshing(false);
                // On page 1 the old rows are cleared before looking at the body, so a new query
                // with no results still empties the list instead of showing stale orders.
                if (num == 1) {
                    saleOrderList.clear();
                    if (salesOrderAdapter != null) {
                        salesOrderAdapter.notifyDataSetChanged();
                    }
                }
                // The add button becomes visible after any successful list response, even an empty
                // one.
                iv_add.setVisibility(View.VISIBLE);
                // A body containing this marker is parsed as MarketingManagementBean2 and adds no
                // rows. The page counter is decremented; on page 1 it drops to 0, and the next
                // scroll increments it back to 1.
                if (s.contains("没有更多数据")) {
                    listBean2 = gson.fromJson(s.toString(), MarketingManagementBean2.class);
                    if (saleOrderList.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }

                    num--;
                    return;
                }
                // Response code "1" appends the rows. The adapter is created once, on the first
                // non-empty result; after that only notifyDataSetChanged is needed because it
                // shares saleOrderList.
                listBean = gson.fromJson(s.toString(), MarketingManagementBean.class);
                if ("1".equals(listBean.getCode())) {
                    ToastKit.INSTANCE.showMessageToast(SalesOrderActivity2.this, "刷新成功");
                    saleOrderList.addAll(listBean.getStatus());
                    if (saleOrderList.size() > 0) {
                        if (salesOrderAdapter == null) {
                            setAdapter(saleOrderList);
                        }else {
                            salesOrderAdapter.notifyDataSetChanged();
                        }

                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }


                } else if ("2".equals(listBean.getCode())) {
                    if (saleOrderList.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    num--;
                } else if ("0".equals(listBean.getCode())) {
                    showToast("请求失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);

                // Only the spinner is stopped here; num is left as loadData set it.
                refreshlayout.setRefreshing(false);
            }
        });
    }


    /**
     * Last accepted start and end picks. The picker compares new choices against them; they are
     * not sent to the server, because the query reads the text views.
     */
    private Date               startDate;
    private Date               endDate;

    /**
     * The callback writes only the view named by type. A start later than the stored end, or an
     * end earlier than the stored start, shows a toast and is neither stored nor displayed. Only
     * year, month and day are shown, from a fixed lower bound up to the current date plus 100
     * years.
     */
    private void initTimePicker(final String type) {
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            //选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    if (date != null & endDate != null && endDate.getTime() < date.getTime()) {
                        Toast.makeText(SalesOrderActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    if (startDate != null & date != null && date.getTime() < startDate.getTime()) {
                        Toast.makeText(SalesOrderActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                }

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日时分秒 的显示与否，不设置则默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2018 - 1900, 3 - 1, 3, 0, 0, 0), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND)))
                .isDialog(true)
                .build();

    }

    /**
     * Produces the yyyy-MM-dd text that the query later copies into xiaoDanSXModel.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Runs only once per activity, when the first non-empty page arrives. It receives
     * saleOrderList itself, so later appends show up through notifyDataSetChanged.
     */
    private void setAdapter(final List<MarketingManagementBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);

        salesOrderAdapter = new SalesOrderAdapter(this,getWindow(), commentTitle, list);
        recyclerview.setAdapter(salesOrderAdapter);
        salesOrderAdapter.setOnItemClickListener(new SalesOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SalesOrderActivity2.this, XiaoDanDetailActivity.class);
                // A null total price is replaced with "0" in the shared list item itself before
                // fastjson serializes the row for the detail screen.
                if (list.get(position).getTotalprice() == null) {
                    list.get(position).setTotalprice("0");
                }

                intent.putExtra("data", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });

        // From now on a pull gesture resets every filter and reloads all four requests, replacing
        // the stop-only listener set in bindListener.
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
                // With fewer than 6 items loaded, the top button is hidden and no further page is
                // requested. Otherwise, when scrolling stops (state 0 is idle) with the last item
                // visible, the next page loads. Example: 10 rows with position 9 visible satisfies
                // 9 >= 9, so page 2 is requested.
                if (manager.getItemCount() < 6) {
                    upBtn.setVisibility(View.GONE);
                } else {
                    upBtn.setVisibility(View.VISIBLE);
                    if (newState == 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        state = 1;
                        loadData(state, warnDateCount);
                    }

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner. This is the listener registered in bindListener before
        // setAdapter replaces it.
        refreshlayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fetches the categories for the user's compId and fills spinner_leibie. The code for the
     * selected entry is kept as the spinner's tag, and the query button reads it from there.
     */
    private void materialAppgetSelectList() {


        HttpKit3.getInstance().create(Api.class).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(),"compId","").toString(),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(LeiBieModel leiBieModel) {


                        List<IDModel> sortList=new ArrayList<>();
                        List<String> spinnerItemss = new ArrayList<>();
                        // A placeholder with an empty code sits at index 0 of both lists, so a
                        // spinner position indexes sortList directly. Example: categories A and B
                        // give labels 请选择, A, B; picking position 2 tags B's dicid.
                        sortList.add(new IDModel("请选择",""));
                        spinnerItemss.add("请选择");

                        for (int i = 0; i <leiBieModel.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel zhouqiModel=leiBieModel.getCategoryList().get(i);
                            sortList.add(new IDModel(zhouqiModel.getDicname(),zhouqiModel.getDicid()));
                            spinnerItemss.add(zhouqiModel.getDicname());
                        }

                        //设置类别下拉适配器
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SalesOrderActivity2.this, R.layout.spinner_item_2, spinnerItemss);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(adapter);

                        if (!sortList.isEmpty()){
                            // Starts the tag at the placeholder's empty code, so a query before
                            // any category choice sends no category.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }


                        //设置列表点击事件

                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
     * Warning entries shown by showWindow2. Each warning response replaces the whole list, so the
     * popup shows whatever arrived last.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    private PopupWindow bottomWindow;
    /**
     * Inflates a new content view on every call. A window is created around it only when
     * bottomWindow is null, and both dismiss paths set it back to null, so each opening after a
     * dismiss gets a fresh window.
     */
    private void showWindow2(View view,WindowKit.WindowKitListener2 windowKit) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_xiaodan,null,true);

        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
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


        ListView listView = contentView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the TempModel set in MyAdapter.getView; the adapter's getItem
                // returns null, so the model is taken from the tag.
                BaseModel model=(BaseModel) view.getTag();
                windowKit.listener(model);
                bottomWindow.dismiss();
            }
        });

        // Tapping the blank area around the list closes the popup without a selection.
        RelativeLayout r=contentView.findViewById(R.id.rl_kongbai);
        MyAdapter adapter=new MyAdapter();
        adapter.setList(modellist);
        listView.setAdapter(adapter);
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });

        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        if (bottomWindow != null) {
             // Opens under the anchor with a height that fills the rest of the screen, set by
             // showAsDropDown below.
             showAsDropDown(bottomWindow,view);
        }
        bottomWindow.update();
    }
    private void showAsDropDown(PopupWindow pw, View v) {
        Rect visibleFrame = new Rect();
        v.getGlobalVisibleRect(visibleFrame);
        // Height is the screen height minus the anchor's bottom edge on screen. Example: a 1920 px
        // screen with the anchor ending at 300 gives a 1620 px popup.
        int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        pw.setHeight(height);
        pw.showAsDropDown(v);
    }

    /**
     * Rows for the warning popup. Each row is inflated new, without reuse, and carries its model
     * as the view tag for the click handler.
     */
    class MyAdapter extends BaseAdapter {

        List<YujingModel.TempModel> list=new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list) {
            // Keeps the caller's list reference rather than copying it.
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
            View view=getLayoutInflater().inflate(R.layout.item_window_,parent,false);
            YujingModel.TempModel model=list.get(position);
            TextView tv_1=view.findViewById(R.id.tv_left_1);
            TextView tv_2=view.findViewById(R.id.tv_right_1);
            // An entry named 超时预警 shows that label. Any other entry shows its value with 天预警, so a
            // value of 3 reads 3天预警. Both forms show the entry's order count on the right.
            if (model.getName().equals("超时预警")){
              tv_1.setText("超时预警");
              tv_2.setText(""+model.getWarnOrderCount());
            }else {
                tv_1.setText(model.getValue()+"天预警");
                tv_2.setText(""+model.getWarnOrderCount());
            }
            view.setTag(model);
            return view;
        }
    }
    /**
     * Status code sent with list and quantity requests. "10" is the default set by onRefreshLoad;
     * the pickers set "1" to "6".
     */
    String  statusType="10";
    /**
     * Sends the sale warning type and user identity but no status or filters. The warning counts
     * do not change with the list query.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderWarnType", OrderWarnType.SaleWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));

        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(YujingModel YujingModel) {
                        // The badge shows the total of all entries' counts and hides at zero.
                        // Example: counts 2, 0 and 5 display 7.
                        int sum=0;
                        for (int i=0;i<YujingModel.getStatus().size();i++){
                            sum+=YujingModel.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right3.setText(""+sum);
                        modellist = YujingModel.getStatus();

                        if (sum==0){
                            tv_title_right3.setVisibility(View.GONE);
                        }else {
                            tv_title_right3.setVisibility(View.VISIBLE);
                        }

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
     * Null until onRefreshLoad first sets it to an empty string. Both senders skip it when null or
     * empty.
     */
    private String warnDateCount;
    /**
     * Type key from a tapped summary view. onRefreshLoad clears it, and it is always sent in the
     * list and quantity requests, even when empty.
     */
    private String sumTypeKey="";
    /**
     * Uses the same status, sum type, warning and filter fields as loadData; here the status key
     * is named status. The result fills tv_right_3.
     */
    private void orderSumApigetOrderNumSumByOrderType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.SaleWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        map.put("status", statusType);
        map.put("sumTypeKey",sumTypeKey);
        if (warnDateCount!=null&&!warnDateCount.isEmpty()){
            map.put("warnDateCount", warnDateCount);

        }

        if (currentItem==1){

            if (!xiaoDanSXModel.getCreateStartDate().isEmpty()) {
                map.put("createStartDate", xiaoDanSXModel.getCreateStartDate());
            }
            if (!xiaoDanSXModel.getCreateEndDate().isEmpty()) {
                map.put("createEndDate", xiaoDanSXModel.getCreateEndDate());
            }

            if (!xiaoDanSXModel.getStartDate().isEmpty()) {
                map.put("startDate", xiaoDanSXModel.getStartDate());
            }
            if (!xiaoDanSXModel.getEndDate().isEmpty()) {
                map.put("endDate", xiaoDanSXModel.getEndDate());
            }

            if (!xiaoDanSXModel.getCreateOrderStartDate().isEmpty()) {
                map.put("createOrderStartDate", xiaoDanSXModel.getCreateOrderStartDate());
            }
            if (!xiaoDanSXModel.getCreateOrderEndDate().isEmpty()) {
                map.put("createOrderEndDate", xiaoDanSXModel.getCreateOrderEndDate());
            }

            if (!xiaoDanSXModel.getFinishWorkStartDate().isEmpty()) {
                map.put("finishWorkStartDate", xiaoDanSXModel.getFinishWorkStartDate());
            }
            if (!xiaoDanSXModel.getFinishWorkEndDate().isEmpty()) {
                map.put("finishWorkEndDate", xiaoDanSXModel.getFinishWorkEndDate());
            }

            if (!xiaoDanSXModel.getCategory().isEmpty()) {
                map.put("category", xiaoDanSXModel.getCategory());
            }
            if (!xiaoDanSXModel.getE_materName().isEmpty()) {
                map.put("materName", xiaoDanSXModel.getE_materName());
            }
            if (!xiaoDanSXModel.getE_orderCodeNick().isEmpty()) {
                map.put("orderCode", xiaoDanSXModel.getE_orderCodeNick());
            }
            if (!xiaoDanSXModel.getE_mt_model().isEmpty()) {
                map.put("model", xiaoDanSXModel.getE_mt_model());
            }
            if (!xiaoDanSXModel.getE_mt_norms().isEmpty()) {
                map.put("norms", xiaoDanSXModel.getE_mt_norms());
            }
            if (!xiaoDanSXModel.getE_compName().isEmpty()) {
                map.put("compName", xiaoDanSXModel.getE_compName());
            }
            if (!xiaoDanSXModel.getE_mt_code().isEmpty()) {
                map.put("materCode", xiaoDanSXModel.getE_mt_code());
            }

        }

        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderNumSumByOrderType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody ResponseBody) {
                        try {
                            String s=ResponseBody.string();
                            if (!s.contains("没有更多数据")) {
                                com.elsanex.lawtree.kotlin.model.api.OrderTypeModel orderTypeModel = new Gson().fromJson(s, com.elsanex.lawtree.kotlin.model.api.OrderTypeModel.class);
                                OrderTypeModel.TempModel model=orderTypeModel.getStatus();
                                // Both numbers are parsed as doubles and floored to whole numbers.
                                // Example: orderCount "12.0" and orderNum "30.5" show 订单数量:12/30.
                                tv_right_3.setText("订单数量:"+(int) Math.floor(Double.parseDouble(model.getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(model.getOrderNum())));


                            }
                        }catch (Throwable throwable){
                            // The IOException from string() or a parse error goes to onError
                            // instead of being thrown from onNext.
                            onError(throwable);
                        }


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
     * Read by loadData and orderSumApigetOrderNumSumByOrderType to decide whether to send the
     * filter fields.
     */
    private int currentItem=0;//是否查询0否，1是
    /**
     * Asks for five sum types joined with commas and sends no status or filter fields. The summary
     * counters do not follow the list query.
     */
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderSumType", OrderWarnType.SaleWarn.getI());
        map.put("uuid", GetUserInfo.getUserId(this));
        map.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        map.put("compId", (String) GetUserInfo.getData(this, "compId", ""));

        map.put("sumTypeArr", SumTypeArr.DaishenOrder.getI() + "," + SumTypeArr.Xinzeng.getI() +"," + SumTypeArr.KeChuOrder.getI() + "," + SumTypeArr.Ruku.getI() +","+ SumTypeArr.Chuku.getI());

        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderSumByOrderTypeAndSumType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody ResponseBody) {
                        try {
                            String s=ResponseBody.string();
                            if (!s.contains("没有更多数据")) {
                                List<SaleTypeModel.TempModel> list = new Gson().fromJson(s, SaleTypeModel.class).getStatus();

                                // Entries are read by position 0 to 4 and written to the five
                                // clickable summary views in this order. Each shows
                                // label:count/total, with both numbers floored; the fourth total
                                // first passes through DoubleUtil.replace.
                                tv_left_1.setText(list.get(0).getTypeVal()+":"+((int) Math.floor(Double.parseDouble(list.get(0).getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(list.get(0).getAllOrderCount()))));
                                tv_right_1.setText(list.get(1).getTypeVal()+":"+((int) Math.floor(Double.parseDouble(list.get(1).getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(list.get(1).getAllOrderCount()))));
                                tv_left_2.setText(list.get(2).getTypeVal()+":"+((int) Math.floor(Double.parseDouble(list.get(2).getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(list.get(2).getAllOrderCount()))));;
                                tv_right_2.setText(list.get(3).getTypeVal()+":"+((int) Math.floor(Double.parseDouble(list.get(3).getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(DoubleUtil.INSTANCE.replace(list.get(3).getAllOrderCount()))))); ;
                                tv_left_3.setText(list.get(4).getTypeVal()+":"+((int) Math.floor(Double.parseDouble(list.get(4).getOrderCount()))+"/"+(int) Math.floor(Double.parseDouble(list.get(4).getAllOrderCount()))));;


                                // Tags are set only after all five texts. If parsing fails part
                                // way, the earlier texts change but no tag does, and shuaxin keeps
                                // seeing the old or null tags.
                                tv_left_1.setTag(list.get(0).getTypeKey()); tv_right_1.setTag(list.get(1).getTypeKey());
                                tv_left_2.setTag(list.get(2).getTypeKey()); tv_right_2.setTag(list.get(3).getTypeKey());
                                tv_left_3.setTag(list.get(4).getTypeKey());


                            }
                        }catch (Throwable throwable){
                            onError(throwable);
                        }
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
     * Sends the stop request built from the event and the stored user fields. A body containing 成功
     * triggers a full reset and reload; any other body changes nothing.
     */
    private void orderStopApiorderStop(YunXingModel bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId",bean.getOrderId());
        map.put("orderType",bean.getOrderType());
        map.put("orderState",bean.getOrderState());
        map.put("userId", GetUserInfo.getData(this, "userId", ""));
        map.put("userName", GetUserInfo.getData(this, "userName", ""));
        map.put("compId", GetUserInfo.getData(this, "compId", ""));

        HttpKit3.getInstance().create(Api.class).orderStopApiorderStop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody ResponseBody) {
                        try {
                            String s=ResponseBody.string();
                            if (s.contains("成功")) {
                               onRefreshLoad();
                               http();
                            }
                        }catch (Throwable throwable){
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors here, including the body read failures routed from onNext, show a
                        // retry toast. The other requests' handlers stay silent.
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
