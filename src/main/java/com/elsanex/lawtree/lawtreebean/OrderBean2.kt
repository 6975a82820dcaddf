/*
 * Holds a code, a status and a nullable list that reuses MarketingManagementBean2.CompanyOut
 * entries.
 */
package com.elsanex.lawtree.lawtreebean

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class OrderBean2 : BaseModel() {
    var code: String? = null
    var companyOutList: MutableList<MarketingManagementBean2.CompanyOut>? = null
    var status: String? = null
}
