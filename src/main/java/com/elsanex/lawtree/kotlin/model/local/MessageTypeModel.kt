/*
 * Pairs a numeric push type, which defaults to zero, with a message title.
 */
package com.elsanex.lawtree.kotlin.model.local

class MessageTypeModel : BaseModel() {
    var pushType: Int = 0
    var msgTitle: String = ""
}
