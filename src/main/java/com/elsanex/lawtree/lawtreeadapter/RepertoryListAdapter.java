/*
 * Renders RepertoryListBean.LeaveList entries into activity_repertory_item rows. A row shows name,
 * code, several quantities, BOM version, property, partner unit, category, size, model, a warning
 * icon and a weight conversion. setData fills each view from the bound entry, maps property codes
 * to labels, and computes the conversion from the weightUnit JSON stored through GetUserInfo. Row
 * taps reach the listener set by setOnItemClickListener through getAdapterPosition, while a tap on
 * the name opens a dialog listing the name.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreebean.RepertoryListBean;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.lawtree.lawtreeutils.StringTool;

import java.util.ArrayList;
import java.util.List;

//库存适配器
public class RepertoryListAdapter extends RecyclerView.Adapter<RepertoryListAdapter.ViewHoder>{

    private List<RepertoryListBean.LeaveList> list = new ArrayList<>();

    public RepertoryListAdapter(List<RepertoryListBean.LeaveList> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_repertory_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, final int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_materName,tv_materCode,tv_repertory_num,tv_norms,tv_model,tv_category,tv_bom
                ,tv_shuxing,tv_wanglai,tv_keyong_kucun,tv_kechu_kucun,tv_fahuo_kucun,tv_huansuan;
        private ImageView iv_yujing;
        private View views;

        public ViewHoder(View itemView) {
            super(itemView);
            // views keeps the row so the name dialog can take its Context.
            views = itemView;
            tv_bom = itemView.findViewById(R.id.tv_bom);
            tv_shuxing = itemView.findViewById(R.id.tv_shuxing);
            tv_keyong_kucun = itemView.findViewById(R.id.tv_keyong_kucun);
            tv_kechu_kucun = itemView.findViewById(R.id.tv_kechu_kucun);
            tv_fahuo_kucun = itemView.findViewById(R.id.tv_fahuo_kucun);
            tv_wanglai = itemView.findViewById(R.id.tv_wanglai);
            tv_huansuan = itemView.findViewById(R.id.tv_huansuan);

            tv_materName = (TextView) itemView.findViewById(R.id.tv_materName);
            tv_materCode = (TextView) itemView.findViewById(R.id.tv_materCode);
            tv_repertory_num = (TextView) itemView.findViewById(R.id.tv_repertory_num);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_norms = (TextView) itemView.findViewById(R.id.tv_norms);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            iv_yujing = (ImageView) itemView.findViewById(R.id.iv_yujing);
            itemView.setOnClickListener(this);
        }
        /**
         * Most fields set text in both branches so a recycled row keeps no stale value; the
         * warning icon is an exception noted below.
         */
        public void setData(final List<RepertoryListBean.LeaveList> list, final int position){
            final RepertoryListBean.LeaveList leaveList = list.get(position);

            // The three quantity strings go to DoubleUtil.INSTANCE.replace with no empty check,
            // and whatever it returns is appended to its label.
            tv_keyong_kucun.setText("可用库存量：" + DoubleUtil.INSTANCE.replace(leaveList.getAbleNum()));
            tv_kechu_kucun.setText("可出库存量："+DoubleUtil.INSTANCE.replace(leaveList.getCanOutNum()));
            tv_fahuo_kucun.setText("发货占有量："+DoubleUtil.INSTANCE.replace(leaveList.getDispatchOccupyNum()));
            // BOM version, partner unit and category share one rule: a null or empty value shows
            // the label followed by 暂无.
            if(leaveList.getVerName() != null && !leaveList.getVerName().isEmpty()){
                tv_bom.setText("BOM版本："+leaveList.getVerName());
            }else{
                tv_bom.setText("BOM版本：暂无");
            }

            if(leaveList.getProperty() != null && !leaveList.getProperty().isEmpty()){
                // Only these codes are mapped; any other non-empty code reads as none.
                switch (leaveList.getProperty()){
                    case "1":
                        tv_shuxing.setText("属性：原材料");
                        break;
                    case "2":
                        tv_shuxing.setText("属性：耗材");
                        break;
                    case "3":
                        tv_shuxing.setText("属性：配件");
                        break;
                    case "4":
                        tv_shuxing.setText("属性：废品");
                        break;
                    case "5":
                        tv_shuxing.setText("属性：工序半成品");
                        break;
                    case "6":
                        tv_shuxing.setText("属性：样品");
                        break;
                    // Codes are compared as whole strings, so "11" and "22" match only exactly.
                    // "011" or " 11" fall through to default.
                    case "11":
                        tv_shuxing.setText("属性：成品");
                        break;
                    case "22":
                        tv_shuxing.setText("属性：组件/半成品");
                        break;
                    default:
                        tv_shuxing.setText("属性：暂无");
                        break;
                }
            }else{
                tv_shuxing.setText("属性：暂无");
            }

            if(leaveList.getCompName() != null && !leaveList.getCompName().isEmpty()){
                tv_wanglai.setText("往来单位："+leaveList.getCompName());
            }else{
                tv_wanglai.setText("往来单位：暂无");
            }


            // getWarn must not be null, since equals is called on it. Any value other than "1",
            // "-1" or "0" leaves the icon's visibility and image as the previous bind on this
            // recycled row set them.
            if(leaveList.getWarn().equals("1")){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning1);
            }else if(leaveList.getWarn().equals("-1")){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning2);
            }else if(leaveList.getWarn().equals("0")){
                iv_yujing.setVisibility(View.GONE);
            }
            // Name, code, size and model are set on every bind. Size and model pass through
            // StringTool.format, while name and code are used exactly as returned.
            tv_materName.setText(list.get(position).getMaterName());
            tv_materCode.setText("产品/物料编号："+list.get(position).getMaterCodeNick());
            tv_norms.setText("规格尺寸："+ StringTool.format(list.get(position).getNorms()));
            if(leaveList.getCategoryName() != null && !leaveList.getCategoryName().isEmpty()){
                tv_category.setText("类别："+leaveList.getCategoryName());
            }else{
                tv_category.setText("类别：暂无");
            }

            tv_model.setText("型号："+StringTool.format(list.get(position).getModel()));
            // The unit name follows the formatted number directly, with no separator between them.
            tv_repertory_num.setText("库存数量："+ NumberUtils.formatNumber(list.get(position).getNumber()) + list.get(position).getUnitName());
            // The conversion runs only when both the weight and its unit id are non-empty.
            // Otherwise the else branch shows none.
            if(leaveList.getWeight() != null && !leaveList.getWeight().isEmpty() && leaveList.getWeightUinitId() != null && !leaveList.getWeightUinitId().isEmpty()){
                // Set first so the label reads none when the parsed unit table is null. A match
                // found below overwrites it.
                tv_huansuan.setText("换算量：暂无");
                // The unit table is read from stored user data under "weightUnit" and parsed with
                // Gson again on every bind. A null result skips the lookup entirely.
                String weightUnit = (String) GetUserInfo.getData(NimApplication.instance(),"weightUnit","");
                Gson gson = new Gson();
                DanweiModel danweiModel = gson.fromJson(weightUnit, DanweiModel.class);
                if(danweiModel != null){
                    // getStatus must be non-null when the model exists. If no entry matches the
                    // unit id, tv_huansuan reads as none.
                    for(int i = 0; i < danweiModel.getStatus().size(); i++){
                        DanweiModel.TempModel tempModel = danweiModel.getStatus().get(i);
                        // Compares dicid with the row's unit id through equals, so getDicid must
                        // not be null. The first matching entry wins, and break stops the scan.
                        if(tempModel.getDicid().equals(leaveList.getWeightUinitId())){
                            // The stock number is formatted by NumberUtils.formatNumber and parsed
                            // back to a double, then passed with the parsed weight to
                            // ArithUtil.mul. That result is turned into a string, passed through
                            // DoubleUtil.INSTANCE.replace and followed by the entry's dicname. A
                            // formatted number or weight that is not a valid double throws
                            // NumberFormatException.
                            tv_huansuan.setText("换算量："+ DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getNumber())), Double.parseDouble(leaveList.getWeight())))) + tempModel.getDicname());
                            break;
                        }
                    }
                }
            }else{
                tv_huansuan.setText("换算量：暂无");
            }

            // A new listener is set on each bind, replacing the one from the row's previous entry,
            // and it keeps the position from bind time. Because the name view handles its own
            // taps, tapping it opens the dialog instead of reaching the row listener.
            tv_materName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = new String[1];
                    strings[0] = list.get(position).getMaterName();
                    // The dialog has an empty title and a single item, the material name. Its item
                    // handler does nothing, and AlertDialog closes once the item is picked.
                    AlertDialog alertDialog = new AlertDialog.Builder(views.getContext()).setTitle("").setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    alertDialog.show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Row taps are ignored until a listener is set. The position comes from
            // getAdapterPosition at tap time, not from the bound position.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public  interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
