/*
 * Shows stock-in records of InLibrary.DataNext.rows as cards and lets the user pause or run a
 * plan, stock an item in, or close its stock-in. Each bind fills the text views, works out a
 * converted quantity from the stored weight units, and picks which buttons show; the pause and run
 * buttons get a YunXingModel tag at bind time. After a confirm dialog, the tapped button's tag is
 * posted on the default EventBus. The stock-in and close buttons find the row by adapter position
 * and call static methods of ToBeStoredFragment. The adapter holds the caller's list object
 * itself, and row taps go to an optional listener.
 */
package com.elsanex.lawtree.cp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.InLibrary;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreefragment.ToBeStoredFragment;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class InLibraryAdapter extends RecyclerView.Adapter<InLibraryAdapter.ViewHoder> {
    private List<InLibrary.DataNext.rows> list = new ArrayList<>();
    /**
     * Cast to Activity when the pause and run dialogs are built, so this must be an Activity
     * context.
     */
    private Context context;

    public InLibraryAdapter(List<InLibrary.DataNext.rows> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_item_tobestored, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView businessCode,materName,matercodeNick,norms,model,categoryVal,needNumber,number,actualNum,
                comfirmTime,businessTarget,in,close;
        private TextView tv_bom;
        private TextView tv_yunxing, tv_zanting;
        private RelativeLayout rl_yunxing;
        private TextView businessType;
        private TextView tv_yunxing_status;
        private TextView addOrSubRepertoryCode;
        private TextView tv_status;
        private TextView tv_huansuan;
        public ViewHoder(View view) {
            super(view);
            // Taps on the row outside its buttons go to onClick at the end of this holder, which
            // forwards them to mOnItemClickListener.
            view.setOnClickListener(this);
            rl_yunxing = view.findViewById(R.id.rl_yunxing);
            tv_yunxing = view.findViewById(R.id.tv_yunxing);
            tv_zanting = view.findViewById(R.id.tv_zanting);
            tv_yunxing_status = view.findViewById(R.id.tv_yunxing_status);

            // The pause button is visible only for rows with order state 0, and its tag is then
            // the YunXingModel that asks for state 1 (see setData).
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();
                    // The first dialog listener does nothing; only the second one posts the tag.
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {
                            // clickedTag is the clicked button's tag, not the dialog view's.
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });

            // The run button is visible only for rows with order state 1, and its tag then asks
            // for state 0.
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View v) {
                    final Object clickedTag = v.getTag();
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认运行该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }
            });

            // The remaining views are found once here and reused by every bind of this holder.
            tv_status = view.findViewById(R.id.tv_status);
            addOrSubRepertoryCode=(TextView) view.findViewById(R.id.addOrSubRepertoryCode);
            businessCode=(TextView) view.findViewById(R.id.businessCode);
            materName=(TextView) view.findViewById(R.id.materName);
            matercodeNick=(TextView) view.findViewById(R.id.matercodeNick);
            norms=(TextView) view.findViewById(R.id.norms);
            tv_bom = (TextView) view.findViewById(R.id.tv_bom);
            model=(TextView) view.findViewById(R.id.model);
            businessType=(TextView) view.findViewById(R.id.businessType);
            categoryVal=(TextView) view.findViewById(R.id.categoryVal);
            needNumber=(TextView) view.findViewById(R.id.needNumber);
            number=(TextView) view.findViewById(R.id.number);
            actualNum=(TextView) view.findViewById(R.id.actualNum);
            comfirmTime=(TextView) view.findViewById(R.id.comfirmTime);
            businessTarget=(TextView) view.findViewById(R.id.businessTarget);
            in=(TextView) view.findViewById(R.id.in);// 入库按钮
            close=(TextView) view.findViewById(R.id.close);// 入库关闭按钮
            tv_huansuan = (TextView) view.findViewById(R.id.tv_huansuan);// 换算量
            // These labels are the same for every row, so they are set once here and not in
            // setData.
            in.setText("入库");
            close.setText("入库关闭");

            /**
             * 入库按钮
             */
            in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION (-1) during a pending layout
                    // change, and list.get(-1) would throw, so the click is ignored then.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    InLibrary.DataNext.rows data = list.get(pos);
                    String businessCode = "";
                    // Business type 1 passes the plan id and type 2 passes the business code; any
                    // other type passes an empty string.
                    if (data.getBusinessType()==1){
                        businessCode = data.getPlanId();
                    }else if (data.getBusinessType()==2){
                        businessCode = data.getBusinessCode();
                    }
                    // The type and confirm flag are passed as strings. tv_huansuan holds the text
                    // from the last bind of this holder, which is this row's converted quantity.
                    ToBeStoredFragment.in(v.getContext(), data, data.getBusinessType() + "", businessCode, data.getIsComfirm() + "", tv_huansuan.getText().toString());
                }
            });

            /**
             * 入库关闭
             */
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This repeats the same position lookup as the stock-in button, and likewise
                    // ignores the click during layout changes.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Passes the row's detail id and confirm flag as a string; the row itself is
                    // not passed, unlike the stock-in button.
                    ToBeStoredFragment.inClose(v.getContext(), list.get(pos).getDetailId(), list.get(pos).getIsComfirm() + "");
                }
            });

        }


        /**
         * Fills every view of the holder from list[position]. Because holders are recycled, each
         * branch below sets text, visibility and tags, so nothing from a previously bound row
         * stays.
         */
        public void setData(List<InLibrary.DataNext.rows> list, int position) {
            InLibrary.DataNext.rows data = list.get(position);

            // 构建暂停和运行数据模型
            YunXingModel yunXingModel = new YunXingModel();
            yunXingModel.setOrderId(data.getDetailId() + "");
            yunXingModel.setOrderString(OrderTypeArr.RuKuStop.getString());
            yunXingModel.setOrderType(OrderTypeArr.RuKuStop.getI());
            // The model carries the state to switch to: a row in state 0 gets 1, and a row in any
            // other state gets 0, e.g. state 1 gives 0.
            if (data.getOrderState() == 0) {
                // 点击后为暂停
                yunXingModel.setOrderState(1);
            } else {
                // 点击后为运行
                yunXingModel.setOrderState(0);
            }
            tv_yunxing_status.setText("运行状态：" + data.getOrderStopName());

            // 设置状态
            if (data.getOrderState() == 0) {
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(yunXingModel);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            } else if (data.getOrderState() == 1) {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(yunXingModel);
            } else {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }

            // Only unconfirmed rows (isComfirm 0) show the pause/run strip; any other value hides
            // it.
            if (data.getIsComfirm() == 0){
                tv_status.setText("状态：未入库");
                rl_yunxing.setVisibility(View.VISIBLE);
            }else{
                tv_status.setText("状态：已入库");
                rl_yunxing.setVisibility(View.GONE);
            }
            if (data.getVerName() != null && !data.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：" + data.getVerName());
            } else {
                tv_bom.setText("BOM版本：暂无");
            }
            addOrSubRepertoryCode.setText("入库单号:"+data.getAddOrSubRepertoryCode());
            if(!StringUtil.isEmpty(data.getBusinessCode())){
                businessCode.setText("关联订单号:"+data.getBusinessCode());
            }else{
                businessCode.setText("关联订单号:暂无");
            }
            materName.setText(data.getMaterName()+"");
            matercodeNick.setText("物料编号:"+data.getMatercodeNick());
            if(data.getNorms()!=null&&!data.getNorms().isEmpty()){
                norms.setText("规格尺寸:"+data.getNorms());
            }else{
                norms.setText("规格尺寸:暂无");
            }
            if(data.getModel()!=null&&!data.getModel().isEmpty()){
                model.setText("型号:"+data.getModel());
            }else{
                model.setText("型号:暂无");
            }
            businessType.setText("业务类型:"+ CommUtil.getBusinessType(data.getBusinessType()));
            categoryVal.setText("类别:"+data.getCategoryVal());
            // Each quantity is formatted by CommUtil.subZeroAndDot and followed by the unit name
            // from getDicName.
            needNumber.setText("需求数量:"+ CommUtil.subZeroAndDot(data.getNeedNumber())+data.getDicName());
            number.setText("送检数量:"+ CommUtil.subZeroAndDot(data.getNumber())+data.getDicName());
            actualNum.setText("已入库量:"+ CommUtil.subZeroAndDot(data.getActualNum())+data.getDicName());
            comfirmTime.setText("入库日期:"+(data.getComfirmTime()==null?"暂无": DateTimeUtil.formatDateTime2(data.getComfirmTime())));
            businessTarget.setText("往来单位:"+(data.getBusinessTarget()==null?"暂无":data.getBusinessTarget()));

            // 处理换算量
            tv_huansuan.setText("换算量：暂无");
            if (data.getWeight() != null && !data.getWeight().isEmpty()) {
                Gson gson = new Gson();
                String duiweiData = "";
                Context context = NimApplication.instance();
                // The unit list is JSON stored under the key "weightUnit". If parsing yields null,
                // the text stays at the reset value.
                DanweiModel danweiModel = gson.fromJson((String) GetUserInfo.getData(context, "weightUnit", ""), DanweiModel.class);
                if (danweiModel != null) {
                    for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                        DanweiModel.TempModel mdoel = danweiModel.getStatus().get(i);
                        // The first unit whose dicid equals the row's weight unit id is used and
                        // the loop stops. If none matches, the text stays at the reset value.
                        if (mdoel.getDicid().equals(data.getWeightUinitId())) {
                            duiweiData = mdoel.getDicname();
                            // Combines the need quantity, formatted by NumberUtils.formatNumber
                            // and then parsed, with the parsed weight through ArithUtil.mul, then
                            // appends the unit name. A weight string that is not a number makes
                            // Double.parseDouble throw NumberFormatException.
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getNeedNumber())), Double.parseDouble(data.getWeight())))) + duiweiData);
                            break;
                        }
                    }
                }
            } else {
                tv_huansuan.setText("换算量：暂无");
            }
            // The converted-quantity text is also kept as the row view's tag, and that row view is
            // the one passed to onItemClick.
            itemView.setTag(tv_huansuan.getText().toString());

            // Both buttons are made visible first so that the cases below only need to hide them.
            in.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            // Rows already stocked in, or not in order state 0, show neither button.
            if (data.getIsComfirm() == 1 || data.getOrderState() != 0) {
                in.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
            }else if(data.getOrderState()==0){
                // Business types 3, 11 and 12 keep the stock-in button but cannot be closed.
                if(
                        data.getBusinessType()==3||
                        data.getBusinessType()==11||data.getBusinessType()==12
                        ){
                    close.setVisibility(View.GONE);
                }else{
                    close.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) during layout
                // changes. Unlike the button handlers, this passes it on to the listener.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Optional; while null, row taps are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View v, int p);
    }
}
