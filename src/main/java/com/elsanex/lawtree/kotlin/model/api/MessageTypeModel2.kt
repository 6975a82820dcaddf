/*
 * Mutable response holder listing DataModel entries, each with msgType, msgTypeName, readStatus
 * and read and unread counts held as Strings.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class MessageTypeModel2: BaseApiModel() {
    var data: List<DataModel>? = null

    class DataModel: BaseModel() {
        var msgTypeName: String? = null
        var readStatus: Int? = null
        var msgType: Int? = null
        var readCount: String? = null
        var unReadCount: String? = null
    }
}
