/*
 * Shows short user messages in two ways. showMessageToast shows a Snackbar attached to the
 * activity's content view and recolors it with application color resources. showMessageCenterToast
 * builds a Toast on the application context and centers it on screen.
 */
package com.elsanex.lawtree.kotlin.util.kit

import android.app.Activity
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R

/**
 * 吐司封装
 */

object ToastKit {
    /**
     * 居底的显示吐司
     */
    fun showMessageToast(activity: Activity, msg: String) {
        showSnack(activity, msg)
    }

    /**
     * Snackbar吐司
     */
    private fun showSnack(activity: Activity, msg: String) {
        // Anchoring to android.R.id.content places the Snackbar at the bottom of the activity's
        // content area.
        val snackbar = Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
        val snackbarview = snackbar.view
        if(null != snackbarview) {
            //设置背景颜色
            snackbarview.setBackgroundColor(NimApplication.instance().resources.getColor(R.color.color_white_848484))
            //获取到显示文本view
            var mainTextView: TextView = snackbarview.findViewById(R.id.snackbar_text) as TextView
            //设置显示文本颜色
            mainTextView.setTextColor(NimApplication.instance().resources.getColor(R.color.color_white_ffffff))
        }
        snackbar.show()
    }

    /**
     * 显示居中的吐司
     */
    fun showMessageCenterToast(msg: String) {
        // Uses the application context, so callers need no activity for this message.
        val t = Toast.makeText(NimApplication.instance(), msg, Toast.LENGTH_SHORT)
        val view = t.view
        view.setBackgroundResource(R.color.textColorGray)
        t.view = view
        // Zero x and y offsets keep the toast exactly centered.
        t.setGravity(Gravity.CENTER, 0, 0)
        t.show()
    }
}
