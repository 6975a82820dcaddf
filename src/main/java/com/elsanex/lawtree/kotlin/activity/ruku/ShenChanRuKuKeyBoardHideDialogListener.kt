package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.EditText
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import java.text.DecimalFormat

class ShenChanRuKuKeyBoardHideDialogListener(private val listener:ShenChanRuKuKeyBoardChangeListener):DialogKit.OnDialogClickListener{
    override fun onClick(number: String, view: View) {
        when (view.id) {
            // Rounds the value down. For example, 2.7 becomes 2 and -2.3 becomes -3.
            R.id.tv_quzheng -> {
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.floor(it).toLong().toString()) }
            }
            // Rounds the value up. For example, 2.1 becomes 3.
            R.id.tv_jinyi -> {
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.ceil(it).toLong().toString()) }
            }
            // Math.round gives a Long, so 2.5 shows as "3" with no decimal part, like the other
            // two buttons.
            R.id.tv_sishe -> {
                listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.round(it).toString()) }
            }
            // Rebuilds the other field from the one just edited, using string2 as the ratio
            // between them.
            R.id.tv_back -> {
                if (listener.activity.isLeft) {
                    // The left value is right divided by string2, formatted to six decimals. For
                    // example, 10 / 4 is "2.500000" before DoubleUtil.replace.
                    if ((listener.activity.viewRight as EditText).text.toString().toDoubleOrNull() != null && !listener.activity.string2.isNullOrEmpty()) {
                        (listener.activity.viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((listener.activity.viewRight as EditText).text.toString().toDouble(), listener.activity.string2!!.toDouble()))))
                    } else {
                        (listener.activity.viewLeft as EditText).setText("")
                    }
                } else {
                    // The right value is left times string2. The target field is cleared when
                    // either input is empty or the source is not a number.
                    if ((listener.activity.viewLeft as EditText).text.toString().toDoubleOrNull() != null && !listener.activity.string2.isNullOrEmpty()) {
                        (listener.activity.viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((listener.activity.viewLeft as EditText).text.toString().toDouble(), listener.activity.string2!!.toDouble()))))
                    } else {
                        (listener.activity.viewRight as EditText).setText("")
                    }
                }
            }
        }
    }
}
