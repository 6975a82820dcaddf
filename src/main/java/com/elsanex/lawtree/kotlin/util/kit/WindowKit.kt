/*
 * Builds popup windows and a bottom list picker.
 */
package com.elsanex.lawtree.kotlin.util.kit

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.elsanex.lawtree.kotlin.model.local.BaseModel

/**
 * 弹窗工具
 */
object WindowKit {
    /** 以 view 为内容建一个可点外部关闭的弹窗，关闭时回调 listener */
    @JvmStatic
    fun getWindow(view: View, width: Int, height: Int, listener: WindowDismissListener?): PopupWindow {
        // Passing true makes the window focusable. Together with outside touch this lets a tap
        // outside close it, and that fires the dismiss listener.
        val window = PopupWindow(view, width, height, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        window.setOnDismissListener { listener?.dismiss() }
        return window
    }

    /**
     * Lists names in a window at the bottom of the screen; a tap closes it and hands back
     * "name,id" of that row (ids and values are index-aligned with names).
     */
    @JvmStatic
    fun showBottomWindowList(activity: Activity, names: ArrayList<String>?, ids: ArrayList<String>?, values: ArrayList<String>?, listener: WindowKitListener) {
        val list = ListView(activity)
        list.setBackgroundColor(Color.WHITE)
        // When names is null the list is shown empty.
        list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, names ?: ArrayList<String>())
        val window = getWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null)
        list.setOnItemClickListener { _, _, position, _ ->
            window.dismiss()
            // For example, names[1] = "A" and ids[1] = "7" gives "A,7". The window is closed
            // before the listener runs.
            listener.listener(names!![position] + "," + ids!![position])
        }
        // Anchored to the decor view, so the list sits at the bottom of the screen at full width.
        window.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    interface WindowDismissListener {
        fun dismiss()
    }

    interface WindowKitListener {
        fun listener(str: String?)
    }

    interface WindowKitListener2 {
        /**
         * Unlike WindowKitListener, this passes back a model instead of a string.
         */
        fun listener(model: BaseModel?)
    }
}
