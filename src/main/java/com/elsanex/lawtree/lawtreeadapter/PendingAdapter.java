/*
 * Lists pending entries in activity_pending_item_one rows. Each row shows start and end times
 * formatted through DateTimeUtil, the pending text and the location. Binding passes the list and
 * position to setData. A tap goes from the holder's onClick to mOnItemClickListener, which is read
 * at tap time, so it can be set at any point before the first tap.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.PendingBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHoder> {
    /**
     * Replaced by the constructor argument. If that argument is null, getItemCount reports zero.
     */
    private List<PendingBean.Status> list = new ArrayList<>();
    public PendingAdapter(List<PendingBean.Status> list) {
        this.list = list;
    }

    @Override
    public PendingAdapter.ViewHoder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new PendingAdapter.ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pending_item_one, parent, false));

    }

    @Override
    public void onBindViewHolder(PendingAdapter.ViewHoder holder, int position) {

        holder.setData(list,position);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View view_show;
        private TextView tv_starttime;
        private TextView tv_endtime;
        private TextView tv_pending;
        private TextView tv_location;


        public ViewHoder(View itemView) {

            super(itemView);
            tv_starttime= (TextView) itemView.findViewById(R.id.txt_starttime);
            tv_endtime= (TextView) itemView.findViewById(R.id.txt_endtime);
            tv_pending=(TextView) itemView.findViewById(R.id.txt_pending);
            tv_location=(TextView) itemView.findViewById(R.id.txt_location);


            itemView.setOnClickListener(this);
        }
        public void setData(List<PendingBean.Status> list, int position) {
            // Both times go through DateTimeUtil with the pattern HH:mm, so only hour and minute
            // appear, for example 09:30.
            tv_endtime.setText(DateTimeUtil.customFormatDateTime(list.get(position).getEndtime(), "HH:mm"));
            tv_starttime.setText(DateTimeUtil.customFormatDateTime(list.get(position).getStarttime(), "HH:mm"));

            // These values are passed to setText unchanged, with no prefix or formatting.
            tv_pending.setText(list.get(position).getPending());
            tv_location.setText(list.get(position).getLocation());
        }
        @Override
        public void onClick(View view) {
            // A null listener means the tap is dropped. The reported position may be -1 for a row
            // that is being removed.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view,getAdapterPosition());
            }
        }
    }
    /**
     * 定义接口
     */
    public interface  OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Declared after the inner holder class but read by it on every tap. Only one listener is held
     * at a time.
     */
    private  OnRecyclerViewItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemOnclick){
        this.mOnItemClickListener = itemOnclick;
    }

}
