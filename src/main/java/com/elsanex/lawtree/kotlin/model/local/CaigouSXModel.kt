/*
 * Mixes two kinds of filter fields. Order code, time and material fields are nullable, while the
 * date ranges and category are non-null and default to empty. Callers must test the first group
 * for null and the second for emptiness.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 描述：采购管理的“筛选”模块
 */
class CaigouSXModel: BaseModel() {

    var orderCode: String?= null
    var startTime: String?= null  // 开始时间
    var endTime: String?= null    // 截止时间
    var materName: String?= null
    var materCode: String?= null
    var businessCode: String?= null
    var compName: String?= null   // 企业名称/供方名称/接受方名称
    var norms: String?= null
    var model: String?= null

    var createOrderStartDate: String = ""  // 开始运单日期
    var createOrderEndDate: String = ""    // 截止运单日期

    var startDeliveryDate: String = ""  // 交货日期（开始）
    var endDeliveryDate: String = ""  // 交货日期（截止）

    var category: String = ""

}
