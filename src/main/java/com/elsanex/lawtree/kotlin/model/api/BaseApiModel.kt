/*
 * The base for API responses, holding the status code and message that ApiKit.checkState2 reads.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

open class BaseApiModel:BaseModel()
{
    var code:Int = 0
    var message:String = ""
}
