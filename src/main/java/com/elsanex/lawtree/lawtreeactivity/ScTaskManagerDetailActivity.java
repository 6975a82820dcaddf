/*
 * Shows production tasks and their report records. initView reads the "task" bundle; for type
 * TaskNoOption it seeds the task list with the passed task so initData can query by its taskId.
 * For type "sm", initData queries by planId instead. When the response code is "1", both lists are
 * replaced, and the no-data text follows whether the records list is empty.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.ScTaskManagerAdapter;
import com.elsanex.lawtree.lawtreeadapter.ScTaskRecordAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ShenChanTaskBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产任务详情：Bundle "task" 的 type 为 "TaskNoOption" 时是列表页传来的任务（taskDetail），为 "sm"（扫码）时是计划
 * planId 的全部任务；任务和它们的报工记录都按服务端当前所存显示
 */
public class ScTaskManagerDetailActivity extends BaseActivity {
    private final List<ShenChanTaskBean.Status> tasks = new ArrayList<>();
    private final List<ShenChanTaskBean.TaskRecord> records = new ArrayList<>();
    private ScTaskManagerAdapter taskAdapter;
    private ScTaskRecordAdapter recordAdapter;
    private TextView noDataTv;
    /**
     * Kept from initView because initData reads its type and planId later.
     */
    private Bundle task;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_sc_task_manager_detail);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_left_jt, "任务详情");
        task = getIntent().getBundleExtra("task");
        // Must run before initData: the non-sm branch there reads tasks.get(0), which exists only
        // after this seed is added.
        if ("TaskNoOption".equals(task.getString("type"))) {
            tasks.add((ShenChanTaskBean.Status) task.getSerializable("taskDetail"));
        }
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        RecyclerView taskView = (RecyclerView) findViewById(R.id.recycler_task);
        taskView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new ScTaskManagerAdapter(tasks);
        taskView.setAdapter(taskAdapter);
        RecyclerView recordView = (RecyclerView) findViewById(R.id.recycler_record);
        recordView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ScTaskRecordAdapter(records);
        recordView.setAdapter(recordAdapter);
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData() {
        // A single request for up to 100 rows at offset 0; no later pages are fetched here.
        GetBuilder builder = OkHttpUtils.get().url(Constants.baseUrl + "productionTaskREST/productionTaskList")
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""))
                .addParams("selectType", "1")
                .addParams("offset", "0")
                .addParams("limit", "100");
        // Every type other than "sm" takes the taskId branch.
        if ("sm".equals(task.getString("type"))) {
            builder.addParams("planId", task.getString("planId"));
        } else {
            builder.addParams("taskId", tasks.get(0).getTaskId());
        }
        builder.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                // NullStringToEmptyAdapterFactory is registered for this parse only, and a new
                // Gson is built for each response.
                ShenChanTaskBean bean = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ShenChanTaskBean>())
                        .create().fromJson(response, ShenChanTaskBean.class);
                if ("1".equals(bean.getCode())) {
                    // Clearing first replaces the seeded task with the server's copy, so the top
                    // list shows stored values.
                    tasks.clear();
                    tasks.addAll(bean.getStatus());
                    // Records are cleared and refilled along with the tasks, so both lists come
                    // from the same response.
                    records.clear();
                    records.addAll(bean.getTaskRecord());
                    taskAdapter.notifyDataSetChanged();
                    recordAdapter.notifyDataSetChanged();
                }
                // Visibility tracks records only, so tasks may show while the no-data text is
                // visible. A code other than "1" keeps whatever lists were already shown.
                noDataTv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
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
