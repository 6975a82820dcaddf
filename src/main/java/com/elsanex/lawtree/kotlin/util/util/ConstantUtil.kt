package com.elsanex.lawtree.kotlin.util.util

/**
 * 常量
 */
object ConstantUtil {
    /** 分页请求每页条数 */
    const val REQUEST_COUNT = 10
}
