/*
 * Lists stock out-of-storage records (OutOfStorageBean.Status) in a RecyclerView. Each bind copies
 * the record's time, document codes, counterpart, operator and material fields into the views
 * cached by ViewHoder, and maps the business type code to a label. Row taps go to the optional
 * OnRecyclerViewItemClickListener with the current adapter position. The class is marked
 * @Deprecated.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 入出库单据界面的adapter
 */
@Deprecated
public class ToBeOutStoredAdapter extends RecyclerView.Adapter<ToBeOutStoredAdapter.ViewHoder> {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Replaced by the constructor's list; getItemCount reports zero rows if that list is null.
     */
    private List<OutOfStorageBean.Status> list = new ArrayList<>();


    public ToBeOutStoredAdapter(List<OutOfStorageBean.Status> list) {
        this.list = list;
    }


    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tobeoutstored, parent, false);
        ViewHoder hoder = new ViewHoder(view);
        return hoder;
    }

    /**
     * Looks up the row's views once when created; the row view itself is the click target.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_in_order_num,tv_order_num,tv_come_and_out,tv_person,tv_yewu_type,sub_materCode,sub_materName,sub_Number,sub_actualNum;
        /*** 时间 */
        private TextView tv_time;
        private Button beiliao;


        public ViewHoder(View view) {
            super(view);
            view.setOnClickListener(this);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_in_order_num = (TextView) view.findViewById(R.id.tv_in_order_num);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_come_and_out = (TextView) view.findViewById(R.id.tv_come_and_out);
            tv_person = (TextView) view.findViewById(R.id.tv_person);
            tv_yewu_type = (TextView) view.findViewById(R.id.tv_yewu_type);
            sub_materCode = (TextView) view.findViewById(R.id.sub_materCode);
            sub_materName = (TextView) view.findViewById(R.id.sub_materName);
            sub_Number = (TextView) view.findViewById(R.id.sub_Number);
            sub_actualNum = (TextView) view.findViewById(R.id.sub_actualNum);
        }

        /**
         * Reads list.get(position) for each field; only the actual quantity gets a label prefix.
         */
        public void setData(List<OutOfStorageBean.Status> list,final int position) {
            tv_time.setText(DateTimeUtil.formatDateTime1(list.get(position).getOperateTime()));
            tv_in_order_num.setText(list.get(position).getAddOrSubRepertoryCode());
            tv_order_num.setText(list.get(position).getBusinessCode());
            tv_come_and_out.setText(list.get(position).getBusinessTarget());
            tv_person.setText(list.get(position).getOperateUserName());
            sub_materCode.setText(list.get(position).getMaterCode());
            sub_materName.setText(list.get(position).getMaterName());
            sub_Number.setText(list.get(position).getNumber());
            sub_actualNum.setText("实际数量："+list.get(position).getActualNum());
            // Business type codes are compared as strings: "1" sales, "2" production, "3"
            // outsourced and "4" unplanned outbound, "5" other. Any other value, including null,
            // shows 未定义 because "1".equals(null) is false.
            if ("1".equals(list.get(position).getBusinessType()))
                tv_yewu_type.setText("业务类型：销售出库");
            else if ("2".equals(list.get(position).getBusinessType()))
                tv_yewu_type.setText("业务类型：生产出库");
            else if ("3".equals(list.get(position).getBusinessType()))
                tv_yewu_type.setText("业务类型：委外出库");
            else if ("4".equals(list.get(position).getBusinessType()))
                tv_yewu_type.setText("业务类型：计划外出库");
            else if ("5".equals(list.get(position).getBusinessType()))
                tv_yewu_type.setText("业务类型：其他");
            else
                tv_yewu_type.setText("业务类型：未定义");
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no listener is set; otherwise reports the row's current adapter
            // position.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }

    }
    @Override
    public void onBindViewHolder(final ViewHoder hoder, int position) {
        // Each bind rewrites every field, so a recycled row keeps no text from the record it
        // showed before.
        hoder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
