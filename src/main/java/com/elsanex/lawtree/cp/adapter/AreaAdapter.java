/*
 * Shows a list of Area rows in a swipeable RecyclerView, each row with two cascading spinners for
 * area and location, a quantity field and a huansuan field, and writes edits back into the Area
 * objects of the list. The spinner choices come from the static arrays first and second, which
 * must be filled before any row binds; second.get(i) holds the locations for first[i]. On each
 * bind, setData rebuilds both spinner adapters and, when the huansuan switch is open and the row's
 * weight allows editing, adds a linked pair of watchers that convert between the two fields using
 * the row's weight. The adapter-wide flag stops the two watchers from triggering each other, and
 * listener3 is handed results that keep a fraction when the row's unit is listed in the stored
 * weightUnit2 data.
 */
package com.elsanex.lawtree.cp.adapter;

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

public class AreaAdapter extends RecyclerSwipeAdapter<AreaAdapter.ViewHoder> {
    /**
     * The constructor stores the caller's list as is, so removals through the delete button change
     * that list too.
     */
    private List<Area> list = new ArrayList<Area>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Area choices shared by every row; its last entry is shown when a row has no area, and the
     * first spinner's listener ignores that index.
     */
    public static KeyValue[] first;
    public static List<KeyValue[]> second = new ArrayList<KeyValue[]>();//储藏第二级

    public AreaAdapter(List<Area> list) {
        this.list = list;
    }

    public List<Area> getList() {
        return list;
    }

    @Override
    public AreaAdapter.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_area, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(AreaAdapter.ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ly_huansuan;
        private Spinner firstSpinner = null, secondSpinner = null;
        TextView delete,tv_bom;
        AutoCompleteTextView et_shuliang, et_huansuan;
        Myadapter2<KeyValue> firstAdapter = null;
        Myadapter2<KeyValue> secondAdapter = null;
        /**
         * Index in first of the area this row shows, or -1 when it has none; the first spinner
         * compares against it to skip a repeat of the same area, and the second uses it to pick
         * the location array.
         */
        int areaPosition = -1;
        LinearLayout hideDelete;
        SwipeLayout swipe;

        public ViewHoder(View view) {
            super(view);
            // Writes the adapter-wide standardPackageState; when it is "1", hideDelete is shrunk
            // to zero width below.
            standardPackageState = "" + GetUserInfo.getData(view.getContext(), "standardPackageState", "");
            ly_huansuan=view.findViewById(R.id.ly_huansuan);
            // INVISIBLE rather than GONE keeps the row's layout space when huansuan is closed.
            if(SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())){
                ly_huansuan.setVisibility(View.VISIBLE);
            }else {
                ly_huansuan.setVisibility(View.INVISIBLE);
            }
            firstSpinner = view.findViewById(R.id.spin_first);
            secondSpinner = view.findViewById(R.id.spin_second);
            delete = view.findViewById(R.id.delete);
            et_shuliang = view.findViewById(R.id.et_shuliang);
            et_huansuan = view.findViewById(R.id.et_huansuan);
            tv_bom = view.findViewById(R.id.tv_bom);
            hideDelete = view.findViewById(R.id.hideDelete);
            swipe = view.findViewById(R.id.swipe);
            view.setOnClickListener(this);
            // keep is added once per holder, while watch replaces its pair on each bind, so the
            // row-saving watchers stay attached across rebinds.
            keep(et_shuliang, true);
            keep(et_huansuan, false);
            if ("1".equals(standardPackageState)) {
                ViewGroup.LayoutParams params = hideDelete.getLayoutParams();
                params.width = 0;
                params.height = 200;
                hideDelete.setLayoutParams(params);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the holder's current adapter position; notifyDataSetChanged then
                    // rebinds every row.
                    list.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }

        //获取第一级的position
        public int position(int pos) {
            // Matches the id as text against each entry's value, e.g. pos 12 finds the entry whose
            // value is "12"; returns -1 when none match.
            for (int i = 0; i < first.length; i++) {
                if (("" + pos).equals(first[i].getValue()))
                    return i;
            }
            return -1;
        }

        //获取第二级的position
        public int position(int pos1, int pos2) {
            // pos1 is an index into first, not an id, and picks the location array; pos2 is a
            // location id matched as text.
            KeyValue[] t = second.get(pos1);
            for (int i = 0; i < t.length; i++) {
                if (("" + pos2).equals(t[i].getValue()))
                    return i;
            }
            return -1;
        }

        //初始化
        private void initSpinner(View view, int p) {
            //初始化第一级
            firstAdapter = new Myadapter2<KeyValue>(view.getContext(), R.layout.cp_simple_spinner_item, first);
            // An areaId of 0 means the row has no area yet, and areaPosition then starts at -1.
            int areaId = list.get(p).getAreaId();
            areaPosition = areaId != 0 ? position(areaId) : -1;
            firstSpinner.setAdapter(firstAdapter);
            if (areaId != 0)
                firstSpinner.setSelection(position(areaId), true);
            else {
                // With no area, the last entry is shown; since the listener skips that index, no
                // area id is written for it.
                firstSpinner.setSelection(first.length - 1, true);
            }

            // A null boom shows a fixed text instead.
            tv_bom.setText(list.get(p).getBoom() == null ? "暂无" : list.get(p).getBoom());
            firstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //初始化第二级
            KeyValue[] t = (areaId == 0 || position(areaId) == -1) ? new KeyValue[]{new KeyValue("请选择", "-1"),
                    new KeyValue("请选择", "-1")} : second.get(position(areaId));
            // When the row has no area, or its id is not in first, this spinner gets two entries
            // with value -1 and no selection is set; otherwise it gets the location array for that
            // area.
            secondAdapter = new Myadapter2<KeyValue>(view.getContext(), R.layout.cp_simple_spinner_item, t);
            secondSpinner.setAdapter(secondAdapter);
            if (!(areaId == 0 || position(areaId) == -1)) {
                // Selects the stored location inside its area's array, e.g. areaId 12 at index 3
                // of first and locationId 40 at index 1 of second.get(3) selects index 1.
                secondSpinner.setSelection(position(position(areaId), list.get(p).getLocationId()), true);
            }
            secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //监听
            firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The last index of first is never applied, so choosing it keeps the previous
                    // area id and location list.
                    if (i < first.length - 1) {
                        // A repeat of the current area, such as the selection made in initSpinner,
                        // leaves the location spinner and the row untouched.
                        if (areaPosition != i) {
                            secondAdapter = new Myadapter2<KeyValue>(view.getContext(), R.layout.cp_simple_spinner_item, second.get(i));
                            secondSpinner.setAdapter(secondAdapter);
                            secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The id is parsed from the entry's value, so values in first must be
                            // integer text; the row's location id is not reset here.
                            list.get(getAdapterPosition()).setAreaId(Integer.parseInt(first[i].getValue()));
                            areaPosition = i;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i >= 0) {
                        // A location is written only once the row has an area, stored or picked.
                        if (areaPosition != -1) {
                            // Locations come from the area at areaPosition, which the first
                            // listener updates before it shows a new location array.
                            KeyValue[] t = second.get(areaPosition);
                            list.get(getAdapterPosition()).setLocationId(Integer.parseInt(t[i].getValue()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        public void setData(List<Area> list, int position) {
            // initSpinner runs first on every bind, replacing both spinner adapters and listeners
            // before the text fields are filled.
            initSpinner(itemView.getRootView(), position);
            Area area = list.get(position);
            // The pair from the previous bind is removed before setText, so filling the fields for
            // this row does not run the conversion; the keep watchers still run and store the same
            // text back into the row.
            unwatch(et_shuliang);
            unwatch(et_huansuan);
            // With biaobao open, both fields are read-only and only show stored values, and no
            // converting watchers are added.
            if (SwitchUtil.Companion.isBiaoBaoOpen(NimApplication.instance())) {
                et_shuliang.setEnabled(false);
                et_huansuan.setEnabled(false);
                et_shuliang.clearFocus();
                et_huansuan.clearFocus();
                et_shuliang.setText(CommUtil.subZeroAndDot(area.getActualStockInNumTF()));
                et_huansuan.setText(DoubleUtil.INSTANCE.replace(area.getHuansuan()));
            } else {
                et_shuliang.setEnabled(true);
                et_shuliang.setText(CommUtil.subZeroAndDot(area.getActualStockInNumTF()));
                et_huansuan.setText(DoubleUtil.INSTANCE.replace(area.getHuansuan()));
                if (SwitchUtil.Companion.isHuanSOpen(NimApplication.instance())) {
                    // Only when isHuanSNotEdit accepts the row's weight is huansuan editable and
                    // the two fields linked; otherwise huansuan is disabled.
                    if (SwitchUtil.Companion.isHuanSNotEdit(area.getWeight())) {
                        et_huansuan.setEnabled(true);
                        // A bind replaces the pair an earlier bind of this holder added.
                        et_shuliang.addTextChangedListener(watch(et_shuliang, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // flag is one adapter field for every row: 0 idle, 1 the quantity
                                // watcher is writing, 2 the huansuan watcher is writing. The
                                // setText below triggers the other watcher, which sees 1, resets
                                // flag to 0 and returns, so one edit converts once.
                                if (flag == 0 || flag == 1) {
                                    flag = 1;
                                    boolean showDialog = false;
                                    // Looks for the row's weight unit name among the stored
                                    // weightUnit2 units; a match sends results that keep a
                                    // fraction to listener3 instead of the field.
                                    DanweiModel tempModel = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(), DanweiModel.class);
                                    if (null != tempModel) {
                                        for (int index = 0; index < tempModel.getStatus().size(); index++) {
                                            if (tempModel.getStatus().get(index).getDicname().equals(area.getWeightUinitName())) {
                                                showDialog = true;
                                                break;
                                            }
                                        }
                                    }
                                    // The field text, s and the weight are each checked; if any
                                    // check fails, flag drops back to 0 and huansuan is left as
                                    // is.
                                    if (CheckUtil.Companion.check(et_shuliang.getText().toString())
                                            && CheckUtil.Companion.check(s.toString())
                                            && CheckUtil.Companion.check(area.getWeight())) {
                                        // The result of ArithUtil.mul on the typed quantity and
                                        // the weight is formatted with exactly six decimals, e.g.
                                        // a result of 10 becomes "10.000000", before
                                        // DoubleUtil.replace.
                                        String tempResult = new DecimalFormat("0.000000").format(ArithUtil.mul(Double.parseDouble(s.toString()), Double.parseDouble(area.getWeight())));
                                        tempResult = DoubleUtil.INSTANCE.replace(tempResult);
                                        // A result that still holds a dot after replace goes to
                                        // listener3 with true for this direction when the unit
                                        // matched; otherwise it is written straight into huansuan.
                                        if (showDialog && tempResult.contains(".")) {
                                            if (listener3 != null)
                                                listener3.onClick(tempResult, et_huansuan, et_shuliang, et_huansuan, area.getWeight(), true);
                                        } else {
                                            et_huansuan.setText(tempResult);
                                        }
                                    } else {
                                        flag = 0;
                                    }
                                } else if (flag == 2) {
                                    flag = 0;
                                }
                            }
                        }));
                        et_huansuan.addTextChangedListener(watch(et_huansuan, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (flag == 0 || flag == 2) {
                                    flag = 2;
                                    boolean showDialog = false;
                                    // A weight of "0" skips the conversion but leaves flag at 2,
                                    // so the next quantity edit only resets flag and is not
                                    // converted.
                                    if (!(area.getWeight().equals("0"))) {
                                        DanweiModel tempModel = new Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "").toString(),
                                                DanweiModel.class);
                                        if (null != tempModel) {
                                            for (int index = 0; index < tempModel.getStatus().size(); index++) {
                                                // This direction matches the row's dicName, not its
                                                // weight unit name.
                                                if (tempModel.getStatus().get(index).getDicname().equals(area.getDicName())) {
                                                    showDialog = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // An empty field or a lone "." skips the division and also
                                        // leaves flag at 2.
                                        if ((et_huansuan.getText() == null || et_huansuan.getText().length() == 0 || editable.toString().equals("."))
                                                != true) {
                                            // The result of ArithUtil.div on huansuan and the
                                            // weight gets six decimals and then
                                            // DoubleUtil.replace, mirroring the quantity
                                            // direction.
                                            String tempResult = new DecimalFormat("0.000000").format(ArithUtil.div(Double.parseDouble(editable.toString()), Double.parseDouble(area.getWeight())));
                                            tempResult = DoubleUtil.INSTANCE.replace(tempResult);
                                            if (showDialog && tempResult.contains(".")) {
                                                if (listener3 != null)
                                                    listener3.onClick(tempResult, et_shuliang, et_shuliang, et_huansuan, area.getWeight(), false);
                                            } else {
                                                et_shuliang.setText(tempResult);
                                            }
                                        }
                                    }
                                } else if (flag == 1) {
                                    flag = 0;
                                }
                            }
                        }));
                    } else {
                        et_huansuan.setEnabled(false);
                    }
                }
            }
        }

        /** Keeps one watcher on the field: the one added before is taken off. */
        private TextWatcher watch(TextView field, TextWatcher watcher) {
            if (field.getTag() instanceof TextWatcher) {
                field.removeTextChangedListener((TextWatcher) field.getTag());
            }
            // The field's view tag holds the watcher, so watch and unwatch overwrite any other tag
            // set on these fields.
            field.setTag(watcher);
            return watcher;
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
                    // A row being removed or recycled reports NO_POSITION; the text is then
                    // dropped rather than used to index the list with -1.
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    if (quantity) list.get(p).setActualStockInNumTF(s.toString());
                    else list.get(p).setHuansuan(s.toString());
                }
            });
        }

        /** Takes off the watcher that watch() added to the field, if any. */
        private void unwatch(TextView field) {
            if (field.getTag() instanceof TextWatcher) {
                field.removeTextChangedListener((TextWatcher) field.getTag());
            }
            // With the tag cleared, a later watch() finds nothing to remove.
            field.setTag(null);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The position is passed on as reported, which may be NO_POSITION while the row is
                // being removed.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One value for the whole adapter, not per row; the watchers in setData move it between 0, 1
     * and 2.
     */
    int flag = 0;
    /**
     * Set by each new ViewHoder and compared with "1" only in that constructor.
     */
    String standardPackageState;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the id of the swipe layout in each row.
        return R.id.swipe;
    }
    /**
     * Receives the converted text, the field to fill, both fields, the weight, and true from the
     * quantity watcher or false from the huansuan watcher; when null, results that keep a fraction
     * for a listed unit are not written anywhere.
     */
    DialogKit.OnDialogClickListener5 listener3;
    public void setListener3(DialogKit.OnDialogClickListener5 listener3) {
        this.listener3 = listener3;
    }
}
