/*
 * Shows the material lines of an outbound storage detail in item_outof_materready rows. A row
 * holds the material code, name, norms, model, unit and remaining quantity, plus material id,
 * readId, addId and leftNum values rendered as text. onBindViewHolder passes the list and the
 * position to setData, which fills every view from that one element. Unlike the other list
 * adapters here, it offers no item-click callback to callers.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.OutOfDetailStorageBean;

import java.util.ArrayList;
import java.util.List;

public class OutOfStorageScanDetailAdapter extends RecyclerView.Adapter<OutOfStorageScanDetailAdapter.ViewHoder> {
    /**
     * The constructor replaces this default. A null list gives zero rows.
     */
    private List<OutOfDetailStorageBean.datas> list = new ArrayList<>();
    public OutOfStorageScanDetailAdapter(List<OutOfDetailStorageBean.datas> list) {
        this.list = list;
    }

    @Override
    public OutOfStorageScanDetailAdapter.ViewHoder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new OutOfStorageScanDetailAdapter.ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outof_materready, parent, false));

    }

    @Override
    public void onBindViewHolder(OutOfStorageScanDetailAdapter.ViewHoder holder, int position) {

        holder.setData(list,position);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View view_show;
        private TextView tv_order_num;
        private TextView tv_name;
        private TextView tv_size;
        private TextView tv_type;
        private TextView tv_unit;
        private TextView tv_num;
        private TextView tv_materId;
        private TextView readId;
        private TextView addId;
        private TextView leftNum;
        public ViewHoder(View itemView) {

            super(itemView);
            tv_order_num= (TextView) itemView.findViewById(R.id.tv_order_numd);
            tv_name= (TextView) itemView.findViewById(R.id.tv_named);
            tv_size=(TextView) itemView.findViewById(R.id.tv_sized);
            tv_type=(TextView) itemView.findViewById(R.id.tv_typed);
            tv_unit=(TextView) itemView.findViewById(R.id.tv_unitd);
            tv_num=(TextView) itemView.findViewById(R.id.tv_numd);
            //id
            tv_materId=(TextView) itemView.findViewById(R.id.MaterId);
            readId=(TextView) itemView.findViewById(R.id.readId);
            addId=(TextView) itemView.findViewById(R.id.addId);
            // The leftNum holder field is bound to the needMaterNum view, so that view shows
            // getLeftNum().
            leftNum=(TextView) itemView.findViewById(R.id.needMaterNum);

            itemView.setOnClickListener(this);
        }
        /**
         * The position must be within the list. Every field in the row is read from the same
         * element.
         */
        public void setData(List<OutOfDetailStorageBean.datas> list, int position) {

            tv_order_num.setText(list.get(position).getMaterCodeNick());
            int materId = list.get(position).getMaterId();
            // Appending an empty string turns the int into text. TextView.setText(int) would
            // instead treat 42 as a string resource id and fail to find it.
            tv_materId.setText(materId + "");
            tv_size.setText(list.get(position).getNorms());
            tv_name.setText(list.get(position).getMaterName());

            tv_type.setText("型号："+list.get(position).getModel());

            tv_unit.setText("单位："+list.get(position).getUniteName());
            // The remaining quantity gets the same string conversion so that it is not read as a
            // resource id.
            tv_num.setText(list.get(position).getRestNum()+"");

            //id
            readId.setText(list.get(position).getReadId()+"");
            // readId, addId and leftNum are also numbers and are converted to strings the same
            // way.
            addId.setText(list.get(position).getAddId()+"");
            leftNum.setText(list.get(position).getLeftNum()+"");

        }
        @Override
        public void onClick(View view) {
        }
    }

}
