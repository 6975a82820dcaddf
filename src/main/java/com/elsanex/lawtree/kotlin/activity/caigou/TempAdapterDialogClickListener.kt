/*
 * Shared dialog listener whose onClick ignores every button and item click.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.content.DialogInterface

object TempAdapterDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
