/*
 * Text watcher that copies the holder's tv_right_4 text into the model's deliveryDate after each
 * edit. It reads the holder's view rather than the edited text, so it belongs on that field.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.text.Editable
import android.text.TextWatcher
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterModelWatcher(private val model: WuliaoListModel.DataModel, private val holder: CaigouWuliaoActivity.WuliaoAdapter.ViewHolderContent) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        model.deliveryDate = holder.tv_right_4.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
