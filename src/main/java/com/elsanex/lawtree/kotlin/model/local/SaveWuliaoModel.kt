/*
 * Holds nullable string fields for a material record, including code, name, unit and customer. The
 * unit price is text, not a number, and every field stays null until a caller assigns it.
 */
package com.elsanex.lawtree.kotlin.model.local

class SaveWuliaoModel: BaseModel() {
    var compId: String? = null
    var categoryType: String? = null
    var createUserId: String? = null
    var materCode: String? = null
    var materName: String? = null
    var materResource: String? = null
    var materStatus: String? = null
    var materielRemark: String? = null
    var modal: String? = null
    var norms: String? = null
    var propertyType: String? = null
    var unitId: String? = null
    var unitPrice: String? = null
    var customerId: String? = null
    var customerName: String? = null

}
