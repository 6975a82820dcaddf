/*
 * Picker callback that shows the chosen entry's title in the text view and stores its code both as
 * the view's tag and in the row model's verIdsTemp.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel
import com.elsanex.lawtree.kotlin.model.local.IDModel

import java.util.ArrayList

class AddWuliaoActivityPvOptionsListener(private val tv: TextView, private val list: ArrayList<*>, private val type: WuliaoListModel.DataModel) : OptionsPickerView.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, view: View?) {
        // Only the first column index is used, and every list element must be an IDModel.
        tv.text = (list[options1] as IDModel).title
        tv.tag = (list[options1] as IDModel).code
        type.verIdsTemp = (list[options1] as IDModel).code
    }

}
