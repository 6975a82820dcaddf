/*
 * Shows a company's purchase orders in a paged, pull-to-refresh list and lets the user narrow it
 * by status, warning bucket, sum type or a filter form. Shared fields carry the query: statusType,
 * sumTypeKey and warnDateCount, plus caigouGLModel, which is sent only while currentItem is 1. The
 * state field picks between reloading a first page and appending the next one. Each entry point
 * resets these fields and then calls http(): onRefreshLoad resets everything, while newLoad resets
 * only the paging. http() fires the list request and three counter requests that fill the title
 * badge and the header labels. A row tap opens a detail screen, the add button opens a create
 * screen whose OK result reloads, and a stop event from EventBus posts a stop request and reloads
 * on success.
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateCaigouActivity;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel;
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.CaigouGLModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreeactivity.PurchaseOrderDetailActivity;
import com.elsanex.lawtree.lawtreeadapter.PurchaseOrderAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.OrderBean;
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
 * 采购管理
 */
public class PurchaseOrderActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Its spinner is turned on by loadData for a first page and turned off by both the response
     * and the error callbacks.
     */
    private SwipeRefreshLayout refreshlayout;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    /**
     * Page number sent with the list request. loadData sets it to 1 for a first page and
     * increments it for the next page, and the response steps it back by one when the server
     * reports no more rows.
     */
    private int num = 1;
    private int size = 10;
    private Gson gson;
    /**
     * Last list response that carried a code. It stays set after later end-of-data responses, and
     * the add button prefers it over purchaseOrderBean2.
     */
    private OrderBean purchaseOrderBean;
    /**
     * Parsed from a response that contained "没有更多数据". The add button uses it and its company list
     * only while purchaseOrderBean is still null.
     */
    private OrderBean purchaseOrderBean2;
    /**
     * 0 asks loadData for a first page and 1 for the next one. The scroll listener sets 1, and
     * newLoad or onRefreshLoad put it back to 0 before the reload paths call http().
     */
    private int state = 0;
    /**
     * A single list instance that is shared with the adapter. Loads clear it or append to it in
     * place, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<OrderBean.Status> purchaseOrderList = new ArrayList<>();
    /**
     * Created once, by setAdapter, on the first response that has rows. Later responses only
     * notify it.
     */
    private PurchaseOrderAdapter purchaseOrderAdapter;
    //头部查询布局
    private LinearLayout commentTitle, ll_beizhu, ll_purchaseStatus, ll_purchaseStatus2;
    private TextView noDataTv;
    private TimePickerView pvData;
    private FloatingActionButton upBtn;
    private LinearLayout ll_search;

    private TextView tv_query;
    private ImageView iv_add;

    /**
     * Any request code with RESULT_OK, including 88 from the add button, drops every filter and
     * reloads page 1 and the counters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //刷新
            onRefreshLoad();
            http();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives YunXingModel events on the main thread while registered, which is from bindView
     * until onDestroy. Null events and order types other than CaigouStop are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getYunXingStatus(YunXingModel getYunXingStatus) {
        if (getYunXingStatus == null) {
            return;
        }
        if (getYunXingStatus.getOrderType() == OrderTypeArr.CaigouStop.getI()) {
            orderStopApiorderStop(getYunXingStatus);
        }
    }

    /**
     * Puts the query back to its defaults: unfinished orders ("3"), no sum type, no warning
     * bucket, filters off (currentItem 0) with a fresh filter model, and paging at a first page.
     * It loads nothing itself, so callers follow it with http().
     */
    private void onRefreshLoad() {
        statusType = "3";
        sumTypeKey = "";
        warnDateCount = "";
        currentItem = 0;
        state = 0;
        recyclerview.removeAllViews();
        caigouGLModel = new CaigouGLModel();
        // Both warning badges are shown again, because choosing "已完成" in loadStatus hides them.
        tv_title_right2.setVisibility(View.VISIBLE);
        tv_title_right3.setVisibility(View.VISIBLE);
    }

    /**
     * The list request reads the current state and warnDateCount, so state must already be 0 for a
     * replace-style reload. With state 1 the request asks for the next page and appends to the
     * list instead.
     */
    private void http() {
        loadData(state, warnDateCount);
        //获取超时预警角标
        orderWarnApigetOrderWarnByType();
        //根据订单类型和订单状态获取当前公司所有订单总数量和合计(带搜索条件)
        orderSumApigetOrderNumSumByOrderType();
        orderSumApigetOrderSumByOrderTypeAndSumType();
    }

    @Override
    protected void bindView() {
        // The layout is set before any findViewById call below. EventBus registration here is
        // paired with the unregister call in onDestroy.
        setContentView(R.layout.activity_repertory_2);
        EventBus.getDefault().register(this);
        initTitle(com.elsanex.lawtree.R.drawable.ic_left_jt, "采购管理", "筛选", "", true);

        tv_left_1 = (TextView) findViewById(R.id.tv_left_1);
        tv_left_2 = (TextView) findViewById(R.id.tv_left_2);
        tv_right_1 = (TextView) findViewById(R.id.tv_right_1);
        // The two header labels act as sum-type shortcuts. shuaxin ignores a tap until the
        // per-type counter response has put a type key in the label's tag.
        tv_left_1.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View v) {
                shuaxin(v);
            }
        });
        tv_left_2.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View v) {
                shuaxin(v);
            }
        });

        tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2);
        tv_title_right3 = (TextView) findViewById(R.id.tv_title_right3);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        // Opens the create screen with request code 88 and passes whichever parsed list response
        // is present. When neither bean exists yet, the tap does nothing.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseOrderBean != null) {
                    startActivityForResult(new Intent(PurchaseOrderActivity2.this, CreateCaigouActivity.class).putExtra("object1", purchaseOrderBean), 88);
                } else {
                    if (purchaseOrderBean2 != null) {
                        // Collects the company names of purchaseOrderBean2 in list order for the
                        // create screen. For example, two entries in the company list give a
                        // two-element name list.
                        ArrayList<String> listBean2 = new ArrayList<>();
                        for (int i = 0; i < purchaseOrderBean2.getCompanyOutList().size(); i++) {
                            listBean2.add(purchaseOrderBean2.getCompanyOutList().get(i).getCompname());
                        }
                        startActivityForResult(new Intent(PurchaseOrderActivity2.this, CreateCaigouActivity.class).putStringArrayListExtra("listBean2", listBean2).putExtra("object2", purchaseOrderBean2), 88);
                    }
                }
            }
        });

        // A status menu with two rows. loadStatus later assigns a new popup to the same window1
        // field.
        window1 = new CommonPopupWindow(PurchaseOrderActivity2.this, R.layout.more_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View contentView = getContentView();
                view_line = contentView.findViewById(R.id.view_line);
                view_line.setVisibility(View.GONE);
                ll_beizhu = (LinearLayout) contentView.findViewById(R.id.ll_beizhu);
                ll_purchaseStatus = (LinearLayout) contentView.findViewById(R.id.ll_purchaseStatus);
                ll_purchaseStatus2 = (LinearLayout) contentView.findViewById(R.id.ll_purchaseStatus2);
                // Shows only the two status rows of the shared layout and hides the divider and
                // the remark row.
                ll_purchaseStatus.setVisibility(View.VISIBLE);
                ll_beizhu.setVisibility(View.GONE);
                ll_purchaseStatus2.setVisibility(View.VISIBLE);
            }

            @Override
            protected void initEvent() {
                ll_purchaseStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching the status keeps the filter form's values, because currentItem
                        // is unchanged, and only restarts paging.
                        statusType = "3";
                        newLoad();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });

//完成
                ll_purchaseStatus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusType = "4";
                        newLoad();
                        http();
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores full opacity and removes the dim that the showing code applied, however
                // the popup is closed.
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
        // Filter form anchored under the title. Its query button copies the form into
        // caigouGLModel and turns filtering on.
        window = new CommonPopupWindow(this, R.layout.purchase_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View window = getContentView();
                tv_endTime = (TextView) window.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) window.findViewById(R.id.tv_startTime);
                et_shop_name = (EditText) window.findViewById(R.id.et_shop_name);
                et_shop_order = (EditText) window.findViewById(R.id.et_shop_order);
                mt_model = (EditText) window.findViewById(R.id.mt_model);
                mt_norms = (EditText) window.findViewById(R.id.mt_norms);
                select_code = (TextView) window.findViewById(R.id.select_code);
                select_time = (TextView) window.findViewById(R.id.select_time);
                tv_query = (TextView) window.findViewById(R.id.tv_query);
                et_shop_code = (TextView) window.findViewById(R.id.et_shop_code);
                compName = (EditText) window.findViewById(R.id.compName);
                select_code.setText("订单编号");
                et_shop_order.setHint("请输入订单编号");
                select_time.setText("交付日期");
                spinner = (Spinner) window.findViewById(R.id.spinner);
                spinner_status = (Spinner) window.findViewById(R.id.spinner_status);
                spinner_leibie = (Spinner) window.findViewById(R.id.spinner_leibie);

                List<String> list;
                // These labels double as keys. The query button switches on the same four strings,
                // so renaming one here needs the same change there.
                list = new LinkedList<>(Arrays.asList("交付日期", "下单日期", "建单日期", "完成日期"));
                //适配器
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PurchaseOrderActivity2.this, R.layout.spinner_item, list);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(arrayAdapter);
                // Any selection change wipes all eight date bounds. A query then sends only the
                // pair for the date type chosen at that moment.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        caigouGLModel.setStartOrderDate("");
                        caigouGLModel.setEndOrderDate("");
                        caigouGLModel.setStartCreateOrderDate("");
                        caigouGLModel.setEndCreateOrderDate("");
                        caigouGLModel.setStartDate("");
                        caigouGLModel.setEndDate("");
                        caigouGLModel.setStartFinishDate("");
                        caigouGLModel.setEndFinishDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                List<String> list2;
                // The query button maps these two labels to statusType: "未完成" becomes 3 and "已完成"
                // becomes 4.
                list2 = new LinkedList<>(Arrays.asList("未完成", "已完成"));
                //适配器
                ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(PurchaseOrderActivity2.this, R.layout.spinner_item_2, list2);
                arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_status.setAdapter(arrayAdapter2);
            }

            @Override
            public void initData() {
                startDate = null;
                endDate = null;
            }

            @Override
            protected void initEvent() {
                tv_startTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new picker is built on every tap so that its callback knows which
                        // field it fills.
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
                //筛选查询
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected label decides which pair of model fields receives the two
                        // date labels. A label that was never picked gives "", which loadData
                        // later leaves out.
                        String i = spinner.getSelectedItem().toString();

                        switch (i) {
                            case "交付日期":
                                caigouGLModel.setStartDate(tv_startTime.getText().toString());
                                caigouGLModel.setEndDate(tv_endTime.getText().toString());
                                break;
                            case "下单日期":
                                caigouGLModel.setStartOrderDate(tv_startTime.getText().toString());
                                caigouGLModel.setEndOrderDate(tv_endTime.getText().toString());
                                break;
                            case "建单日期":
                                caigouGLModel.setStartCreateOrderDate(tv_startTime.getText().toString());
                                caigouGLModel.setEndCreateOrderDate(tv_endTime.getText().toString());
                                break;
                            case "完成日期":
                                caigouGLModel.setStartFinishDate(tv_startTime.getText().toString());
                                caigouGLModel.setEndFinishDate(tv_endTime.getText().toString());
                                break;
                        }
                        // Text fields are trimmed. Fields left blank become "" and are left out of
                        // the requests.
                        caigouGLModel.setE_materName(et_shop_name.getText().toString().trim());
                        caigouGLModel.setE_orderCodeNick(et_shop_order.getText().toString().trim());
                        caigouGLModel.setE_mt_model(mt_model.getText().toString().trim());
                        caigouGLModel.setE_mt_norms(mt_norms.getText().toString().trim());
                        caigouGLModel.setE_compName(compName.getText().toString().trim());
                        caigouGLModel.setE_materCode(et_shop_code.getText().toString().trim());

                        // The tag holds the category code set by the category spinner. It is null
                        // until the category request succeeds, and no category is sent then.
                        caigouGLModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());

                        String status = spinner_status.getSelectedItem().toString();
                        switch (status) {
                            case "已完成":
                                //4
                                statusType = "4";
                                break;
                            case "未完成":
                                //3
                                statusType = "3";
                                break;
                        }
                        // currentItem 1 makes loadData and the order-count request add the model's
                        // non-empty fields.
                        currentItem = 1;
                        newLoad();
                        http();
                        window.getPopupWindow().dismiss();

                        // The form is cleared only after its values are copied into caigouGLModel,
                        // which keeps them for later pages and reloads. startDate and endDate are
                        // not reset here.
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
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                // Hides the soft keyboard on every touch inside the popup. It returns false so the
                // touch is still delivered normally.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 隐藏键盘
                        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        // Shared gravity passed to showBashOfAnchor by both the filter popup and the status popup.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    @Override
    protected void onClickTitleRight33(View v) {
        super.onClickTitleRight33(v);
        showWindow2(tv_title_right2, new WindowKit.WindowKitListener2() {
            @Override
            public void listener(BaseModel base) {
                onRefreshLoad();
                YujingModel.TempModel model = (YujingModel.TempModel) base;
                // The self-created entry means the timeout warning and is sent as warnDateCount
                // -1. Other entries send their own value; for example, an entry with value "3"
                // sends 3.
                if (model.isSelfCreate()) {
                    //超时预警
                    warnDateCount = "-1";
                } else {
                    warnDateCount = model.getValue();
                }
                http();
            }
        });
    }

    /**
     * Restarts paging only. Unlike onRefreshLoad, it keeps statusType, sumTypeKey, warnDateCount
     * and the filter model.
     */
    private void newLoad() {
        state = 0;
        recyclerview.removeAllViews();
    }

    /**
     * Fetches the per-bucket warning counts for purchase orders. It sends no filter or status
     * fields, so the badge does not follow the current query.
     */
    private void orderWarnApigetOrderWarnByType() {
        final HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderWarnType", OrderWarnType.PurchaseWarn.getI());
        objectMap.put("uuid", GetUserInfo.getUserId(this));
        objectMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        objectMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        objectMap.put("purchaseOrderType", "1");

        // The request runs on the io scheduler, and results are delivered on the main thread, so
        // onNext can update views directly.
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(objectMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YujingModel value) {
                        // The badge shows the total over all buckets; for example, counts 2, 0 and
                        // 5 give "7". The badge is hidden when the total is 0, and the bucket list
                        // is kept in modellist for showWindow2.
                        int count = 0;
                        for (int i = 0; i < value.getStatus().size(); i++) {
                            count = count + value.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right3.setText(count + "");
                        modellist = value.getStatus();
                        if (count == 0) {
                            tv_title_right3.setVisibility(View.GONE);
                        } else {
                            tv_title_right3.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failure leaves the previous badge text and modellist in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * @param view 锚点
     */
    private void showWindow2(View view, final WindowKit.WindowKitListener2 windowKitListener2) {
        // Inflates a fresh content view on each call. A window is built around it only when
        // bottomWindow is null, and both dismiss callbacks set the field back to null so the next
        // call builds a new one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_xiaodan, null, true);
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, -1, -1, new WindowKit.WindowDismissListener() {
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
        // A row tap passes the row's tag to the caller and closes the window. The tag is the
        // TempModel that MyAdapter.getView stored.
        ListView list = (ListView) contentView.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                windowKitListener2.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });

        // Tapping the blank area of the content closes the window.
        RelativeLayout rl_kongbai = (RelativeLayout) contentView.findViewById(R.id.rl_kongbai);
        MyAdapter myAdapter = new MyAdapter();
        // The adapter reads modellist as last set by the warning request. Before that request
        // succeeds, the list is empty.
        myAdapter.setList(modellist);
        list.setAdapter(myAdapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, view);
        }
        bottomWindow.update();
    }

    private void showAsDropDown(PopupWindow mPopWindow, View v) {
        // Sizes the popup to the screen space below the anchor before showing it. For example, a
        // 1920 px tall screen and an anchor ending at 200 px give a height of 1720 px.
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        mPopWindow.setHeight(h);
        mPopWindow.showAsDropDown(v);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onClickTitleRight1(View v) {
        super.onClickTitleRight(v);
        loadStatus(v);
    }

    @Override
    protected void initView() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        noDataTv = (TextView) findViewById(R.id.noDataTv);

        //头部查询布局
        commentTitle = (LinearLayout) findViewById(R.id.commentTitle);

        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        upBtn = (FloatingActionButton) findViewById(R.id.fab);
        // The button jumps to the top of the list. The scroll listener in setAdapter decides when
        // the button is visible.
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerview.scrollToPosition(0);
            }
        });

        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    @Override
    protected void bindListener() {
        // This activity's onRefresh does nothing. setAdapter later replaces the listener with one
        // that resets the query and reloads.
        refreshlayout.setOnRefreshListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        http();
        materialAppgetSelectList();
    }

    @Override
    protected void initNav() {
        onRefreshLoad();
        http();
    }

    /**
     * Builds a new status popup on each call, replacing window1, and shows it dimmed under the
     * title.
     */
    private void loadStatus(View view) {
        window1 = new CommonPopupWindow(PurchaseOrderActivity2.this, R.layout.listview_popupwindow_layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;

            @Override
            protected void initView() {
                View contentView = getContentView();
                // Fills the two rows in a fixed order. The row index, not the text, decides the
                // status below.
                String[] arr = new String[2];
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        arr[i] = "未完成";
                    } else if (i == 1) {
                        arr[i] = "已完成";
                    }
                }
                listView = (ListViewAdaptWidth) contentView.findViewById(R.id.listview);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(PurchaseOrderActivity2.this, R.layout.simple_list_item1, arr);
                listView.setAdapter(adapter);
            }

            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Row 0 asks for unfinished orders and shows the warning badges. Row 1
                        // asks for finished orders and hides them.
                        if (i == 0) {
                            //未完成
                            statusType = "3";
                            tv_title_right2.setVisibility(View.VISIBLE);
                            tv_title_right3.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            //已完成
                            statusType = "4";
                            tv_title_right2.setVisibility(View.GONE);
                            tv_title_right3.setVisibility(View.GONE);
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
        window1.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 刷新加载
     */
    private void loadData(int page, String positions) {
        // Page 0 starts over at page 1 and shows the refresh spinner. Page 1 moves to the
        // following page. Any other value reuses the current num.
        switch (page) {
            case 0:
                refreshlayout.setRefreshing(true);
                num = 1;
                break;
            case 1:
                num++;
                break;
        }

        // The response callback parses with this instance.
        gson = new Gson();
        GetBuilder builder = HttpKit.get()
                .url(Constants.baseUrl + "purchaseOrder/selectPurchaseOrderList");
        // Company id, page, status and sum type are sent on every request, even when sumTypeKey is
        // "".
        builder.addParams("compId", (String) GetUserInfo.getData(PurchaseOrderActivity2.this, "compId", ""));
        builder.addParams("page", String.valueOf(num));

        builder.addParams("statusType", statusType);
        builder.addParams("sumTypeKey", sumTypeKey);

        // The warning bucket is sent only when it is set, so null and "" both mean no bucket.
        if (positions != null && !positions.isEmpty()) {
            builder.addParams("warnDateCount", positions);
        }
        // Filter fields are sent only after a form query has set currentItem to 1, and each one
        // only when it is non-empty. This relies on every getter returning a non-null string.
        if (currentItem == 1) {
            if (!caigouGLModel.getStartOrderDate().isEmpty()) {
                builder.addParams("startOrderDate", caigouGLModel.getStartOrderDate());
            }
            if (!caigouGLModel.getEndOrderDate().isEmpty()) {
                builder.addParams("endOrderDate", caigouGLModel.getEndOrderDate());
            }
            if (!caigouGLModel.getStartCreateOrderDate().isEmpty()) {
                builder.addParams("startCreateOrderDate", caigouGLModel.getStartCreateOrderDate());
            }
            if (!caigouGLModel.getEndCreateOrderDate().isEmpty()) {
                builder.addParams("endCreateOrderDate", caigouGLModel.getEndCreateOrderDate());
            }
            if (!caigouGLModel.getStartDate().isEmpty()) {
                builder.addParams("startDate", caigouGLModel.getStartDate());
            }
            if (!caigouGLModel.getEndDate().isEmpty()) {
                builder.addParams("endDate", caigouGLModel.getEndDate());
            }
            if (!caigouGLModel.getStartFinishDate().isEmpty()) {
                builder.addParams("startFinishDate", caigouGLModel.getStartFinishDate());
            }
            if (!caigouGLModel.getEndFinishDate().isEmpty()) {
                builder.addParams("endFinishDate", caigouGLModel.getEndFinishDate());
            }
            if (!caigouGLModel.getCategory().isEmpty()) {
                builder.addParams("category", caigouGLModel.getCategory());
            }
            if (!caigouGLModel.getE_materName().isEmpty()) {
                builder.addParams("materName", caigouGLModel.getE_materName());
            }
            if (!caigouGLModel.getE_orderCodeNick().isEmpty()) {
                builder.addParams("orderCode", caigouGLModel.getE_orderCodeNick());
            }
            if (!caigouGLModel.getE_mt_model().isEmpty()) {
                builder.addParams("model", caigouGLModel.getE_mt_model());
            }
            if (!caigouGLModel.getE_mt_norms().isEmpty()) {
                builder.addParams("norms", caigouGLModel.getE_mt_norms());
            }
            if (!caigouGLModel.getE_compName().isEmpty()) {
                builder.addParams("compName", caigouGLModel.getE_compName());
            }
            if (!caigouGLModel.getE_materCode().isEmpty()) {
                builder.addParams("materCode", caigouGLModel.getE_materCode());
            }
        }
        builder.build().execute(new UserCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Gives the callback this activity and the text "正在刷新" before running the
                        // base onBefore.
                        ac = PurchaseOrderActivity2.this;
                        title = "正在刷新";
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String object, int id) {
                        Log.e("采购", object);

                        // The spinner is stopped before any branch, including the end-of-data and
                        // error-code branches.
                        refreshlayout.setRefreshing(false);
                        // A first-page response replaces the list, so the old rows are cleared
                        // before anything is added.
                        if (num == 1) {
                            purchaseOrderList.clear();
                            if (purchaseOrderAdapter != null) {
                                purchaseOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        iv_add.setVisibility(View.VISIBLE);
                        // A body containing "没有更多数据" is treated as the end of data before any code
                        // check. The rows already shown stay, the empty text appears only if there
                        // are none, and num steps back. For example, an empty page 3 sets num to
                        // 2, and the next scroll requests page 3 again.
                        if (object.contains("没有更多数据")) {
                            purchaseOrderBean2 = gson.fromJson(object.toString(), OrderBean.class);

                            if (purchaseOrderList.size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            num--;
                            return;
                        }
                        purchaseOrderBean = gson.fromJson(object.toString(), OrderBean.class);


                        // Code 1 appends rows, code 2 ends paging like the end-of-data case, and
                        // code 0 shows a retry toast. Any other code changes only the spinner and
                        // the add button.
                        if ("1".equals(purchaseOrderBean.getCode())) {
                            ToastKit.INSTANCE.showMessageToast(PurchaseOrderActivity2.this, "刷新成功");
                            purchaseOrderList.addAll(purchaseOrderBean.getStatus());
                            if (purchaseOrderList.size() > 0) {
                                if (purchaseOrderAdapter == null) {
                                    // The adapter and its listeners are created only on the first
                                    // non-empty result.
                                    setAdapter(purchaseOrderList);
                                } else {
                                    purchaseOrderAdapter.notifyDataSetChanged();
                                }
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                                // A new first page scrolls back to the top. Appended pages keep
                                // the scroll position.
                                if (num == 1) {
                                    recyclerview.scrollToPosition(0);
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


                    // Only stops the spinner. num and the list keep the values they had when the
                    // request was sent.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        refreshlayout.setRefreshing(false);
                    }
                }

        );
    }

    //初始化采购订单
    private void setAdapter(final List<OrderBean.Status> list) {
        // The list argument is purchaseOrderList, the same instance handed to the adapter, so
        // positions in the click callback index the rows on screen.
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        purchaseOrderAdapter = new PurchaseOrderAdapter(this, getWindow(), commentTitle, purchaseOrderList);
        recyclerview.setAdapter(purchaseOrderAdapter);
        purchaseOrderAdapter.setOnItemClickListener(new PurchaseOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The date text is stored on the row first. The row is then serialized to JSON
                // with fastjson and sent as the "data" extra.
                list.get(position).setDorderdateStr(list.get(position).getdOrderDate().toString());
                Intent intent = new Intent(PurchaseOrderActivity2.this, PurchaseOrderDetailActivity.class);
                intent.putExtra("data", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });

        // Replaces the activity-level listener set in bindListener. A pull now resets every filter
        // and reloads.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                onRefreshLoad();
                http();
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // With fewer than 6 rows, the top button is hidden and load-more never fires.
                // Otherwise, once scrolling stops with the last row visible, the next page is
                // requested.
                int itemCount = manager.getItemCount();
                if (itemCount < 6) {
                    upBtn.setVisibility(View.GONE);
                } else {
                    upBtn.setVisibility(View.VISIBLE);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        // state stays 1 until newLoad or onRefreshLoad. Each http() call in this
                        // class, other than the one in initData, follows one of them.
                        state = 1;
                        //加载更多
                        loadData(state, warnDateCount);
                    }
                }
            }
        });
    }

    //选择时间
    private void initTimePicker(final String type) {
        //控制时间范围
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    // A start later than the end is refused with a toast, and neither the label nor
                    // startDate changes. The single & evaluates both null checks without short-circuiting, which
                    // gives the same result here.
                    if (date != null & endDate != null && endDate.getTime() < date.getTime()) {
                        Toast.makeText(PurchaseOrderActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    } else {
                        startDate = date;
                        tv_startTime.setText(getTime(date));
                    }
                } else if (type.equals("endTime")) {
                    // Mirrors the start check: an end before startDate is refused, and neither the
                    // label nor endDate changes.
                    if (startDate != null & date != null && date.getTime() < startDate.getTime()) {
                        Toast.makeText(PurchaseOrderActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        endDate = date;
                        tv_endTime.setText(getTime(date));
                    }
                }

            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(new Date(2018 - 1900, 1 - 1, 1, 0, 0, 0), new Date(Calendar.getInstance().get(Calendar.YEAR) + 100 - 1900, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), Calendar.getInstance().get(Calendar.HOUR), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND))).isDialog(true).build();
    }

    private String getTime(Date date) {
        // Produces the yyyy-MM-dd text that the query button later copies into the date filters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
    }

    //刷新
    private void shuaxin(View view) {
        // The tag is the type key from the per-type counter response. Before that response
        // arrives, the tap is ignored.
        if (view.getTag() == null) {
            return;
        }
        // All filters are reset first and sumTypeKey is set afterwards, so the key survives the
        // reset.
        onRefreshLoad();
        sumTypeKey = view.getTag().toString();
        http();
    }

    //根据订单类型和订单状态获取当前公司所有订单总数量和合计(带搜索条件)
    private void orderSumApigetOrderNumSumByOrderType() {
        // Requests the overall order counts with the same status, sum type, warning and filter
        // fields as the list request, so the label follows the current query. The status goes
        // under the key demandConfirmationStatus.
        final HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderSumType", OrderWarnType.PurchaseWarn.getI());
        objectMap.put("uuid", GetUserInfo.getUserId(this));
        objectMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        objectMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        objectMap.put("demandConfirmationStatus", statusType);
        objectMap.put("sumTypeKey", sumTypeKey);
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            objectMap.put("warnDateCount", warnDateCount);
        }

        if (currentItem == 1) {
            if (!caigouGLModel.getStartOrderDate().isEmpty()) {
                objectMap.put("startOrderDate", caigouGLModel.getStartOrderDate());
            }
            if (!caigouGLModel.getEndOrderDate().isEmpty()) {
                objectMap.put("endOrderDate", caigouGLModel.getEndOrderDate());
            }
            if (!caigouGLModel.getStartCreateOrderDate().isEmpty()) {
                objectMap.put("startCreateOrderDate", caigouGLModel.getStartCreateOrderDate());
            }
            if (!caigouGLModel.getEndCreateOrderDate().isEmpty()) {
                objectMap.put("endCreateOrderDate", caigouGLModel.getEndCreateOrderDate());
            }
            if (!caigouGLModel.getStartDate().isEmpty()) {
                objectMap.put("startDate", caigouGLModel.getStartDate());
            }
            if (!caigouGLModel.getEndDate().isEmpty()) {
                objectMap.put("endDate", caigouGLModel.getEndDate());
            }
            if (!caigouGLModel.getStartFinishDate().isEmpty()) {
                objectMap.put("startFinishDate", caigouGLModel.getStartFinishDate());
            }
            if (!caigouGLModel.getEndFinishDate().isEmpty()) {
                objectMap.put("endFinishDate", caigouGLModel.getEndFinishDate());
            }

            if (!caigouGLModel.getCategory().isEmpty()) {
                objectMap.put("category", caigouGLModel.getCategory());
            }

            if (!caigouGLModel.getE_materName().isEmpty()) {
                objectMap.put("materName", caigouGLModel.getE_materName());
            }
            if (!caigouGLModel.getE_orderCodeNick().isEmpty()) {
                objectMap.put("orderCode", caigouGLModel.getE_orderCodeNick());
            }
            if (!caigouGLModel.getE_mt_model().isEmpty()) {
                objectMap.put("model", caigouGLModel.getE_mt_model());
            }
            if (!caigouGLModel.getE_mt_norms().isEmpty()) {
                objectMap.put("norms", caigouGLModel.getE_mt_norms());
            }
            if (!caigouGLModel.getE_compName().isEmpty()) {
                objectMap.put("compName", caigouGLModel.getE_compName());
            }
            if (!caigouGLModel.getE_materCode().isEmpty()) {
                objectMap.put("materCode", caigouGLModel.getE_materCode());
            }

        }
        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderNumSumByOrderType(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = value.string();
                            // An end-of-data body leaves the label as it was.
                            if (s.contains("没有更多数据")) {
                                return;
                            }
                            Gson gson = new Gson();
                            OrderTypeModel orderTypeModel = gson.fromJson(s, OrderTypeModel.class);
                            OrderTypeModel.TempModel status = orderTypeModel.getStatus();
                            // The counts arrive as numeric strings and are shown as whole numbers,
                            // for example "12.0" and "30.0" give "订单数量:12/30". A parse failure goes
                            // to onError.
                            tv_right_1.setText("订单数量:" + (int) Math.floor(Double.parseDouble(status.getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(status.getOrderNum())));
                            tv_right_1.setVisibility(View.VISIBLE);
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

    //根据订单类型和类型查找各部门相关数据
    private void orderSumApigetOrderSumByOrderTypeAndSumType() {
        // Fetches the two per-type counters. Unlike the other requests, it sends no status,
        // warning or filter fields, and sumTypeArr lists two type codes joined by a comma.
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderSumType", OrderWarnType.PurchaseWarn.getI());

        objectMap.put("uuid", GetUserInfo.getUserId(this));
        objectMap.put("roleName", (String) GetUserInfo.getData(this, "roleName", ""));
        objectMap.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        objectMap.put("sumTypeArr", SumTypeArr.Xinzeng.getI() + "," + SumTypeArr.Ruku.getI());
        objectMap.put("purchaseOrderType", "1");

        HttpKit3.getInstance().create(Api.class).orderSumApigetOrderSumByOrderTypeAndSumType(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = value.string();
                            if (s.contains("没有更多数据")) {
                                return;
                            }
                            Gson gson = new Gson();
                            SaleTypeModel saleTypeModel = gson.fromJson(s, SaleTypeModel.class);
                            List<SaleTypeModel.TempModel> status = saleTypeModel.getStatus();
                            // Fewer than two entries throws here, and that goes to onError.
                            tv_left_1.setText(status.get(0).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(status.get(0).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(status.get(0).getAllOrderCount())));
                            tv_left_2.setText(status.get(1).getTypeVal() + ":" + (int) Math.floor(Double.parseDouble(status.get(1).getOrderCount())) + "/" + (int) Math.floor(Double.parseDouble(status.get(1).getAllOrderCount())));
                            // The type keys stored as tags are what shuaxin sends as sumTypeKey.
                            // Entry 0 goes to tv_left_1 and entry 1 to tv_left_2; for example, a
                            // type value A with counts "4.0" and "9.0" shows "A:4/9".
                            tv_left_1.setTag(status.get(0).getTypeKey());
                            tv_left_2.setTag(status.get(1).getTypeKey());
                            tv_left_1.setVisibility(View.VISIBLE);
                            tv_left_2.setVisibility(View.VISIBLE);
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
     * Rows for the warning bucket popup. Each getView call inflates a new row and stores its
     * TempModel as the view tag for the click handler in showWindow2.
     */
    class MyAdapter extends BaseAdapter {
        List<YujingModel.TempModel> list = new ArrayList<>();

        public void setList(List<YujingModel.TempModel> list) {
            // Keeps the given list itself, here modellist, rather than a copy.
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
            TextView tv_left = (TextView) view.findViewById(R.id.tv_left_1);
            TextView tv_right = (TextView) view.findViewById(R.id.tv_right_1);
            // The entry named "超时预警" keeps its name, and other entries show their value with a
            // days suffix; for example, value "3" gives "3天预警". Both kinds show the warn count on
            // the right.
            if (tempModel.getName().equals("超时预警")) {
                tv_left.setText("超时预警");
                tv_right.setText(tempModel.getWarnOrderCount() + "");
            } else {
                tv_left.setText(tempModel.getValue() + "天预警");
                tv_right.setText(tempModel.getWarnOrderCount() + "");
            }
            view.setTag(tempModel);
            return view;
        }
    }

    /**
     * Loads the material categories for the filter form's category spinner. Its results affect
     * only the spinner and its tag.
     */
    private void materialAppgetSelectList() {
        HttpKit3.getInstance().create(Api.class).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LeiBieModel value) {
                        // Labels and codes are built in parallel with a placeholder at index 0, so
                        // spinner position i maps straight to sortList.get(i).
                        List<String> lists = new ArrayList<>();
                        final List<IDModel> sortList = new ArrayList<>();
                        sortList.add(new IDModel("请选择", ""));
                        lists.add("请选择");
                        for (int i = 0; i < value.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel unitModel = value.getCategoryList().get(i);

                            sortList.add(new IDModel(unitModel.getDicname(), unitModel.getDicid()));
                            lists.add(unitModel.getDicname());
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PurchaseOrderActivity2.this, R.layout.spinner_item_2, lists);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_leibie.setAdapter(arrayAdapter);
                        if (!sortList.isEmpty()) {
                            // The placeholder's empty code becomes the initial tag, so a query
                            // without a category pick sends no category.
                            spinner_leibie.setTag(sortList.get(0).getCode());
                        }
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Each pick stores the chosen code in the tag, which the query
                                // button reads.
                                spinner_leibie.setTag(sortList.get(i).getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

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

    //采购停止
    private void orderStopApiorderStop(YunXingModel model) {

        // Sends the stop request for the order in the event, together with the user and company
        // ids.
        final HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", model.getOrderId());
        objectMap.put("orderType", model.getOrderType());
        objectMap.put("orderState", model.getOrderState());
        objectMap.put("userId", GetUserInfo.getData(this, "userId", ""));
        objectMap.put("userName", GetUserInfo.getData(this, "userName", ""));
        objectMap.put("compId", GetUserInfo.getData(this, "compId", ""));

        HttpKit3.getInstance().create(Api.class).orderStopApiorderStop(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = value.string();
                            // Success is detected by the substring "成功" in the body, after which
                            // every filter is reset and the list reloads. A body without that
                            // substring changes nothing.
                            if (s.contains("成功")) {
                                onRefreshLoad();
                                http();
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure or a failure reading the body shows a retry toast.
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Holds the warning popup only while it is being built or shown. Both dismiss paths set it
     * back to null.
     */
    private PopupWindow bottomWindow;

    /**
     * Header labels filled by the per-type counter request. Their tags carry the type keys that
     * shuaxin reads.
     */
    private TextView tv_left_1;
    private TextView tv_left_2;
    /**
     * Shows the overall order count from orderSumApigetOrderNumSumByOrderType.
     */
    private TextView tv_right_1;

    private TextView tv_title_right2;
    /**
     * Warning total badge. It is hidden when the total is 0 or when finished orders are chosen in
     * loadStatus.
     */
    private TextView tv_title_right3;
    private TextView tv_title_right;


    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView select_code;
    private TextView select_time;
    /**
     * Last accepted picker dates, used only to refuse inverted ranges. The form's initData clears
     * them.
     */
    private Date startDate;
    private Date endDate;
    private Spinner spinner;
    private Spinner spinner_status;
    private Spinner spinner_leibie;

    private View view_line;
    private EditText et_shop_name;
    private EditText et_shop_order;

    private EditText mt_model;
    private EditText mt_norms;
    private EditText compName;

    private TextView et_shop_code;

    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private CommonPopupWindow window1;

    /**
     * Filter values from the form. They are read only while currentItem is 1 and are replaced by
     * onRefreshLoad.
     */
    private CaigouGLModel caigouGLModel = new CaigouGLModel();

    /**
     * 1 after a form query and 0 after onRefreshLoad. It decides whether filter fields are sent.
     */
    private int currentItem = 0;
    //未完成或已完成
    String statusType = "3";
    /**
     * null or "" means no warning bucket, and -1 means the timeout bucket. Any other value is a
     * bucket's own value.
     */
    private String warnDateCount;
    /**
     * Warning buckets from the last successful warning request, shown by showWindow2.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    /**
     * Type key from a header label tap. It is "" when no sum type is chosen, and it is still sent.
     */
    private String sumTypeKey = "";
}
