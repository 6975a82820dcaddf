/*
 * An immutable set of schedule filter values: a date range, plan order, delivery date range,
 * material code and name, model, norms, sort id and process name. The constructor sets them all
 * once and getters read them.
 */
package com.elsanex.lawtree.lawtreebusbean;

/**
 * 排产筛选条件（EventBus 传递）
 */
public class ProcessScheduleEventBusBean {
    /**
     * No field has a default, so any argument passed as null stays null, and readers must check
     * for it.
     */
    private String startTime;
    private String endTime;
    private String planOrder;
    private String deliveryStartTime;
    private String deliveryEndTime;
    private String materCode;
    private String materName;
    private String model;
    private String norms;
    private String sortId;
    private String processName;

    /**
     * All arguments are Strings taken by position, so swapping two still compiles. Keep this
     * order: startTime, endTime, planOrder, deliveryStartTime, deliveryEndTime, materCode,
     * materName, model, norms, sortId, processName.
     */
    public ProcessScheduleEventBusBean(String startTime, String endTime, String planOrder, String deliveryStartTime,
                                       String deliveryEndTime, String materCode, String materName, String model,
                                       String norms, String sortId, String processName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.planOrder = planOrder;
        this.deliveryStartTime = deliveryStartTime;
        this.deliveryEndTime = deliveryEndTime;
        this.materCode = materCode;
        this.materName = materName;
        this.model = model;
        this.norms = norms;
        this.sortId = sortId;
        this.processName = processName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlanOrder() {
        return planOrder;
    }

    public String getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public String getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public String getMaterCode() {
        return materCode;
    }

    public String getMaterName() {
        return materName;
    }

    public String getModel() {
        return model;
    }

    public String getNorms() {
        return norms;
    }

    public String getSortId() {
        return sortId;
    }

    public String getProcessName() {
        return processName;
    }
}
