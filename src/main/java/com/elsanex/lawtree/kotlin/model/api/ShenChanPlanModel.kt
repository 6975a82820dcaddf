/*
 * Holds a code and a status list of plan records; unlike the sibling models shown, it extends
 * BaseModel directly rather than BaseApiModel.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class ShenChanPlanModel : BaseModel() {

    var code: String? = null
    var status: List<Status>? = null

    /**
     * As an inner class, each Status keeps a reference to an enclosing ShenChanPlanModel and can
     * only be constructed through one.
     */
    inner class Status : BaseModel() {
        var productionid: String? = null
        var planid: String? = null
        var planCode: String? = null
        var plannum: String? = null
        var actualfinnum: String? = null
        var materCodeNick: String? = null
        var materName: String? = null
        var materid: String? = null
        var model: String? = null
        var norms: String? = null
        var dOrderDateStr: String? = null
        var performDateStr: String? = null
        var finishstate: String? = null
        var createTime: String? = null
        var compid: String? = null
        var compName: String? = null
        /**
         * This, procedureFinishNum and isAll are non-null with default 0, so an absent value reads
         * as zero rather than null.
         */
        var procedureNum: Int = 0
        var procedureFinishNum: Int = 0
        var orderCodeNick: String? = null
        var remarks: String? = null
        var isAll: Int = 0
        var moreNum: String? = null
        var dicName: String? = null
        var picRemark: String? = null
        var picUrl: String? = null
        var bluePrintUrl: String? = null
        var productionPlanList: List<Map<String, String>>? = null
    }
}
