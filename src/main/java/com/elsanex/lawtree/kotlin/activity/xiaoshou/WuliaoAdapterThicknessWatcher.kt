/*
 * Keeps the row model's thickness in step with holder.et_houdu after each edit.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.text.Editable
import android.text.TextWatcher

import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterThicknessWatcher(private val holder: AddWuliaoActivity.WuliaoAdapter.ViewHolderContent, private
val data: WuliaoListModel.DataModel) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Empty input stores an empty string, unlike the price watcher, which stores "0"; both
        // branches store the field's current text.
        if (holder.et_houdu.text.isEmpty()) {
            data.thickness = ""
        } else {
            data.thickness = holder.et_houdu.text.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
