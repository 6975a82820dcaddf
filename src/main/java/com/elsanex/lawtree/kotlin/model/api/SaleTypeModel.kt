/*
 * Holds a status list of key/value entries, each with two counts stored as strings that need
 * parsing before comparison.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

/**
 * 销售单状态
 */

class SaleTypeModel : BaseApiModel() {

    var status: List<TempModel>? = null

    class TempModel : BaseModel() {

        var typeKey: String? = null
        var typeVal: String? = null
        var allOrderCount: String? = null
        var orderCount: String? = null

    }
}
