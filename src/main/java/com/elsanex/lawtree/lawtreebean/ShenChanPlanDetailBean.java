/*
 * Holds the orders linked to a production plan, one Status row each, with accessors generated by
 * Lombok.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

import lombok.Data;

/**
 * 生产计划详情：计划关联的订单
 */
@Data
public class ShenChanPlanDetailBean {
    private String code;
    private List<Status> status;

    @Data
    public static class Status {
        private String orderCode;
        private String orderNum;
        private String salesNum;
        private String compName;
        private String dicName;
        /** 下单日期，毫秒时间戳 */
        private Object dOrderDate;

        /**
         * Returns the stored Object as is, under the hand-spelled name getdOrderDate. Callers
         * convert the timestamp to a date themselves.
         */
        public Object getdOrderDate() {
            return dOrderDate;
        }
    }
}
