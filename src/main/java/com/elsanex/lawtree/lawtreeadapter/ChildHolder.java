/*
 * Holds four TextView references for one child row and has no behavior.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.widget.TextView;

class ChildHolder{
    TextView tv_date;
    TextView tv_qualitycheck;
    TextView tv_procedure;
    TextView tv_num;
}
