/*
 * A response listing companies by name and id; unlike CaigouxuqiuModel.CompanyOut, the id here is
 * a nullable Int.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class CompanyListModel : BaseApiModel()
{
    var data:List<TempModel>? = null

    class TempModel : BaseModel()
    {
        var compName:String? = null
        var id:Int? = null
    }
}
