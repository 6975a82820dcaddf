/*
 * Holds one page of a production plan list: a code and Status rows. Each row describes a plan, its
 * material, order, dates, images, procedure counts and warning flags, plus a per-procedure
 * progress list. Lombok generates all accessors.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 生产计划列表 productionPlan/selectProductionPlanList：code "1" 有数据，"2" 没有更多，"0" 失败
 */
@Data
public class ShenChanPlanBean {
    private String code;
    private List<Status> status;

    @Data
    public static class Status {
        private String planid;
        private String productionid;
        private String compid;
        private String planCode;
        private String plannum;
        /**
         * Typed Object, so the value is kept in whatever form the mapper produces, number or text,
         * and readers must check its type before using it.
         */
        private Object moreNum;
        private String materCodeNick;
        private String materName;
        private String model;
        private String norms;
        private String verName;
        private String dicName;
        private String weight;
        private String weightUinitId;
        private String compName;
        private String orderCode;
        private String orderCodeNick;
        private String performDateStr;
        private String createTime;
        private String actualfindate;
        private String finishstate;
        private String picUrl;
        private String bluePrintUrl;
        private int isAll;
        /**
         * procedureNum and procedureFinishNum are ints that default to 0, so a plan with neither
         * value set reads as 0 of 0.
         */
        private int procedureNum;
        private int procedureFinishNum;
        /** 0 运行，1 暂停 */
        private int orderState;
        private String orderStopName;
        /**
         * Like orderState, these int flags are 0 whenever the response leaves them out.
         */
        private int warnStatus;
        private int redStatus;
        private int yellowStatus;
        /** 工序进度：procedureName, finishNum, taskNum, state, property */
        private List<Map<String, String>> productionPlanList;
    }
}
