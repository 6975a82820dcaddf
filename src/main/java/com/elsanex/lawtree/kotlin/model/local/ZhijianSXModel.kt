/*
 * Holds nullable filter fields. The type is the only integer, and the rest are strings.
 */
package com.elsanex.lawtree.kotlin.model.local

class ZhijianSXModel:BaseModel() {
    var userName:String? = null
    var materCode:String? = null
    var procedureName:String? = null
    var norms:String? = null
    var model:String? = null
    var planCode:String? = null
    var type:Int? = null
    var materName:String? = null
}
