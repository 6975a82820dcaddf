package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.AdapterView

//公司仓库-出库的Spinner选择监听
class CompanyOutItemSelectedListener : AdapterView.OnItemSelectedListener {
    /**
     * Both callbacks are empty, so choosing an item changes nothing here; any outbound handling
     * happens elsewhere.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
