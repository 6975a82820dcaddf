/*
 * Shows one sales order, received as JSON in the "data" intent extra, and lets the user either
 * send it to production or submit a stock-out for it. initView looks up the views and wires the
 * click handlers. initData then parses the extra into model, fills the labels, and hides the edit
 * area for status 5 or 6. When conversion is switched on, initData also links the stock-out
 * quantity and the converted amount through two text watchers. These watchers share the flag,
 * isLeft, isShow, resultStr, view2, viewLeft, viewRight and weightStr fields with the
 * soft-keyboard listener, which offers a rounding dialog when the keyboard hides. productSub and
 * storageSub post to the server; a reply with code "1" closes the screen.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CheckUtil;
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreeadapter.MsgOrderDetailAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean;
import com.elsanex.lawtree.lawtreebean.MsgOrderDetailBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * initData reads views that initView looks up, and the click handlers set up in initView read
 * model, which initData fills. Both methods must run before the user can press anything.
 */
public class XiaoDanDetailActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private LinearLayout ll_botom;
    private LinearLayoutManager manager;
    private MsgOrderDetailAdapter productLIstAdapter;
    private MsgOrderDetailBean productLIstBean;
    private ImageView img_detail;
    private TextView ordercode_s, num_s, perPrice_s, totalprice_s, kuncun_num, userable, rep_num, productNum_s, compName_s, productName_s, dorderdate_s, deliveryDate_s, tv_yunxing_status, tv_jiaofu_riqi;//客户端名称、订单编号、数量、单价、总价、库存量、占用量、剩余可用量、成品数
    private LinearLayout ll_detail_info;
    private EditText et_huansuan, chu_num;
//编辑区
    private LinearLayout ly_huansuan_1, ly_huansuan_2, ly_fahuo, ly_zhongbo;
    private Button subchan, subchu;
    private LinearLayout lay1;
    private TextView tv_huansuan_danwei, tv_size, tv_type, tv_bom, tv_category, tv_jiandan_riqi, tv_wangong, tv_houdu;

    private Gson gson = new Gson();
    /**
     * Parsed from the "data" extra in initData. The submit buttons, the watchers and storageSub
     * all read it without a null check.
     */
    private MarketingManagementBean.Status model;
    /**
     * status, salesId, productId, verId and salesOrderId are copied from model in initData.
     * storageSub later sends the last four as request parameters.
     */
    private String status, salesId, productId, verId, salesOrderId,datastr="";
    //1，数量转换算；2，换算转数量
    int flag = 0;
    /**
     * True when the pending conversion started from the quantity field chu_num, and false when it
     * started from et_huansuan. The dialog uses it to pick the direction of the flag and of the
     * back button.
     */
    boolean isLeft = true;
    /**
     * A watcher sets this to true when it holds back a result for the dialog. keyBoardShow clears
     * it, so keyBoardHide opens the dialog only for a value computed since the keyboard last
     * appeared.
     */
    boolean isShow = false;
    /**
     * The unrounded conversion result as text. The rounding buttons parse it with
     * Double.parseDouble.
     */
    private String resultStr = null;
    /**
     * A copy of the order's weight, taken when a result is held back; the dialog's back button
     * multiplies or divides by it.
     */
    private String weightStr = null;
    /**
     * The field that receives a rounded value: et_huansuan when the quantity was edited, chu_num
     * when the converted amount was edited.
     */
    private View view2 = null;
    private View viewLeft = null;
    /**
     * In every assignment shown, viewLeft is chu_num and viewRight is et_huansuan.
     */
    private View viewRight = null;

    /**
     * 时间选择器
     */
    private void initTimeOptionPicker(Activity activity, final TextView textView) {
        // The picker allows dates from today up to the same calendar day one year later. The
        // picked date is written into textView as yyyy-MM-dd.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // startDate is today moved forward one year. Only its year is read below; the month and
        // day come from selectedDate.
        startDate.set(selectedDate.get(Calendar.YEAR) + 1, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        // java.util.Date takes the year minus 1900 and a zero-based month, which matches what
        // Calendar.YEAR and Calendar.MONTH return. The range end therefore falls on today's month
        // and day, one year on.
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(CommonFormatterUtil.Date2String((date), "yyyy-MM-dd"));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(new Date(selectedDate.get(Calendar.YEAR) - 1900, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)), new Date(startDate.get(Calendar.YEAR) - 1900, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();
        pvTime.show();
    }

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_xiaodan_detail);
        initTitle(R.drawable.ic_left_jt, "销售详情");
    }

    @Override
    protected void initNav() {
    }

    @Override
    protected void initView() {
        datastr = getIntent().getStringExtra("data");
        ly_zhongbo=findViewById(R.id.ly_zhongbo);
        // The ly_zhongbo area is shown only when the stored compId is exactly "240". It is hidden
        // for every other value, including an empty one.
        if (GetUserInfo.getData(XiaoDanDetailActivity.this, "compId", "").toString().equals("240")) {
            ly_zhongbo.setVisibility(View.VISIBLE);
        } else {
            ly_zhongbo.setVisibility(View.GONE);
        }
        tv_houdu=findViewById(R.id.tv_houdu);
        ly_huansuan_1 = findViewById(R.id.ly_huansuan_1);
        ly_huansuan_2 = findViewById(R.id.ly_huansuan_2);
        ly_fahuo = findViewById(R.id.ly_fahuo);
        // The two conversion rows follow the conversion switch here. initData later sets both rows
        // again from the order status.
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            ly_huansuan_1.setVisibility(View.VISIBLE);
            ly_huansuan_2.setVisibility(View.VISIBLE);
        } else {
            ly_huansuan_1.setVisibility(View.GONE);
            ly_huansuan_2.setVisibility(View.GONE);
        }
        tv_huansuan_danwei = findViewById(R.id.tv_huansuan_danwei);
        et_huansuan = findViewById(R.id.et_huansuan);
        tv_size = findViewById(R.id.tv_size);
        tv_type = findViewById(R.id.tv_type);
        tv_bom = findViewById(R.id.tv_bom);
        tv_category = findViewById(R.id.tv_category);
        tv_jiandan_riqi = findViewById(R.id.tv_jiandan_riqi);
        tv_wangong = findViewById(R.id.tv_wangong);
        tv_yunxing_status = findViewById(R.id.tv_yunxing_status);
        tv_jiaofu_riqi = findViewById(R.id.tv_jiaofu_riqi);
        // The text picked here becomes dispatchingDateArray in storageSub.
        tv_jiaofu_riqi.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View v) {
                initTimeOptionPicker(XiaoDanDetailActivity.this, tv_jiaofu_riqi);
            }
        });

        userable = findViewById(R.id.userable);
        compName_s = findViewById(R.id.compName_s);
        img_detail = findViewById(R.id.img_detail);
        productName_s = findViewById(R.id.productName_s);
        dorderdate_s = findViewById(R.id.dorderdate_s);
        chu_num = findViewById(R.id.chu_num);
        deliveryDate_s = findViewById(R.id.deliveryDate_s);
        ordercode_s = findViewById(R.id.ordercode_s);
        num_s = findViewById(R.id.num_s);
        perPrice_s = findViewById(R.id.perPrice_s);
        totalprice_s = findViewById(R.id.totalprice_s);
        kuncun_num = findViewById(R.id.kuncun_num);
        rep_num = findViewById(R.id.rep_num);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        productNum_s = findViewById(R.id.productNum_s);
        subchan = findViewById(R.id.subchan);
        subchu = findViewById(R.id.subchu);
        ll_detail_info = findViewById(R.id.ll_detail_info);
        // Toggles the extra detail panel and rotates the arrow to 90 degrees while the panel is
        // open, back to 0 when it closes.
        img_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_detail_info.getVisibility() == View.GONE) {
                    ll_detail_info.setVisibility(View.VISIBLE);
                    img_detail.animate().rotation(90);
                } else {
                    ll_detail_info.setVisibility(View.GONE);
                    img_detail.animate().rotation(0);
                }
            }
        });
        // Sending to production is refused unless orderState is 0. The dialog is seeded with the
        // order's num, rep_num, useStockNum and toProductionNum. Its first listener does nothing;
        // only the second one submits.
        subchan.setOnClickListener(new SingleClickUtil() {
            @Override
            protected void onSingleClick(View v) {
                if (model.getOrderState() != 0) {
                    DialogKit.INSTANCE.getOneDialog(XiaoDanDetailActivity.this, "运行状态为暂停,不能提交");
                    return;
                } else {
                    DialogKit.INSTANCE.getTibaoDialog(XiaoDanDetailActivity.this, model.getNum(), model.getRep_num(), model.getUseStockNum(), model.getToProductionNum(), new DialogKit.OnDialogClickListener2() {
                        @Override
                        public void onClick(@NotNull String value, @NotNull String value1, @NotNull View view) {
                        }
                    }, new DialogKit.OnDialogClickListener2() {
                        @Override
                        public void onClick(@NotNull String value, @NotNull String value1, @NotNull View view) {
                            // Builds a one-element array such as
                            // [{"salesOrderId":id,"useStockNum":value,"toProductionNum":value1}]
                            // from the two amounts the dialog returns.
                            JSONArray json = new JSONArray();
                            JSONObject json1 = new JSONObject();
                            json1.put("salesOrderId",model.getSalesOrderId());
                            json1.put("useStockNum", value);
                            json1.put("toProductionNum", value1);
                            json.add(json1);
                            productSub(json.toJSONString());
                        }
                    }).show();
                }
            }
        });

        // A stock-out needs orderState 0. When the enterprise grading is "1" and the order source
        // is "1", the order must also carry a BOM version id before the confirmation dialog
        // appears.
        subchu.setOnClickListener(new SingleClickUtil() {
            @Override
            public void onSingleClick(View v) {
                if (model.getOrderState() != 0) {
                    DialogKit.INSTANCE.getOneDialog(XiaoDanDetailActivity.this, "运行状态为暂停,不能提交");
                    return;
                }
                if ("1".equals(GetUserInfo.getData(XiaoDanDetailActivity.this, "enterpriseGrading", "").toString())) {
                    if ("1".equals(model.getSource())) {
                        if (model.getVerId() == null || model.getVerId().isEmpty()) {
                            DialogKit.INSTANCE.getOneDialog(XiaoDanDetailActivity.this, "必须要选择BOM版本");
                            return;
                        }
                    }
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(XiaoDanDetailActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("是否提交出库？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the exact texts "" and "0" are rejected here. Any other text goes
                        // on to the stock check.
                        String str_num = chu_num.getText().toString();
                        //如果出库数量为空或者为0，则弹出提示
                        if (str_num.equals("") || str_num.equals("0")) {
                            Toast.makeText(XiaoDanDetailActivity.this, "请填写出库数量", Toast.LENGTH_LONG).show();
                        } else {
                            //先判断库存是否充足
                            if (kuncun_num.equals("--")) {//--表示暂无库存
                                Toast.makeText(XiaoDanDetailActivity.this, "库存不足", Toast.LENGTH_LONG).show();
                            } else {//有库存可能
                                // The stock label is written in initData as the number, a space,
                                // then the unit. Splitting on a space and taking the first part
                                // yields the number, e.g. 12.5 from a label reading 12.5 followed
                                // by the unit. new BigDecimal throws NumberFormatException if
                                // either text is not a plain number.
                                BigDecimal kucun = new BigDecimal(kuncun_num.getText().toString().split(" ")[0]);  //库存量
                                BigDecimal yewu = new BigDecimal(chu_num.getText().toString());//业务用量
                                // Stock minus requested quantity. For example, 10 − 12 = −2 gives
                                // the shortage toast, while 10 − 10 = 0 counts as enough and calls
                                // storageSub.
                                BigDecimal le = kucun.subtract(yewu);
                                if (le.compareTo(BigDecimal.ZERO) < 0) {//负值
                                    Toast.makeText(XiaoDanDetailActivity.this, "库存不足", Toast.LENGTH_LONG).show();
                                } else {//库存充足了
                                    storageSub();
                                }
                            }
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
        /*
          软键盘监听实现对其转数量
        */
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShow = false;//显示键盘
            }

            @Override
            public void keyBoardHide(int height) {
                if (isShow) {
                    /*
                    转换算量+面板
                     */
                    DialogKit.INSTANCE.getHSDialog(XiaoDanDetailActivity.this, resultStr, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String value, @NotNull View view) {
                            // The flag is set to the direction of the pending conversion before
                            // writing. When the rounded value lands in the other field, that
                            // field's watcher sees the opposite owner's flag, resets it and
                            // returns, so the rounded number is not converted back.
                            flag = isLeft ? 1 : 2;
                            switch (view.getId()) {
                                // Floor, ceil and round are applied to resultStr and written into
                                // view2, which may fire that field's watcher. Each writes a whole
                                // number.
                                case R.id.tv_quzheng:
                                    ((EditText) view2).setText((long) Math.floor(Double.parseDouble(resultStr)) + "");
                                    break;
                                case R.id.tv_jinyi:
                                    ((EditText) view2).setText((long) Math.ceil(Double.parseDouble(resultStr)) + "");
                                    break;
                                // Math.round rounds half up: 2.5 gives 3 and 2.4 gives 2. For 2.4,
                                // floor gives 2 and ceil gives 3.
                                case R.id.tv_sishe:
                                    ((EditText) view2).setText(Math.round(Double.parseDouble(resultStr)) + "");
                                    break;
                                case R.id.tv_back:
                                    // "Back" recomputes the other field from the one the user
                                    // edited. If the user typed the converted amount (isLeft
                                    // false), the quantity becomes converted ÷ weight. Otherwise
                                    // the converted amount becomes quantity × weight. An empty or
                                    // non-numeric source field clears the other field instead.
                                    try {
                                        // As written, isLeft true sets chu_num to et_huansuan ÷
                                        // weight, and isLeft false sets et_huansuan to chu_num ×
                                        // weight.
                                        if (isLeft) {
                                            ((EditText) viewLeft).setText(com.elsanex.lawtree.kotlin.util.util.DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.div(Double.parseDouble(((EditText) viewRight).getText().toString()), Double.parseDouble(weightStr)))));
                                        } else {
                                            ((EditText) viewRight).setText(com.elsanex.lawtree.kotlin.util.util.DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.mul(Double.parseDouble(((EditText) viewLeft).getText().toString()), Double.parseDouble(weightStr)))));
                                        }
                                    } catch (NumberFormatException e) {
                                        ((EditText) (isLeft ? viewLeft : viewRight)).setText("");
                                    }
                                    break;
                            }
                            // Cleared so the next keystroke in either field starts a fresh
                            // conversion.
                            flag = 0;
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData() {
       // Every label below comes from this parsed model. Most absent or empty fields show the "暂无"
       // placeholder or "0" instead.
       model=new Gson().fromJson(datastr,MarketingManagementBean.Status.class);

        tv_houdu.setText("厚度："+model.getThickness());

        compName_s.setText("往来单位："+model.getCompName());

        productName_s.setText(model.getProductName());

        //产品名称
        final String[] nameItems = {productName_s.getText().toString()};
        productName_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog
                        .Builder(XiaoDanDetailActivity.this)
                        .setTitle("")
                        .setItems(nameItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });

        tv_yunxing_status.setText("运行状态:"+ model.getOrderStopName());

        // Dates are passed through DateTimeUtil.formatDateTime2 only when present. A null or empty
        // date shows the placeholder.
        if (model.getDorderdate() == null || model.getDorderdate().isEmpty()) {
            dorderdate_s.setText("下单日期：暂无");
        } else {
            dorderdate_s.setText("下单日期：" + DateTimeUtil.formatDateTime2(model.getDorderdate()));
        }
        if (model.getDeliveryDate() == null || model.getDeliveryDate().isEmpty()) {
            deliveryDate_s.setText("交付日期：暂无");
        } else {
            deliveryDate_s.setText("交付日期：" + DateTimeUtil.formatDateTime2(model.getDeliveryDate()));
        }

        if (model.getNorms() == null || model.getNorms().isEmpty()) {
            tv_size.setText("规格尺寸：暂无");
        } else {
            tv_size.setText("规格尺寸：" + model.getNorms());
        }
        if (model.getModel() == null || model.getModel().isEmpty()) {
            tv_type.setText("型号：暂无");
        } else {
            tv_type.setText("型号：" + model.getModel());
        }
        ordercode_s.setText("订单编号："+ model.getOrdercode());
        // With no num, the text is "0" directly followed by the unit. The stock labels below
        // instead put a space between number and unit.
        if (model.getNum() == null || model.getNum().isEmpty()) {
            num_s.setText("0"+ model.getUnitName());
        } else {
            num_s.setText(subZeroAndDot(model.getNum()) + model.getUnitName());
        }

        // Only null is checked here, so an empty price reaches subZeroAndDot and is shown as
        // empty.
        if (model.getPerPrice() != null) {
            perPrice_s.setText(subZeroAndDot(model.getPerPrice()));
        }else {
            perPrice_s.setText("0");
        }
        if (model.getVerName() == null || model.getVerName().isEmpty()) {
            tv_bom.setText("BOM版本：暂无");
        } else {
            tv_bom.setText("BOM版本：" + model.getVerName());
        }


        if (model.getWeight() == null || model.getWeight().isEmpty()) {
            tv_huansuan_danwei.setText("暂无");
        } else {
            // Looks up the stored "weightUnit" list and shows the name whose dicid equals the
            // order's weightUinitId. If there is no match, the label keeps the text it already
            // had.
            DanweiModel status1 = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
            if (status1 != null) {
                for (int j = 0; j < status1.getStatus().size(); j++) {
                    DanweiModel.TempModel danwei = status1.getStatus().get(j);
                    if (danwei.getDicid().equals(model.getWeightUinitId())) {
                        tv_huansuan_danwei.setText(danwei.getDicname());
                        break;
                    }
                }
            }
        }
        if (model.getCategroyName() == null || model.getCategroyName().isEmpty()) {
            tv_category.setText("类别：暂无");
        } else {
            tv_category.setText("类别：" + model.getCategroyName());
        }
        if (model.getCreatetime() == null || model.getCreatetime().isEmpty()) {
            tv_jiandan_riqi.setText("建单日期：暂无");
        } else {
            tv_jiandan_riqi.setText("建单日期：" + DateTimeUtil.formatDateTime2(model.getCreatetime()));
        }
        if (model.getFinishDate() == null || model.getFinishDate().isEmpty()) {
            tv_wangong.setText("完工日期：暂无");
        } else {
            tv_wangong.setText("完工日期：" + DateTimeUtil.formatDateTime2(model.getFinishDate()));
        }
        if (model.getTotalprice() != null && !model.getTotalprice().isEmpty()) {
            totalprice_s.setText(subZeroAndDot(model.getTotalprice()));
        } else {
            totalprice_s.setText("0");
        }
        // This "<number> <unit>" format is what the stock-out check in initView splits apart to
        // recover the stock amount.
        if (model.getKucun_num() != null && !model.getKucun_num().isEmpty()) {
            kuncun_num.setText(subZeroAndDot(model.getKucun_num()) + " " + model.getUnitName());
        } else {
            kuncun_num.setText("0 " + model.getUnitName());
        }
        if (model.getOutReqNum() != null && !model.getOutReqNum().isEmpty()) {
            rep_num.setText(subZeroAndDot(model.getOutReqNum()) + " " + model.getUnitName());
        } else {
            rep_num.setText("0 " + model.getUnitName());
        }
        if (model.getProductNum() != null && !model.getProductNum().isEmpty()) {
            productNum_s.setText(subZeroAndDot(model.getProductNum()) + " " + model.getUnitName());
        } else {
            productNum_s.setText("0 " + model.getUnitName());
        }
        if (model.getRep_num() != null && !model.getRep_num().isEmpty()) {
            userable.setText(subZeroAndDot(model.getRep_num()) + " " + model.getUnitName());
        } else {
            userable.setText("0 " + model.getUnitName());
        }

        // These two values are never read later. However, new BigDecimal throws if the kucun or
        // outReqNum string is not numeric, which stops initData here. A null or empty string
        // counts as zero, as in the display code above.
        BigDecimal kucun = (model.getKucun_num() == null || model.getKucun_num().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(model.getKucun_num());  //库存量
        BigDecimal yewu = (model.getOutReqNum() == null || model.getOutReqNum().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(model.getOutReqNum());//业务用量
        // Cached for storageSub, which sends these as request parameters.
        status = model.getStatus();
        salesId = model.getSalesid();
        productId = model.getProductId();
        verId = model.getVerId();
        // This watcher is added first, so it runs before the conversion watcher. A lone "." is
        // cleared, which fires the watchers again with empty text.
        chu_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(".")) {
                    chu_num.setText("");
                }

            }
        });
        salesOrderId = model.getSalesOrderId();
        //状态为5或6时隐藏提交和出库区域
        if (status.equals("6") || status.equals("6.0")) {
            subchan.setVisibility(View.GONE);
            subchu.setVisibility(View.GONE);
            lay1.setVisibility(View.GONE);
            chu_num.setVisibility(View.GONE);
            ly_fahuo.setVisibility(View.GONE);
            ly_huansuan_1.setVisibility(View.GONE);
            ly_huansuan_2.setVisibility(View.GONE);
        } else if (status.equals("5") || status.equals("5.0")) {
            subchan.setVisibility(View.GONE);
            subchu.setVisibility(View.GONE);
            lay1.setVisibility(View.GONE);
            chu_num.setVisibility(View.GONE);
            ly_fahuo.setVisibility(View.GONE);
            ly_huansuan_1.setVisibility(View.GONE);
            ly_huansuan_2.setVisibility(View.GONE);
        } else {
            // Any status other than 5 or 6 shows the whole edit area, including both conversion
            // rows, whatever the conversion switch said in initView.
            subchan.setVisibility(View.VISIBLE);
            subchu.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.VISIBLE);
            chu_num.setVisibility(View.VISIBLE);
            ly_fahuo.setVisibility(View.VISIBLE);
            ly_huansuan_1.setVisibility(View.VISIBLE);
            ly_huansuan_2.setVisibility(View.VISIBLE);
        }
        /*
          换算
         */
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            // The conversion watchers are attached, and et_huansuan enabled, only when the switch
            // is on and isHuanSNotEdit accepts the weight. If the switch is on but the weight is
            // not accepted, et_huansuan is disabled and the two fields stay independent.
            if (model != null && SwitchUtil.Companion.isHuanSNotEdit(model.getWeight())) {
                et_huansuan.setEnabled(true);
                chu_num.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // flag works as an owner token. A value of 0 or 1 means this watcher may
                        // run. A value of 2 means et_huansuan's watcher is writing into chu_num,
                        // so this call only resets the flag and returns, which prevents an endless
                        // back-and-forth.
                        if (flag == 0 || flag == 1) {
                            flag = 1;
                        } else if (flag == 2) {
                            flag = 0;
                            return;
                        }
                        boolean is = false;
                        // is becomes true when the conversion unit shown on screen appears by name
                        // in the stored "weightUnit2" list. Only then can a fractional result be
                        // held for the rounding dialog.
                        DanweiModel status1 = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(), DanweiModel.class);
                        if (status1 != null) {
                            for (int j = 0; j < status1.getStatus().size(); j++) {
                                DanweiModel.TempModel danwei = status1.getStatus().get(j);
                                if (danwei.getDicname().equals(tv_huansuan_danwei.getText().toString())) {
                                    is = true;
                                    break;
                                }
                            }
                        }
                        // Quantity × weight, formatted to six decimals before DoubleUtil.replace.
                        // For example, 3 × 0.5 formats as 1.500000. If the unit matched and the
                        // result contains a dot, the result is parked for the dialog; otherwise it
                        // is written straight into et_huansuan.
                        if (CheckUtil.Companion.check(chu_num.getText().toString()) && CheckUtil.Companion.check(editable.toString()) && CheckUtil.Companion.check(model.getWeight())) {
                            String result = com.elsanex.lawtree.kotlin.util.util.DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.mul(Double.parseDouble(editable.toString()), Double.parseDouble(model.getWeight()))));
                            if (is&& result.contains(".")) {
                                isLeft = true;
                                isShow = true;
                                resultStr = result;
                                view2 = et_huansuan;
                                viewLeft = chu_num;
                                viewRight = et_huansuan;
                                weightStr = model.getWeight();
                            } else {
                                et_huansuan.setText(result);
                            }
                        }
                        flag = 0;
                    }
                });

                et_huansuan.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    /*
                    此为具体的转换逻辑
                     */
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (flag == 0 || flag == 2) {
                            flag = 2;
                        } else if (flag == 1) {
                            flag = 0;
                            return;
                        }
                        // A weight of exactly "0" skips the division entirely.
                        if (!model.getWeight().equals("0")) {
                            boolean is = false;
                            DanweiModel status1 = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(), DanweiModel.class);
                            if (status1 != null) {
                                for (int j = 0; j < status1.getStatus().size(); j++) {
                                    DanweiModel.TempModel danwei = status1.getStatus().get(j);
                                    // Unlike the quantity watcher, this one matches the order's
                                    // dicName against "weightUnit2" rather than the label text.
                                    if (danwei.getDicname().equals(model.getDicName())) {
                                        is = true;
                                        break;
                                    }
                                }
                            }
                            // Runs only for non-empty input that is not a lone ".". It computes
                            // the converted amount ÷ weight; for example, 1.5 ÷ 0.5 formats as
                            // 3.000000.
                            if (et_huansuan.getText() != null && et_huansuan.getText().length() != 0 && !editable.toString().equals(".")) {
                                String result = com.elsanex.lawtree.kotlin.util.util.DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.div(Double.parseDouble(editable.toString()), Double.parseDouble(model.getWeight()))));
                                if (is&& result.contains(".")) {
                                    isLeft = false;
                                    isShow = true;
                                    resultStr = result;
                                    view2 = chu_num;
                                    viewLeft = chu_num;
                                    viewRight = et_huansuan;
                                    weightStr = model.getWeight();
                                } else {
                                    chu_num.setText(result);
                                }
                            }
                        }
                        flag = 0;
                    }
                });
            } else {
                et_huansuan.setEnabled(false);
            }
        }


    }


    /**
     * Posts saleDatas with the stored compId and userId. Code "1" toasts success and closes the
     * screen, code "3" shows the server's status text, and any other code shows a failure toast.
     * The refresh event is posted after every reply that parses as JSON; a parse error is only
     * printed.
     */
    public void productSub(String saleDatas) {
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "appsalesorder/submitProduction")
                .addParams("saleDatas", saleDatas)
                .addParams("compId", (String) GetUserInfo.getData(XiaoDanDetailActivity.this, "compId", ""))
                .addParams("userId", (String) GetUserInfo.getData(XiaoDanDetailActivity.this, "userId", ""))
                .build()
                .execute(new UserCallback() {

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("OrderLog", response);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            if (jsonObject.get("code").toString().equals("1")) {
                                Toast.makeText(XiaoDanDetailActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else if (jsonObject.get("code").toString().equals("3")) {
                                Toast.makeText(XiaoDanDetailActivity.this, jsonObject.get("status").toString(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(XiaoDanDetailActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                            }
                            EventBus.getDefault().post("刷新+SalesOrderActivity2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //出库
    public void storageSub() {
        // When conversion applies to this order, an empty converted amount stops the stock-out
        // before any request is sent.
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(model.getWeight())) {
                if ("".equals(et_huansuan.getText().toString())) {
                    SmartToast.errorLong("请输入换算量");
                    return;
                }
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The converted amount is sent only under the same two conditions that enable et_huansuan;
        // otherwise "0" is sent.
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()) && SwitchUtil.Companion.isHuanSNotEdit(model.getWeight())) {
            params.put("transNumArray", et_huansuan.getText().toString().trim());
        } else {
            params.put("transNumArray", "0");
        }
        // Although their names end in Array, each of these parameters carries this single order's
        // value.
        params.put("salesOrderIdArray", salesOrderId);
        params.put("salesId", salesId);
        params.put("verIdArray", verId);
        params.put("actualFinNums", chu_num.getText().toString());
        params.put("productIdArray", productId);
        params.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        params.put("userId", (String) GetUserInfo.getData(this, "userId", ""));

        // The delivery date is read from the label text, so it is whatever the label shows if the
        // picker was never used.
        params.put("dispatchingDateArray", tv_jiaofu_riqi.getText().toString());
        // Success is only code "1", which closes the screen; every other code shows a failure
        // toast. As in productSub, the refresh event follows any reply that parses.
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "appsalesorder/OutSubRepertory")
                .params(params)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("OrderLog", response);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            if (jsonObject.get("code").toString().equals("1")) {
                                Toast.makeText(XiaoDanDetailActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(XiaoDanDetailActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                            }
                            EventBus.getDefault().post("刷新+SalesOrderActivity2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Attaches a vertical list of the given materiel rows through a new LinearLayoutManager and
     * MsgOrderDetailAdapter.
     */
    private void setAdapter(List<MsgOrderDetailBean.MsgList.OrderMaterielList> orderMaterielList) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        productLIstAdapter = new MsgOrderDetailAdapter(orderMaterielList);
        recyclerview.setAdapter(productLIstAdapter);

    }

    @Override
    public void onClick(View v) {
        // Accept sends order status "6" and refuse sends "2" through orderHttp.
        switch (v.getId()) {
            case R.id.tv_accept:
                orderHttp("6");
                break;
            case R.id.tv_refuse:
                orderHttp("2");
                break;
        }
    }

    /**
     * A GET to updateOrderStatus using the salesid of the first entry in productLIstBean. The
     * bottom bar is hidden on any response, whatever its content.
     */
    public void orderHttp(final String orderStatus) {
        OkHttpUtils
                .get()
                .url(Constants.baseUrl + "appsalesorder/updateOrderStatus")
                .addParams("salesId", productLIstBean.getStatus().get(0).getSalesid())
                .addParams("orderStatus", orderStatus)
                .addParams("userId", GetUserInfo.getUserId(this))
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("OrderLog", response);
                        ll_botom.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Trims trailing zeros, then a trailing dot, but only when a dot appears after the first
     * character. For example, "12.500" becomes "12.5", "3.000" becomes "3", and "100" stays as it
     * is because it has no dot.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            // The lazy "0+?" is anchored to the end of the string, so it still removes the whole
            // run of trailing zeros: in "12.500" it matches "00".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
