/*
 * Mutable response holder with an optional DataModel list; each entry carries area fields and a
 * nested LocalInfo list.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class KuqukuweiListModel: BaseApiModel(){
    var data: List<DataModel>? = null

    class DataModel: BaseModel(){
        var areaCode: String? = null
        var areaName: String? = null
        /**
         * A non-null Int, so it stays 0 when unset.
         */
        var id = 0
        var localInfoList: List<LocalInfo>? = null
        class LocalInfo: BaseModel(){
            var id = 0
            var locationCode: String? = null
            var locationName: String? = null
        }
    }
}
