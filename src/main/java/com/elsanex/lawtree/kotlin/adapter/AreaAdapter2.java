/*
 * Backs a swipeable RecyclerView of Area rows and writes each edit back into the Area objects held
 * in list. Each row picks an area from first and a location from the matching second entry, shows
 * the row's BOM text, and can be deleted with a swipe. It also has a quantity field and a
 * conversion field. When the conversion switch is on and the row's weight allows it, each of those
 * two fields recomputes the other: conversion = quantity × weight and quantity = conversion ÷
 * weight. The holder's flag keeps that pair from feeding back into itself, and unit-based results
 * can be handed to listener3 instead of being written directly.
 */
package com.elsanex.lawtree.kotlin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.adapter.Myadapter2;
import com.elsanex.lawtree.cp.bean.Area;
import com.elsanex.lawtree.cp.bean.KeyValue;
import com.elsanex.lawtree.cp.util.CommUtil;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.CheckUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AreaAdapter2 extends RecyclerSwipeAdapter<AreaAdapter2.ViewHoder> {

    /**
     * Holds the rows being shown and edited; the row views write area, location and typed text
     * straight into these objects.
     */
    private List<Area> list = new ArrayList<>();
    /**
     * Area choices for the first spinner. The final entry is only a placeholder: it is shown when
     * a row has no area and is ignored when the user picks it.
     */
    public KeyValue[] first;
    /**
     * Parallel to first: second.get(i) holds the locations of first[i], so it needs an entry for
     * every index of first except the placeholder.
     */
    public List<KeyValue[]> second = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Receives fractional results for rows whose unit is listed in the stored weightUnit2 data,
     * instead of those results being set on a field.
     */
    public DialogKit.OnDialogClickListener5 listener3;
    /**
     * Written by every holder's constructor from user data; the value "1" collapses the delete
     * area of the rows.
     */
    String standardPackageState;

    /**
     * Only swaps the reference; the caller must refresh the view afterwards.
     */
    public void setList(List<Area> list) {
        this.list = list;
    }


    public void setFirst(KeyValue[] first) {
        this.first = first;
    }

    public KeyValue[] getFirst() {
        return first;
    }

    public List<KeyValue[]> getSecond() {
        return second;
    }

    public void setSecond(List<KeyValue[]> second) {
        this.second = second;
    }

    public List<Area> getList() {
        return list;
    }

    public void setListener3(DialogKit.OnDialogClickListener5 listener3) {
        this.listener3 = listener3;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_area, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaAdapter2.ViewHoder holder, int position) {

        holder.setData(list, position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Returns the id of the swipe layout in each row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {

        return R.id.swipe;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);
    }


    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Tracks which field started a conversion. 0 means idle, 1 means the quantity watcher is
         * running and 2 means the conversion watcher is running. A watcher that sees the other
         * side's value resets the flag to 0 instead of recomputing, which stops the two fields
         * from endlessly updating each other.
         */
        int flag = 0;
        LinearLayout ly_huansuan;
        private Spinner firstSpinner = null;
        private Spinner secondSpinner = null;
        Myadapter2<KeyValue> firstAdapter = null;
        Myadapter2<KeyValue> secondAdapter = null;
        TextView tv_bom;
        TextView delete;
        AutoCompleteTextView et_shuliang;
        AutoCompleteTextView et_huansuan;
        LinearLayout hideDelete;
        SwipeLayout swipe;
        /**
         * Index into first of the row's area, stored or last picked by the user; -1 while it has
         * none, which keeps the location spinner from writing back.
         */
        int areaPosition = -1;

        /**
         * Linear search of first by the id in string form, for example areaId 12 matches an entry
         * whose value is "12"; returns -1 when nothing matches.
         */
        public int position(int areaId) {
            int a = -1;
            for (int i = 0; i < first.length; i++) {
                if (("" + areaId).equals(first[i].getValue())) {
                    a = i;
                    break;
                }
            }
            return a;
        }

        /**
         * Here first is the area index and shadows the field. Returns the index in
         * second.get(first) whose value equals the location id, or -1. The area index must be a
         * valid index into second.
         */
        public int position(int first, int zero) {
            int a = -1;
            KeyValue[] tem = second.get(first);

            for (int i = 0; i < tem.length; i++) {
                if (("" + zero).equals(tem[i].getValue())) {
                    a = i;
                    break;
                }
            }
            return a;
        }

        private void initSpinner(View rootView, int position) {
            firstAdapter = new Myadapter2<>(rootView.getContext(), R.layout.cp_simple_spinner_item, AreaAdapter2.this.first);
            // An area id of 0 means the row has no area yet.
            int areaId = list.get(position).getAreaId();
            areaPosition = areaId == 0 ? -1 : position(areaId);
            firstSpinner.setAdapter(firstAdapter);
            if (areaId != 0) {
                firstSpinner.setSelection(position(areaId), true);
            } else {
                // With no area, the placeholder at the end of first is shown.
                firstSpinner.setSelection(first.length - 1, true);
            }
            tv_bom.setText(list.get(position).getBoom() == null ? "暂无" : list.get(position).getBoom());
            firstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            KeyValue[] key = {};
            // When there is no usable area, the location spinner gets two placeholder entries with
            // value "-1" so it is never empty.
            if (areaId == 0 || position(areaId) == -1) {
                key = new KeyValue[]{new KeyValue("请选择", "-1"), new KeyValue("请选择", "-1")};
            } else {
                key = second.get(position(areaId));
            }
            secondAdapter = new Myadapter2<KeyValue>(rootView.getContext(), R.layout.cp_simple_spinner_item, key);
            secondSpinner.setAdapter(secondAdapter);
            if (areaId != 0 && position(areaId) != -1) {
                secondSpinner.setSelection(position(position(areaId), list.get(position).getLocationId()), true);

            }
            secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the placeholder changes nothing. Re-selecting the current area is
                    // also skipped, which stops the bind-time setSelection from rebuilding the
                    // location list and changing the row.
                    if (position >= first.length - 1 || areaPosition == position) {

                    } else {
                        secondAdapter = new Myadapter2<KeyValue>(view.getContext(), R.layout.cp_simple_spinner_item, second.get(position));
                        secondSpinner.setAdapter(secondAdapter);
                        secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Stores the chosen area on the row and remembers its index, so the
                        // location listener reads locations from the matching second entry.
                        list.get(getAdapterPosition()).setAreaId(Integer.parseInt(first[position].getValue()));
                        areaPosition = position;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Nothing is written until an area is known. For example, with areaPosition 2
                    // and position 1, the location id becomes second.get(2)[1]'s value.
                    if (position < 0 || areaPosition == -1) {

                    } else {
                        KeyValue[] tem = second.get(areaPosition);
                        list.get(getAdapterPosition()).setLocationId(Integer.parseInt(tem[position].getValue()));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        public ViewHoder(View itemView) {
            super(itemView);
            // The value is turned into a string so that the later "1" check is a plain string
            // comparison.
            standardPackageState = GetUserInfo.getData(itemView.getContext(), "standardPackageState", "") + "";
            ly_huansuan = (LinearLayout) itemView.findViewById(R.id.ly_huansuan);
            // INVISIBLE still keeps the row's space when the conversion feature is off.
            if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
                ly_huansuan.setVisibility(View.VISIBLE);
            } else {
                ly_huansuan.setVisibility(View.INVISIBLE);
            }
            firstSpinner = (Spinner) itemView.findViewById(R.id.spin_first);
            secondSpinner = (Spinner) itemView.findViewById(R.id.spin_second);
            delete = (TextView) itemView.findViewById(R.id.delete);
            et_shuliang = (AutoCompleteTextView) itemView.findViewById(R.id.et_shuliang);
            et_huansuan = (AutoCompleteTextView) itemView.findViewById(R.id.et_huansuan);
            tv_bom = (TextView) itemView.findViewById(R.id.tv_bom);
            hideDelete = (LinearLayout) itemView.findViewById(R.id.hideDelete);
            swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
            itemView.setOnClickListener(this);
            // These two watchers are added once per holder and are never removed. Because they are
            // not stored in the tag, the cleanup in setData leaves them in place.
            keep(et_shuliang, true);
            keep(et_huansuan, false);
            if ("1".equals(standardPackageState)) {
                ViewGroup.LayoutParams layoutParams = hideDelete.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 200;
                hideDelete.setLayoutParams(layoutParams);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is dropped from the shared list, and the whole list is redrawn so
                    // the positions of later rows shift.
                    list.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }

        public void setData(final List<Area> list, int position) {


            // The spinners are rebuilt first, so area and location reflect the row before its
            // fields are filled in.
            initSpinner(itemView.getRootView(), position);
            Area area = list.get(position);
            et_shuliang.clearFocus();
            // A recycled holder still has the conversion watcher from its last bind in the tag.
            // Removing it before setText stops the refill below from starting a conversion or
            // writing into another row.
            if (et_shuliang.getTag() instanceof TextWatcher) {
                //remove之前设置的监听器
                et_shuliang.removeTextChangedListener((TextWatcher) et_shuliang.getTag());
            }
            et_huansuan.clearFocus();
            if (et_huansuan.getTag() instanceof TextWatcher) {
                //remove之前设置的监听器
                et_huansuan.removeTextChangedListener((TextWatcher) et_huansuan.getTag());
            }
            // With this switch on, both fields only display the stored values and no conversion
            // watchers are attached.
            if (SwitchUtil.Companion.isBiaoBaoOpen(NimApplication.instance())) {
                et_shuliang.setEnabled(false);
                et_huansuan.setEnabled(false);
                et_shuliang.setText(com.elsanex.lawtree.cp.util.CommUtil.subZeroAndDot(area.getActualStockInNumTF()));
                et_huansuan.setText(DoubleUtil.INSTANCE.replace(area.getHuansuan()));
            } else {
                et_shuliang.setEnabled(true);
                et_shuliang.setText(com.elsanex.lawtree.cp.util.CommUtil.subZeroAndDot(area.getActualStockInNumTF()));
                et_huansuan.setText(DoubleUtil.INSTANCE.replace(area.getHuansuan()));
                if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
                    // The linked watchers are attached only when the row's weight passes
                    // isHuanSNotEdit; otherwise the conversion field is disabled.
                    if (SwitchUtil.Companion.isHuanSNotEdit(area.getWeight())) {
                        et_huansuan.setEnabled(true);
                        TextWatcher watcher1 = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Runs when idle or when it is already the driver; while flag is 2
                                // the change came from the conversion watcher and is only
                                // acknowledged.
                                if (flag == 0 || flag == 1) {
                                    flag = 1;
                                    boolean isReturn = false;
                                    // The stored unit list is parsed from JSON on each change. If
                                    // nothing is stored, Gson yields null and isReturn stays
                                    // false.
                                    DanweiModel danweiModel = new Gson().fromJson(GetUserInfo.getData(
                                            NimApplication.instance(), "weightUnit2", "").toString(),
                                            DanweiModel.class);
                                    if (danweiModel != null) {
                                        for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                                            if (danweiModel.getStatus().get(i).getDicname().equals(area.getWeightUinitName())) {
                                                isReturn = true;
                                                break;
                                            }
                                        }
                                    }
                                    // The conversion runs only if the quantity, the new text and
                                    // the weight all pass CheckUtil, because each is parsed as a
                                    // double next.
                                    if (CheckUtil.Companion.check(et_shuliang.getText().toString()) &&
                                            CheckUtil.Companion.check(s.toString()) && CheckUtil.Companion.check(area.getWeight())) {
                                        // Example: quantity 4 with weight "2.5" gives 10,
                                        // formatted to six decimals as "10.000000" before
                                        // DoubleUtil processes it.
                                        String k = DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.mul(
                                                Double.parseDouble(s.toString()), Double.parseDouble(area.getWeight()))));
                                        // For a listed unit with a fractional result, listener3
                                        // decides what happens, and flag stays 1 until the other
                                        // watcher resets it. Without a listener the flag is
                                        // cleared and nothing is written.
                                        if (isReturn && k.contains(".")) {
                                            if (listener3 != null) {
                                                listener3.onClick(k, et_huansuan, et_shuliang,
                                                        et_huansuan, area.getWeight(), true);
                                            } else {
                                                flag = 0;
                                            }
                                        } else {
                                            // Setting the conversion field fires watcher2 while
                                            // flag is 1, and that only resets the flag.
                                            et_huansuan.setText(k);
                                        }
                                    } else {
                                        // Invalid input leaves the conversion field as it is and
                                        // frees the flag for the next edit.
                                        flag = 0;
                                    }
                                } else if (flag == 2) {
                                    flag = 0;
                                }
                            }
                        };
                        et_shuliang.addTextChangedListener(watcher1);
                        et_shuliang.setTag(watcher1);
                        TextWatcher watcher2 = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Mirror of the quantity watcher: it drives when the flag is 0 or
                                // 2, and only resets the flag when it is 1.
                                if (flag == 0 || flag == 2) {
                                    flag = 2;
                                    // A weight of "0" is skipped, so no division by zero takes
                                    // place.
                                    if (!(area.getWeight().equals("0"))) {
                                        boolean isReturn = false;
                                        DanweiModel danweiModel = new Gson().fromJson(GetUserInfo.getData(
                                                NimApplication.instance(), "weightUnit2", "").toString(),
                                                DanweiModel.class);
                                        if (danweiModel != null) {
                                            for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                                                // The unit check here uses the row's dic name, while
                                                // the quantity side uses its weight unit name.
                                                if (danweiModel.getStatus().get(i).getDicname().equals(area.getDicName())) {
                                                    isReturn = true;
                                                    break;
                                                }
                                            }
                                        }

                                        // An empty field or a lone "." cannot be parsed as a
                                        // double, so the watcher stops and clears the flag.
                                        if (et_huansuan.getText() == null || et_huansuan.getText().length() == 0 ||
                                                s.toString().equals(".")) {
                                            flag = 0;
                                            return;
                                        }
                                        // Example: conversion 10 with weight "4" gives 2.5,
                                        // formatted as "2.500000" before DoubleUtil processes it.
                                        String k = DoubleUtil.INSTANCE.replace(new DecimalFormat("0.000000").format(ArithUtil.div(
                                                Double.parseDouble(s.toString()), Double.parseDouble(area.getWeight()))));
                                        if (isReturn && k.contains(".")) {
                                            if (listener3 != null) {
                                                listener3.onClick(k, et_shuliang, et_shuliang,
                                                        et_huansuan, area.getWeight(), false);
                                            } else {
                                                flag = 0;
                                            }
                                        } else {
                                            // Setting the quantity fires watcher1 while flag is 2,
                                            // and that only resets the flag.
                                            et_shuliang.setText(k);
                                        }
                                    } else {
                                        flag = 0;
                                    }
                                } else if (flag == 1) {
                                    flag = 0;
                                }
                            }
                        };
                        et_huansuan.addTextChangedListener(watcher2);
                        et_huansuan.setTag(watcher2);
                    } else {
                        // Weights rejected by isHuanSNotEdit make the conversion field read-only.
                        et_huansuan.setEnabled(false);
                    }
                }
            }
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
                    // While the holder is detached or its row has just been removed, there is no
                    // position, so nothing is written.
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    if (quantity) list.get(p).setActualStockInNumTF(s.toString());
                    else list.get(p).setHuansuan(s.toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Forwards the click with the row's current adapter position, which can differ from
            // the position it was bound at after deletions.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
