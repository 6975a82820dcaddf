/*
 * Shows the schedule entries for one plan and production item in a pull-to-refresh list. loadData
 * sends the planId and productionId from the "plan" bundle to getProcedureArrSchedule. It uses num
 * and state to tell a refresh, which clears the list, from a load-more, which adds to it. The
 * callback handles a "no more data" text, a parsed result with code "1", or a failure code. It
 * creates the adapter on the first non-empty result and notifies it after that. onRefresh resets
 * state to 0 before loading again.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.PlanScheduleDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.PlanScheduleDetailBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PlanScheduleDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private PlanScheduleDetailBean planScheduleDetailBean;
    /**
     * Every response is parsed with Gson registered with NullStringToEmptyAdapterFactory.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private PlanScheduleDetailAdapter planScheduleDetailAdapter;
    private SwipeRefreshLayout orderRefreshLayout;
    private List<PlanScheduleDetailBean.Status> list = new ArrayList<>();
    /**
     * Page counter. It resets to 1 on refresh, goes up by one for load-more, and goes back down
     * when the server reports no more data.
     */
    private int num = 1;
    //滑动状态  为0时代表刷新  为1时代表加载更多  默认为刷新
    private int state = 0;
    private int size = 10;
    private TextView noDataTv;
    /**
     * Must carry "planId" and "productionId" before loadData runs, since both are read from it.
     */
    Bundle plan=null;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_plan_schedule_detail);
        initTitle(R.drawable.ic_left_jt, "排单详情");
    }

    @Override
    protected void initView() {
        // Read in initView so the bundle is present before initData calls loadData.
        plan = getIntent().getBundleExtra("plan");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }

    @Override
    protected void bindListener() {
        orderRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // With state 0, the spinner is shown and num resets to 1, so the callback clears the list.
        if (state == 0) {
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            // With state 1, num goes up by one. For example, a load-more from page 1 asks for page
            // 2.
            num++;
        }
        GetBuilder getBuilder = OkHttpUtils.get().url(Constants.baseUrl + "productionTaskREST/getProcedureArrSchedule");
        getBuilder.addParams("planId", plan.getString("planId"));
        getBuilder.addParams("productionId",  plan.getString("productionId"));
        getBuilder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                orderRefreshLayout.setRefreshing(false);
                // When num is 1, the list is emptied and the adapter is told about it before new
                // rows arrive, so a refresh replaces the old rows.
                if (num == 1) {
                    list.clear();
                    if (planScheduleDetailAdapter != null) {
                        planScheduleDetailAdapter.notifyDataSetChanged();
                    }
                }
                // The server signals the end with this text in the raw body, so the check runs
                // before any JSON parsing.
                if (response.contains("没有更多数据")) {
                    if (list.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                    // Undoes the earlier increment. For example, 2 goes back to 1, so the next
                    // load-more asks for page 2 again.
                    num--;
                    Toast.makeText(PlanScheduleDetailActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                planScheduleDetailBean = gson.fromJson(response.toString(), PlanScheduleDetailBean.class);
                if ("1".equals(planScheduleDetailBean.getCode())) {
                    list.addAll(planScheduleDetailBean.getResultList());
                    if (list.size() > 0) {
                        // The adapter is created once, around this same list. Later results are
                        // added to that list and the adapter is notified.
                        if (planScheduleDetailAdapter == null) {
                            setAdapter(list);
                        } else {
                            planScheduleDetailAdapter.notifyDataSetChanged();
                        }
                        recyclerview.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerview.setVisibility(View.INVISIBLE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A code other than "1" hides the list even if it held earlier rows.
                    recyclerview.setVisibility(View.INVISIBLE);
                    noDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only the spinner is stopped here; the list and its visibility stay as they were.
                orderRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setAdapter(List<PlanScheduleDetailBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        planScheduleDetailAdapter = new PlanScheduleDetailAdapter(list);
        recyclerview.setAdapter(planScheduleDetailAdapter);
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A pull always counts as a refresh, which sends num back to 1 and replaces the list.
        state = 0;
        loadData();
    }
}
