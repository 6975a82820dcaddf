/*
 * Shows attendance error entries in a RecyclerView, or a "no data" text when the list is empty.
 * The list is built in initData and handed to setAdapter, which keeps it in attenceErrorBeanList
 * and registers this fragment as the adapter's done-click listener. When an entry's done action
 * fires, onDone looks up that entry by position in the kept list and opens AttenceModifyActivity
 * with its id. newInstance stores a string argument, and onCreate reads it back into mFrom.
 */
package com.elsanex.lawtree.lawtreefragment.attence;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeactivity.AttenceModifyActivity;
import com.elsanex.lawtree.lawtreeadapter.AttenceErrorAdapter;
import com.elsanex.lawtree.lawtreebase.BaseFragment;
import com.elsanex.lawtree.lawtreebean.AttenceErrorBean;

import java.util.ArrayList;
import java.util.List;

public class AttenceErrorFragment extends BaseFragment implements AttenceErrorAdapter.onDoneClickListener{
    private static final String EXTRA_CONTENT = "from";
    private String mFrom;

    private LinearLayoutManager manager;
    private AttenceErrorAdapter attenceErrorAdapter;
    private RecyclerView recyclerview;
    private Gson gson;
    private TextView noDataTv;
    private int num = 1;
    private int size = 5;

    private AttenceErrorBean attenceErrorBean;
    private List<AttenceErrorBean.Status> attenceErrorBeanList = new ArrayList<>();


    /**
     * A value passed as a fragment argument is restored when the system recreates the fragment,
     * which a constructor parameter would not be.
     */
    public static AttenceErrorFragment newInstance(String from) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, from);
        AttenceErrorFragment fragment = new AttenceErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created without newInstance, and mFrom then
        // stays null.
        if (getArguments() != null) {
            mFrom = getArguments().getString(EXTRA_CONTENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attence_error_list;
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }

    @Override
    protected void initData() {
        // Builds a one-element list locally; setAdapter keeps it as attenceErrorBeanList.
        AttenceErrorBean attenceErrorBean = new AttenceErrorBean();
        // Status is a non-static inner class, so creating one needs an enclosing AttenceErrorBean
        // instance.
        AttenceErrorBean.Status statu = attenceErrorBean.new Status();
        statu.setTime("1550545298");
        statu.setType(1);

        List<AttenceErrorBean.Status> statusList = new ArrayList<>();
        statusList.add(statu);
        setAdapter(statusList);

        // statusList holds exactly one element here, so the list is shown; an empty list would
        // hide the RecyclerView and show noDataTv.
        if (statusList.size() > 0){
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        }else {
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter(List<AttenceErrorBean.Status> list) {
        // Each call replaces both the layout manager and the adapter rather than updating the
        // existing ones.
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        // The same list object is given to the adapter, so adapter positions index this field
        // directly in onDone.
        attenceErrorBeanList = list;
        attenceErrorAdapter = new AttenceErrorAdapter(list);
        attenceErrorAdapter.setOnDoneClickListener(this);
        recyclerview.setAdapter(attenceErrorAdapter);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDone(View v, int position) {
        Intent intent = new Intent(getActivity(), AttenceModifyActivity.class);
        // position comes from the adapter over this same list; a position past the end would throw
        // IndexOutOfBoundsException.
        intent.putExtra("id", attenceErrorBeanList.get(position).getId());
        startActivity(intent);
    }
}
