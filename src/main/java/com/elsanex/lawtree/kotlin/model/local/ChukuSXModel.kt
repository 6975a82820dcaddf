/*
 * Every filter field is a non-null string that defaults to empty, so an unset filter reads as
 * empty rather than null. Date bounds come as start/end pairs, and nothing here checks their
 * order.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 描述：出入库管理筛选模板数据
 */
class ChukuSXModel: BaseModel() {

    var addOrSubRepertoryCode: String = ""  // 仓库
    var befDate: String = ""   // 制单日期（开始）
    var aftDate: String = ""   // 制单日期（截止）
    var startOperationDate: String = ""   // 预计收货日期（开始）
    var endOperationDate: String = ""   // 预计收货日期（截止）
    var materCode: String = ""    // 材料编码
    var materName: String = ""    // 材料名称
    var norms: String = ""        // 规格
    var model: String = ""        // 型号
    var category: String = ""
    var businessTarget: String = ""
    var businessCode: String = ""
    var planCode: String = ""

}
