/*
 * Lists the stock movement records of an InorOutDetails result, one row each with quantity, date,
 * operator, handler and note. The same layout serves both directions: inOrOutType 1 gives outbound
 * labels and any other value gives inbound labels. A missing value shows 暂无 in place of the data.
 * Row taps go to an optional listener with the adapter position.
 */
package com.elsanex.lawtree.cp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.InorOutDetails;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入库 详情数据适配器
 */
public class InorOutDetailsAdapter extends RecyclerView.Adapter<InorOutDetailsAdapter.ViewHoder> {
    private List<InorOutDetails.status> list = new ArrayList<>();
    /**
     * 1 selects the outbound (出库) labels; any other value selects the inbound (入库) ones.
     */
    private int inOrOutType;

    public InorOutDetailsAdapter(List<InorOutDetails.status> list, int inOrOutType) {
        this.list = list;
        this.inOrOutType = inOrOutType;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_inorout_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView num,createTime,createBy,businessOperator,memo;
        public ViewHoder(View view) {
            super(view);
            num=(TextView) view.findViewById(R.id.num);
            createTime=(TextView) view.findViewById(R.id.createTime);
            createBy=(TextView) view.findViewById(R.id.createBy);
            businessOperator=(TextView) view.findViewById(R.id.businessOperator);
            memo=(TextView) view.findViewById(R.id.memo);
            view.setOnClickListener(this);
        }


        /**
         * createBy and memo show "暂无" when null, like the other fields.
         */
        public void setData(List<InorOutDetails.status> list, int position) {
            InorOutDetails.status data = list.get(position);
            String numStr = inOrOutType==1?"实际出库量:":"实际入库量:";
            // A null quantity shows 暂无; any other value is formatted by CommUtil.subZeroAndDot.
            num.setText(numStr+(data.getNum()==null?"暂无": CommUtil.subZeroAndDot(data.getNum())));
            String dataStr = inOrOutType==1?"出库日期:":"入库日期:";
            createTime.setText(dataStr+(data.getCreateTime()==null?"暂无": DateTimeUtil.formatDateTime2(data.getCreateTime())));
            if(data.getCreateBy()!=null){
                createBy.setText("操作人:"+data.getCreateBy());
            }else{
                createBy.setText("操作人:暂无");
            }
            // For outbound the handler is the material picker (领料人); otherwise it is the
            // production worker (生产员).
            String operator = inOrOutType==1?"领料人:":"生产员:";
            businessOperator.setText(operator+(data.getBusinessOperator()==null?"暂无":data.getBusinessOperator()));
            if(data.getMemo()!=null){
                memo.setText("备注信息:"+data.getMemo());
            }else{
                memo.setText("备注信息:暂无");
            }
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                // The position may be RecyclerView.NO_POSITION (-1) if the tap comes during a
                // layout change.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }


    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View v, int p);
    }
}
