/*
 * A response holding a list of companies and a list of status records. A StatusModel's identity
 * depends only on productId, so records with the same productId are equal and hash alike.
 * Hash-based collections therefore treat them as duplicates, and ListBaseAdapter.removeAll drops
 * every record whose productId matches an entry in the given collection.
 */
package com.elsanex.lawtree.kotlin.model.api

import com.elsanex.lawtree.kotlin.model.local.BaseModel

class CaigouxuqiuModel:BaseApiModel()
{
    var companyOutList:ArrayList<CompanyOut>? = null
    var status:List<StatusModel>? = null

    /**
     * A company entry with a name and a string id; CompanyListModel uses a numeric id for the same
     * kind of data.
     */
    class CompanyOut:BaseModel()
    {
        var compName:String? = null
        var id:String? = null
    }

    /**
     * An order/material status record with many nullable string fields; only productId takes part
     * in equality and hashing.
     */
    class StatusModel:BaseModel()
    {
        var orderCode:Int = 0
        var orderCodeNick:String? = null
        var orderState:Int? = null
        var outCompId:String? = null
        var createTime:String? = null
        var deliveryDate:String? = null
        var customerId:String? = null
        var performDate:String? = null
        var orderMemo:String? = null
        var manageUserId:String? = null
        var orderRemark:String? = null
        var orderType:String? = null
        var busiUserName:String? = null
        var orderStatus:String? = null
        var purchaseID:String? = null
        var businessCode:String? = null
        var orderStopName:String? = null
        var oldNeedNum:String? = null
        var productId:String? = null
        var materName:String? = null
        var mergeIds:String? = null
        var materCode:String? = null
        var materielRemark:String? = null
        var category:String? = null
        var weight:String? = null
        var kucun:String? = null
        var vest:String? = null
        var weightUinitId:String? = null
        var transNum:String? = null
        var num:String? = null
        var norms:String? = null
        var unitPrice:String? = null
        var totalPrice:String? = null
        var model:String? = null
        var weightUinitName:String? = null
        var price:String? = null
        var actureNum:String? = null

        var categoryName:String? = null
        var dicName:String? = null
        var verName:String? = null
        var mobileNum:String? = null
        var compId:String? = null
        var compName:String? = null
        var onpro:String? = null
        var onway:String? = null
        var occupy:String? = null
        var useableNum:String? = null
        var relOutCompId:String? = null
        var dOrderDate:String? = null
        var deliveryTime:String? = null
        var purchOrderId:String? = null
        var purchStatus:String? = null
        var demandConfirmationStatus:String? = null

        /**
         * The result is 31 * 1 + productId's hash; a null productId gives 31, so every record
         * without a productId lands in the same bucket.
         */
        override fun hashCode():Int
        {
            val prime:Int = 31
            var result:Int = 1
            result = prime*result+(productId?.hashCode() ?: 0)
            return result
        }

        override fun equals(other:Any?):Boolean
        {
            // The same instance is equal at once, which skips the field comparison.
            if (this === other)
            {
                return true
            }
            if (other == null)
            {
                return false
            }
            // The class must match exactly, so an instance of any subclass is never equal to a
            // StatusModel.
            if (javaClass != other.javaClass)
            {
                return false
            }
            // This local shadows the parameter so the rest of the method can use the cast value
            // directly.
            val other:StatusModel = other as StatusModel
            // Two null productIds count as equal; otherwise the ids are compared case-sensitively,
            // so "a1" and "A1" differ.
            if (productId == null)
            {
                if (other.productId != null)
                {
                    return false
                }
            }
            else if (!productId.equals(other.productId,ignoreCase = false))
            {
                return false
            }
            return true
        }

    }
}
