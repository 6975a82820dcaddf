/*
 * Pairs a display title with a code so that the pair can be shown as one entry in a picker list.
 */
package com.elsanex.lawtree.kotlin.model.local

import com.bigkoo.pickerview.model.IPickerViewData

class IDModel(title: String, code: String) : BaseModel(), IPickerViewData {

    var title: String? =  null
    var code:String? =  null

    init {
        this.title = title
        this.code = code
    }
    /**
     * If the title is later set to null, the picker shows an empty string.
     */
    override fun getPickerViewText(): String {
        return title ?: ""
    }
}
