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
            return "1" == GetUserInfo.getData(context, "button_one", "")
        }
    }
}
