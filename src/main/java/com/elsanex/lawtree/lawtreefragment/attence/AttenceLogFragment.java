/*
 * Shows attendance log entries in a RecyclerView wrapped in a SwipeRefreshLayout. Both initData
 * and a pull-to-refresh go through loadData. loadData uses state to pick refresh or load-more,
 * builds a one-element list, swaps in a new adapter and hides the spinner. The views must be
 * looked up in initView before bindListener and loadData touch them.
 */
package com.elsanex.lawtree.lawtreefragment.attence;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.AttenceLogAdapter;
import com.elsanex.lawtree.lawtreebase.BaseFragment;
import com.elsanex.lawtree.lawtreebean.AttenceLogBean;

import java.util.ArrayList;
import java.util.List;

public class AttenceLogFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayoutManager manager;
    private AttenceLogAdapter attenceLogAdapter;
    private RecyclerView recyclerview;
    private int state = 0, num = 1;
    private int size = 5;
    private SwipeRefreshLayout refreshLayout;
    private Gson gson;

    private AttenceLogBean attenceLogBean;
    private List<AttenceLogBean.Status> attenceLogBeanList = new ArrayList<>();
    private TextView noDataTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attence_log;
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        // getView() is null until the fragment's view exists, so initView must run after the
        // layout is inflated.
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }

    @Override
    protected void bindListener() {
        // refreshLayout is assigned in initView, so this registration depends on initView running
        // first.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        //刷新
        if (state == 0) {
            refreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            //加载更多
            num++;
        }

        AttenceLogBean attenceLogBean = new AttenceLogBean();
        AttenceLogBean.Status status = attenceLogBean.new Status();
        status.setRecordtime("1234567");
        status.setType(0);
        List<AttenceLogBean.Status> statuList = new ArrayList<>();
        statuList.add(status);

        setAdapter(statuList);
        // The spinner is stopped here for every path, including the spinner turned on
        // programmatically above for state 0.
        refreshLayout.setRefreshing(false);
        if (statuList.size() > 0){
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        }else {
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter(List<AttenceLogBean.Status> list) {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        // A fresh adapter over only the new list replaces the old one, so results are not appended
        // to earlier ones.
        attenceLogAdapter = new AttenceLogAdapter(list);
        recyclerview.setAdapter(attenceLogAdapter);
    }

    @Override
    public void onRefresh() {
        // Forces refresh mode so loadData restarts at page 1 whatever mode ran before.
        state = 0;
        loadData();
    }

}
