/*
 * Carries a list response whose rows sit in the status field, and each DataModel holds four
 * nullable strings.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class ShenChanYuanListModel : BaseApiModel() {
    var status: List<DataModel>? = null

    class DataModel : BaseModel() {
        var jobNum: String? = null
        var taskId: String? = null
        var userName: String? = null
        var uuid: String? = null
    }
}
