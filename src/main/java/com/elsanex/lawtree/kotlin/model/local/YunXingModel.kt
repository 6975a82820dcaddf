/*
 * Holds a nullable order id, type, text and state, all unset until assigned.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 运行中订单列表对应的参数模型类
 */
class YunXingModel:BaseModel() {

    var orderId:String? = null
    var orderType:Int? = null

    var orderString:String? = null


    var orderState:Int? = null
}
