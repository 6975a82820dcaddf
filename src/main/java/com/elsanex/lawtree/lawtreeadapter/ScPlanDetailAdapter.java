/*
 * Shows the detail rows of a production plan in a RecyclerView, one row per
 * ShenChanPlanDetailBean.Status. onCreateViewHolder inflates item_sc_detail, and onBindViewHolder
 * passes the shared list and position to ViewHoder.setData. setData fills the labelled fields,
 * using "暂无" when a value is missing, and makes the order code open a dialog when tapped. Row taps
 * go through the holder to the listener set by setOnItemClickListener, and subZeroAndDot trims
 * numeric strings before they are shown.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.ShenChanPlanDetailBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public  class ScPlanDetailAdapter  extends RecyclerView.Adapter<ScPlanDetailAdapter.ViewHoder>{
    /**
     * The constructor replaces this default with the caller's list, which may be null;
     * getItemCount then reports zero rows.
     */
    private List<ShenChanPlanDetailBean.Status> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public ScPlanDetailAdapter(List<ShenChanPlanDetailBean.Status> list) {
        this.list = list;

    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHoder hoder = new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_detail, parent, false));
        return hoder;
    }

    @Override
    public void onBindViewHolder(final ViewHoder hoder, final int position) {
        hoder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Strips trailing zeros only when a dot sits after the first character, so whole numbers keep
     * their zeros. Examples: "12.500" becomes "12.5", "3.00" becomes "3." and then "3", while
     * "100" and ".50" stay unchanged. A null argument throws, so callers check for null first.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }


    /**
     * Inner rather than static so that onClick can read the adapter's current listener field.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_xd_time;
        private TextView sc_xd_num;
        private TextView tv_compName;
        private TextView sc_dd_num;
        private TextView sc_orderCode;

        public ViewHoder(View views) {
            super(views);
            sc_orderCode = (TextView) views.findViewById(R.id.sc_orderCode);
            sc_xd_num = (TextView) views.findViewById(R.id.sc_xd_num);
            tv_xd_time = (TextView) views.findViewById(R.id.tv_xd_time);
            sc_dd_num = (TextView) views.findViewById(R.id.sc_dd_num);
            tv_compName = (TextView) views.findViewById(R.id.tv_compName);
            views.setOnClickListener(this);
        }

        /**
         * The date counts as missing if it is null or already holds "暂无". Each quantity gets the
         * unit name from getDicName appended straight after the trimmed number.
         */
        public void setData(final List<ShenChanPlanDetailBean.Status> list, int position) {
            final ShenChanPlanDetailBean.Status data = list.get(position);
            if(data.getdOrderDate()!=null && !data.getdOrderDate().toString().equals("暂无"))
                tv_xd_time.setText("下单日期："+DateTimeUtil.formatDateTime2(data.getdOrderDate().toString()));
            else
                tv_xd_time.setText("下单日期：暂无");
            if(data.getOrderNum()!=null && !data.getOrderNum().toString().equals(""))
                sc_dd_num.setText("订单数量："+subZeroAndDot(data.getOrderNum())+data.getDicName());
            else
                sc_dd_num.setText("订单数量："+"暂无");
            if(data.getOrderCode()!=null && !data.getOrderCode().toString().equals("")){
                sc_orderCode.setText("订单号："+data.getOrderCode());
            }else
                sc_orderCode.setText("订单号："+"暂无");
            if(data.getSalesNum()!=null && !data.getSalesNum().toString().equals(""))
                sc_xd_num.setText("下单数量："+subZeroAndDot(data.getSalesNum())+data.getDicName());
            else
                sc_xd_num.setText("下单数量："+"暂无");
            // Read after setText, so the dialog lists the whole label with its "订单号：" prefix or
            // the fallback text; setItems takes an array, hence the one-element array.
            final String[] orderCodes = {sc_orderCode.getText().toString()};
            // Set again on every bind, so the dialog shows the code of the row now bound, not one
            // left from a recycled earlier row.
            sc_orderCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder b=new AlertDialog.Builder(itemView.getContext()).setTitle("").setItems(orderCodes, new DialogInterface.OnClickListener()
                    {
                        // Choosing the entry does nothing; the dialog only displays the code.
                        public void onClick(DialogInterface d, int n)
                        {

                        }
                    });
                    b.create().show();
                }
            });
            if(data.getCompName()!=null && !data.getCompName().toString().equals(""))
                tv_compName.setText("往来单位:"+data.getCompName());
            else
                tv_compName.setText("往来单位:"+"暂无");
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
