/*
 * Defines the fixed set of page kinds, each carrying a display name, a numeric page type from 1001
 * to 1009 and a title. Callers read these values through the getters. The setters change the
 * single shared constant, so any change is seen by every user of that constant for the rest of the
 * process.
 */
package com.elsanex.lawtree.kotlin.activity;

public enum PermInfoEnum{
    Purchase_Need("采购需求",1001,"采购需求"),
    Purchase_Order("采购订单",1002,"采购订单"),
    Sale_Order("销单管理",1003,"销售订单"),
    InWarehouse_Order("入库管理",1004,"入库订单"),
    OutWarehouse_Order("出库管理",1005,"出库订单"),
    Plan_Order("生产计划",1006,"生产计划订单"),
    WareHouse_Detail("库存详情",1007,"库存订单"),
    New_productPlan("新增计划",1008,"新增计划"),
    Out_Source_WareHouse("委外库存",1009,"委外库存");

    private String permName;
    private int pageType;
    private String titleVal;

    public String getTitleVal() {
        return titleVal;
    }

    public void setTitleVal(String titleVal) {
        this.titleVal = titleVal;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPermName() {
        return permName;
    }

    public void setPermName(String permName) {
        this.permName = permName;
    }

    /**
     * The Integer argument is unboxed into the int field. Every constant above passes a literal,
     * so it is never null.
     */
    PermInfoEnum(String permName, Integer integer,String titleVal){
        this.permName=permName;
        this.pageType=integer;
        this.titleVal=titleVal;
    }

}
