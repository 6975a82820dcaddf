/*
 * Holds a response whose status field is a nullable list of entries, each with path, target, id,
 * status, type and sort strings.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class HomeBannerModel:BaseApiModel(){

    var status: List<TempModel>? = null

    class TempModel : BaseModel() {
        var path: String? = null
        var target: String? = null
        var id: String? = null
        var status: String? = null
        var type: String? = null
        var sort: String? = null
    }
}
