/*
 * Shows the details of one stock-in entry, lets the user submit or close it, lists its stock log
 * records and saves the memo the user edits. initView parses the entry from the "data" intent
 * extra into the shared rows field, fills every text view, decides which action buttons stay
 * visible and wires their clicks to ToBeStoredFragment helpers. initView also sets detailId, which
 * initData then sends to the stock log request, so initView must run first. initData registers
 * with EventBus before loading, and onDestroy unregisters. When the soft keyboard hides, the memo
 * text is posted to the server and, on success, broadcast as an InLibraryEventBusBean.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.InorOutDetailsAdapter;
import com.elsanex.lawtree.cp.bean.InLibrary;
import com.elsanex.lawtree.cp.bean.InorOutDetails;
import com.elsanex.lawtree.cp.busbean.InLibraryEventBusBean;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebusbean.FragmentEventBusBean;
import com.elsanex.lawtree.lawtreefragment.ToBeStoredFragment;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 入库详情
 */

public class InOfStorageDetailActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private InorOutDetailsAdapter inorOutDetailsAdapter;
    private int num = 0;
    private Button scanBtn;
    private TextView addOrSubRepertoryCode;//入库单号:出库单号
    private TextView businessCode;//关联订单号
    private TextView materName;//物料名称
    private TextView matercodeNick;//物料编号
    private TextView norms;//规格尺寸
    private TextView model;//型号
    private TextView businessType;//业务类型
    private TextView categoryVal;//类别
    private TextView needNumber;//需求数量
    private TextView number;//出库数量：入库时为入库数量
    private TextView actualNum;//实际数量
    private TextView operateTime;//提交日期
    private TextView businessTarget;//往来单位
    private TextView orderRemark;//订单备注
    private TextView materielRemark;//物料备注
    private TextView comfirmTime;//确认时间
    private TextView operator;//操作人
    private TextView businessOperator;//生产员,业务操作人
    private TextView tv_status;//状态
    private TextView tv_yunxing_status;//运行状态
    private TextView memo;//备注
    private TextView tv_bom;//bom版本
    private TextView close;//入库关闭
    private LinearLayout hide;
    private TextView in;//入库
    private TextView planCode;//生产计划
    private TextView closeRemark;//关闭原因
    private LinearLayout inandclose;
    private TextView des;
    
    private TextView tv_huansuan;
    
    /**
     * Copied from the parsed row in initView and read by initData when it loads the stock log
     * list.
     */
    public int detailId;
    private int state = 0;



    @Override
    protected void bindView() {
        setContentView(R.layout.cp_activity_outof_storage_detail);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        tv_huansuan = (TextView) findViewById(R.id.tv_huansuan);
        tv_yunxing_status = (TextView) findViewById(R.id.tv_yunxing_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        addOrSubRepertoryCode = (TextView) findViewById(R.id.addOrSubRepertoryCode);
        businessCode = (TextView) findViewById(R.id.businessCode);
        tv_bom = (TextView) findViewById(R.id.tv_bom);
        materName = (TextView) findViewById(R.id.materName);
        matercodeNick = (TextView) findViewById(R.id.matercodeNick);
        norms = (TextView) findViewById(R.id.norms);
        model = (TextView) findViewById(R.id.model);
        businessType = (TextView) findViewById(R.id.businessType);
        categoryVal = (TextView) findViewById(R.id.categoryVal);
        needNumber = (TextView) findViewById(R.id.needNumber);
        number = (TextView) findViewById(R.id.number);
        actualNum = (TextView) findViewById(R.id.actualNum);
        comfirmTime = (TextView) findViewById(R.id.comfirmTime);
        businessTarget = (TextView) findViewById(R.id.businessTarget);
        operateTime = (TextView) findViewById(R.id.operateTime);
        operator = (TextView) findViewById(R.id.operator);
        businessOperator = (TextView) findViewById(R.id.businessOperator);
        planCode = (TextView) findViewById(R.id.planCode);
        materielRemark = (TextView) findViewById(R.id.materielRemark);
        orderRemark = (TextView) findViewById(R.id.orderRemark);
        closeRemark = (TextView) findViewById(R.id.closeRemark);
        memo = (TextView) findViewById(R.id.memo);
        des = (TextView) findViewById(R.id.des);
        hide = (LinearLayout) findViewById(R.id.hide);
        in = (TextView) findViewById(R.id.in);
        close = (TextView) findViewById(R.id.close);
        inandclose = (LinearLayout) findViewById(R.id.inandclose);
        // Only the first row of the parsed data is shown, so the list must hold at least one row
        // or get(0) throws before any view is filled.
        InLibrary inLibrary = JSON.parseObject(getIntent().getStringExtra("data"), InLibrary.class);
        // The "huansuan" extra is shown unchanged, and the in button later reads it back from this
        // view to pass it on.
        String datatime = getIntent().getStringExtra("huansuan");
        tv_huansuan.setText(datatime);
        rows=inLibrary.getData().getRows().get(0);
        tv_yunxing_status.setText("运行状态："+rows.getOrderStopName());
        // A confirm flag of 0 reads as not stored and any other value reads as stored, while the
        // buttons below are hidden only when the flag is exactly 1.
        if(rows.getIsComfirm()==0){
            tv_status.setText("状态：未入库");
        }else {
            tv_status.setText("状态：已入库");
        }
        detailId=rows.getDetailId();
        addOrSubRepertoryCode.setText("入库单号:" + rows.getAddOrSubRepertoryCode());
        
        // An empty business code shows the placeholder instead of a bare label.
        if(!StringUtil.isEmpty(rows.getBusinessCode())){
            businessCode.setText("关联订单号:" + rows.getBusinessCode());
        }else{
            businessCode.setText("关联订单号:暂无");
        }
        materName.setText("" + rows.getMaterName());
        matercodeNick.setText("物料编号:" + rows.getMatercodeNick());
        norms.setText("规格尺寸:" + rows.getNorms());
        model.setText("型号:" + rows.getModel());
        businessType.setText("业务类型:" + CommUtil.getBusinessType(rows.getBusinessType()));
        categoryVal.setText("类别:" + rows.getCategoryVal());
        // Each quantity is the CommUtil.subZeroAndDot form of the number followed directly by the
        // unit from getDicName.
        needNumber.setText(CommUtil.subZeroAndDot(rows.getNeedNumber()) + rows.getDicName());
        number.setText(CommUtil.subZeroAndDot(rows.getNumber()) + rows.getDicName());
        actualNum.setText(CommUtil.subZeroAndDot(rows.getActualNum()) + rows.getDicName());
        // A null time shows the placeholder, and a non-null one is formatted by
        // DateTimeUtil.formatDateTime2.
        comfirmTime.setText("入库日期:" + (rows.getComfirmTime() == null ? "暂无" : DateTimeUtil.formatDateTime2(rows.getComfirmTime())));
        businessTarget.setText("往来单位:" + (rows.getBusinessTarget() == null ? "暂无" : rows.getBusinessTarget()));
        operateTime.setText("提交日期:" + (rows.getOperateTime() == null ? "暂无" : DateTimeUtil.formatDateTime2(rows.getOperateTime())));
        operator.setText("操作人:" + (rows.getOperator() == null ? "暂无" : rows.getOperator()));
        businessOperator.setText("生产员:" + (rows.getBusinessOperator() == null ? "暂无" : rows.getBusinessOperator()));
        planCode.setText("生产计划号:" + (rows.getPlanCode() == null ? "暂无" : rows.getPlanCode()));

        String orderRemarkTemp = "暂无";
        if (!StringUtil.isEmpty(rows.getOrderRemark())) {
            orderRemarkTemp = rows.getOrderRemark();
        }

        // For business types 11 and 12 the order memo replaces the order remark even when the
        // remark is filled in. With type 11, remark "A" and an empty memo, the text shown is the
        // placeholder, not "A".
        if ((rows.getBusinessType() == 11) || (rows.getBusinessType() == 12)) {
            if (!StringUtil.isEmpty(rows.getOrderMemo())) {
                orderRemarkTemp = rows.getOrderMemo();
            } else {
                orderRemarkTemp = "暂无";
            }
        }

        String materielRemarkTemp = "暂无";
        if (!StringUtil.isEmpty(rows.getMaterielRemark())) {
            materielRemarkTemp = rows.getMaterielRemark();
        }
        materielRemark.setText("物料备注:" + materielRemarkTemp);
        orderRemark.setText("订单备注:" + orderRemarkTemp);
        closeRemark.setText("入库关闭理由:" + (!StringUtil.isEmpty(rows.getCloseRemark()) ? rows.getCloseRemark() : "暂无"));

        // A null or empty version name both show the placeholder.
        if ((rows.getVerName() == null) || (rows.getVerName().isEmpty())) {
            tv_bom.setText("BOM版本：暂无");
        } else {
            tv_bom.setText("BOM版本：" + rows.getVerName());
        }

        // A null memo leaves whatever text the layout already has in the memo view.
        if (rows.getMemo() != null) {
            memo.setText(rows.getMemo());
        }

        // A stored entry hides both the hide and inandclose panels. An unstored entry of type 3,
        // 11 or 12 hides only the close button, so the in button stays usable.
        if (rows.getIsComfirm() == 1) {
            hide.setVisibility(View.GONE);
            inandclose.setVisibility(View.GONE);
        } else {
            if ((rows.getBusinessType() == 3) || (rows.getBusinessType() == 11) || (rows.getBusinessType() == 12)) {
                close.setVisibility(View.GONE);

            }
        }


        // setTitle ignores the row and always sets the back icon and the fixed title.
        setTitle(rows);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any nonzero order state blocks closing with a dialog. Zero passes the detail id
                // and the confirm flag, as a string, to ToBeStoredFragment.inClose.
                if (rows.getOrderState() != 0) {
                    DialogKit.INSTANCE.getOneDialog(InOfStorageDetailActivity.this, "运行状态为暂停,不能提交");
                } else {
                    ToBeStoredFragment.inClose(view.getContext(), rows.getDetailId(), rows.getIsComfirm() + "");
                }
            }
        });

        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rows.getOrderState() != 0) {
                    DialogKit.INSTANCE.getOneDialog(InOfStorageDetailActivity.this, "运行状态为暂停,不能提交");
                } else {
                    // The code sent with the submission depends on business type: 1 sends the plan
                    // id, 2 sends the business code, and any other type sends an empty string. For
                    // example, type 3 submits with "".
                    String businessCode = "";
                    if (rows.getBusinessType() == 1) {
                        businessCode = rows.getPlanId();
                    } else if (rows.getBusinessType() == 2) {
                        businessCode = rows.getBusinessCode();
                    }
                    // The converted text comes from the tv_huansuan view, which holds the
                    // "huansuan" extra set in initView.
                    ToBeStoredFragment.in(view.getContext(), rows, rows.getBusinessType() + "", businessCode, rows.getIsComfirm() + "", tv_huansuan.getText().toString());
                }
            }
        });

        setSoftKeyBoardListener();
    }

    private void setSoftKeyBoardListener() {
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // The memo is posted each time the keyboard hides, even if its text did not change
                // since the last save.
                final String remark = memo.getText().toString();

                OkHttpUtils
                        .post()
                        .url(Constants.baseUrl + "repertory/updateRepertoryMemo")
                        .addParams("id", rows.getDetailId() + "")
                        .addParams("memo", remark)
                        .build()
                        .execute(new UserCallback() {
                            @Override
                            public void onResponse(String textInfo, int id) {
                                try {
                                    // Success is judged only by whether the response text contains
                                    // the success word, not by parsing the response.
                                    if (textInfo.contains("成功")) {  // 操作成功
                                        // The local row and the event both take the memo text
                                        // that was sent with this request, so only text the
                                        // server stored gets stored locally.
                                        rows.setMemo(remark);
                                        // The event carries the saved memo and the confirm flag as
                                        // a string for other subscribers. This activity also
                                        // subscribes to this event type, but it closes itself only
                                        // when the event's finish value is 1.
                                        InLibraryEventBusBean inLibraryEventBusBean=new InLibraryEventBusBean();
                                        inLibraryEventBusBean.setMemo(remark);
                                        inLibraryEventBusBean.setIsComfirm(rows.getIsComfirm()+"");
                                        EventBus.getDefault().post(inLibraryEventBusBean);
                                        Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "请重新操作", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                            }
                        });
            }

            @Override
            public void keyBoardShow(int height) {

            }
        });
    }

    /**
     * Takes the row but only sets the back icon and a fixed title.
     */
    private void setTitle(InLibrary.DataNext.rows rows) {
        initTitle(R.drawable.ic_left_jt, "入库详情");
    }

    /**
     * Assigned in initView and read later by both click handlers and by the keyboard callback, so
     * those must not run before initView.
     */
    InLibrary.DataNext.rows rows;


    @Override
    protected void initData() {
        // Registering here is paired with unregistering in onDestroy. Both subscriber methods need
        // this registration to receive events.
        EventBus.getDefault().register(this);
        loadData(detailId);
    }

    private void loadData(int detailId) {
    
        OkHttpUtils
                .get()
                .url(Constants.baseUrl + "repertory/getStockLogList")
                .addParams("detailId",detailId+"")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String textInfo, int id) {
                        try{
                            // A response code of 1 fills the record list from getStatus. Any other
                            // code, or a parse failure, leaves the list as it was and labels the
                            // records as none.
                            InorOutDetails details = JSON.parseObject(textInfo.toString(), InorOutDetails.class);
                            if(details.getCode()==1){
                                setAdapter(details.getStatus());
                                des.setText("入库记录:");
                            }else{
                                des.setText("入库记录:(暂无)");
                            }

                        }catch (Exception e){
                            des.setText("入库记录:(暂无)");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Opens the scan screen without waiting for a result.
     */
    public void staterScan() {
        Intent intent = new Intent(this, SaoMaActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Only a "type" extra equal to "1" selects the entry path. A missing or different value
        // selects the delivery path.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            makeSure("stockREST/entry");
        } else {
            makeSure("stockREST/delivery");
        }
    }

    public void makeSure(String url) {
        // Shows the loading dialog without using the path it receives.
        LoadDialog.show(this);
        
    };

    /**
     * 初始化记录列表
     */
    private void setAdapter(List<InorOutDetails.status> status) {
        // Each call creates a new layout manager and adapter, replacing any list already shown.
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        inorOutDetailsAdapter = new InorOutDetailsAdapter(status,0);
        mRecyclerView.setAdapter(inorOutDetailsAdapter);

    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)  //主线程处理
    public void getRefreshEvent(FragmentEventBusBean bean){
        // Logs each FragmentEventBusBean that arrives, whatever its type.
        Log.e("event","收到数据");
        if ("RWGL".equals(bean.getType())) {
           
        }
            
    }   @Subscribe(threadMode = ThreadMode.MAIN)  //主线程处理
    public void getRefreshEvent(InLibraryEventBusBean bean){
      // Runs on the main thread and closes the screen only when the event's finish value is 1.
      // Other values leave the screen open.
      if(bean.getFinish()==1){
          finish();
      }          
    }
       
    
}
