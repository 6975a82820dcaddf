/*
 * Carries a list response whose status field holds TempModel rows. Each row mixes String, Boolean?
 * and Int? properties, and all of them are nullable and start as null.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class YujingModel : BaseApiModel() {
    var status: List<TempModel>? = null

    class TempModel : BaseModel() {
        var actualfindate: String? = null
        var compId: String? = null
        var isSelfCreate: Boolean? = null
        var name: String? = null
        var sysValue: String? = null
        var value: String? = null
        var warnOrderCount: Int? = null
    }
}
