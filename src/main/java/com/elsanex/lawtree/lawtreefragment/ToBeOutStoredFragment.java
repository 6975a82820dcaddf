/*
 * Shows a paged list of outbound stock detail rows for one confirmed state, fetched over HTTP, and
 * reloads it on pull-to-refresh, load-more and EventBus messages. loadData builds either a paged,
 * optionally filtered list request or, in QR mode, a single-detail lookup whose response is
 * rewritten into the list shape. Both kinds of response are parsed as OutLibrary and appended to
 * the list that the adapter shares. When the unconfirmed instance gets a first page, the same
 * response also fills the static area and location arrays in AreaAdapter. Static helpers open the
 * out-of-stock screen, and a force-close dialog posts the close and then broadcasts an event that
 * makes matching instances reload.
 */
package com.elsanex.lawtree.lawtreefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.velnetor.normallib.base.utils.StringUtil;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.activity.OutActivity;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.OutLibraryAdapter;
import com.elsanex.lawtree.cp.bean.AreaLocation;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.bean.OutLibrary;
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean;
import com.elsanex.lawtree.cp.busbean.OutLibraryEventBusBean;
import com.elsanex.lawtree.cp.busbean.QRBusBean;
import com.elsanex.lawtree.lawtreeactivity.OutOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreebase.BaseFragment;
import com.elsanex.lawtree.lawtreebusbean.StorageEventBusBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//待出库
@SuppressLint("ValidFragment")
public class ToBeOutStoredFragment extends BaseFragment {

    /**
     * One-based page number. The request offset is (num - 1) * size, so num 3 with size 5 sends
     * offset 10.
     */
    private int num = 1;
    /**
     * Passed to loadData as dataState: 0 restarts from the first page and 1 fetches the next page.
     */
    private int state = 0;
    private int size = 5;
    /**
     * Sent as the "confirmed" parameter, and compared with the values carried by incoming events
     * to decide whether an event is meant for this instance.
     */
    private String comfirmedStr;


    //刷新加载
    private OutLibraryAdapter outLibraryAdapter;
    private LinearLayoutManager manager;
    private RecyclerView orderRecyclerView;
    private SmartRefreshLayout orderRefreshLayout;
    /**
     * The adapter holds this same list, so pages are appended here and the adapter is then
     * notified.
     */
    public List<OutLibrary.DataNext.rows> list = new ArrayList<>();
    private TextView noDataTv;

    //查询条件
    private boolean isSelect = false;
    /**
     * These filter values are sent only while isSelect is true. init sets them to empty strings
     * rather than null.
     */
    private String startTime;
    private String endTime;
    private String materName;
    private String materCode;
    private String orderCodeNick;
    private String businessTarget;
    private String businessType;
    private String model;
    private String norms;

    /**
     * With this constructor comfirmedStr and qrBusBean stay null until they are assigned.
     */
    public ToBeOutStoredFragment() {

    }

    //传值
    @SuppressLint("ValidFragment")
    public ToBeOutStoredFragment(String comfirmedStr, QRBusBean qrBusBean) {
        // A non-null qrBusBean makes the first load in initData use the single-detail lookup
        // instead of the list.
        this.comfirmedStr = comfirmedStr;
        this.qrBusBean = qrBusBean;
    }

    @Override
    protected void initView() {

        // getView() must already return the inflated layout when this runs.
        noDataTv = (TextView) getView().findViewById(R.id.noDataTv);
        orderRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.orderRefreshLayout);
        orderRecyclerView = (RecyclerView) getView().findViewById(R.id.orderRecyclerView);

        //刷新加载
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed before the request is sent. The error path calls
                // finishRefresh(false) again.
                refreshlayout.finishRefresh(true);
                init();
                // Clearing the QR bean sends the refresh to the list endpoint with the filters
                // reset.
                qrBusBean = null;
                loadData(state, null);
            }
        });

        orderRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // In QR mode there are no further pages, so load-more only closes the indicator.
                if (qrBusBean == null) {
                    refreshlayout.finishLoadMore(true);
                    // Setting isSelect means the next page also sends the filter parameters, with
                    // whatever values they hold at that moment.
                    isSelect = true;
                    state = 1;
                    loadData(state, null);
                }
                refreshlayout.finishLoadMore(true);
            }
        });
    }

    /**
     * Returns the fragment to an unfiltered first-page state. It does not clear qrBusBean.
     */
    public void init() {
        isSelect = false;
        state = 0;
        startTime = "";
        endTime = "";
        materName = "";
        orderCodeNick = "";
        materCode = "";
        businessTarget = "";
        businessType = "";
        model = "";
        norms = "";
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_fragment_scplan_nocomplent;
    }

    @Override
    protected void initNav() {
    }

    @Override
    protected void initData() {
        // Resets the filters and then loads with the current qrBusBean, which is the QR lookup if
        // one was passed to the constructor.
        init();
        loadData(state, qrBusBean);
    }

    /**
     * Static, so every instance shares it, and the latest unconfirmed first-page response
     * overwrites it.
     */
    public static AreaLocation areaLocation;

    /**
     * The qrBusBean parameter shadows the field. Callers pass either the field or null.
     */
    private void loadData(final int dataState, final QRBusBean qrBusBean) {


        // State 0 scrolls to the top and resets to page 1. State 1 increments the page before the
        // request, and the empty-page and error paths undo that increment.
        if (dataState == 0) {
            orderRecyclerView.scrollToPosition(0);
            num = 1;
        } else if (dataState == 1) {
            num++;
        }
        String url = Constants.baseUrl + "repertory/out/detail/list";
        if (qrBusBean != null) {
            // A QR lookup always counts as page 1, so its response replaces the list instead of
            // being appended.
            num = 1;
            url = Constants.baseUrl + "repertory/getInOutDetailById";
        }
        GetBuilder get = OkHttpUtils.get().url(url);
        if (qrBusBean == null) {
            // Paging parameters. For example num 2 with size 5 sends offset 5 and limit 5.
            get.addParams("compId", (String) GetUserInfo.getData(getActivity(), "compId", ""))
                    .addParams("offset", "" + (num - 1) * size)
                    .addParams("limit", String.valueOf(size))
                    .addParams("confirmed", comfirmedStr);
            if (isSelect) {
                get.addParams("befDate", startTime)
                        .addParams("aftDate", endTime)
                        .addParams("materName", materName)
                        .addParams("addOrSubRepertoryCode", orderCodeNick)
                        .addParams("materCode", materCode)
                        .addParams("model", model)
                        .addParams("norms", norms)
                        .addParams("businessTarget", businessTarget)
                        .addParams("businessType", businessType);
            }
        } else {
            // The lookup sends only the detail id, company, in/out type and confirmed flag, with
            // no paging or filters.
            get.addParams("detailId", qrBusBean.getDetailID())
                    .addParams("compId", (String) GetUserInfo.getData(getActivity(), "compId", ""))
                    .addParams("inOutType", qrBusBean.getInOutType())
                    .addParams("confirmed", comfirmedStr);
        }

        get.build().execute(new UserCallback() {
            @Override
            public void onResponse(String s, int id) {
                // num is read when the response arrives, so a page-1 response clears the old rows
                // before the new ones are added.
                if (num == 1) {
                    list.clear();
                    if (outLibraryAdapter != null) {
                        outLibraryAdapter.notifyDataSetChanged();
                    }
                }
                if (qrBusBean != null) {
                    // Turns the lookup reply into the list shape. {"code":1,"status":[...]}
                    // becomes {"code":1,"data":{"rows":[...]}}, so the same OutLibrary parse
                    // applies.
                    s = s.replace("\"status\":", "\"data\":{\"rows\":")
                            + "}";
                }
                // Only the unconfirmed instance, and only on its first page, reads area and
                // location data from this same response.
                if (num == 1 && "0".equals(comfirmedStr)) {

                    areaLocation = JSON.parseObject(s.toString(), AreaLocation.class);
                    int areaAndLocationListSize = areaLocation.getAreaAndLocationList().size();
                    // One slot larger than the area count. With 2 areas the array has length 3,
                    // and index 2 holds the "请选择"/"-1" placeholder.
                    AreaAdapter.first = new KeyValue[areaAndLocationListSize + 1];
                    AreaAdapter.second.clear();
                    for (int i = 0; i < areaAndLocationListSize; i++) {
                        String areaAndLocationListKey = areaLocation.getAreaAndLocationList().get(i).getAreaName();
                        String areaAndLocationListValue = areaLocation.getAreaAndLocationList().get(i).getId() + "";
                        AreaAdapter.first[i] = new KeyValue(areaAndLocationListKey, areaAndLocationListValue);
                        int localInfoListSize = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().size();
                        // Each area's location array likewise ends with a placeholder after its
                        // real locations.
                        KeyValue[] second = new KeyValue[localInfoListSize + 1];
                        for (int j = 0; j < localInfoListSize; j++) {
                            String localInfoListKey = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(j).getLocationName();
                            String localInfoListValue = areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(j).getId() + "";
                            second[j] = new KeyValue(localInfoListKey, localInfoListValue);
                        }
                        second[localInfoListSize] = new KeyValue("请选择", "-1");
                        // second is cleared before each rebuild and then appended to, so its
                        // index i matches area i.
                        AreaAdapter.second.add(second);
                    }
                    AreaAdapter.first[areaAndLocationListSize] = new KeyValue("请选择", "-1");

                }
                OutLibrary outLibraryNext = JSON.parseObject(s.toString(), OutLibrary.class);

                // The code is compared as a string, so a numeric 1 and a string "1" both count as
                // success.
                if ("1".equals(outLibraryNext.getCode() + "")) {
                    // An empty page on an empty list shows the no-data view. On a non-empty list
                    // the page number is stepped back, so the next load-more asks for the same
                    // page again: num goes 2 to 3, then back to 2.
                    if (outLibraryNext.getData().getRows().size() <= 0) {
                        if (list.size() <= 0) {
                            showNoMore();
                        } else {
                            num--;
                            showMore();
                        }
                    } else {
                        // The adapter is created on the first non-empty page. Later pages only
                        // notify it.
                        list.addAll(outLibraryNext.getData().getRows());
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
                // Undoes the page increment of a failed load-more so that retrying requests the
                // same page.
                if (dataState == 1 && qrBusBean == null) {
                    num--;
                }
                orderRefreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * 显示无数据界面
     */
    public void showNoMore() {

        // INVISIBLE keeps the list's layout space while the no-data text shows.
        orderRecyclerView.setVisibility(View.INVISIBLE);
        noDataTv.setVisibility(View.VISIBLE);

    }

    public void showMore() {

        orderRecyclerView.setVisibility(View.VISIBLE);
        noDataTv.setVisibility(View.INVISIBLE);
    }

    private void setAdapter() {

        // Runs once, from the first non-empty response. It attaches the shared list and the click
        // handler.
        manager = new LinearLayoutManager(getActivity());
        orderRecyclerView.setLayoutManager(manager);
        outLibraryAdapter = new OutLibraryAdapter(list, getActivity());
        orderRecyclerView.setAdapter(outLibraryAdapter);
        outLibraryAdapter.setOnItemClickListener(new OutLibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OutOfStorageDetailActivity.class);
                // Stores the row's list index in the row itself before the row is serialized.
                list.get(position).setPosition(position);

                // Wraps the single row in an OutLibrary-shaped JSON string with code 1 and total
                // 0, parses it, and passes the re-serialized text as the "data" extra.
                intent.putExtra("data", "" + JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":[" + JSON.toJSON(list.get(position)) + "]}}", OutLibrary.class)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and removed in onDestroy, so events arrive
        // even when the view is not visible.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void in(Context context, OutLibrary.DataNext.rows rows, String position, String businessId, String mechOutOrRepertory, String huansuan) {
        // Forwards only the row and huansuan to start.
        start(context, rows, huansuan);
    }

    public static final void start(Context context, OutLibrary.DataNext.rows rows, String huansuan) {
        Intent intent = new Intent();
        // Builds the same single-row OutLibrary payload as the item click, for OutActivity.
        intent.putExtra("data", "" + JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":[" + JSON.toJSON(rows) + "]}}", OutLibrary.class)));
        intent.putExtra("huansuan", huansuan);
        intent.setClass(context, OutActivity.class);
        context.startActivity(intent);
    }

    /**
     * 出库强制关闭
     *
     * @param context
     * @param isComfirm
     */
    public static void inClose(final Context context, final int detailId, final String isComfirm) {
        // The dialog's text input supplies the close reason that is sent as closeRemark.
        final MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(context).builder()
                .setTitle("出库强制关闭")
                .setEditText("请输入关闭理由");
        myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is read when the request is built, and the dialog is dismissed right
                // after the request is enqueued, without waiting for the reply.
                OkHttpUtils.post().url(Constants.baseUrl + "repertory/closeOutWarehouse")
                        .addParams("closeRemark", "" + myAlertInputDialog.getResult())
                        .addParams("detailIds", "" + detailId)
                        .addParams("compId", (String) GetUserInfo.getData(context, "compId", ""))
                        .addParams("uuid", GetUserInfo.getUserId(context))
                        .addParams("operate", GetUserInfo.getOperate(context))
                        .build()
                        .execute(new UserCallback() {
                            @Override
                            public void onResponse(String s, int id) {
                                JSONObject jsonObject = JSON.parseObject(s.toString());
                                if ("1".equals(jsonObject.getString("code"))) {
                                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                                    // State 0 with the caller's confirmed flag makes every
                                    // instance whose comfirmedStr matches reset its filters and
                                    // reload.
                                    OutLibraryEventBusBean outLibraryEventBusBean = new OutLibraryEventBusBean();
                                    outLibraryEventBusBean.setState(0);
                                    outLibraryEventBusBean.setIsComfirm(isComfirm);
                                    outLibraryEventBusBean.setFinish(1);
                                    EventBus.getDefault().post(outLibraryEventBusBean);
                                } else {
                                    // On failure the server's msg field is shown.
                                    Toast.makeText(context, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                myAlertInputDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertInputDialog.dismiss();
            }
        });
        myAlertInputDialog.show();
    }


    /**
     * EventBus接收发过来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(StorageEventBusBean storageEventBusBean) {

        Log.e("event", "收到数据");
        // getCurrent() is turned into a string for the comparison, so only the instance with the
        // matching confirmed flag applies these filters.
        if (("" + storageEventBusBean.getCurrent()).equals(comfirmedStr)) {
            isSelect = true;
            state = 0;
            startTime = storageEventBusBean.getStartTime();
            endTime = storageEventBusBean.getEndTime();
            materName = storageEventBusBean.getProductName();
            orderCodeNick = storageEventBusBean.getOrderNum();
            materCode = storageEventBusBean.getProductCode();

            businessTarget = storageEventBusBean.getBusinessTarget();
            businessType = storageEventBusBean.getBusinessType();
            model = storageEventBusBean.getModel();
            norms = storageEventBusBean.getNorms();

            // Filtering always uses the list endpoint, so QR mode is dropped and loading restarts
            // from page 1.
            qrBusBean = null;
            loadData(state, qrBusBean);
        }
    }

    /**
     * EventBus接收发过来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(OutLibraryEventBusBean event) {

        Log.e("event", "收到数据");
        // An event carrying a memo updates that row in place at event.getPosition(), with no
        // reload. Without a memo, state 0 resets the filters and reloads page 1 using the current
        // qrBusBean.
        if (event.getIsComfirm() != null && event.getIsComfirm().equals(comfirmedStr)) {
            if (!StringUtil.isEmpty(event.getMemo())) {
                list.get(event.getPosition()).setMemo(event.getMemo());
            } else if (event.getState() == 0) {
                init();
                loadData(state, qrBusBean);
            }
        }
    }


    //qr
    public QRBusBean qrBusBean;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataPersonalInfo(OutKqKwEventBusBean outKqKwEventBusBean) {
        // Refresh value "3" re-runs initData, which clears the filters and reloads.
        if ("3".equals(outKqKwEventBusBean.getRefresh())) {
            initData();
        }

    }

}
