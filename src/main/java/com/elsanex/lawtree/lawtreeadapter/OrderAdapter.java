/*
 * Shows order status records in a RecyclerView, one item_marketingmanagerment row per record, with
 * customer name, order code and perform date. The constructor's list is kept by reference, so
 * later changes to it show only after the caller notifies the adapter. A tap goes from the
 * holder's onClick to the listener given to setOnItemClickListener, along with the row's current
 * adapter position.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHoder> {
    /**
     * The empty default is overwritten by the constructor argument, which may be null.
     */
    private List<OrderBean.Status> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public OrderAdapter(List<OrderBean.Status> list) {
        this.list = list;

    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketingmanagerment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no holder is ever bound against it.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_header;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_num;

        public ViewHoder(View itemView) {

            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);


            itemView.setOnClickListener(this);
        }

        /**
         * Reads the element at position, which must be below list.size(). The bind call passes in
         * the adapter's own list.
         */
        public void setData(List<OrderBean.Status> list, int position) {
            tv_name.setText("客户： "+list.get(position).getCompName());
            tv_num.setText("订单编号： "+list.get(position).getOrderCodeNick());
            tv_time.setText(list.get(position).getPerformdateStr());
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is set. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) for a row removed but not yet laid out.
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemOnclick) {
        this.mOnItemClickListener = itemOnclick;
    }

}
