/*
 * Collects waste, consumed material, qualified and finished amounts, plus ids, a tester, a remark
 * and an operator, all as nullable strings.
 */
package com.elsanex.lawtree.kotlin.model.local

class ZhijianSBModel:BaseModel() {

    var refId:String? = null
    var type:String? = null
    /**
     * Amounts are strings, so any parsing and range checks fall to the code that reads them.
     */
    var workWaste:String? = null//废品数量
    var materielWaste:String? = null//实际耗料
    var qualityTester:String? = null
    var qualitiedAmount:String? = null
    var finishAmount:String? = null
    var compId:String? = null
    var salesId:String? = null
    var taskId:String? = null
    var qcRemark:String? = null
    var operator:String? = null
}
