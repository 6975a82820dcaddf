package com.elsanex.lawtree.kotlin.model.local

/**
 * Filter fields for materials; a null field carries no value, unlike an empty string.
 */
class WuliaoSXModel:BaseModel() {
    var materCode:String? = null//物料号
    var materName:String? = null//材料名称
    var norms:String? = null//规格
    var model:String? = null//型号
    var customerId:String? = null//客户代码
    var customerName:String? = null//客户名称
    var materType:String? = null//材料类型
    var sourceType:String? = null
    var source:String? = null//供货方
}
