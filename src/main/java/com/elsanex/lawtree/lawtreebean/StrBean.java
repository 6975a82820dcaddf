/*
 * Holds a quality-check response grouped by order. Each Status carries order and material fields
 * plus a childList of MemBean entries, and childsize is an int kept beside the list. Lombok
 * generates the accessors.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

import lombok.Data;

/**
 * 员工待质检的提报 productionTaskREST/qualityTestListByUser：code "1" 有数据，"2" 没有；每个订单一组，组内是工序提报
 */
@Data
public class StrBean {
    private String code;
    private List<Status> status;
    private int childsize;

    @Data
    public static class Status {
        private String orderCode;
        private String dOrderDate;
        private String materName;
        private String model;
        private String materCode;
        private String norms;
        private String uuid;
        /**
         * The element type is the nested StrBean.Status.MemBean, a subclass that adds nothing to
         * lawtreebean.MemBean.
         */
        private List<MemBean> childList;

        /**
         * Hand-written with the lowercase d kept after get, so the name is getdOrderDate.
         */
        public String getdOrderDate() {
            return dOrderDate;
        }

        /** 一条工序提报：即 lawtreebean.MemBean */
        public static class MemBean extends com.elsanex.lawtree.lawtreebean.MemBean {
        }
    }
}
