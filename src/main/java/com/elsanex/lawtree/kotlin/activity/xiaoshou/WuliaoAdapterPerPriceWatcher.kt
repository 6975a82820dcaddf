/*
 * Keeps the row model's perPrice in step with holder.et_left_2 after each edit.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.text.Editable
import android.text.TextWatcher

import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterPerPriceWatcher(private val holder: AddWuliaoActivity.WuliaoAdapter.ViewHolderContent, private
val data: WuliaoListModel.DataModel) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Reads from the holder field rather than s, and stores "0" for empty input so perPrice
        // never becomes blank.
        if (holder.et_left_2.text.isEmpty()) data.perPrice = "0" else data.perPrice = holder.et_left_2.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
