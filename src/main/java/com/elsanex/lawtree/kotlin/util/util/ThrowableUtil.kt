/*
 * Shows a toast for a failed network request, using the exception message or, when that is null,
 * the exception's toString.
 */
package com.elsanex.lawtree.kotlin.util.util

import android.app.Activity
import com.elsanex.lawtree.kotlin.util.kit.ToastKit

/**
 * 网络请求异常提示
 */
object ThrowableUtil {
    @JvmStatic
    fun Throwable(activity: Activity, e: Throwable) {
        ToastKit.showMessageToast(activity, "网络请求失败：" + (e.message ?: e.toString()))
    }
}
