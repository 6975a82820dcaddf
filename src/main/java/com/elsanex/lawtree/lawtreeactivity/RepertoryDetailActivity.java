/*
 * Shows the stock details of one item that arrives as the "repertory" intent extra. initView looks
 * up every view and reads that extra, and initData then writes the item's fields into the header
 * views and starts the first load, so initView must run before initData. loadData asks the stock
 * REST endpoint for the item's detail rows and adds them to the shared list, which the
 * RecyclerView adapter displays. Pull-to-refresh goes through onRefresh, and a scroll listener
 * shows a floating button that jumps back to the top.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.DialogInterface;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreeadapter.RepertoryDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.RepertoryDetailBean;
import com.elsanex.lawtree.lawtreebean.RepertoryListBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepertoryDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The item chosen on the previous screen. Every header field in initData is read from it, so a
     * missing extra makes initData fail at its first getter.
     */
    private RepertoryListBean.LeaveList repertory;
    private TextView tv_zuixiao_kucun;
    private TextView tv_zuida_kucun;
    private TextView tv_zuida_cunfang;
    private TextView tv_keyong_kucun;
    private TextView tv_kechu_kucun;
    private TextView tv_fahuo_kucun;
    private TextView tv_xiaodan_zongliang;
    private TextView tv_kexiao_kucun;
    private TextView tv_bom;
    private TextView tv_huansuan;//换算量

    private TextView tv_shuxing;
    private TextView tv_wanglai;
    private TextView tv_able_num;//可用库存
    private TextView tv_user_num;//占用量
    private TextView tv_add_num;//加工数量
    private TextView tv_in_road;//在途
    private TextView tv_model;//型号
    private TextView tv_norms;//尺寸
    private TextView tv_repertory_num;//库存量
    private TextView tv_category;//类别
    private TextView tv_materCode;
    private TextView tv_materName;
    private LinearLayoutManager manager;
    /**
     * Page counter that loadData sets before each request; when it is 1, the response replaces the
     * list contents instead of appending to them.
     */
    private int num = 1;
    private int size = 10;
    private RecyclerView recyclerview;
    private RepertoryDetailBean repertoryDetailBean = new RepertoryDetailBean();
    /**
     * The same list instance is handed to the adapter in setAdapter, and loadData changes it in
     * place and then notifies the adapter, so this field must never be reassigned.
     */
    private List<RepertoryDetailBean.Status> list = new ArrayList<>();
    private TextView noDataTv;
    private RepertoryDetailAdapter repertoryDetailAdapter;
    private FloatingActionButton fa;
    /**
     * Read only by loadData. It starts at 0, so the first load from initData counts as a refresh
     * and begins at page 1.
     */
    private int state;//0代表下拉刷新；1代表上拉加载更多
    private Gson gson;
    private String materId;

    @Override
    public void onRefresh() {
        // Resets paging so the next response clears the old rows before adding new ones.
        state = 0;
        loadData();
    }

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_repertory_detail);
        initTitle(R.drawable.ic_left_jt, "库存详情");
    }

    @Override
    protected void initView() {
        tv_zuixiao_kucun = (TextView) findViewById(R.id.tv_zuixiao_kucun);
        tv_zuida_kucun = (TextView) findViewById(R.id.tv_zuida_kucun);
        tv_zuida_cunfang = (TextView) findViewById(R.id.tv_zuida_cunfang);
        tv_keyong_kucun = (TextView) findViewById(R.id.tv_keyong_kucun);
        tv_kechu_kucun = (TextView) findViewById(R.id.tv_kechu_kucun);
        tv_fahuo_kucun = (TextView) findViewById(R.id.tv_fahuo_kucun);
        tv_xiaodan_zongliang = (TextView) findViewById(R.id.tv_xiaodan_zongliang);
        tv_kexiao_kucun = (TextView) findViewById(R.id.tv_kexiao_kucun);
        tv_bom = (TextView) findViewById(R.id.tv_bom);
        tv_huansuan = (TextView) findViewById(R.id.tv_huansuan);


        tv_shuxing = (TextView) findViewById(R.id.tv_shuxing);
        tv_wanglai = (TextView) findViewById(R.id.tv_wanglai);
        tv_able_num = (TextView) findViewById(R.id.tv_able_num);
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);
        tv_add_num = (TextView) findViewById(R.id.tv_add_num);
        tv_in_road = (TextView) findViewById(R.id.tv_in_road);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_norms = (TextView) findViewById(R.id.tv_norms);
        tv_repertory_num = (TextView) findViewById(R.id.tv_repertory_num);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_materCode = (TextView) findViewById(R.id.tv_materCode);
        tv_materName = (TextView) findViewById(R.id.tv_materName);

        noDataTv = (TextView) findViewById(R.id.noDataTv);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The extra must have been put under the key "repertory" as a RepertoryListBean.LeaveList,
        // otherwise the cast fails here.
        repertory = (RepertoryListBean.LeaveList) getIntent().getSerializableExtra("repertory");
        fa = (FloatingActionButton) findViewById(R.id.fab);


        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only becomes visible once the list has been scrolled down, because
                // the scroll listener in bindListener controls its visibility.
                recyclerview.smoothScrollToPosition(0);  // 慢慢的自动的滑动到顶部
            }
        });

        tv_materName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the full item name into a one-entry dialog list so that a name too long for
                // the view can be read. The click handler does nothing, so choosing the entry just
                // closes the dialog.
                final String[] str={tv_materName.getText().toString()};
                AlertDialog.Builder builder = new AlertDialog.Builder(RepertoryDetailActivity.this);
                builder.setTitle("");
                builder.setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void bindListener() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Shows the button when the last visible row index is above 3: an index of 4 (the
                // fifth row) shows it, and an index of 3 hides it. The cast relies on the
                // LinearLayoutManager that setAdapter installs.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItemPosition > 3) {
                    fa.setVisibility(View.VISIBLE);
                } else {
                    fa.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData() {
        // Minimum, maximum and remaining capacity are printed raw, while the quantity lines below
        // pass through DoubleUtil.replace first.
        tv_zuixiao_kucun.setText("最小库存:" + repertory.getStoreMin());
        tv_zuida_kucun.setText("最大库存:" + repertory.getStoreMax());
        tv_zuida_cunfang.setText("最大还可存放量:" + repertory.getLastStoreMax());
        tv_keyong_kucun.setText("可用库存量：" + DoubleUtil.INSTANCE.replace(repertory.getAbleNum()));
        tv_kechu_kucun.setText("可出库存量：" + DoubleUtil.INSTANCE.replace(repertory.getCanOutNum()));
        tv_fahuo_kucun.setText("发货占有量："+DoubleUtil.INSTANCE.replace(repertory.getDispatchOccupyNum()));
        // A null or empty value falls back to the "暂无" placeholder, and the company and category
        // fields below follow the same pattern.
        if (repertory.getVerName() != null && !repertory.getVerName().isEmpty()) {
            tv_bom.setText("BOM版本：" + repertory.getVerName());
        } else {
            tv_bom.setText("BOM版本：" + "暂无");
        }


        // These four views get bare numbers formatted by NumberUtils.formatNumber, with no label
        // prefix, unlike the labelled lines around them.
        tv_able_num.setText(NumberUtils.formatNumber(repertory.getAbleNum()));
        tv_user_num.setText(NumberUtils.formatNumber(repertory.getOccupyNum()));
        tv_add_num.setText(NumberUtils.formatNumber(repertory.getOnProductNum()));
        tv_in_road.setText(NumberUtils.formatNumber(repertory.getOnWayNum()));
        tv_model.setText("型号：" + repertory.getModel());
        tv_norms.setText("规格尺寸：" + repertory.getNorms());
        tv_repertory_num.setText("库存数量：" + NumberUtils.formatNumber(repertory.getNumber()));

        if (repertory.getCompName() != null && !repertory.getCompName().isEmpty()) {
            tv_wanglai.setText("往来单位：" + repertory.getCompName());
        } else {
            tv_wanglai.setText("往来单位：" + "暂无");
        }

        if (repertory.getCategoryName() != null && !repertory.getCategoryName().isEmpty())
            tv_category.setText("类别：" + repertory.getCategoryName());
        else
            tv_category.setText("类别：" + "暂无");
        tv_materCode.setText("产品/物料编号:" + repertory.getMaterCodeNick());


        // Maps the property code to its label. Codes other than 1–6, 11 and 22 match no case and
        // leave the view's text unchanged.
        if (repertory.getProperty() != null && !repertory.getProperty().isEmpty()) {
            switch (repertory.getProperty()) {
                case "1":
                    tv_shuxing.setText("属性：原材料");
                    break;
                case "2":
                    tv_shuxing.setText("属性：耗材");
                    break;
                case "3":
                    tv_shuxing.setText("属性：配件");
                    break;
                case "4":
                    tv_shuxing.setText("属性：废品");
                    break;
                case "5":
                    tv_shuxing.setText("属性：工序半成品");
                    break;
                case "6":
                    tv_shuxing.setText("属性：样品");
                    break;
                case "11":
                    tv_shuxing.setText("属性：成品");
                    break;
                case "22":
                    tv_shuxing.setText("属性：组件/半成品");
                    break;
            }
        } else {
            tv_shuxing.setText("属性：" + "暂无");
        }
        tv_materName.setText(repertory.getMaterName());

        // A conversion is shown only when both the weight and its unit id are present. The unit
        // dictionary is read as JSON from the user-info store under "weightUnit".
        if (repertory.getWeight()!=null&&!repertory.getWeight().isEmpty()&&repertory.getWeightUinitId()!=null&&!repertory.getWeightUinitId().isEmpty()){
            Gson gson=new Gson();
            DanweiModel danweiModel=gson.fromJson((String) GetUserInfo.getData(NimApplication.instance(),"weightUnit" , ""), DanweiModel.class);
            if (danweiModel!=null){
                // A linear search for the dictionary entry whose dicid equals the item's unit id,
                // and the first match wins. If nothing matches, tv_huansuan keeps whatever text it
                // already had.
                for (int i=0;i<danweiModel.getStatus().size();i++){
                    DanweiModel.TempModel tempModel1=danweiModel.getStatus().get(i);
                    if (tempModel1.getDicid().equals(repertory.getWeightUinitId())){
                        // Converted amount = stock number × weight, multiplied with ArithUtil.mul,
                        // passed through DoubleUtil.replace, with the unit name appended. For
                        // example, a number of 12 and a weight of 0.5 give 6.0 before replace.
                        // Both the formatted number and the weight must parse as doubles, or
                        // parseDouble throws.
                        tv_huansuan.setText("换算量："+ DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(repertory.getNumber())),Double.parseDouble(repertory.getWeight()))))+tempModel1.getDicname());
                        break;
                    }
                }
            }
        }else {
            tv_huansuan.setText("换算量：暂无");
        }
        // The first fetch runs after the header is filled; state is still 0 here, so it loads page
        // 1.
        loadData();
    }

    private void loadData() {
        // State 0 resets to page 1 and state 1 advances one page, while any other value leaves num
        // as it is.
        if (state == 0) {
            num = 1;
        } else if (state == 1) {
            num++;
        }
        gson = new Gson();
        // The request carries only the company id from the stored user info and the item's
        // materId.
        GetBuilder param = OkHttpUtils.get().url(Constants.baseUrl + "stockREST/getStackDetail");
        param.addParams("compId", (String)GetUserInfo.getData(this,"compId",""));
        param.addParams("materId", repertory.getMaterId()+"");
        param.build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Logs the whole response body at error level on every reply.
                Log.e("songlonglong",response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Either status marker ends the handling before the list is touched, so a
                    // refresh that finds no data keeps the rows already shown. A JSON parse error
                    // is only printed, and handling then goes on to the Gson parse below.
                    if ("没有更多数据".equals(jsonObject.optString("status"))) {
                        return;
                    }
                    if ("没有数据".equals(jsonObject.optString("status"))) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On the first page the old rows are dropped, so a refresh replaces them instead
                // of appending to them.
                if (num == 1) {
                    list.clear();
                }
                repertoryDetailBean = gson.fromJson(response, RepertoryDetailBean.class);
                // Rows are added only when the response code is "1"; any other code leaves the
                // list and the adapter untouched.
                if ("1".equals(repertoryDetailBean.getCode())) {
                    list.addAll(repertoryDetailBean.getStatus());
                    if(list.size()>0){
                        // The adapter is created once, on the first non-empty result; after that,
                        // results only notify it. While results stay empty, no adapter or layout
                        // manager is installed.
                        if (repertoryDetailAdapter == null) {
                            setAdapter(list);
                        } else {
                            repertoryDetailAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Installs a new LinearLayoutManager and an adapter bound to the shared list. It runs only
     * once, because loadData calls it only while repertoryDetailAdapter is still null.
     */
    private void setAdapter(List<RepertoryDetailBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        repertoryDetailAdapter = new RepertoryDetailAdapter(list);
        recyclerview.setAdapter(repertoryDetailAdapter);

    }

    @Override
    public void onClick(View v) {

    }

}
