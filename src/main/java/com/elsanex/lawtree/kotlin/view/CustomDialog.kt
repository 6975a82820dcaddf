/*
 * A dialog whose dismiss first asks the input method to hide the keyboard for the focused view's
 * window and then closes. With no focused view it just closes.
 */
package com.elsanex.lawtree.kotlin.view

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 带样式的对话框：关闭时收起其中输入框的软键盘
 */
class CustomDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun dismiss() {
        val focus = currentFocus
        if (focus != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focus.windowToken, 0)
        }
        super.dismiss()
    }
}
