/*
 * Attaches one click listener to any number of views and skips null entries, so optional views can
 * be passed in.
 */
package com.elsanex.lawtree.kotlin.util.util

import android.view.View

/**
 * 视图工具
 */
object ViewUtil {
    /** 给多个控件设置同一个点击监听 */
    @JvmStatic
    fun setViewsOnClickListenter(listener: View.OnClickListener, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }
}
