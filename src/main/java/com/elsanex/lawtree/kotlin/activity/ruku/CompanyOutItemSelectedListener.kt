package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.AdapterView

/**
 * A callback method a user may register to be notified of item selection events
 * within this spinner.
 */

class CompanyOutItemSelectedListener : AdapterView.OnItemSelectedListener{
    /**
     * Both callbacks are empty, so selecting an item or clearing the selection changes no state
     * here.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

}
