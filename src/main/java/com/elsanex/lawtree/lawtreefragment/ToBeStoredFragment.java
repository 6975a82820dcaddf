/*
 * Shows a paged, pull-to-refresh list of stock-entry detail rows for one confirmation state, and
 * offers static helpers that open the entry screen or force-close a detail. initData and the
 * refresh, load-more and EventBus handlers all feed into loadData. loadData calls either the paged
 * list endpoint or, when a QRBusBean is held, a single-detail lookup, then fills the shared list
 * the adapter displays. Callers set the page counter num, the state flag, the filter fields and
 * isSelect before each loadData call, and the response handler reads num back. EventBus reaches
 * every registered instance, and each one acts only when the event's confirmation value equals its
 * own comfirmedStr.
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
import com.hb.dialog.myDialog.MyAlertDialog;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.activity.InActivity;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.InLibraryAdapter;
import com.elsanex.lawtree.cp.bean.AreaLocation;
import com.elsanex.lawtree.cp.bean.InLibrary;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.busbean.InLibraryEventBusBean;
import com.elsanex.lawtree.cp.busbean.QRBusBean;
import com.elsanex.lawtree.lawtreeactivity.InOfStorageDetailActivity;
import com.elsanex.lawtree.lawtreebase.BaseFragment;
import com.elsanex.lawtree.lawtreebusbean.StorageEventBusBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.uikit.common.util.string.StringUtil;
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

/**
 * The fragment takes its settings through a constructor with arguments rather than a Bundle, which
 * is why this lint check is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class ToBeStoredFragment extends BaseFragment{
    protected void initNav() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_fragment_scplan_nocomplent;
    }

    private LinearLayoutManager manager;
    private SmartRefreshLayout orderRefreshLayout;
    private InLibraryAdapter inLibraryAdapter;
    /**
     * One-based page index; the request offset is (num-1)*size, so page 3 with size 5 asks from
     * offset 10.
     */
    private int num = 1;//当前第几页
    /**
     * Stays 1 after a load-more until init() or a filter event sets it back to 0.
     */
    private int state = 0;//0:刷新   1:加载
    private int size = 5;//每页多少条
    private TextView noDataTv;
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String materName;//物料名称
    private String orderCodeNick;//入库单号
    private String materCode;//物料编码
    private String businessTarget;//业务对象
    private String businessType;//业务类型
    private String model;//规格
    private String norms;//型号
    /**
     * Sent as the "confirmed" request parameter, and also matched against incoming events to
     * decide whether this instance reacts.
     */
    private String comfirmedStr;
    /**
     * When non-null, loadData fetches only the scanned detail instead of a page; pull-to-refresh
     * and filter events set it back to null.
     */
    public QRBusBean qrBusBean;

    @SuppressLint("ValidFragment")
    public ToBeStoredFragment(String comfirmedStr,QRBusBean qrBusBean) {
        this.comfirmedStr=comfirmedStr;
        this.qrBusBean=qrBusBean;
    }
    /**
     * Leaves comfirmedStr and qrBusBean null.
     */
    public ToBeStoredFragment() {
    }

    private RecyclerView orderRecyclerView;
    /**
     * The adapter is built on this same list object, so rows added or cleared here show up once
     * the adapter is notified.
     */
    public List<InLibrary.DataNext.rows> list = new ArrayList<>();

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        noDataTv=(TextView) getView().findViewById(R.id.noDataTv);
        orderRefreshLayout = (SmartRefreshLayout) getView().findViewById(
                R.id.orderRefreshLayout);
        orderRecyclerView = (RecyclerView) getView().findViewById(
                R.id.orderRecyclerView);
        // The indicator is closed before the request is sent, so it does not wait for the reply;
        // the reload drops any scanned detail and all filters and starts again at page 1.
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
                qrBusBean=null;
                init();
                loadData(state, qrBusBean);
            }
        });

        orderRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {/**
         *当上拉的时候，如果有bar码数据则不调用接口，没有就调用接口
         */
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The single-detail lookup has no further pages, so load-more makes a request only
                // in list mode. Setting isSelect makes every later page send the filter
                // parameters, which hold empty strings after init().
                if(qrBusBean==null){
                    refreshlayout.finishLoadMore(true);
                    isSelect=true;
                    state=1;
                    loadData(state,null);
                }
                refreshlayout.finishLoadMore(true);
            }
        });
    }


    /**
     * 筛选的数据
     */
    private boolean isSelect = false;

    /**
     * 初始化筛选数据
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
    protected void initData() {
        init();
        // The first load uses the QRBusBean given to the constructor, so a fragment built from a
        // scan first shows only that detail.
        loadData(state,qrBusBean);
    }

    @Override
    protected void bindListener() {

    }

    /**
     * The state parameter shadows the field of the same name, and onError below reads this
     * parameter. A state of 0 restarts at page 1 and scrolls to the top, and 1 advances to the
     * next page before the request is built.
     */
    private void loadData(final int state, final QRBusBean qrBusBean) {
        if (state == 0) {
            orderRecyclerView.scrollToPosition(0);
            num = 1;
        } else if (state == 1) {
            num++;
        }
        String url = Constants.baseUrl + "repertory/entry/detail/list";
        // Scan mode switches to a lookup by detail id; the paging and filter parameters are not
        // sent there.
        if(qrBusBean!=null){
            url=Constants.baseUrl+"repertory/getInOutDetailById";
        }
        GetBuilder getBuilder = OkHttpUtils.
                get().
                url(url);
        if(qrBusBean==null){
            getBuilder.addParams("compId",(String)GetUserInfo.getData(getActivity(),"compId",""));
            getBuilder.addParams("offset",""+((num-1)*size));
            getBuilder.addParams("limit",String.valueOf(size));
            getBuilder.addParams("confirmed",comfirmedStr);
            if (isSelect) {
                getBuilder.addParams("befDate",startTime);
                getBuilder.addParams("aftDate",endTime);
                getBuilder.addParams("materName",materName);
                getBuilder.addParams("addOrSubRepertoryCode",orderCodeNick);
                getBuilder.addParams("materCode",materCode);
                getBuilder.addParams("model",model);
                getBuilder.addParams("norms",norms);
                getBuilder.addParams("businessTarget",businessTarget);
                getBuilder.addParams("businessType",businessType);
            }
        }else{
            getBuilder.addParams("detailId",qrBusBean.getDetailID());
            getBuilder.addParams("compId",(String)GetUserInfo.getData(getActivity(),"compId",""));
            getBuilder.addParams("inOutType",qrBusBean.getInOutType());
            getBuilder.addParams("confirmed",comfirmedStr);
        }
        getBuilder.build().execute(new UserCallback() {
            public void onResponse(String response,int id) {
                // On a first page the old rows are dropped only once the reply arrives, so the
                // previous list stays visible while the request is in flight.
                if(num==1){
                    list.clear();
                    if (inLibraryAdapter != null) {
                        inLibraryAdapter.notifyDataSetChanged();
                    }
                }
                if(qrBusBean!=null){
                    // Renames the key "status": to "data":{"rows": and appends one closing brace,
                    // so a reply shaped {"code":..,"status":[..]} reads as
                    // {"code":..,"data":{"rows":[..]}} and parses into the same InLibrary type as
                    // the list endpoint.
                    response=response.replace("\"status\":","\"data\":{\"rows\":")+"}";
                }
                InLibrary bean = JSON.parseObject(response, InLibrary.class);
                // The area and location choices come from the same reply, and are built only once
                // per process for the "0" tab: after that AreaAdapter.first is no longer null and
                // this block is skipped.
                if(num==1&&"0".equals(comfirmedStr)&&AreaAdapter.first==null){
                    areaLocation=JSON.parseObject(response,AreaLocation.class);
                    int size=areaLocation.getAreaAndLocationList().size();
                    // One slot more than the number of areas, for the trailing "请选择" entry with id
                    // -1. With 2 areas the array holds 3 entries, and the last one is the
                    // placeholder.
                    AreaAdapter.first=new KeyValue[size+1];
                    for (int i = 0; i <size ; i++) {
                        String key=areaLocation.getAreaAndLocationList().get(i).getAreaName();
                        String value=areaLocation.getAreaAndLocationList().get(i).getId()+"";
                        AreaAdapter.first[i]=new KeyValue(key,value);
                        int size1=areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().size();
                        // Each area's location array likewise gets one extra slot for the same
                        // placeholder, and is appended to AreaAdapter.second in the same order as
                        // the areas in first.
                        KeyValue[] keyValues=new KeyValue[size1+1];
                        for (int j = 0; j <size1 ; j++) {
                            String key1=areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(j).getLocationName();
                            String value1=areaLocation.getAreaAndLocationList().get(i).getLocalInfoList().get(j).getId()+"";
                            keyValues[j]=new KeyValue(key1,value1);
                        }
                        keyValues[size1]= new KeyValue("请选择","-1");
                        AreaAdapter.second.add(keyValues);
                    }
                    AreaAdapter.first[size]=new KeyValue("请选择","-1");
                }
                // Prefixing with an empty string compares the code as text, so a numeric 1 and the
                // string "1" both count as success.
                if ("1".equals(""+bean.getCode())) {
                    if (bean.getData().getRows().size() > 0) {
                        list.addAll(bean.getData().getRows());
                        if (inLibraryAdapter == null) {
                            setAdapter();
                        } else {
                            inLibraryAdapter.notifyDataSetChanged();
                        }
                        showMore();
                    } else {
                        if (list.size() <= 0) {
                            showNoMore();
                        } else {
                            // A load-more that returned nothing steps the counter back, so the
                            // next pull asks for the same page again. For example, if page 3 is
                            // empty, num returns to 2 and the next load-more requests page 3 once
                            // more.
                            num--;
                            showMore();
                        }
                    }
                } else {
                    showToast("请求失败，请重试");
                }
            }




            @Override
            public void onError(Call call, Exception e,int id) {
                super.onError(call, e,id);
                // Only the refresh indicator is closed on failure; list contents keep their previous
                // values and a failed load-more steps the page counter back.
                orderRefreshLayout.finishRefresh(false);
                // Only a failed load-more undoes the increment; a failed refresh already had num
                // set to 1.
                if (state == 1) {
                    num--;
                }
            }
        });
    }

    /**
     * 显示没有数据
     */
    public void showNoMore() {
        orderRecyclerView.setVisibility(View.INVISIBLE);
        noDataTv.setVisibility(View.VISIBLE);
    }
/**
 * 显示有数据
 */
    public void showMore() {
        orderRecyclerView.setVisibility(View.VISIBLE);
        noDataTv.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        // Called once, on the first non-empty reply; later replies only notify the existing
        // adapter.
        manager=new LinearLayoutManager(getActivity());
        orderRecyclerView.setLayoutManager(manager);
        inLibraryAdapter=new InLibraryAdapter(list,getActivity());
        orderRecyclerView.setAdapter(inLibraryAdapter);
        inLibraryAdapter.setOnItemClickListener(new InLibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent=new Intent(getActivity(), InOfStorageDetailActivity.class);
                // The row's index is stored in the row before it is serialized, so the index
                // travels with the "data" extra.
                list.get(postion).setPosition(postion);
                // The single row is wrapped in a code-1 envelope and run through InLibrary, so the
                // detail screen receives the same JSON shape as a list reply, with rows holding
                // just this item.
                intent.putExtra("data",""+JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":["+JSON.toJSON(list.get(postion))+"]}}", InLibrary.class)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, and lets the two @Subscribe
        // handlers below receive filter and close events while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Static, so it is shared by all instances; it holds the last area list parsed from a
     * first-page reply of the "0" tab.
     */
    public static AreaLocation areaLocation;
    /**
     * For entry types "1" and "2", the server is first asked whether related material has been
     * issued. A success code opens the entry screen directly; any other code asks the user to
     * confirm first, and cancelling does nothing. Every other type opens the screen at once.
     */
    public static void in(final Context context, final InLibrary.DataNext.rows rows, final String inWarehouseType, final String checkData,final String extra,final String huansuan){
        if("1".equals(inWarehouseType)||"2".equals(inWarehouseType)){
            //先检测是否出库
            OkHttpUtils.post().url(Constants.baseUrl+"repertory/checkInWarehouse").
                    addParams("checkData",checkData).
                    addParams("inWarehouseType",inWarehouseType+"").build().execute(new UserCallback() {
                @Override
                public void onResponse(String response,int id) {
                    JSONObject jsonObject=JSON.parseObject(response.toString());
                    if("1".equals(jsonObject.getString("code"))){
                        start(context,rows,huansuan);
                    }else{
                        new MyAlertDialog(context).builder()
                                .setMsg("存在相关配料未出库，确定继续入库?")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        start(context,rows,huansuan);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //什么都不发生
                                    }
                                }).show();
                    }
                }
            });
        }else{
            start(context,rows,huansuan);
        }
    }
    public static final void start(Context context, InLibrary.DataNext.rows rows,String huansuan){
        Intent intent=new Intent();
        // Uses the same single-row envelope as the item click, with the extra conversion value
        // passed alongside it.
        intent.putExtra("data",""+JSON.toJSON(JSON.parseObject("{\"code\":1,\"data\":{\"total\":0,\"rows\":["+JSON.toJSON(rows)+"]}}", InLibrary.class)));
        intent.putExtra("huansuan",huansuan);
        intent.setClass(context,InActivity.class);
        context.startActivity(intent);
    }
    public  static void inClose(final Context context, final int detailId, final String isComfirm){
        // The close reason typed here is sent as closeRemark together with the detail id, company
        // id and current user fields.
        final MyAlertInputDialog myAlertInputDialog=new MyAlertInputDialog(context).builder().setTitle("入库强制关闭").setEditText("请输入关闭理由");
        myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                            public void onClick(View v) {
                                OkHttpUtils.post().url(Constants.baseUrl+"repertory/closeOrder").
                                        addParams("closeRemark",""+myAlertInputDialog.getResult()).
                                        addParams("detailIds",""+detailId).
                                        addParams("compId",(String)GetUserInfo.getData(context,"compId","")).
                                        addParams("uuid", GetUserInfo.getUserId(context)).
                                        addParams("operate", GetUserInfo.getOperate(context)).
                                        build().execute(new UserCallback() {
                                    @Override
                                    public void onResponse(String response,int id) {
                                        com.alibaba.fastjson.JSONObject jsonObject=JSON.parseObject(response.toString());
                                        if("1".equals(jsonObject.getString("code"))){
                                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                                            InLibraryEventBusBean inLibraryEventBusBean=new InLibraryEventBusBean();
                                            inLibraryEventBusBean.setState(0);
                                            inLibraryEventBusBean.setIsComfirm(isComfirm);
                                            inLibraryEventBusBean.setFinish(1);
                                            // The event carries state 0 and the caller's
                                            // confirmation value, so the matching list instance
                                            // resets its filters and reloads from page 1.
                                            EventBus.getDefault().post(inLibraryEventBusBean);
                                        }else{
                                            Toast.makeText(context, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The dialog closes as soon as the request is queued; the outcome
                                // is reported only by the toast.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(StorageEventBusBean storageEventBusBean){
        Log.e("event","收到数据");
        // The numeric tab index from the event is turned into text before the comparison, so a
        // current value of 0 matches comfirmedStr "0" and other tabs ignore the event.
        if((""+storageEventBusBean.getCurrent()).equals(comfirmedStr)){
            isSelect=true;
            state=0;
            startTime=storageEventBusBean.getStartTime();
            endTime=storageEventBusBean.getEndTime();
            materName=storageEventBusBean.getProductName();
            orderCodeNick=storageEventBusBean.getOrderNum();
            materCode=storageEventBusBean.getProductCode();
            businessTarget=storageEventBusBean.getBusinessTarget();
            businessType=storageEventBusBean.getBusinessType();
            model=storageEventBusBean.getModel();
            norms=storageEventBusBean.getNorms();
            // Applying filters always leaves scan mode, so the request goes to the paged list with
            // the new filter parameters.
            qrBusBean=null;
            loadData(state,qrBusBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(InLibraryEventBusBean inLibraryEventBusBean){
        Log.e("event","收到数据");
        // A null confirmation value is skipped, so events posted without one are ignored.
        if(inLibraryEventBusBean.getIsComfirm()!=null&&inLibraryEventBusBean.getIsComfirm().equals(comfirmedStr)){
            if(!StringUtil.isEmpty(inLibraryEventBusBean.getMemo())){
                // A non-empty memo updates only the row at the event's position, which has to be a
                // valid index into list; reloading happens only when there is no memo and the
                // state is 0.
                list.get(inLibraryEventBusBean.getPosition()).setMemo(inLibraryEventBusBean.getMemo());
            }else if(inLibraryEventBusBean.getState()==0){
                init();
                loadData(state,qrBusBean);
            }
        }
    }
}
