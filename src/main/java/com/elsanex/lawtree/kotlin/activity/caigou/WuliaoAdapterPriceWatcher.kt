/*
 * Text watcher that keeps the model's perPrice in step with the holder's et_left_2 price field
 * after every edit.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.text.Editable
import android.text.TextWatcher
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel

class WuliaoAdapterPriceWatcher(private val holder: CaigouWuliaoActivity.WuliaoAdapter.ViewHolderContent, private val model: WuliaoListModel.DataModel) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // An empty field stores "0". Any other text, such as "12.5", is stored exactly as typed,
        // without a numeric check.
        if (holder.et_left_2.text.length==0){
            model.perPrice = "0"
        }else{
            model.perPrice = holder.et_left_2.text.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
