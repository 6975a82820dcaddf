/*
 * Screen for checking and saving the standard packages for one stock line, which arrives as JSON
 * in the "data" intent extra. init fetches two lists from the server: all packages go to the top
 * list and the selected packages go to the bottom list. A serial filter entered in one popup
 * narrows that fetch, and a second popup shows the stock line's details and the current selected
 * total. Bottom rows report edits through a callback that stores the edited views in fields. When
 * the soft keyboard hides, a rounding and conversion dialog acts on those stored views. qrbb
 * checks that the row quantities add up to the required quantity, posts both lists, and on success
 * broadcasts a refresh event and closes.
 */
package com.elsanex.lawtree.cp.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnorel.HttpKit;
import com.solnorel.ProgressDialog;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.bbwh.BbWhBottomAdapter;
import com.elsanex.lawtree.cp.adapter.bbwh.BbWhTopAdapter;
import com.elsanex.lawtree.cp.bean.OutTopBean;
import com.elsanex.lawtree.cp.bean.bbwh.BbWhBottom;
import com.elsanex.lawtree.cp.bean.bbwh.BbWhTop;
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class BbWhActivity extends BaseActivity {
    @BindView(R.id.top)
    RecyclerView top;
    @BindView(R.id.bottom)
    RecyclerView bottom;
    @BindView(R.id.orderRefreshLayout)
    SmartRefreshLayout orderRefreshLayout;
    @BindView(R.id.noDataTop)
    TextView noDataTop;
    @BindView(R.id.noDataButtom)
    TextView noDataButtom;
    /**
     * Details popup that shows the stock line and the selected total. window2 below is the
     * serial-number filter popup.
     */
    private CommonPopupWindow window;
    private CommonPopupWindow window2;
    private BbWhTopAdapter bbWhTopAdapter;
    private BbWhBottomAdapter bbWhBottomAdapter;
    private LinearLayoutManager manager;

    private CommonPopupWindow.LayoutGravity layoutGravity;
    private CommonPopupWindow.LayoutGravity layoutGravity2;

    private TextView tv_title_right;

    /**
     * These views live inside the two popups' content and are assigned in their initView
     * callbacks, not by view binding.
     */
    TextView materName;
    TextView matercodeNick;
    TextView norms;
    TextView model;
    TextView kq;
    TextView kw;
    TextView blsl;
    TextView bbsl;
    EditText snText;
    TextView tvQuery;
    OutTopBean outTopBean;
    /**
     * Required quantity parsed from outTopBean's blnum. qrbb compares it exactly against the sum
     * of the bottom rows.
     */
    private double totalNum;

    /**
     * isLeft says which of a row's two linked fields was edited. The tv_back conversion reads it
     * to pick the direction.
     */
    boolean isLeft = true;
    /**
     * Set true by the bottom adapter's callback and false whenever the keyboard opens. A keyboard
     * hide therefore opens the dialog only if the callback fired since the keyboard last opened.
     */
    boolean isShow = false;//舍入键盘是否显示
    /**
     * STring is the edited value that the rounding options parse. STring2 is the conversion
     * factor. Both are copied from the bottom adapter's callback.
     */
    private String STring = null;
    private String STring2 = null;
    /**
     * view2 is the field the rounding options write into. viewLeft and viewRight are the row's two
     * linked fields used by the conversion option.
     */
    private View view2 = null;
    private View viewLeft = null;
    private View viewRight = null;
    /**
     * Held for the network callbacks, which show dialogs on it and check it is not finishing.
     */
    Activity activity;

    @Override
    protected void bindView() {
        setContentView(R.layout.cp_bbwh);
        initTitle(R.drawable.ic_left_jt, "标包维护", "筛选", "详情");
        tv_title_right = findViewById(R.id.tv_title_right);
        activity = BbWhActivity.this;
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initView() {
        // The extra must be present, since toString on a missing extra throws. blnum must also
        // parse as a number or the next line throws.
        String json = getIntent().getStringExtra("data").toString();
        outTopBean = JSON.parseObject(json, OutTopBean.class);
        totalNum = Double.parseDouble(outTopBean.getBlnum());
        // This runs after outTopBean is set because init reads its ids for the request. The empty
        // query loads the list without a serial filter.
        init("");
        orderRefreshLayout.setEnableLoadMore(false);//关闭加载更多
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, not when the reload below returns.
                refreshlayout.finishRefresh(true);
                init("");
            }
        });
        new SoftKeyBoardListener(BbWhActivity.this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int i) {
                isShow = false;
            }

            @Override
            public void keyBoardHide(int i) {
                if (isShow) {
                    // The dialog receives the stored value, and its click handler reads the fields
                    // captured by the last bottom-row callback.
                    DialogKit.INSTANCE.getHSDialog(BbWhActivity.this, STring, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String s, @NotNull View v) {
                            switch (v.getId()) {
                                // Each option writes a whole number. For an input of 2.5 this
                                // gives "2", "3" and "3".
                                case R.id.tv_quzheng:
                                    //取整
                                    ((EditText) view2).setText((long) Math.floor(Double.parseDouble(STring)) + "");
                                    break;
                                case R.id.tv_jinyi:
                                    //向上取整
                                    ((EditText) view2).setText((long) Math.ceil(Double.parseDouble(STring)) + "");
                                    break;
                                case R.id.tv_sishe:
                                    //四舍五入取整
                                    ((EditText) view2).setText(Math.round(Double.parseDouble(STring)) + "");
                                    break;
                                // This option converts between the row's two linked fields using
                                // the factor in STring2. If the left field was edited it is set to
                                // right / factor, otherwise the right field is set to left *
                                // factor. For example, right 12 with factor 4 gives a left value
                                // of "3.000000" before DoubleUtil.replace. An empty or non-numeric
                                // source field clears the derived field instead.
                                case R.id.tv_back:
                                    try {
                                        if (isLeft) {
                                            // The quotient is formatted to six decimals before
                                            // DoubleUtil.replace gets the string.
                                            DecimalFormat df =new DecimalFormat("0.000000");//保留六位小数
                                            ((EditText) viewLeft).setText(DoubleUtil.INSTANCE.replace(df.format
                                                    (ArithUtil.div(Double.parseDouble(((EditText) viewRight).getText().toString()),
                                                            Double.parseDouble(STring2)))));
                                        } else {
                                            // The product gets the same six-decimal formatting as
                                            // the left-hand case.
                                            DecimalFormat df =new DecimalFormat("0.000000");//保留六位小数
                                            ((EditText) viewRight).setText(DoubleUtil.INSTANCE.replace(df.format
                                                    (ArithUtil.mul(Double.parseDouble(((EditText) viewLeft).getText().toString()),
                                                            Double.parseDouble(STring2)))));
                                        }
                                    } catch (NumberFormatException e) {
                                        ((EditText) (isLeft ? viewLeft : viewRight)).setText("");
                                    }

                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initData() {
        // Details popup filled once from outTopBean. Its bbsl label starts with blnum, and
        // onClickTitleRight1 overwrites it with the live total on every open.
        window = new CommonPopupWindow(this, R.layout.cp_bbwh_top, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                materName = view.findViewById(R.id.materName);
                matercodeNick = view.findViewById(R.id.matercodeNick);
                norms = view.findViewById(R.id.norms);
                model = view.findViewById(R.id.model);
                kq = view.findViewById(R.id.kq);
                kw = view.findViewById(R.id.kw);
                blsl = view.findViewById(R.id.blsl);
                bbsl = view.findViewById(R.id.bbsl);
                materName.setText(outTopBean.getMaterName());
                matercodeNick.setText("物料编号:" + outTopBean.getMatercodeNick());
                norms.setText("规格尺寸:" + outTopBean.getNorms());
                model.setText("型号:" + outTopBean.getModel());
                kq.setText("库区:" + outTopBean.getAreaName());
                kw.setText("库位:" + outTopBean.getLocationName());
                blsl.setText("库位备料数量:" + outTopBean.getBlnum());
                bbsl.setText("已选标包数量:" + outTopBean.getBlnum());
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the dimming that onClickTitleRight1 and onClickTitleRight apply when
                // showing a popup: alpha goes back to 1 and the dim flag is cleared.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                // Any touch on the popup hides the soft keyboard. Returning false lets the touch
                // reach the popup as usual.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };


        // Both popups are shown with this gravity relative to the right-hand title view.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);

        //筛选
        window2 = new CommonPopupWindow(this, R.layout.cp_bbwh_saixuan, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                // snText is assigned only here, and onClickTitleRight clears it each time before
                // showing this popup.
                snText = view.findViewById(R.id.sn_text);
                tvQuery = view.findViewById(R.id.tv_query);
                tvQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs init with the typed serial. A successful response makes init
                        // dismiss this popup.
                        init(snText.getText().toString());

                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }

            @Override
            protected void initEvent() {
            }
        };
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The selected total is built from the quantity field of each child view of the bottom list,
     * which lays out every row inside its scroll view. A row whose text does not parse adds 0.
     */
    @Override
    protected void onClickTitleRight1(View v) {
        double totalBb = 0;
        // The blsl field is reassigned to the popup's bbsl label, so after the first open it no
        // longer refers to the original blsl view.
        blsl = window.getContentView().findViewById(R.id.bbsl);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View childAt = bottom.getChildAt(i);
            // The quantity field in each row has the id blsl, and qrbb reads the same id.
            AutoCompleteTextView equals = childAt.findViewById(R.id.blsl);

            try {
                totalBb += Double.parseDouble(equals.getText().toString());

            } catch (Exception e) {
                totalBb += 0;
            }
        }
        // For example, rows holding 2 and 3.5 give a total of 5.5, which is formatted by
        // CommUtil.subZeroAndDot.
        blsl.setText("已选标包数量:" + CommUtil.subZeroAndDot(totalBb + ""));
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        // The activity window is dimmed to 30% opacity while the popup is open, and the popup's
        // dismiss listener restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }

    @Override
    protected void onClickTitleRight(View v) {
        // Clears the previous serial so each filter session starts empty. The popup uses the same
        // layoutGravity as the details popup.
        snText.setText("");
        window2.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds one JSON entry per bottom row, then posts the whole list together with a summary of
     * the stock line.
     */
    @OnClick(R.id.qrbb)
    public void qrbb() {
        JSONObject jsonObject;
        double totalMath = 0.0;
        List<JSONObject> paramSelectPackCalList = new ArrayList<>();
        // With an empty bottom list the loop is skipped and totalMath stays 0, so the save can
        // only pass when the required quantity is also 0.
        if (bbWhBottomAdapter.list.size() > 0) {
            for (int i = 0; i < bottom.getChildCount(); i++) {
                jsonObject = new JSONObject();
                View childAt = bottom.getChildAt(i);
                AutoCompleteTextView equals = childAt.findViewById(R.id.blsl);
                AutoCompleteTextView transNumber = childAt.findViewById(R.id.et_beiliao_huansuan);
                TextView packId = childAt.findViewById(R.id.packId);

                // Any row whose quantity is non-numeric or not above zero stops the whole save
                // with a dialog. Nothing is sent in that case.
                double v;
                try {
                    v = Double.parseDouble(equals.getText().toString());
                } catch (NumberFormatException e) {
                    CommUtil.showDiaOne(this, "备料数量必须大于0，请检查");
                    return;
                }
                if (v <= 0) {
                    CommUtil.showDiaOne(this, "备料数量必须大于0，请检查");
                    return;
                }
                // Adding through BigDecimal built from Double.toString keeps decimal sums exact.
                // For example, 0.1 plus 0.2 gives 0.3 here, where plain double addition gives
                // 0.30000000000000004.
                totalMath = new BigDecimal(Double.toString(totalMath)).add(new BigDecimal(Double.toString(v))).doubleValue();
                jsonObject.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
                jsonObject.put("operate", GetUserInfo.getUserId(getApplicationContext()));
                // sessionId carries the same user id as operate. Both come from
                // GetUserInfo.getUserId.
                jsonObject.put("sessionId", GetUserInfo.getUserId(getApplicationContext()));
                jsonObject.put("materId", outTopBean.getMaterId());
                jsonObject.put("areaId", outTopBean.getAreaId());
                jsonObject.put("locationId", outTopBean.getLocationId());
                jsonObject.put("packId", packId.getText().toString());
                // number is sent as the row's text as typed, not as the parsed value.
                jsonObject.put("number", equals.getText().toString());
                jsonObject.put("verId", outTopBean.getVerId());

                // transNum is the row's converted-quantity field, sent as text.
                jsonObject.put("transNum", transNumber.getText().toString());
                paramSelectPackCalList.add(jsonObject);
            }

        }
        // This is an exact double comparison. For a required 5, rows of 2 and 3 sum to 5.0 and
        // pass, while rows of 2 and 2.5 are rejected.
        if (totalNum != totalMath) {
            CommUtil.showDiaOne(this, "已选标包数量和备料数量不一致\n请检查");
            return;
        }

        // The per-row list and the summary object go to the server as two separate form
        // parameters.
        String s1 = JSON.toJSONString(paramSelectPackCalList);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("fillPackNum", CommUtil.subZeroAndDot(totalMath + ""));
        jsonObject1.put("verId", outTopBean.getVerId());
        jsonObject1.put("operate", GetUserInfo.getUserId(getApplicationContext()));
        jsonObject1.put("sessionId", GetUserInfo.getUserId(getApplicationContext()));
        jsonObject1.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        jsonObject1.put("materId", outTopBean.getMaterId());
        jsonObject1.put("areaId", outTopBean.getAreaId());
        jsonObject1.put("locationId", outTopBean.getLocationId());
        jsonObject1.put("areaName", outTopBean.getAreaName());
        jsonObject1.put("locationName", outTopBean.getLocationName());
        // number and repertoryNumber both carry the stock line's required quantity.
        jsonObject1.put("number",CommUtil.subZeroAndDot( outTopBean.getBlnum()));
        jsonObject1.put("fillPackNum",CommUtil.subZeroAndDot(totalMath + ""));
        jsonObject1.put("repertoryNumber", CommUtil.subZeroAndDot(outTopBean.getBlnum()));
        jsonObject1.put("id", outTopBean.getId());


        OkHttpUtils.post()
                .url(Constants.baseUrl + "repertory/appSaveOutPack")
                .addParams("packTempList", s1)
                .addParams("outstockTemp", JSON.toJSONString(jsonObject1))
                .build()
                .execute(new HttpKit.HttpCallBack() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The progress dialog is created only when hasProgress allows it and the
                        // activity is still alive.
                        Activity activity = BbWhActivity.this.activity;
                        if (hasProgress() && activity != null && !activity.isFinishing()) {
                            this.dialog = new ProgressDialog(activity, "正在保存");
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.show();
                        }
                    }

                    @Override
                    public void onResponse(com.alibaba.fastjson.JSONObject jsonObject, int i) {
                        // The response is serialised and parsed again, and a code of "1" means
                        // success.
                        if ("1".equals(JSON.parseObject(jsonObject.toString()).getString("code"))) {
                            OutKqKwEventBusBean outKqKwEventBusBean = new OutKqKwEventBusBean();
                            outKqKwEventBusBean.setRefresh("1");
                            // Subscribers to OutKqKwEventBusBean get a refresh flag of "1" before
                            // this screen closes.
                            EventBus.getDefault().post(outKqKwEventBusBean);
                            finish();
                        } else {
                            CommUtil.showDiaOne(activity, "保存失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });


    }


    /**
     * Each successful call replaces the contents of both lists. An empty query sends an empty sn
     * parameter.
     */
    public void init(String query) {
        OkHttpUtils.get()
                .url(Constants.baseUrl + "repertory/listNeedManageStandardPackage")
                .addParams("verId", outTopBean.getVerId())
                .addParams("uuid", GetUserInfo.getUserId(getApplicationContext()))
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .addParams("materId", outTopBean.getMaterId())
                .addParams("areaId", outTopBean.getAreaId())
                .addParams("locationId", outTopBean.getLocationId())
                .addParams("sn", query)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Every quoted sn_no in the raw text is renamed to snNo before parsing, so
                        // the bean types can read the field.
                        String bb = response.replace("\"sn_no\"", "\"snNo\"");
                        // The same response text is parsed twice, once into each bean type, to
                        // feed the two lists.
                        BbWhTop bbWhTop = JSON.parseObject(bb.toString(), BbWhTop.class);
                        BbWhBottom bbWhBottom = JSON.parseObject(bb.toString(), BbWhBottom.class);
                        // Only the top bean's code is checked, and 1 means success.
                        if (bbWhTop.getCode() == 1) {
                            // The bottom adapter must exist before the top adapter is built,
                            // because setTopAdapter passes it into the constructor. Calling these
                            // in the other order on the first load would pass null.
                            setBottomAdapter(bbWhBottom.getSelectPackCalList());
                            setTopAdapter(bbWhTop.getAllPackCalList());
                            // The filter popup is dismissed after every successful load, including
                            // the first one when it was never shown.
                            window2.getPopupWindow().dismiss();
                        } else {
                            CommUtil.showDiaOne(activity, "异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

    }

    /**
     * Every row is stamped with the stock line's weight. The first call creates the adapter and
     * its edit callback, and later calls only swap the list.
     */
    private void setBottomAdapter(List<BbWhBottom.bottom> listAll) {
        if (bbWhBottomAdapter == null) {
            for (int i = 0; i < listAll.size(); i++) {
                listAll.get(i).setWeight(outTopBean.getWeight());

            }
            manager = new LinearLayoutManager(this);
            bottom.setLayoutManager(manager);
            // The callback copies the row's edit state into the activity fields and sets isShow.
            // The next keyboard hide then opens the rounding dialog for that row.
            bbWhBottomAdapter = new BbWhBottomAdapter(listAll, bottom, noDataButtom, new DialogKit.OnDialogClickListener5() {
                @Override
                public void onClick(@NotNull String s, @NotNull View v, @NotNull  View et1, @NotNull View et2, @NotNull String STring, boolean isLeft) {
                    BbWhActivity.this.isLeft = isLeft;
                    BbWhActivity.this.isShow = true;
                    BbWhActivity.this.STring = s;
                    BbWhActivity.this.view2 = v;
                    BbWhActivity.this.viewLeft = et1;
                    BbWhActivity.this.viewRight = et2;
                    BbWhActivity.this.STring2 = STring;
                }
            });
            bottom.setAdapter(bbWhBottomAdapter);
        } else {
            for (int i = 0; i < listAll.size(); i++) {
                listAll.get(i).setWeight(outTopBean.getWeight());

            }
            bbWhBottomAdapter.setList(listAll);
            bbWhBottomAdapter.notifyDataSetChanged();
        }
        // An empty list hides the RecyclerView and shows the no-data text instead.
        if (listAll.size() > 0) {
            setButtomShow();
        } else {
            setButtomHide();
        }
    }

    /**
     * Works like setBottomAdapter but for the list of all packages.
     */
    private void setTopAdapter(List<BbWhTop.top> listAll) {
        if (bbWhTopAdapter == null) {
            for (int i = 0; i < listAll.size(); i++) {
                listAll.get(i).setWeight(outTopBean.getWeight());

            }
            // The manager field is overwritten with this list's manager. Each RecyclerView keeps
            // its own manager.
            manager = new LinearLayoutManager(this);
            top.setLayoutManager(manager);
            // The top adapter receives the bottom adapter, the bottom list and its no-data view,
            // so it can change the selected list.
            bbWhTopAdapter = new BbWhTopAdapter(listAll, bbWhBottomAdapter, bottom, noDataButtom);
            top.setAdapter(bbWhTopAdapter);
        } else {
            for (int i = 0; i < listAll.size(); i++) {
                listAll.get(i).setWeight(outTopBean.getWeight());

            }
            bbWhTopAdapter.setList(listAll);
            bbWhTopAdapter.notifyDataSetChanged();
        }
        if (listAll.size() > 0) {
            setTopShow();
        } else {
            setTopHide();
        }
    }

    /**
     * These four methods toggle each list against its no-data text. Exactly one of the pair is
     * visible at a time.
     */
    public void setTopShow() {
        top.setVisibility(View.VISIBLE);
        noDataTop.setVisibility(View.GONE);
    }

    public void setTopHide() {
        top.setVisibility(View.GONE);
        noDataTop.setVisibility(View.VISIBLE);
    }

    public void setButtomShow() {
        bottom.setVisibility(View.VISIBLE);
        noDataButtom.setVisibility(View.GONE);
    }

    public void setButtomHide() {
        bottom.setVisibility(View.GONE);
        noDataButtom.setVisibility(View.VISIBLE);
    }
}
