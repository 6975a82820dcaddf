/*
 * Fills rows of activity_repertory_detail_item with RepertoryDetailBean.Status entries, showing
 * each entry's sn code, location name, area name and quantity. Each ViewHoder looks up its four
 * TextViews once when it is created. Every bind then passes the list and the position to setData.
 * Rows get no click handling.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.RepertoryDetailBean;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

//库存明细适配器
public class RepertoryDetailAdapter extends RecyclerView.Adapter<RepertoryDetailAdapter.ViewHoder>{

    private List<RepertoryDetailBean.Status> list = new ArrayList<>();

    public RepertoryDetailAdapter(List<RepertoryDetailBean.Status> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_repertory_detail_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder{
        private TextView tv_sn,tv_locationName,tv_repertory_num,tv_areaName;

        public ViewHoder(View itemView) {
            super(itemView);
            tv_sn = (TextView) itemView.findViewById(R.id.tv_sn);
            tv_locationName = (TextView) itemView.findViewById(R.id.tv_locationName);
            tv_repertory_num = (TextView) itemView.findViewById(R.id.tv_repertory_num);
            tv_areaName = (TextView) itemView.findViewById(R.id.tv_areaName);
        }
        public void setData(final List<RepertoryDetailBean.Status> list, final int position){
            // String concatenation turns a null getter result into the text "null" after the
            // label, which applies to all four fields.
            tv_sn.setText("sn码："+list.get(position).getSn_no());
            tv_locationName.setText("库位名称："+list.get(position).getLocationName());
            tv_areaName.setText("库区名称："+list.get(position).getAreaName());
            // Only the total goes through NumberUtils.formatNumber. The other three fields are
            // appended exactly as their getters return them.
            tv_repertory_num.setText("数量："+ NumberUtils.formatNumber(list.get(position).getTotal_num()));

        }
    }
}
