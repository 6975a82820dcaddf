/*
 * Wraps a response in two layers: data holds a DataModel, whose list holds TempModel entries
 * carrying material, version, procedure, plan, stock and location fields. Every field starts as
 * null except areaId and locationId, so callers must null-check at each level before use.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class GongxuRuKuListModel : BaseApiModel() {

    var data: DataModel? = null

    class DataModel : BaseModel() {

        /**
         * This list starts as null rather than empty, so code that iterates it has to handle both
         * a null list and an empty one.
         */
        var list: List<TempModel>? = null

        class TempModel : BaseModel() {

            var compId: String? = null
            var materId: String? = null
            /**
             * Ids such as procedureId, verId, taskId and planId are typed Int?, while most other
             * fields, including counts like finishNum, taskNum and actualNum, are String?, so
             * arithmetic on those counts needs a parse first.
             */
            var procedureId: Int? = null
            var verName: String? = null
            var materName: String? = null
            var verId: Int? = null
            var materCode: String? = null
            var materCodeNick: String? = null
            var model: String? = null
            var norms: String? = null
            var materStatus: String? = null
            var category: String? = null
            var categoryName: String? = null
            var weightUinitId: String? = null
            var weightUinitName: String? = null
            var property: String? = null
            var weight: String? = null
            var ifOpen: String? = null
            var isAll: String? = null
            var picUrl: String? = null
            var picRemark: String? = null
            var blueprintUrl: String? = null
            var blueRemark: String? = null
            var materielRemark: String? = null
            var vest: String? = null
            var dicName: String? = null
            var sort: String? = null
            var status: String? = null
            var createBy: String? = null
            var modifyBy: String? = null
            var createTime: String? = null
            var modifyTime: String? = null
            var prentId: String? = null
            var unitPrice: String? = null
            var storeMax: String? = null
            var storeMin: String? = null
            var expendType: String? = null
            var expendNum: String? = null
            var planCode: String? = null
            var uinitId: String? = null
            var rep_num: String? = null
            var resolve: String? = null
            var finishNum: String? = null
            var taskNum: String? = null
            var number: Int? = null
            var taskId: Int? = null
            var actualNum: String? = null
            var actualOutNum: String? = null
            var canOutStock: String? = null

            var customer: String? = null
            var planId: Int? = null
            var source: Int? = null
            /**
             * areaId and locationId are non-null and start at 0, so an unset value cannot be told
             * apart from an explicit 0.
             */
            var areaId: Int = 0
            var locationId: Int = 0
            var customerName: String? = null
            var blueisOpen: Int? = null
            /**
             * verIds is a String, separate from the single Int verId above.
             */
            var verIds: String? = null
            var procedureName: String? = null

        }
    }
}
