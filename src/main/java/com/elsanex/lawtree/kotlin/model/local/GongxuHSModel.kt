/*
 * Wraps an API response whose nullable data holds a weight string plus its unit's id and name.
 */
package com.elsanex.lawtree.kotlin.model.local

import com.elsanex.lawtree.kotlin.model.api.BaseApiModel

class GongxuHSModel : BaseApiModel() {

    var data: DataModel?=null

    class DataModel:BaseModel(){
        var weight:String?=null
        var weightUinitId:String?=null
        var weightUinitName:String?=null
    }
}
