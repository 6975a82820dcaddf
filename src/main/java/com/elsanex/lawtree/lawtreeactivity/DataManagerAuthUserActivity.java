/*
 * Loads the company's users from selectUserList into a RecyclerView, and shows the empty-state
 * text when the list is empty. When the adapter reports a toggle on a row, the uuid of that row's
 * user and the new state are posted to saveAuthorizedUser. On success a sticky "success" String is
 * posted, which makes DataManagerActivity re-check whether authorization is finished. The list
 * field connects these steps, because adapter positions are looked up in it.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.DataManagerAuthUserAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.DataManagerAuthUserBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 授权人员
 */

public class DataManagerAuthUserActivity extends BaseActivity implements DataManagerAuthUserAdapter.onDoneClickListener {
    private RecyclerView recyclerview;
    private DataManagerAuthUserAdapter dataManagerAuthUserAdapter;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    /**
     * Holds the rows of the last load; onDone maps adapter positions to users through it, so it
     * must be the same list given to the adapter.
     */
    List<DataManagerAuthUserBean> list = null;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_data_manager_auth_user);
        initTitle("关闭", "授权人员", "");
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    /*加载数据*/
    private void loadData() {
        // Shows the loading dialog before the request, and the response callback dismisses it.
        LoadDialog.show(DataManagerAuthUserActivity.this);
        /*接口调用*/
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/selectUserList")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerAuthUserActivity.this))    //用户id
                .addParams("compId", GetUserInfo.getData(DataManagerAuthUserActivity.this, "compId", "") + "")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadDialog.dismiss(DataManagerAuthUserActivity.this);
                        Log.i("action", response);
                        // The response is parsed as a JSON array of user beans. For example, a
                        // reply of [] gives an empty list, which hides the RecyclerView and shows
                        // noDataTv.
                        list = JSON.parseArray(response, DataManagerAuthUserBean.class);
                        setAdapter(list);
                        if (list.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerview.setVisibility(View.INVISIBLE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Builds a fresh layout manager and adapter on every call and registers this activity for the
     * adapter's onDone callbacks.
     */
    private void setAdapter(List<DataManagerAuthUserBean> noticeDetailsRecylerList) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        dataManagerAuthUserAdapter = new DataManagerAuthUserAdapter(noticeDetailsRecylerList);
        dataManagerAuthUserAdapter.setOnDoneClickListener(this);
        recyclerview.setAdapter(dataManagerAuthUserAdapter);
    }

    @Override
    public void onDone(View view, int position, int done) {
        // position indexes into list, and the uuid of the user on that row is the one sent.
        saveAuthorizedUser(list.get(position).getUuid(), done);
    }

    /*提交人员授权状态*/
    private void saveAuthorizedUser(String taskId, int auth) {
        // uuid here is the chosen user's id, not the current user's. auth is sent as text, so 1
        // becomes "1".
        LoadDialog.show(DataManagerAuthUserActivity.this);
        /*接口调用*/
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/saveAuthorizedUser")
                .addParams("uuid", taskId)
                .addParams("compId", GetUserInfo.getData(DataManagerAuthUserActivity.this, "compId", "") + "")
                .addParams("state", auth + "")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadDialog.dismiss(DataManagerAuthUserActivity.this);
                        Log.i("action", response);
                        JSONObject obj = JSON.parseObject(response);
                        if ("1".equals(obj.getString("code"))) {
                            // The sticky "success" String reaches DataManagerActivity.getEvent,
                            // even if that screen registers after this post.
                            EventBus.getDefault().postSticky("success");
                            SmartToast.successLong(obj.getString("msg"));
                        } else {
                            SmartToast.errorLong(obj.getString("msg"));
                        }
                    }
                });
    }
}
