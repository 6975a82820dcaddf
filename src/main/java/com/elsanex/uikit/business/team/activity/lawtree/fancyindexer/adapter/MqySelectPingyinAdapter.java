/*
 * Expandable list adapter that groups items by the first letter of their name's pinyin: A to Z in
 * order, with any other first character gathered under "#" at the end. The constructor groups the
 * list once, copies the groups into keyMapList, installs itself on the list view and sends child
 * clicks to onItemClick. Subclasses supply the name, the holder that fills each row, and the click
 * handling.
 */
package com.elsanex.uikit.business.team.activity.lawtree.fancyindexer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 按拼音首字母分组的可选列表：组为 A-Z（其它字符归入 #），组内为名称以该字母开头的项
 */
public abstract class MqySelectPingyinAdapter<T> extends BaseExpandableListAdapter {

    private final ExpandableListView listView;
    private final int itemLayout;
    private final KeyMapList<T> keyMapList = new KeyMapList<>();

    public MqySelectPingyinAdapter(ExpandableListView listView, List<T> list, int itemLayout) {
        this.listView = listView;
        this.itemLayout = itemLayout;
        // The comparator sorts "#" after every letter and the other keys alphabetically, so keys
        // Z, #, B end up as B, Z, #.
        TreeMap<String, List<T>> groups = new TreeMap<>((a, b) -> a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (T item : list) {
            String key = initial(getItemName(item));
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<T>());
            }
            groups.get(key).add(item);
        }
        // keySet and values of a TreeMap iterate in the same sorted order, so types.get(i) is the
        // letter for values.get(i).
        keyMapList.types.addAll(groups.keySet());
        keyMapList.values.addAll(groups.values());
        listView.setAdapter(this);
        // The position passed on is the index within the group, not within the whole list;
        // returning false leaves the click not consumed.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            onItemClick(getChild(groupPosition, childPosition), v, childPosition);
            return false;
        });
    }

    /** 名称的拼音首字母（大写） */
    private static String initial(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        // pinyin4j returns null for a character that is not Chinese, so Latin letters and digits
        // keep their own first character. A Chinese character with several readings uses its first
        // reading.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        // Example: "apple" gives "A", while "9 street" and an empty name give "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public abstract String getItemName(T item);

    public abstract ViewHolder getViewHolder(T item);

    public abstract void onItemClick(T item, View view, int position);

    public KeyMapList<T> getKeyMapList() {
        return keyMapList;
    }

    /** 展开所有分组 */
    public void expandGroup() {
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return keyMapList.types.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return keyMapList.values.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return keyMapList.types.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return keyMapList.values.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, so child IDs repeat across groups, which fits hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and convertView is never reused.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(getGroup(groupPosition));
        view.setBackgroundColor(0xFFF2F2F2);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // Each call inflates a new row, asks getViewHolder for a holder for the item, binds that
        // holder to the row with getHolder and fills it with show.
        getViewHolder(getChild(groupPosition, childPosition)).getHolder(view).show();
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** 分组的首字母与各组的项 */
    public static class KeyMapList<T> {
        /**
         * Parallel lists filled once in the constructor. getTypes hands out the live list, so
         * changing it from outside breaks the pairing with values.
         */
        private final List<String> types = new ArrayList<>();
        private final List<List<T>> values = new ArrayList<>();

        public List<String> getTypes() {
            return types;
        }
    }

    /**
     * Inner (non-static) class, so a holder can only be created through an adapter instance.
     */
    public abstract class ViewHolder {
        private final T item;

        public ViewHolder(T item) {
            this.item = item;
        }

        public T getItem() {
            return item;
        }

        public abstract ViewHolder getHolder(View view);

        public abstract void show();
    }
}
