/*
 * Screen for preparing materials before they leave storage, for one outbound bill and one inbound
 * bill passed in through the launching Intent. initData reads both codes and calls loadData, which
 * fetches the material rows and hands them to OutOfStorageScanDetailAdapter; pull-to-refresh calls
 * loadData again. Tapping the title's right action reads the quantities typed into the visible
 * rows, builds one map per filled row, and posts the list with makeSure. The two codes and the
 * collected itemList are fields shared between the load, collect and submit steps.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.OutOfStorageScanDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.OutOfDetailStorageBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.lawtree.lawtreeutils.wightView.IsNumCheck;
import com.elsanex.lawtree.lawtreeutils.wightView.PieProgressView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class outOfStorageMaterReadyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every list response is parsed through this one Gson instance, with
     * NullStringToEmptyAdapterFactory registered on it.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    private TextView tv_order_num;
    private TextView tv_order_text;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipe_refresh;
    private LinearLayoutManager manager;


    private OutOfStorageScanDetailAdapter outOfStorageDetailProAdapter;
    private OutOfDetailStorageBean outOfDetailStorageBean;
    private PieProgressView pie_progress_view1;
    /**
     * Set once in initData from the Intent extra "ruKuCode". It is sent as rkCode when loading and
     * copied into every submitted row.
     */
    private String ruKuCode;
    /**
     * Set once in initData from the Intent extra "outRepCode". It is sent as ckCode on both the
     * load and the submit request.
     */
    private String outRepCode;
    /**
     * Counter that loadData resets to 0 when state is 0 and increments when state is 1.
     */
    private int num = 0;
    /**
     * Mode passed to loadData. Both initData and onRefresh pass 0, which shows the refresh spinner
     * and resets num.
     */
    private int state = 0;
    /**
     * Rebuilt on each submit tap. Holds one map per row that has a valid quantity, and is set to
     * null to abort when any row fails the number check.
     */
    private ArrayList<Map<String, String>> itemList;

    @Override
    protected void bindView() {

        setContentView(R.layout.activity_outofstorage_materready);
    }

    @Override
    protected void initView() {
        tv_order_text = (TextView) findViewById(R.id.tv_order_text1);
        tv_order_text.setText("入库单号");
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView1);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh1);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num1);
        setTitle();

    }

    private void setTitle() {
        initTitle(R.drawable.ic_left_jt, "出库备料", "配料提交");
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // A fresh list on each tap, so rows from an earlier tap or an earlier aborted attempt are
        // never sent twice.
        itemList = new ArrayList<>();
        new IsNumCheck();
        // Walks the RecyclerView's child views, not the adapter data; its scroll view lays out
        // every row, so all rows are collected.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            Map<String, String> item = new HashMap<String, String>();
            LinearLayout baseLinear = (LinearLayout) mRecyclerView.getChildAt(i);
            TextView materId = (TextView) baseLinear.findViewById(R.id.MaterId);
            EditText materNum = (EditText) baseLinear.findViewById(R.id.materNum);
            TextView readyId = (TextView) baseLinear.findViewById(R.id.readId);
            TextView matername = (TextView) baseLinear.findViewById(R.id.tv_named);
            TextView addId = (TextView) baseLinear.findViewById(R.id.addId);
            TextView needNum = (TextView) baseLinear.findViewById(R.id.needMaterNum);
            // Rows whose quantity box is blank are skipped without error and are not sent.
            if (materNum.getText().toString().length() > 0) {
                if (IsNumCheck.isNumber(materNum.getText().toString())) {
                    // The name is wrapped in double quotes because itemList.toString() in makeSure
                    // prints each map as {key=value, ...}. A name such as A B therefore appears as
                    // materName="A B" in that text.
                    String materName = "\""+matername.getText().toString()+"\"";
                    item.put("materId", materId.getText().toString());
                    item.put("readyNum", materNum.getText().toString());
                    item.put("materName", materName);
                    // Rows without an existing ready record are sent with id "0"
                    if (!readyId.getText().toString().isEmpty()) {
                        item.put("readyId", readyId.getText().toString());
                    } else {
                        item.put("readyId", "0");
                    }
                    item.put("addId", addId.getText().toString());
                    item.put("needNum", needNum.getText().toString());
                    // Every row carries the same rkCode, the in-bill code the screen was opened with.
                    item.put("rkCode", ruKuCode);
                    itemList.add(item);
                } else {
                    Toast.makeText(outOfStorageMaterReadyActivity.this, "输入值必须为数字，请检查", Toast.LENGTH_LONG).show();
                    // Nulling the list makes the check below skip the submit, so one bad row
                    // cancels the whole submission. The break stops reading any further rows.
                    itemList=null;
                    break;
                }
            }
        }
        // A submit with no filled rows still posts, with materInfos set to "[]".
        if(itemList!=null){
            makeSure("repertory/saveReadyInfo");
        }
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void bindListener() {
        swipe_refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Both codes stay null if the launching Intent lacks the extras. They are read here,
        // before the first loadData, because every request uses them.
        ruKuCode = getIntent().getStringExtra("ruKuCode");
        outRepCode = getIntent().getStringExtra("outRepCode");
        Toast.makeText(outOfStorageMaterReadyActivity.this, "出库单号：" + outRepCode+"入库单号："+ruKuCode, Toast.LENGTH_LONG).show();
        loadData(state, ruKuCode, outRepCode);
    }


    private void loadData(int state, String rukuCode, String chukuCode) {
        // Only state 0 turns on the spinner; onResponse and onError both turn it off again.
        if (state == 0) {
            swipe_refresh.setRefreshing(true);
            num = 0;
        } else if (state == 1) {
            num++;
        }
        OkHttpUtils.get().url(Constants.baseUrl + "repertory/getRKReadyInfo")
                .addParams("compId", (String) GetUserInfo.getData(outOfStorageMaterReadyActivity.this, "compId", ""))
                .addParams("ckCode", chukuCode)
                .addParams("operator", (String) GetUserInfo.getData(outOfStorageMaterReadyActivity.this, "realName", ""))
                .addParams("rkCode", rukuCode)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("churuku detail", response);
                        // Stops the spinner before any parsing, so it stops on every response
                        // path, including the early returns below.
                        swipe_refresh.setRefreshing(false);
                        int action = num;
                        if (response != null && response != "" && response != "null") {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A code of "3" shows the server's status text and closes the
                                // screen without parsing the list.
                                if ("3".equals(jsonObject.optString("code"))) {
                                    Log.e("songlonglong", response);
                                    Toast.makeText(outOfStorageMaterReadyActivity.this, jsonObject.optString("status"), Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Any other response, or a body that is not a JSON object, still goes to
                        // Gson; a body without usable data shows the no-data toast and stops.
                        outOfDetailStorageBean = gson.fromJson(response.toString(), OutOfDetailStorageBean.class);
                        // A body Gson cannot map to a bean, or a bean without a data list, ends
                        // here with the no-data toast and the current list left as it was.
                        if (outOfDetailStorageBean == null || outOfDetailStorageBean.getData() == null) {
                            Toast.makeText(outOfStorageMaterReadyActivity.this, "没查询出数据", Toast.LENGTH_LONG).show();
                            return;
                        }
                        setDetailData(outOfDetailStorageBean);
                        setAdapter(outOfDetailStorageBean.getData());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }

    public void makeSure(String urlType) {
        // ArrayList.toString of HashMaps, for example [{readyId=0, addId=5, ...}], with keys in
        // HashMap order. This text is sent as one form field, not as a JSON array.
        String materInfos = itemList.toString();
        // Posts to the path given by the caller (onClickTitleRight passes
        // repertory/saveReadyInfo). ckCode travels as a request parameter, while rkCode travels
        // inside each row.
        OkHttpUtils.post().url(Constants.baseUrl + urlType)
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("uuid", GetUserInfo.getUserId(this))
                .addParams("operator", GetUserInfo.getUserName(this))
                .addParams("ckCode", outRepCode)
                .addParams("materInfos", materInfos)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("songlonglngg", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "1" closes the screen. Any other code shows the failure
                            // toast and keeps the typed values for correction; a non-JSON body
                            // only logs the exception.
                            if ("1".equals(jsonObject.optString("code"))) {
                                finish();
                            } else {
                                Toast.makeText(outOfStorageMaterReadyActivity.this, "配料提交失败请检查数据", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void setDetailData(OutOfDetailStorageBean outOfDetailStorageBean) {
    }

    private void setAdapter(List<OutOfDetailStorageBean.datas> data) {
        // A new layout manager is set on every load. A non-empty list replaces the adapter, so a
        // refresh redraws every row and clears any quantities typed but not yet submitted.
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        if (data.size() > 0) {
            outOfStorageDetailProAdapter = new OutOfStorageScanDetailAdapter(data);
            mRecyclerView.setAdapter(outOfStorageDetailProAdapter);
        } else {
            Toast.makeText(outOfStorageMaterReadyActivity.this, "没查询出数据", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always reloads from the start with both codes from the Intent, showing the
        // spinner as in the first load.
        state = 0;
        num = 0;
        loadData(state, ruKuCode, outRepCode);
    }

    @Override
    public void onClick(View v) {

    }

}
