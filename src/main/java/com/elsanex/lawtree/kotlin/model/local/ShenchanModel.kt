/*
 * Holds string fields that default to empty strings, with dates given as start and end pairs.
 */
package com.elsanex.lawtree.kotlin.model.local

class ShenchanModel: BaseModel() {
    var model = ""
    var norms = ""
    var planCode = ""
    var materName = ""
    var materCode = ""
    var orderCodeNick = ""   //客户号
    var compName = ""        //客户名
    /**
     * Each start and end is an independent string, and nothing here checks that a start comes
     * before its end.
     */
    var startCreateOrderDate = "" //订货日期开始
    var endCreateOrderDate = ""   //订货日期结束
    var startDeliveryOrderDate = "" //交货日期开始
    var endDeliveryOrderDate = ""   //交货日期结束
    var startFinishDate = ""    //入库日期
    var endFinishDate = ""      //入库日期
}
