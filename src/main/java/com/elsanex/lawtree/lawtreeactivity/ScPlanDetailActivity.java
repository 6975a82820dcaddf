/*
 * Shows one production plan. initView fills the header from the plan JSON in the "data" extra.
 * initData asks the server for the plan's details using the planId, productionid and compid extras
 * and appends them to the list behind the adapter. A failed code shows a retry toast; in either
 * case an empty list reveals the no-data text.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.ScPlanDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ShenChanPlanBean;
import com.elsanex.lawtree.lawtreebean.ShenChanPlanDetailBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产计划详情：上部为列表页传来的计划（extra "data"），下部为服务端该计划关联的订单
 */
public class ScPlanDetailActivity extends BaseActivity {
    private final List<ShenChanPlanDetailBean.Status> list = new ArrayList<>();
    private ScPlanDetailAdapter adapter;
    private TextView noDataTv;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_sc_plan_detail);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_left_jt, "生产计划详情");
        // The plan arrives as JSON text and is rebuilt with fastjson; only its display fields are
        // used here.
        ShenChanPlanBean.Status plan = JSON.parseObject(getIntent().getStringExtra("data"), ShenChanPlanBean.Status.class);
        ((TextView) findViewById(R.id.tv_orderd)).setText("生产计划号:" + plan.getPlanCode());
        ((TextView) findViewById(R.id.tv_order_materName)).setText(plan.getMaterName());
        ((TextView) findViewById(R.id.tv_order_allnum)).setText("计划数量:" + ScPlanDetailAdapter.subZeroAndDot(plan.getPlannum()) + plan.getDicName());
        ((TextView) findViewById(R.id.tv_subDate)).setText("交付日期:" + plan.getPerformDateStr());
        ((TextView) findViewById(R.id.progressData)).setText("工序进度:" + plan.getProcedureFinishNum() + "/" + plan.getProcedureNum());
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so appending to it in initData and then
        // notifying is enough to show the rows.
        adapter = new ScPlanDetailAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData() {
        // All three query values come from the intent rather than saved user info, so the caller
        // must supply planId, productionid and compid.
        OkHttpUtils.get().url(Constants.baseUrl + "productionPlan/selectProductionPlanDetail")
                .addParams("planId", getIntent().getStringExtra("planId"))
                .addParams("productionid", getIntent().getStringExtra("productionid"))
                .addParams("compid", getIntent().getStringExtra("compid"))
                .build().execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ShenChanPlanDetailBean bean = new Gson().fromJson(response, ShenChanPlanDetailBean.class);
                        // Only code "1" adds rows. Any other code leaves the list as it was and
                        // shows the retry toast.
                        if ("1".equals(bean.getCode())) {
                            list.addAll(bean.getStatus());
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("请求失败，请重试");
                        }
                        // Set after both branches, so a failed request and a successful empty one
                        // both end with the no-data text showing.
                        noDataTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void initNav() {
    }

    @Override
    public void onClick(View v) {
    }
}
