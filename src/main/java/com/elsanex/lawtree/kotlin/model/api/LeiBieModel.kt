package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class LeiBieModel: BaseApiModel() {
    /**
     * Each list is independently nullable; an absent key leaves it null rather than empty.
     */
    var customerList: List<CustomerModel>? = null
    var unitList: List<UnitModel>? = null
    /**
     * Categories reuse the same shape as units, so one adapter can render both lists.
     */
    var categoryList: List<UnitModel>? = null
    /**
     * Business types (业务类型), in the same shape as units.
     */
    var status: List<UnitModel>? = null

    public class UnitModel : BaseModel() {
        var compid: String? = null
        var createby: String? = null
        var createtime: String? = null
        var delflag: String? = null
        var dicid: String? = null
        var dicname: String? = null
        var status: String? = null
        var json: UnitModel? = null

        /**
         * A spinner shows the name, and the purchase-requirement filter sends it as businessCode.
         */
        override fun toString(): String = dicname ?: ""
    }

    public class CustomerModel : BaseModel() {
        var id: String? = null
        var compName: String? = null
        var outCompId: String? = null
    }
}
