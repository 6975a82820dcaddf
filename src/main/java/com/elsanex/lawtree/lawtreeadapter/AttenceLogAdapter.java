/*
 * Lists attendance records in a RecyclerView, one inflated row per AttenceLogBean.Status. Each
 * bind splits the record time into a date view and a time view. It also turns the numeric type
 * into one of five source labels or a fallback label. The list is kept as passed, and a null list
 * shows no rows.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.AttenceLogBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AttenceLogAdapter extends RecyclerView.Adapter<AttenceLogAdapter.ViewHoder> {
    private View mHeaderView;
    private List<AttenceLogBean.Status> list = new ArrayList<>();

    public AttenceLogAdapter(List<AttenceLogBean.Status> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_attence_log_item
                ,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return null == list? 0:list.size();
    }


    public class ViewHoder extends RecyclerView.ViewHolder{
        private TextView tv_date;
        private TextView tv_type;
        private TextView tv_time;

        public ViewHoder(View itemView) {
            super(itemView);

            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_type = (TextView)itemView.findViewById(R.id.tv_type);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);

        }

        public void setData(List<AttenceLogBean.Status> list,final int position){

            // -1 marks a missing type; it matches no case, so a null type takes the default branch
            // like any value outside 0 to 4.
            int type = -1;
            String dataSource = "";

            // getType() returns an object, so it is checked for null before unboxing, since
            // intValue() on null would throw.
            if(list.get(position).getType() != null)type = list.get(position).getType().intValue();

            // With no record time the date and time views are cleared so a recycled row shows
            // nothing stale.
            if(list.get(position).getRecordtime() != null){
                tv_date.setText(DateTimeUtil.customFormatDateTime(list.get(position).getRecordtime(),
                        "yyyy-MM-dd"));
                tv_time.setText(DateTimeUtil.customFormatDateTime(list.get(position)
                                .getRecordtime(),"HH:mm:ss"));
            } else {
                tv_date.setText("");
                tv_time.setText("");
            }
            // Example: type 2 picks the third label, while type 7 or a null type (kept as -1)
            // picks the default. Every path assigns dataSource, so each bind overwrites tv_type.
            switch (type){
                case 0:
                    dataSource = "移动打卡";
                    break;
                case 1:
                    dataSource = "打卡机";
                    break;
                case 2:
                    dataSource = "指纹";
                    break;
                case 3:
                    dataSource = "面部识别";
                    break;
                case 4:
                    dataSource = "微信";
                    break;
                default:
                    dataSource = "未知";
            }

            tv_type.setText(dataSource);

        }
    }
}
