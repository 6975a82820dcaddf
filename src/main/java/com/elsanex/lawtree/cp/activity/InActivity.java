/*
 * Runs the stock-in confirmation screen for one incoming material row: it prefills the quantity
 * still to be stocked and splits it into storage rows by area and location. Before submitting, the
 * user can also convert the stock-in quantity to a second unit by the material's weight. Two text
 * watchers keep the quantity and conversion fields in step, guarded by a shared flag. When a
 * converted value has decimals, they stage a rounding request in shared fields that the
 * keyboard-hide listener turns into a dialog. beginIn validates the inputs and rebuilds the rows,
 * splitting by standard package size when that mode is on. submit reads the rows back from the
 * list's views, checks their totals against the header fields, and posts everything to the server.
 */
package com.elsanex.lawtree.cp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.solnorel.HttpKit;
import com.solnorel.ProgressDialog;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.Myadapter2;
import com.elsanex.lawtree.cp.bean.Area;
import com.elsanex.lawtree.cp.bean.CompanyUser;
import com.elsanex.lawtree.cp.bean.InLibrary;
import com.elsanex.lawtree.cp.bean.KeyValue;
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
import com.elsanex.lawtree.zh.InOfStorageActivity2;
import com.elsanex.uikit.common.util.string.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class InActivity extends BaseActivity {


    /**
     * Set in bindView and used as the dialog context inside submit's HTTP callback, where `this`
     * is the callback.
     */
    Activity activity;
    @BindView(R.id.number)
    TextView number;

    /**
     * The first row of the incoming data; every quantity, weight, unit and id shown or sent on
     * this screen is read from it.
     */
    InLibrary.DataNext.rows rows;
    public int detailId;
    @BindView(R.id.needNumber)
    TextView needNumber;
    @BindView(R.id.actualNum)
    TextView actualNum;
    @BindView(R.id.actualStockInNumTF)
    AutoCompleteTextView actualStockInNumTF;
    @BindView(R.id.tv_ruku_danwei)
    TextView tv_ruku_danwei;

    @BindView(R.id.scry)
    LinearLayout scry;

    @BindView(R.id.order_recycler_view)
    RecyclerView orderRecyclerView;

    @BindView(R.id.tv_bom)
    TextView tv_bom;
    @BindView(R.id.ly_huansuan)
    LinearLayout ly_huansuan;
    @BindView(R.id.et_huansuan)
    AutoCompleteTextView et_huansuan;
    @BindView(R.id.tv_huansuan_danwei)
    TextView tv_huansuan_danwei;
    @BindView(R.id.memo)
    TextView memo;

    @BindView(R.id.spin_scry)
    Spinner spin_scry;
    @BindView(R.id.submit)
    Button submit;

    private LinearLayoutManager manager;
    private AreaAdapter areaAdapter;
    /**
     * Snapshots of the quantity and package fields taken when the rows were last built; submit
     * refuses to post if either field has changed since then.
     */
    String actualNumIos = "";
    String biaobaoNumIos = "";
    /**
     * Read once in initView from stored user data as a string, so a missing value becomes an empty
     * string and takes the package branch there, while beginIn and submit act only on "0" and "1".
     */
    String standardPackageState;

    @BindView(R.id.biaobao)
    LinearLayout biaobao;
    @BindView(R.id.biaobaoNumTF)
    AutoCompleteTextView biaobaoNumTF;
    @BindView(R.id.add)
    TextView add;


    /**
     * Echo guard shared by the two watchers: 0 means idle, 1 means the quantity watcher is
     * driving, and 2 means the conversion watcher is driving. When one watcher writes into the
     * other field, the other watcher sees the opposite flag, resets it to 0 and returns instead of
     * writing back.
     */
    int flag = 0;

    protected void initView() {
        // Parses the JSON handed over in the Intent's "data" extra; the rest of the screen reads
        // only the first row of it.
        InLibrary bean = JSON.parseObject(getIntent().getStringExtra("data"), InLibrary.class);
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(InActivity.this);
        // Rounding dialogs are deferred to the moment the keyboard hides, so the user finishes
        // typing before being asked how to round.
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {//软键盘显示
                // Clears any staged request when the keyboard opens, so only a request staged
                // while typing reaches the dialog on the next hide.
                isShow = false;
            }

            @Override
            public void keyBoardHide(int height) {//软键盘隐藏
                if (isShow) {
                    // Offers the staged decimal value in STring; the rounding options write a
                    // whole number into view2, which fires that field's watcher. Example: for 7.5,
                    // floor gives 7, ceil gives 8 and round gives 8.
                    DialogKit.INSTANCE.getHSDialog(InActivity.this, STring, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String string, @NotNull View view) {
                            switch (view.getId()) {
                                case R.id.tv_quzheng:
                                    ((EditText) view2).setText((long) Math.floor(Double.parseDouble(STring)) + "");
                                    break;
                                case R.id.tv_jinyi:
                                    ((EditText) view2).setText((long) Math.ceil(Double.parseDouble(STring)) + "");
                                    break;
                                case R.id.tv_sishe:
                                    ((EditText) view2).setText(Math.round(Double.parseDouble(STring)) + "");
                                    break;
                                case R.id.tv_back: {
                                    // The back option recomputes the other side with the factor in
                                    // STring2. Going left to right multiplies by it, and going
                                    // right to left divides by it. An empty or non-numeric source
                                    // field clears the other side instead.
                                    try {
                                        if (!isLeft) {
                                            ((EditText) viewRight).setText(DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.mul(Double.parseDouble(((EditText) viewLeft).getText().toString()), Double.parseDouble(STring2)))));
                                        } else {
                                            ((EditText) viewLeft).setText(DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.div(Double.parseDouble(((EditText) viewRight).getText().toString()), Double.parseDouble(STring2)))));
                                        }
                                    } catch (NumberFormatException e) {
                                        ((EditText) (isLeft ? viewLeft : viewRight)).setText("");
                                    }
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });
        rows = bean.getData().getRows().get(0);
        // The linked conversion only exists when the conversion switch is on and isHuanSNotEdit
        // accepts the weight; otherwise the conversion field is disabled and nothing recomputes
        // it.
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                et_huansuan.setEnabled(true);
                actualStockInNumTF.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Proceeds when idle or already driving; a flag of 2 means this change is
                        // the conversion watcher's write, so it is swallowed and the guard reset.
                        if (flag == 0 || flag == 1) {
                            flag = 1;
                        } else {
                            if (flag == 2) {
                                flag = 0;
                            }
                            return;
                        }
                        // The conversion unit counts as needing rounding when its label text
                        // matches a name in the "weightUnit2" dictionary stored for the user.
                        Boolean isxishu = false;
                        String danweiJson = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString();
                        Gson gson = new Gson();
                        DanweiModel model = gson.fromJson(danweiJson, DanweiModel.class);
                        if (model != null) {
                            for (int i = 0; i < model.getStatus().size(); i++) {
                                if (model.getStatus().get(i).getDicname().equals(tv_huansuan_danwei.getText().toString())) {
                                    isxishu = true;
                                    break;
                                }
                            }
                        }
                        // Computes quantity times weight to six decimals. Example: quantity 3 and
                        // weight 2.5 give "7.500000" before DoubleUtil.replace.
                        if (CheckUtil.Companion.check(actualStockInNumTF.getText().toString()) && CheckUtil.Companion.check(s.toString()) && CheckUtil.Companion.check(rows.getWeight())) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                            String suanfa = DoubleUtil.INSTANCE.replace(decimalFormat.format(ArithUtil.mul(Double.parseDouble(s.toString()), Double.parseDouble(rows.getWeight()))));
                            // For a matching unit with a decimal result, nothing is written yet;
                            // the result and both fields are staged so the keyboard-hide dialog
                            // can round it into the conversion field.
                            if (isxishu && suanfa.contains(".")) {
                                isLeft = true;
                                isShow = true;
                                STring = suanfa;
                                view2 = et_huansuan;
                                viewLeft = actualStockInNumTF;
                                viewRight = et_huansuan;
                                STring2 = rows.getWeight();
                            } else {
                                // This write fires the conversion watcher with flag 1, which
                                // resets the flag to 0 and stops there.
                                et_huansuan.setText(suanfa);
                            }
                        } else {
                            // Nothing was written, so no echo will reset the flag.
                            flag = 0;
                        }
                    }
                });
                et_huansuan.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Mirror of the quantity watcher's guard: it proceeds when idle or already
                        // driving, and swallows the quantity watcher's echo when the flag is 1.
                        if (flag == 0 || flag == 2) {
                            flag = 2;
                        } else {
                            if (flag == 1) {
                                flag = 0;
                            }
                            return;
                        }
                        // A weight of exactly "0" skips the reverse calculation, since it divides
                        // by the weight.
                        if (!rows.getWeight().equals("0")) {
                            String danweiJson = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString();
                            Gson gson = new Gson();
                            DanweiModel model = gson.fromJson(danweiJson, DanweiModel.class);
                            boolean isxishu = false;
                            if (model != null) {
                                for (int i = 0; i < model.getStatus().size(); i++) {
                                    // Here the stock-in unit label is matched, because the value
                                    // produced in this direction lands in the quantity field.
                                    if (model.getStatus().get(i).getDicname().equals(tv_ruku_danwei.getText().toString())) {
                                        isxishu = true;
                                        break;
                                    }
                                }
                            }

                            // A lone "." is excluded because it cannot be parsed as a number while
                            // the user is starting a decimal.
                            if (et_huansuan.getText() != null && et_huansuan.getText().length() != 0 && !s.toString().equals(".")) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                                // Divides the conversion by the weight. Example: conversion 15 and
                                // weight 2.5 give "6.000000", which goes into the quantity field
                                // unless it is staged for rounding.
                                String suanfa = DoubleUtil.INSTANCE.replace(decimalFormat.format(ArithUtil.div(Double.parseDouble(s.toString()), Double.parseDouble(rows.getWeight()))));
                                if (isxishu && suanfa.contains(".")) {
                                    isLeft = false;
                                    isShow = true;
                                    STring = suanfa;
                                    view2 = actualStockInNumTF;
                                    viewLeft = actualStockInNumTF;
                                    viewRight = et_huansuan;
                                    STring2 = rows.getWeight();
                                } else {
                                    actualStockInNumTF.setText(suanfa);
                                }

                            } else {
                                // Nothing was written, so no echo will reset the flag.
                                flag = 0;
                            }
                        }
                    }
                });
            } else {
                et_huansuan.setEnabled(false);
            }
        }
        detailId = rows.getDetailId();

        needNumber.setText("需求数量:" + CommUtil.subZeroAndDot(rows.getNeedNumber()));
        number.setText("送检数量:" + CommUtil.subZeroAndDot(rows.getNumber()));
        actualNum.setText("已入库数量:" + CommUtil.subZeroAndDot(rows.getActualNum()));
        // The watcher is already attached at this point, so this prefill also computes the initial
        // conversion. The conversion unit label is only filled in below, so the unit match runs
        // against the label's text at this moment.
        actualStockInNumTF.setText(getActualStockInNumTF());//自动添加入库量
        tv_ruku_danwei.setText(rows.getDicName());
        if (rows.getVerName() != null && !rows.getVerName().isEmpty()) {
            tv_bom.setText("BOM版本：" + rows.getVerName());
        } else {
            tv_bom.setText("BOM版本：暂无");
        }
        // Looks up the conversion unit's display name by matching the row's weight unit id against
        // the "weightUnit" dictionary; with no weight the label shows a placeholder.
        if (rows.getWeight() != null && !rows.getWeight().isEmpty()) {
            String danweiJson = (String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", "");
            Gson gson = new Gson();
            DanweiModel model = gson.fromJson(danweiJson, DanweiModel.class);
            if (model != null) {
                for (int i = 0; i < model.getStatus().size(); i++) {
                    DanweiModel.TempModel temp = model.getStatus().get(i);
                    if (temp.getDicid().equals(rows.getWeightUinitId())) {
                        tv_huansuan_danwei.setText(temp.getDicname());
                        break;
                    }
                }
            }
        } else {
            tv_huansuan_danwei.setText("暂无");
        }
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            ly_huansuan.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the conversion row but keeps its space in the layout.
            ly_huansuan.setVisibility(View.INVISIBLE);
        }


        if (rows.getMemo() != null) {
            memo.setText(rows.getMemo());
        }


        final int businessType = rows.getBusinessType();
        boolean isSeeScry = true;
        // Business types 2, 3, 11 and 12 have no handler selection, so the handler section is
        // hidden.
        if (businessType == 2 || businessType == 3 || businessType == 11 || businessType == 12) {
            scry.setVisibility(View.INVISIBLE);
            isSeeScry = false;
        }
        // The adapter is bound to the `list` field, and rows added later through the adapter land
        // in that same list.
        setAdapter(list);
        standardPackageState = GetUserInfo.getData(InActivity.this, "standardPackageState", "") + "";//0表示不使用标包，1表示使用标包，按照实际入库量单位的库区库位自动均分成标包

        // With packages off, the package panel is hidden and no row is prefilled, so beginIn must
        // build the rows. Otherwise the package size defaults to the whole remaining quantity, the
        // snapshots are taken, and manual row adding is hidden.
        if ("0".equals(standardPackageState)) {
            biaobao.setVisibility(View.INVISIBLE);

        } else {
            biaobaoNumTF.setText(getActualStockInNumTF());
            actualNumIos = getActualStockInNumTFStr();
            biaobaoNumIos = biaobaoNumTF.getText().toString();
            add.setVisibility(View.INVISIBLE);
            //将需求数量转化为标包数量的库区库位
            if (CommUtil.getDouble(getActualStockInNumTFStr()) != 0) {
                Area area = new Area();
                area.setAreaId(rows.getAreaId());
                area.setLocationId(rows.getLocationId());
                area.setWeight(rows.getWeight());
                area.setDicName(rows.getDicName());
                area.setActualStockInNumTF(getActualStockInNumTF());
                // The initial conversion for the prefilled row is quantity times weight, or 0
                // when the material has no weight.
                if (rows.getWeight() != null && !rows.getWeight().isEmpty()) {
                    area.setHuansuan("" + ArithUtil.mul(Double.parseDouble(getActualStockInNumTFStr()), Double.parseDouble(rows.getWeight())));
                } else {
                    area.setHuansuan("0");
                }
                area.setBoom(tv_bom.getText().toString());
                list.add(area);
                areaAdapter.notifyDataSetChanged();
            } else {
                showDiaOne(InActivity.this,"请输入实际入库量");
            }
        }


        // When both the handler section and the package panel are unused, GONE removes their space
        // instead of leaving blank areas.
        if (!isSeeScry && "0".equals(standardPackageState)) {
            biaobao.setVisibility(View.GONE);
            scry.setVisibility(View.GONE);
        }

    }

    /**
     * Installs the list layout and the row adapter. The adapter's listener copies a row's rounding
     * request into the shared pending fields, so rows use the same keyboard-hide dialog as the
     * header fields.
     */
    private void setAdapter(List<Area> list) {
        //线性布局管理器
        manager = new LinearLayoutManager(InActivity.this);
        //设置布局管理器
        orderRecyclerView.setLayoutManager(manager);
        areaAdapter = new AreaAdapter(list);
        areaAdapter.setListener3(new DialogKit.OnDialogClickListener5() {
            @Override
            public void onClick(@NotNull String string, @NotNull View view, @NotNull View viewLeft, @NotNull View viewRight, @NotNull String STring2, boolean isLeft) {
                InActivity.this.isLeft = isLeft;
                InActivity.this.isShow = true;
                InActivity.this.STring = string;
                InActivity.this.view2 = view;
                InActivity.this.viewLeft = viewLeft;
                InActivity.this.viewRight = viewRight;
                InActivity.this.STring2 = STring2;
            }
        });
        //设置adapter
        orderRecyclerView.setAdapter(areaAdapter);
    }

    /**
     * Shows a single-button message dialog over the given activity.
     */
    public void showDiaOne(Activity activity,String string) {
        DialogKit.INSTANCE.getOneDialog(activity, string);
    }

    @Override
    protected void initData() {
        // Loads the company's users for the handler spinner, keyed by the stored company id.
        OkHttpUtils.get().url(Constants.baseUrl + "userapp/getCompanyUser").addParams("compId", (String) GetUserInfo.getData(InActivity.this, "compId", "")).
                build().execute(new UserCallback() {
            @Override
            public void onResponse(String b, int id) {
                try {

                    CompanyUser users = JSON.parseObject(b.toString(), CompanyUser.class);
                    // One slot more than there are users, so the last slot holds a "please select"
                    // entry whose value is "-1".
                    KeyValue[] array = new KeyValue[users.getData().size() + 1];
                    for (int i = 0; i < users.getData().size(); i++) {
                        array[i] = new KeyValue(users.getData().get(i).getUserName(), users.getData().get(i).getUuid());
                    }
                    array[array.length - 1] = new KeyValue("请选择", "-1");

                    Myadapter2<KeyValue> adapter = new Myadapter2<KeyValue>(getApplicationContext(), R.layout.cp_simple_spinner_item, array);
                    //设置下拉列表样式
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    spin_scry.setAdapter(adapter);
                    // The placeholder is selected by default, so an untouched spinner posts "-1"
                    // as the handler id.
                    spin_scry.setSelection(array.length - 1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void bindView() {
        setContentView(R.layout.cp_in);
        initTitle(R.drawable.ic_left_jt, "确认入库");
        // Keeps a reference to this activity for the HTTP callbacks in submit.
        activity = this;

    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initNav() {

    }


    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.add)
    public void add() {
        Area area = new Area();
        // A manually added row starts with area id 0 and no quantities, so the user fills it in
        // before submit sums the rows; it converts with the material's weight, as beginIn's rows do.
        area.setAreaId(0);
        area.setWeight(rows.getWeight());
        area.setDicName(rows.getDicName());
        area.setBoom(tv_bom.getText().toString());
        areaAdapter.getList().add(area);
        areaAdapter.notifyDataSetChanged();

    }

    public String getActualStockInNumTFStr() {
        return actualStockInNumTF.getText().toString();
    }

    /**
     * 送检数量减去已入库数量
     */
    public String getActualStockInNumTF() {
        // Example: an inspected number of 100 with 40 already stocked gives a prefill of 60.
        return CommUtil.subZeroAndDot(CommUtil.subtractAbs(rows.getNumber(), rows.getActualNum()).toString());
    }

    /**
     * Pending rounding request: isShow arms the dialog, STring is the value to round, view2
     * receives the rounded result, and viewLeft, viewRight, STring2 and isLeft feed the back
     * option's recomputation.
     */
    boolean isLeft = true;
    boolean isShow = false;
    private String STring = null;
    private String STring2 = null;
    private View view2 = null;
    private View viewLeft = null;
    private View viewRight = null;
    /**
     * Backing list of storage rows shared with the adapter; beginIn clears and refills it.
     */
    List<Area> list = new ArrayList<>();

    @OnClick(R.id.beginIn)
    public void beginIn() {
        hintKeyBoard();
        //入库校验
        if (StringUtil.isEmpty(getActualStockInNumTFStr())) {
            showDiaOne(this, "请输入实际入库量");
            return;
        }
        // The quantity must be whole: any decimal point left after DoubleUtil.replace rejects it.
        if (DoubleUtil.INSTANCE.replace(getActualStockInNumTFStr()).contains(".")) {
            showDiaOne(this, "实际入库量不能为小数");
            return;
        }
        double actual = CommUtil.getDouble(getActualStockInNumTFStr());
        if (actual <= 0) {
            showDiaOne(this, "实际入库量必须>0");
            return;
        }
        // Parsed here for the checks below and reused as the total to split across package rows.
        double huansuan = CommUtil.getDouble(et_huansuan.getText().toString());

        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                if (StringUtil.isEmpty(et_huansuan.getText().toString())) {
                    showDiaOne(this, "请输入换算量");
                    return;
                }
                if (huansuan <= 0) {
                    showDiaOne(this, "换算量必须>0");
                    return;
                }

            }
        }
        int businessType = rows.getBusinessType();
        if (businessType == 11 || businessType == 12) {
            // For business types 11 and 12, this quantity plus what is already stocked must not
            // exceed the inspected number. Example: 30 stocked, 80 inspected and 60 entered gives
            // 90, which is rejected.
            BigDecimal kunum = CommUtil.addAbs(actualStockInNumTF.getText().toString(), rows.getActualNum());//本次入库量+已入库量
            BigDecimal songhuodanNum = CommUtil.Abs(rows.getNumber());//送货单数量
            if (kunum.compareTo(songhuodanNum) == 1) {
                showDiaOne(this, "入库总量不能大于送检数量");
                return;
            }

        }
        if ("1".equals(standardPackageState)) {
            double biaobao = CommUtil.getDouble(biaobaoNumTF.getText().toString());
            if (biaobao <= 0) {
                showDiaOne(this, "标包数量必须大于0");
                return;
            }
            // Caps the number of package rows. Example: 5000 at a package size of 4 would need
            // 1250 rows and is rejected.
            if (actual / biaobao > 1000) {
                showDiaOne(this, "入库标包总数不能大于1000条");
                return;
            }
        }
        // Clearing the field list empties the adapter's rows too, and a new adapter over it is
        // bound further down.
        list.clear();
        boolean addSingleArea = true;
        if ("1".equals(standardPackageState)) {
            add.setVisibility(View.INVISIBLE);
            double biaobao = Double.parseDouble(biaobaoNumTF.getText().toString());
            double actualStockInNum = actual;
            // A quantity equal to the package size needs no split and falls through to the
            // single-row case below.
            if (actualStockInNum != biaobao) {
                // Per-unit conversion ratio, used only in the no-remainder branch. It is rounded
                // to six decimals before the multiply, so the last row there takes the conversion
                // left over.
                double huansuan2 = Double.parseDouble(DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.div(huansuan, actualStockInNum))));//换算量除以实际入库量的商
                Double a = new Double(actualStockInNum / biaobao);
                BigDecimal actualStockInNumTFStr = new BigDecimal("" + actualStockInNum);
                // b is the remainder after whole packages. Example: quantity 10 and package 3 give
                // a = 3.33, so 3 whole packages and b = 10.0 − 9.0 = 1.0. Going through decimal
                // strings keeps the subtraction free of binary rounding.
                BigDecimal b = actualStockInNumTFStr.subtract(new BigDecimal("" + (a.intValue() * biaobao)));
                BigDecimal c = new BigDecimal(0);
                // When the quantity is below the package size, a rounds down to 0, so this branch
                // adds just the one remainder row holding the whole quantity.
                if (b.compareTo(c) > 0) {
                    BigDecimal huansuanAll = BigDecimal.ZERO;
                    for (int i = 0; i < a.intValue(); i++) {
                        Area area = new Area();
                        area.setAreaId(rows.getAreaId());
                        area.setLocationId(rows.getLocationId());
                        area.setWeight(rows.getWeight());
                        area.setDicName(rows.getDicName());
                        area.setActualStockInNumTF("" + biaobao);
                        double dd;
                        // Each full package converts as package size times weight, or 0 when
                        // isHuanSNotEdit rejects the weight.
                        if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                            dd = Double.parseDouble(decimalFormat.format(ArithUtil.mul(biaobao, Double.parseDouble(rows.getWeight()))));
                        } else {
                            dd = 0;
                        }
                        // Running total of the conversions given out so far, kept in BigDecimal so
                        // the last row can take the exact amount left.
                        huansuanAll = huansuanAll.add(new BigDecimal(Double.toString(dd)));
                        area.setHuansuan(DoubleUtil.INSTANCE.replace(dd + ""));
                        area.setBoom(tv_bom.getText().toString());
                        list.add(area);
                    }
                    //换算量实际为乘系数，所以换算量+分了的标包*系数为总的换算量，换算量-总的换算量为最后一条换算量
                    Area area = new Area();
                    area.setAreaId(rows.getAreaId());
                    area.setLocationId(rows.getLocationId());
                    area.setWeight(rows.getWeight());
                    area.setDicName(rows.getDicName());
                    area.setActualStockInNumTF(b.toString() + "");
                    // Example: a conversion of 20, weight 2 and package 3 give three rows of 6, a
                    // sum of 18, and a last row of 20 − 18 = 2.
                    area.setHuansuan(DoubleUtil.INSTANCE.replace(new BigDecimal(Double.toString(huansuan)).subtract(huansuanAll).toPlainString()));
                    area.setBoom(tv_bom.getText().toString());
                    list.add(area);

                } else {
                    // With no remainder, every row but the last gets package size times the
                    // per-unit ratio huansuan2, and the last row takes the conversion left over.
                    // Example: conversion 30, actual 10, package 5 gives ratio 3, so two rows of 15.
                    BigDecimal huansuanAll = BigDecimal.ZERO;
                    for (int i = 0; i < a.intValue(); i++) {
                        Area area = new Area();
                        area.setAreaId(rows.getAreaId());
                        area.setLocationId(rows.getLocationId());
                        area.setWeight(rows.getWeight());
                        area.setDicName(rows.getDicName());
                        area.setActualStockInNumTF("" + biaobao);

                        DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                        if (i == a.intValue() - 1) {
                            // The last row takes the total minus what earlier rows received, so
                            // the rows add up exactly to the conversion field despite six-decimal
                            // rounding.
                            area.setHuansuan(DoubleUtil.INSTANCE.replace(new BigDecimal(Double.toString(huansuan)).subtract(huansuanAll).toPlainString()));
                        } else {
                            String dd = decimalFormat.format(ArithUtil.mul(biaobao, huansuan2));
                            huansuanAll = huansuanAll.add(new BigDecimal(dd));
                            area.setHuansuan(dd);
                        }
                        area.setBoom(tv_bom.getText().toString());
                        list.add(area);
                    }
                }
                // The split rows replace the single default row.
                addSingleArea = false;

            }
        } else {
            // Without packages the user can add more storage rows by hand and divide the quantity
            // among them.
            add.setVisibility(View.VISIBLE);
        }
        // Used when packages are off or the quantity equals the package size: one row carrying the
        // whole quantity and conversion text.
        if (addSingleArea) {
            Area area = new Area();
            area.setAreaId(rows.getAreaId());
            area.setLocationId(rows.getLocationId());
            area.setWeight(rows.getWeight());
            area.setDicName(rows.getDicName());
            area.setActualStockInNumTF(getActualStockInNumTFStr());
            area.setHuansuan(et_huansuan.getText().toString());
            area.setBoom(tv_bom.getText().toString());
            list.add(area);
        }
        // Refreshes the snapshots, so submit only accepts the fields exactly as they were when
        // these rows were built.
        actualNumIos = getActualStockInNumTFStr();
        biaobaoNumIos = biaobaoNumTF.getText().toString();

        // A fresh adapter replaces the one from setAdapter with the same rounding listener; add()
        // reaches the rows through it.
        areaAdapter = new AreaAdapter(list);

        areaAdapter.setListener3(new DialogKit.OnDialogClickListener5() {
            @Override
            public void onClick(@NotNull String string, @NotNull View view, @NotNull View viewLeft, @NotNull View viewRight, @NotNull String STring2, boolean isLeft) {
                InActivity.this.isLeft = isLeft;
                InActivity.this.isShow = true;
                InActivity.this.STring = string;
                InActivity.this.view2 = view;
                InActivity.this.viewLeft = viewLeft;
                InActivity.this.viewRight = viewRight;
                InActivity.this.STring2 = STring2;
            }
        });
        //设置适配器
        orderRecyclerView.setAdapter(areaAdapter);
    }

    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 提交
     */
    @OnClick(R.id.submit)
    public void submit() {
        //入库校验
        if (StringUtil.isEmpty(getActualStockInNumTFStr())) {
            showDiaOne(this, "请输入实际入库量");
            return;
        }
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                if (StringUtil.isEmpty(et_huansuan.getText().toString())) {
                    showDiaOne(this, "请输入换算量");
                    return;
                }
                if (CommUtil.getDouble(et_huansuan.getText().toString()) <= 0) {
                    showDiaOne(this, "换算量必须>0");
                    return;
                }
            }
        }
        // With packages off, the snapshot is empty until beginIn has run, so the rows must be
        // built before a submit can pass.
        if ("0".equals(standardPackageState)) {
            if (!actualNumIos.equals(getActualStockInNumTFStr())) {
                showDiaOne(this, "实际入库量有变动，请排查数据");
                return;
            }
        } else if ("1".equals(standardPackageState)) {
            if (StringUtil.isEmpty(biaobaoNumTF.getText().toString())) {
                showDiaOne(this, "请输入标包数量");
                return;
            }
            if (!actualNumIos.equals(getActualStockInNumTFStr()) || !biaobaoNumIos.equals(biaobaoNumTF.getText().toString())) {
                showDiaOne(this, "实际入库量或标包数量有变动，请排查数据");
                return;
            }
        }


        // 入库数量校验
        BigDecimal actualStockInNum_int = new BigDecimal("0");
        BigDecimal huansuanNum_int = new BigDecimal("0");
        List<JSONObject> json = new ArrayList<>();

        //循环子节点
        try {
            // The rows are read from the RecyclerView's child views. It sits in a scroll view that
            // lays out every row, so each row counts toward the totals.
            for (int i = 0; i < orderRecyclerView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                // Each child is expected to be a SwipeLayout holding the area and location
                // spinners plus the quantity and conversion fields.
                SwipeLayout view1 = (SwipeLayout) orderRecyclerView.getChildAt(i);
                Spinner spin_first = view1.findViewById(R.id.spin_first);
                Spinner spin_second = view1.findViewById(R.id.spin_second);
                AutoCompleteTextView actual = view1.findViewById(R.id.et_shuliang);
                AutoCompleteTextView huansuan = view1.findViewById(R.id.et_huansuan);

                // An unselected spinner returns null and throws here; so does an empty or
                // non-numeric quantity, and both end in the area and location prompt below.
                object.put("areaId", ((KeyValue) spin_first.getSelectedItem()).getValue());
                object.put("detailId", rows.getDetailId());
                object.put("locationId", ((KeyValue) spin_second.getSelectedItem()).getValue());
                object.put("materId", rows.getMaterId());//物料ID
                object.put("totalNum", actual.getText().toString());//总数量
                object.put("number", actual.getText().toString());//数量
                // Row quantities are summed as BigDecimal, and compareTo later ignores scale, so
                // rows of "3.0" and "1.0" match a typed 4.
                actualStockInNum_int = actualStockInNum_int.add(new BigDecimal(actual.getText().toString()));
                object.put("verId", rows.getVerId());//版本号
                String ma = huansuan.getText().toString();

                if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                        object.put("transNum", ma);
                        // Row conversions are totalled only when the linked conversion is active;
                        // otherwise each row sends "0".
                        huansuanNum_int = huansuanNum_int.add(new BigDecimal(ma));
                    } else {
                        object.put("transNum", "0");
                    }
                } else {
                    object.put("transNum", "0");
                }
                json.add(object);

            }
        } catch (Exception e) {
            showDiaOne(InActivity.this, "请选择库区库位");
            return;
        }
        // The row total must be nonzero and equal to the typed quantity.
        if (!(actualStockInNum_int.compareTo(new BigDecimal("0")) != 0 && actualStockInNum_int.compareTo(new BigDecimal(actualStockInNumTF.getText().toString())) == 0)) {
            showDiaOne(InActivity.this, "实际入库量与已填数量总和不一致");
            return;
        }
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                // The conversion total must be nonzero and equal to the conversion field.
                if (huansuanNum_int.compareTo(new BigDecimal("0")) == 0 || huansuanNum_int.compareTo(new BigDecimal(et_huansuan.getText().toString())) != 0) {
                    showDiaOne(InActivity.this, "换算量与已填数量总和不一致");
                    return;
                }
            }
        }

        // Header record for the stock-in, built from the first data row and the form fields; it is
        // sent as a one-element array in tableArray.
        final JSONObject object = new JSONObject();
        object.put("verId", rows.getVerId());
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                object.put("transNum", et_huansuan.getText().toString());
            } else {
                object.put("transNum", "0");
            }
        } else {
            object.put("transNum", "0");
        }
        object.put("actualNum", rows.getActualNum()); //已入库量
        object.put("actureNum", rows.getActualNum());//已入库量
        object.put("inNum", actualStockInNumTF.getText().toString()); //入库量
        object.put("materielType", rows.getMaterielType() + "");//物料类型
        object.put("addOrSubRepertoryId", rows.getId() + "");//物料id
        object.put("purchOrderId", rows.getPurchOrderId() + "");//采购订单ID
        object.put("businessCode", rows.getBusinessCode() + "");//业务单据编号
        String bus = "";
        try {
            // Falls back to an empty handler id when the spinner has no adapter or selection.
            bus = ((KeyValue) spin_scry.getSelectedItem()).getValue();
        } catch (Exception e) {
        }
        object.put("businessOperator", bus);//经手人id
        object.put("detailId", rows.getDetailId() + "");//业务单表详情id
        object.put("materId", rows.getMaterId() + "");//物料ID
        object.put("materid", rows.getMaterId() + "");//物料ID
        object.put("memo", memo.getText().toString());//备注
        object.put("moreNum", rows.getMoreNum());//出入不一致数量
        object.put("number", getActualStockInNumTFStr());//数量
        object.put("num", rows.getNumber());//送检总数量
        object.put("planId", rows.getPlanId());//计划ID
        object.put("planNum", rows.getNumber());//计划数量
        object.put("taskNum", rows.getTaskNum());//计划未完成数量
        final List<JSONObject> list = new ArrayList<>();
        // The per-row records go out as packdatas, separately from the header.
        String lists = JSON.toJSONString(json);
        String detailId = rows.getDetailId() + "";//采购单id
        String inNum = actualStockInNumTF.getText().toString() + "";//数量
        String huansuan = "0";
        if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())) {
                huansuan = et_huansuan.getText().toString();
            }
        }
        String businessType = rows.getBusinessType() + "";//业务类型
        String compId = GetUserInfo.getData(InActivity.this, "compId", "").toString();//公司id
        String uuid = GetUserInfo.getUserId(getApplicationContext());
        String operate = GetUserInfo.getData(InActivity.this, "userName", "").toString();//姓名
        list.add(object);
        String tableArray = JSONObject.toJSONString(list);

        // Posts the header, the rows and user identity from stored data; standardPackageState is
        // passed as read, so the server sees which mode built the rows.
        HttpKit.post().url(Constants.baseUrl + "repertory/saveInWarehouse").addParams("compId", compId).addParams("inWarehouseType", businessType).addParams("standardPackageState", standardPackageState).addParams("uuid", uuid).addParams("operate", operate)
                .addParams("tableArray", tableArray).addParams("packdatas", lists).addParams("detailId", detailId).addParams("requestNum", inNum).addParams("orderRemark", memo.getText().toString()).addParams("transNum", huansuan)
                .build().execute(new HttpKit.HttpCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                Activity mContext = InActivity.this.activity;

                // The progress dialog is skipped when the activity is already finishing.
                if (hasProgress() && mContext != null) {
                    if (!mContext.isFinishing()) {
                        dialog = new ProgressDialog(mContext, "正在入库");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onResponse(JSONObject b, int id) {


                JSONObject jsonObject = JSON.parseObject(b.toString());
                // Code "1" opens the storage list and closes this screen, code "3" shows the
                // server's status text, and any other code shows a generic failure message.
                if ("1".equals(jsonObject.getString("code"))) {
                    Intent intent = new Intent(getApplicationContext(), InOfStorageActivity2.class);
                    startActivity(intent);
                    finish();
                } else if ("3".equals(jsonObject.getString("code"))) {
                    showDiaOne(activity, jsonObject.getString("status"));
                } else {
                    showDiaOne(activity, "入库失败");
                }

            }
        });
    }
}
