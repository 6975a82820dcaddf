/*
 * Answers feature switches as booleans. Four of them read company values saved in user info and
 * are on only when the value is exactly "1". The conversion switch needs a non-null context and a
 * non-empty weightUnit. isHuanSNotEdit needs no context: CheckUtil rejects a null or non-numeric
 * weight before it is parsed, and "0" or "0.00" still give false.
 */
package com.elsanex.lawtree.kotlin.util.util

import android.content.Context
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

/**
 * 公司参数开关（登录时保存在用户信息里）
 */
class SwitchUtil {
    companion object {
        /** 生产排产开关：button_one 为 "1" 时开启 */
        fun isShenChanPaichanOpen(context: Context): Boolean {
            // Putting "1" on the left makes a missing or non-string stored value compare as false.
            return "1" == GetUserInfo.getData(context, "button_one", "")
        }

        /** 工序排产开关：button_two 为 "1" 时开启 */
        fun isGongXuPaichanOpen(context: Context): Boolean {
            return "1" == GetUserInfo.getData(context, "button_two", "")
        }

        /** 派工开关：button_three 为 "1" 时开启 */
        fun isPaiGoneOpen(context: Context): Boolean {
            return "1" == GetUserInfo.getData(context, "button_three", "")
        }

        /** 换算是否开启：企业维护了换算单位（登录时保存的 weightUnit）即开启 */
        @JvmStatic
        fun isHuanSOpen(context: Context?): Boolean =
                context != null && (GetUserInfo.getData(context, "weightUnit", "") as String).isNotEmpty()

        /** 换算量能否与数量联动：物料有非 0 的单重才能换算 */
        @JvmStatic
        fun isHuanSNotEdit(weight: String?): Boolean =
                CheckUtil.check(weight) && weight!!.toDouble() != 0.0

        /** 标包是否开启：企业参数 standardPackageState 为 "1" 时开启 */
        @JvmStatic
        fun isBiaoBaoOpen(context: Context?): Boolean =
                context != null && "1" == GetUserInfo.getData(context, "standardPackageState", "")
    }
}
