/*
 * Caches a group row's six TextViews so recycled rows skip the findViewById lookups.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.widget.TextView;

class GroupHolder {
    TextView tv_orderCode;
    TextView tv_time;
    TextView tv_name;
    TextView tv_type;
    TextView tv_bianCode;
    TextView tv_size;

}
