/*
 * Mutable response holder with an optional list of DataModel messages; every field is nullable, so
 * absent values stay null.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class MessageListModel: BaseApiModel() {
    var data: List<DataModel>? = null

    class DataModel: BaseModel() {
        var endDate: String? = null
        var modelContent: String? = null
        var modelId: Int? = null
        var modelName: String? = null
        var msgType: Int? = null
        var msgTypeName: String? = null
        var permId: Int? = null
        var permName: String? = null
        /**
         * readCount and unReadCount are Strings, unlike the Int readStatus, so parse them before
         * any arithmetic.
         */
        var readCount: String? = null
        var readStatus: Int? = null
        var receiverId: String? = null
        var pageTypeByPerm: String? = null
        /**
         * sendDate is a Long, while startDate and endDate are Strings, so dates here come in two
         * forms.
         */
        var sendDate: Long? = null
        var sendId: Int? = null
        var sendStatus: Int? = null
        var titleVal: String? = null
        var unReadCount: String? = null
        var receiverName: String? = null
        var jobNum: String? = null
        var startDate: String? = null
        var path: String? = null
    }
}
