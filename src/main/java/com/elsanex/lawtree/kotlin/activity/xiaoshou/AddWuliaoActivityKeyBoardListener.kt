/*
 * Reacts to the soft keyboard for AddWuliaoActivity, using its isShow flag as a one-shot trigger
 * for a rounding dialog. Showing the keyboard clears the flag, so hiding it opens the dialog only
 * if isShow was set true after the last show.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.view.View
import android.widget.EditText

import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil

import java.text.DecimalFormat

/**
 * 键盘监听器
 */
class AddWuliaoActivityKeyBoardListener(private val activity: AddWuliaoActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    /**
     * Clearing the flag here stops the dialog from reopening on later hides until isShow is set
     * again.
     */
    override fun keyBoardShow(height: Int) {
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        // The dialog is built around activity.string, and an empty string is passed when it is
        // null.
        if (activity.isShow) {
            //弹出框
            DialogKit.getHSDialog(activity, activity.string
                    ?: "", object : DialogKit.OnDialogClickListener {
                override fun onClick(number: String, view: View) {
                    when (view.id) {
                        // Rounds down, so "2.7" becomes "2" and "-2.5" becomes "-3"; the Long
                        // conversion drops the ".0".
                        R.id.tv_quzheng -> (activity.view2 as EditText).setText(Math.floor(activity.string!!.toDouble()).toLong().toString())
                        // Rounds up, so "2.1" becomes "3".
                        R.id.tv_jinyi -> (activity.view2 as EditText).setText(Math.ceil(activity.string!!.toDouble()).toLong().toString())
                        // Math.round on a Double gives a Long that rounds half up, so "2.5"
                        // becomes "3" and "-2.5" becomes "-2".
                        R.id.tv_sishe -> (activity.view2 as EditText).setText(Math.round(activity.string!!.toDouble()).toString())
                        // Fills viewRight with viewLeft times string2, formatted to six decimals
                        // before DoubleUtil.replace, or leaves it empty if either value is
                        // missing.
                        R.id.tv_back ->
                            //判断是否为空
                            if ((activity.viewLeft as EditText).text.toString().toDoubleOrNull() == null) {
                                (activity.viewRight as EditText).setText("")
                            } else if (activity.string2.isNullOrEmpty()) {
                                (activity.viewRight as EditText).setText("")
                            } else {
                                (activity.viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((activity.viewLeft as EditText).text.toString().toDouble(), activity.string2!!.toDouble()))))
                            }
                        else -> {
                        }
                    }
                }
            })
        }
    }
}
