/*
 * A variant of CaigouxuqiuModel that has the same company list but a plain string status instead
 * of a list of records.
 */
package com.elsanex.lawtree.kotlin.model.api

class CaigouxuqiuModel2:BaseApiModel()
{

    var companyOutList:List<CaigouxuqiuModel.CompanyOut>? = null
    var status:String? = null
}
