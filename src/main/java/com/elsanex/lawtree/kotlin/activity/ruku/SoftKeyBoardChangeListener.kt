/*
 * Tracks the keyboard for CaiGouRuKuDetailActivity: showing it clears isShow, and hiding it opens
 * a dialog for activity.string only while isShow is true.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

class SoftKeyBoardChangeListener(val activity:CaiGouRuKuDetailActivity):SoftKeyBoardListener.OnSoftKeyBoardChangeListener{

    override fun keyBoardShow(height: Int) {
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {

        if (activity.isShow){
            // A null string is passed as empty.
            DialogKit.getHSDialog(activity,activity.string?:"",KeyBoardHideDialogClickListener(this))
        }
    }
}
