/*
 * Holds the price, remarks, delivery date and quantity of one item, all as nullable strings.
 */
package com.elsanex.lawtree.kotlin.model.local

class WuliaoItemModel:BaseModel() {
    var perPrice:String? = null
    var orderRemarks:String? = null
    var deliveryDate:String? = null
    var num:String? = null
}
