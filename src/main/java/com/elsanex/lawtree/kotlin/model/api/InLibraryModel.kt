/*
 * Holds a response that nests data, then a nullable rows list of Rows records with material, plan,
 * business and confirmation fields. Every Rows property is internal, so only code in the same
 * module can read or set it.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class InLibraryModel : BaseApiModel() {

    var data: DataModel? = null

    class DataModel : BaseModel() {
        var rows: List<Rows>? = null

        class Rows : BaseModel() {
            /**
             * detailId, isComfirm, businessType, areaId, position and locationId are non-null Ints
             * that start at 0, so a missing value reads as 0 rather than null.
             */
            internal var detailId: Int = 0
            internal var categoryVal: String? = null
            internal var materielRemark: String? = null
            internal var norms: String? = null
            internal var number: String? = null
            internal var matercodeNick: String? = null
            internal var isComfirm: Int = 0
            internal var operator: String? = null
            internal var businessTarget: String? = null
            internal var operateTime: String? = null
            internal var planCode: String? = null
            internal var businessCode: String? = null
            internal var businessType: Int = 0
            internal var memo: String? = null
            internal var areaId: Int = 0
            internal var addOrSubRepertoryCode: String? = null
            internal var position: Int = 0
            internal var locationId: Int = 0
            internal var model: String? = null
            internal var materName: String? = null
            internal var needNumber: String? = null
            internal var actualNum: String? = null
            internal var closeRemark: String? = null
            internal var businessOperator: String? = null
            /**
             * planId is a String here, whereas GongxuRuKuListModel.TempModel types planId as Int?,
             * so comparing the two needs a conversion.
             */
            internal var planId: String? = null
            internal var orderRemark: String? = null
            internal var comfirmTime: String? = null
        }
    }
}
