/*
 * Holds plan, order and material text plus start and end bounds for work, delivery, order-creation
 * and order dates, each field a non-null string that starts empty.
 */
package com.elsanex.lawtree.kotlin.model.local

class PlanScheduleSXModel : BaseModel() {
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
    var materCodeNike: String = ""
    var materName: String = ""
    var norms: String = ""
    var model: String = ""
    var category: String = ""
}
