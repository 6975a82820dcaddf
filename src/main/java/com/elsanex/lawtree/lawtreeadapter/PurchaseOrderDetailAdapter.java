/*
 * Binds OrderBean.Status entries to RecyclerView rows inflated from item_purchase_detail. Each row
 * shows an entry's business code, its unit and its planned quantity. onBindViewHolder passes the
 * shared list and the position to ViewHoder.setData, which reads the entry and trims the quantity
 * with the static subZeroAndDot.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OrderBean;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

//入库单明细适配器
public class PurchaseOrderDetailAdapter extends RecyclerView.Adapter<PurchaseOrderDetailAdapter.ViewHoder>{

    private List<OrderBean.Status> list = new ArrayList<>();

    private Context context;
    private CommonPopupWindow window;
    private Window contextWindow;
    private View contextView;

    private CommonPopupWindow.LayoutGravity layoutGravity;

    private TextView tv_wuliao_name;
    private TextView tv_wuliao_code;
    private TextView tv_guige_size;
    private TextView tv_danwei;
    private TextView tv_plan_num;
    private TextView tv_yiruku_num;
    private EditText et_ruku_num;

    public PurchaseOrderDetailAdapter(List<OrderBean.Status> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHoder holder, int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView dicName_tv,num_tv,businessCode_tv;

        public ViewHoder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            dicName_tv = itemView.findViewById(R.id.dicName_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
            businessCode_tv = itemView.findViewById(R.id.businessCode_tv);

        }

        /**
         * The planned-quantity label shows getNum after trailing zeros are stripped, so "12.500"
         * appears as 12.5.
         */
        public void setData(final List<OrderBean.Status> list, int position){

            businessCode_tv.setText(list.get(position).getBusinessCode());
            dicName_tv.setText("单位："+list.get(position).getDicName());
            num_tv.setText("计划数量："+subZeroAndDot(list.get(position).getNum()));
        }

        @Override
        public void onClick(View v) {

        }
    }

    //处理尾部带0情况
    public static String subZeroAndDot(String s){
        // Only strings with a dot after the first character are trimmed, so an integer such as
        // "100" keeps its zeros. A string starting with "." is left unchanged, and a null s throws
        // NullPointerException.
        if(s.indexOf(".") > 0){
            // Removes the whole run of trailing zeros, because the match must reach the end of the
            // string. "12.000" becomes "12." and "10.50" becomes "10.5", while zeros before the
            // dot stay.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            // Drops the dot left behind when every decimal digit was zero, so "12." becomes "12".
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
