/*
 * Shows one purchase order: the header fields come from a JSON string passed in the launching
 * intent's "data" extra, and the line rows come from a GET request keyed by the order's mergeIds.
 * initView parses the extra, fills the labels, and stores mergeIds and dicName in fields.
 * loadData, run from initData and from pull-to-refresh, reads those fields, sends the request and
 * hands the parsed rows to setAdapter. Tapping the thumbnail passes its URL to openBigImage, which
 * starts an external viewer when the URL names a PDF file and otherwise shows the picture in a
 * full-screen dialog.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreeadapter.PurchaseOrderDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.OrderBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.BitmapUtils;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.lawtree.lawtreeutils.wightView.PieProgressView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView tv_order_code, tv_good_code, tv_createTime, tv_good_code1, tv_good_name, tv_date_time,
            tv_comp, tv_order_num, tv_order_price, tv_money, tv_date_time1, tv_order_model, tv_order_money, tv_innum, tv_time;
    private TextView tv_good_nameP, tv_size, tv_order_nums, tv_link_phone, tv_time1, tv_status, tv_name, tv_category, tv_huansuan, tv_bom;
    private TextView tv_yunxing_status, tv_wangong, picremark;
    private PieProgressView pie_progress_view1;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipe_refresh;
    private LinearLayoutManager manager;
    /**
     * Used only for the list response in loadData, with NullStringToEmptyAdapterFactory
     * registered; the header fields in initView are read with separate plain Gson instances.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
    private OrderBean purchaseOrderBean;
    private BitmapUtils bitmapUtils;
    private String data;
    private ImageView iv_img;
    private ImageView iv_big_image;
    private RelativeLayout rl_big_image;
    private Dialog openBigImageDialog;
    /**
     * mergeIds and dicName are filled while initView parses the intent extra and are read later by
     * loadData; all three start as empty strings, not null.
     */
    String businessCode = "", mergeIds = "", dicName = "";

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_purchase_order_detail);
    }

    @Override
    protected void initView() {
        tv_good_nameP = (TextView) this.findViewById(R.id.tv_good_nameP);
        tv_category = (TextView) this.findViewById(R.id.tv_category);
        tv_yunxing_status = (TextView) this.findViewById(R.id.tv_yunxing_status);
        tv_wangong = (TextView) this.findViewById(R.id.tv_wangong);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.mRecyclerView1);
        swipe_refresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh1);
        tv_bom = (TextView) this.findViewById(R.id.tv_bom);
        tv_huansuan = (TextView) this.findViewById(R.id.tv_huansuan);

        setTitle();
        tv_name = (TextView) this.findViewById(R.id.tv_nameP);
        tv_order_code = (TextView) this.findViewById(R.id.tv_order_code);
        tv_time1 = (TextView) this.findViewById(R.id.tv_time1);
        tv_date_time1 = (TextView) this.findViewById(R.id.tv_date_time1);
        tv_status = (TextView) this.findViewById(R.id.tv_status);
        tv_good_code1 = (TextView) this.findViewById(R.id.tv_good_codeP);
        tv_comp = (TextView) this.findViewById(R.id.tv_nameP);
        tv_order_price = (TextView) this.findViewById(R.id.tv_order_price1);
        tv_order_num = (TextView) this.findViewById(R.id.tv_order_num2);
        tv_createTime = (TextView) this.findViewById(R.id.tv_createTime);
        tv_size = (TextView) this.findViewById(R.id.tv_size);
        iv_img = (ImageView) this.findViewById(R.id.iv_imgp);
        tv_order_money = (TextView) this.findViewById(R.id.tv_order_money1);
        tv_order_model = (TextView) this.findViewById(R.id.tv_order_model);

        // The same extra is read two ways: as a JSONObject for key-by-key access and through Gson
        // as an OrderBean.Status for the typed getters below. org.json's get throws JSONException
        // when a key is absent, so a missing key jumps to the outer catch and every label after it
        // keeps its layout text. The inner try blocks around deliveryDate, compName and mergeIds
        // let those keys be absent without stopping the rest.
        data = getIntent().getStringExtra("data");
        try {
            JSONObject obj = new JSONObject(data);
            OrderBean.Status status = new Gson().fromJson(data, OrderBean.Status.class);

            tv_yunxing_status.setText("运行状态：" + status.getOrderStopName());
            if (status.getVerName() != null && !status.getVerName().equals("")) {
                tv_bom.setText("BOM版本：" + status.getVerName());
            } else {
                tv_bom.setText("BOM版本：暂无");
            }

            if (status.getCategroyName() != null && !status.getCategroyName().isEmpty()) {
                tv_category.setText("类别：" + status.getCategroyName());
            } else {
                tv_category.setText("类别：暂无");
            }

            if (status.getFinishDate() != null && !status.getFinishDate().isEmpty()) {
                tv_wangong.setText("完成日期：" + DateTimeUtil.formatDateTime2(status.getFinishDate()));
            } else {
                tv_wangong.setText("完成日期：暂无");
            }

            if (status.getWeight() != null && !status.getWeight().isEmpty()) {
                // The unit list is read as JSON from stored user info, and the first entry whose
                // dicid equals the order's weightUinitId supplies the unit name. If the stored
                // value parses to null or no entry matches, the label keeps its layout text.
                DanweiModel danweiModel = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
                if (danweiModel != null) {
                    for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                        DanweiModel.TempModel temp = danweiModel.getStatus().get(i);
                        if (temp.getDicid().equals(obj.get("weightUinitId"))) {
                            // The converted amount is quantity times per-unit weight. For example,
                            // num 2 and weight 1.5 give 3.0, which DoubleUtil.INSTANCE.replace
                            // then formats before the unit name is appended.
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(status.getNum())), Double.parseDouble(status.getWeight())))) + temp.getDicname());
                            break;
                        }
                    }
                }
            } else {
                tv_huansuan.setText("换算量：暂无");
            }

            tv_order_code.setText("订单编号：" + obj.get("orderCodeNick").toString());

            // Only the value "3" shows the unfinished label; any other value, including an empty
            // one, shows the finished label.
            if (obj.get("demandConfirmationStatus").toString().equals("3")) {
                tv_status.setText("未完成");
            } else {
                tv_status.setText("已完成");
            }

            tv_createTime.setText("建单日期：" + DateTimeUtil.formatDateTime2(obj.get("createTime").toString()));
            if (obj.get("materName") != null) {
                tv_good_nameP.setText(obj.get("materName").toString());
            }

            // The array captures the name as it stands at this point, so the dialog lists that
            // single string; choosing it does nothing because the item listener is empty.
            final String[] str = new String[]{tv_good_nameP.getText().toString()};
            tv_good_nameP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示选择对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseOrderDetailActivity.this)
                            .setTitle("")
                            .setItems(str, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int which) {
                                }
                            });
                    builder.create().show();
                }
            });

            if (obj.get("materCode") != null) {
                tv_good_code1.setText("物料编号：" + obj.get("materCode").toString());
            }
            if (obj.get("norms") != null && !obj.get("norms").toString().equals("")) {
                tv_size.setText("规格尺寸：" + obj.get("norms").toString());
            } else {
                tv_size.setText("规格尺寸：暂无");
            }
            if (obj.get("model") != null && !obj.get("model").toString().equals("")) {
                tv_order_model.setText("型号：" + obj.get("model").toString());
            } else {
                tv_order_model.setText("型号：暂无");
            }

            if (obj.get("dorderdateStr") != null) {
                tv_time1.setText("下单日期：" + DateTimeUtil.formatDateTime2(obj.get("dorderdateStr").toString()));
            } else {
                tv_time1.setText("下单日期：暂无");
            }

            try {
                if (obj.get("deliveryDate") != null) {
                    tv_date_time1.setText("交付日期：" + DateTimeUtil.formatDateTime2(obj.get("deliveryDate").toString()));
                } else {
                    tv_date_time1.setText("交付日期:暂无");
                }
            } catch (Exception e) {
            }

            try {
                if (obj.get("compName") != null) {
                    tv_comp.setText("往来单位：" + obj.get("compName").toString());
                }
            } catch (Exception e) {
            }

            // Shows actual over ordered quantity with the unit, both trimmed by subZeroAndDot. For
            // example, actureNum "5.50", num "10.0" and unit "kg" give "5.5/10kg". dicName is also
            // kept in its field for loadData.
            if (obj.get("num") != null) {
                dicName = obj.get("dicName").toString();
                tv_order_num.setText("订单数量：" + subZeroAndDot(obj.get("actureNum").toString()) + "/" + subZeroAndDot(obj.get("num").toString()) + obj.get("dicName").toString());
            }

            if (obj.get("perPrice") != null && !obj.get("perPrice").toString().equals("")) {
                tv_order_price.setText("单价：" + subZeroAndDot(obj.get("perPrice").toString()));
            } else {
                tv_order_price.setText("单价：暂无");
            }

            if (obj.get("totalPrice") != null && !obj.get("totalPrice").toString().equals("")) {
                tv_order_money.setText("订单总额:" + subZeroAndDot(obj.get("totalPrice").toString()));
            } else {
                tv_order_money.setText("订单总额:暂无");
            }

            // mergeIds selects the rows loadData requests; if the key is absent the field stays
            // empty and the request goes out with an empty value.
            try {
                mergeIds = obj.get("mergeIds").toString();
            } catch (Exception e) {
            }

            // The thumbnail is loaded only when isAll is 1 and the URL is non-empty. The click
            // listener below is set either way, so a tap still reaches openBigImage, which returns
            // at once for an empty URL.
            final String url = obj.get("picUrl").toString();
            String isAll = obj.get("isAll").toString();
            if (Integer.parseInt(isAll) == 1) {
                if (!url.equals("") && url != null) {
                    GlideUtils.loadImage(PurchaseOrderDetailActivity.this, url, iv_img);
                }
            }

            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v, url, "");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        initTitle(R.drawable.ic_left_jt, "采购详情", "");
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
    }

    @Override
    protected void bindListener() {
        swipe_refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        if (mergeIds == null && businessCode == null) {

        } else if (mergeIds == null && businessCode != null) {
            OrderBean.Status status = new OrderBean.Status();
            status.setBusinessCode(businessCode);
            status.setNum(tv_order_num.getText().toString());
            status.setDicName(dicName);
            List<OrderBean.Status> lists = new ArrayList<>();
            setAdapter(lists);
        } else {
            // Fetches the detail rows for the order's mergeIds, scoped to the company id held in
            // stored user info.
            OkHttpUtils.get()
                    .url(Constants.baseUrl + "purchaseOrder/getPurchaseOrderDetailById")
                    .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                    .addParams("mergeIds", mergeIds)
                    .build()
                    .execute(new UserCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // The refresh spinner is stopped before parsing, so it ends whatever
                            // the body holds.
                            swipe_refresh.setRefreshing(false);
                            try {

                                JSONObject object = new JSONObject(response);
                                // The rows array sits under status.rows in the response. It is
                                // re-wrapped as {"status": rows} so Gson can map it straight onto
                                // OrderBean, whose getStatus returns the list. On a JSONException,
                                // purchaseOrderBean is not reassigned and keeps whatever the
                                // previous load left.
                                JSONObject obj = new JSONObject(object.get("status").toString());
                                JSONObject obj2 = new JSONObject();
                                obj2.put("status", obj.get("rows"));
                                purchaseOrderBean = gson.fromJson(obj2.toString(), OrderBean.class);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setAdapter(purchaseOrderBean.getStatus());
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            // Apart from UserCallback's own handling, an error only stops the
                            // spinner, and the rows shown before stay as they were.
                            swipe_refresh.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * A new LinearLayoutManager is set on every call, but a new adapter is set only when the list
     * has rows, so an empty result leaves the earlier adapter and its rows on screen.
     */
    private void setAdapter(List<OrderBean.Status> lists) {
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        if (lists.size() > 0) {
            PurchaseOrderDetailAdapter mAdapter = new PurchaseOrderDetailAdapter(lists);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Returns at once for a null or empty URL. A URL counts as a PDF when find locates word
     * characters followed by .pdf or .PDF anywhere in it; for example, "files/a.pdf?v=1" matches.
     * Mixed case such as .Pdf does not match, so that URL goes to the image dialog.
     */
    private void openBigImage(View v, final String url, String remark) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Matcher fMatcher = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")").matcher(url);
        Boolean hasPDF = false;
        // The viewer is started once, however many PDF names the URL holds. With no app for the
        // Uri, ActivityNotFoundException is caught and logged.
        if (fMatcher.find()) {
            hasPDF = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                v.getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (hasPDF == false) {
            // The dialog is kept in a field so the close listener below dismisses the one built on
            // this call; each call replaces the previous instance.
            openBigImageDialog = new Dialog(v.getContext(), R.style.testDialog);
            View view = View.inflate(v.getContext(), R.layout.show_big_image_dialog, null);
            openBigImageDialog.setContentView(view);
            openBigImageDialog.setFeatureDrawableAlpha(0, 0);
            openBigImageDialog.setCanceledOnTouchOutside(true);
            openBigImageDialog.setCancelable(true);
            openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
            // Height and width are both set to the screen width, giving a square window.
            params.height = v.getResources().getDisplayMetrics().widthPixels;
            params.width = v.getResources().getDisplayMetrics().widthPixels;
            openBigImageDialog.getWindow().setAttributes(params);

            picremark = (TextView) view.findViewById(R.id.picremark);
            // remark is shown with the image; the only caller in this class passes an empty
            // string.
            picremark.setText(remark);

            rl_big_image = (RelativeLayout) view.findViewById(R.id.rl_big_image);
            iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);

            GlideUtils.loadImage(view.getContext(), url, iv_big_image);
            // Tapping anywhere on the image layout dismisses the dialog, and touches outside it
            // cancel it as set above.
            rl_big_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openBigImageDialog != null && openBigImageDialog.isShowing()) {
                        openBigImageDialog.dismiss();
                    }
                }
            });
            openBigImageDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Old row views are removed before reloading; the reload reuses the mergeIds captured in
        // initView, since nothing else assigns that field.
        mRecyclerView.removeAllViews();
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 使用java正则表达式去掉多余的.与0
     */
    public static String subZeroAndDot(String s) {
        // Trimming applies only when a dot appears after the first character. So "10.0" becomes
        // "10", "5.50" becomes "5.5", "100" stays as is, and ".50" is left untouched because its
        // dot is at index 0. The reluctant 0+? anchored at $ still removes the whole run of
        // trailing zeros. A null argument throws NullPointerException.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
