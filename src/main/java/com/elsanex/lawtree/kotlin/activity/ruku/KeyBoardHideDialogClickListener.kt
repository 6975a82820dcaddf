package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.EditText
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import java.text.DecimalFormat

/**
 * Handles the rounding dialog shown when the keyboard hides; it reads and writes fields on the
 * activity owned by the keyboard listener.
 */
class KeyBoardHideDialogClickListener(private val listener: SoftKeyBoardChangeListener): DialogKit.OnDialogClickListener{

    private val activity:CaiGouRuKuDetailActivity
        get() = listener.activity

    override fun onClick(number: String, view: View) {
        when(view.id){

            // Floors the raw text in string, so "2.7" becomes "2"; a null or non-numeric string
            // throws.
            R.id.tv_quzheng-> (activity.view2 as EditText).setText(Math.floor(activity.string!!.toDouble()).toLong().toString())

            R.id.tv_jinyi-> (activity.view2 as EditText).setText(Math.ceil(activity.string!!.toDouble()).toLong().toString())

            // Math.round on a Double returns a Long, so "2.5" becomes "3" with no decimal part.
            R.id.tv_sishe-> (activity.view2 as EditText).setText(Math.round(activity.string!!.toDouble()).toString())

            // Recomputes the linked field from the one just edited, using string2 as the conversion factor
            R.id.tv_back->{
                // When the left field was not the one edited, right is left times string2, so 2
                // and 1.5 give 3.
                if (!activity.isLeft){
                    if ((activity.viewLeft as EditText).text.toString().toDoubleOrNull() != null &&  !activity.string2.isNullOrEmpty()){

                        (activity.viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(
                                ArithUtil.mul((activity.viewLeft as EditText).text.toString().toDouble(),activity.string2!!.toDouble()))))
                    }else{
                        (activity.viewRight as EditText).setText("")
                    }
                }else{
                    // Otherwise left is right divided by string2; an empty or non-numeric side or
                    // an empty factor clears the target field instead.
                    if ((activity.viewRight as EditText).text.toString().toDoubleOrNull() != null && !activity.string2.isNullOrEmpty()){
                        (activity.viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(
                                ArithUtil.div((activity.viewRight as EditText).text.toString().toDouble(),activity.string2!!.toDouble()))))
                    }else{
                        (activity.viewLeft as EditText).setText("")
                    }
                }
            }
        }
    }

}
