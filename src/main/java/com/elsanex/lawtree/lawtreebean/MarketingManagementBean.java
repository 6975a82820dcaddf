/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for this bean and both nested
 * classes. getCompanyOutList and CompanyOut's two getters are written by hand, and Lombok does not
 * generate a method that already exists.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 销单列表 appsalesorder/selectList：code "1" 有数据，"2" 没有更多，"0" 失败；status 每行一条订单物料。
 * "没有更多数据" 的回复读作 MarketingManagementBean2（status 为文字），两者都带往来单位 companyOutList。
 */
@Data
public class MarketingManagementBean implements Serializable {
    private String code;
    private List<Status> status;
    private String useable;
    private List<CompanyOut> companyOutList;

    /** Written out: the Kotlin caller (XinjianXiaoAcitivity) is compiled before Lombok runs. */
    public List<CompanyOut> getCompanyOutList() {
        return companyOutList;
    }

    @Data
    public static class CompanyOut implements Serializable {
        private String id;
        private String compname;

        public String getId() {
            return id;
        }

        public String getCompname() {
            return compname;
        }
    }

    @Data
    public static class Status implements Serializable {
        private String salesOrderId;
        /** 订单物料行 id */
        private String salesid;
        private String ordercode;
        private String productId;
        private String productName;
        private String productCode;
        private String norms;
        private String model;
        private String thickness;
        private String verId;
        private String verName;
        /**
         * Quantities, prices and stock counts are kept as the strings sent, so callers must parse
         * them before any arithmetic.
         */
        private String num;
        private String unitName;
        private String dicName;
        private String perPrice;
        private String totalprice;
        private String compName;
        private String dorderdate;
        private String deliveryDate;
        private String createtime;
        private String finishDate;
        private String categroyName;
        /** 订单状态 1 待审核 … 6 已完成 */
        private String status;
        /** 0 运行，1 暂停 */
        private int orderState;
        private String orderStopName;
        /**
         * Primitive ints such as isAll and the status flags below read as 0 when the reply leaves
         * them out.
         */
        private int isAll;
        private String picUrl;
        private String weight;
        private String weightUinitId;
        private String kucun_num;
        /** 可用库存 */
        private String rep_num;
        private String useStockNum;
        private String toProductionNum;
        /** 已出库 */
        private String productNum;
        private String outReqNum;
        private String source;
        private int warnStatus;
        private int redStatus;
        private int yellowStatus;
        private String procedureFinishedCount;
        /**
         * Each schedule entry is a string-to-string map, so its values are read by key name rather
         * than through typed fields.
         */
        private List<Map<String, String>> procedureScheduleList;
    }
}
