/*
 * Shows stock-receipt records in a RecyclerView, one row per OutOfStorageBean.Status. Each holder
 * copies its record into seven text views and turns category and business-type codes into
 * captions. Row taps go through the holder to a single listener that the host registers with
 * setOnItemClickListener.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ToBeStoredAdapter extends RecyclerView.Adapter<ToBeStoredAdapter.ViewHoder> {

    private List<OutOfStorageBean.Status> list = new ArrayList<>();

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * only after the host asks the adapter to refresh.
     */
    public ToBeStoredAdapter(List<OutOfStorageBean.Status> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tobestored, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {

        // Passes the whole list and the index, and setData looks up the record itself.
        hoder.setData(list, position);
    }

    @Override
    public int getItemCount() {

        // With a null list the view shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_time;
        private TextView tv_in_order_num;
        private TextView tv_order_num;
        private TextView tv_come_and_out;
        private TextView tv_person;
        private TextView tv_in_type;
        private TextView tv_yewu_type;

        public ViewHoder(View view) {
            super(view);
            // The whole row is the click target, so a tap anywhere in it reports this holder's
            // position.
            view.setOnClickListener(this);

            tv_time = view.findViewById(R.id.tv_time);
            tv_in_order_num = view.findViewById(R.id.tv_in_order_num);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_come_and_out = view.findViewById(R.id.tv_come_and_out);
            tv_person = view.findViewById(R.id.tv_person);
            tv_in_type = view.findViewById(R.id.tv_in_type);
            tv_yewu_type = view.findViewById(R.id.tv_yewu_type);

        }

        public void setData(List<OutOfStorageBean.Status> list, int position) {

            tv_time.setText(DateTimeUtil.formatDateTime1(list.get(position).getOperateTime()));
            tv_in_order_num.setText(list.get(position).getAddOrSubRepertoryCode());
            tv_order_num.setText(list.get(position).getOrderCode());
            tv_come_and_out.setText(list.get(position).getBusinessTarget());
            tv_person.setText(list.get(position).getOperateUserName());
            // Code "0" gives the direct caption and "1" the stock-surplus caption; any other
            // value, null included, falls through to the stock-loss caption.
            if ("0".equals(list.get(position).getOperateCategory())) {
                tv_in_type.setText("入库类型：直接");

            } else if ("1".equals(list.get(position).getOperateCategory())) {
                tv_in_type.setText("入库类型：盘盈");
            } else {
                tv_in_type.setText("入库类型：盘亏");
            }

            // Codes "1", "2" and "3" pick the production, outsourced and purchase captions;
            // anything else, null included, shows "other".
            if ("1".equals(list.get(position).getBusinessType())) {
                tv_yewu_type.setText("业务类型：生产入库");
            } else if ("2".equals(list.get(position).getBusinessType())) {
                tv_yewu_type.setText("业务类型：委外入库");
            } else if ("3".equals(list.get(position).getBusinessType())) {
                tv_yewu_type.setText("业务类型：采购入库");
            } else {
                tv_yewu_type.setText("业务类型：其他");

            }
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing. getAdapterPosition can return NO_POSITION (-1)
            // while a row is being removed, and that value is passed on unchanged.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Can be replaced at any time, because onClick reads this field on each tap.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }
}
