/*
 * Describes the sales-order stock-out list as nested data holders: the top level carries an
 * optional data object, and its rows list holds one flat record per entry. Every field is a
 * nullable var that starts at null, so a reader walks data?.rows and must treat null data, null
 * rows and an empty list as no entries. Each record mixes order-level values with product-line
 * values in the same object.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

/**
 * 销售单出入库列表信息
 */
class SaleChukuListModel : BaseApiModel() {

    /**
     * Null until assigned, so callers reach the rows only through a safe call on this.
     */
    var data: DataModel? = null

    class DataModel : BaseModel() {
        /**
         * Null and empty are distinct states here, so check both before iterating.
         */
        var rows: List<TempModel>? = null

        class TempModel : BaseModel() {

            var busiUserId: String? = null
            var salesOrderId: Int? = null
            var salesid: String? = null
            var ordercodenick: String? = null
            var dorderdate: String? = null
            var orderstatus: Int? = null
            var source: Int? = null
            var deliveryDate: String? = null
            var memo: String? = null
            /**
             * Amounts and quantities such as this one, num and weight are kept as strings, so
             * arithmetic needs an explicit parse that may fail on blank or malformed text.
             */
            var totalprice: String? = null
            var performdate: String? = null
            var outcompid: Int? = null
            var dualflag: Int? = null
            var delflag: Int? = null
            var ordercode: String? = null
            var cate: String? = null
            var planId: Int? = null
            var warnStatus: String? = null
            var ordertype: Int? = null
            var compName: String? = null
            var userName: String? = null
            var mobileNum: String? = null
            var productionId: String? = null
            var productCode: String? = null
            var productName: String? = null
            var norms: String? = null
            var model: String? = null
            var verName: String? = null
            var unitName: String? = null
            var productNum: String? = null
            var weight: String? = null
            var num: String? = null
            var repActualNum: String? = null
            var rep_num: String? = null
            var weightUinitName: String? = null
            var perPrice: String? = null
            var isMaterAnalyze: String? = null
            var thickness: String? = null
            var verId: String? = null
            var productId: Int? = null
            var unitId: String? = null
            var ck_memo: String? = null
            var ordermemo: String? = null
            var materId: String? = null
            var materNum: String? = null
            var createdby: String? = null
            var createtime: String? = null
            var modifyby: String? = null
            var modifytime: String? = null
            var weightUinitId: String? = null
            var compid: String? = null
            var salesProType: Int? = null
            var outReqNum: String? = null
        }
    }
}
