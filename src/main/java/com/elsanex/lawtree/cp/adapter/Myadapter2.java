/*
 * Passes the item layout and item array straight to ArrayAdapter, adding no behaviour.
 */
package com.elsanex.lawtree.cp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框适配器：每项用给定的布局显示
 */
public class Myadapter2<T> extends ArrayAdapter<T> {

    public Myadapter2(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
