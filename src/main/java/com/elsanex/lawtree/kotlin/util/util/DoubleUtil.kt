/*
 * Passes the string, null included, unchanged to CommUtil.subZeroAndDot and returns its result.
 */
package com.elsanex.lawtree.kotlin.util.util

import com.elsanex.lawtree.cp.util.CommUtil

/**
 * 数字显示：去掉小数末尾多余的 0 和小数点
 */
object DoubleUtil {
    @JvmStatic
    fun replace(s: String?): String = CommUtil.subZeroAndDot(s)
}
