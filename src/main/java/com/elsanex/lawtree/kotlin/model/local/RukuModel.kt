/*
 * Holds mutable string fields that start as empty strings rather than null, so callers can read
 * them without null checks.
 */
package com.elsanex.lawtree.kotlin.model.local

class RukuModel: BaseModel() {
    var addOrSubRepertoryCode = ""
    var befDate = ""
    var aftDate = ""
    var startOperationDate = ""
    var endOperationDate = ""
    var materCode = ""
    var materName = ""
    var norms = ""
    var model = ""
    var category = ""
    var businessTarget = ""
    var planCode = ""
    var businessCode = ""
}
