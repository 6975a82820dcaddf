/*
 * Carries a response whose `status` holds a nullable list of TempModel records. Each record is a
 * flat set of nullable properties. Prices, amounts, counts and dates are kept as strings, so
 * callers must parse them before doing arithmetic. Only planType and isMerged are Int.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class ZhijianModel: BaseApiModel() {

    /**
     * Stays null until assigned, so callers must handle both a null list and an empty list.
     */
    var status: List<TempModel>? = null

    /**
     * Extends BaseModel, so each record is Serializable.
     */
    class TempModel: BaseModel() {
        var id: String?= null
        var qualityTester: String?= null
        var price: String?= null
        var qualityTestDate: String?= null
        var procedureName: String?= null
        var materId: String?= null
        var materCode: String?= null
        var materName: String?= null
        var model: String?= null
        var norms: String?= null
        var orderCode: String?= null
        var compId: String?= null
        var qualitiedAmount: String?= null
        var materielWaste: String?= null
        var workWaste: String?= null
        var finishNum: String?= null
        var finishAmount: String?= null
        var dOrderDate: String?= null
        var finishDate: String?= null
        var planId: String?= null
        var planCode: String?= null
        var planType: Int?= null
        var userName: String?= null
        var submitDate: String?= null
        var isMerged: Int?= null  // 是否合流
        var taskNum: String?= null
        var taskId: String?= null
    }

}
