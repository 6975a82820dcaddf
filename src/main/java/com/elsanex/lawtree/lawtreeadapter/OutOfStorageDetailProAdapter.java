/*
 * Lists the material-preparation entries of an outbound storage record, one
 * item_outof_detailstorage row each. A row holds the material name, serial number, preparation
 * area, storage location and ready quantity. onBindViewHolder hands the whole list and the
 * position to the holder's setData, which reads that one element. A tap on a row reaches the
 * registered listener through the holder's onClick, with the row's current adapter position.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OutOfStorageBean;

import java.util.ArrayList;
import java.util.List;

public class OutOfStorageDetailProAdapter extends RecyclerView.Adapter<OutOfStorageDetailProAdapter.ViewHoder> {
    /**
     * The constructor replaces this default. A null argument is allowed and yields zero items
     * through getItemCount.
     */
    private List<OutOfStorageBean.Status> list = new ArrayList<>();
    private OutOfStorageDetailProAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;

    public OutOfStorageDetailProAdapter(List<OutOfStorageBean.Status> list) {
        this.list = list;

    }

    @Override
    public OutOfStorageDetailProAdapter.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        return new OutOfStorageDetailProAdapter.ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outof_detailstorage, parent, false));
    }

    @Override
    public void onBindViewHolder(OutOfStorageDetailProAdapter.ViewHoder holder, int position) {

        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout pa_layout;
        private TextView pa_materName;
        private TextView pa_sn;
        private TextView pa_area;
        private TextView pa_location;
        private TextView pa_readyNum;

        /**
         * Each view is looked up once here and reused on every later bind of this holder.
         */
        public ViewHoder(View itemView) {

            super(itemView);
            pa_layout = (LinearLayout) itemView.findViewById(R.id.pa_layout);
            pa_materName = (TextView) itemView.findViewById(R.id.pa_materName);
            pa_sn = (TextView) itemView.findViewById(R.id.pa_sn);
            pa_area = (TextView) itemView.findViewById(R.id.pa_area);
            pa_location = (TextView) itemView.findViewById(R.id.pa_location);
            pa_readyNum = (TextView) itemView.findViewById(R.id.pa_readyNum);


            itemView.setOnClickListener(this);
        }

        /**
         * The position must be within the list. The area and location lines get fixed prefixes
         * meaning preparation storage area and preparation storage location.
         */
        public void setData(List<OutOfStorageBean.Status> list, int position) {

            pa_materName.setText(list.get(position).getMaterName());
            pa_sn.setText(list.get(position).getSn_no());
            pa_area.setText("备料库区"+list.get(position).getAreaName());
            pa_location.setText("备料库位："+list.get(position).getLocationName());
            pa_readyNum.setText(list.get(position).getReadyNum());

        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps on rows do nothing.
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds only one listener, so a second call replaces the first.
     */
    public void setOnItemClickListener(OutOfStorageDetailProAdapter.OnRecyclerViewItemClickListener itemOnclick) {
        this.mOnItemClickListener = itemOnclick;
    }

}
