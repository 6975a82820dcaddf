/*
 * Shows outbound stock entries by storage area and location: actual stock, quantity for this
 * outbound, prepared quantity, converted amounts and BOM version. It extends the swipe library's
 * RecyclerSwipeAdapter, and getSwipeLayoutResourceId tells that library where each row's
 * SwipeLayout is. getList returns the held list object itself, so callers read and change the same
 * entries the adapter displays. Row taps go to an optional listener with the adapter position.
 */
package com.elsanex.lawtree.cp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.OutArea;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;

import java.util.ArrayList;
import java.util.List;

public class OutAreaAdapter extends RecyclerSwipeAdapter<OutAreaAdapter.ViewHoder> {
    /**
     * Shared by all holders, and reassigned from stored user data each time a holder is created.
     */
    String standardPackageState;
    private List<OutArea.list> list = new ArrayList<>();

    public List<OutArea.list> getList() {
        return list;
    }

    public OutAreaAdapter(List<OutArea.list> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_out_area, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_danwei, tv_shiji, sjkcl, blsl, tv_bom, tv_huansuan, tv_beiliao_huansuan, tv_huansuan_danwei;
        TextView delete;
        LinearLayout hideDelete;
        SwipeLayout swipe;
        TextView areaId, locationId;
        public ViewHoder(View view) {
            super(view);
            view.setOnClickListener(this);
            // Concatenating with an empty string makes the stored value a string; a null becomes
            // the text "null".
            standardPackageState = GetUserInfo.getData(view.getContext(),"standardPackageState","")+"";
            tv_bom=(TextView) view.findViewById(R.id.tv_bom);
            tv_huansuan=(TextView) view.findViewById(R.id.tv_huansuan);
            tv_beiliao_huansuan=(TextView) view.findViewById(R.id.tv_beiliao_huansuan);
            tv_danwei=(TextView) view.findViewById(R.id.tv_danwei);
            tv_huansuan_danwei=(TextView) view.findViewById(R.id.tv_huansuan_danwei);// 换算量单位

            tv_shiji = (TextView) view.findViewById(R.id.tv_shiji);
            delete = (TextView) view.findViewById(R.id.delete);
            hideDelete = (LinearLayout) view.findViewById(R.id.hideDelete);
            swipe = (SwipeLayout) view.findViewById(R.id.swipe);

            //设置宽度
            ViewGroup.LayoutParams lp = hideDelete.getLayoutParams();
            lp.width = 0;
            lp.height = 200;
            hideDelete.setLayoutParams(lp);
            areaId = (TextView) view.findViewById(R.id.areaId);
            locationId = (TextView) view.findViewById(R.id.locationId);

            sjkcl = (TextView) view.findViewById(R.id.sjkcl);
            blsl = (TextView) view.findViewById(R.id.blsl);
        }

        public void setData(List<OutArea.list> list, int position) {
            OutArea.list data = list.get(position);
            tv_danwei.setText(data.getUnitName());
            tv_huansuan_danwei.setText(data.getWeightUinitName());
            areaId.setText("库区:" + data.getAreaName());
            locationId.setText("库位:" + data.getLocationName());
            // Quantities are formatted by CommUtil.subZeroAndDot; the unit names go in the
            // separate unit views.
            tv_shiji.setText("实际库存量:" + CommUtil.subZeroAndDot(data.getRepertoryNumber()));
            sjkcl.setText("本次出库量:" + CommUtil.subZeroAndDot(data.getNumber()));
            blsl.setText("备料数量:" + CommUtil.subZeroAndDot(data.getFillPackNum()));
            // A null BOM version shows 暂无.
            tv_bom.setText("BOM版本：" + (data.getBoom() == null ? "暂无" : data.getBoom()));
            tv_huansuan.setText("本次出库换算量：" + CommUtil.subZeroAndDot(data.getTransNum()));
            tv_beiliao_huansuan.setText("备料换算量：" + CommUtil.subZeroAndDot(data.getFillPackTransNum()));
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position may be RecyclerView.NO_POSITION (-1) if the tap comes during a
                // layout change.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View v, int p);
    }

    /**
     * Returns the id of the swipe layout in each row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same layout, so the id does not depend on position.
        return R.id.swipe;
    }


}
