/*
 * Option-picker callback that copies the chosen entry's title into the TextView and its code into
 * both the view's tag and the DataModel's verIdsTemp.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel
import com.elsanex.lawtree.kotlin.model.local.IDModel

class CaigouWuliaoOptionsListener(private val tv: TextView, private val list: ArrayList<*>,private val type: WuliaoListModel.DataModel) : OptionsPickerView.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // Only the first wheel index is used, and every list element must be an IDModel or the
        // cast fails.
        tv.text = (list[options1] as IDModel).title
        tv.tag = (list[options1] as IDModel).code
        type.verIdsTemp = (list[options1] as IDModel).code
    }

}
