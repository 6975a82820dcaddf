/*
 * Renders outbound-stock rows as RecyclerView cards showing order, material, quantity, date and
 * unit-conversion details, with out, close, pause and run actions. onCreateViewHolder inflates a
 * card, and the ViewHoder constructor wires every listener once. onBindViewHolder then hands the
 * shared list and position to setData, which fills the text and sets each button's visibility and
 * tag. Confirming a pause or run dialog posts the button's YunXingModel tag on EventBus. The out
 * and close buttons call static ToBeOutStoredFragment methods with the row at click time, and a
 * tap on the whole card goes to the optional item listener.
 */
package com.elsanex.lawtree.cp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.OutLibrary;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreefragment.ToBeOutStoredFragment;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class OutLibraryAdapter extends RecyclerView.Adapter<OutLibraryAdapter.ViewHoder> {
    /**
     * Replaced by the constructor argument, so the adapter holds the caller's list itself rather
     * than a copy; getItemCount still copes with a null list by reporting 0.
     */
    private List<OutLibrary.DataNext.rows> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Must be an Activity: the pause and run handlers cast it to Activity to show their dialogs,
     * and any other Context type would throw ClassCastException on tap.
     */
    private Context context;

    public OutLibraryAdapter(List<OutLibrary.DataNext.rows> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_item_tobestored, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        // Passes the whole list, not just the row, because setData reads the row at this position
        // from it.
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one card's views. Listeners and per-company layout are set once here at creation,
     * while setData rewrites all row-dependent text, visibility and tags on every bind, since
     * holders are recycled between rows.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //用于检索子控件
        private TextView actualNum, businessType, categoryVal, model, needNumber, number, comfirmTime, businessTarget, close, in, norms, businessCode,
                materName, matercodeNick, addOrSubRepertoryCode;
        private RelativeLayout rl_yunxing;
        private TextView tv_houdu, tv_bom, tv_huansuan;
        private TextView tv_status;
        private LinearLayout ly_zhongbo;
        private TextView tv_yunxing_status;
        private TextView tv_zanting, tv_yunxing;

        public ViewHoder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rl_yunxing = itemView.findViewById(R.id.rl_yunxing);
            tv_yunxing = itemView.findViewById(R.id.tv_yunxing);
            tv_zanting = itemView.findViewById(R.id.tv_zanting);
            tv_yunxing_status = itemView.findViewById(R.id.tv_yunxing_status);
            // The pause button only opens a confirmation dialog. The first listener is the dismiss
            // side and does nothing; only the second posts an event.
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View v) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View v1) {
                            // clickedTag is the clicked button's tag, not the dialog view v1's. It
                            // carries the order id, the ChukuStop type and the target state.
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });
            // Mirrors the pause button. Its tag, set in setData only for rows with order state 1,
            // holds a model whose target state is 0.
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View v) {
                    final Object clickedTag = v.getTag();
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View v) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View v1) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });
            ly_zhongbo = itemView.findViewById(R.id.ly_zhongbo);
            // Read once per holder from stored user data, so a change to the stored compId affects
            // only holders created afterwards. The block is shown only when the value equals
            // "240".
            String compId = GetUserInfo.getData(NimApplication.instance(), "compId", "").toString();
            if (compId.equals("240")){
                ly_zhongbo.setVisibility(View.VISIBLE);
            }else {
                ly_zhongbo.setVisibility(View.GONE);
            }
            tv_houdu = itemView.findViewById(R.id.tv_houdu);
            tv_bom = itemView.findViewById(R.id.tv_bom);
            tv_huansuan = itemView.findViewById(R.id.tv_huansuan);
            tv_status = itemView.findViewById(R.id.tv_status);
            addOrSubRepertoryCode = itemView.findViewById(R.id.addOrSubRepertoryCode);
            businessCode = itemView.findViewById(R.id.businessCode);
            materName = itemView.findViewById(R.id.materName);
            matercodeNick = itemView.findViewById(R.id.matercodeNick);
            norms = itemView.findViewById(R.id.norms);
            model = itemView.findViewById(R.id.model);
            businessType = itemView.findViewById(R.id.businessType);

            categoryVal = itemView.findViewById(R.id.categoryVal);
            needNumber = itemView.findViewById(R.id.needNumber);
            number = itemView.findViewById(R.id.number);
            actualNum = itemView.findViewById(R.id.actualNum);//已出库量
            comfirmTime = itemView.findViewById(R.id.comfirmTime);
            businessTarget = itemView.findViewById(R.id.businessTarget);

            in = itemView.findViewById(R.id.in);
            close = itemView.findViewById(R.id.close);

            // These labels are the same for every row, so they are set once here instead of in
            // setData.
            in.setText("出库");
            close.setText("出库关闭");
            in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the row reflects the current adapter
                    // position rather than the one at bind time. It is NO_POSITION (-1) during a
                    // pending layout change, and the click is ignored then.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OutLibrary.DataNext.rows rows = list.get(pos);

                    String id = "";
                    // The id sent depends on business type: 1 uses the plan id, 2 uses the
                    // business code, and any other type sends an empty string.
                    if (rows.getBusinessType() == 1) {
                        id = rows.getPlanId();
                    } else if (rows.getBusinessType() == 2) {
                        id = rows.getBusinessCode();
                    }
                    // Passes the conversion label exactly as setData last wrote it, so the
                    // placeholder text is sent when no conversion was found.
                    ToBeOutStoredFragment.in(v.getContext(), rows, rows.getBusinessType() + "", id, rows.getIsComfirm() + "", tv_huansuan.getText().toString());
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close action is keyed by the detail id and the confirm flag of the row
                    // at click time, and likewise ignored during layout changes.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ToBeOutStoredFragment.inClose(v.getContext(), list.get(pos).getDetailId(), list.get(pos).getIsComfirm() + "");
                }
            });
        }

        public void setData(final List<OutLibrary.DataNext.rows> list, int position) {
            OutLibrary.DataNext.rows rows = list.get(position);
            // This local shadows the model TextView field, which is why the model label below is
            // reached through this.model.
            YunXingModel model = new YunXingModel();
            model.setOrderId("" + rows.getDetailId());
            model.setOrderString(OrderTypeArr.ChukuStop.getString());
            model.setOrderType(OrderTypeArr.ChukuStop.getI());
            // Stores the state the order should switch to: 0 becomes 1 and every other value
            // becomes 0. For example, a running row (0) gets a tag asking for state 1.
            if (rows.getOrderState() == 0) {
                model.setOrderState(1);
            } else {
                model.setOrderState(0);
            }
            tv_yunxing_status.setText("运行状态：" + rows.getOrderStopName());
            // At most one of pause and run is shown. The hidden one has its tag cleared so a
            // recycled holder never keeps a previous row's model. A state other than 0 or 1 hides
            // both.
            if (rows.getOrderState() == 0) {
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(model);

                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            } else if (rows.getOrderState() == 1) {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(model);
            } else {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }
            tv_houdu.setText("厚度：" + (rows.getThickness()));

            // An isComfirm of 0 counts as not yet out and shows the run/pause area. Any other
            // value counts as already out and hides it.
            if (rows.getIsComfirm() == 0) {
                tv_status.setText("状态：未出库");
                rl_yunxing.setVisibility(View.VISIBLE);
            } else {
                tv_status.setText("状态：已出库");
                rl_yunxing.setVisibility(View.GONE);
            }
            if (rows.getVerName() != null && !rows.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：" + rows.getVerName());
            } else {
                tv_bom.setText("BOM版本：暂无");
            }
            addOrSubRepertoryCode.setText("出库单号:" + rows.getAddOrSubRepertoryCode());
            if (!StringUtil.isEmpty(rows.getBusinessCode())) {
                businessCode.setText("关联订单号:" + rows.getBusinessCode());
            } else {
                businessCode.setText("关联订单号:暂无");
            }

            materName.setText(rows.getMaterName() + "");
            matercodeNick.setText("物料编号:" + rows.getMatercodeNick());
            if (rows.getNorms() != null && !rows.getNorms().isEmpty()) {
                norms.setText("规格尺寸:" + rows.getNorms());
            } else {
                norms.setText("规格尺寸:暂无");
            }
            if (rows.getModel() != null && !rows.getModel().isEmpty()) {
                this.model.setText("型号:" + rows.getModel());
            } else {
                this.model.setText("型号:暂无");
            }
            businessType.setText("业务类型:" + CommUtil.getBusinessTypeOut(rows.getBusinessType()));

            categoryVal.setText("类别:" + rows.getCategoryVal());
            // The three quantities go through the same subZeroAndDot formatting and then get the
            // row's unit name appended.
            needNumber.setText("需求数量:" + CommUtil.subZeroAndDot(rows.getNumber()) + rows.getDicName());
            number.setText("可出库存:" + CommUtil.subZeroAndDot(rows.getRepertoryNum()) + rows.getDicName());
            actualNum.setText("已出库量:" + CommUtil.subZeroAndDot(rows.getActualNum()) + rows.getDicName());
            // A null confirm time shows the placeholder instead of being formatted.
            comfirmTime.setText("出库日期:" + (rows.getComfirmTime() == null ? "暂无" : DateTimeUtil.formatDateTime2(rows.getComfirmTime())));
            businessTarget.setText("往来单位:" + (rows.getBusinessTarget() == null ? "暂无" : rows.getBusinessTarget()));

            //需求换算量
            if (rows.getWeight() != null && !rows.getWeight().isEmpty()){
                tv_huansuan.setText("换算量：暂无");
                Gson gson = new Gson();
                // The unit table is parsed from stored user data on every bind. If parsing yields
                // null, the placeholder text remains.
                DanweiModel danweiModel = gson.fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
                if (danweiModel != null){
                    // Stops at the first unit entry whose id equals the row's weight unit id.
                    // Later duplicates are ignored.
                    for (int i = 0;i< danweiModel.getStatus().size();i++){  //匹配对应的单位
                        DanweiModel.TempModel temp = danweiModel.getStatus().get(i);
                        if (temp.getDicid().equals(rows.getWeightUinitId())){
                            // Multiplies the formatted demand quantity by the weight. For example,
                            // a quantity of 4 and a weight of "2.5" gives 10.0 before DoubleUtil
                            // formatting and the unit name are applied. A weight that is not
                            // numeric makes parseDouble throw.
                            double mWeight = ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getNumber())), Double.parseDouble(rows.getWeight()));

                            tv_huansuan.setText("换算量："+ DoubleUtil.INSTANCE.replace(String.valueOf(mWeight)) + temp.getDicname());
                            break;
                        }
                    }
                }
            }else {
                tv_huansuan.setText("换算量：暂无");
            }

            // The card's own tag carries the conversion label, so the item-click listener, which
            // receives this itemView, can read it.
            itemView.setTag(tv_huansuan.getText().toString());
            // Both buttons are made visible first because a recycled holder may have hidden them
            // for a previous row.
            in.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            // Actions are offered only for rows not confirmed and in order state 0. For example,
            // isComfirm 0, state 0 and type 5 shows only the out button, because close is limited
            // to types 1, 2, 3 and 7. Any other combination hides both buttons.
            if (rows.getIsComfirm() != 1 && rows.getOrderState() == 0) {
                if (rows.getBusinessType() == 1 || rows.getBusinessType() == 2 || rows.getBusinessType() == 3 || rows.getBusinessType() == 7) {
                    close.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.GONE);
                }
            } else {
                in.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The view passed is the card itself, and the position is whatever getAdapterPosition
            // returns at tap time.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps a single listener and replaces any earlier one. Passing null stops card taps from
     * being reported.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
