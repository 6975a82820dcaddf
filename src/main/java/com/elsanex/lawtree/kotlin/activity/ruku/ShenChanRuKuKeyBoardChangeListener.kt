/*
 * Showing the soft keyboard clears the activity's isShow flag. Hiding it while isShow is set opens
 * a dialog on the activity's string.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

/**
 * 监听软键盘
 */
class ShenChanRuKuKeyBoardChangeListener(val activity: ShenChanRuKuDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    override fun keyBoardShow(height: Int) {
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        if (activity.isShow) {
            // A null string is shown as empty text.
            DialogKit.getHSDialog(activity, activity.string?:"",ShenChanRuKuKeyBoardHideDialogListener(this))
        }
    }
}
