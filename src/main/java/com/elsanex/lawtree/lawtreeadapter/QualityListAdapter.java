/*
 * Shows QualityListBean.LeaveList entries as rows of item_qualitylist, each with a user name and a
 * count. onBindViewHolder hands the list and the position to ViewHoder.setData. Each ViewHoder is
 * its own click listener and reports the row's getAdapterPosition to mOnItemClickListener when the
 * caller has set one with setOnItemClickListener.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.QualityListBean;

import java.util.ArrayList;
import java.util.List;

//品质处理单
public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.ViewHoder> {

    private List<QualityListBean.LeaveList> list = new ArrayList<>();

    public QualityListAdapter(List<QualityListBean.LeaveList> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the item layout's layout params apply.
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qualitylist,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_header;
        private TextView tv_name,tv_num;
        public ViewHoder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            itemView.setOnClickListener(this);
        }
        public void setData(final List<QualityListBean.LeaveList> list, final int position){
            tv_name.setText(list.get(position).getUserName());
            tv_num.setText(list.get(position).getCount());
        }

        @Override
        public void onClick(View v) {
            // Taps that happen before setOnItemClickListener is called are dropped. The position
            // is read at tap time, so it reflects where the row sits now, and it may be
            // RecyclerView.NO_POSITION while adapter updates are pending.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public  interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
