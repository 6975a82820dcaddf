/*
 * Holds start and end bounds for dates and completion dates, with product, order, plan, procedure
 * and material values, each a string that defaults to empty.
 */
package com.elsanex.lawtree.kotlin.model.local

class RenWuGLModel : BaseModel() {
    var startDate: String = ""
    var endDate: String = ""
    var startCompletionDate: String = ""
    var endCompletionDate: String = ""
    var productName: String = ""
    var orderCode: String = ""
    var procedureId: String = ""
    var model: String = ""
    var norms: String = ""
    var compName: String = ""
    var selectType: String = ""
    var planCode: String = ""
    var materIds: String = ""
}
