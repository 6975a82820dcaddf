/*
 * An immutable order filter built in one constructor call: tab index, date range, product name,
 * order number, model, norms, plan code, company name, an int type and a product code. Each is
 * read back through a getter.
 */
package com.elsanex.lawtree.lawtreebusbean;

/**
 * 订单筛选条件（销单、采购单的筛选弹窗发出）：current 为筛选页签
 */
public class ShenChanTaskEventBusBean {
    private int current;
    private String startTime;
    private String endTime;
    private String productName;
    private String orderNum;
    /**
     * These two keep their underscored names in the getters getMt_model and getMt_norms.
     */
    private String mt_model;
    private String mt_norms;
    private String planCode;
    private String compName;
    private int type;
    private String productCode;

    /**
     * Parameters are positional and mostly Strings, so two swapped arguments compile silently.
     * Note that the int type comes between compName and productCode, not beside current.
     */
    public ShenChanTaskEventBusBean(int current, String startTime, String endTime, String productName, String orderNum,
                                    String mt_model, String mt_norms, String planCode, String compName, int type, String productCode) {
        this.current = current;
        this.startTime = startTime;
        this.endTime = endTime;
        this.productName = productName;
        this.orderNum = orderNum;
        this.mt_model = mt_model;
        this.mt_norms = mt_norms;
        this.planCode = planCode;
        this.compName = compName;
        this.type = type;
        this.productCode = productCode;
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

    public String getMt_model() {
        return mt_model;
    }

    public String getMt_norms() {
        return mt_norms;
    }

    public String getCompName() {
        return compName;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getCurrent() {
        return current;
    }

    public String getPlanCode() {
        return planCode;
    }

    public int getType() {
        return type;
    }
}
