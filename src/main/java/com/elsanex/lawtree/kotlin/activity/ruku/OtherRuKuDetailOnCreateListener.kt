/*
 * Opens the rounding and conversion dialog when the soft keyboard hides, but only while the
 * activity's isShow flag is true.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

/**
 * 其他入库详情页的软键盘显示/隐藏监听
 */
class OtherRuKuDetailOnCreateListener(val activity: OtherRuKuDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    override fun keyBoardShow(height: Int) {
        // Showing the keyboard holds the dialog back until isShow is set to true again.
        activity.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        if (activity.isShow) {
            DialogKit.getHSDialog(activity, activity.string ?: "", KeyBoardHideDialogListener(this))
        }
    }

}
