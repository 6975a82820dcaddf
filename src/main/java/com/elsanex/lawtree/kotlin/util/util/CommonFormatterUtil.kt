package com.elsanex.lawtree.kotlin.util.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期格式化
 */
object CommonFormatterUtil {
    /** 毫秒时间戳按 pattern 格式化，如 formatTimePattern(0L, "yyyy-MM-dd")；无时间为 "" */
    @JvmStatic
    fun formatTimePattern(time: Long?, pattern: String): String = if (time == null) "" else SimpleDateFormat(pattern).format(Date(time))

    /** 日期按 pattern（默认 yyyy-MM-dd）格式化，如 Date2String(date, "yyyy-MM-dd") */
    @JvmStatic
    @JvmOverloads
    fun Date2String(date: Date?, pattern: String = "yyyy-MM-dd"): String = if (date == null) "" else SimpleDateFormat(pattern).format(date)

    /** "yyyy-MM-dd" 日期转毫秒时间戳 */
    fun string2long(date: String): Long = SimpleDateFormat("yyyy-MM-dd").parse(date).time
}
