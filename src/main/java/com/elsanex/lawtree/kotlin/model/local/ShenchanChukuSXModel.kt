/*
 * Holds nullable string fields, such as material number, order code, model and norms, all of which
 * start as null.
 */
package com.elsanex.lawtree.kotlin.model.local

class ShenchanChukuSXModel: BaseModel() {
     var materNo: String? = null
     var materName: String? = null
     var orderCode: String? = null
     var canOutStatus: String? = null
     var selModel: String? = null
     var selnorms: String? = null
     var outCompId: String? = null
     var undealType: String? = null
}
