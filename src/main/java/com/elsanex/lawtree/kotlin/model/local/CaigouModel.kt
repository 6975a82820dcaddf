/*
 * Holds an order header with an optional list of CaigouModel2 lines. Each line has its own
 * totalPrice next to the header's totalPrice, all as strings, and nothing here keeps the two
 * consistent.
 */
package com.elsanex.lawtree.kotlin.model.local

import java.util.ArrayList

/**
 * 描述：采购模块--采购管理
 */
class CaigouModel: BaseModel() {

    var orderCode: String?= null
    var orderDate: String?= null
    var outCompId: String?= null  // 供应商/外协商/外协加工方
    var outCompName: String?= null  // 供应商/外协商/外协加工方
    var relOutCompId: String?= null  // 外协工序服务商
    var totalPrice: String?= null  // 总价
    var orderMemo: String?= null
    var performDate: String?= null  // 履行日期

    /**
     * Uses java.util.ArrayList, so the list is mutable and Serializable; null means no lines were
     * set.
     */
    var purchaseOrderSubFormList: ArrayList<CaigouModel2>?= null

    class CaigouModel2: BaseModel() {
        var num: String?= null
        var price: String?= null
        var totalPrice: String?= null
        var verId: String?= null
        var materId: String?= null
        var deliveryDate: String?= null
        var transNum: String?= null
        var orderRemark: String?= null
    }

}
