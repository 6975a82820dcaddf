/*
 * When the popup is dismissed, restores the activity window to full opacity and removes its
 * dim-behind flag.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Description: 弹出框消失时恢复窗口亮度
 */
class PopupDismissListener(private val owner: CaigouxuqiuPopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val lp = owner.activity.window.attributes
        lp.alpha = 1f
        owner.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The attributes are assigned back to the window so the alpha change takes effect.
        owner.activity.window.attributes = lp
    }
}
