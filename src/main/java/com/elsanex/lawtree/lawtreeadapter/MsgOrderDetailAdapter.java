/*
 * Binds each order material row to one inflated TextView showing the material name and quantity,
 * separated by two spaces. The list passed in is held, not copied, so the caller's later changes
 * appear after a notify.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.MsgOrderDetailBean;

import java.util.List;

/**
 * 订单物料行：物料名称与数量
 */
public class MsgOrderDetailAdapter extends RecyclerView.Adapter<MsgOrderDetailAdapter.ViewHoder> {
    private List<MsgOrderDetailBean.MsgList.OrderMaterielList> list;

    public MsgOrderDetailAdapter(List<MsgOrderDetailBean.MsgList.OrderMaterielList> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of simple_list_item2 to be a TextView, and the holder keeps
        // that view directly.
        return new ViewHoder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.textView.setText(list.get(position).getMaterName() + "  " + list.get(position).getNum());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHoder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
