/*
 * Reacts to soft keyboard changes on the detail activity: showing the keyboard clears its isShow
 * flag, and hiding it opens a dialog only while isShow is still true.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

/**
 * 键盘监听
 */
class DetailSoftKeyBoardChangeListener(activity: WeiWaiRuKuDetailActivity) :
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    val activity = activity

    override fun keyBoardShow(height: Int) {
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        if (activity.isShow) {
            // A null string is shown as empty text.
            DialogKit.getHSDialog(
                activity,
                activity.string ?: "",
                DetailKeyBoardHideDialogListener(this@DetailSoftKeyBoardChangeListener)
            )
        }
    }
}
