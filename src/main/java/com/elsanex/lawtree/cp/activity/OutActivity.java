/*
 * Confirms one stock-out line. It reads an order row from the launching intent's "data" JSON,
 * shows its need, stock and already-out quantities, and prefills the out quantity with the
 * remaining demand. zxbl validates the entry and init posts prepareMaterielBill, which fills the
 * recycler with prepared rows and shows the area/location button. An EventBus message with refresh
 * "2" reloads those rows, and submit checks that they sum to the entry before posting them to
 * saveOutWarehouse. When the conversion switch is on, two text watchers keep the quantity and
 * conversion fields in step through the row's weight, using flag to stop echoes and deferring
 * fractional results to a rounding dialog.
 */
package com.elsanex.lawtree.cp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.solnorel.HttpKit;
import com.solnorel.ProgressDialog;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.Myadapter2;
import com.elsanex.lawtree.cp.adapter.OutAreaAdapter;
import com.elsanex.lawtree.cp.bean.CompanyUser;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.bean.OutArea;
import com.elsanex.lawtree.cp.bean.OutLibrary;
import com.elsanex.lawtree.cp.bean.OutTopBean;
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CheckUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.zh.OutOfStorageActivity2;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * ButterKnife-bound views are usable only after bindView sets the content view. rows, list and the
 * conversion state below are shared by the click handlers, text watchers and network callbacks.
 */
public class OutActivity extends BaseActivity {

    /**
     * Set in bindView so the network callbacks can show dialogs on this screen and check
     * isFinishing.
     */
    Activity activity;
    @BindView(R.id.needNumber)
    TextView needNumber;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.actualNum)
    TextView actualNum;
    @BindView(R.id.memo)
    TextView memo;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.spin_scry)
    Spinner spin_scry;
    @BindView(R.id.kqkw)
    TextView kqkw;
    private LinearLayoutManager manager;
    private OutAreaAdapter outAreaAdapter;
    /**
     * Backing list for the prepared-row recycler. Responses clear and refill it in place, then
     * wrap it in a fresh adapter that submit reads through outAreaAdapter.
     */
    List<OutArea.list> list = new ArrayList<>();
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.actualStockOutNumTF)
    AutoCompleteTextView actualStockOutNumTF;
    @BindView(R.id.scry)
    LinearLayout scry;
    /**
     * Copied from the row in initView; submit reads rows.getDetailId() directly instead.
     */
    public int detailId;
    @BindView(R.id.tv_bom)
    TextView tv_bom;
    @BindView(R.id.ly_huansuan)
    LinearLayout ly_huansuan;
    @BindView(R.id.et_huansuan)
    AutoCompleteTextView et_huansuan;
    @BindView(R.id.tv_huansuan_danwei)
    TextView tv_huansuan_danwei;

    /**
     * The single order row this screen works on, taken as the first row of the intent data; the
     * validations and requests read from it.
     */
    OutLibrary.DataNext.rows rows;
    @BindView(R.id.tv_chuku_danwei)
    TextView tv_chuku_danwei;
    /**
     * Out quantity, passed through subZeroAndDot, recorded when a preparation succeeds. It stays
     * null until then and is sent to the location screen beside the current field value.
     */
    String num;
    String standardPackageState;
    //追踪哪个框被激活
    int flag = 0;

    /**
     * State for the deferred rounding dialog. isLeft is true when the count field was edited and
     * isShow asks keyBoardHide to open the dialog. dialogText is the unrounded result and
     * dialogTarget the field that gets a rounded value. leftView/rightView are the count and
     * conversion fields, and weightRatio is the row weight used to recompute.
     */
    boolean isLeft = true;
    boolean isShow = false;
    private String dialogText = null;
    private String weightRatio = null;
    private View dialogTarget = null;
    private View leftView = null;
    private View rightView = null;

    /**
     * Sets the layout and title and keeps the activity reference used by the callbacks.
     */
    @Override
    protected void bindView() {
        setContentView(R.layout.cp_out);
        initTitle(R.drawable.ic_left_jt, "确认出库");
        activity = this;
    }

    /**
     * One-button message dialog used for the validation and request errors on this screen.
     */
    public void showDiaOne(Activity activity, String msg) {
        DialogKit.INSTANCE.getOneDialog(activity, msg);
    }

    //库区库位
    @OnClick(R.id.kqkw)
    public void kqkw() {
        // Packs the prepared quantity num, the current field value and the row's material fields
        // into an OutTopBean and passes it as JSON in the "data" extra.
        OutTopBean outTopBean = new OutTopBean();
        Intent intent = new Intent(getApplicationContext(), KqKwActivity.class);
        outTopBean.setNum(num);
        outTopBean.setNowNum(CommUtil.subZeroAndDot(actualStockOutNumTF.getText().toString()));
        outTopBean.setMaterId(rows.getMaterId());
        outTopBean.setMaterName(rows.getMaterName());
        outTopBean.setMatercodeNick(rows.getMatercodeNick());
        outTopBean.setNorms(rows.getNorms());
        outTopBean.setModel(rows.getModel());
        outTopBean.setVerId(rows.getVerId());
        outTopBean.setNeedNum(CommUtil.subZeroAndDot(rows.getNumber()));

        intent.putExtra("data", JSON.toJSONString(outTopBean));
        startActivity(intent);
    }


    @OnClick(R.id.submit)
    public void submit() {
        // The prepared rows must add up exactly to the entered out quantity; if the quantity was
        // edited after material preparation, the sums differ and the user must prepare again
        // before saving. The sum is kept as an exact decimal.
        BigDecimal addNum = BigDecimal.ZERO;
        // Each prepared number goes through Double.parseDouble, so a null or non-numeric entry
        // throws and submit stops.
        for (OutArea.list list1 : outAreaAdapter.getList()) {
            addNum = addNum.add(BigDecimal.valueOf(Double.parseDouble(list1.getNumber())));
        }
        // The entered quantity is read with getDouble, so an empty field is compared as a number
        // here.
        if (BigDecimal.valueOf(CommUtil.getDouble(getActualStockOutNumTFStr())).compareTo(addNum) != 0) {
            // compareTo ignores scale, so 70 and 70.0 count as equal. With rows of 40 and 30
            // prepared, an entry of 70 passes and 80 stops here. With nothing prepared the sum is
            // 0, so any non-zero entry also stops here.
            showDiaOne(this, "出库数量有变动，请重新执行备料");
            return;
        }

        // Reached only when the entry equals the sum, so a zero sum means nothing was prepared and
        // the entry is zero too.
        if (addNum.signum() == 0) {
            showDiaOne(this, "没有生成备料信息，请先执行备料");
            return;
        }
        // A single entry for the row's material, carrying the row's readyNumber rather than the
        // entered quantity.
        List<JSONObject> materDataList = new ArrayList<>();
        JSONObject materData = new JSONObject();
        materData.put("materId", rows.getMaterId());
        materData.put("number", rows.getReadyNumber());
        materData.put("verIds", rows.getVerId());
        materDataList.add(materData);

        // Stays empty when the spinner has no adapter or item yet, because the swallowed exception
        // covers a null or non-KeyValue selection. The placeholder entry yields "-1".
        String userUuid = "";
        try {
            userUuid = ((KeyValue) spin_scry.getSelectedItem()).getValue();
        } catch (Exception e) {
        }
        // One JSON object per prepared row, each copying the same row fields and differing in
        // number. Its transNum is the row's taskNum when conversion applies, else "0".
        List<JSONObject> outAlls = new ArrayList<>();
        for (OutArea.list list1 : outAreaAdapter.getList()) {
            JSONObject out = new JSONObject();
            out.put("ckCode", rows.getAddOrSubRepertoryCode());
            out.put("businessCode", rows.getBusinessCode());
            out.put("materId", rows.getMaterId());
            out.put("detailId", rows.getDetailId());
            out.put("forMaterId", rows.getForMaterId());
            out.put("sourceDetailId", rows.getSourceDetailId());
            out.put("businessType", rows.getBusinessType());
            out.put("planId", rows.getPlanId());
            out.put("businessOperator", userUuid);
            out.put("memo", memo.getText().toString());
            out.put("number", list1.getNumber());
            out.put("outReqNum", rows.getNumber());
            out.put("actualNum", rows.getActualNum());
            out.put("verId", rows.getVerId());
            //过磅/true过  /false不过
            if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()) && SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight()))
                out.put("transNum", rows.getTaskNum());
            else
                out.put("transNum", "0");
            outAlls.add(out);
        }


        // Form parameters for saveOutWarehouse. Stored GetUserInfo values are concatenated with ""
        // to become strings, requestNum is the raw field text, and the top-level transNum is the
        // conversion field text when conversion applies, else "0".
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        maps.put("inWarehouseType", rows.getBusinessType() + "");
        maps.put("standardPackageState", GetUserInfo.getData(this, "standardPackageState", "0") + "");
        maps.put("outsourceStockState", GetUserInfo.getData(this, "outsourceStockState", "0") + "");
        maps.put("uuid", GetUserInfo.getUserId(this));
        maps.put("tableArray", JSON.toJSONString(outAlls));
        maps.put("materData", JSON.toJSONString(materDataList));
        maps.put("detailId", rows.getDetailId() + "");
        maps.put("requestNum", getActualStockOutNumTFStr());
        maps.put("orderRemark", memo.getText().toString());
        //过磅/true过  /false不过
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()) && SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight()))
            maps.put("transNum", et_huansuan.getText().toString());
        else
            maps.put("transNum", "0");
        // HttpKit.HttpCallBack hands onResponse an already parsed JSONObject.
        OkHttpUtils.post().url(Constants.baseUrl + "repertory/saveOutWarehouse").params(maps).build().execute(new HttpKit.HttpCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                // Shows a progress dialog that a touch outside won't close, only when
                // hasProgress() allows it and the screen is not finishing. dialog is an inherited
                // field.
                Activity activity = OutActivity.this.activity;
                if (hasProgress() && activity != null) {
                    if (!activity.isFinishing()) {
                        dialog = new ProgressDialog(activity, "正在出库");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                try {
                    // Code "1" means saved: the list screen opens and this one finishes. Any other
                    // code shows a failure message and keeps the form. The refresh string is
                    // posted in both cases, and a parse failure is only logged.
                    JSONObject jsonObj = JSON.parseObject(response.toString());
                    if ("1".equals(jsonObj.getString("code"))) {
                        Intent intent = new Intent(getApplicationContext(), OutOfStorageActivity2.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showDiaOne(OutActivity.this, "保存失败");
                    }
                    EventBus.getDefault().post("刷新+OutOfStorageActivity2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Raw, untrimmed text of the quantity field, sent as editNum when preparing and requestNum
     * when saving.
     */
    public String getActualStockOutNumTFStr() {
        return actualStockOutNumTF.getText().toString();
    }


    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus or its
     * window token is null.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /*备料*/
    @OnClick(R.id.xiazai)
    public void zxbl() {
        // The checks run in order and stop at the first failure: positive quantity, whole number,
        // conversion entered and positive when conversion applies, not above stock, and for
        // business types 11 and 12 not above the need. Only then does init request preparation.
        hintKeyBoard();
        //备料量为0
        double aa = CommUtil.getDouble(actualStockOutNumTF.getText().toString());
        if (aa <= 0) {
            showDiaOne(OutActivity.this, "实际出库量不能为0");
            return;
        }
        //小数
        if (DoubleUtil.INSTANCE.replace(actualStockOutNumTF.getText().toString()).contains(".")) {
            // The test looks at the text after DoubleUtil.replace, so an entry is refused when a
            // "." remains in it.
            showDiaOne(OutActivity.this, "实际出库量不能为小数");
            return;
        }
        // Parsed up front but checked only when conversion applies to this row.
        double huanS = CommUtil.getDouble(et_huansuan.getText().toString());
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()) && SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
            //过磅
            if (StringUtil.isEmpty(et_huansuan.getText().toString())) {
                showDiaOne(OutActivity.this, "请输入换算量");
                return;
            }
            //换算量必须大于0
            if (huanS <= 0) {
                showDiaOne(OutActivity.this, "换算量必须>0");
                return;
            }
        }

        // BigDecimal.compareTo returns 1 only when the entry exceeds stock. With stock 100, an
        // entry of 120 gives 20 and is refused, while exactly 100 passes.
        if (CommUtil.subtract(actualStockOutNumTF.getText().toString(), rows.getRepertoryNum()).compareTo(new BigDecimal("0")) == 1)
        {
            showDiaOne(OutActivity.this, "本次出库量不能大于库存数量");
            return;
        }
        //入库不能大于需求，出库不能大于需求
        if (rows.getBusinessType() == 11 || rows.getBusinessType() == 12) {
            // The entry plus the already-out amount, through CommUtil.addAbs, must not exceed the
            // absolute need. With a need of 100 and 30 out, 70 passes and 71 is refused.
            if (CommUtil.addAbs(actualStockOutNumTF.getText().toString(), rows.getActualNum()).compareTo(CommUtil.Abs(rows.getNumber())) == 1) {
                showDiaOne(OutActivity.this, "出库总量不能大于出库需求数量");
                return;
            }
        }
        init();
    }

    /*出库需求数量*/
    public String getActualStockInNumTF() {
        // Remaining demand used as the default out quantity. A need of 100 with 30 already out
        // gives 70, then CommUtil.subZeroAndDot is applied.
        return CommUtil.subZeroAndDot(CommUtil.subtractAbs(rows.getNumber() + "", rows.getActualNum()).toString());
    }

    @Override
    protected void initView() {
        // The caller must put an OutLibrary JSON with at least one row in the "data" extra. Only
        // the first row is used, and an empty row list throws at get(0).
        String dataStr = getIntent().getStringExtra("data");
        OutLibrary orderShipments = JSON.parseObject(dataStr, OutLibrary.class);
        rows = orderShipments.getData().getRows().get(0);
        detailId = rows.getDetailId();
        needNumber.setText("需求数量:" + CommUtil.subZeroAndDot(rows.getNumber()));
        number.setText("库存数量:" + CommUtil.subZeroAndDot(rows.getRepertoryNum()));
        actualNum.setText("已出库量:" + CommUtil.subZeroAndDot(rows.getActualNum()));
        if (rows.getMemo() != null) {
            memo.setText(rows.getMemo());
        }
        int businessType = rows.getBusinessType();
        // The person spinner stays visible only for business types 2 and 7. INVISIBLE still
        // reserves its space, and submit reads the spinner either way.
        if (businessType != 2 && businessType != 7) {
            scry.setVisibility(View.INVISIBLE);
        }

        // The recycler starts on the empty shared list until a preparation fills it.
        setAdapter(list);
        // keyBoardShow cancels any pending dialog request. keyBoardHide opens the rounding dialog
        // only if a watcher set isShow since the keyboard last appeared, so the choice is offered
        // once typing ends.
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShow = false;
            }

            @Override
            public void keyBoardHide(int height) {
                if (isShow) {
                    // Offers four choices for dialogText: recompute the other field exactly, or
                    // round, ceil or floor the value into dialogTarget.
                    DialogKit.INSTANCE.getHSDialog(OutActivity.this, dialogText, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {
                            switch (view.getId()) {
                                // Returning from the dialog recomputes the other field from the
                                // one the user edited: multiply by the ratio when the count field
                                // was the source, divide when the conversion field was. An empty or
                                // non-numeric source field clears the other field instead.
                                case R.id.tv_back:
                                    try {
                                        // When isLeft is true, the count field is rewritten as the
                                        // conversion value divided by weightRatio. Otherwise the
                                        // conversion field is rewritten as count times
                                        // weightRatio. Either write fires the matching watcher.
                                        if (!isLeft) {
                                            ((EditText) rightView).setText(DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").
                                                    format(ArithUtil.mul(Double.parseDouble(((EditText) leftView).getText().toString()), Double.parseDouble(weightRatio)))));
                                        } else {
                                            ((EditText) leftView).setText(DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").
                                                    format(ArithUtil.div(Double.parseDouble(((EditText) rightView).getText().toString()), Double.parseDouble(weightRatio)))));
                                        }
                                    } catch (NumberFormatException e) {
                                        ((EditText) (isLeft ? leftView : rightView)).setText("");
                                    }
                                    break;
                                // The three choices apply round, ceiling and floor to the pending
                                // value, and each writes a whole number such as "8".
                                case R.id.tv_sishe:
                                    ((EditText) dialogTarget).setText("" + Math.round(Double.parseDouble(dialogText)));
                                    break;
                                // With dialogText "7.25", tv_sishe writes 7, this case writes 8
                                // and tv_quzheng writes 7. The long cast drops the ".0" that
                                // Math.ceil and Math.floor leave.
                                case R.id.tv_jinyi:
                                    ((EditText) dialogTarget).setText("" + (long) Math.ceil(Double.parseDouble(dialogText)));
                                    break;
                                // The dialog path left flag at 1 or 2, so this write into the
                                // other field is taken by its watcher as the echo that sets flag
                                // back to 0.
                                case R.id.tv_quzheng:
                                    ((EditText) dialogTarget).setText("" + (long) Math.floor(Double.parseDouble(dialogText)));
                                    break;
                            }
                        }
                    });
                }
            }
        });

        //过磅
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            // The fields are linked both ways only when SwitchUtil.isHuanSNotEdit accepts the row
            // weight. Otherwise the conversion field stays disabled, and init and submit send
            // transNum "0".
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                et_huansuan.setEnabled(true);
                // Count-to-conversion watcher. flag is 0 when idle, 1 while the count field is the
                // source and 2 while the conversion field is. A write made here fires the other
                // watcher, which sees the foreign flag and resets it to 0 instead of converting
                // back.
                actualStockOutNumTF.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (flag == 0 || flag == 1) {
                            flag = 1;
                            // A conversion unit label found in the stored weightUnit2 list sends
                            // fractional results to the rounding dialog instead of writing them.
                            boolean isJLDW = false;
                            DanweiModel danweiModel = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(), DanweiModel.class);
                            if (danweiModel != null)
                                for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                                    if (danweiModel.getStatus().get(i).getDicname().equals(tv_huansuan_danwei.getText().toString())) {
                                        isJLDW = true;
                                        break;
                                    }
                                }

                            // When CheckUtil accepts the text, count times weight is formatted to
                            // six decimals, so 3 with a weight of 2.5 gives "7.500000" before
                            // DoubleUtil.replace.
                            if (CheckUtil.Companion.check(actualStockOutNumTF.getText().toString()) && CheckUtil.Companion.check(s.toString())) {
                                String replace = DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").
                                        format(ArithUtil.mul(Double.parseDouble(s.toString()), Double.parseDouble(rows.getWeight()))));
                                // For a matched unit, a result still holding a "." is stored for
                                // the dialog instead of written, and flag stays 1 until the
                                // dialog's write comes back.
                                if (isJLDW && replace.contains(".")) {
                                    isLeft = true;
                                    isShow = true;
                                    dialogText = replace;
                                    dialogTarget = et_huansuan;
                                    leftView = actualStockOutNumTF;
                                    rightView = et_huansuan;
                                    weightRatio = rows.getWeight();
                                } else et_huansuan.setText(replace);
                            } else {
                                // Nothing was written, so no echo will reset the flag.
                                flag = 0;
                            }

                        } else if (flag == 2) {
                            // This change came from the other watcher's write, so it only closes
                            // that round.
                            flag = 0;
                        }
                    }
                });

                // Conversion-to-count watcher, the mirror of the one above: it divides by the
                // weight and checks the out unit label against weightUnit2.
                et_huansuan.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (flag == 0 || flag == 2) {
                            flag = 2;
                            // A weight of "0" stops here, before the division.
                            if (rows.getWeight().equals("0")) return;
                            boolean isJLDW = false;
                            DanweiModel danweiModel = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(), DanweiModel.class);
                            if (danweiModel != null)
                                for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                                    if (danweiModel.getStatus().get(i).getDicname().equals(tv_chuku_danwei.getText().toString())) {
                                        isJLDW = true;
                                        break;
                                    }
                                }
                            // An empty field or a lone "." would make parseDouble throw, so
                            // conversion stops here, and as nothing is written the flag is reset.
                            if (et_huansuan.getText() == null || et_huansuan.getText().length() == 0 || s.toString().equals(".")) {
                                flag = 0;
                                return;
                            }
                            // For example, 7.5 with a weight of 2.5 gives "3.000000" before
                            // DoubleUtil.replace.
                            String replace = DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").
                                    format(ArithUtil.div(Double.parseDouble(s.toString()), Double.parseDouble(rows.getWeight()))));
                            // Here dialogTarget is the count field and isLeft is false, so the
                            // dialog's recompute choice writes the conversion field.
                            if (isJLDW && replace.contains(".")) {
                                isLeft = false;
                                isShow = true;
                                dialogText = replace;
                                dialogTarget = actualStockOutNumTF;
                                leftView = actualStockOutNumTF;
                                rightView = et_huansuan;
                                weightRatio = rows.getWeight();
                            } else actualStockOutNumTF.setText(replace);
                        } else if (flag == 1) {
                            flag = 0;
                        }
                    }
                });
            } else {
                // The field cannot be edited and no watchers are attached.
                et_huansuan.setEnabled(false);
            }
        }
        // The out unit label is set before the prefill below.
        tv_chuku_danwei.setText(rows.getDicName());
        // The prefill comes after the watchers are attached, so it fires the count watcher, and
        // with conversion active the conversion field fills at once.
        actualStockOutNumTF.setText(getActualStockInNumTF());
        if (rows.getVerName() != null && rows.getVerName().isEmpty() == false) {
            tv_bom.setText("BOM版本：" + rows.getVerName());
        } else {
            tv_bom.setText("BOM版本：暂无");
        }
        // The conversion unit label comes from the weightUnit list, not weightUnit2, matched by
        // dicid against the row's weight unit id. With no match, the label keeps its previous
        // text.
        if (rows.getWeight() != null && rows.getWeight().isEmpty() == false) {
            DanweiModel danweiModel = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
            if (danweiModel != null)
                for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                    if (danweiModel.getStatus().get(i).getDicid().equals(rows.getWeightUinitId())) {
                        tv_huansuan_danwei.setText(danweiModel.getStatus().get(i).getDicname());
                        break;
                    }
                }
        } else {
            tv_huansuan_danwei.setText("暂无");
        }
        // The conversion row shows whenever the switch is on, even when the field was disabled
        // above; INVISIBLE keeps its layout space.
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()))
            ly_huansuan.setVisibility(View.VISIBLE);
        else ly_huansuan.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the layout manager and first adapter; later responses replace only the adapter.
     */
    private void setAdapter(List<OutArea.list> list1) {
        manager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(manager);
        outAreaAdapter = new OutAreaAdapter(list1);
        orderRecyclerView.setAdapter(outAreaAdapter);
    }

    @Override
    protected void initNav() {
    }

    @Override
    public void onClick(View v) {
    }




    @Override
    protected void bindListener() {

    }




    @Override
    protected void initData() {
        // Fills the person spinner with one entry per user (name and uuid), plus a placeholder
        // with value "-1" in the last slot, which is selected at first. A parse failure is only
        // logged and leaves the spinner without an adapter.
        OkHttpUtils.get().url(Constants.baseUrl + "userapp/getCompanyUser")
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    CompanyUser companyUser = JSON.parseObject(response.toString(), CompanyUser.class);
                    // Sized one past the user count so the placeholder fits at the end.
                    KeyValue[] keyValue = new KeyValue[companyUser.getData().size() + 1];
                    for (int i = 0; i < companyUser.getData().size(); i++) {
                        keyValue[i] = new KeyValue(companyUser.getData().get(i).getUserName(), companyUser.getData().get(i).getUuid());
                    }
                    keyValue[keyValue.length - 1] = new KeyValue("请选择", "-1");
                    Myadapter2<KeyValue> purchase_adapter = new Myadapter2<>(getApplicationContext(), R.layout.cp_simple_spinner_item, keyValue);
                    purchase_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spin_scry.setAdapter(purchase_adapter);
                    spin_scry.setSelection((keyValue.length - 1), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the row's quantities, the entered editNum and transNum (the conversion text or "0") as
     * a one-element JSON array in detailJsonArr.
     */
    public void init() {
        JSONObject jsonArr = new JSONObject();
        jsonArr.put("materId", rows.getMaterId());
        jsonArr.put("repertoryNum", rows.getRepertoryNum());
        jsonArr.put("number", rows.getNumber());
        jsonArr.put("actualNum", rows.getActualNum());
        jsonArr.put("editNum", getActualStockOutNumTFStr());
        jsonArr.put("verId", rows.getVerId());

        //过磅/true过  /false不过
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance()) && SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight()))
            jsonArr.put("transNum", et_huansuan.getText().toString());
        else
            jsonArr.put("transNum", "0");

        List<JSONObject> arrayList = new ArrayList<>();
        arrayList.add(jsonArr);
        OkHttpUtils.post().url(Constants.baseUrl + "repertory/prepareMaterielBill").addParams("detailJsonArr", JSON.toJSONString(arrayList))
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("uuid", GetUserInfo.getUserId(getApplicationContext()))
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {

                // A response whose text contains the failure text is reported as zero stock,
                // without parsing.
                if (response.contains("失败")) {
                    showDiaOne(OutActivity.this.activity, "库存数量不能为0");
                    return;
                }
                OutArea outArea = JSON.parseObject(response.toString(), OutArea.class);
                // On code 1 the shared list is refilled, a new adapter is set, the location button
                // is shown, and num records the quantity this preparation matched.
                if (outArea.getCode() == 1) {
                    list.clear();
                    list.addAll(outArea.getStatus());
                    outAreaAdapter = new OutAreaAdapter(list);
                    orderRecyclerView.setAdapter(outAreaAdapter);
                    kqkw.setVisibility(View.VISIBLE);

                    num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr());

                } else {
                    showDiaOne(OutActivity.this.activity, "异常");
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for OutKqKwEventBusBean after the base onCreate. onDestroy unregisters, so a
        // destroyed screen gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only refresh "2" reloads the prepared rows for this material,
     * replacing the list but leaving num and the location button as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataPersonalInfo(OutKqKwEventBusBean busBean) {
        if ("2".equals(busBean.getRefresh())) {

            OkHttpUtils.get().url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                    .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                    .addParams("uuid", GetUserInfo.getUserId(getApplicationContext()))
                    .addParams("materId", rows.getMaterId())
                    .build().execute(new UserCallback() {
                @Override
                public void onResponse(String response, int id) {

                    if (response.contains("失败")) {
                        showDiaOne(OutActivity.this.activity, "库存数量不能为0");
                        return;
                    }
                    OutArea outArea = JSON.parseObject(response.toString(), OutArea.class);
                    if (outArea.getCode() == 1) {
                        list.clear();
                        list.addAll(outArea.getStatus());
                        outAreaAdapter = new OutAreaAdapter(list);
                        orderRecyclerView.setAdapter(outAreaAdapter);
                    } else {
                        showDiaOne(OutActivity.this.activity, "异常");
                    }

                }
            });

        }

    }


}
