/*
 * Holds a data list of entries carrying role and permission identifiers, each with a nested
 * options list of integer-keyed string values.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class SaoMaListModel : BaseApiModel() {

    var data: List<DataModel>? = null

    class DataModel : BaseModel() {

        var roleId: Int? = null
        var roleName: String? = null
        var permId: Int? = null
        var name: String? = null
        var state: Int? = null
        var parentId: Int? = null
        var level: Int? = null
        /**
         * Nullable like the outer list, so both levels need null checks.
         */
        var options: List<TempModel>? = null

        class TempModel :BaseModel(){

            var key: Int? = null
            var value: String? = null

        }
    }
}
