/*
 * Shared dialog click listener whose onClick ignores both the dialog and the index.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.content.DialogInterface

/**
 * 不实现任何功能，占个位
 */
object DataAdapterTempGetViewDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
