/*
 * Text watcher that copies the holder's et_left_3 text into the model's orderRemarks after every
 * edit, including empty text. It reads the holder's view rather than the edited text passed in.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.text.Editable
import android.text.TextWatcher
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterRemarksWatcher(private val model: WuliaoListModel.DataModel, private val holder: CaigouWuliaoActivity.WuliaoAdapter.ViewHolderContent) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        model.orderRemarks = holder.et_left_3.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
