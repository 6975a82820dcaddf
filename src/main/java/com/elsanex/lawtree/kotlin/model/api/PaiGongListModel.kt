/*
 * Mutable response holder with an optional TempModel list; all fields are nullable.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class PaiGongListModel: BaseApiModel() {
    var data: List<TempModel>? = null

    class TempModel: BaseModel() {
        var disId: String? = null
        var jobNum: String? = null
        var disNum: Int? = null
        var userName: String? = null
        var userName2: String? = null
        var pgTime : Long? = null
        var status: Int? = null
        /**
         * The waste, finish and quality quantities are Doubles and may hold fractions, while
         * disNum is an Int.
         */
        var workWaste: Double? = null
        var finishNum: Double? = null
        var materielWaste: Double? = null
        var qualityNum: Double? = null
    }
}
