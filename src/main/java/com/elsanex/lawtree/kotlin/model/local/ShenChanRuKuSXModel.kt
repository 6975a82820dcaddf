/*
 * Holds nullable string fields, such as codes, names, norms and status, each null until a caller
 * sets it.
 */
package com.elsanex.lawtree.kotlin.model.local

class ShenChanRuKuSXModel: BaseModel() {
    var canOutStatus: String? = null
    var materCode: String? = null
    var materName: String? = null
    var model: String? = null
    var norms: String? = null
    var outCompNameF: String? = null
    var planCode: String? = null
    var source: String? = null
}
