/*
 * Holds material text fields, each a non-null string that starts empty.
 */
package com.elsanex.lawtree.kotlin.model.local

class KucunModel : BaseModel() {
    var compName: String = ""
    var materType: String = ""
    var materCode: String = ""
    var materName: String = ""
    var model: String = ""
    var norms: String = ""
    var property: String = ""
    var status: String = ""
}
