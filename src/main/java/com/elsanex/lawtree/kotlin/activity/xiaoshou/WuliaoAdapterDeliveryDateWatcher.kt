/*
 * Copies the text of holder.tv_right_4 into data.deliveryDate after each edit, so a date written
 * there by the picker reaches the row model once this watcher is on that view.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.text.Editable
import android.text.TextWatcher

import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterDeliveryDateWatcher(private val data: WuliaoListModel.DataModel, private
val holder: AddWuliaoActivity.WuliaoAdapter.ViewHolderContent) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        data.deliveryDate = holder.tv_right_4.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
