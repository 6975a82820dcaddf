/*
 * Lists the packs available to choose from; each row's add button copies that pack into the list
 * of BbWhBottomAdapter. Both adapters are given the same bottom RecyclerView and placeholder text:
 * this one shows the list when the first pack is added, and the bottom adapter hides it again when
 * its last row is deleted. A pack whose SN number is already in the bottom list is refused with a
 * toast.
 */
package com.elsanex.lawtree.cp.adapter.bbwh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.bbwh.BbWhBottom;
import com.elsanex.lawtree.cp.bean.bbwh.BbWhTop;
import com.elsanex.lawtree.cp.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class BbWhTopAdapter extends RecyclerSwipeAdapter<BbWhTopAdapter.ViewHoder> {

    private List<BbWhTop.top> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    BbWhBottomAdapter bbWhBottomAdapter;
    RecyclerView bottom;
    TextView noDataButtom;
    /**
     * The bottom adapter, its RecyclerView and the placeholder must be the same ones the bottom
     * adapter was built with, so the show and hide calls act on the same views.
     */
    public BbWhTopAdapter(List<BbWhTop.top> list, BbWhBottomAdapter bbWhBottomAdapter, RecyclerView bottom, TextView noDataButtom) {
        this.list = list;
        this.bbWhBottomAdapter = bbWhBottomAdapter;
        this.bottom = bottom;
        this.noDataButtom = noDataButtom;
    }


    public List<BbWhTop.top> getList() {
        return list;
    }

    public void setList(List<BbWhTop.top> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHoder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cp_bbwhtop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder viewHoder, int i) {
        viewHoder.setData(list, i);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(BbWhTopAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Reverse of BbWhBottomAdapter.setButtomHide: it shows the list and hides the placeholder.
     */
    public void setButtomShow() {
        bottom.setVisibility(View.VISIBLE);
        noDataButtom.setVisibility(View.GONE);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return i;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView sn, bbsl, add, tv_biaobao_huansuan;

        public ViewHoder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            sn = itemView.findViewById(R.id.sn);
            tv_biaobao_huansuan = itemView.findViewById(R.id.tv_biaobao_huansuan);
            bbsl = itemView.findViewById(R.id.bbsl);
            add = itemView.findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BbWhTop.top rows = list.get(getAdapterPosition());

                    //不能重复添加
                    for (BbWhBottom.bottom row : bbWhBottomAdapter.getList()) {
                        if (row.getSnNo().equals(rows.getSnNo())) {
                            Toast toast = Toast.makeText(v.getContext(), "当前物料该标包已经添加,不能重复添加", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }
                    }

                    // The row type is an inner class, so it needs a BbWhBottom instance to be
                    // created. The new row starts with quantity "0"; the pack's transNum becomes
                    // packTransNum and its id becomes packId. Its weight is copied so the bottom
                    // row can convert between its two fields.
                    BbWhBottom huoWeiBottom = new BbWhBottom();
                    BbWhBottom.bottom row = huoWeiBottom.new bottom();
                    row.setSnNo(rows.getSnNo());
                    row.setNumber("0");
                    row.setPackNum(rows.getPackNum());
                    row.setPackTransNum(rows.getTransNum());
                    row.setPackId(rows.getId());
                    row.setWeight(rows.getWeight());

                    // Checked before the append: only the change from zero rows to one row needs
                    // to reveal the list.
                    if (bbWhBottomAdapter.getList().size() == 0) {
                        setButtomShow();
                    }
                    // Appends to the bottom adapter's current list and redraws all of it.
                    bbWhBottomAdapter.getList().add(row);
                    bbWhBottomAdapter.notifyDataSetChanged();
                }
            });
        }

        public void setData(List<BbWhTop.top> list, int position) {
            BbWhTop.top row = list.get(position);
            sn.setText("SN码:"+row.getSnNo());
            // Numbers pass through CommUtil.subZeroAndDot before display, as they do in the bottom
            // list.
            bbsl.setText("标包数量:"+ CommUtil.subZeroAndDot(row.getPackNum()));
            tv_biaobao_huansuan.setText("标包换算量："+CommUtil.subZeroAndDot(row.getTransNum()));
        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped row's position if a listener is set; otherwise the tap is
            // ignored.
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
