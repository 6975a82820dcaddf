/*
 * Handles button taps in the number dialog, working only on state that
 * ProcedureMaterDialogListener stored on the activity beforehand (isLeft, string, string2, view2,
 * viewLeft, viewRight), so that listener must run first. The three rounding buttons write the
 * stored original number, rounded, into the saved current field. The back button recomputes one of
 * the paired fields from the other with string2. It uses ArithUtil.mul left to right and
 * ArithUtil.div right to left, and formats the result to six decimals before DoubleUtil.replace.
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
 * 获取弹框中点击事件回调
 */
class DialogClickListener(private val listener: KeyBoardChangeListener) : DialogKit.OnDialogClickListener {

    override fun onClick(number: String, view: View) {
        // Worked example with string "-2.5": tv_quzheng writes -3 via floor, tv_jinyi writes -2
        // via ceil, and tv_sishe writes -2 because Math.round rounds halves upward; a non-numeric
        // string makes parseDouble throw.
        when (view.id) {
        //去整
            R.id.tv_quzheng -> (listener!!.activity.view2 as EditText).setText(Math.floor(java.lang.Double.parseDouble(listener!!.activity.string!!)).toLong().toString() + "")
        //进一
            R.id.tv_jinyi -> (listener!!.activity.view2 as EditText).setText(Math.ceil(java.lang.Double.parseDouble(listener!!.activity.string!!)).toLong().toString() + "")
        //四舍五入
            R.id.tv_sishe -> (listener!!.activity.view2 as EditText).setText(Math.round(java.lang.Double.parseDouble(listener!!.activity.string!!)).toString() + "")
            // isLeft picks the direction: false derives viewRight from viewLeft, true derives
            // viewLeft from viewRight; a null isLeft throws on the !! unwrap.
            R.id.tv_back -> if (!listener!!.activity.isLeft!!) {
                // An empty or non-numeric source field clears the derived field and stops, so
                // parseDouble never sees an empty or non-numeric string.
                if ((listener!!.activity.viewLeft as EditText).text == null || (listener!!.activity.viewLeft as EditText).text.isEmpty() || (listener!!.activity.viewLeft as EditText).text.toString().toDoubleOrNull() == null) {
                    (listener!!.activity.viewRight as EditText).setText("")
                    return
                }
                // string2 is the second operand, so without it the target field is cleared instead
                // of being left stale.
                if (listener!!.activity.string2 == null || listener!!.activity.string2!!.isEmpty()) {
                    (listener!!.activity.viewRight as EditText).setText("")
                    return
                }
                // Example: left 2.5 and string2 "4" give 10, which formats as "10.000000" before
                // DoubleUtil.replace.
                val bd = DecimalFormat("0.000000")
                //计算逻辑 左 * 多级
                (listener!!.activity.viewRight as EditText).setText(DoubleUtil.replace(bd.format(ArithUtil.mul(java.lang.Double.parseDouble((listener!!.activity.viewLeft as EditText).text.toString()), java.lang.Double.parseDouble(listener!!.activity.string2!!)))))
            } else {
                // Mirror of the left-side case: an empty or non-numeric right field clears the left
                // field instead of dividing.
                if ((listener!!.activity.viewRight as EditText).text == null || (listener!!.activity.viewRight as EditText).text.isEmpty() || (listener!!.activity.viewRight as EditText).text.toString().toDoubleOrNull() == null) {
                    (listener!!.activity.viewLeft as EditText).setText("")
                    return
                }
                if (listener!!.activity.string2 == null || listener!!.activity.string2!!.isEmpty()) {
                    (listener!!.activity.viewLeft as EditText).setText("")
                    return
                }
                // Example: right 10 and string2 "4" give 2.5, which formats as "2.500000" before
                // DoubleUtil.replace.
                val bd = DecimalFormat("0.000000")
                //计算逻辑 右 / 多级
                (listener!!.activity.viewLeft as EditText).setText(DoubleUtil.replace(bd.format(ArithUtil.div(java.lang.Double.parseDouble((listener!!.activity.viewRight as EditText).text.toString()), java.lang.Double.parseDouble(listener!!.activity.string2!!)))))
            }
            else -> {
            }
        }
    }
}
