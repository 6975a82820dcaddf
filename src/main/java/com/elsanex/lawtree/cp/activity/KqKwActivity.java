/*
 * Lets the user pick storage areas and locations for one material, plus the quantity to take from
 * each, then saves the choices. initData parses the intent's "data" extra into outTopBean, and
 * init sends its material and version ids together with the current areaId/locationId filter. A
 * successful reply fills the bottom list of selected rows before the top list, because the top
 * adapter is built around the bottom adapter. The picker sets the filter and reloads, the detail
 * popup shows the summed quantity, and qrkqkw validates each row, posts the rows, notifies over
 * EventBus and finishes. Edits in bottom rows pass their field state to the keyboard-hide handler,
 * which offers a rounding and unit-conversion dialog.
 */
package com.elsanex.lawtree.cp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.solnorel.HttpKit;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.AreaAdapter;
import com.elsanex.lawtree.cp.adapter.kqkw.KqKwBottomAdapter;
import com.elsanex.lawtree.cp.adapter.kqkw.KqKwTopAdapter;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.bean.OutTopBean;
import com.elsanex.lawtree.cp.bean.kqkw.KqKwBottom;
import com.elsanex.lawtree.cp.bean.kqkw.KqKwTop;
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean;
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class KqKwActivity extends BaseActivity {

    @BindView(R.id.top)
    RecyclerView top;
    @BindView(R.id.bottom)
    RecyclerView bottom;
    @BindView(R.id.orderRefreshLayout)
    SmartRefreshLayout orderRefreshLayout;

    /**
     * Created on the first successful load and reused afterwards. qrkqkw reads its list, so a save
     * relies on at least one successful reply having arrived.
     */
    private KqKwTopAdapter kqKwTopAdapter;
    private KqKwBottomAdapter kqKwBottomAdapter;

    /**
     * Holds whichever layout manager was created last; each RecyclerView gets its own instance.
     */
    private LinearLayoutManager manager;
    /**
     * Labels of the detail popup, filled when the popup's view is initialised; only blsl is
     * rewritten each time the popup opens.
     */
    TextView materName, matercodeNick, norms, model, ckxql, ckl, blsl;
    OutTopBean outTopBean;

    String materId;
    String verId;

    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private TextView tv_title_right;

    /**
     * These lists are static, so they are shared by every instance. onClickTitleRight rebuilds
     * list2 from scratch on each call.
     */
    static List<KeyValue> list = new ArrayList<>();
    static List<List<KeyValue>> list2 = new ArrayList<>();

    /**
     * Empty strings mean no filter. A pull-to-refresh resets both before reloading, and the picker
     * sets both.
     */
    String areaId = "";
    String locationId = "";

    @Override
    protected void bindView() {
        setContentView(R.layout.cp_kqkw);
        initTitle(R.drawable.ic_left_jt, "库区库位维护", "筛选", "详情");
        tv_title_right = findViewById(R.id.tv_title_right);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        // Pull to refresh only. The indicator is finished at once, so it does not wait for the
        // request.
        orderRefreshLayout.setEnableLoadMore(false);
        orderRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
                areaId = "";
                locationId = "";
                init();
            }
        });
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing the keyboard cancels any pending dialog. The dialog appears on hide only
                // when a bottom row's callback set isShow after the keyboard opened.
                isShow = false;
            }

            @Override
            public void keyBoardHide(int height) {

                if(isShow){
                    // STring is the value handed over by the row callback, and the three rounding
                    // buttons write into view2. For "2.5": tv_quzheng (floor) gives 2, tv_jinyi
                    // (ceil) gives 3 and tv_sishe (Math.round) gives 3.
                    DialogKit.INSTANCE.getHSDialog(KqKwActivity.this, STring, new DialogKit.OnDialogClickListener() {

                        @Override
                        public void onClick(@NotNull String data, @NotNull View view) {
                            switch (view.getId()){
                                case R.id.tv_quzheng:
                                    ((EditText) view2).setText((long) Math.floor(Double.parseDouble(STring))+"");
                                    break;
                                case R.id.tv_jinyi:
                                    ((EditText) view2).setText((long) Math.ceil(Double.parseDouble(STring))+"");
                                    break;
                                case R.id.tv_sishe:
                                    ((EditText) view2).setText(Math.round(Double.parseDouble(STring))+"");
                                    break;
                                case R.id.tv_back:
                                    // Converts between the two unit fields with the factor in
                                    // STring2. If the right field was edited, left = right /
                                    // factor. Otherwise, right = left * factor. The result is
                                    // formatted to six decimals and then passed to
                                    // DoubleUtil.replace. An empty or non-numeric source field
                                    // clears the derived field instead.
                                    try {
                                        // Example: with STring2 "2" and "3" in the left field, the
                                        // !isLeft branch passes "6.000000" through
                                        // DoubleUtil.replace into the right field. With isLeft and
                                        // "3" on the right, the left field receives the formatted
                                        // result of 3 / 2, "1.500000".
                                        if(!isLeft){
                                            DecimalFormat df = new DecimalFormat("0.000000");
                                            ((EditText) viewRight).setText(DoubleUtil.INSTANCE.replace(df.format(ArithUtil.mul(Double.parseDouble(((EditText) viewLeft).getText().toString()), Double.parseDouble(STring2)))));
                                        }else{
                                            DecimalFormat df = new DecimalFormat("0.000000");
                                            ((EditText) viewLeft).setText(DoubleUtil.INSTANCE.replace(df.format(ArithUtil.div(Double.parseDouble(((EditText) viewRight).getText().toString()), Double.parseDouble(STring2)))));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with unregister in onDestroy, so refresh
        // events reach the activity for its whole lifetime.
        EventBus.getDefault().register(this);
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Must run before init: materId and verId are copied from the parsed bean and sent with
        // every load. outTopBean also feeds the popup labels and the total checked in qrkqkw.
        outTopBean = JSON.parseObject(getIntent().getStringExtra("data"), OutTopBean.class);
        materId = outTopBean.getMaterId();
        verId = outTopBean.getVerId();
        init();
        // The popup is built once here. Its labels are filled from outTopBean when its view is
        // initialised; after that, only the blsl line changes on each opening.
        window = new CommonPopupWindow(this, R.layout.cp_ckxq, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                materName = view.findViewById(R.id.materName);
                matercodeNick = view.findViewById(R.id.matercodeNick);
                norms = view.findViewById(R.id.norms);
                model = view.findViewById(R.id.model);
                ckxql = view.findViewById(R.id.ckxql);
                ckl = view.findViewById(R.id.ckl);
                blsl = view.findViewById(R.id.blsl);
                materName.setText(outTopBean.getMaterName());
                matercodeNick.setText("物料编号:" + outTopBean.getMatercodeNick());
                norms.setText("规格尺寸:" + outTopBean.getNorms());
                model.setText("型号:" + outTopBean.getModel());
                ckxql.setText("出库需求量:" + outTopBean.getNeedNum());
                ckl.setText("本次出库量:" + outTopBean.getNowNum());
                blsl.setText("备料数量:" + outTopBean.getNum());
            }

            @Override
            protected void initEvent() {
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the dimming applied when the popup is opened in
                        // onClickTitleRight1.
                        WindowManager.LayoutParams lp = KqKwActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        KqKwActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        KqKwActivity.this.getWindow().setAttributes(lp);
                    }
                });
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 触摸时隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) KqKwActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Returning false passes the touch on to the popup after the keyboard has
                        // been hidden.
                        return false;
                    }
                });
            }
        };
        // Used in onClickTitleRight1 to place the popup against tv_title_right.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Pending edit state, written by the bottom adapter's callback and read by the keyboard-hide
     * handler. STring is the value to round and view2 the field that rounding writes to.
     * viewLeft/viewRight and STring2 are the two unit fields and their factor, and isLeft picks
     * the direction of conversion.
     */
    boolean isShow = false;
    private String STring = null;
    private String STring2 = null;
    private View view2 = null;
    private View viewLeft = null;
    private View viewRight = null;
    boolean isLeft = true;

    @Override
    protected void onClickTitleRight1(View view) {
        // The loop below declares its own blsl, which shadows this field, so the field still
        // points at the popup label when the total is written after the loop.
        blsl = window.getContentView().findViewById(R.id.blsl);
        double f = 0;
        // Every row counts toward the total: the list sits in a scroll view that lays out all of
        // its rows as children. Rows whose text is not a number add 0.
        for (int i = 0; i < bottom.getChildCount(); i++) {
            JSONObject jsonObject = new JSONObject();
            AutoCompleteTextView blsl = bottom.getChildAt(i).findViewById(R.id.blsl);
            try {
                f += Double.parseDouble(blsl.getText().toString());
            } catch (Exception e) {
                f += 0;
            }
        }
        // Example: rows holding "2", "abc" and "1.5" leave f at 3.5, and the label is built from
        // CommUtil.subZeroAndDot("3.5").
        blsl.setText("备料数量:" + CommUtil.subZeroAndDot(f + ""));
        // Opening the popup dims the activity window to half opacity; the dismiss listener set in
        // initData restores full opacity.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onClickTitleRight(View view) {
        // Both picker levels drop their last entry. With four entries in AreaAdapter.first, three
        // areas are offered, and the location list at each area's index also loses its last item.
        // The lists are rebuilt on every click, so they follow AreaAdapter's current contents.
        list = Arrays.asList(AreaAdapter.first);
        list = list.subList(0, list.size() - 1);
        list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<KeyValue> second = Arrays.asList(AreaAdapter.second.get(i));
            List<KeyValue> listSecond = second.subList(0, second.size() - 1);
            list2.add(listSecond);
        }
        OptionsPickerView areaOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 and option2 index the trimmed lists built above, so the chosen ids
                // match what the picker showed. init then reloads with the new filter.
                areaId = list.get(options1).getValue();
                locationId = list2.get(options1).get(option2).getValue();
                init();
            }
        }).build();
        areaOptions.setPicker(list, list2);
        areaOptions.show();
    }

    public void init() {
        // The current filter is always sent; an empty areaId or locationId goes out as an empty
        // parameter.
        OkHttpUtils.get().url(Constants.baseUrl + "repertory/listNeedManageAreaAndLocation")
                .addParams("materId", materId)//物料id
                .addParams("verId", verId)//物料版次id
                .addParams("compId", (String) GetUserInfo.getData(KqKwActivity.this, "compId", ""))//公司id
                .addParams("uuid", GetUserInfo.getUserId(getApplicationContext()))//登录用户id
                .addParams("areaId", areaId)//当前选中的库区
                .addParams("locationId", locationId)//当前选中的库位
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The same body is parsed twice, once per bean type, so one reply yields both the
                // full area list and the selected rows. Only KqKwTop's code decides success.
                KqKwTop kqKwTop = JSON.parseObject(response.toString(), KqKwTop.class);
                KqKwBottom kqKwBottom = JSON.parseObject(response.toString(), KqKwBottom.class);
                if (kqKwTop.getCode() == 1) {
                    // Bottom goes first: on the first load, the top adapter is constructed with
                    // kqKwBottomAdapter, which must already exist at that point.
                    setBottomAdapter(kqKwBottom.getSelectedAreaList());
                    setTopAdapter(kqKwTop.getAllAreaList());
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

    private void setBottomAdapter(List<KqKwBottom.bottom> list) {
        if (kqKwBottomAdapter == null) {
            manager = new LinearLayoutManager(this);
            bottom.setLayoutManager(manager);
            // The callback runs from a bottom row. It only records that row's state and sets
            // isShow; the dialog itself is shown later, by the keyboard-hide handler.
            kqKwBottomAdapter = new KqKwBottomAdapter(list, outTopBean, bottom, noDataButtom, new DialogKit.OnDialogClickListener5() {
                @Override
                public void onClick(@NotNull String data, @NotNull View view2, @NotNull View viewLeft, @NotNull View viewRight, @NotNull String data2, boolean isLeft) {
                    KqKwActivity.this.isLeft = isLeft;
                    KqKwActivity.this.isShow = true;
                    KqKwActivity.this.STring = data;
                    KqKwActivity.this.view2 = view2;
                    KqKwActivity.this.viewLeft = viewLeft;
                    KqKwActivity.this.viewRight = viewRight;
                    KqKwActivity.this.STring2 = data2;

                }
            });
            bottom.setAdapter(kqKwBottomAdapter);
        } else {
            // Later loads reuse the adapter and swap in the new list, so the callback and the
            // reference held by the top adapter stay the same.
            kqKwBottomAdapter.setList(list);
            kqKwBottomAdapter.notifyDataSetChanged();
        }
        // The list and noDataButtom are toggled as a pair, so only one of them is visible after
        // each load.
        if (list.size() > 0) {
            setButtomShow();
        } else {
            setButtomHide();
        }
    }

    private void setTopAdapter(List<KqKwTop.top> list) {
        if (kqKwTopAdapter == null) {
            manager = new LinearLayoutManager(this);
            top.setLayoutManager(manager);
            kqKwTopAdapter = new KqKwTopAdapter(list, kqKwBottomAdapter, bottom,noDataButtom);
            top.setAdapter(kqKwTopAdapter);
        } else {
            kqKwTopAdapter.setList(list);
            kqKwTopAdapter.notifyDataSetChanged();
        }
        if (list.size() > 0) {
            setTopShow();
        } else {
            setTopHide();
        }
    }

    @OnClick(R.id.qrkqkw)
    public void qrkqkw() {

        // The stored value is turned into a string with +, so the standard-package check below
        // runs only when it reads exactly "1".
        String string2 = GetUserInfo.getData(this,"standardPackageState","")+"";
        List<KqKwBottom.bottom> list = kqKwBottomAdapter.getList();
        List<JSONObject> outstockList = new ArrayList<>();
        BigDecimal f = BigDecimal.ZERO;
        if (kqKwBottomAdapter.getList().size() > 0) {
            // The loop runs over child views, while list.get(i) uses the adapter position. The
            // scroll view around the list lays out every row in order, so child i is row i.
            for (int i = 0; i < bottom.getChildCount(); i++) {
                JSONObject jsonObject = new JSONObject();
                AutoCompleteTextView blsl = bottom.getChildAt(i).findViewById(R.id.blsl);
                if("1".equals(string2)){
                    // Both sides go through subZeroAndDot first, so the entered text and the row's
                    // fillPackNum are compared as normalised strings, not as numbers. The first
                    // mismatching row stops the save.
                    if(!CommUtil.subZeroAndDot(blsl.getText().toString()).equals(CommUtil.subZeroAndDot(list.get(i).getFillPackNum()))){
                        CommUtil.showDiaOne(this,"备料数量与已选标包数量不一致，请检查");
                        return;
                    }
                }
                // Quantities must be positive. A blank or non-numeric entry shows the dialog too.
                double num;
                try {
                    num = Double.parseDouble(blsl.getText().toString());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if (num<=0) {
                    CommUtil.showDiaOne(this,"备料数量必须大于0，请检查");
                    return;
                }
                // BigDecimal.valueOf uses the double's shortest string form, so rows of 0.1 and
                // 0.2 add up to exactly 0.3. A double sum would give 0.30000000000000004 and fail
                // the comparison below.
                f = f.add(BigDecimal.valueOf(num));
                jsonObject.put("compId", (String) GetUserInfo.getData(KqKwActivity.this, "compId", ""));//公司id
                jsonObject.put("operate", GetUserInfo.getUserId(getApplicationContext()));//操作人id
                jsonObject.put("sessionId", GetUserInfo.getUserId(getApplicationContext()));//操作人会话id
                jsonObject.put("materId", outTopBean.getMaterId());//物料id
                jsonObject.put("areaId", list.get(i).getAreaId());//库区id
                jsonObject.put("locationId", list.get(i).getLocationId());//库位id
                jsonObject.put("number", blsl.getText().toString());//备料数量
                jsonObject.put("fillPackNum",CommUtil.subZeroAndDot(list.get(i).getFillPackNum()));//填充包数量
                jsonObject.put("verId", list.get(i).getVerId());//版次id
                // The row's transNum is sent only when conversion is switched on and the
                // material's weight passes isHuanSNotEdit; otherwise the server receives "0".
                if(SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())
                        && SwitchUtil.Companion.isHuanSNotEdit(outTopBean.getWeight())){
                    jsonObject.put("transNum", list.get(i).getTransNum());//基准单位数量
                }else{
                    jsonObject.put("transNum", "0");//基准单位数量
                }
                outstockList.add(jsonObject);
            }
        }
        // The sum is kept as an exact decimal and compared with getNum. An empty bottom list
        // sends f = 0, so it only passes when getNum is zero.
        if(f.compareTo(BigDecimal.valueOf(Double.parseDouble(outTopBean.getNum()))) != 0){
            CommUtil.showDiaOne(this,"备料数量和本次出库量不一致，请检查");
            return;
        }
        // All rows are sent as one JSON array string in a single form field.
        String params = JSON.toJSONString(outstockList);
        HttpKit.post().url(Constants.baseUrl + "repertory/appSaveAreaAndLocation")
                .addParams("outstockTempList", params)//出库暂存集合
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response.toString());
                // getString lets the check match whether the code arrives as a number or as a
                // string. The event carries refresh "2", which getDataPersonalInfo ignores, so
                // this activity finishes without reloading itself.
                if ("1".equals(obj.getString("code"))) {
                    OutKqKwEventBusBean outKqKwEventBusBean = new OutKqKwEventBusBean();
                    outKqKwEventBusBean.setRefresh("2");
                    EventBus.getDefault().post(outKqKwEventBusBean);
                    finish();
                } else {
                    CommUtil.showDiaOne(activity, "保存失败");
                }
            }
        });
    }

    /**
     * EventBus 接收刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataPersonalInfo(OutKqKwEventBusBean outKqKwEventBusBean) {
        // Only refresh value "1" reloads. Other values, such as the "2" posted by qrkqkw, are
        // ignored here.
        if ("1".equals(outKqKwEventBusBean.getRefresh())) {
            init();
        }
    }

    @BindView(R.id.noDataTop)
    TextView noDataTop;
    @BindView(R.id.noDataButtom)
    TextView noDataButtom;

    /**
     * Each list and its empty-state label are always toggled together, one visible and the other
     * gone.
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

    /**
     * Set in onCreate and used as the dialog context by the response callbacks.
     */
    Activity activity;
}
