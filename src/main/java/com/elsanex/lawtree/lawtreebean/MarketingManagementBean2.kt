/*
 * Holds a code, a status, a useable flag and an optional list of nested CompanyOut records, all as
 * mutable nullable strings that start as null, so readers must null-check every value.
 */
package com.elsanex.lawtree.lawtreebean

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class MarketingManagementBean2 : BaseModel() {
    var code: String? = null
    var status: String? = null
    var useable: String? = null
    /**
     * This is null until assigned, not an empty list.
     */
    var companyOutList: MutableList<CompanyOut>? = null

    /**
     * CompanyOut is nested rather than inner, so it keeps no reference to an outer instance and
     * OrderBean2 can reuse it.
     */
    class CompanyOut : BaseModel() {

        var id: String? = null
        var compname: String? = null
        var addressdes: String? = null
        var manageuserid: String? = null
        var outcompid: String? = null
        var sort: String? = null
        var momorycode: String? = null
        var createdBy: String? = null
        var compid: String? = null
        var createTime: String? = null
        var memo: String? = null
        var outcompCode: String? = null
        var ifhelp: String? = null
        var nickname: String? = null
        var ifrelation: String? = null
        var representname: String? = null
        var assid: String? = null
        var signid: String? = null
        var property: String? = null
        var mobilenum: String? = null
        var depid: String? = null
        var postalcode: String? = null

        var fax: String? = null
        var bankaccount: String? = null
        var bank: String? = null
        var isTax: String? = null
        var busiuserid: String? = null      // 客户经理
        var isOnlineCheck: String? = null
        /**
         * This is separate from the outer status, so each entry has its own.
         */
        var status: String? = null
    }
}
