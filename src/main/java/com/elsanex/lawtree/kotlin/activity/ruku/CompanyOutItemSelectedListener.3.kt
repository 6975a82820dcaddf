package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.AdapterView

/**
 * Both callbacks are empty, so choosing an item in the spinner changes nothing.
 */
class CompanyOutItemSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
