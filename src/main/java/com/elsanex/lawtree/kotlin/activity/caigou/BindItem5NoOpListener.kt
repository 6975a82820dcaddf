/*
 * Supplies a dialog click listener that does nothing, ignoring both the number and the view passed
 * in.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View

import com.elsanex.lawtree.kotlin.util.kit.DialogKit

/**
 * Description: 空点击事件
 */
class BindItem5NoOpListener : DialogKit.OnDialogClickListener {
    override fun onClick(number: String, view: View) {
        //empty
    }
}
