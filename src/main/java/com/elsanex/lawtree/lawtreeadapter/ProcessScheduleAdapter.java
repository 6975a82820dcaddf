/*
 * Shows production schedule entries in a RecyclerView, where each row shows one of two layouts
 * chosen by the item's day type: a dispatch record for day type "3" and a plan/process row
 * otherwise. The adapter holds the item list, a selection-mode flag and a selection list, and
 * onBindViewHolder hands each row to ViewHoder.setData, which picks the layout and fills it. Row
 * buttons either start an activity with intent extras, or ask for confirmation in a dialog and
 * then post a tag object on the default EventBus for a subscriber to act on. Binding sets or
 * clears view tags that the click handlers read later, and time taps and move-to-top are passed
 * out through two optional callbacks set on the adapter.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.activity.PaiGongActivity;
import com.elsanex.lawtree.kotlin.activity.PaiGongDetailActivity;
import com.elsanex.lawtree.kotlin.activity.XiugaiPaiGongActivity;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.model.local.GongXuCloseModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.lawtree.lawtreeutils.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Binds ProcessScheduleBean.Status items; the constructor keeps the caller's list reference, so
 * the swaps made by the up arrow reorder the caller's own list as well.
 */
public class ProcessScheduleAdapter extends RecyclerView.Adapter<ProcessScheduleAdapter.ViewHoder> {

    /**
     * Replaced by the list given to the constructor; it may end up null, which getItemCount treats
     * as an empty list.
     */
    List<ProcessScheduleBean.Status> list = new ArrayList<>();
    Context context;
    /**
     * Selection mode for plan rows: when true a check icon is shown and tapping the row toggles
     * the item in selectList; a change only shows up on rows bound afterwards.
     */
    boolean isshow = false;
    /**
     * Items ticked in selection mode; contains and remove on this list depend on how Status
     * defines equals.
     */
    private List<ProcessScheduleBean.Status> selectList = new ArrayList<>();

    /**
     * Stores the given reference rather than a copy, so the caller and the adapter share one list;
     * rows read it through selectList.contains when they are next bound.
     */
    public void setSelectList(List<ProcessScheduleBean.Status> selectList) {
        this.selectList = selectList;
    }

    /**
     * Returns the live list that tap handlers add to and remove from, not a snapshot.
     */
    public List<ProcessScheduleBean.Status> getSelectList() {
        return selectList;
    }

    /**
     * Only stores the flag and does not notify the adapter, so the caller has to trigger a rebind
     * for rows already on screen to change.
     */
    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }


    /**
     * Keeps both references; the context is later cast to Activity for dialogs, so it has to be an
     * Activity.
     */
    public ProcessScheduleAdapter(Context context, List<ProcessScheduleBean.Status> list) {
        this.list = list;
        this.context = context;


    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts sit in one inflated item view; attachToRoot is false because the
        // RecyclerView attaches the view itself.
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_process_schedule_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHoder holder, final int position) {

        // The position captured here is the one at bind time; listeners set during binding keep it
        // until the row is bound again.
        holder.setData(list, position, holder);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the views of both layouts; listeners added in the constructor stay for the life of the
     * holder and read view tags, while setData refreshes the tags and adds the listeners that
     * capture the bound item.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View views;
        private TextView tv_order_code;
        private TextView tv_good_code;
        private TextView tv_order_materName;
        private TextView tv_order_procedureName;
        private TextView tv_size;
        private TextView tv_type;
        private TextView tv_task_num;
        private TextView tv_time;
        private TextView tv_finishTime;
        private ImageView iv_img;
        private ImageView ic_move;
        private ImageView ic_up;
        private TextView tv_date_time;
        private TextView tv_wanglai;
        private TextView tv_category;
        private TextView tv_jiandan_riqi;
        private TextView tv_huansuan;
        private TextView tv_bom;
        private RelativeLayout rl_yunxing;
        private View include_ly_layout_1;
        private ImageView iv_check;
        private RelativeLayout rl_guanbi_liyou;
        private TextView tv_guanbi_liyou;
        private TextView tv_gongxu_guanbi;
        private TextView tv_paigong;
        private TextView tv_zanting;
        private TextView tv_yunxing;
        private TextView tv_yunxing_status;
        private ImageView iv_yujing;
        private RelativeLayout rl_detail;


        /**
         * Looks up the views and wires the fixed listeners once per holder, before any item is
         * bound, so tag checks in those listeners see null until the first bind.
         */
        public ViewHoder(View views) {
            super(views);
            this.views = views;
            initOthers(views);
            initPaiGong(views);
        }

        /**
         * 派工
         */
        //基本信息
        private TextView tv_order_procedureName_2;
        private TextView tv_order_materName_2;
        private TextView tv_good_code_2;
        private TextView tv_size_2;
        private TextView tv_type_2;
        private TextView tv_task_num_2;
        private TextView tv_huansuan_2;
        private TextView tv_category_2;
        private TextView tv_bom_2;
        //派工详情
        private TextView tv_weiwwai_count_2;
        private TextView tv_plan_man_2;
        private TextView tv_plan_man_name_2;
        private TextView tv_paigong_count_2;
        private TextView tv_finish_count_2;
        private TextView tv_hege_count_2;
        private TextView tv_gongfei_count_2;
        private TextView tv_liaofei_count_2;
        private TextView tv_paigong_date_2;
        private TextView tv_shenchan_status_2;
        private TextView tv_caozuo_man_2;
        private RelativeLayout rl_paigong_caozuo_2;
        private TextView tv_xiugai_2;
        private TextView tv_chexiao_2;
        private View include_ly_layout_2;
        private ImageView iv_imgs_2;
        private ImageView ic_up_2;
        private ImageView ic_move_2;


        /**
         * Finds the dispatch layout's views and attaches the edit and cancel handlers; the
         * overload that takes a Status fills this layout with data.
         */
        private  void initPaiGong(View view){
            include_ly_layout_2 = view.findViewById(R.id.include_ly_layout_2);

            iv_imgs_2 = view.findViewById(R.id.iv_imgs_2);
            ic_up_2 = view.findViewById(R.id.ic_up_2);
            ic_move_2 = view.findViewById(R.id.ic_move_2);
            tv_order_materName_2 = view.findViewById(R.id.tv_order_materName_2);
            tv_order_procedureName_2 = view.findViewById(R.id.tv_order_procedureName_2);
            tv_good_code_2 = view.findViewById(R.id.tv_good_code_2);
            tv_size_2 = view.findViewById(R.id.tv_size_2);
            tv_type_2 = view.findViewById(R.id.tv_type_2);
            tv_bom_2 = view.findViewById(R.id.tv_bom_2);
            tv_category_2 = view.findViewById(R.id.tv_category_2);
            tv_task_num_2 = view.findViewById(R.id.tv_task_num_2);
            tv_huansuan_2 = view.findViewById(R.id.tv_huansuan_2);
            tv_weiwwai_count_2 = view.findViewById(R.id.tv_weiwwai_count_2);
            tv_plan_man_2 = view.findViewById(R.id.tv_plan_man_2);
            tv_plan_man_name_2 = view.findViewById(R.id.tv_plan_man_name_2);
            tv_paigong_count_2 = view.findViewById(R.id.tv_paigong_count_2);
            tv_finish_count_2 = view.findViewById(R.id.tv_finish_count_2);
            tv_hege_count_2 = view.findViewById(R.id.tv_hege_count_2);
            tv_gongfei_count_2 = view.findViewById(R.id.tv_gongfei_count_2);
            tv_liaofei_count_2 = view.findViewById(R.id.tv_liaofei_count_2);
            tv_paigong_date_2 = view.findViewById(R.id.tv_paigong_date_2);
            tv_shenchan_status_2 = view.findViewById(R.id.tv_shenchan_status_2);
            tv_caozuo_man_2 = view.findViewById(R.id.tv_caozuo_man_2);
            tv_xiugai_2 = view.findViewById(R.id.tv_xiugai_2);

            tv_xiugai_2.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is the whole Status, set by initPaiGong(model); it stays null on a
                    // holder that has only shown plan rows.
                    if (tv_xiugai_2.getTag() != null) {

                        ProcessScheduleBean.Status status = (ProcessScheduleBean.Status) tv_xiugai_2.getTag();

                        // Passes the dispatch id, task id, task count, outsourced count and
                        // dispatched count as extras for the edit screen.
                        Intent intent = new Intent()
                                .putExtra("disId", status.getDisId())
                                .putExtra("taskId", status.getTaskId())
                                .putExtra("taskNum", status.getTaskNum())
                                .putExtra("outsourceNum", status.getOutsourceNum())
                                .putExtra("pgsum", status.getPgsum());
                        XiugaiPaiGongActivity.start(context, intent);
                    }
                }
            });

            tv_chexiao_2 = view.findViewById(R.id.tv_chexiao_2);
            tv_chexiao_2.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(final View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();

                    // The first listener does nothing; the second posts a string event made of a
                    // fixed prefix, a "|" and the dispatch id from the tag, so a dispatch id of 42
                    // gives "ProcessScheduleActivity3|42".
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认撤销派工", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {
                            if (clickedTag != null) {
                                EventBus.getDefault().post("ProcessScheduleActivity3" + "|" + clickedTag);
                            }
                        }
                    }).show();


                }
            });
            // Holds the edit and cancel actions; initPaiGong(model) shows or hides it depending on
            // the production status.
            rl_paigong_caozuo_2 = view.findViewById(R.id.rl_paigong_caozuo_2);


        }


        /**
         * Finds the plan layout's views and attaches the handlers that work from the tags set by
         * initOthers(model).
         */
        private void initOthers(View view) {
            include_ly_layout_1 = view.findViewById(R.id.include_ly_layout_1);
            iv_check = view.findViewById(R.id.iv_check);


            rl_detail = view.findViewById(R.id.rl_detail);
            rl_detail.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // This tag is set only when orderState is 0 and the dispatch switch is on; in
                    // every other case it is null and the tap is ignored.
                    if (rl_detail.getTag() != null) {

                        ProcessScheduleBean.Status status = (ProcessScheduleBean.Status) rl_detail.getTag();

                        // The detail screen gets the task id, task count and outsourced count, but
                        // not a dispatch id.
                        Intent intent = new Intent()
                                .putExtra("taskId", status.getTaskId())
                                .putExtra("taskNum", status.getTaskNum())
                                .putExtra("outsourceNum", status.getOutsourceNum());
                        PaiGongDetailActivity.start(context, intent);
                    }
                }
            });


            rl_yunxing = view.findViewById(R.id.rl_yunxing);
            rl_guanbi_liyou = view.findViewById(R.id.rl_guanbi_liyou);
            tv_guanbi_liyou = view.findViewById(R.id.tv_guanbi_liyou);
            tv_paigong = view.findViewById(R.id.tv_paigong);
            tv_gongxu_guanbi = view.findViewById(R.id.tv_gongxu_guanbi);
            tv_paigong.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The instanceof test also rejects a null tag, so the first null check adds
                    // nothing.
                    if (tv_paigong.getTag() != null && tv_paigong.getTag() instanceof ProcessScheduleBean.Status) {
                        ProcessScheduleBean.Status status = (ProcessScheduleBean.Status) tv_paigong.getTag();

                        // The dispatch screen takes a list under "paigong", so the single item is
                        // wrapped, and the ArrayList is cast to Serializable to choose that
                        // putExtra overload.
                        List<ProcessScheduleBean.Status> tempList = new ArrayList<>();
                        tempList.add(status);
                        Intent intent = new Intent()
                                .putExtra("paigong", (Serializable) tempList);
                        PaiGongActivity.start(context, intent);

                    }

                }
            });
            tv_gongxu_guanbi.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(final View v) {

                    final Object closeTag = v.getTag();
                    // Opens a dialog with a text prompt asking for the reason for closing; the
                    // confirm listener receives the entered text as str and stores it as the close
                    // remark.
                    DialogKit.INSTANCE.getTwoDialog(
                            (Activity) context,
                            "提示？",
                            "",
                            "请输入关闭理由",
                            new DialogKit.OnDialogClickListener() {
                                @Override
                                public void onClick(@NotNull String str, @NotNull View view) {

                                }
                            },
                            new DialogKit.OnDialogClickListener() {
                                @Override
                                public void onClick(@NotNull String str, @NotNull View view) {
                                    // The tag is read when the button is tapped, so a rebind while
                                    // the dialog is open does not change the task that is closed.
                                    // The instanceof check also skips a null tag.
                                    if (closeTag != null && closeTag instanceof GongXuCloseModel) {
                                        GongXuCloseModel gongXuCloseModel = (GongXuCloseModel) closeTag;
                                        gongXuCloseModel.setCloseRemark(str);
                                        // Posts the GongXuCloseModel itself, so subscribers tell
                                        // this event apart from the YunXingModel and String events
                                        // by its type.
                                        EventBus.getDefault().post(gongXuCloseModel);
                                    }
                                }
                            },
                            true, true, true, "取消", "确定").show();


                }
            });


            tv_yunxing = view.findViewById(R.id.tv_yunxing);
            tv_zanting = view.findViewById(R.id.tv_zanting);
            tv_yunxing_status = view.findViewById(R.id.tv_yunxing_status);


            // Pause confirmation: the second listener posts the YunXingModel set as tag while
            // binding, whose orderState already holds the state to switch to.
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(final View v) {
                    final Object clickedTag = v.getTag();

                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();

                }
            });
            // Run confirmation works like pause; this button's tag carries a YunXingModel only for
            // rows whose orderState is 1.
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(final View v) {
                    final Object clickedTag = v.getTag();

                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认运行该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String str, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();


                }
            });


            tv_bom = view.findViewById(R.id.tv_bom);
            tv_huansuan = view.findViewById(R.id.tv_huansuan);
            tv_jiandan_riqi = view.findViewById(R.id.tv_jiandan_riqi);
            tv_category = view.findViewById(R.id.tv_category);
            tv_wanglai = view.findViewById(R.id.tv_wanglai);
            tv_order_code = view.findViewById(R.id.tv_order_code);
            tv_time = view.findViewById(R.id.tv_time);
            tv_good_code = view.findViewById(R.id.tv_good_code);
            tv_date_time = view.findViewById(R.id.tv_date_time);
            tv_order_materName = view.findViewById(R.id.tv_order_materName);
            tv_order_procedureName = view.findViewById(R.id.tv_order_procedureName);
            tv_size = view.findViewById(R.id.tv_size);
            tv_type = view.findViewById(R.id.tv_type);
            tv_task_num = view.findViewById(R.id.tv_task_num);
            iv_img = view.findViewById(R.id.iv_img);
            ic_up = view.findViewById(R.id.ic_up);
            ic_move = view.findViewById(R.id.ic_move);
            tv_finishTime = view.findViewById(R.id.tv_finishTime);

            iv_yujing = view.findViewById(R.id.iv_yujing);

        }

        /**
         * The list and holder arguments come from onBindViewHolder; the row is filled from
         * list.get(position), and the layout not used is set to GONE so only one shows.
         */
        public void setData(List<ProcessScheduleBean.Status> list, final int position, final ViewHoder holder) {
            final ProcessScheduleBean.Status model = list.get(position);

            // Calling equals on the literal also covers a null dayType, which falls through to the
            // plan layout.
            if ("3".equals(model.getDayType())) {
                include_ly_layout_2.setVisibility(View.VISIBLE);
                include_ly_layout_1.setVisibility(View.GONE);
                initPaiGong(model, position);
            } else {
                include_ly_layout_1.setVisibility(View.VISIBLE);
                include_ly_layout_2.setVisibility(View.GONE);

                // Selection mode sets the check icon from selectList on every bind, so a recycled
                // row cannot show the previous item's tick.
                if (isshow) {

                    iv_check.setVisibility(View.VISIBLE);
                    boolean selected = selectList.contains(model);
                    iv_check.setTag(selected);
                    iv_check.setImageResource(selected ? R.drawable.radio_pay : R.drawable.radio_pay_no);
                    include_ly_layout_1.setOnClickListener(new SingleClickUtil() {
                        @Override
                        protected void onSingleClick(View v) {
                            // Only rows whose orderState is 0 can be selected; any other state
                            // shows a message dialog and leaves the selection unchanged.
                            if (model.getOrderState() != 0) {
                                DialogKit.INSTANCE.getOneDialog((Activity) context, "运行状态为暂停,不能提交");
                                return;
                            }

                            // Selection state lives in the check view's tag and starts as false.
                            // Binding sets the tag from selectList, so a recycled row starts out
                            // with this item's own check state.
                            if (iv_check.getTag() == null) {
                                iv_check.setTag(false);
                            }
                            boolean check = (boolean) iv_check.getTag();
                            check = !check;
                            iv_check.setTag(check);

                            // A tick adds the item to selectList and an untick removes it, keeping
                            // the list in step with the icon the user sees.
                            if ((boolean) iv_check.getTag()) {
                                iv_check.setImageResource(R.drawable.radio_pay);
                                selectList.add(model);
                            } else {
                                iv_check.setImageResource(R.drawable.radio_pay_no);
                                selectList.remove(model);
                            }
                        }
                    });
                } else {


                    // Outside selection mode the check is hidden and reset to unticked, and the
                    // row's click listener is cleared at the end of this branch.
                    iv_check.setVisibility(View.GONE);
                    iv_check.setImageResource(R.drawable.radio_pay_no);
                    iv_check.setTag(false);

                    include_ly_layout_1.setOnClickListener(new SingleClickUtil() {
                        @Override
                        protected void onSingleClick(View v) {

                        }
                    });

                    // With a null listener, taps on the plan layout do nothing outside selection
                    // mode.
                    include_ly_layout_1.setOnClickListener(null);
                }

                // The plan fields are filled after the selection setup; this is the only place
                // initOthers(model, position) is called.
                initOthers(model, position);

            }


        }

        /**
         * 派工
         */
        private void initPaiGong(final ProcessScheduleBean.Status model, final int position) {
            // The edit button gets the whole Status, while cancel gets only the dispatch id,
            // because the cancel event carries nothing else.
            tv_xiugai_2.setTag(model);
            tv_chexiao_2.setTag(model.getDisId());
            tv_order_materName_2.setText(model.getMaterName());

            // Tapping the material name shows it as the single item of a list dialog; AlertDialog
            // list items close the dialog on tap, and the item listener adds nothing more.
            tv_order_materName_2.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    final String[] items = new String[]{model.getMaterName()};
                    AlertDialog dialog = new AlertDialog.Builder(views.getContext()).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    dialog.show();
                }
            });


            tv_order_procedureName_2.setText(model.getProcedureName());
            tv_good_code_2.setText("物料编号：" + model.getMaterCodeNick());
            tv_size_2.setText("规格尺寸：" + StringTool.format(model.getNorms()));
            tv_type_2.setText("型号：" + StringTool.format(model.getModel()));


            // A null or empty BOM version both show 暂无.
            if (model.getVerName() == null || model.getVerName().isEmpty()) {
                tv_bom_2.setText("BOM版本：暂无");
            } else {
                tv_bom_2.setText("BOM版本：" + model.getVerName());
            }
            if (model.getCategoryName() == null || model.getCategoryName().isEmpty()) {
                tv_category_2.setText("类别：暂无");
            } else {
                tv_category_2.setText("类别：" + model.getCategoryName());
            }

            // Shows finished and total counts separated by "/", followed directly by the unit
            // name, with no space or null check on the unit.
            tv_task_num_2.setText("任务数量：" + NumberUtils.formatNumber(model.getFinishNum()) + "/" + NumberUtils.formatNumber(model.getTaskNum()) + model.getDicName());


            // With no weight the converted amount shows 暂无; otherwise 暂无 is set first and stays
            // unless a unit below matches.
            if (model.getWeight() == null || model.getWeight().isEmpty()) {
                tv_huansuan_2.setText("换算量：暂无");
            } else {
                tv_huansuan_2.setText("换算量：暂无");
                // Unit names come from the "weightUnit" JSON cached in user info; with an empty
                // cache or no matching unit id the text reads 暂无.
                DanweiModel weightModel = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""),
                        DanweiModel.class);
                if (weightModel != null) {
                    // The first unit whose id equals the item's weight unit id wins; the loop
                    // stops there.
                    for (int i = 0; i < weightModel.getStatus().size(); i++) {
                        DanweiModel.TempModel tempModel = weightModel.getStatus().get(i);
                        if (tempModel.getDicid().equals(model.getWeightUinitId())) {
                            // Converted amount is task count × unit weight, for example 10 × 0.5 =
                            // 5.0, passed through DoubleUtil.replace and followed by the unit
                            // name; both values have to parse as doubles.
                            tv_huansuan_2.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(model.getTaskNum())), Double.parseDouble(model.getWeight())))) + tempModel.getDicname());
                            break;
                        }
                    }
                }


            }

            // Only null is treated as missing here; the outsourced count goes through
            // DoubleUtil.replace before it is shown.
            if (model.getOutsourceNum() == null) {
                tv_weiwwai_count_2.setText("已委外数量：暂无");
            } else {
                tv_weiwwai_count_2.setText("已委外数量：" + DoubleUtil.INSTANCE.replace(model.getOutsourceNum()));
            }

            tv_plan_man_2.setText("生产员工号：" + model.getOneJobNum());
            tv_plan_man_name_2.setText("生产员工姓名：" + model.getOneUserName());
            tv_paigong_count_2.setText("派工数量：" + DoubleUtil.INSTANCE.replace(model.getPgsum()));
            tv_finish_count_2.setText("完成数量：" + DoubleUtil.INSTANCE.replace(model.getFinishNum()));
            // Quality, work-waste and material-waste counts show 暂无 only when null, and otherwise
            // appear as stored.
            if (model.getQualityNum() == null) {
                tv_hege_count_2.setText("合格数量：暂无");
            } else {
                tv_hege_count_2.setText("合格数量：" + model.getQualityNum());
            }

            if (model.getWorkWaste() == null) {
                tv_gongfei_count_2.setText("工废：暂无");
            } else {
                tv_gongfei_count_2.setText("工废：" + model.getWorkWaste());
            }
            if (model.getMaterielWaste() == null) {
                tv_liaofei_count_2.setText("料废：暂无");
            } else {
                tv_liaofei_count_2.setText("料废：" + model.getMaterielWaste());
            }
            // The dispatch time is shown as a date only, in yyyy-MM-dd form.
            tv_paigong_date_2.setText("派工日期：" + CommonFormatterUtil.formatTimePattern(model.getPgTime(), "yyyy-MM-dd"));


            // Status "1" updates the text and shows the edit/cancel actions only when the finished
            // count is zero or less, hiding them otherwise; for an unknown status the row keeps
            // the text and visibility from the previous binding.
            switch (model.getStatus()) {
                case "0":
                    tv_shenchan_status_2.setText("生产状态：已撤销");
                    rl_paigong_caozuo_2.setVisibility(View.GONE);
                    break;
                case "1":
                    tv_shenchan_status_2.setText("生产状态：生产中");
                    // A null finished count also hides the actions; otherwise the formatted count
                    // is parsed again so 0 or a negative value can be compared numerically.
                    if (model.getFinishNum() != null
                            && Double.parseDouble(DoubleUtil.INSTANCE.replace(model.getFinishNum())) <= 0) {
                        rl_paigong_caozuo_2.setVisibility(View.VISIBLE);
                    } else {
                        rl_paigong_caozuo_2.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    tv_shenchan_status_2.setText("生产状态：生产完成");
                    rl_paigong_caozuo_2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The operator name is shown as stored, without a null or empty check.
            tv_caozuo_man_2.setText("操作员：" + model.getTwoUserName());

        }

        /**
         * Fills the plan layout and sets the tags that the pause, run, close, dispatch and detail
         * handlers read.
         */
        private void initOthers(final ProcessScheduleBean.Status model, final int position) {
            include_ly_layout_1.setTag(model);

            // State "2" (equals also covers null) swaps the run-state panel for the stored close
            // reason; any other state clears the reason text.
            if ("2".equals(model.getState())) {

                rl_yunxing.setVisibility(View.GONE);
                rl_guanbi_liyou.setVisibility(View.VISIBLE);
                tv_guanbi_liyou.setText(model.getCloseRemark());
            } else {
                rl_yunxing.setVisibility(View.VISIBLE);
                rl_guanbi_liyou.setVisibility(View.GONE);
                tv_guanbi_liyou.setText("");
            }


            // The model asks for the opposite of the current run state: a row with orderState 0
            // gets 1 for pause, and a row with any other orderState gets 0 for run.
            YunXingModel yunXingModel = new YunXingModel();
            yunXingModel.setOrderId(model.getTaskId());
            // The order type comes from OrderTypeArr.GongxuStop, so subscribers receive this
            // process-level type on both the pause and the run events.
            yunXingModel.setOrderType(OrderTypeArr.GongxuStop.getI());

            if (model.getOrderState() == 0) {
                yunXingModel.setOrderState(1);
            } else {
                yunXingModel.setOrderState(0);
            }

            tv_yunxing_status.setText("运行状态：" + model.getOrderStopName());

            // The close event carries only the task id at this point; the dialog adds the remark
            // when the user confirms.
            GongXuCloseModel gongXuCloseModel = new GongXuCloseModel();
            gongXuCloseModel.setTaskId(model.getTaskId());

            // Buttons are keyed off orderState: 0 shows pause, close and (if enabled) dispatch, 1
            // shows only run, and any other orderState hides them all. Each hidden button also gets
            // a null tag so a recycled row cannot post an event for the item it showed before.
            if (model.getOrderState() == 0) {
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(yunXingModel);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
                tv_gongxu_guanbi.setVisibility(View.VISIBLE);
                tv_gongxu_guanbi.setTag(gongXuCloseModel);


                // The dispatch switch stored for the application decides whether the dispatch
                // button and the detail link appear on rows that are running.
                if (SwitchUtil.Companion.isPaiGoneOpen(NimApplication.instance())) {
                    tv_paigong.setVisibility(View.VISIBLE);
                    tv_paigong.setTag(model);
                    rl_detail.setVisibility(View.VISIBLE);
                    rl_detail.setTag(model);
                } else {
                    tv_paigong.setVisibility(View.GONE);
                    tv_paigong.setTag(null);
                    rl_detail.setVisibility(View.GONE);
                    rl_detail.setTag(null);
                }


            } else {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(model.getOrderState() == 1 ? View.VISIBLE : View.GONE);
                tv_yunxing.setTag(model.getOrderState() == 1 ? yunXingModel : null);
                tv_paigong.setVisibility(View.GONE);
                tv_paigong.setTag(null);
                tv_gongxu_guanbi.setVisibility(View.GONE);
                tv_gongxu_guanbi.setTag(null);
                rl_detail.setVisibility(View.GONE);
                rl_detail.setTag(null);
            }


            // Partner, category, creation date, delivery date and BOM version below all follow one
            // rule: null or empty shows 暂无, anything else is shown as stored.
            if (model.getCompName() == null || model.getCompName().isEmpty()) {
                tv_wanglai.setText("往来单位：暂无");
            } else {
                tv_wanglai.setText("往来单位：" + model.getCompName());
            }
            if (model.getCategoryName() == null || model.getCategoryName().isEmpty()) {
                tv_category.setText("类别：暂无");
            } else {
                tv_category.setText("类别：" + model.getCategoryName());
            }
            if (model.getCreateDate() == null || model.getCreateDate().isEmpty()) {
                tv_jiandan_riqi.setText("建单日期：暂无");
            } else {
                tv_jiandan_riqi.setText("建单日期：" + model.getCreateDate());
            }

            if (model.getDeliveryDate() == null || model.getDeliveryDate().isEmpty()) {
                tv_date_time.setText("交付日期：暂无");
            } else {
                tv_date_time.setText("交付日期：" + model.getDeliveryDate());
            }

            if (model.getVerName() == null || model.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：暂无");
            } else {
                tv_bom.setText("BOM版本：" + model.getVerName());
            }

            // The warning icon is picked in priority order: yellow without red, then red with
            // yellow, then the general warning. If none match, for example red alone, the view
            // is hidden.
            if(model.getRedStatus() != 1 && model.getYellowStatus() == 1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning1);
            }else if(model.getRedStatus() == 1 && model.getYellowStatus() == 1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning2);
            }else if(model.getWarnStatus() == 1 ){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning3);
            }else {
                iv_yujing.setVisibility(View.GONE);
            }

            // The up arrow is hidden only for the first row and shown for every other row.
            if (position == 0) {
                ic_up.setVisibility(View.GONE);
            } else {
                ic_up.setVisibility(View.VISIBLE);
            }
            // The plan code and material code are shown as stored, without empty checks.
            tv_order_code.setText("生产计划号：" + model.getPlanCode());
            tv_good_code.setText("物料编号：" + model.getMaterCodeNick());
            // Times are set when the formatted value is non-empty and reset to the "请选择"
            // placeholder otherwise, which the date pickers check for.
            if (StringUtils.isNoneEmpty(DateTimeUtil.formatDateTime3(model.getOnstreamTime()))) {
                tv_time.setText(DateTimeUtil.formatDateTime3(model.getOnstreamTime()));
            } else {
                tv_time.setText("请选择");
            }

            if (StringUtils.isNoneEmpty(DateTimeUtil.formatDateTime3(model.getCompletionTime()))) {
                tv_finishTime.setText(DateTimeUtil.formatDateTime3(model.getCompletionTime()));
            } else {
                tv_finishTime.setText("请选择");
            }

            // The material name and process name are shown as stored; the specification and model
            // go through StringTool.format before display.
            tv_order_materName.setText(model.getMaterName());
            tv_order_procedureName.setText(model.getProcedureName());
            tv_size.setText("规格尺寸：" + StringTool.format(model.getNorms()));
            tv_type.setText("型号：" + StringTool.format(model.getModel()));
            tv_task_num.setText("任务数量：" + NumberUtils.formatNumber(model.getFinishNum()) + "/" + NumberUtils.formatNumber(model.getTaskNum()) + model.getDicName());
            // Same unit lookup as in the dispatch layout: converted amount = task count × unit
            // weight, shown with the first matching unit name, or 暂无 when there is no weight or no
            // match.
            if (model.getWeight() == null || model.getWeight().isEmpty()) {
                tv_huansuan.setText("换算量：暂无");
            } else {
                tv_huansuan.setText("换算量：暂无");
                DanweiModel weightModel = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""),
                        DanweiModel.class);
                if (weightModel != null) {
                    for (int i = 0; i < weightModel.getStatus().size(); i++) {
                        DanweiModel.TempModel tempModel = weightModel.getStatus().get(i);
                        if (tempModel.getDicid().equals(model.getWeightUinitId())) {
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(model.getTaskNum())), Double.parseDouble(model.getWeight())))) + tempModel.getDicname());
                            break;
                        }
                    }
                }

            }


            // Time edits are allowed only while orderState is 0; the listener gets the tapped
            // view, so it can tell the start time from the finish time, along with the position
            // and the row's root view.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getOrderState() != 0) {
                        DialogKit.INSTANCE.getOneDialog((Activity) context, "运行状态为暂停,不能操作");
                        return;
                    }
                    // Without a registered time listener the tap does nothing after the state
                    // check.
                    if (onDoneTimeClickListener != null) {
                        onDoneTimeClickListener.onDoneTime(v, position, views);
                    }
                }
            });

            // Same single-item dialog as the dispatch layout's material name, so the full name can
            // be shown on tap.
            tv_order_materName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = new String[]{model.getMaterName()};
                    AlertDialog dialog = new AlertDialog.Builder(views.getContext()).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    dialog.show();
                }
            });

            // The finish time uses the same state check and the same callback as the start time;
            // only the view passed differs.
            tv_finishTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getOrderState() != 0) {
                        DialogKit.INSTANCE.getOneDialog((Activity) context, "运行状态为暂停,不能操作");
                        return;
                    }
                    if (onDoneTimeClickListener != null) {
                        onDoneTimeClickListener.onDoneTime(v, position, views);
                    }

                }
            });

            // 将当前项逐位交换到列表顶部
            ic_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adjacent swaps move the item to index 0 and push the rows above it down by
                    // one; for example position 3 swaps (3,2), (2,1) and (1,0).
                    for (int i = position; i > 0; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                    // The positions of every row from 0 to the old position change, so the whole
                    // list is redrawn.
                    notifyDataSetChanged();
                    // The callback gets the position from before the move, after the list has
                    // already been reordered.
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

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Called after a row has been moved to the top; when null, the move still happens but nothing
     * is notified.
     */
    private onDoneClickListener onDoneClickListener;

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnDoneClickListener(onDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    /**
     * views is the tapped up arrow and pos is the row's position before it was moved to the top.
     */
    public interface onDoneClickListener {
        void onDone(View views, int pos);
    }


    /**
     * Receives start and finish time taps on plan rows; when null, those taps have no effect.
     */
    private onDoneTimeClickListener onDoneTimeClickListener;

    public void setOnDoneTimeClickListener(onDoneTimeClickListener onDoneTimeClickListener) {
        this.onDoneTimeClickListener = onDoneTimeClickListener;
    }

    /**
     * views is the tapped time view, pos is the row position at bind time, and v is the row's root
     * view, for example to update the other time field.
     */
    public interface onDoneTimeClickListener {
        void onDoneTime(View views, int pos, View v);
    }


}
