/*
 * Shows a dialog with an empty title whose only item is the clicked view's text; the clicked view
 * must be a TextView, and tapping the item does nothing.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.AlertDialog
import android.view.View
import android.widget.TextView

/**
 *  点击后弹出对话框，列出控件的文字
 */
object DataAdapterOnBindViewHolderClick : View.OnClickListener {
    override fun onClick(view: View?) {
        AlertDialog.Builder(view!!.context)
                .setTitle("")
                .setItems(arrayOf<CharSequence>((view as TextView).text.toString())) { dialogInterface, i ->
                }.create().show()
    }

}
