/*
 * A mutable storage filter: a target tab index plus nine text criteria, including business target
 * and type. Setters fill them and getters read them.
 */
package com.elsanex.lawtree.lawtreebusbean;

/**
 * 入库/出库筛选条件：current 为目标页签（0 未确认，1 已确认）
 */
public class StorageEventBusBean {
    /**
     * current defaults to 0 when setCurrent is never called.
     */
    private int current;
    /**
     * Each text criterion starts as an empty string, so unset criteria read as blank, not null.
     * Passing null to a setter still replaces the value with null.
     */
    private String startTime = "";
    private String endTime = "";
    private String productName = "";
    private String orderNum = "";
    private String productCode = "";
    private String businessTarget = "";
    private String businessType = "";
    private String model = "";
    private String norms = "";

    public int getCurrent() {
        return current;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getBusinessTarget() {
        return businessTarget;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getModel() {
        return model;
    }

    public String getNorms() {
        return norms;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setBusinessTarget(String businessTarget) {
        this.businessTarget = businessTarget;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }
}
