/*
 * Holds filter values as non-null strings that default to empty, so an unset field reads as an
 * empty string rather than null. Date bounds come in start/end pairs, and nothing here checks that
 * a start comes before its end.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 描述：采购管理的模板数据
 */
class CaigouGLModel: BaseModel() {

    var e_materName: String = ""
    var e_orderCodeNick: String = ""
    var e_mt_model: String = ""
    var e_mt_norms: String = ""
    var e_compName: String = ""
    var e_materCode: String = ""
    var startOrderDate: String = ""  // 采购单日期（开始）
    var endOrderDate: String = ""    // 采购单日期（截止）
    var startDate: String = ""
    var endDate: String = ""

    var startCreateOrderDate: String = ""  // 开始运单日期
    var endCreateOrderDate: String = ""    // 截止运单日期
    var startFinishDate: String = ""       // 开始完成日期
    var endFinishDate: String = ""         // 截止完成日期

    var category: String = ""

}
