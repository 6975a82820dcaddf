/*
 * Shows the clicked TextView's full text as the only item of a list dialog, and choosing it just
 * closes the dialog. Attach it only to TextViews, because the view is cast.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

object DataAdapterItemClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = v as TextView
        AlertDialog.Builder(v.getContext()).setTitle("").setItems(arrayOf(view.text.toString()), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        }).create().show()
    }
}
