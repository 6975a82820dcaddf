/*
 * An immutable task filter whose getters and constructor come from Lombok. @AllArgsConstructor
 * takes all eleven fields in declaration order, so reordering the fields reorders the constructor
 * parameters.
 */
package com.elsanex.lawtree.lawtreebusbean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 任务管理筛选条件（EventBus 传递）：计划日期、完工日期、物料、计划号、型号、规格、工序，selectType 0 计划任务 / 1 全部
 */
@Getter
@AllArgsConstructor
public class TaskManageEventBusBean {
    private String startTime;
    private String endTime;
    private String productName;
    private String orderNum;
    private String mt_model;
    private String mt_norms;
    private String procedureid;
    private String productCode;
    private String finishStartTime;
    private String finishEndTime;
    private int selectType;
}
