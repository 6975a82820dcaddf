/*
 * Touch listener that hides the soft keyboard for the touched view's window on every touch event
 * and lets the event continue.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Description: 隐藏输入键盘的触摸事件
 */
class HideKeyboardOnTouchListener(private val owner: CaigouxuqiuPopupWindow) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val imm = owner.activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        // Returning false leaves the touch unconsumed, so the view's own click and scroll handling
        // still runs.
        return false
    }
}
