/*
 * Binds each production-plan row from a list of PlanScheduleBean.Status and wires up the row's
 * controls. Pause and run each ask for confirmation, then post a YunXingModel with the flipped
 * state to the default EventBus. The start and end time fields hand off to onDoneTimeClickListener
 * and use the adapter-wide flag to chain one time pick into the other. The up arrow moves a row to
 * the top and reports it through onDoneClickListener, and tapping the detail area opens
 * PlanScheduleDetailActivity. setData sets every listener again on each bind, so each listener
 * captures the current row's model and position.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.model.local.BaseModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.myinterface.MyListener;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreeactivity.PlanScheduleDetailActivity;
import com.elsanex.lawtree.lawtreebean.PlanScheduleBean;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.lawtree.lawtreeutils.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PlanScheduleAdapter extends RecyclerView.Adapter<PlanScheduleAdapter.ViewHoder> {
    /**
     * The constructor replaces this with the caller's own list, not a copy, so the up arrow's
     * swaps also reorder the caller's list. A null list shows zero rows.
     */
    List<PlanScheduleBean.Status> list = new ArrayList<>();
    private onDoneClickListener onDoneClickListener;
    private onDoneTimeClickListener onDoneTimeClickListener;
    /**
     * Time-pick state that all rows share: 0 means no pick is in progress, 1 means a start-time
     * pick that chains to the end time, and 2 means an end-time pick that chains to the start
     * time.
     */
    int flag = 0;
    /**
     * Must be an Activity, because the pause, run and time dialogs cast it to one.
     */
    Context context;
    public PlanScheduleAdapter(Context context, List<PlanScheduleBean.Status> list) {
        this.list = list;
        this.context=context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public PlanScheduleAdapter.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanScheduleAdapter.ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_plan_schedule_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanScheduleAdapter.ViewHoder hoder, int position) {
        // Hands over the whole list and the position. setData looks up the row and reattaches
        // every listener, so a recycled holder never keeps handlers from a previous row.
        hoder.setData(list, position,hoder);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnDoneClickListener(PlanScheduleAdapter.onDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    public void setOnDoneTimeClickListener(onDoneTimeClickListener onDoneTimeClickListener) {
        this.onDoneTimeClickListener = onDoneTimeClickListener;
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View views;
        private TextView tv_order_code;
        private TextView tv_order_materName;
        private TextView tv_time;
        private TextView tv_size, tv_type, tv_jiandan_riqi, tv_category
                , tv_wanglai, tv_bom, tv_huansuan, tv_task_num,tv_finishTime
                ,tv_zanting,tv_yunxing,tv_yunxing_status,tv_order_procedureName,tv_good_code
                ,tv_date_time;
        private LinearLayout ll_item;
        private ImageView iv_detail, iv_img, ic_up, ic_move, iv_imgs,iv_yujing;

        public ViewHoder(View views) {
            super(views);
            this.views = views;
            tv_yunxing=views.findViewById(R.id.tv_yunxing);
            tv_zanting=views.findViewById(R.id.tv_zanting);
            tv_yunxing_status=views.findViewById(R.id.tv_yunxing_status);
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View view) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = view.getTag();
                    // Of the two listeners, the first does nothing and only the second posts the
                    // tag. The tag is set only while orderState is 0, so the posted model carries
                    // orderState 1.
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String btnTxt, @NotNull View dialog) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String btnTxt, @NotNull View dialog) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View view) {
                    final Object clickedTag = view.getTag();
                    // The run tag is set only while orderState is 1, so the model posted here
                    // carries orderState 0.
                    DialogKit.INSTANCE.getMessageDialog((Activity)context, "提示\n是否确认运行该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String btnTxt, @NotNull View dialog) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String btnTxt, @NotNull View dialog) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });
            iv_imgs=views.findViewById(R.id.iv_imgs);
             tv_bom=views.findViewById(R.id.tv_bom);
             tv_huansuan=views.findViewById(R.id.tv_huansuan);
             tv_jiandan_riqi=views.findViewById(R.id.tv_jiandan_riqi);
             tv_category=views.findViewById(R.id.tv_category);
             tv_wanglai=views.findViewById(R.id.tv_wanglai);
            iv_detail = (ImageView) views.findViewById(R.id.iv_detail);
            tv_order_code = (TextView) views.findViewById(R.id.tv_order_code);
            tv_time = (TextView) views.findViewById(R.id.tv_time);
            tv_good_code = (TextView) views.findViewById(R.id.tv_good_code);
            tv_date_time = (TextView) views.findViewById(R.id.tv_date_time);
            tv_order_materName = (TextView) views.findViewById(R.id.tv_order_materName);
            tv_size = (TextView) views.findViewById(R.id.tv_size);
            tv_type = (TextView) views.findViewById(R.id.tv_type);
            tv_task_num = (TextView) views.findViewById(R.id.tv_task_num);
            iv_img = (ImageView) views.findViewById(R.id.iv_img);
            ic_up = (ImageView) views.findViewById(R.id.ic_up);
            ic_move = (ImageView) views.findViewById(R.id.ic_move);
            tv_finishTime =  views.findViewById(R.id.tv_finishTime);
            ll_item=views.findViewById(R.id.ll_detail);
            iv_yujing=views.findViewById(R.id.iv_yujing);
            // The root's click goes to the empty onClick below. Opening details is handled
            // separately by the ll_detail listener in setData.
            views.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        public void setData(List<PlanScheduleBean.Status> list, int position,PlanScheduleAdapter.ViewHoder hoder) {
            PlanScheduleBean.Status model= list.get(position);
            // A fresh model is built on each bind from planId, with the order type taken from
            // OrderTypeArr.ShenchanStop. The state flips: 0 becomes 1, and every other value,
            // including 1, becomes 0.
            YunXingModel model1=new YunXingModel();
            model1.setOrderId(model.getPlanId());
            model1.setOrderType(OrderTypeArr.ShenchanStop.getI());
            if (model.getOrderState()==0){
                model1.setOrderState(1);
            }else{
                model1.setOrderState(0);
            }
            tv_yunxing_status.setText("运行状态："+model.getOrderStopName());
            // States 0 and 1 show one button. Any other value hides both buttons and clears their
            // tags.
            if (model.getOrderState()==0){
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(model1);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }else if (model.getOrderState()==1){
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(model1);
            }else{
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }

            // Each of these four fields falls back to 暂无 when its value is null or empty.
            if (model.getCompName()!=null&&!model.getCompName().isEmpty()){
                tv_wanglai.setText("往来单位："+model.getCompName());

            }else{
                tv_wanglai.setText("往来单位：暂无");
            }
            if (model.getCategoryName()!=null&&!model.getCategoryName().isEmpty()){
                tv_category.setText("类别："+model.getCategoryName());

            }else{
                tv_category.setText("类别：暂无");
            }
            if (model.getToProductionDate()!=null&&!model.getToProductionDate().isEmpty()){
                tv_jiandan_riqi.setText("建单日期："+model.getToProductionDate());

            }else{
                tv_jiandan_riqi.setText("建单日期：暂无");
            }
            if (model.getVerName()!=null&&!model.getVerName().isEmpty()){
                tv_bom.setText("BOM版本："+model.getVerName());

            }else{
                tv_bom.setText("BOM版本：暂无");
            }
            // Warning icons are checked in priority order. Yellow without red uses app_warning1,
            // red with yellow uses app_warning2, and then warnStatus uses app_warning3. In every
            // other case the icon is hidden.
            if (model.getRedStatus()!=1&&model.getYellowStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning1);
            }else if (model.getRedStatus()==1&&model.getYellowStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning2);
            }else if(model.getWarnStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning3);
            }else{
                iv_yujing.setVisibility(View.GONE);
            }
            /**
             * 隐藏上移按钮
             */
            if (position == 0) {
                ic_up.setVisibility(View.GONE);
            } else {
                ic_up.setVisibility(View.VISIBLE);
            }
            // list.get(position) is the same object as model, so these lines and the ones below
            // read the same row.
            tv_order_code.setText("生产计划号："+list.get(position).getPlanCode());
            tv_good_code.setText("物料编号："+list.get(position).getMaterCodeNick());
            tv_date_time.setText("交付日期："+list.get(position).getDeliveryTime());
            tv_order_materName.setText(list.get(position).getMaterName());
            // Tapping the name opens a list dialog with an empty title and the full material name
            // as its only item. Choosing the item runs an empty handler.
            tv_order_materName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = {list.get(position).getMaterName()};
                    new AlertDialog.Builder(views.getContext()).setTitle("")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }
            });
            // StringUtils.isNotEmpty treats null as empty, so a missing begin or end time shows
            // 请选择.
            if (StringUtils.isNotEmpty(list.get(position).getBeginTime())) {
                tv_time.setText(list.get(position).getBeginTime());
            } else {
                tv_time.setText("请选择");
            }
            if (StringUtils.isNotEmpty(list.get(position).getEndTime())) {
                tv_finishTime.setText(list.get(position).getEndTime());
            } else {
                tv_finishTime.setText("请选择");
            }
            tv_size.setText("规格尺寸：" + StringTool.format(list.get(position).getNorms()));
            tv_type.setText("型号：" + StringTool.format(list.get(position).getModel()));
            // Shows finished over planned, then the unit name. For example, 5 finished out of 10
            // planned gives 5/10 followed by unitName. The empty string adds nothing.
            tv_task_num.setText("计划数量：" + NumberUtils.formatNumber(list.get(position).getActualFinNum()) + "/" + NumberUtils.formatNumber(list.get(position).getPlanNum())
                    + "" + list.get(position).getUnitName());

            // The converted amount is planNum times weight, in the unit whose dicid matches
            // weightUinitId. For example, planNum 10 and weight 2.5 give 25 followed by that
            // unit's name. If nothing matches, or the stored JSON is empty, the text shows 暂无.
            if (model.getWeight()!=null&&!model.getWeight().isEmpty()){
                // The unit list is read from stored user data under the key weightUnit, with an
                // empty default, and parsed by Gson on every bind.
                String weightJson= (String) GetUserInfo.getData(NimApplication.instance(),"weightUnit","");
                Gson gson=new Gson();
                DanweiModel danweiModel=gson.fromJson(weightJson, DanweiModel.class);
                // The default is set before the search so that a recycled view never keeps an
                // amount from an earlier row.
                tv_huansuan.setText("换算量：暂无");
                if (danweiModel!=null){
                    // The loop breaks on the first unit whose dicid equals weightUinitId, so if
                    // ids repeat, the earliest entry wins.
                    for (int i = 0; i <danweiModel.getStatus().size() ; i++) {
                        DanweiModel.TempModel tempModel=danweiModel.getStatus().get(i);
                        if (tempModel.getDicid().equals(model.getWeightUinitId())){
                            // planNum goes through NumberUtils.formatNumber and is parsed back to
                            // a double. It is then multiplied by the parsed weight using
                            // ArithUtil.mul and passed through DoubleUtil.replace before the unit
                            // name is appended.
                            tv_huansuan.setText("换算量："+DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getPlanNum())),Double.parseDouble(model.getWeight()))))+tempModel.getDicname());
                        break;
                        }
                    }
                }
            }else{
                tv_huansuan.setText("换算量：暂无");
            }

            // Starting here with flag 0, flag becomes 1 and the listener receives 1. If it fires
            // onDoneTime, tv_finishTime is tapped in code, sees flag 1, resets flag to 0 and calls
            // the listener again with 0 and an empty onDoneTime, which ends the chain. noDoneTime
            // resets flag to 0 at any step.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Times can be edited only while orderState is 0. Any other state shows a
                    // one-button message instead.
                    if (model.getOrderState()!=0){
                        DialogKit.INSTANCE.getOneDialog((Activity)context,"运行状态为暂停,不能操作");
                    }else{
                        if (flag == 0 || flag == 1) {
                            flag = 1;
                            if (onDoneTimeClickListener != null) {
                                onDoneTimeClickListener.onDoneTime(v, position, views, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        tv_finishTime.callOnClick();
                                    }
                                }, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        flag = 0;
                                    }
                                }, flag);
                            }
                        } else if (flag == 2) {
                            flag = 0;
                            if (onDoneTimeClickListener != null) {
                                onDoneTimeClickListener.onDoneTime(v, position, views, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                    }
                                }, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        flag = 0;
                                    }
                                }, flag);
                            }
                        }
                    }
                }
            });

            // Mirrors the start-time handler. Starting here sets flag to 2, and a completed pick
            // taps tv_time, which takes its flag 2 branch, resets flag to 0 and ends the chain.
            tv_finishTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getOrderState()!=0){
                        DialogKit.INSTANCE.getOneDialog((Activity)context,"运行状态为暂停,不能操作");
                    }else{

                        if (flag == 0 || flag == 2) {
                            flag = 2;
                            if (onDoneTimeClickListener != null) {
                                onDoneTimeClickListener.onDoneTime(v, position, views, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        tv_time.callOnClick();
                                    }
                                }, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        flag = 0;
                                    }
                                }, flag);
                            }
                        } else if (flag == 1) {
                            flag = 0;
                            if (onDoneTimeClickListener != null) {
                                onDoneTimeClickListener.onDoneTime(v, position, views, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {

                                    }
                                }, new MyListener() {
                                    @Override
                                    public void event(@NotNull BaseModel o) {
                                        flag = 0;
                                    }
                                }, flag);
                            }
                        }
                    }
                }
            });


            ic_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Swaps step by step down to index 0, so the tapped row ends up first and the
                    // rows above it each move down one place. For position 3 in [A,B,C,D], this
                    // gives [A,B,D,C], then [A,D,B,C], then [D,A,B,C].
                    for (int i = position; i > 0; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                    // Every row from 0 to the old position has a new index. A full refresh rebinds
                    // them, so their captured positions and the hidden up arrow on row 0 stay
                    // correct. onDone then receives the position from before the move.
                    notifyDataSetChanged();
                    if (onDoneClickListener != null) {
                        onDoneClickListener.onDone(v, position);
                    }
                }
            });

            ic_move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives a Bundle under the extra plan, holding this row's
                    // productionId and planId.
                    Intent intent=new Intent(context, PlanScheduleDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("productionId",list.get(position).getProductionId());
                    bundle.putString("planId",list.get(position).getPlanId());
                    intent.putExtra("plan",bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Called on each time tap with the tapped view, the row position, the row root and the current
     * flag. onDoneTime chains to the other time field when flag is 1 or 2 and is empty when flag
     * is 0. noDoneTime resets flag to 0.
     */
    public interface onDoneTimeClickListener {
        void onDoneTime(View v, int postion, View views, MyListener onDoneTime, MyListener noDoneTime,
                        int flag);
    }

    /**
     * Called after the up arrow has moved a row to the top and the list has been refreshed.
     * position is the row's index before the move.
     */
    public interface onDoneClickListener {
        void onDone(View view, int position);
    }

}
