/*
 * Shows attendance exception records in a RecyclerView, one inflated row per
 * AttenceErrorBean.Status. Each bind formats the record's time three ways (month-day, full
 * timestamp and weekday) and maps its numeric type to one of four labels. A tap on a row's done
 * view is passed, with the bound position, to the listener set through setOnDoneClickListener.
 * With no listener set, taps do nothing.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.AttenceErrorBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AttenceErrorAdapter extends RecyclerView.Adapter<AttenceErrorAdapter.ViewHoder> {
    private View mHeaderView;
    private List<AttenceErrorBean.Status> list = new ArrayList<>();
    private onDoneClickListener onDoneClickListener;

    /**
     * The list is kept by reference, not copied, so the caller's later changes show after a notify
     * call; a null list gives zero items.
     */
    public AttenceErrorAdapter(List<AttenceErrorBean.Status> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_attence_error_item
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
        private TextView tv_week;
        private TextView tv_type;
        private TextView tv_fulldate;
        private TextView tv_done;

        public ViewHoder(View itemView) {
            super(itemView);

            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_week = (TextView)itemView.findViewById(R.id.tv_week);
            tv_type = (TextView)itemView.findViewById(R.id.tv_type);
            tv_fulldate = (TextView)itemView.findViewById(R.id.tv_fulldate);
            tv_done = (TextView)itemView.findViewById(R.id.tv_done);

        }

        public void setData(List<AttenceErrorBean.Status> list,final int position){

           // A type other than 0 to 3 matches no case, and tv_type keeps whatever text it already
           // had.
           int type = list.get(position).getType();

            tv_date.setText(DateTimeUtil.customFormatDateTime(list.get(position).getTime(),"MM-dd"));
            tv_fulldate.setText(DateTimeUtil.customFormatDateTime(list.get(position).getTime(),"yyyy-MM-dd HH:mm:ss"));

            switch (type){
                case 0:
                    tv_type.setText("迟到");
                    break;
                case 1:
                    tv_type.setText("早退");
                    break;
                case 2:
                    tv_type.setText("缺勤");
                    break;
                case 3:
                    tv_type.setText("旷工");
                    break;
            }
            // The weekday label comes from formatWeek applied to the date rendered as a yyyy-MM-dd
            // string, not to the raw time.
            tv_week.setText(DateTimeUtil.formatWeek(DateTimeUtil.customFormatDateTime(list.get(position).getTime(),
                    "yyyy-MM-dd")));

            // Each bind replaces the previous listener, and the new one reports the position from
            // this bind, so the index matches the list only until items move without a rebind.
            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDoneClickListener != null){
                        onDoneClickListener.onDone(v, position);
                    }
                }
            });

        }
    }

    public void setOnDoneClickListener(AttenceErrorAdapter.onDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    public interface onDoneClickListener{
        public void onDone(View view, int position);
    }
}
