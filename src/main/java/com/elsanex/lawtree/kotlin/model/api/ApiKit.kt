/*
 * Response checks: checkState2 treats any code other than 200 as failure, shows the server message
 * as a toast and returns false.
 */
package com.elsanex.lawtree.kotlin.model.api

import android.app.Activity

import com.elsanex.lawtree.kotlin.util.kit.ToastKit

object ApiKit
{
    /**
     * 检查请求状态码
     */
    fun checkState2(activity:Activity,model:BaseApiModel):Boolean
    {
        if (model.code!=200)
        {
            ToastKit.showMessageToast(activity,model.message)
            return false
        }
        return true
    }

    fun checkParam(itemCount:Int):Boolean
    {
        // A count of zero passes; only negative counts fail.
        return itemCount>=0
    }
}
