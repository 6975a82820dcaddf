/*
 * Bundles material rows, integer order ids, a remark, an outsourcing factory id and delivery dates
 * into one object.
 */
package com.elsanex.lawtree.kotlin.model.local

class ZhuanhuaOrderModel:BaseModel() {
    /**
     * Inside this class the name resolves to the nested TempModel below, not the package-level
     * TempModel.
     */
    var materialJsonString:ArrayList<TempModel>? = null
    var orderJsonString:ArrayList<Int>? = null
    var orderRemarks:String? = null
    var outCompId:String? = null// 外协加工厂id
    var deliveryDateArr:String = ""
    //      material的内部类
    class TempModel:BaseModel() {
        var businessCodeList:String? = null
        var orderRemark:String? = null//备注
        var materId:String? = null//物料号
        var unitPrice:String? = null//单价
        var number:String? = null//数量
        var mergeIds:String? = null//	合单ID
        var transNum:String? = null//转换数量
        var oldNeedNum:String? = null
    }
}
