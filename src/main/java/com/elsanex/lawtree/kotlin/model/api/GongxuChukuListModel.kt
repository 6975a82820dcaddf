/*
 * Holds a response whose data is a nullable list of entries, each pairing materid with matername.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class GongxuChukuListModel : BaseApiModel() {

    var data: List<DataModel>? = null

    class DataModel : BaseModel() {
        var materid: String? = null
        var matername: String? = null
    }
}
