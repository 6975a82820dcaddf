/*
 * A response whose status field carries a list of dictionary entries, each with a name, id and
 * type held as nullable strings.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class DanweiModel : BaseApiModel()
{
    var status:List<TempModel>? = null

    class TempModel : BaseModel()
    {
        var dicname:String? = null
        var dicid:String? = null
        var type:String? = null
    }
}
