/*
 * Shows the business modules that can be reset, lets the user check some of them and resets the
 * checked ones. The module list arrives as a sticky List event, which DataManagerActivity posts
 * after the reset verification code is accepted. Checking a row adds its id to list, and
 * unchecking removes it. The title's right button confirms through two action sheets, the second
 * choosing whether to back up, and then posts the ids and the backup flag to executeDataReset.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.DataManagerModuleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 数据重置业务模块
 */
public class DataManagerResetModuleActivity extends BaseActivity implements DataManagerModuleAdapter.onDoneClickListener {
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private RecyclerView recyclerview;
    private DataManagerModuleAdapter dataManagerModuleAdapter;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    /**
     * Module rows from the event; itemChecked reads each row's "id" entry by adapter position.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Ids of the currently checked modules, in the order they were checked.
     */
    List<Integer> list = new ArrayList<>();

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_data_manager_module);
        initTitle(R.drawable.ic_left_jt, "数据重置", "重置");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches on the erased type List, so any sticky List event is delivered here,
     * including the one posted before this screen started.
     */
    @Subscribe(sticky = true)
    public void getEvent(List<Map<String, Object>> data) {
        Log.e("event", "收到数据");
        // Kept so itemChecked can map positions back to module ids.
        dataList = data;
        setAdapter(data);
        if (data.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        } else {
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
    }

    /**
     * A new adapter is built for each list it receives, with this activity as its check listener.
     */
    private void setAdapter(List<Map<String, Object>> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        dataManagerModuleAdapter = new DataManagerModuleAdapter(list);
        dataManagerModuleAdapter.setOnDoneClickListener(this);
        recyclerview.setAdapter(dataManagerModuleAdapter);
    }

    @Override
    public void itemChecked(int position, boolean done) {//位置,是否选中
        if (done) {
            list.add(Integer.parseInt(dataList.get(position).get("id") + ""));
        } else {
            // Integer.valueOf makes this remove(Object), which removes the first matching id;
            // passing an int would instead remove by index.
            list.remove(Integer.valueOf(dataList.get(position).get("id") + ""));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onClickTitleRight(View v) {
        // At least one module must be checked before any dialog is shown.
        if(list.size()==0){
            SmartToast.warningLong("至少选择一条记录");
        }else{
        new ActionSheetDialog(DataManagerResetModuleActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("您所选的业务模块数据重置后,数据将被清除", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Tapping the warning item counts as confirmation and opens the
                                // backup choice. Cancelling either sheet sends nothing.
                                new ActionSheetDialog(DataManagerResetModuleActivity.this)
                                        .builder()
                                        .setTitle("重置前需要进行备份吗？")
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(true)
                                        .addSheetItem("清除并备份", ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        executeDataReset(true);
                                                    }
                                                })
                                        .addSheetItem("直接清除", ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        executeDataReset(false);
                                                    }
                                                })
                                        .show();
                            }
                        })
                .show();}
    }

    //backup:yes/false
    private void executeDataReset(boolean backup) {
        // The server receives "yes" for backup and "false" for no backup.
        String backup2 = backup ? "yes" : "false";
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(com.elsanex.lawtree.lawtreeutils.Constants.baseUrl + "dataManagerApi/executeDataReset");
        postFormBuilder.addParams("uuid", GetUserInfo.getUserId(DataManagerResetModuleActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerResetModuleActivity.this, "compId", "") + "")
                .addParams("backup", backup2);
        // The checked ids are joined with commas, so ids 3 and 8 are sent as "3,8".
        postFormBuilder.addParams("modelIds", StringUtils.join(list.toArray(), ","));
        postFormBuilder.build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        if ("1".equals(obj.getString("code"))) {
                            SmartToast.successLong(obj.getString("msg"));
                        } else {
                            SmartToast.errorLong(obj.getString("msg"));
                        }
                    }
                });
    }
}
