/*
 * Shows the packs picked for the current operation as swipeable rows, each with an editable
 * quantity field and an editable converted-quantity field. Rows are appended by BbWhTopAdapter
 * through getList and removed by each row's delete button; the last removal hides the list and
 * shows the placeholder text. Typing into either field is saved back into the row. When the app's
 * conversion switch is on and the row's weight allows it, editing one field recomputes the other
 * using the row's weight. The shared flag field stops the two fields from updating each other in a
 * loop.
 */
package com.elsanex.lawtree.cp.adapter.bbwh;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.OutTopBean;
import com.elsanex.lawtree.cp.bean.bbwh.BbWhBottom;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CheckUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BbWhBottomAdapter extends RecyclerSwipeAdapter<BbWhBottomAdapter.ViewHoder> {

    /**
     * Rows are changed in place by the field watchers and by delete, and BbWhTopAdapter appends to
     * this same instance via getList.
     */
    public List<BbWhBottom.bottom> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    OutTopBean outTopBean;
    RecyclerView bottom;
    TextView noDataButtom;
    /**
     * Receives every conversion result that contains a decimal point, instead of the adapter
     * writing it into a field.
     */
    DialogKit.OnDialogClickListener5 listener3;

    public BbWhBottomAdapter(List<BbWhBottom.bottom> list, RecyclerView bottom, TextView noDataButtom, DialogKit.OnDialogClickListener5 listener3) {
        this.list = list;
        this.bottom = bottom;
        this.noDataButtom = noDataButtom;
        this.listener3 = listener3;
    }


    public List<BbWhBottom.bottom> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the rows to be redrawn.
     */
    public void setList(List<BbWhBottom.bottom> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHoder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cp_bbwhbottom, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder viewHoder, int i) {
        viewHoder.setData(list, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(BbWhBottomAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Called when the last row is deleted, so the empty list gives way to the placeholder text.
     */
    public void setButtomHide() {
        bottom.setVisibility(View.GONE);
        noDataButtom.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return i;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView sn,bbsl,tv_biaobao_huansuan,del,packId;
        AutoCompleteTextView blsl;
        AutoCompleteTextView et_beiliao_huansuan;

        public ViewHoder(View itemView) {
            super(itemView);
            tv_biaobao_huansuan = itemView.findViewById(R.id.tv_biaobao_huansuan);
            et_beiliao_huansuan = itemView.findViewById(R.id.et_beiliao_huansuan);
            sn = itemView.findViewById(R.id.sn);
            bbsl = itemView.findViewById(R.id.bbsl);
            blsl = itemView.findViewById(R.id.blsl);
            del = itemView.findViewById(R.id.del);
            packId = itemView.findViewById(R.id.packId);
            // These save watchers are added once per holder and stay for its lifetime, unlike the
            // conversion watchers that setData swaps on each bind; the setText calls in setData
            // also fire them, writing the same value back.
            keep(blsl, true);
            keep(et_beiliao_huansuan, false);
            itemView.setOnClickListener(this);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position, so earlier deletions that
                    // shifted the rows are taken into account; the whole list is then redrawn.
                    list.remove(getAdapterPosition());
                    notifyDataSetChanged();

                    if (list.size() <= 0) {
                        setButtomHide();
                    }
                }
            });
        }

        public void setData(List<BbWhBottom.bottom> list, int position) {
            BbWhBottom.bottom rows = list.get(position);

            // The tag holds the conversion watcher attached at the previous bind; dropping it
            // stops a recycled view from converting with another row's weight.
            if(blsl.getTag() instanceof TextWatcher){
                blsl.removeTextChangedListener((TextWatcher) blsl.getTag());
            }

            if(et_beiliao_huansuan.getTag() instanceof TextWatcher){
                et_beiliao_huansuan.removeTextChangedListener((TextWatcher) et_beiliao_huansuan.getTag());
            }
            // Filled in before the watchers are registered, so binding does not start a conversion.
            blsl.setText(CommUtil.subZeroAndDot(rows.getNumber()));
            et_beiliao_huansuan.setText(CommUtil.subZeroAndDot(rows.getTransNum()));

            // Conversion is wired up only when the app-level switch is on and isHuanSNotEdit
            // accepts this row's weight; otherwise, with the switch on, the converted field is
            // disabled.
            if(SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())){
                if(SwitchUtil.Companion.isHuanSNotEdit(rows.getWeight())){
                    et_beiliao_huansuan.setEnabled(true);
                    //用户输入领料数量 通过领料数量和物料的定义换算比例 转换
                    TextWatcher watcher1 = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs only when no conversion is in progress (0) or this field
                            // started it (1). Setting 1 tells watcher2 that the next change to the
                            // converted field is one this watcher wrote.
                            if(flag == 0 ||flag == 1 ){
                                flag = 1;
                                //领料数量
                                if(CheckUtil.Companion.check(blsl.getText().toString())&&CheckUtil.Companion.check(s.toString())){
                                    // Quantity times weight is formatted to six decimal places,
                                    // e.g. quantity 2 and weight 0.5 give "1.000000", before
                                    // DoubleUtil.replace.
                                    DecimalFormat df = new DecimalFormat("0.000000");
                                    String re = DoubleUtil.INSTANCE.replace(df.format(ArithUtil.mul(Double.parseDouble(s.toString()),Double.parseDouble(rows.getWeight()))));
                                    // A decimal result goes to listener3 with the converted field
                                    // as target, both fields, the weight and true for the
                                    // quantity-to-converted direction. A whole result is written
                                    // directly; watcher2 then sees flag 1 and resets it to 0
                                    // without converting back.
                                    if(re.contains(".")){
                                        listener3.onClick(re,et_beiliao_huansuan,blsl,et_beiliao_huansuan,rows.getWeight(),true);
                                    }else{
                                        et_beiliao_huansuan.setText(re);
                                    }
                                }else{
                                    // Input that fails the check ends the pass, so the next edit
                                    // in either field can start a conversion.
                                    flag = 0;
                                }
                            }else if(flag == 2){
                                // Flag 2 means this change was written by watcher2; it is only
                                // acknowledged, so the value is not converted back.
                                flag = 0;
                            }
                        }
                    };
                    blsl.addTextChangedListener(watcher1);
                    blsl.setTag(watcher1);


                    //用户输入换算量 通过物料的定义换算比例 转换为领料数量
                    TextWatcher watcher2 = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Mirror of watcher1: this field claims the conversion with flag 2,
                            // and a change made while flag is 1 came from watcher1.
                            if(flag == 0 ||flag == 2 ){
                                flag = 2;
                                //领料数量
                                if(!rows.getWeight().equals("0") && et_beiliao_huansuan.getText()!=null && et_beiliao_huansuan.getText().length() != 0){//为0则不进行换算，不可能除以0
                                    DecimalFormat df = new DecimalFormat("0.000000");
                                    String re;
                                    try {
                                        // Converted quantity divided by weight, e.g. 3 and weight
                                        // 1.5 give "2.000000" before DoubleUtil.replace.
                                        re = DoubleUtil.INSTANCE.replace(df.format(ArithUtil.div(Double.parseDouble(s.toString()),Double.parseDouble(rows.getWeight()))));
                                    } catch (NumberFormatException e) {
                                        // Text that is not a number, such as a lone "-" or ".",
                                        // abandons this pass and frees the flag.
                                        flag = 0;
                                        return;
                                    }
                                    if(re.contains(".")){
                                        // Same dispatch as watcher1, but the quantity field is the
                                        // target and false marks the converted-to-quantity
                                        // direction.
                                        listener3.onClick(re,blsl,blsl,et_beiliao_huansuan,rows.getWeight(),false);
                                    }else{
                                        blsl.setText(re);
                                    }
                                }else{
                                    flag = 0;
                                }

                            }else if(flag == 1){
                                flag = 0;
                            }
                        }
                    };
                    et_beiliao_huansuan.addTextChangedListener(watcher2);
                    et_beiliao_huansuan.setTag(watcher2);
                }else{
                    et_beiliao_huansuan.setEnabled(false);
                }
            }

            // These labels are refreshed on every bind, whatever the state of the conversion
            // switch.
            sn.setText("SN码:" + rows.getSnNo());
            bbsl.setText("标包数量:" + CommUtil.subZeroAndDot(rows.getPackNum()));
            packId.setText(rows.getPackId());
            tv_biaobao_huansuan.setText("标包换算量：" + CommUtil.subZeroAndDot(rows.getPackTransNum()));
        }

        /** Keeps what is typed into a field in the row, so a rebind shows it again. */
        private void keep(TextView field, final boolean quantity) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is NO_POSITION while the holder is not bound to a row, e.g.
                    // during a pending layout; the text is then not saved.
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    // The quantity field saves into number, the converted field into transNum.
                    if (quantity) list.get(p).setNumber(s.toString());
                    else list.get(p).setTransNum(s.toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The item-click listener is optional; without it, taps on the row do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Shared by every row holder of this adapter rather than kept per row: 0 means idle, 1 a
     * quantity-driven conversion and 2 a converted-quantity-driven conversion.
     */
    int flag = 0;
}
