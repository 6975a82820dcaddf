/*
 * Tracks soft keyboard visibility for the activity; hiding the keyboard opens a dialog only while
 * the activity's isShow flag is true.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

/**
 * 软键盘监听
 */
class KeyBoardChangeListener(val activity: GongXuRuKuDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    override fun keyBoardShow(height: Int) {
        // Showing the keyboard clears the flag, so the next hide shows no dialog.
        activity!!.isShow = false
    }

    override fun keyBoardHide(height: Int) {
        if (activity!!.isShow!!) {
            DialogKit.getHSDialog(activity, activity!!.string ?: "", DialogClickListener(this))
        }
    }
}
