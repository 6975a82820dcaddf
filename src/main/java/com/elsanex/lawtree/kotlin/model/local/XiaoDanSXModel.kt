/*
 * Holds a paging position plus text and date-range filters. Every string starts empty rather than
 * null, so readers can use the values without null checks.
 */
package com.elsanex.lawtree.kotlin.model.local

class XiaoDanSXModel:BaseModel() {

    var current:Int = 0
    var e_materName:String = ""//物料名称
    var e_orderCodeNick:String = ""
    var e_mt_model:String = ""//型号
    var e_mt_norms:String = ""//规格
    var e_mt_code:String = ""
    var e_compName:String = ""//客户名称
    /**
     * Each date filter is a start and end pair kept as plain text, and nothing here checks its
     * format.
     */
    var createStartDate:String = ""
    var createEndDate:String = ""
    var startDate:String = ""
    var endDate:String = ""
    var createOrderStartDate:String = ""
    var createOrderEndDate:String = ""
    var finishWorkStartDate:String = ""
    var finishWorkEndDate:String = ""
    var category:String = ""

}
