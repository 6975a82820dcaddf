/*
 * Lists the signed-in user's pending items for one day and lets the user delete them. The day
 * arrives as a yyyy-MM-dd extra. loadData posts it to pendingSelect, fills pendingBeanList in the
 * callback, and getRecords keeps only that day's items for the adapter. Tapping an item opens a
 * two-step action sheet ending in commitData, which calls deleteOneById and reloads the same day
 * when the call succeeds. The title-left button returns result 1002 to the calendar screen.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.google.gson.Gson;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.PendingAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.PendingBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.LoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingListActivity extends BaseActivity {

    private Gson gson;
    private PendingBean pendingBean;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    private PendingAdapter pendingAdapter;
    private List<PendingBean.Status> pendingBeanList = new ArrayList<>();
    /**
     * Holds the filtered items; item taps look up the tapped position in this list.
     */
    private List<PendingBean.Status> dayPendingList=new ArrayList<>();
    /**
     * Read from the intent in bindView, and used for every load and for the reload after a delete.
     */
    private String selectTime;
    private Intent intent=null;
    @Override
    protected void bindView() {
        setContentView(R.layout.activity_pending_list);
        // Expects the yyyy-MM-dd string that PendingActivity puts under "selectTime".
        selectTime=getIntent().getStringExtra("selectTime");
        initTitle(R.drawable.ic_left_jt, "列表");
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }


    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        // Relies on bindView having read selectTime and initView having found the views.
        loadData(selectTime);
    }

    /**
     * Clears the shared list before posting, so each response replaces the previous one rather
     * than adding to it.
     */
    private void loadData(String selectTime) {
        pendingBeanList.clear();
        gson=new Gson();
        LoadDialog.show(com.elsanex.lawtree.lawtreeactivity.PendingListActivity.this);
        OkHttpUtils.post().url(Constants.baseUrl+"pendingApi/pendingSelect")
                .addParams("uuid", GetUserInfo.getUserId(PendingListActivity.this))
                .addParams("selectTime",selectTime)
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoadDialog.dismiss(PendingListActivity.this);
                Log.i("action", response);
                pendingBean=gson.fromJson(response.toString(),PendingBean.class);
                // A response code other than "1" leaves the previous adapter and views untouched.
                if ("1".equals(pendingBean.getCode())){
                    pendingBeanList.addAll(pendingBean.getStuts());
                    getRecords(selectTime);
                }
            }
        });
    }
    /**
     * Matching is an exact string comparison with each start time formatted as yyyy-MM-dd, so the
     * server's items for the date are filtered again on the device.
     */
    private void getRecords(String selectTime) {
        dayPendingList.clear();
        for (PendingBean.Status status:pendingBeanList){
            if (selectTime.equals(DateTimeUtil.customFormatDateTime(status.getStarttime(), "yyyy-MM-dd"))){
                dayPendingList.add(status);
            }
        }
        setAdapter(dayPendingList);
        if (dayPendingList.size()>0){
            recyclerview.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.INVISIBLE);
        }else{
            recyclerview.setVisibility(View.INVISIBLE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilt on every load, so the click listener always refers to the list that was current when
     * the adapter was made.
     */
    private void setAdapter(List<PendingBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        pendingAdapter = new PendingAdapter(list);
        // Deletion takes two confirmations: a sheet with one delete item, then a titled sheet that
        // asks for confirmation.
        pendingAdapter.setOnItemClickListener(new PendingAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    new ActionSheetDialog(PendingListActivity.this)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("删除日程", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            new ActionSheetDialog(PendingListActivity.this)
                                                    .builder()
                                                    .setTitle("您确认删除此日程吗")
                                                    .setCancelable(true)
                                                    .setCanceledOnTouchOutside(true)
                                                    .addSheetItem("确认删除", ActionSheetDialog.SheetItemColor.Blue,
                                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                                @Override
                                                                public void onClick(int which) {
                                                                    // Sends the id of the item at the tapped position in
                                                                    // the filtered list.
                                                                    commitData(list.get(position).getPendId());
                                                                }
                                                            }).show();
                                        }
                                    }).show();
                }
        });
        recyclerview.setAdapter(pendingAdapter);
    }
    /**
     * Posts only the item id, and closes the loading dialog when the response arrives.
     */
    private void commitData(String pendId) {
        LoadDialog.show(PendingListActivity.this);
        OkHttpUtils.post().url(Constants.baseUrl+"pendingApi/deleteOneById")
                .addParams("pendId", pendId)
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoadDialog.dismiss(PendingListActivity.this);
                Log.i("action", response);
                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                // Only a code of "1" counts as success and triggers a reload of the same day. Any
                // other code shows a failure toast and leaves the list as it is.
                if ("1".equals(jsonObject.optString("code"))){
                    Toast.makeText(PendingListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadData(selectTime);
                }else {
                    Toast.makeText(PendingListActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                }
                } catch (JSONException e) {
                    // A response that is not JSON is logged, and no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onClickTitleLeft(View v) {
        super.onClickTitleLeft(v);
        intent=new Intent();
        // PendingActivity reloads on any result for request 1002, so the code 1002 here is not
        // needed for that refresh.
        setResult(1002, intent);
        finish();
    }
    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }
}
