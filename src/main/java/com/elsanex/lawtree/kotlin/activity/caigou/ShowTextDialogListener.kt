/*
 * Singleton click listener that opens an alert dialog listing the clicked TextView's text as its
 * only item, with an empty title.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

/**
 * Description: 弹框显示所点击的文字
 */
object ShowTextDialogListener : View.OnClickListener {

    override fun onClick(v: View?) {
        // The view must be a non-null TextView, or the !! or the cast throws; the item handler
        // does nothing.
        AlertDialog.Builder(v!!.context)
                .setTitle("")
                .setItems(arrayOf<CharSequence>((v as TextView).text.toString()), DialogInterface.OnClickListener { dialog, which -> })
                .create().show()
    }
}
