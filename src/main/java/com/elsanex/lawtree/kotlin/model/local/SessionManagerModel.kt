/*
 * Holds the nullable compId, uuid and productionStrategy strings, all null at first.
 */
package com.elsanex.lawtree.kotlin.model.local

class SessionManagerModel: BaseModel() {
    var compId: String? = null
    var uuid: String? = null
    var productionStrategy: String? = null

}
