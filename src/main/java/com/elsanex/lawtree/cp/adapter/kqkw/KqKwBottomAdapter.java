/*
 * Binds the picked-location rows of a stock-preparation list into swipeable RecyclerView rows,
 * each with a quantity field and a converted-quantity field. When unit conversion is switched on
 * and a row's weight is accepted, editing either field recomputes the other through that weight
 * (quantity × weight, or converted ÷ weight). A per-holder flag stops the two conversion watchers
 * from triggering each other. Separate watchers copy every edit back into the row's list item, so
 * a recycled row shows it again. Deleting the last row hides the list and shows the empty view,
 * and the package button sends the row to BbWhActivity through the shared OutTopBean.
 */
package com.elsanex.lawtree.cp.adapter.kqkw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.activity.BbWhActivity;
import com.elsanex.lawtree.cp.bean.OutTopBean;
import com.elsanex.lawtree.cp.bean.kqkw.KqKwBottom;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CheckUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KqKwBottomAdapter extends RecyclerSwipeAdapter<KqKwBottomAdapter.ViewHoder> {
    /**
     * Rows shown by this adapter; the constructor replaces it with the caller's list, and
     * KqKwTopAdapter appends to it through getList, so both adapters act on the same list object.
     */
    public List<KqKwBottom.bottom> list = new ArrayList<KqKwBottom.bottom>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * The bottom list and its empty-state view; setButtomHide swaps their visibility when the last
     * row is deleted, and KqKwTopAdapter swaps them back when a first row is added.
     */
    RecyclerView bottom;
    TextView noDataButtom;
    /**
     * Shared bean that the package button overwrites with the tapped row's fields before sending
     * it as JSON, so it holds whichever row was sent last.
     */
    OutTopBean outTopBean;
    /**
     * Receives the formatted result when a conversion yields a value that still contains a decimal
     * point; in that case the watchers do not set the other field themselves.
     */
    DialogKit.OnDialogClickListener5 listener3;

    public KqKwBottomAdapter(List<KqKwBottom.bottom> mList, OutTopBean topBean, RecyclerView bottom, TextView noDataButtom, DialogKit.OnDialogClickListener5 listener3) {
        this.list = mList;
        this.outTopBean = topBean;
        this.bottom = bottom;
        this.noDataButtom = noDataButtom;
        this.listener3 = listener3;
    }

    public List<KqKwBottom.bottom> getList() {
        return list;
    }

    public void setList(List<KqKwBottom.bottom> list) {
        // Only swaps the reference; the caller must call a notify method for the RecyclerView to
        // show the new list.
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new KqKwBottomAdapter.ViewHoder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cp_kqkwbottom, viewGroup, false));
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
     * Hides the bottom list and shows the empty-state text; the delete button calls it once the
     * list has no rows left.
     */
    public void setButtomHide() {
        bottom.setVisibility(View.GONE);
        noDataButtom.setVisibility(View.VISIBLE);

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView
                areaId, locationId, sjkcl, yxbbsl;
        AutoCompleteTextView blsl, et_beiliao_huansuan;
        LinearLayout
                ly_huansuan_1, ly_huansuan_2, ly_huansuan_3;
        TextView
                tv_kucun_huansuan, tv_biaobao_huansuan, add, del, bbwh;
        /**
         * Kept per holder, not per item, so it carries over when the holder is rebound to another
         * row. A watcher that writes into the other field leaves its own value set, and the other
         * field's watcher then clears it to 0 instead of converting back.
         */
        int flag = 0; // 0 未在联动中 1 备料数量触发 2 备料换算量触发

        public ViewHoder(View itemView) {
            super(itemView);

            tv_kucun_huansuan = itemView.findViewById(R.id.tv_kucun_huansuan);
            et_beiliao_huansuan = itemView.findViewById(R.id.et_beiliao_huansuan);
            tv_biaobao_huansuan = itemView.findViewById(R.id.tv_biaobao_huansuan);

            ly_huansuan_1 = itemView.findViewById(R.id.ly_huansuan_1);
            ly_huansuan_2 = itemView.findViewById(R.id.ly_huansuan_2);
            ly_huansuan_3 = itemView.findViewById(R.id.ly_huansuan_3);

            // 判断是否开启换算模式
            if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
                // Read once when the holder is created, so a change to the conversion setting only
                // shows in these layouts for holders created afterwards; INVISIBLE keeps their
                // space in the layout.
                ly_huansuan_1.setVisibility(View.VISIBLE);
                ly_huansuan_2.setVisibility(View.VISIBLE);
                ly_huansuan_3.setVisibility(View.VISIBLE);
            } else {
                ly_huansuan_1.setVisibility(View.INVISIBLE);
                ly_huansuan_2.setVisibility(View.INVISIBLE);
                ly_huansuan_3.setVisibility(View.INVISIBLE);
            }

            areaId = itemView.findViewById(R.id.areaId);
            locationId = itemView.findViewById(R.id.locationId);
            sjkcl = itemView.findViewById(R.id.sjkcl);
            blsl = itemView.findViewById(R.id.blsl);
            add = itemView.findViewById(R.id.add);
            yxbbsl = itemView.findViewById(R.id.yxbbsl);
            del = itemView.findViewById(R.id.del);
            bbwh = itemView.findViewById(R.id.bbwh);
            // Registered once per holder, before setData adds the conversion watchers, so they
            // stay attached across rebinds and run first on every edit.
            keep(blsl, true);
            keep(et_beiliao_huansuan, false);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the holder's current adapter position and refreshes every row, so
                    // later rows shift up; the check afterwards hides the list when nothing is
                    // left.
                    list.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    if (list.size() <= 0) setButtomHide();
                }
            });

            // The package button and the picked-package count stay visible only when the stored
            // standardPackageState reads "1"; any other value hides both.
            if (!"1".equals(String.valueOf(GetUserInfo.getData(itemView.getContext(), "standardPackageState", "")))) {
                bbwh.setVisibility(View.GONE);
                yxbbsl.setVisibility(View.GONE);
            }

            bbwh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the tapped row's identifiers, names, id and weight into the shared
                    // outTopBean, then passes it to BbWhActivity as a JSON string under the "data"
                    // extra.
                    Intent i = new Intent(view.getContext(), BbWhActivity.class);
                    outTopBean.setVerId(list.get(getAdapterPosition()).getVerId());
                    outTopBean.setAreaId(list.get(getAdapterPosition()).getAreaId());
                    outTopBean.setLocationId(list.get(getAdapterPosition()).getLocationId());
                    outTopBean.setAreaName(list.get(getAdapterPosition()).getAreaName());
                    outTopBean.setLocationName(list.get(getAdapterPosition()).getLocationName());
                    // Sends the quantity as typed, which keep has also put in the list item.
                    outTopBean.setBlnum(CommUtil.subZeroAndDot(blsl.getText().toString()));
                    outTopBean.setId(list.get(getAdapterPosition()).getId());

                    outTopBean.setWeight(list.get(getAdapterPosition()).getWeight()); // 单位换算量的权重
                    i.putExtra("data", JSON.toJSONString(outTopBean));
                    view.getContext().startActivity(i);
                }
            });

        }

        public void setData(final List<KqKwBottom.bottom> list, int position) {
            final KqKwBottom.bottom bb = list.get(position);
            // 复用的行先去掉上次绑定的监听，否则两个字段的监听会互相触发
            if (blsl.getTag() instanceof TextWatcher) blsl.removeTextChangedListener((TextWatcher) blsl.getTag());
            if (et_beiliao_huansuan.getTag() instanceof TextWatcher) et_beiliao_huansuan.removeTextChangedListener((TextWatcher) et_beiliao_huansuan.getTag());
            // Filled in before the watchers are registered, so binding does not start a conversion.
            blsl.setText(CommUtil.subZeroAndDot(bb.getNumber()));
            et_beiliao_huansuan.setText(CommUtil.subZeroAndDot(bb.getTransNum()));

            // With conversion off, or with a weight that isHuanSNotEdit rejects, no conversion
            // watcher is attached, since the previous ones were removed above. The two fields then
            // change independently, and only the keep watchers copy them into the item.
            if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {// 开启单位换算功能
                if (SwitchUtil.Companion.isHuanSNotEdit(bb.getWeight())) { // 真 权重有效，可换算
                    et_beiliao_huansuan.setEnabled(true);// 备料换算量输入可编辑

                    // 监听备料数量的输入
                    blsl.setTag(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Runs when idle or when this field already drives the change; if the
                            // converted-field watcher started this change (flag 2), it only resets
                            // the flag so the value is not converted back.
                            if (flag == 0 || flag == 1) {
                                // 输入文本变化后
                                flag = 1;
                                if (CheckUtil.Companion.check(blsl.getText().toString()) && CheckUtil.Companion.check(editable.toString())) {
                                    DecimalFormat df = new DecimalFormat("0.000000");
                                    // The weight is read from the item at the current adapter
                                    // position rather than from the item captured at bind time.
                                    double res = ArithUtil.mul(Double.parseDouble(editable.toString()), Double.parseDouble(list.get(getAdapterPosition()).getWeight()));
                                    String returnRes = df.format(res);

                                    returnRes = DoubleUtil.INSTANCE.replace(returnRes);
                                    if (returnRes.contains(".")) {
                                        // The second argument is the field the conversion targets
                                        // (the converted field here, the quantity field in the
                                        // reverse watcher), and the last argument marks the
                                        // direction, true for quantity to converted amount.
                                        listener3.onClick(returnRes, et_beiliao_huansuan, blsl, et_beiliao_huansuan, list.get(getAdapterPosition()).getWeight(), true);
                                    } else {
                                        // Writing here fires the converted field's watchers: its
                                        // keep watcher stores the value, and its conversion
                                        // watcher sees flag 1 and only resets it to 0.
                                        et_beiliao_huansuan.setText(returnRes);
                                    }
                                } else flag = 0;
                            } else if (flag == 2) flag = 0;
                        }
                    });
                    blsl.addTextChangedListener((TextWatcher) blsl.getTag());

                    // 监听备料换算量的输入
                    et_beiliao_huansuan.setTag(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (flag == 0 || flag == 2) {
                                // 输入文本变化后
                                flag = 2;
                                // A null or "0" weight and an empty or non-numeric field are excluded before
                                // dividing. Only the literal string "0" is rejected, so a weight
                                // like "0.0" still reaches the division.
                                if (list.get(getAdapterPosition()).getWeight() != null && !list.get(getAdapterPosition()).getWeight().equals("0") && et_beiliao_huansuan.getText() != null && et_beiliao_huansuan.getText().length() != 0 && CheckUtil.Companion.check(editable.toString())) {
                                    DecimalFormat df = new DecimalFormat("0.000000");
                                    double res = ArithUtil.div(Double.parseDouble(editable.toString()), Double.parseDouble(list.get(getAdapterPosition()).getWeight())); // 上面已排除权重为 0 的情况
                                    String returnRes = df.format(res);

                                    returnRes = DoubleUtil.INSTANCE.replace(returnRes);
                                    if (returnRes.contains(".")) { // 含小数时交由回调处理
                                        // Same callback as the quantity watcher, with the quantity
                                        // field as target and false for this direction.
                                        listener3.onClick(returnRes, blsl, blsl, et_beiliao_huansuan, list.get(getAdapterPosition()).getWeight(), false);
                                    } else {
                                        // Fires the quantity field's watchers, whose conversion
                                        // part sees flag 2 and only resets it.
                                        blsl.setText(returnRes);
                                    }
                                } else flag = 0;
                            } else if (flag == 1) flag = 0;
                        }
                    });
                    et_beiliao_huansuan.addTextChangedListener((TextWatcher) et_beiliao_huansuan.getTag());

                } else {// 假 权重无效
                    // The converted field can no longer be typed into, but its text was still set
                    // from the item above.
                    et_beiliao_huansuan.setEnabled(false); // 备料换算量输入不可编辑
                }
            }

            // Labels are rebuilt on every bind from the bound item's values.
            areaId.setText("库区:" + bb.getAreaName());
            locationId.setText("库位:" + bb.getLocationName());
            sjkcl.setText("实际库存量:" + CommUtil.subZeroAndDot(bb.getRepertoryNumber()));
            yxbbsl.setText("已选标包数量:" + CommUtil.subZeroAndDot(bb.getFillPackNum()));

            // 单位换算
            tv_kucun_huansuan.setText("库存换算量：" + CommUtil.subZeroAndDot(bb.getRepertoryTransNum()));
            tv_biaobao_huansuan.setText("已选标包换算量：" + CommUtil.subZeroAndDot(bb.getFillPackTransNum()));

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
                    // NO_POSITION is returned while a data change is not yet laid out, e.g. right
                    // after notifyDataSetChanged, or for a removed holder; the edit is then not
                    // stored.
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    // quantity selects which item field receives the text: number for the quantity
                    // field, transNum for the converted field.
                    if (quantity) list.get(p).setNumber(s.toString());
                    else list.get(p).setTransNum(s.toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }
}
