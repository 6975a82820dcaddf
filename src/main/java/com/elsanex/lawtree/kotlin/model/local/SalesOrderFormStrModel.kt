/*
 * Holds a sales order as nullable strings, with its total and dates kept as text, plus an optional
 * list of line entries of the nested type.
 */
package com.elsanex.lawtree.kotlin.model.local

import java.util.ArrayList

class SalesOrderFormStrModel: BaseModel() {
     var  bargainNo: String? = null//合同号
     var orderCode: String? = null//销售订单号
     var orderDate: String? = null//签订日期
     var performDate: String? = null//交货日期
     var outCompId: String? = null//公司
     var totalPrice: String? = null//总额
     /**
      * Null until assigned, so callers must create the list before adding entries; a null list is
      * not the same as an empty one.
      */
     var salesOrderSubFormList: ArrayList<salesOrderSubForm>?=null

    /**
     * Each line entry keeps its quantity, unit price and total as nullable strings.
     */
    class salesOrderSubForm : BaseModel(){
        var customerMaterId: String? = null; //	采购单物料
        var deliveryDate: String? = null; //	交货日期
        var materCode: String? = null; //	物料编号
        var materId: String? = null;
        var num: String? = null; //	物料数量
        var orderRemarks: String? = null; //	订单备注
        var perPrice: String? = null; //	单价
        var thickness: String? = null; //	规格
        var totalPrice: String? = null; //	总额
        var transNum: String? = null;
        var verId: String? = null;
    }
}
