/*
 * Lists quality tests for one user in an expandable list, titled with the intent's "userName"
 * extra. loadData, run from initData and on pull-to-refresh, requests the tests for the "operator"
 * extra and the stored company id. On a success code it replaces the single group held in
 * group_list. The first response that gets past the code checks builds the adapter through
 * setAdapter; later ones notify that same adapter and expand every group again.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.ExpandListViewAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.MemBean;
import com.elsanex.lawtree.lawtreebean.StrBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshlayout;
    private ExpandListViewAdapter adapter;
    private LayoutInflater mInflater;
    private ExpandableListView mListView;
    private LinearLayout commentTitle;
    private StrBean strbean;
    /**
     * Passed to ExpandListViewAdapter in setAdapter; loadData clears and refills this same
     * instance and never reassigns it.
     */
    private List<StrBean> group_list;
    private List<StrBean.Status.MemBean> child_list = new ArrayList<>();
    private MemBean membean;
    private int state = 0;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_expandlistview);
        initTitle(R.drawable.ic_left_jt, getIntent().getStringExtra("userName"));
    }

    @Override
    protected void initView() {
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        mListView = (ExpandableListView) this.findViewById(R.id.list);
        commentTitle = (LinearLayout) this.findViewById(R.id.commentTitle);

        refreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mInflater = LayoutInflater.from(this);
        group_list = new ArrayList<>();
    }

    private void loadData(final int state) {
        // The spinner is shown for every load, including the first one from initData, and turned
        // off as soon as a response arrives.
        refreshlayout.setRefreshing(true);
        OkHttpUtils.get()
                .url(Constants.baseUrl + "productionTaskREST/qualityTestListByUser")
                .addParams("uuid", getIntent().getStringExtra("operator"))
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        refreshlayout.setRefreshing(false);
                        Log.e("QualityDetail",response);
                        try {
                            JSONObject object2 = new JSONObject(response);
                            // A code of "2", or a body that is not JSON, ends the callback with
                            // the list and the adapter untouched.
                            if ("2".equals(object2.optString("code"))) {
                                return;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            return;
                        }
                        StrBean strbean = new Gson().fromJson(response, StrBean.class);
                        // Only code "1" replaces the data: group_list is cleared and then holds
                        // exactly this one StrBean, with its child count set from the size of its
                        // status list. Other codes keep the previous list but still reach the
                        // adapter step below.
                        if ("1".equals(strbean.getCode())) {
                            strbean.setChildsize(strbean.getStatus().size());
                            group_list.clear();
                            group_list.add(strbean);
                        }
                        // The adapter is built once and later loads notify it and expand all
                        // groups again.
                        if (adapter == null) {
                            setAdapter();
                        } else {
                            adapter.notifyDataSetChanged();
                            for (int i = 0; i < group_list.size(); i++) {
                                mListView.expandGroup(i);
                            }
                        }
                    }
                });
    }

    public void setAdapter() {
        adapter = new ExpandListViewAdapter(QualityDetailActivity.this, getWindow(), commentTitle, group_list);
        mListView.setGroupIndicator(null);
        mListView.setChildIndicator(null);
        // Returning true marks group clicks as handled, so tapping a header does not collapse or
        // expand it, and the groups stay open as expanded below.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        // Child clicks are likewise consumed and do nothing.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // getCount counts visible rows. Called before any group of this new adapter is expanded,
        // it equals the group count, so each group gets expanded.
        int groupCount = mListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    protected void initNav() {
    }

    @Override
    protected void bindListener() {
        refreshlayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData(state);
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the same request; state stays 0 because nothing in this class changes
        // it.
        loadData(state);
    }

    @Override
    public void onClick(View v) {

    }
}
