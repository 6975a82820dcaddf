/*
 * Works out values for the fields of FeiPinRuKuDetailActivity when the soft keyboard closes, using
 * only fields of that activity. When the keyboard hides while isShow is true, a number dialog
 * opens over activity.string, and the button tapped decides what is written back. The three
 * rounding buttons put a whole number from activity.string into view2. The back button instead
 * works out viewLeft or viewRight from the other field through the factor in string2, choosing by
 * isLeft.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.EditText
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import java.text.DecimalFormat

/**
 * The handler keeps no state of its own, so every value it reads or writes, including string,
 * string2, view2, viewLeft and viewRight, must be set on the activity before the keyboard hides.
 */
class KeyBoardChangeHandler(val activity: FeiPinRuKuDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    override fun keyBoardShow(height: Int) {
        // Each keyboard show clears the flag, so the next hide opens the dialog only if something
        // sets isShow to true after this point.
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        if (activity.isShow) {
            // The dialog starts from activity.string, or from an empty string when that is null.
            DialogKit.getHSDialog(
                activity,
                activity.string ?: "", object : DialogKit.OnDialogClickListener {
                    override fun onClick(number: String, view: View) {
                        // Only the four ids below act; a tap on any other view changes no field.
                        when (view.id) {
                            // Rounds down, not toward zero: "3.7" gives "3" and "-3.2" gives "-4".
                            // activity.string must parse as a double here, as in the next two
                            // branches.
                            R.id.tv_quzheng -> {
                                (activity.view2 as EditText).setText(kotlin.math.floor(activity.string!!.toDouble()).toLong().toString())
                            }
                            // Rounds up: "3.2" gives "4" and "-3.7" gives "-3".
                            R.id.tv_jinyi -> {
                                (activity.view2 as EditText).setText(kotlin.math.ceil(activity.string!!.toDouble()).toLong().toString())
                            }
                            // Math.round takes halves upward: "2.5" gives "3" and "-2.5" gives
                            // "-2".
                            R.id.tv_sishe -> {
                                (activity.view2 as EditText).setText(Math.round(activity.string!!.toDouble()).toString())
                            }
                            R.id.tv_back -> {
                                // Recompute the paired field from the edited one using the factor in string2
                                if (activity.isLeft){
                                    // With the left field active, left = right / string2, e.g. 12
                                    // / 4 gives "3.000000" before DoubleUtil.replace. An empty or
                                    // non-numeric input or factor clears the target instead of
                                    // dividing.
                                    if ((activity.viewRight as EditText).text.toString().toDoubleOrNull() != null && !activity.string2.isNullOrEmpty()){
                                        (activity.viewLeft as EditText).setText(
                                            DoubleUtil.replace(
                                                DecimalFormat("0.000000").format(
                                                    ArithUtil.div(
                                                        (activity.viewRight as EditText).text.toString().toDouble(),
                                                        activity.string2!!.toDouble()
                                                    )
                                                )
                                            )
                                        )
                                    }else{
                                        (activity.viewLeft as EditText).setText("")
                                    }
                                }else{
                                    // When isLeft is false, viewRight = viewLeft × string2, e.g. 3
                                    // × 4 gives "12.000000" before DoubleUtil.replace. An empty or
                                    // non-numeric viewLeft, or an empty string2, clears viewRight
                                    // instead.
                                    if ((activity.viewLeft as EditText).text.toString().toDoubleOrNull() != null && !activity.string2.isNullOrEmpty()){
                                        (activity.viewRight as EditText).setText(
                                            DoubleUtil.replace(
                                                DecimalFormat("0.000000").format(
                                                    ArithUtil.mul(
                                                        (activity.viewLeft as EditText).text.toString().toDouble(),
                                                        activity.string2!!.toDouble()
                                                    )
                                                )
                                            )
                                        )
                                    }else{
                                        (activity.viewRight as EditText).setText("")
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }

}
