/*
 * Turns soft-keyboard events for CaigouWuliaoActivity into a choice dialog: keyBoardShow clears
 * the activity's show flag, and keyBoardHide, only while that flag is true, opens a dialog whose
 * buttons write results derived from activity.string or activity.string2 into the activity's
 * views.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import android.widget.EditText
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import java.text.DecimalFormat

class CaigouWuliaoKeyBoardListener(private val activity: CaigouWuliaoActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    /**
     * Because every keyboard open clears the flag, a later hide shows the dialog only if the flag
     * is set again while the keyboard is up.
     */
    override fun keyBoardShow(height: Int) {
        activity.setShow(false)
    }

    override fun keyBoardHide(height: Int) {
        if (activity.isShow()) {
            DialogKit.getHSDialog(activity, activity.string
                    ?: "", object : DialogKit.OnDialogClickListener {
                override fun onClick(number: String, view: View) {
                    when (view.id) {
                        // Floor and then the Long conversion drop the decimal part with no
                        // trailing ".0": 2.7 writes 2, and -2.3 writes -3.
                        R.id.tv_quzheng -> {
                            //取整
                            (activity.view2 as EditText).setText(Math.floor(activity.string!!.toDouble()).toLong().toString())
                        }
                        // Ceil rounds toward positive infinity: 2.1 writes 3, and -2.7 writes -2.
                        R.id.tv_jinyi -> {
                            //进一
                            (activity.view2 as EditText).setText(Math.ceil(activity.string!!.toDouble()).toLong().toString())
                        }
                        // Math.round rounds halves up, so 2.5 writes 3 and -2.5 writes -2.
                        R.id.tv_sishe -> {
                            //四舍五入
                            (activity.view2 as EditText).setText(Math.round(activity.string!!.toDouble()).toString())
                        }
                        // viewRight is cleared when viewLeft's text is not a number or string2 is
                        // null or empty. Otherwise it gets the ArithUtil.mul result for both
                        // values, formatted to six decimal places (3 becomes 3.000000), then
                        // passed through DoubleUtil.replace.
                        R.id.tv_back -> {
                            //自动计算
                            if ((activity.viewLeft as EditText).text.toString().toDoubleOrNull() == null || activity.string2?.length == 0 || activity.string2 == null) {
                                (activity.viewRight as EditText).setText("")
                            } else {
                                (activity.viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((activity.viewLeft as EditText).text.toString().toDouble(), activity.string2!!.toDouble()))))
                            }
                        }
                    }
                }
            })
        }
    }

}
