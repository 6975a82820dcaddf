/*
 * Shows a server-side list of production tasks, lets the user reorder it by dragging and saves
 * that order back. loadData sends a GET built from the shared state: sortId, warnDateCount, and,
 * when isSelect is true, the fields of processSXModel. The filter popup and the sort popup both
 * post processSXModel on EventBus, and getEvent in this activity receives it, sets isSelect and
 * reloads. Dragging a row or tapping a row's done control swaps the title bar to save and cancel,
 * where save posts every taskId in list order and cancel reloads. Row date edits are checked
 * locally and posted one task at a time, and a warning popup fed by a separate count request picks
 * the warning window.
 */
package com.elsanex.lawtree.zh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.io.rx.interceptor.HttpKit3;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.datepick.wheel.widget.DatePickerDialog;
import com.elsanex.lawtree.kotlin.OrderWarnType;
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel;
import com.elsanex.lawtree.kotlin.model.api.YujingModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.IDModel;
import com.elsanex.lawtree.kotlin.model.local.ProcessSXModel;
import com.elsanex.lawtree.kotlin.myinterface.Api;
import com.elsanex.lawtree.kotlin.util.kit.ToastKit;
import com.elsanex.lawtree.kotlin.util.kit.WindowKit;
import com.elsanex.lawtree.lawtreeadapter.ProcessScheduleAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NullStringToEmptyAdapterFactory;
import com.elsanex.lawtree.lawtreeview.ListViewAdaptWidth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 工序排产
 */

public class ProcessScheduleActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProcessScheduleAdapter.onDoneClickListener,ProcessScheduleAdapter.onDoneTimeClickListener {

    private TextView tv_title_right,tvTitleRight, tvTitleRight1, tvTitleRight2, tvTitleRight3;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout orderRefreshLayout;
    private ProcessScheduleBean processScheduleBean;
    private ProcessScheduleAdapter processScheduleAdapter;
    private LinearLayoutManager manager;
    private TextView noDataTv;
    private FloatingActionButton fa;
    /**
     * Every response body loadData receives is parsed through this one instance, so the factory
     * registered here applies to all of them.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    private Spinner spinner, spinner_leibie;
    /**
     * Backing list handed to ProcessScheduleAdapter by reference in setAdapter. loadData clears
     * and appends to it, the drag callback swaps its entries, and save and onDoneTime read task
     * ids from it by position, so its order is always the order on screen.
     */
    private List<ProcessScheduleBean.Status> list = new ArrayList<>();
    /**
     * Filled from getOrderSortMap on each successful load and read by onClickTitleRight1 to build
     * the sort popup. Until the first successful response it is empty and the popup has no rows.
     */
    private List<ProcessScheduleBean.OrderSort> orderSortList = new ArrayList<>();
    /**
     * loadData sets this to 1 for a fresh load, and onResponse clears list whenever it is 1. A "no
     * more data" reply decrements it, so a fresh load that hits that reply leaves it at 0.
     */
    private int num = 1;//如果num为1代表删除
    /**
     * Every assignment in this class sets it to 0, so each loadData call takes the fresh-load
     * branch.
     */
    private int state = 0;//状态判断,如果为1,代表加载更多
    private int size = 10;
    private int selectType;
    /** 排序类型编号 */
    private String sortId;
    /** 预警天数 */
    private String warnDateCount;
    /**
     * True only between getEvent and the next onRefreshLoad. While it is true, loadData adds the
     * processSXModel filter fields to the request.
     */
    private boolean isSelect = false;

    @Override
    protected void bindView() {
        // Wires the title bar. Besides the back arrow, there are four text buttons: classify opens
        // the sort popup, filter opens the filter window, save posts the current order, and cancel
        // discards it. A fourth right button opens the warning popup, and a fifth shows the total
        // warning count. Save and cancel are only given text and listeners here; onDone and the
        // drag callback show them.
        setContentView(R.layout.activity_process_schedule);
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight1 = (TextView) findViewById(R.id.tv_title_right1);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        tvTitleRight3 = (TextView) findViewById(R.id.tv_title_right3);
        // Opens the warning popup built from modellist. Picking a row restarts the list under that
        // warning window and refreshes the counts.
        tv_title_right4 = (TextView) findViewById(R.id.tv_title_right4);
        tv_title_right4.setVisibility(View.VISIBLE);
        tv_title_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow2(tv_title_right4, new WindowKit.WindowKitListener2() {
                    @Override
                    public void listener(BaseModel model) {
                        // onRefreshLoad resets warnDateCount to an empty string along with the
                        // sort and filter state. It must run before warnDateCount is set below, or
                        // the chosen value would be wiped before loadData reads it.
                        ProcessScheduleActivity2.this.onRefreshLoad();
                        YujingModel.TempModel model1 = (YujingModel.TempModel) model;
                        // A self-created warning row sends "-1" as warnDateCount. Any other row
                        // sends its own value, for example "3" for a row whose value is 3.
                        if(model1.isSelfCreate()) {
                            warnDateCount = "-1";
                        }else {
                            ProcessScheduleActivity2.this.warnDateCount = model1.getValue();
                        }
                        // Clears both picker ranges so the filter window's order checks start from
                        // nothing after the list is restarted.
                        startDate=null;
                        endDate=null;
                        startDate1=null;
                        endDate1=null;
                        // The list reload and the warning-count request run independently, so
                        // either may finish first.
                        loadData();
                        orderWarnApigetOrderWarnByType();
                    }
                });
            }
        });

        // Holds the summed warning count that orderWarnApigetOrderWarnByType writes after each
        // successful response.
        tv_title_right5 = (TextView) findViewById(R.id.tv_title_right5);
        tv_title_right5.setVisibility(View.VISIBLE);

        fa = (FloatingActionButton) findViewById(R.id.fab);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setImageResource(R.drawable.ic_left_jt);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleLeft(v);
            }
        });
        tv_title_content.setVisibility(View.VISIBLE);
        tv_title_content.setText("工序排产");
        // Scrolls back to the top. The scroll listener in bindListener decides when this button is
        // visible.
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview.smoothScrollToPosition(0);
            }
        });
        // The classify button calls onClickTitleRight1, which builds and shows the sort popup.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("归类");
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickTitleRight1(v);
            }
        });
        // The filter button calls onClickTitleRight, which clears the filter inputs and shows the
        // filter window.
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight1.setText("筛选");
        tvTitleRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickTitleRight(v);
            }
        });
        // Save and cancel have no visibility set here. They appear when onDone runs or a drag
        // starts, and they are hidden again by the handler after a successful save or by cancel.
        tvTitleRight2.setText("保存");
        tvTitleRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickTitleRight2(v);
            }
        });
        tvTitleRight3.setText("取消");
        tvTitleRight3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickTitleRight3(v);
            }
        });

    }

    /**
     * Requests the per-window warning counts for this screen's warning type, using the user id,
     * role name and company id from stored user info. The result drives both the count label and
     * the rows of the warning popup.
     */
    private void orderWarnApigetOrderWarnByType() {
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("orderWarnType", OrderWarnType.GongxuPCWarn.getI());//工序排产
        params2.put("uuid", GetUserInfo.getUserId(this));
        params2.put("roleName", (String) GetUserInfo.getData(this,"roleName",""));
        params2.put("compId", (String) GetUserInfo.getData(this, "compId", ""));
        // The request runs on an IO thread, and the observer runs on the main thread, so onNext
        // can touch views directly.
        HttpKit3.getInstance().create(Api.class).orderWarnApigetOrderWarnByType(params2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YujingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(YujingModel model) {
                        // Sums warnOrderCount over all status entries. For example, entries with
                        // counts 2, 0 and 5 put "7" on the label.
                        int count = 0;
                        for (int i = 0; i < model.getStatus().size(); i++) {
                            count += model.getStatus().get(i).getWarnOrderCount();
                        }
                        tv_title_right5.setText(""+count);
                        // Stored for showWindow2, which passes this list to the popup adapter. It
                        // is replaced wholesale on each success.
                        modellist = model.getStatus();
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    private TextView tv_title_right4,tv_title_right5;
    /**
     * Non-null only while the warning popup exists. Both dismiss paths null it, so the next
     * showWindow2 call builds a new window.
     */
    private PopupWindow bottomWindow;
    /**
     * Builds and shows the warning popup below the anchor. Tapping a row hands that row's model to
     * the listener and dismisses. Tapping the blank area only dismisses.
     */
    private void showWindow2(View anchor, final WindowKit.WindowKitListener2 windowKit){
        // A fresh content view is inflated on every call. The list, blank area and adapter below
        // are wired on this new view.
        View contentView = LayoutInflater.from(ProcessScheduleActivity2.this).inflate(R.layout.window_xiaodan, null, true);
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new WindowKit.WindowDismissListener() {
                @Override
                public void dismiss() {
                    bottomWindow = null;
                }
            });
        }

        // Setting this listener on the PopupWindow makes sure the field is cleared however the
        // window is closed.
        bottomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomWindow = null;
            }
        });

        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the YujingModel.TempModel that MyAdapter.getView set on the row. The
                // bindView listener casts it back to that type.
                windowKit.listener((BaseModel) view.getTag());
                bottomWindow.dismiss();
            }
        });
        // The blank area around the list closes the popup without a selection, so no listener call
        // and no reload happen.
        RelativeLayout rl_kongbai = (RelativeLayout) contentView.findViewById(R.id.rl_kongbai);
        MyAdapter arrayAdapter = new MyAdapter();
        // Before the first warning response arrives, modellist is the empty initial list, and the
        // popup opens with no rows.
        arrayAdapter.setList(modellist);
        listView.setAdapter(arrayAdapter);
        rl_kongbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomWindow.dismiss();
            }
        });

        // Hides the soft keyboard on any touch inside the popup. Returning false lets the touch
        // continue to normal handling.
        bottomWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) ProcessScheduleActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (bottomWindow != null) {
            showAsDropDown(bottomWindow, anchor);
        }
        bottomWindow.update();
    }
    /**
     * Sizes the popup to fill the screen below the anchor. For example, with a screen 1920 pixels
     * high and an anchor whose visible bottom is at 200, the height is set to 1720 before it is
     * shown as a drop-down.
     */
    private void showAsDropDown(PopupWindow window, View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        window.setHeight(screenHeight - rect.bottom);
        window.showAsDropDown(anchor);
    }
    /**
     * List adapter for the warning popup. Each row shows a label and a count, and carries its
     * model as the view tag for the click handler.
     */
    class MyAdapter extends BaseAdapter{
        List<YujingModel.TempModel> list = new ArrayList<>();
        /**
         * Keeps the caller's list reference, so later changes to that list are seen on the next
         * layout.
         */
        public void setList(List<YujingModel.TempModel> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * No item objects are exposed here, so the popup's click handler reads the row's tag
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every row is inflated anew. The popup lists are short,
            // and each row gets its own tag.
            View inflate = getLayoutInflater().inflate(R.layout.item_window_, parent, false);
            YujingModel.TempModel tempModel = list.get(position);
            TextView name = (TextView) inflate.findViewById(R.id.name);
            TextView value = (TextView) inflate.findViewById(R.id.value);
            // The overtime row keeps its fixed label. Every other row shows its value followed by
            // the day-warning suffix, for example value 3 gives "3天预警". getName is dereferenced,
            // so each model needs a non-null name.
            if(tempModel.getName().equals("超时预警")) {
                name.setText("超时预警");
                value.setText(tempModel.getWarnOrderCount()+"");
            }else {
                name.setText(tempModel.getValue()+"天预警");
                value.setText(tempModel.getWarnOrderCount()+"");
            }
            inflate.setTag(tempModel);

            return inflate;
        }
    }

    @Override
    protected void initView() {
        // Looks up the same view id as tvTitleRight in bindView. This reference is used only as
        // the anchor for the filter window.
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // helper is a field initialised when the activity is constructed, so it already exists
        // when this method attaches it.
        helper.attachToRecyclerView(recyclerview);
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderRefreshLayout);
        noDataTv = (TextView) findViewById(R.id.noDataTv);


        // Builds the filter window. Its query button copies the inputs into processSXModel and
        // posts it on EventBus, and getEvent in this activity then reloads with isSelect set.
        window = new CommonPopupWindow(this, R.layout.act_process_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View contentView = getContentView();
                tv_endTime = (TextView) contentView.findViewById(R.id.tv_endTime);
                tv_startTime = (TextView) contentView.findViewById(R.id.tv_startTime);
                tv_deliveryStartTime = (TextView) contentView.findViewById(R.id.tv_deliveryStartTime);
                tv_deliveryEndTime = (TextView) contentView.findViewById(R.id.tv_deliveryEndTime);
                et_mater_name = (EditText) contentView.findViewById(R.id.et_mater_name);
                et_plan_order = (EditText) contentView.findViewById(R.id.et_plan_order);
                et_model = (EditText) contentView.findViewById(R.id.et_model);
                et_norms = (EditText) contentView.findViewById(R.id.et_norms);
                tv_query = (TextView) contentView.findViewById(R.id.tv_query);
                et_mater_code = (EditText) contentView.findViewById(R.id.et_mater_code);
                tv_reset = (TextView) contentView.findViewById(R.id.tv_reset);
                et_processName = (EditText) contentView.findViewById(R.id.et_processName);
                et_order_code = (EditText) contentView.findViewById(R.id.et_order_code);
                et_compName = (EditText) contentView.findViewById(R.id.et_compName);
                tv_reset = (TextView) contentView.findViewById(R.id.tv_reset);
                // The first spinner chooses which of three server date pairs the second date range
                // fills. spinner_leibie, the category spinner, only gets its adapter when
                // materialAppgetSelectList's response arrives.
                spinner = (Spinner) contentView.findViewById(R.id.spinner);
                spinner_leibie = (Spinner) contentView.findViewById(R.id.spinner_leibie);
                // The label text is matched literally by the query handler's switch. Renaming or
                // reordering these three entries changes which date fields the delivery range
                // fills.
                List<String> list = new LinkedList<>(Arrays.asList("交付日期", "下单日期", "建单日期"));
                // 适配器
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(ProcessScheduleActivity2.this, R.layout.spinner_item, list);
                // 设置样式
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // 加载适配器
                spinner.setAdapter(arr_adapter);
                // Changing the date type clears all eight date fields in processSXModel, so ranges
                // picked under the old type are not sent with the new one.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        processSXModel.setStartWorkDate("");
                        processSXModel.setEndWorkDate("");
                        processSXModel.setStartDeliverDate("");
                        processSXModel.setEndDeliverDate("");
                        processSXModel.setStartCreateOrderDate("");
                        processSXModel.setEndCreateOrderDate("");
                        processSXModel.setStartOrderDate("");
                        processSXModel.setEndOrderDate("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                tv_startTime.setText("");
                tv_endTime.setText("");
                tv_deliveryStartTime.setText("");
                tv_deliveryEndTime.setText("");
                et_mater_name.setText("");
                et_plan_order.setText("");
                et_model.setText("");
                et_norms.setText("");
                et_mater_code.setText("");
                et_processName.setText("");
            }

            @Override
            public void initData() {
                // Clears only the work-date picks. The delivery-range picks in startDate1 and
                // endDate1 are cleared elsewhere, for example after a query.
                startDate=null;
                endDate=null;
            }

            @Override
            protected void initEvent() {
                // Each tap clears the field and rebuilds pvData with the field's type captured, so
                // the selection callback knows which text view and which Date field to update.
                tv_startTime.setOnClickListener(new View.OnClickListener() {// 显示时间对话框
                    public void onClick(View v) {
                        tv_startTime.setText("");
                        initTimePicker("startTime");
                        if (null != pvData) {
                            pvData.show();
                        }
                    }
                });
                tv_endTime.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tv_endTime.setText("");
                        initTimePicker("endTime");
                        if (null != pvData) {
                            pvData.show();
                        }
                    }
                });
                tv_deliveryEndTime.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tv_deliveryEndTime.setText("");
                        initTimePicker("deliveryEndTime");
                        if (null != pvData) {
                            pvData.show();
                        }
                    }
                });
                tv_deliveryStartTime.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tv_deliveryStartTime.setText("");
                        initTimePicker("deliveryStartTime");
                        if (null != pvData) {
                            pvData.show();
                        }
                    }
                });
                // Clears the four date texts and five text inputs. The process-name, order-code
                // and company inputs and the picked Date values are left as they are.
                tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");
                    }
                });
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the selected label to an index. An unmatched label leaves i at -1,
                        // and no date pair is set from the delivery range.
                        int i = -1;
                        switch (spinner.getSelectedItem().toString()){
                            case "交付日期":
                                i=0;
                                break;
                            case "下单日期":
                                i=1;
                                break;
                            case "建单日期":
                                i=2;
                                break;
                        }
                        // The delivery range text views supply whichever pair the date-type
                        // spinner selects. For example, index 1 writes them to the order-date
                        // pair.
                        switch (i){
                            case 0:
                                processSXModel.setStartDeliverDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndDeliverDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case 1:
                                processSXModel.setStartOrderDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                            case 2:
                                processSXModel.setStartCreateOrderDate(tv_deliveryStartTime.getText().toString());
                                processSXModel.setEndCreateOrderDate(tv_deliveryEndTime.getText().toString());
                                break;
                        }
                        // Company, work dates, plan code, order code and material code are
                        // trimmed. Material name, norms, model and process name are copied as
                        // typed.
                        processSXModel.setCompName(et_compName.getText().toString().trim());
                        processSXModel.setStartWorkDate(tv_startTime.getText().toString().trim());
                        processSXModel.setEndWorkDate(tv_endTime.getText().toString().trim());
                        processSXModel.setPlanCode(et_plan_order.getText().toString().trim());
                        processSXModel.setOrderCodeNick(et_order_code.getText().toString().trim());
                        processSXModel.setMaterCode(et_mater_code.getText().toString().trim());
                        processSXModel.setMaterName(et_mater_name.getText().toString());
                        processSXModel.setNorms(et_norms.getText().toString());
                        processSXModel.setModel(et_model.getText().toString());
                        // The category spinner's tag holds the selected category code. Its initial
                        // "please choose" entry has an empty code, and so does a spinner that was
                        // never set up, so that category is effectively sent as empty.
                        processSXModel.setCategory(spinner_leibie.getTag() == null ? "" : spinner_leibie.getTag().toString());
                        processSXModel.setProcedureName(et_processName.getText().toString());

                        // processSXModel itself, not a copy, is posted. The receiver reloads using
                        // its current field values.
                        EventBus.getDefault().post(processSXModel);
                        // The window is dismissed and its inputs and picked dates are cleared
                        // after posting. The values already copied into processSXModel stay there
                        // until onRefreshLoad replaces it.
                        window.getPopupWindow().dismiss();
                        tv_deliveryStartTime.setText("");
                        tv_deliveryEndTime.setText("");
                        tv_endTime.setText("");
                        tv_startTime.setText("");
                        et_mater_name.setText("");
                        et_plan_order.setText("");
                        et_norms.setText("");
                        et_model.setText("");
                        et_mater_code.setText("");
                        et_processName.setText("");
                        startDate=null;
                        endDate=null;
                        startDate1=null;
                        endDate1=null;
                    }
                });
            }
            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the dimming that onClickTitleRight applies when the window opens: alpha
                // back to 1.0 and FLAG_DIM_BEHIND cleared.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ProcessScheduleActivity2.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        ProcessScheduleActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ProcessScheduleActivity2.this.getWindow().setAttributes(lp);
                    }
                });
                // Hides the soft keyboard on any touch in the filter window. Returning false lets
                // the touch reach the inputs.
                getPopupWindow().setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) ProcessScheduleActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(192);
    }
    /**
     * Rebuilt by initTimePicker on every date-field tap, so it always carries the type of the
     * field last tapped.
     */
    private TimePickerView pvData;

    /**
     * 初始化时间选择器
     */
    private void initTimePicker(final String type) {
        // The listener checks the new date against the other end of the same range. For example,
        // with endDate on day 10, picking day 12 as the start shows a toast and keeps the old
        // start. Picking day 8 stores it and writes it as yyyy-MM-dd.
        pvData = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("startTime")) {
                    // When the range is out of order, the stored date and the field text are left
                    // unchanged and only a toast is shown.
                    if(date!=null & endDate !=null && endDate.getTime()<date.getTime()) {
                        Toast.makeText(ProcessScheduleActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = date;
                    tv_startTime.setText(getTime(date));
                } else if (type.equals("endTime")) {
                    if(startDate!=null & date !=null && date.getTime()<startDate.getTime()) {
                        Toast.makeText(ProcessScheduleActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = date;
                    tv_endTime.setText(getTime(date));
                } else if (type.equals("deliveryEndTime")) {
                    // The delivery range keeps its own pair, startDate1 and endDate1, so it is
                    // checked independently of the work-date range.
                    if(startDate1!=null & date !=null && date.getTime()<startDate1.getTime()) {
                        Toast.makeText(ProcessScheduleActivity2.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate1 = date;
                    tv_deliveryEndTime.setText(getTime(date));
                } else if (type.equals("deliveryStartTime")) {
                    if(date!=null & endDate1 !=null && endDate1.getTime()<date.getTime()) {
                        Toast.makeText(ProcessScheduleActivity2.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startDate1 = date;
                    tv_deliveryStartTime.setText(getTime(date));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build();
    }

    /**
     * Uses the same yyyy-MM-dd pattern that compareDate parses and that the filter fields send to
     * the server.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private CommonPopupWindow.LayoutGravity layoutGravity;

    @Override
    protected void bindListener() {
        // Pull-to-refresh calls onRefresh on this activity. The scroll listener only controls the
        // back-to-top button.
        orderRefreshLayout.setOnRefreshListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Despite its name, this holds the last visible adapter position. For example,
                // position 4 shows the button and position 3 hides it. It is checked only when the
                // scroll state changes, not on every scrolled pixel.
                int totalItemCount = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 3) {
                    fa.setVisibility(View.VISIBLE);
                } else {
                    fa.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initData() {
        // Starts three independent requests: the task list, the warning counts and the category
        // list for the filter window.
        loadData();
        orderWarnApigetOrderWarnByType();
        materialAppgetSelectList();
    }


    /**
     * update the data
     */
    private void loadData() {
        // 判断状态
        if (state == 0) {
            // Shows the refresh spinner before the request. Both onResponse and onError turn it
            // off.
            orderRefreshLayout.setRefreshing(true);
            num = 1;
        } else if (state == 1) {
            num++;
        }
        // Company id and user id come from stored user info. The remaining parameters are added
        // only when set, so an unset filter sends nothing for it rather than an empty value.
        GetBuilder getBuilder = OkHttpUtils.get().url(Constants.baseUrl + "productionTaskREST/getProcedureSortList");
        getBuilder.addParams("compId", (String) GetUserInfo.getData(this, "compId", ""));
        getBuilder.addParams("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        // sortId is null until something sets it and "-1" after onRefreshLoad. A value chosen in
        // the sort popup is the option's sortType as text.
        if (sortId != "null" && sortId != null) {
            getBuilder.addParams("sortType", sortId);
        }
        // An empty string, which onRefreshLoad sets, omits the parameter. "-1" or a day value from
        // the warning popup is sent.
        if (warnDateCount != null && !warnDateCount.isEmpty()) {
            getBuilder.addParams("warnDateCount",warnDateCount);
        }
        // Each getter below is dereferenced with isEmpty, so every processSXModel field must be
        // non-null whenever isSelect is true. Only non-empty fields are added.
        if(isSelect) {
            if(!processSXModel.getCompName().isEmpty()) {
                getBuilder.addParams("compName", processSXModel.getCompName());
            }
            if(!processSXModel.getStartWorkDate().isEmpty()) {
                getBuilder.addParams("startWorkDate", processSXModel.getStartWorkDate());
            }
            if(!processSXModel.getEndWorkDate().isEmpty()) {
                getBuilder.addParams("endWorkDate", processSXModel.getEndWorkDate());
            }
            if(!processSXModel.getStartDeliverDate().isEmpty()) {
                getBuilder.addParams("startDeliverDate", processSXModel.getStartDeliverDate());
            }
            if(!processSXModel.getEndDeliverDate().isEmpty()) {
                getBuilder.addParams("endDeliverDate", processSXModel.getEndDeliverDate());
            }
            if(!processSXModel.getStartCreateOrderDate().isEmpty()) {
                getBuilder.addParams("startCreateOrderDate", processSXModel.getStartCreateOrderDate());
            }
            if(!processSXModel.getEndCreateOrderDate().isEmpty()) {
                getBuilder.addParams("endCreateOrderDate", processSXModel.getEndCreateOrderDate());
            }
            if(!processSXModel.getStartOrderDate().isEmpty()) {
                getBuilder.addParams("startOrderDate", processSXModel.getStartOrderDate());
            }
            if(!processSXModel.getEndOrderDate().isEmpty()) {
                getBuilder.addParams("endOrderDate", processSXModel.getEndOrderDate());
            }
            if(!processSXModel.getPlanCode().isEmpty()) {
                getBuilder.addParams("planCode", processSXModel.getPlanCode());
            }
            if(!processSXModel.getOrderCodeNick().isEmpty()) {
                getBuilder.addParams("orderCodeNick", processSXModel.getOrderCodeNick());
            }
            if(!processSXModel.getMaterCode().isEmpty()) {
                getBuilder.addParams("materCode", processSXModel.getMaterCode());
            }
            if(!processSXModel.getMaterName().isEmpty()) {
                getBuilder.addParams("materName", processSXModel.getMaterName());
            }
            if(!processSXModel.getNorms().isEmpty()) {
                getBuilder.addParams("norms", processSXModel.getNorms());
            }
            if(!processSXModel.getModel().isEmpty()) {
                getBuilder.addParams("model", processSXModel.getModel());
            }
            if(!processSXModel.getCategory().isEmpty()) {
                getBuilder.addParams("category", processSXModel.getCategory());
            }
            if(!processSXModel.getProcedureName().isEmpty()) {
                getBuilder.addParams("procedureName", processSXModel.getProcedureName());
            }
        }
        getBuilder
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        ac = ProcessScheduleActivity2.this;
                        title = "正在刷新";
                        super.onBefore(request, id);
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", response);
                        // The spinner stops on every response, including the "no more data" and
                        // failure branches below.
                        orderRefreshLayout.setRefreshing(false);
                        // For a fresh load, the old rows are dropped and the adapter is notified
                        // before the body is inspected, so a failed or empty reply still leaves
                        // the screen empty.
                        if (num == 1) {
                            list.clear();
                            if (processScheduleAdapter != null) {
                                processScheduleAdapter.notifyDataSetChanged();
                            }
                        }
                        // The "no more data" reply is detected by substring before any JSON
                        // parsing. The empty view is shown only when list is still empty.
                        if (response.contains("没有更多数据")) {
                            if (list.size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.INVISIBLE);
                            } else {
                                recyclerview.setVisibility(View.INVISIBLE);
                                noDataTv.setVisibility(View.VISIBLE);
                            }
                            num--;
                            Toast.makeText(ProcessScheduleActivity2.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // The body is parsed only when it is not the "no more data" reply.
                            // Rows are appended only when the code is "1".
                            processScheduleBean = gson.fromJson(response.toString(), ProcessScheduleBean.class);
                            if ("1".equals(processScheduleBean.getCode())) {
                                ToastKit.INSTANCE.showMessageToast(ProcessScheduleActivity2.this,"刷新成功");
                                list.addAll(processScheduleBean.getStatus());
                                if (list.size() > 0) {
                                    // The adapter is created on the first non-empty result. Later
                                    // results only notify it, because it already holds a reference
                                    // to list.
                                    if ( processScheduleAdapter == null) {
                                        setAdapter(list);
                                    } else {
                                        processScheduleAdapter.notifyDataSetChanged();
                                    }
                                    recyclerview.setVisibility(View.VISIBLE);
                                    noDataTv.setVisibility(View.INVISIBLE);
                                } else {
                                    recyclerview.setVisibility(View.INVISIBLE);
                                    noDataTv.setVisibility(View.VISIBLE);
                                }
                                // Sort options come back with each successful page. They replace
                                // the contents of the list that feeds the sort popup.
                                orderSortList.clear();
                                orderSortList.addAll(processScheduleBean.getOrderSortMap());
                            } else {
                                // Any code other than "1" shows a retry toast and leaves list as
                                // it was after the optional clear above.
                                showToast("请求失败，请重试");
                            }
                        }

                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        orderRefreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * Installs the LinearLayoutManager that the drag callback's movement flags depend on, and
     * registers this activity for the adapter's done and done-time callbacks.
     */
    private void setAdapter(List<ProcessScheduleBean.Status> list) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        processScheduleAdapter = new ProcessScheduleAdapter(ProcessScheduleActivity2.this, list);
        processScheduleAdapter.setOnDoneClickListener(this);
        processScheduleAdapter.setOnDoneTimeClickListener(this);
        recyclerview.setAdapter(processScheduleAdapter);

    }

    @Override
    public void onRefresh() {
        onRefreshLoad();
        startDate=null;
        endDate=null;
        startDate1=null;
        endDate1=null;
        loadData();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread for each posted ProcessSXModel. The event object is not read;
     * loadData uses the processSXModel field, which the popups post themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ProcessSXModel maintainVo3) {
        Log.e("event","收到数据");
        isSelect = true;
        loadData();
    }
    private CommonPopupWindow window;
    private CommonPopupWindow window1;
    private EditText et_plan_order;
    private EditText et_mater_code, et_mater_name, et_model, et_norms, et_order_code, et_compName, et_processName;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_deliveryStartTime;
    private TextView tv_deliveryEndTime;
    private TextView tv_query;
    private TextView tv_reset;
    /**
     * Shared filter state. The query handler fills it, loadData reads it when isSelect is true,
     * and onRefreshLoad replaces it with a new instance.
     */
    private ProcessSXModel processSXModel = new ProcessSXModel();
    /**
     * startDate and endDate are the work-date picks. startDate1 and endDate1 are the
     * delivery-range picks. They are used only for the order checks in initTimePicker.
     */
    private Date startDate,endDate,startDate1,endDate1;
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        tv_deliveryStartTime.setText("");
        tv_deliveryEndTime.setText("");
        tv_endTime.setText("");
        tv_startTime.setText("");
        et_mater_name.setText("");
        et_plan_order.setText("");
        et_norms.setText("");
        et_model.setText("");
        et_mater_code.setText("");
        // Anchored to the title view looked up in initView, using the layoutGravity shared with
        // the sort popup.
        window.showBashOfAnchor(tv_title_right, layoutGravity, 0, 0);
        // Dims the activity while the window is open. The window's dismiss listener restores alpha
        // and clears the flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;//设置黑暗度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Warning rows from the last successful count response, shown by the warning popup.
     */
    List<YujingModel.TempModel> modellist = new ArrayList<>();
    /**
     * 保存
     * */
    private void onClickTitleRight2(View v) {
        // Posts the current order of list as repeated taskIds fields, then reloads on success so
        // the screen shows the server's order.
        String url = Constants.baseUrl + "productionTaskREST/saveProcedureSortList";
        // A new OkHttpClient is built for each save, separate from the client used by the
        // OkHttpUtils calls.
        OkHttpClient mClient = new OkHttpClient();
        FormBody.Builder formbodyBuilder = new FormBody.Builder()
                .add("uuid", (String) GetUserInfo.getData(this, "userId", ""));
        // One taskIds field per row, in list order. For example, rows A, B, C after a drag that
        // moved C to the top are sent as C, A, B.
        for (int i = 0; i < list.size(); i++) {
            formbodyBuilder.add("taskIds", list.get(i).getTaskId());
        }
        FormBody formbody = formbodyBuilder.build();
        Request request = new Request.Builder().url(url).post(formbody).build();
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProcessScheduleActivity2.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, and it is read here. A code other than "1"
                    // or "0" shows nothing.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        // OkHttp calls this on a background thread, so Toast and the refresh
                        // calls are posted to the main thread.
                        // The handler was created on the main thread and ignores what and obj.
                        // Posting any message restores the title buttons for browsing mode on the
                        // UI thread.
                        handler.sendMessage(handler.obtainMessage(11 + 11, ""));
                        // The list is reset and reloaded on the main thread: this callback runs on OkHttp's.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProcessScheduleActivity2.this,"保存成功", Toast.LENGTH_SHORT).show();
                                onRefreshLoad();
                                loadData();
                            }
                        });
                    } else if ("0".equals(code)) {
                        // The server's status text is shown as the toast message.
                        final String status = jsonObject.optString("status");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProcessScheduleActivity2.this, status, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the title bar stays in edit
                    // mode.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handler
     * */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Object o = msg.obj;
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight1.setVisibility(View.VISIBLE);
            tvTitleRight2.setVisibility(View.GONE);
            tvTitleRight3.setVisibility(View.GONE);

        }
    };
    /**
     * 取消
     * */
    private void onClickTitleRight3(View v) {
        // Cancel throws away any local drag order by reloading from the server, then returns the
        // title bar to browsing mode.
        state = 0;
        loadData();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight1.setVisibility(View.VISIBLE);
        tvTitleRight2.setVisibility(View.GONE);
        tvTitleRight3.setVisibility(View.GONE);
    }

    @Override
    protected void onClickTitleRight1(View v) {
        // The sort popup's labels come from orderSortList, which is refreshed on each successful
        // load. A new window is built on every tap.
        super.onClickTitleRight(v);
        String[] gv = new String[orderSortList.size()];
        for (int x = 0; x < orderSortList.size(); x++) {
            gv[x] = orderSortList.get(x).getSortVal();
        }
        window1 = new CommonPopupWindow(ProcessScheduleActivity2.this, R.layout.listview_popupwindow_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            ListViewAdaptWidth listView = null;
            @Override
            protected void initView() {
                View contentView = getContentView();
                //绑定布局中的控件
                listView = (ListViewAdaptWidth) contentView.findViewById(R.id.listview);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProcessScheduleActivity2.this, R.layout.simple_list_item2, gv);
                listView.setAdapter(adapter);

            }
            @Override
            protected void initEvent() {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen option's sortType as text. Posting processSXModel then
                        // reaches getEvent, which sets isSelect and reloads, so the current filter
                        // fields are sent with the new sort.
                        sortId = orderSortList.get(position).getSortType() + "";
                        EventBus.getDefault().post(processSXModel);
                        recyclerview.smoothScrollToPosition(0);
                        window1.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ProcessScheduleActivity2.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        ProcessScheduleActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ProcessScheduleActivity2.this.getWindow().setAttributes(lp);
                    }
                });
            }
        };
        // Shown under the tapped view and dims the activity. The dismiss listener above restores
        // it.
        window1.showBashOfAnchor(v, layoutGravity, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;//设置黑暗度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDone(View view, int position) {
        // Called by the adapter. It switches the title bar to save and cancel, like starting a
        // drag does.
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight1.setVisibility(View.GONE);
        tvTitleRight2.setVisibility(View.VISIBLE);
        tvTitleRight3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoneTime(View mView, final int position, final View itemView) {
        // Opens a date dialog for one row. The picked date is validated against the row's other
        // date, shown in the tapped view and posted for that row's task.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setDialogMode(1);
        datePickerDialog.show();
        //设置日期监听
        datePickerDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                // Month and day are padded to two digits, so month 3 and day 7 become "03" and
                // "07", while month 11 stays "11". That gives the yyyy-MM-dd form compareDate
                // parses.
                String dateText = year+"-"+(month < 10 ? "0" + month : month)+"-"+(day < 10 ? "0" + day : day);
                TextView userViewFinishTime = null;
                String type = "";
                // Both date views are read from the row so each branch can check the other date.
                // The placeholder text "请选择" means no date has been chosen.
                TextView userViewTime = (TextView) itemView.findViewById(R.id.tv_time);
                TextView userViewFinishTime2 = (TextView) itemView.findViewById(R.id.tv_finishTime);
                // Finish-date branch. A start date must already be chosen, and the new finish must
                // not be earlier than it.
                if (mView.getId() == R.id.tv_finishTime) {
                    userViewFinishTime = (TextView) mView.findViewById(R.id.tv_finishTime);
                    type = "end";
                    if ("请选择".equals(userViewTime.getText().toString())) {
                        Toast.makeText(ProcessScheduleActivity2.this, "请先选择开工日期", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!"请选择".equals(userViewTime.getText().toString())) {
                        // compareDate returns true when the new finish is strictly earlier. For
                        // example, with the start on day 5, a finish on day 3 is rejected and a
                        // finish on day 5 is accepted.
                        boolean result = compareDate(dateText, userViewTime.getText().toString());
                        if (result) {
                            Toast.makeText(ProcessScheduleActivity2.this, "完工日期要大于开工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (mView.getId() == R.id.tv_time) {
                    // findViewById on a view whose own id matches returns that view, so this is
                    // the tapped field itself.
                    userViewFinishTime = (TextView) mView.findViewById(R.id.tv_time);
                    type = "start";
                    // Start-date branch. When a finish is set, the new start must be strictly
                    // earlier: with the finish on day 5, day 4 passes and day 5 is rejected.
                    if (!"请选择".equals(userViewFinishTime2.getText().toString())) {
                        boolean result = compareDate(dateText, userViewFinishTime2.getText().toString());
                        if (!result) {
                            Toast.makeText(ProcessScheduleActivity2.this, "开工日期要小于完工日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The text is written before updateDate reads the row's views, so the start or
                // finish value passed along already holds the new date.
                userViewFinishTime.setText(dateText);
                updateDate(dateText, list.get(position).getTaskId(), type, userViewTime.getText().toString(), userViewFinishTime2.getText().toString());

            }
        });
    }
    /**
     * 比较时间大小
     *
     * @param s1
     * @param s2
     * @return result
     */
    private boolean compareDate(String s1, String s2) {
        // Returns true only when s1 is strictly earlier than s2. Equal dates, and any string that
        // fails to parse, give false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c1 = java.util.Calendar.getInstance();
        java.util.Calendar c2 = java.util.Calendar.getInstance();

        boolean result = false;
        try {
            c1.setTime(df.parse(s1));
            c2.setTime(df.parse(s2));
            if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * updateDate
     *
     * @param dateText taskId
     */
    private void updateDate(String dateText, String taskid, String type, String startTime, String endTime) {
        // Posts one task's dates. The changed date is always sent, and the other date is included
        // only when it is not the placeholder.
        PostFormBuilder PostFormBuilder = OkHttpUtils.post().url(Constants.baseUrl + "productionTaskREST/updateProcedureSortDate");
        PostFormBuilder.addParams("taskId", taskid);
        if ("start".equals(type)) {//修改开工日期
            PostFormBuilder.addParams("beginDate", dateText);
            if (!"请选择".equals(endTime)) {
                PostFormBuilder.addParams("endDate", endTime);
            }
        } else if ("end".equals(type)) {//修改完工日期
            // Changing the finish also sends the existing start, when one is set, so the server
            // receives the full pair.
            if (!"请选择".equals(startTime)) {
                PostFormBuilder.addParams("beginDate", startTime);
            }
            PostFormBuilder.addParams("endDate", dateText);
        }
        // Only a toast reflects the outcome. The row text was already changed before the request,
        // whether or not the save succeeds.
        PostFormBuilder.build().execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("action", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.optString("code");
                            if ("1".equals(code)) {
                                Toast.makeText(ProcessScheduleActivity2.this, "保存成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProcessScheduleActivity2.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resets everything loadData reads back to the unfiltered default: sort "-1", no warning
     * window, no filter, fresh-load mode.
     */
    private void onRefreshLoad() {
        //初始样式
        sortId = "-1";
        // An empty string makes loadData omit warnDateCount.
        warnDateCount = "";
        isSelect = false;
        state = 0;
        // Removes the current row views at once, before the next response clears list and notifies
        // the adapter.
        recyclerview.removeAllViews();
        // A new model is assigned rather than cleared field by field. The popups read the field
        // each time, so they pick up the new instance.
        processSXModel = new ProcessSXModel();
    }

    /**
     * Empty implementation. The title buttons use their own listeners set in bindView.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * Loads the category options for the filter window's second spinner, using the stored company
     * id and a fixed "1" argument.
     */
    private void materialAppgetSelectList() {

        HttpKit3.getInstance().create(Api.class).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeiBieModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LeiBieModel value) {
                        // idModels and the label list are built in the same order with a
                        // placeholder at index 0, so a spinner position indexes both. For example,
                        // position 2 is the second category returned.
                        final List<IDModel> idModels = new ArrayList<>();
                        List<String> list = new ArrayList<>();
                        idModels.add(new IDModel("请选择", ""));
                        list.add("请选择");
                        for (int i = 0; i < value.getCategoryList().size(); i++) {
                            LeiBieModel.UnitModel model = value.getCategoryList().get(i);
                            idModels.add(new IDModel(model.getDicname(), model.getDicid()));
                            list.add(model.getDicname());
                        }
                        // 适配器
                        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(ProcessScheduleActivity2.this,
                                R.layout.spinner_item_2, list);
                        // 设置样式
                        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // 加载适配器
                        spinner_leibie.setAdapter(arr_adapter);
                        // Starts the tag at the placeholder's empty code, so a query before any
                        // selection sends no category.
                        if(!idModels.isEmpty()) {
                            spinner_leibie.setTag(idModels.get(0).getCode());
                        }
                        spinner_leibie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner position is used directly as an index into idModels,
                                // which works because the adapter was built from the parallel
                                // label list.
                                spinner_leibie.setTag(idModels.get(position).getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Enables long-press vertical drag reordering without swiping. Dragging changes list in place
     * and switches the title bar to save and cancel.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {


        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags;
            // GridLayoutManager is checked first because it extends LinearLayoutManager. The list
            // uses the linear manager from setAdapter, so rows move only up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            // Zero swipe flags means rows cannot be swiped away, so onSwiped is never triggered.
            int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged entry one step at a time so the other entries keep their relative
            // order. For example, moving from 1 to 3 swaps (1,2) then (2,3), and the entries at 2
            // and 3 each move up by one.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Only the moved positions are notified during the drag. clearView rebinds all rows
            // when the drag ends.
            processScheduleAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // On drag start, pull-to-refresh is disabled so the vertical drag is not taken as a
            // refresh. The row turns red and the title bar switches to save and cancel.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                orderRefreshLayout.setEnabled(false);
                viewHolder.itemView.setBackgroundColor(Color.RED);
                tvTitleRight.setVisibility(View.GONE);
                tvTitleRight1.setVisibility(View.GONE);
                tvTitleRight2.setVisibility(View.VISIBLE);
                tvTitleRight3.setVisibility(View.VISIBLE);
                // A 70 ms vibration confirms that the long press picked up the row.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Restores the row background and re-enables pull-to-refresh once the drag or settle
            // animation ends.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            orderRefreshLayout.setEnabled(true);
            // Rebinds all rows after the drag, since onMove notified only the moved positions.
            processScheduleAdapter.notifyDataSetChanged();
        }
    });

}
