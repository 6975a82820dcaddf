/*
 * Carries a list response whose rows sit in the status field as DataModel records. Every property
 * is a nullable mutable var that starts as null. The classes define no behaviour beyond what they
 * inherit from BaseModel and BaseApiModel.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class WuliaoListModel : BaseApiModel() {
    var status: List<DataModel>? = null

    class DataModel : BaseModel() {
        var customerId: String? = null
        var customerMaterId: String? = null
        var deliveryDate: String? = null
        var dicName: String? = null
        var materCode: String? = null
        var materId: String? = null
        var materName: String? = null
        var materielRemark: String? = null
        var model: String? = null
        var norms: String? = null
        var num: String? = null
        var num2: String? = null
        var orderRemarks: String? = null
        var source: String? = null
        var perPrice: String? = null
        var thickness: String? = null
        var unitPrice: String? = null
        /**
         * useAbleNumber and salableNumber are Double?, whereas num and num2 are Strings, so
         * arithmetic that mixes them needs a conversion first.
         */
        var useAbleNumber: Double? = null
        var verIds: String? = null
        var verIdsTemp: String? = null
        var verName: String? = null
        var weight: String? = null
        var weightUinitId: String? = null
        var weightUinitName: String? = null
        var salableNumber: Double? = null
    }
}
