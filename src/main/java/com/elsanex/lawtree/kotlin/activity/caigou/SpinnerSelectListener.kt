/*
 * When the owner's spinner selection changes, clears every start and end date field on the
 * activity's filter model, so no range from the earlier choice remains.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import android.widget.AdapterView

/**
 * Description: Spinner选中侦听器
 */
class SpinnerSelectListener(private val owner: CaigouxuqiuPopupWindow) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Each reset is skipped when caigouSXModel is null; only the model is cleared, not the
        // time text views.
        owner.activity.caigouSXModel?.startTime = ""
        owner.activity.caigouSXModel?.endTime = ""
        owner.activity.caigouSXModel?.createOrderStartDate = ""
        owner.activity.caigouSXModel?.createOrderEndDate = ""
        owner.activity.caigouSXModel?.startDeliveryDate = ""
        owner.activity.caigouSXModel?.endDeliveryDate = ""
    }

    /**
     * Nothing is reset when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        //empty
    }
}
