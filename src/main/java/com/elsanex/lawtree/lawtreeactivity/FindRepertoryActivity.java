/*
 * Searches stock by material name. A search tap stores the trimmed name, resets num to 1 and calls
 * search. Reaching the end of a full page raises num and calls search again. Each response clears
 * the shared list on page 1, appends the matching rows and redraws the adapter, which wraps that
 * same list. Tapping a row opens RepertoryDetailActivity with that row.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.RepertoryListAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.RepertoryListBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存搜索：按物料名称查库存（stockREST/stockList），列出匹配的物料，点击进入库存详情
 */
public class FindRepertoryActivity extends BaseActivity {
    private final List<RepertoryListBean.LeaveList> list = new ArrayList<>();
    private RepertoryListAdapter adapter;
    private LinearLayoutManager manager;
    private EditText et_search;
    private TextView noDataTv;
    /**
     * Kept so later pages repeat the query from the last search tap, even if the box text has
     * changed since.
     */
    private String materName = "";
    /**
     * 1-based page number; the offset sent is (num - 1) * size, so num 3 gives offset 20.
     */
    private int num = 1;
    /**
     * Page size, also used to test whether the last page came back full in the scroll listener.
     */
    private final int size = 10;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_find_repertory);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_left_jt, "库存搜索");
        et_search = (EditText) findViewById(R.id.et_search);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new RepertoryListAdapter(list);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new RepertoryListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row goes in as an extra, so its type has to be Serializable or Parcelable
                // for putExtra to accept it.
                startActivity(new Intent(FindRepertoryActivity.this, RepertoryDetailActivity.class).putExtra("repertory", list.get(position)));
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到底部且上一页是满页时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && list.size() == num * size
                        && manager.findLastVisibleItemPosition() >= list.size() - 1) {
                    // For example, 20 rows at num 2 equals 2 * 10, so the third page loads. A
                    // short second page of 7 leaves 17 rows and stops further loads.
                    num++;
                    search();
                }
            }
        });
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initNav() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            materName = et_search.getText().toString().trim();
            num = 1;
            search();
        }
    }

    private void search() {
        OkHttpUtils.get().url(Constants.baseUrl + "stockREST/stockList")
                .addParams("offset", "" + (num - 1) * size).addParams("limit", "" + size)
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("materName", materName)
                .build().execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (num == 1) {
                            list.clear();
                        }
                        // 没有匹配时 status 是"没有更多数据"或"没有数据"，不是列表
                        if (JSON.parseObject(response).get("status") instanceof JSONArray) {
                            // fastjson checks the shape first, because Gson would throw when asked
                            // to map a text status onto a list.
                            RepertoryListBean bean = new Gson().fromJson(response, RepertoryListBean.class);
                            // A code other than "1" adds nothing, so the list keeps what earlier
                            // pages gave.
                            if ("1".equals(bean.getCode())) {
                                list.addAll(bean.getStatus());
                            }
                        }
                        // Runs even when nothing was added, so a first page with no match is
                        // redrawn empty.
                        adapter.notifyDataSetChanged();
                        noDataTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
