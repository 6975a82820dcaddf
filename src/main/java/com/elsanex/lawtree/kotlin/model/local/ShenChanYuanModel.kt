/*
 * Combines a position index that starts at 0, a list of ShenChanYuanListModel.DataModel entries,
 * and nullable text fields.
 */
package com.elsanex.lawtree.kotlin.model.local

import com.elsanex.lawtree.kotlin.model.api.ShenChanYuanListModel

class ShenChanYuanModel: BaseModel() {
    var position = 0
    var status: List<ShenChanYuanListModel.DataModel>? = null
    var dicName: String? = null
    var weight: String? = null
    var weightUinitId: String? = null
    /**
     * Counts are stored as text, so callers must parse them before doing arithmetic.
     */
    var paigongcount: String? = null
    var huansuancount: String? = null
}
