/*
 * Holds a list response as nested mutable properties. The outer model extends BaseApiModel and
 * exposes data, data wraps a nullable list, and each element of that list is a TempModel record.
 * Callers reach the rows through data?.list, so a null at either level yields no rows.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class ShenChanRuKuListModel : BaseApiModel() {
    /**
     * Starts as null, so reads need a safe call before reaching list.
     */
    var data: DataModel? = null

    class DataModel : BaseModel() {
        var list: List<TempModel>? = null

        /**
         * Of its fifty properties, only areaId, locationId and weight are non-null; every other
         * property starts as null.
         */
        class TempModel : BaseModel() {
            var actualNum : String? = null
            /**
             * Defaults to 0 rather than null, so an unset value reads the same as an actual 0.
             */
            var areaId : Int = 0
            var blueRemark  : String? = null
            var blueisOpen  : Int? = null
            var blueprintUrl  : String? = null
            var canOutStock  : String? = null
            var createTime  : String? = null
            var categoryName  : String? = null
            var category  : String? = null
            var materCodeNick : String? = null
            var compId  : String? = null
            var createBy  : String? = null
            var customer  : String? = null
            var customerName  : String? = null
            var dicName  : String? = null
            var expendNum  : String? = null
            var expendType  : String? = null
            var ifOpen  : String? = null
            var isAll  : String? = null
            var locationId : Int = 0
            var materCode  : String? = null
            var materId  : String? = null
            var materName  : String? = null
            var materStatus  : String? = null
            var materielRemark  : String? = null
            var model  : String? = null
            var modifyBy  : String? = null
            var modifyTime  : String? = null
            var norms  : String? = null
            /**
             * number and source are Int?, while similarly named fields such as actualNum and
             * readyNumber are Strings.
             */
            var number : Int? = null
            var picRemark  : String? = null
            var picUrl  : String? = null
            var prentId  : String? = null
            var property  : String? = null
            var readyNumber  : String? = null
            var rep_num  : String? = null
            var resolve  : String? = null
            var sort  : String? = null
            var source : Int? = null
            var status  : String? = null
            var storeMax  : String? = null
            var storeMin  : String? = null
            var uinitId  : String? = null
            var unitPrice  : String? = null
            var verIds  : String? = null
            var verName  : String? = null
            var vest  : String? = null
            /**
             * Defaults to an empty string rather than null, so a check for a missing weight must
             * test for emptiness.
             */
            var weight  : String = ""
            var weightUinitId  : String? = null
            var weightUinitName  : String? = null
        }
    }
}
