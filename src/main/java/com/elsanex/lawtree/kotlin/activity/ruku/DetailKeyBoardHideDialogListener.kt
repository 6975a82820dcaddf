package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.EditText
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import java.text.DecimalFormat

/**
 * 点击
 */
class DetailKeyBoardHideDialogListener(listener: DetailSoftKeyBoardChangeListener) : DialogKit.OnDialogClickListener {
    private val listener: DetailSoftKeyBoardChangeListener = listener
    /**
     * The keyboard-hide dialog calls this with the tapped view; t is not read here.
     */
    override fun onClick(t: String, view: View) {
        when (view.id) {
            // viewLeft and viewRight are the two amounts, with string2 as the factor between them:
            // right = left × string2.
            R.id.tv_back -> if (listener.activity.isLeft) {
                // When the left field is active, left is recalculated as right ÷ string2, e.g. 12
                // ÷ 4 gives 3.000000 before DoubleUtil.replace. An empty or non-numeric right
                // field or an empty string2 clears left.
                if ((listener.activity.viewRight as EditText).text.toString().toDoubleOrNull() != null && !listener.activity.string2.isNullOrEmpty()) {
                    (listener.activity.viewLeft as EditText).setText(
                        DoubleUtil.replace(
                            DecimalFormat("0.000000").format(
                                ArithUtil.div(
                                    (listener.activity.viewRight as EditText).text.toString().toDouble(),
                                    listener.activity.string2!!.toDouble()
                                )
                            )
                        )
                    )
                } else {
                    (listener.activity.viewLeft as EditText).setText("")
                }
            } else {
                // The other way round: right = left × string2, e.g. 3 × 4 gives 12.000000. A left
                // value that is not a number clears right.
                if ((listener.activity.viewLeft as EditText).text.toString().toDoubleOrNull() != null && !listener.activity.string2.isNullOrEmpty()) {
                    (listener.activity.viewRight as EditText).setText(
                        DoubleUtil.replace(
                            DecimalFormat("0.000000").format(
                                ArithUtil.mul(
                                    (listener.activity.viewLeft as EditText).text.toString().toDouble(),
                                    listener.activity.string2!!.toDouble()
                                )
                            )
                        )
                    )
                } else {
                    (listener.activity.viewRight as EditText).setText("")
                }
            }
            // Rounds string up into view2, e.g. 2.1 becomes "3". A null or non-numeric string
            // leaves view2 unchanged.
            R.id.tv_jinyi -> listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.ceil(it).toLong().toString()) }
            // Math.round returns a Long, so the text has no decimal part, e.g. 2.5 becomes "3".
            R.id.tv_sishe -> listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.round(it).toString()) }
            // Rounds down, e.g. 2.9 becomes "2".
            R.id.tv_quzheng -> listener.activity.string?.toDoubleOrNull()?.let { (listener.activity.view2 as EditText).setText(Math.floor(it).toLong().toString()) }
        }
    }
}
