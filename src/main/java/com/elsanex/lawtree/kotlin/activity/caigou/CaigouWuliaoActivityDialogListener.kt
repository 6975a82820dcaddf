/*
 * Dialog click listener whose onClick does nothing for any number or view.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

class CaigouWuliaoActivityDialogListener :DialogKit.OnDialogClickListener{
    override fun onClick(number: String, view: View) {
    }

}
