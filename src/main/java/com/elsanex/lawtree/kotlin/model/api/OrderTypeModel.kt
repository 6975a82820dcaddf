/*
 * Response holder whose status field is a single TempModel with orderNum and orderCount as
 * Strings.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class OrderTypeModel: BaseApiModel() {

    var status: TempModel? = null

    class TempModel: BaseModel(){
        var orderNum: String? = null
        var orderCount: String? = null
    }
}
