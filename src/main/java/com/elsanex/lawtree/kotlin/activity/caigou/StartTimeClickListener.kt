/*
 * On click, asks the owner's activity to set up its time picker for the start time, then shows
 * that picker.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View

/**
 * Description:【起始】时间点击事件
 */
class StartTimeClickListener(private val owner: CaigouxuqiuPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.activity.initTimePicker("startTime")
        // Showing is skipped when pvData is still null after initTimePicker runs.
        if (owner.activity.pvData != null) {
            owner.activity.pvData?.show()
        }
    }
}
