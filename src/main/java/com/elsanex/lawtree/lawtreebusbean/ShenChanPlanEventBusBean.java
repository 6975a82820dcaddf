/*
 * A mutable plan filter: the tab index current and eight text criteria. Setters fill them one at a
 * time and getters read them.
 */
package com.elsanex.lawtree.lawtreebusbean;

/**
 * 生产计划筛选条件：current 为目标页签（1 已完成）
 */
public class ShenChanPlanEventBusBean {
    /**
     * current has no initializer, so it is 0 unless setCurrent is called.
     */
    private int current;
    /**
     * Text criteria start as empty strings, not null, so an unset filter reads as blank without a
     * null check. Passing null to a setter still stores null.
     */
    private String startTime = "";
    private String endTime = "";
    private String productName = "";
    private String orderNum = "";
    private String model = "";
    private String norms = "";
    private String compName = "";
    private String productCode = "";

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

    public String getModel() {
        return model;
    }

    public String getNorms() {
        return norms;
    }

    public String getCompName() {
        return compName;
    }

    public String getProductCode() {
        return productCode;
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

    public void setModel(String model) {
        this.model = model;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
