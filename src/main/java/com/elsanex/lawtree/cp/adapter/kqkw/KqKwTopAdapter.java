/*
 * Lists the stock locations available for a material. Tapping a row's add button copies that
 * location into the shared bottom adapter's list as a new picked row. A location already present
 * there, matched by locationId, is refused with a toast. The new row gets a conversion weight of
 * stock conversion amount divided by stock quantity, and the bottom list is made visible before
 * the first row is added.
 */
package com.elsanex.lawtree.cp.adapter.kqkw;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.kqkw.KqKwBottom;
import com.elsanex.lawtree.cp.bean.kqkw.KqKwTop;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class KqKwTopAdapter extends RecyclerSwipeAdapter<KqKwTopAdapter.ViewHoder> {
    private List<KqKwTop.top> list = new ArrayList<KqKwTop.top>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * The bottom adapter whose list receives added rows, plus the bottom list and empty-state view
     * that setButtomShow makes visible.
     */
    KqKwBottomAdapter kqKwBottomAdapter;
    RecyclerView bottom;
    TextView noDataButtom;

    public KqKwTopAdapter(List<KqKwTop.top> mList, KqKwBottomAdapter adapter, RecyclerView bottom, TextView noDataButtom) {
        this.list = mList;
        this.kqKwBottomAdapter = adapter;
        this.bottom = bottom;
        this.noDataButtom = noDataButtom;
    }

    public List<KqKwTop.top> getList() {
        return list;
    }

    public void setList(List<KqKwTop.top> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHoder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cp_kqkwtop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder groupViewHoder, int i) {
        groupViewHoder.setData(list, i);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Reverses KqKwBottomAdapter.setButtomHide: shows the bottom list and hides its empty-state
     * text.
     */
    public void setButtomShow() {
        bottom.setVisibility(View.VISIBLE);
        noDataButtom.setVisibility(View.GONE);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView areaId, locationId, sjkcl, add;
        TextView tv_kucun_huansuan;

        public ViewHoder(View itemView) {
            super(itemView);
            // The whole row forwards taps to onClick, which reports them to the item click
            // listener if one is set.
            itemView.setOnClickListener(this);

            tv_kucun_huansuan = itemView.findViewById(R.id.tv_kucun_huansuan);

            areaId = itemView.findViewById(R.id.areaId);
            locationId = itemView.findViewById(R.id.locationId);
            sjkcl = itemView.findViewById(R.id.sjkcl);
            add = itemView.findViewById(R.id.add);

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KqKwTop.top t = list.get(getAdapterPosition());
                    // Linear scan over every picked row; the first matching locationId stops the
                    // add with a toast, so this button never adds a location twice.
                    for (KqKwBottom.bottom b : kqKwBottomAdapter.getList()) {// 判断是否已存在
                        if (b.getLocationId().equals(t.getLocationId())) {
                            Toast.makeText(view.getContext(), "当前物料库区库位已存在,不能重复添加", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    KqKwBottom k = new KqKwBottom();// 构建新对象
                    // bottom is an inner class of KqKwBottom, so it is created through a
                    // KqKwBottom instance.
                    KqKwBottom.bottom bb = k.new bottom();
                    // Weight is the stock conversion amount per unit of stock, e.g. transNum "50"
                    // and number "20" give 2.5. The double is turned into a string and passed
                    // through DoubleUtil.replace before it is stored. The bottom adapter later
                    // multiplies quantities by this weight and divides converted amounts by it.
                    bb.setWeight(DoubleUtil.INSTANCE.replace(ArithUtil.div(Double.parseDouble(t.getTransNum()), Double.parseDouble(t.getNumber())) + ""));
                    bb.setVerId(t.getVerId());
                    bb.setId(t.getId());
                    bb.setAreaId(t.getAreaId());
                    bb.setAreaName(t.getAreaName());
                    bb.setLocationId(t.getLocationId());
                    bb.setLocationName(t.getLocationName());
                    // The location's stock figures become the row's repertory fields, which the
                    // bottom row shows as its stock labels.
                    bb.setRepertoryNumber(t.getNumber());
                    bb.setRepertoryTransNum(t.getTransNum());
                    // A new row starts at zero quantity and zero packages; its picked conversion
                    // is left unset.
                    bb.setNumber("0");
                    bb.setFillPackNum("0");
                    bb.setId(t.getId());
                    // Checked before adding, so the list is switched to visible only for the first
                    // row; the full notify then binds the new row at the end.
                    if (kqKwBottomAdapter.getList().size() <= 0) setButtomShow();
                    kqKwBottomAdapter.getList().add(bb);
                    kqKwBottomAdapter.notifyDataSetChanged();
                }
            });
        }

        public void setData(List<KqKwTop.top> list, int position) {
            KqKwTop.top bb = list.get(position);
            areaId.setText("库区:" + bb.getAreaName());
            locationId.setText("库位:" + bb.getLocationName());
            sjkcl.setText("实际库存量:" + CommUtil.subZeroAndDot(bb.getNumber()));

            // 单位换算
            tv_kucun_huansuan.setText("库存换算量：" + CommUtil.subZeroAndDot(bb.getTransNum()));
        }

        /**
         * Reports the tapped view with the holder's current adapter position to the listener set
         * through setOnItemClickListener.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }
}
