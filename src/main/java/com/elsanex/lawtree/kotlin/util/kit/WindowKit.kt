package com.elsanex.lawtree.kotlin.util.kit

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.elsanex.lawtree.kotlin.model.local.BaseModel

/**
 * 弹窗工具
 */
object WindowKit {
    /** 以 view 为内容建一个可点外部关闭的弹窗，关闭时回调 listener */
    @JvmStatic
    fun getWindow(view: View, width: Int, height: Int, listener: WindowDismissListener?): PopupWindow {
        val window = PopupWindow(view, width, height, true)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.isOutsideTouchable = true
        window.setOnDismissListener { listener?.dismiss() }
        return window
    }

    interface WindowDismissListener {
        fun dismiss()
    }

    interface WindowKitListener {
        fun listener(str: String?)
    }

    interface WindowKitListener2 {
        fun listener(model: BaseModel?)
    }
}
