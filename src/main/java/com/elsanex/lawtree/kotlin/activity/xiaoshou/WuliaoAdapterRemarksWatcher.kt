/*
 * Copies holder.et_left_3 into data.orderRemarks after each edit; the other two callbacks do
 * nothing.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.text.Editable
import android.text.TextWatcher

import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterRemarksWatcher(private val data: WuliaoListModel.DataModel, private
val holder: AddWuliaoActivity.WuliaoAdapter.ViewHolderContent) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        data.orderRemarks = holder.et_left_3.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
