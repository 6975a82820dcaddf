/*
 * Carries the same date bounds and material fields as the plan schedule model plus a procedure
 * name, each a non-null string starting empty.
 */
package com.elsanex.lawtree.kotlin.model.local

class ProcessSXModel : BaseModel() {
    var category: String = ""
    var compName: String = ""
    var startWorkDate: String = ""
    var endWorkDate: String = ""
    var startDeliverDate: String = ""
    var endDeliverDate: String = ""
    var startCreateOrderDate: String = ""
    var endCreateOrderDate: String = ""
    var startOrderDate: String = ""
    var endOrderDate: String = ""
    var planCode: String = ""
    var orderCodeNick: String = ""
    var materCode: String = ""
    var materName: String = ""
    var norms: String = ""
    var model: String = ""
    /**
     * Of these models, only this one carries a procedure name.
     */
    var procedureName: String = ""
}
