/*
 * Handles the dialog's buttons: three of them round the activity's string into a whole number in
 * view2, and the back button converts between viewLeft and viewRight by the ratio in string2, with
 * isLeft choosing the direction. All state lives on the activity reached through the listener, and
 * each view is cast to EditText without a check, so each must be one.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.EditText

import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil

import java.text.DecimalFormat

/**
 * 其他入库中软键盘隐藏后弹出的取整/换算弹窗点击监听
 */
class KeyBoardHideDialogListener(private val listener: OtherRuKuDetailOnCreateListener) : DialogKit.OnDialogClickListener {
    override fun onClick(number: String, view: View) {
        // For the rounding buttons, a null or non-numeric string makes the let block skip, which
        // leaves view2 unchanged.
        when (view.id) {
            // Rounds toward negative infinity, so -2.5 becomes -3; the result is written back as
            // a whole number such as "3".
            R.id.tv_quzheng -> {
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.floor(it).toLong().toString()) }
            }
            // Rounds toward positive infinity: 2.1 becomes 3 and -2.1 becomes -2.
            R.id.tv_jinyi -> {
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.ceil(it).toLong().toString()) }
            }
            R.id.tv_sishe -> {
                // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.round(it).toString()) }
            }
            R.id.tv_back -> {
                // When isLeft is false, the left value and string2 go through ArithUtil.mul into
                // the right field, and DecimalFormat fixes six decimals, so a result of 1 is
                // formatted as "1.000000" before DoubleUtil.replace.
                if (!listener.activity.isLeft) {
                    // An empty or non-numeric source value or a missing ratio clears the target field
                    // instead of converting.
                    if ((listener.activity.viewLeft as EditText).text.toString().toDoubleOrNull() == null || listener.activity.string2.isNullOrEmpty()) {
                        (listener.activity.viewRight as EditText).setText("")
                    } else {
                        (listener.activity.viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((listener.activity.viewLeft as EditText).text.toString().toDouble(), listener.activity.string2!!.toDouble()))))
                    }
                } else {
                    // In the mirror branch, the right value and string2 go through ArithUtil.div
                    // into the left field, with the same clearing rule.
                    if ((listener.activity.viewRight as EditText).text.toString().toDoubleOrNull() == null || listener.activity.string2.isNullOrEmpty()) {
                        (listener.activity.viewLeft as EditText).setText("")
                    } else {
                        (listener.activity.viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((listener.activity.viewRight as EditText).text.toString().toDouble(), listener.activity.string2!!.toDouble()))))
                    }
                }
            }
            else -> {
            }
        }
    }
}
