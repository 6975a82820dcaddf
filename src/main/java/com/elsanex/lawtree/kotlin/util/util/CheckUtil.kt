/*
 * Tells whether a string is a plain unsigned decimal number; null, signs, exponents, "" and ".5"
 * all fail.
 */
package com.elsanex.lawtree.kotlin.util.util

/**
 * 输入校验
 */
class CheckUtil {
    companion object {
        /** 是否为合法数字，如 "12"、"3.5" */
        @JvmStatic
        fun check(s: String?): Boolean = s != null && s.matches(Regex("\\d+(\\.\\d+)?"))
    }
}
