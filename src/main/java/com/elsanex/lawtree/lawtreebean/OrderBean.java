/*
 * A serializable response holder for a purchase order list: a result code, one Status row per
 * order line, and a list of counterpart companies reused from MarketingManagementBean2. Lombok's
 * @Data generates accessors, equals, hashCode and toString for both classes. Only the
 * companyOutList getter and the dOrderDate getter are written by hand.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 采购订单列表 purchaseOrder/selectPurchaseOrderList：code "1" 有数据，"2" 没有更多（"没有更多数据"），"0" 失败；
 * status 每行一条采购订单物料，companyOutList 为往来单位（新建采购时选择）。
 */
@Data
public class OrderBean implements Serializable {
    private String code;
    private List<Status> status;
    private List<MarketingManagementBean2.CompanyOut> companyOutList;

    /** Written out: the Kotlin caller (CreateCaigouActivity) is compiled before Lombok runs. */
    public List<MarketingManagementBean2.CompanyOut> getCompanyOutList() {
        return companyOutList;
    }

    /**
     * One purchase order line. Every value is a String except the int fields orderState, isAll,
     * warnStatus, redStatus and yellowStatus.
     */
    @Data
    public static class Status implements Serializable {
        private String purchOrderId;
        private String orderCodeNick;
        private String materName;
        private String materCode;
        private String norms;
        private String model;
        private String verName;
        private String categroyName;
        private String num;
        private String actureNum;
        private String dicName;
        private String perPrice;
        private String totalPrice;
        private String compName;
        private String dOrderDate;
        private String dorderdateStr;
        private String performdateStr;
        private String deliveryDate;
        private String createTime;
        private String finishDate;
        private String demandConfirmationStatus;
        /**
         * An int field that is never set stays 0, so a missing value reads the same as an explicit
         * 0.
         */
        private int orderState;
        private String orderStopName;
        private int isAll;
        private String picUrl;
        private String weight;
        private String weightUinitId;
        private int warnStatus;
        private int redStatus;
        private int yellowStatus;
        private String mergeIds;
        private String businessCode;

        /**
         * The getter is spelled getdOrderDate, with the field's lowercase d kept after get, so
         * callers must use that exact name.
         */
        public String getdOrderDate() {
            return dOrderDate;
        }
    }
}
